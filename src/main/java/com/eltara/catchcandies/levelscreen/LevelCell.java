/*
 * A level-select button in a scene2d page: it shows either a lock image or an unlocked group
 * holding the background, target icon, level number, three stars and a halo. The state field
 * (locked, unlocked, unlocking) decides which children are visible, and whether the unlock flash
 * is advanced in act and drawn in draw. initTexture must run before any state setter, act or draw,
 * because it supplies the size, the textures and the flash player. checkStar turns saved progress
 * into star displays or staggered star flashes, and toUnLockNextLevel then asks the parent
 * LevelPage to judge unlocking. setUnLockingState animates the lock away and finally reports to
 * LevelStage.
 */
package com.eltara.catchcandies.levelscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;
import com.dalralio.frame.flash.FlashPlayer;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.configs.GamePreferences;
import com.eltara.catchcandies.textures.LevelScreenTextures;
import com.eltara.catchcandies.ui.ExtendsLabel;
import com.eltara.catchcandies.ui.SingleClickListener;
import com.eltara.catchcandies.ui.TextureRegionActor;
import com.eltara.catchcandies.world.LevelMessage;
import com.eltara.catchcandies.world.TargetEnum;

public class LevelCell extends Group {
	/**
	 * lock and unLockedGroup are both direct children placed in the cell's own frame, so switching
	 * state is only a matter of toggling their visibility.
	 */
	private TextureRegionActor levelCellHalo,bg,targetItem, lock;
	// 局部坐标是对于当前这一页来说，lock跟unLockedGroup是同一个坐标系
	private Group unLockedGroup;
	private ExtendsLabel levelNumLabel;
	private BitmapFont levelNumFont;
	/**
	 * Starts at 0 until one of the setters runs; in that state act does nothing and draw draws
	 * nothing, not even the children.
	 */
	private int state; // 1:已解锁 2:未解锁 3:正在解锁
	private static final int UNLOCKED = 1;
	private static final int LOCKED = 2;
	private static final int UNLOCKING = 3;
	private FlashPlayer unLockFlash;
	private LevelCellStar starOne, starTwo, starThree;
	/**
	 * Number of stars currently shown; checkStar compares it with the saved count so that only
	 * newly earned stars flash.
	 */
	private int curStarNum;
	/** 关卡目标 */
	private TargetEnum target;
	/** 序号 */
	private int cellIndex, levelIndex, pathDotStartIndex, pathDotEndIndex;
	/**
	 * Kept from setCenterXY so setUnLockingState can center the unlock flash on the cell.
	 */
	private float cx, cy;
					  
	public LevelCell(int cellIndex, int levelIndex) {
		// With transform off, children are drawn directly in the parent's coordinates, so scale
		// has no visual effect until touchDownRunnable turns transform back on.
		setTransform(false); // 确定不需要局部坐标系
		this.cellIndex = cellIndex;
		this.levelIndex = levelIndex;
		
		lock = new TextureRegionActor();
		addActor(lock);
		unLockedGroup=new Group();
		unLockedGroup.setTransform(false); // 确定不需要局部坐标系
		addActor(unLockedGroup);
		{
			levelCellHalo=new TextureRegionActor();
			levelCellHalo.setVisible(false);
			unLockedGroup.addActor(levelCellHalo);
			
			bg=new TextureRegionActor();
			unLockedGroup.addActor(bg);

			targetItem=new TextureRegionActor();
			unLockedGroup.addActor(targetItem);
			
			levelNumLabel = new ExtendsLabel();
			unLockedGroup.addActor(levelNumLabel);
			
			starOne = new LevelCellStar(1);
			unLockedGroup.addActor(starOne);
			starTwo = new LevelCellStar(2);
			unLockedGroup.addActor(starTwo);
			starThree = new LevelCellStar(3);
			unLockedGroup.addActor(starThree);
		}		
		// 确定关卡目标
		target = LevelMessage.getTargetByLevel(levelIndex);
		// Runs when the last flashing star ends (through LevelCellStar.playerEnd) or directly for
		// a zero-star result; the cast assumes the parent is a LevelPage.
		toUnLockNextLevel=new Runnable(){
			public void run() {
				LevelPage page=(LevelPage)getParent();
				if(page!=null){
					page.unLockJudge();
				}
			}
		};
		
		// 初始化触屏效果
		touchDownAction=new ScaleToAction();
		touchDownAction.setScale(0.85F);
		touchDownAction.setDuration(.15F);
		touchDownAction.setInterpolation(Interpolation.swingOut);
		touchDownRunAction=new RunnableAction();
		touchDownRunnable=new Runnable(){
			public void run() {
				setTransform(true); // 开启局部坐标系
			}
			
		};
		touchDownRunAction.setRunnable(touchDownRunnable);
		// The press sequence turns transform on before scaling to 0.85 so the shrink is visible;
		// the release sequence scales back to 1 and only then turns transform off.
		touchDownSeq=new SequenceAction();
		touchDownSeq.addAction(touchDownRunAction);
		touchDownSeq.addAction(touchDownAction);
		touchUpAction=new ScaleToAction();
		touchUpAction.setScale(1.0F);
		touchUpAction.setDuration(.15F);
		touchUpAction.setInterpolation(Interpolation.swingOut);
		touchUpRunAction=new RunnableAction();
		touchUpRunnable=new Runnable(){
			public void run() {
				setTransform(false); // 关闭局部坐标系
			}
			
		};
		touchUpRunAction.setRunnable(touchUpRunnable);
		touchUpSeq=new SequenceAction();
		touchUpSeq.addAction(touchUpAction);
		touchUpSeq.addAction(touchUpRunAction);
		
		addListener(new SingleClickListener() {
			
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only the first pointer drives the press animation; other pointers are refused
				// here.
				if(pointer != 0) return false;
				if(state==UNLOCKED){
					// 添加按下缩放动作
					removeAction(touchDownSeq);
					removeAction(touchUpSeq);
					touchDownSeq.reset();
					touchDownAction.setInterpolation(Interpolation.swingOut);
					touchDownRunAction.setRunnable(touchDownRunnable);
					touchDownSeq.addAction(touchDownRunAction);
					touchDownSeq.addAction(touchDownAction);
					addAction(touchDownSeq);
				}
				return super.touchDown(event, x, y, pointer, button);
			}
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Other pointers are ignored entirely, mirroring touchDown.
				if(pointer == 0) {
					if(state==UNLOCKED){
						// 移除触屏动作
						removeAction(touchDownSeq);
						removeAction(touchUpSeq);
						touchUpAction.setInterpolation(Interpolation.swingOut);
						touchUpRunAction.setRunnable(touchUpRunnable);
						touchUpSeq.reset();
						touchUpSeq.addAction(touchUpAction);
						touchUpSeq.addAction(touchUpRunAction);
						addAction(touchUpSeq);
					}
					super.touchUp(event, x, y, pointer, button);
				} 
			}
			// The click sound plays for locked cells too; only unlocked cells open the level.
			public void clicked(InputEvent event, float x, float y) { // 单击事件
				if(state==UNLOCKED){
					processCellClick();
				}
				LevelStage stage=(LevelStage)getStage();
				if(stage!=null){
					AudioUtil mAudioUtil=stage.getAudioUtil();
					mAudioUtil.add(mAudioUtil.btnClick); // 按钮音效
				}
			}
		});
		
	}
	
	/** 触屏效果动作 */
	private SequenceAction touchDownSeq,touchUpSeq;
	private ScaleToAction touchDownAction,touchUpAction;
	private RunnableAction touchDownRunAction,touchUpRunAction;
	private Runnable touchDownRunnable,touchUpRunnable;
	/** 星星闪烁结束后判断是否解锁下一关 */
	private Runnable toUnLockNextLevel;
	
	/**
	 * 初始化资源
	 */
	public void initTexture(LevelScreenTextures levelScreenTextures) {
		// Called once the textures are loaded; everything below depends on these regions.
		levelNumFont=levelScreenTextures.levelNumFont;
		
		levelCellHalo.setTexReg(levelScreenTextures.cellHaloTexReg);
		levelCellHalo.setCenterXY(45.5F, 45.5F);
		
		bg.setTexReg(levelScreenTextures.levelCellBgTexReg);
		bg.setPosition(0, 0);
		// The cell takes the background's size, and the origin at its center makes the press
		// scaling shrink about the middle.
		float bgw=bg.getWidth(),bgh=bg.getHeight();
		setWidth(bgw);
		setHeight(bgh);
		setOrigin(bgw/2, bgh/2);
		
		unLockedGroup.setWidth(bgw);
		unLockedGroup.setHeight(bgh);
		unLockedGroup.setOrigin(bgw/2, bgh/2);
		
		// All five collect-item targets share one icon; a target not listed here leaves targetItem
		// without a region.
		switch (target) {
		case LIGHTUP_BOX:
			targetItem.setTexReg(levelScreenTextures.target9LightUpTexReg);
			break;
		case SCORE_ONLY:
			targetItem.setTexReg(levelScreenTextures.target9ScoreTexReg);
			break;
		case CHILLI:
			targetItem.setTexReg(levelScreenTextures.target9DelItemTexReg);
			break;
		case STRAWBERRY:
			targetItem.setTexReg(levelScreenTextures.target9DelItemTexReg);
			break;
		case RADISH:
			targetItem.setTexReg(levelScreenTextures.target9DelItemTexReg);
			break;
		case CHESTNUT:
			targetItem.setTexReg(levelScreenTextures.target9DelItemTexReg);
			break;
		case CORN:
			targetItem.setTexReg(levelScreenTextures.target9DelItemTexReg);
			break;
		case FRUIT:
			targetItem.setTexReg(levelScreenTextures.target9FruitTexReg);
			break;
		case LEAD_IN_CAT:
			targetItem.setTexReg(levelScreenTextures.target9LeadInCatTexReg);
			break;
		case LEAD_IN_DEER:
			targetItem.setTexReg(levelScreenTextures.target9LeadInDeerTexReg);
			break;
		case LEAD_IN_GIRAFFE:
			targetItem.setTexReg(levelScreenTextures.target9LeadInGirffeTexReg);
			break;
		case LEAD_IN_BEAR:
			targetItem.setTexReg(levelScreenTextures.target9LeadInBearTexReg);
			break;
		case LEAD_IN_RABBIT:
			targetItem.setTexReg(levelScreenTextures.target9LeadInRabbitTexReg);
		default:
				break;
		}
		targetItem.setCenterXY(30, 59);

		levelNumLabel.setStyle(new ExtendsLabel.LabelStyle(levelNumFont, Color.WHITE));
		levelNumLabel.setAlignment(Align.center); // 居中
		// Shown numbers are 1-based: levelIndex 0 shows "1".
		levelNumLabel.setText(String.valueOf(levelIndex+1));
		levelNumLabel.setPosition(64, 60);
		
		starOne.initTexture(levelScreenTextures);
		starOne.setCXY(22.7F, 23.2F);
		starTwo.initTexture(levelScreenTextures);
		starTwo.setCXY(45, 23.2F);
		starThree.initTexture(levelScreenTextures);
		starThree.setCXY(69.2F, 23.2F);
		
		lock.setTexReg(levelScreenTextures.levelLockTexReg);
		unLockFlash=levelScreenTextures.unLockFlash;
		// Held stopped so it does not play until setUnLockingState replays it.
		unLockFlash.stop();
	}
	
	public void act(float delta) {
		super.act(delta);
		// The halo appears only on an unlocked level with zero stars; the isVisible check adds its
		// fade-in (alpha 0.3 to 1 in 0.2s) and endless 3-second spin only once, and they are
		// cleared when stars appear.
		switch (state) {
		case UNLOCKED:
			unLockFlash.updateRunTime(delta);
			if(curStarNum==0){
				if(!levelCellHalo.isVisible()){
					levelCellHalo.setColor(1.0F, 1.0F, 1.0F, 0.3F);
					levelCellHalo.setVisible(true);
					levelCellHalo.addAction(Actions.parallel(Actions.alpha(1.0F, 0.2F),Actions.forever(Actions.rotateBy(360, 3.0F))));
				}
			}else if(curStarNum>0){
				if(levelCellHalo.isVisible()){
					levelCellHalo.setVisible(false);
					levelCellHalo.clearActions();
				}
			}
			break;
		case UNLOCKING:
			unLockFlash.updateRunTime(delta);
			break;
		default:
			break;
		}
	}

	public void draw (Batch batch, float parentAlpha) {
		Color color = getColor();
		
		// The flash is drawn over the children, using the cell's alpha multiplied by parentAlpha,
		// in both the unlocked and unlocking states.
		switch (state) {
		case LOCKED:
			super.draw(batch, parentAlpha);
			break;
		case UNLOCKED:
			super.draw(batch, parentAlpha);
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			unLockFlash.setalphaMultiplier(batch.getColor().a);
			unLockFlash.drawFlash(batch);
			break;
		case UNLOCKING:
			super.draw(batch, parentAlpha);
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			unLockFlash.setalphaMultiplier(batch.getColor().a);
			unLockFlash.drawFlash(batch);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置的是当前关卡在LevelPage中的位置，所以不需要管页面偏移量
	 */
	public void setCenterXY(float cx, float cy){
		this.cx=cx;this.cy=cy;
		setX(cx-getWidth()/2);
		setY(cy-getHeight()/2);
	}
	
	public int getPathDotStartIndex() {
		return pathDotStartIndex;
	}
	
	public void setPathDotStartIndex(int pathDotStartIndex) {
		this.pathDotStartIndex = pathDotStartIndex;
	}
	
	public int getPathDotEndIndex() {
		return pathDotEndIndex;
	}
	
	public void setPathDotEndIndex(int pathDotEndIndex) {
		this.pathDotEndIndex = pathDotEndIndex;
	}
	
	/**
	 * 将状态设置为锁定
	 */
	public void setLockedState() {
		// Hides the whole unlocked group; setUnLockingState later shows it again through an
		// action.
		state=LOCKED;
		unLockedGroup.setVisible(false);
		lock.setVisible(true);
	}
	
	/**
	 * 将状态设置为解锁
	 */
	public void setUnlockedState() {
		state=UNLOCKED;
		unLockedGroup.setVisible(true);
		lock.setVisible(false);
	}
	
	/**
	 * 将状态设置为正在解锁动画
	 */
	public void setUnLockingState() {
		// The flash position subtracts the page offset from cx. The lock fades to 0.3 alpha over
		// 0.3s and shrinks to 0.3 scale over 0.5s, replaying the flash as it starts, and is then
		// hidden. The unlocked group starts at 0.3 scale and alpha, appears after 0.1s, and grows
		// back to full within 0.4s. It then switches to the unlocked state and calls
		// finishUnlockNewLevel.
		state=UNLOCKING;
		unLockFlash.stop();
		unLockFlash.setPosition(cx-getPageOffsetX()-unLockFlash.getWidth()/2, cy-unLockFlash.getHeight()/2);
		// lock先消失
		lock.addAction(Actions.sequence(
					   Actions.parallel(
					   Actions.alpha(0.3F, 0.3F),
					   Actions.scaleTo(0.3F, 0.3F, 0.5F, Interpolation.swingIn), 
					   Actions.delay(0F, Actions.run(new Runnable() {
						
						@Override
						public void run() {
							unLockFlash.rePlay();
						}
					}))), 
					   Actions.visible(false)));
		// bg再出现
		unLockedGroup.setColor(1F, 1F, 1F, 0.3F);
		unLockedGroup.setScale(0.3F);
		unLockedGroup.addAction(Actions.sequence(
								Actions.delay(0.1F),
								Actions.visible(true),
								Actions.parallel(
								Actions.scaleTo(1F, 1F, 0.4F, Interpolation.swingOut),
								Actions.alpha(1F, 0.2F)),
								Actions.run(new Runnable() {
									
									@Override
									public void run() {
										setUnlockedState();
										LevelStage mStage=(LevelStage)getStage();
										if(mStage!=null){
											mStage.finishUnlockNewLevel();
										}
									}
								})));
	}
	
	/**
	 * 在读取记录后，根据星星个数设置相应状态
	 */
	public void checkStar() {
		// With levelUnlockNum 5, indexes 0 to 2 simply show their saved stars, index 3 gets the
		// flash treatment, and index 4 and above are left untouched here.
		if(levelIndex<GamePreferences.levelUnlockNum-2){
			setUnlockedState();
			setStarMsg();
		}else if(levelIndex==GamePreferences.levelUnlockNum-2){
			setUnlockedState();
			int starNum=GamePreferences.starAry[levelIndex];
			// Flashes are staggered at 0, 0.4 and 0.8s, starting from the first star not yet
			// shown; toUnLockNextLevel is attached to the last star only when curStarNum was 0.
			if(starNum==1){// 1星通关
				if(curStarNum==0){
					starOne.setFlashState();
					starOne.addRun(toUnLockNextLevel);
				}
			}else if(starNum==2){// 2星通关
				if(curStarNum==0){
					starOne.setTargetFlashTime(0.0F);
					starTwo.setTargetFlashTime(0.4F);
					starOne.setFlashState();
					starTwo.setFlashState();
					starTwo.addRun(toUnLockNextLevel);
				}else if(curStarNum==1){
					starTwo.setTargetFlashTime(0.0F);
					starTwo.setFlashState();
				}
			}else if(starNum==3){// 3星通关
				if(curStarNum==0){
					starOne.setTargetFlashTime(0.0F);
					starTwo.setTargetFlashTime(0.4F);
					starThree.setTargetFlashTime(0.8F);
					starOne.setFlashState();
					starTwo.setFlashState();
					starThree.setFlashState();
					starThree.addRun(toUnLockNextLevel);
				}else if(curStarNum==1){
					starTwo.setTargetFlashTime(0.0F);
					starThree.setTargetFlashTime(0.4F);
					starTwo.setFlashState();
					starThree.setFlashState();
				}else if(curStarNum==2){
					starThree.setTargetFlashTime(0.0F);
					starThree.setFlashState();
				}
			}else if(curStarNum==0){// 0星通关
				toUnLockNextLevel.run();
			}
			// Recording the saved count makes a second call flash nothing and skip the unlock
			// callback.
			curStarNum=starNum;
		}
	}
	
	/**
	 * 设置星星的显示情况
	 */
	public void setStarMsg() {
		// A count of 0 leaves every star in its current state, which is black unless changed.
		curStarNum = GamePreferences.starAry[levelIndex];
		if (curStarNum == 1) {
			starOne.setShineState();
			starTwo.setBlackState();
			starThree.setBlackState();
		} else if (curStarNum == 2) {
			starOne.setShineState();
			starTwo.setShineState();
			starThree.setBlackState();
		} else if (curStarNum == 3) {
			starOne.setShineState();
			starTwo.setShineState();
			starThree.setShineState();
		}
	}

	/**
	 * 处理关卡按钮被点击
	 */
	public void processCellClick() {
		// LevelMessage receives the 1-based level number.
		LevelMessage.setLevelNum(levelIndex+1);
		LevelStage mStage=(LevelStage)getStage();
		if(mStage!=null){
			// Index 0 skips prop choosing and goes straight to the start animation.
			if(levelIndex==0){// 第一关跳过选择道具，直接播放开始动画
				mStage.showGameStartAnimaGroup();
			}else{
				mStage.showPropChooseGroup();
			}
		}
	}
	
	/**
	 * 获取此关卡序号
	 */
	public int getCellIndex() {
		return cellIndex;
	}

	/**
	 * 设置关卡序号
	 */
	public void setCellIndex(int cellIndex) {
		this.cellIndex = cellIndex;
	}

	/**
	 * 获取此关卡数值
	 */
	public int getLevelIndex() {
		return levelIndex;
	}

	/**
	 * 设置关卡数值
	 */
	public void setLevelIndex(int levelIndex) {
		this.levelIndex = levelIndex;
	}
	
	// 用于记录路径页面向右偏移了多少
	public float getPageOffsetX(){
		// Returns 0 while the cell is not inside a LevelPage.
		LevelPage page=(LevelPage)getParent();
		if(page!=null) return page.getPageOffsetX();
		else return 0;
	}
	
}
