/*
 * Shows the end-of-level window over the game stage and records the level's result before it
 * appears. A state code moves INIT → ENTER → ENTER_FINISH → EXIT → INIT, and act advances child
 * animations only outside INIT. setEnterState writes stars, unlock progress, least steps, coins
 * and best score into GamePreferences, saves them, and then fills every label. Clicks store a
 * button code in btnIndex and start the exit; once the exit animations have finished, act passes
 * that code to GameStage.hideGameEndGroup. initTexture and setAudioUtil must run before the window
 * is first shown, since layout, text measuring, clicks and win/fail sounds all depend on them.
 */
package com.eltara.catchcandies.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.configs.GamePreferences;
import com.eltara.catchcandies.levelscreen.LevelStage;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.ui.ExtendsActGroup;
import com.eltara.catchcandies.ui.ExtendsLabel;
import com.eltara.catchcandies.ui.RemoveItemIcon;
import com.eltara.catchcandies.ui.SingleClickListener;
import com.eltara.catchcandies.ui.SingleTextureButton;
import com.eltara.catchcandies.ui.TextureRegionActor;
import com.eltara.catchcandies.world.LevelMessage;
import com.eltara.catchcandies.world.TargetEnum;

/**游戏结束窗口组*/
public class GameEndGroup extends ExtendsActGroup {
	//GAME_END状态
	public static final int INIT = 1; //初始状态，组件不可见
	public static final int ENTER = 2; //进入状态，组件从上方落下
	public static final int ENTER_FINISH = 3; //进入结束状态，可触摸，所有动作均停止
	public static final int EXIT = 4; //退出状态，组件向上移出
	//按钮的index
	public static final int PLAY_ON = 1;
	/**
	 * Button codes are stored in btnIndex. MAIN, RESTART, NEXT and PLAY_ON start the exit, and
	 * their code reaches GameStage.hideGameEndGroup when it ends. COIN only opens the billing
	 * group, and the window stays shown.
	 */
	public static final int MAIN = 2;
	public static final int RESTART = 3;
	public static final int NEXT = 4;
	public static final int COIN = 5;
	//状态索引
	private int state;
	//灰色遮罩
	private GreyActor greyBg;
	//收尾背景组件
	private Group groupOne;
	/**
	 * Everything added to groupOne is laid out in groupOne's coordinates, so it falls and rises
	 * together with groupOne in the enter and exit moves.
	 */
	private TextureRegionActor winBg; //通关白色背景
	private TextureRegionActor winLeftRope; //通关左绳索
	private TextureRegionActor winRightRope; //通关右绳索
	private GameEndStarActor oneStar; //获得1颗星
	private GameEndStarActor twoStar; //获得2颗星
	private GameEndStarActor threeStar; //获得3颗星
	private TextureRegionActor levelComplete; //通关levelComplete
	private TextureRegionActor levelFail; //失败levelFail
	private FlashPlayerActor monsterWinFlash; //通关猫咪欢呼
	private FlashPlayerActor monsterFailFlash; //失败猫咪拍爪子
	private TextureRegionActor level; //第level关
	private ExtendsLabel.LabelStyle levelFontStyle; //levelNum字体样式
	private BitmapFont levelFont; //levelNum字体
	private ExtendsLabel levelNumLabel; //levelNum
	private TargetFinishFlag targetOnePic; //第一个目标完成标志
	private TargetFinishFlag targetTwoPic; //第二个目标完成标志
	private RemoveItemIcon removeItemIcon; //剩余消除量显示图标
	private ExtendsLabel.LabelStyle targetFontStyle; //targetNum字体样式
	private BitmapFont targetFont; //targetNum字体
	private ExtendsLabel targetOneLabel; //target信息
	private ExtendsLabel targetTwoLabel; //target信息
	private ExtendsLabel.LabelStyle scoreFontStyle; //score字体样式
	private BitmapFont scoreFont; //score字体
	private ExtendsLabel score; //score信息
	private TextureRegionActor coinBg; //金币背景纹理
	private TextureRegionActor coinLeftRope; //金币左绳索
	private TextureRegionActor coinRightRope; //金币右绳索
	/**
	 * Refreshed on every frame from GamePreferences.coinNum by act, so the shown balance follows
	 * purchases and play-on deductions while the window is open.
	 */
	private MultiActorGroup coinNumber; //金币数字组
	private SingleTextureButton mCoinButton; //金币按钮
	//按钮组
	private Group groupTwo;
	private TextureRegionActor playOnBg; //继续游戏背景纹理
	private SingleTextureButton mPlayOnButton; //继续游戏按钮
	private SingleTextureButton mMainButton; //返回主界面图标
	private SingleTextureButton mNextButton; //进入下一关图标
	private SingleTextureButton mRestartButton; //重新开始图标

	//音乐
	private AudioUtil mAudioUtil;
	//是否解锁了新关卡
	private boolean isUnlockNewLevel;
	//按钮点击后存储的index
	private int btnIndex;
	
	/**构造*/
	public GameEndGroup() {
		//初始化组件
		greyBg = new GreyActor();
		greyBg.setTouchable(Touchable.disabled);
		addActor(greyBg);
		// Child order is draw order: the grey mask first, then groupOne, then the three outer
		// buttons on top.
		initGroupOne();
		// The main, restart and next buttons belong to this group rather than to groupOne. They
		// are not carried by groupOne's move and run their own appear and hide actions instead.
		mMainButton = new SingleTextureButton();
		addActor(mMainButton);
		mRestartButton = new SingleTextureButton();
		addActor(mRestartButton);
		mNextButton = new SingleTextureButton();
		addActor(mNextButton);
		// Gives the window a fixed 800 by 480 area anchored at the origin; greyBg and groupOne get
		// the same bounds in initTexture.
		setBounds(0f, 0f, 800f, 480f);
		//初始化事件侦听
		initBtnListener();
		//设置初始状态
		setInitState();
	}
	/**初始化第一组内容*/
	public void initGroupOne() {
		// Children are added back to front: panel and ropes, stars, texts, the two monster
		// animations, the coin panel, and last groupTwo, so the play-on panel draws over
		// everything else in groupOne.
		groupOne = new Group();
		winBg = new TextureRegionActor();
		winBg.setTouchable(Touchable.disabled);
		groupOne.addActor(winBg);
		winLeftRope = new TextureRegionActor();
		winLeftRope.setTouchable(Touchable.disabled);
		groupOne.addActor(winLeftRope);
		winRightRope = new TextureRegionActor();
		winRightRope.setTouchable(Touchable.disabled);
		groupOne.addActor(winRightRope);
		oneStar = new GameEndStarActor();
		oneStar.setTouchable(Touchable.disabled);
		// Each star gets a different flash time (1.5, 2.0 and 2.5), so earned stars light up one
		// after another rather than together.
		oneStar.setTargetFlashTime(1.5f);
		groupOne.addActor(oneStar);
		twoStar = new GameEndStarActor();
		twoStar.setTouchable(Touchable.disabled);
		twoStar.setTargetFlashTime(2.0f);
		groupOne.addActor(twoStar);
		threeStar = new GameEndStarActor();
		threeStar.setTouchable(Touchable.disabled);
		threeStar.setTargetFlashTime(2.5f);
		groupOne.addActor(threeStar);
		levelComplete = new TextureRegionActor();
		levelComplete.setTouchable(Touchable.disabled);
		groupOne.addActor(levelComplete);
		levelFail = new TextureRegionActor();
		levelFail.setTouchable(Touchable.disabled);
		groupOne.addActor(levelFail);
		level = new TextureRegionActor();
		level.setTouchable(Touchable.disabled);
		groupOne.addActor(level);
		levelNumLabel = new ExtendsLabel();
		groupOne.addActor(levelNumLabel);
		targetOnePic = new TargetFinishFlag();
		targetOnePic.setTouchable(Touchable.disabled);
		groupOne.addActor(targetOnePic);
		targetTwoPic = new TargetFinishFlag();
		targetTwoPic.setTouchable(Touchable.disabled);
		groupOne.addActor(targetTwoPic);
		targetOneLabel = new ExtendsLabel();
		groupOne.addActor(targetOneLabel);
		targetTwoLabel = new ExtendsLabel();
		groupOne.addActor(targetTwoLabel);
		removeItemIcon = new RemoveItemIcon();
		groupOne.addActor(removeItemIcon);
		score = new ExtendsLabel();
		groupOne.addActor(score);
		// Both the win and fail animations are always present; showWin and showFail choose which
		// one is visible.
		monsterWinFlash = new FlashPlayerActor(FlashPlayerActor.WIN);
		monsterWinFlash.setTouchable(Touchable.disabled);
		groupOne.addActor(monsterWinFlash);
		monsterFailFlash = new FlashPlayerActor(FlashPlayerActor.FAIL);
		monsterFailFlash.setTouchable(Touchable.disabled);
		groupOne.addActor(monsterFailFlash);
		//金币组
		coinBg= new TextureRegionActor();
		coinBg.setTouchable(Touchable.disabled);
		groupOne.addActor(coinBg);
		coinLeftRope = new TextureRegionActor();
		coinLeftRope.setTouchable(Touchable.disabled);
		groupOne.addActor(coinLeftRope);
		coinRightRope = new TextureRegionActor();
		coinRightRope.setTouchable(Touchable.disabled);
		groupOne.addActor(coinRightRope);
		coinNumber = new MultiActorGroup();
		coinNumber.setTouchable(Touchable.disabled);
		groupOne.addActor(coinNumber);
		mCoinButton = new SingleTextureButton();
		groupOne.addActor(mCoinButton);
		//第二组内容
		groupTwo = new Group();
		playOnBg = new TextureRegionActor();
		groupTwo.addActor(playOnBg);
		mPlayOnButton = new SingleTextureButton();
		groupTwo.addActor(mPlayOnButton);
		// groupTwo sits inside groupOne, so it drops and rises with the window, while its own
		// rotation actions wobble it separately.
		groupOne.addActor(groupTwo);
		addActor(groupOne);
	
	}
	
	/**初始化按钮事件侦听*/
	public void initBtnListener() {
		//初始化属于组件外层的按钮事件侦听
		mMainButton.addClickListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				btnIndex = MAIN;
				// Hands the unlock result to LevelStage before the window leaves. The Next and
				// Restart listeners and the back key do the same.
				LevelStage.setUnlockNewLevel(isUnlockNewLevel);
				// setExitState disables every button and ignores repeat calls while in EXIT, so a
				// second tap during the exit cannot change the outcome. The click sound plays
				// after that.
				setExitState();
				mAudioUtil.add(mAudioUtil.btnClick);
			}
		});
		
		mNextButton.addClickListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				btnIndex = NEXT;
				LevelStage.setUnlockNewLevel(isUnlockNewLevel);
				setExitState();
				mAudioUtil.add(mAudioUtil.btnClick);
			}
		});
		
		mRestartButton.addClickListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				btnIndex = RESTART;
				LevelStage.setUnlockNewLevel(isUnlockNewLevel);
				setExitState();	
				mAudioUtil.add(mAudioUtil.btnClick);
			}
		});
		
		mCoinButton.addClickListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				btnIndex = COIN;
				// getStage returns null while the group is not attached to a stage; in that case
				// only the click sound plays. Otherwise the stage is cast to GameStage.
				GameStage gameStage = (GameStage) GameEndGroup.this.getStage();
				if(gameStage != null) {
					gameStage.showBillingGroup();
				}
				mAudioUtil.add(mAudioUtil.btnClick);
			}
		});
		
		//金币足够则扣除金币继续游戏，否则打开购买界面
		mPlayOnButton.addClickListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				btnIndex = PLAY_ON;
				// Example: with 6200 coins the balance drops to 1200 and the exit starts with
				// PLAY_ON. With 4999 coins nothing is deducted, the billing group opens and the
				// window stays.
				if(GamePreferences.coinNum >= 5000) {
					GamePreferences.coinNum -= 5000;
					setExitState();
				} else {
					GameStage gameStage = (GameStage) GameEndGroup.this.getStage();
					if(gameStage != null) {
						gameStage.showBillingGroup();
					}
				}
				mAudioUtil.add(mAudioUtil.btnClick);
			}
		});
	}
	/**做动画*/
	@Override
	public void act(float delta) {
		//限制最大帧间隔为1/30秒
		if(delta >= (1 / 30f)) {
			// Example: at 60 fps a delta of about 0.0167 passes unchanged, but after a 0.2 s stall
			// it becomes 0.0333, so the elastic and swing animations advance at most one thirtieth
			// of a second per frame.
			delta = (1 / 30f);
		}
		//根据游戏属性显示当前金币
		setCoinMsg();
		
		// INIT has no case here, so while hidden no child actions advance and nothing is tested
		// for completion.
		switch(state) {
		case ENTER:
			//父类方法
			super.act(delta);
			// Checked after the parent act has advanced the actions, so the state switches on the
			// first frame in which groupOne and the three outer buttons have no actions left.
			if(isActionEnd()) {
				setEnterFinish();
			}
			break;
		case ENTER_FINISH:
			super.act(delta);
			break;
		case EXIT:
			super.act(delta);
			if(isActionEnd()) {
				GameStage gameStage = (GameStage) getStage();
				if(gameStage != null) {
					// The stage is told which button closed the window while btnIndex still holds
					// that code. setInitState then hides the group and clears groupTwo's wobble.
					gameStage.hideGameEndGroup(btnIndex);
				}
				setInitState();
			}
			break;
		}
	}
	/**初始化纹理*/
	public void initTexture(GameScreenTextures gameTextures) {
		//字体设置
		levelFont = new BitmapFont(Gdx.files.internal("game_end_level.fnt"), 
									gameTextures.gameEndLevelNumTexReg, false);
		
		targetFont = new BitmapFont(Gdx.files.internal("game_end_target.fnt"), 
				gameTextures.targetDesTexReg, false);
		
		scoreFont = new BitmapFont(Gdx.files.internal("game_end_score.fnt"), 
				gameTextures.gameEndScoreTexReg, false);

		levelFontStyle = new ExtendsLabel.LabelStyle(levelFont, Color.WHITE);
		targetFontStyle = new ExtendsLabel.LabelStyle(targetFont, Color.WHITE);
		scoreFontStyle = new ExtendsLabel.LabelStyle(scoreFont, Color.WHITE);
		//初始化各组件的纹理
		greyBg.setTexReg(gameTextures.blackTexReg);
		winBg.setTexReg(gameTextures.victoryBgTexReg);
		winLeftRope.setTexReg(gameTextures.victoryRopeTexReg);
		winRightRope.setTexReg(gameTextures.victoryRopeTexReg);
		oneStar.initTexture(gameTextures, true);
		twoStar.initTexture(gameTextures, true);
		threeStar.initTexture(gameTextures, true);
		levelComplete.setTexReg(gameTextures.levelCompletedTexReg);
		levelFail.setTexReg(gameTextures.levelFailTexReg);
		monsterWinFlash.initTexture(gameTextures);
		monsterFailFlash.initTexture(gameTextures);
		level.setTexReg(gameTextures.gameEndLevelTexReg);
		levelNumLabel.setStyle(levelFontStyle);
		targetOnePic.initTexture(gameTextures);
		targetTwoPic.initTexture(gameTextures);
		targetOneLabel.setStyle(targetFontStyle);
		targetTwoLabel.setStyle(targetFontStyle);
		removeItemIcon.initTexture(gameTextures);
		score.setStyle(scoreFontStyle);
		//金币组		
		coinBg.setTexReg(gameTextures.coinBgTexReg);
		coinLeftRope.setTexReg(gameTextures.coinRopeTexReg);
		coinRightRope.setTexReg(gameTextures.coinRopeTexReg);
		coinNumber.setNumberTextures(gameTextures.whiteYellowNumberTexs);
		mCoinButton.initTexture(gameTextures.coinBtnTexReg);
		//第二组内容纹理
		playOnBg.setTexReg(gameTextures.getMoreMonsterTexReg);
		mPlayOnButton.initTexture(gameTextures.playOnBtnTexReg);
		//外层按钮纹理
		mMainButton.initTexture(gameTextures.mainBtnTexReg);
		mRestartButton.initTexture(gameTextures.restartBtnTexReg);
		mNextButton.initTexture(gameTextures.nextBtnTexReg);
		//组件的位置大小信息
		greyBg.setBounds(0f, 0f, 800f, 480f);
		groupOne.setBounds(0f, 0f, 800f, 480f);
		// Sets groupOne's rotation and scale pivot at the middle of its 800 by 480 area.
		groupOne.setOrigin(400f, 240f);
		winBg.setPosition(116f, 96f);
		winLeftRope.setPosition(128f, 400f);
		winRightRope.setPosition(488f, 400f);
		// setCXY places each star by its centre. The outer stars are tilted +10 and −10 degrees,
		// and the middle one sits 10 units higher.
		oneStar.setCXY(268f, 364f);
		oneStar.setRotation(10f);
		twoStar.setCXY(358f, 374f);
		threeStar.setCXY(448f, 364f);
		threeStar.setRotation(-10f);
		levelComplete.setPosition(46f, 378f);
		levelComplete.setRotation(20f);
		levelFail.setPosition(46f, 378f);
		levelFail.setRotation(20f);
		monsterWinFlash.setFlashPosition(-6f, 110f);
		monsterFailFlash.setFlashPosition(80f, 105f);
		coinBg.setPosition(544f, 235f);
		coinLeftRope.setPosition(553f, 368f);
		coinRightRope.setPosition(680, 368f);
		coinNumber.setCenterXY(640f, 338f);
		coinNumber.setMaxLength(94f);
		mCoinButton.setCenterXY(697f, 284f);
		groupTwo.setBounds(510f,  8f, 220f, 100f);
		// The pivot is at y 187 while the panel is only 100 high, so when groupTwo rotates the
		// panel swings around a point 87 units above its top edge.
		groupTwo.setOrigin(110f, 187f);
		playOnBg.setPosition(0f, 0f);
		mPlayOnButton.setCenterXY(106f, 34f);
		mMainButton.setCenterXY(250f, 48f);
		mRestartButton.setCenterXY(400f, 48f);
		mNextButton.setCenterXY(550f, 48f);
	}
	/**显示win状态*/
	public void showWin() {
		levelComplete.setVisible(true);
		levelFail.setVisible(false);
		monsterWinFlash.setVisible(true);
		monsterFailFlash.setVisible(false);
		// After a win, Next is always shown and the play-on offer is hidden.
		mNextButton.setVisible(true);
		playOnBg.setVisible(false);
		mPlayOnButton.setVisible(false);
		//播放赢的音乐
		mAudioUtil.add(mAudioUtil.game_win);
	}
	/**显示fail状态*/
	public void showFail() {
		levelComplete.setVisible(false);
		levelFail.setVisible(true);
		monsterWinFlash.setVisible(false);
		monsterFailFlash.setVisible(true);
		//如果不是当前最高解锁关卡则显示next按钮，否则隐藏
		if(LevelMessage.getLevelNum() < GamePreferences.levelUnlockNum) {
			mNextButton.setVisible(true);
		} else {
			mNextButton.setVisible(false);
		}
		playOnBg.setVisible(true);
		mPlayOnButton.setVisible(true);
		//清空原本的晃动加入顺势的晃动
		groupTwo.clearActions();
		// Waits 2 s, then repeats forever: a 4 s pause followed by a damped wobble to −8, 6, −4, 2
		// and −1 degrees, returning to 0 after each. One cycle lasts 4 + 3.2 = 7.2 s.
		groupTwo.addAction(Actions.sequence(
	              Actions.delay(2.0f),
	              Actions.forever(
		              Actions.sequence(
			              Actions.delay(4f),
			              Actions.rotateTo(-8f, 0.5f, Interpolation.sineOut),
			              Actions.rotateTo(0f, 0.5f, Interpolation.sineIn),
			              Actions.rotateTo(6f, 0.4f, Interpolation.sineOut),
			              Actions.rotateTo(0f, 0.4f, Interpolation.sineIn),
			              Actions.rotateTo(-4f, 0.3f, Interpolation.sineOut),
			              Actions.rotateTo(0f, 0.3f, Interpolation.sineIn),
			              
			              Actions.rotateTo(2f, 0.2f, Interpolation.sineOut),
			              Actions.rotateTo(0f, 0.2f, Interpolation.sineIn),
			              Actions.rotateTo(-1f, 0.2f, Interpolation.sineOut),
			              Actions.rotateTo(0f, 0.2f, Interpolation.sineIn)
		              )
		          )
		       
		      ));
		//播放失败的音乐
		mAudioUtil.add(mAudioUtil.game_fail);
	}
	/**设置初始状态*/
	public void setInitState() {
		// Brings the window back to its hidden, untouchable state. The constructor calls it, and
		// act calls it after an exit completes.
		state = INIT;
		setAct(false);
		setVisible(false);
		mMainButton.setTouchable(Touchable.disabled);
		mNextButton.setTouchable(Touchable.disabled);
		mRestartButton.setTouchable(Touchable.disabled);
		mCoinButton.setTouchable(Touchable.disabled);
		mPlayOnButton.setTouchable(Touchable.disabled);
		
		//清空所有动作
		groupTwo.setRotation(0f);
		groupTwo.clearActions();
	}
	/**设置enter状态*/
	public void setEnterState() {
		// The guard makes this run once per showing. A repeated call while entering cannot add
		// coins, unlock a level or save twice.
		if(state != ENTER) {
			state = ENTER;
			setAct(true);
			setVisible(true);
			
			//背景部分设置
			greyBg.setAppearingState();
			
			//设置enter进入动画
			setEnterActions();
			
			//显示数据，设置星星图片，关卡名，目标信息以及分数
			if(LevelMessage.isTargetFinish()) {
				//设置最好星级
				int starNum = GamePreferences.starAry[LevelMessage.getLevelNum() - 1];
				// Only raises the stored star count. Example: stored 2 and earned 1 keeps 2;
				// stored 1 and earned 3 stores 3.
				if(starNum < LevelMessage.getStarNum()) {
					GamePreferences.starAry[LevelMessage.getLevelNum() - 1] = LevelMessage.getStarNum();
				}
				//设置下一个关卡
				if(GamePreferences.levelUnlockNum == LevelMessage.getLevelNum()) {
					isUnlockNewLevel = true;
					GamePreferences.levelUnlockNum++;
				} else {
					isUnlockNewLevel = false;
				}
				//设置最少操作步数
				int leadInNum = GamePreferences.leastLeadAry[LevelMessage.getLevelNum() - 1];
				int newLeadInNum = LevelMessage.useLeadNum;
				// −1 marks a level with no recorded step count, so any count replaces it.
				// Otherwise only a smaller count does. Example: stored 12 and new 9 stores 9.
				if(leadInNum > newLeadInNum || leadInNum == -1) {
					GamePreferences.leastLeadAry[LevelMessage.getLevelNum() - 1] = newLeadInNum;
				}
				//保存关卡金币
				GamePreferences.coinNum += LevelMessage.getCurCoinNum();
				showWin();
			} else {
				isUnlockNewLevel = false;
				showFail();
			}
			
			//设置最好分数
			long bestScore = GamePreferences.bestScoreAry[LevelMessage.getLevelNum() - 1];
			if(bestScore < LevelMessage.getScore()) {
				GamePreferences.bestScoreAry[LevelMessage.getLevelNum() - 1] = LevelMessage.getScore();
			}
			//设置窗口显示内容
			setMessage();
			//设置按钮可触摸
			mMainButton.setTouchable(Touchable.enabled);
			mNextButton.setTouchable(Touchable.enabled);
			mRestartButton.setTouchable(Touchable.enabled);
			mCoinButton.setTouchable(Touchable.enabled);
			mPlayOnButton.setTouchable(Touchable.enabled);
			
			//保存一下设置
			GamePreferences.saveAll();
		}
	}
	/**进入enter finish状态*/
	public void setEnterFinish() {
		// Called by act when the enter animations end. The guard makes the state change happen
		// only once.
		if(state != ENTER_FINISH) {
			state = ENTER_FINISH;
			
			//设置按钮可触摸
			mMainButton.setTouchable(Touchable.enabled);
			mNextButton.setTouchable(Touchable.enabled);
			mRestartButton.setTouchable(Touchable.enabled);
			mCoinButton.setTouchable(Touchable.enabled);
			mPlayOnButton.setTouchable(Touchable.enabled);
		}
	}
	/**设置exit状态*/
	public void setExitState() {
		// The guard stops a second click from restarting the exit animations partway through.
		if(state != EXIT) {
			state = EXIT;
			
			//背景部分设置
			greyBg.setDisappearingState();
			
			//设置exit动画
			setExitActions();
			
			//设置按钮不可触摸
			mMainButton.setTouchable(Touchable.disabled);
			mNextButton.setTouchable(Touchable.disabled);
			mRestartButton.setTouchable(Touchable.disabled);
			mCoinButton.setTouchable(Touchable.disabled);
			mPlayOnButton.setTouchable(Touchable.disabled);
		}
	}
	/**设置信息，只有在显示之前使用一次*/
	public void setMessage() {
		// Stars are set up first, and the coin text last so it reflects the coins just added on a
		// win.
		setStarMsg();
		setLevelMsg();
		setTargetMsg();
		setScoreMsg();
		setCoinMsg();
	}
	/**设置星星信息*/
	public void setStarMsg() {
		// Resetting and blackening all three stars first clears flashes left from an earlier
		// showing. On a fail they stay black.
		oneStar.reset();
		twoStar.reset();
		threeStar.reset();
		oneStar.setBlack();
		twoStar.setBlack();
		threeStar.setBlack();
		if(LevelMessage.isTargetFinish()) {
			// A star count outside 0–3 matches no case, and no flash flag is set.
			switch(LevelMessage.getStarNum()) {
			case 0:
				oneStar.setIsToShowFlash(false);
				twoStar.setIsToShowFlash(false);
				threeStar.setIsToShowFlash(false);
				break;
			case 1:
				oneStar.setIsToShowFlash(true);
				twoStar.setIsToShowFlash(false);
				threeStar.setIsToShowFlash(false);
				break;
			case 2:
				oneStar.setIsToShowFlash(true);
				twoStar.setIsToShowFlash(true);
				threeStar.setIsToShowFlash(false);
				break;
			case 3:
				oneStar.setIsToShowFlash(true);
				twoStar.setIsToShowFlash(true);
				threeStar.setIsToShowFlash(true);
				break;
			}
		} 
	}
	/**设置关卡信息*/
	public void setLevelMsg() {
		String levelNum = String.valueOf(LevelMessage.getLevelNum());
		levelNumLabel.setText(levelNum);
		// X = Level和Number的总长度为308，默认20像素间距，Level宽度继承自纹理
		float lX = 198f + (308f - levelNumLabel.getTextBounds().width - 20f - level.getWidth()) / 2f;
		level.setPosition(lX, 303f - level.getHeight() / 2f);
		levelNumLabel.setAlignment(Align.center);
		// The label is given the centre of the text. In the example above that is 262 + 120 + 20 +
		// 40 / 2 = 422.
		levelNumLabel.setPosition(lX + level.getWidth() + 20f + levelNumLabel.getTextBounds().width / 2f, 305f);
	}
	/**设置目标信息*/
	public void setTargetMsg() {
		int index, num, score;
		//获取关卡信息
		index = LevelMessage.getLevelNum() -1;
		TargetEnum target = LevelMessage.getTargetByLevel(index);
		num = LevelMessage.getTargetNumByLevel(index);
		score = LevelMessage.getTargetScoreByLevel(index);
		
		//用于显示的文本和图片间的间距
		float middle1 = 15f;
		float middle2 = 15f;
		//目标描述信息
		StringBuilder targetSB = new StringBuilder();
		targetOneLabel.setAlignment(Align.center);
		targetTwoLabel.setAlignment(Align.center);
		float picWidth_1, picWidth_2, labelWidth_1, labelWidth_2;
		float totalWidth_1, totalWidth_2;
		float startX;
		float scale;
		//根据不同的目标显示不同的内容
		switch(target) {
		case FRUIT:
			//第一个目标的图标
			removeItemIcon.setVisible(false);
			targetOnePic.setVisible(true);
			targetOnePic.setScale(1f);
			// The tick shows finished when the fed count has reached its target, equal counts
			// included.
			if(LevelMessage.getCurFinishedFruitInBoxNum() >= LevelMessage.getTargetFruitInBoxNum()) {
				targetOnePic.setFinish(true);
			} else {
				targetOnePic.setFinish(false);
			}
			//第一个目标的信息
			targetOneLabel.setVisible(true);
			targetOneLabel.setFontScale(1f);
			targetSB.setLength(0);
			targetSB.append("drop down ").append(num).append(" stars to feed pets");
			targetOneLabel.setText(targetSB);
			//计算总长度图标+间距+信息综合长度大于302则缩放
			picWidth_1 = targetOnePic.getWidth();
			labelWidth_1 = targetOneLabel.getTextBounds().width;
			totalWidth_1 = picWidth_1 + middle1 + labelWidth_1;
			// Example: icon 40, gap 15 and text 287 give 342, so scale = 302 / 342 ≈ 0.883. The
			// icon becomes about 35.3 wide, the gap about 13.2, and the text is measured again at
			// the new font scale. The row total is then treated as exactly 302.
			if(totalWidth_1 >= 302f) {
				scale = 302f / totalWidth_1;
				targetOnePic.setScale(scale);
				targetOneLabel.setFontScale(scale);
				picWidth_1 = targetOnePic.getWidth() * scale;
				// The text is measured again because setFontScale changes the label's text bounds.
				labelWidth_1 = targetOneLabel.getTextBounds().width;
				middle1 = middle1 * scale;
				totalWidth_1 = 302f;
			}
			//第二个目标的图标
			targetTwoPic.setVisible(true);
			targetTwoPic.setScale(1f);
			if(LevelMessage.getScore() >= LevelMessage.getTargetScore()) {
				targetTwoPic.setFinish(true);
			} else {
				targetTwoPic.setFinish(false);
			}
			//第二个目标的信息
			targetTwoLabel.setVisible(true);
			targetTwoLabel.setFontScale(1f);
			targetSB.setLength(0);
			targetSB.append("win ").append(score).append(" points");
			targetTwoLabel.setText(targetSB);
			//计算综合长度
			picWidth_2 = targetTwoPic.getWidth();
			labelWidth_2 = targetTwoLabel.getTextBounds().width;
			totalWidth_2 = picWidth_2 + middle2 + labelWidth_2;
			if(totalWidth_2 >= 302f) {
				scale = 302f / totalWidth_2;
				targetTwoPic.setScale(scale);
				targetTwoLabel.setFontScale(scale);
				picWidth_2 = targetTwoPic.getWidth() * scale;
				labelWidth_2 = targetTwoLabel.getTextBounds().width;
				middle2 = middle2 * scale;
				totalWidth_2 = 302f;
			}
			//开始设置位置
			if(totalWidth_1 >= totalWidth_2) {
				startX = 355f - totalWidth_1 / 2f;
			} else {
				startX = 355f - totalWidth_2 / 2f;
			}
			//item1图标居中显示
			targetOnePic.setCenterXY(startX + picWidth_1 / 2f, 264f);
			targetOneLabel.setPosition(startX + picWidth_1 + middle1 +  labelWidth_1 / 2f, 266f);
			//item2图标居中显示
			targetTwoPic.setCenterXY(startX + picWidth_2 / 2f, 224f);
			targetTwoLabel.setPosition(startX + picWidth_2 + middle2 + labelWidth_2 / 2f, 226f);
			break;
		// Uses the same two-row layout and scaling as FRUIT; only the finished count and the
		// wording differ.
		case LIGHTUP_BOX:
			//第一个目标的图标
			removeItemIcon.setVisible(false);
			targetOnePic.setVisible(true);
			targetOnePic.setScale(1f);
			if(LevelMessage.getCurFinishedLightUpBoxNum() >= LevelMessage.getTargetLightUpBoxNum()) {
				targetOnePic.setFinish(true);
			} else {
				targetOnePic.setFinish(false);
			}
			//第一个目标的信息
			targetOneLabel.setVisible(true);
			targetOneLabel.setFontScale(1f);
			targetSB.setLength(0);
			targetSB.append("feed up ").append(num).append(" pets");
			targetOneLabel.setText(targetSB);
			//计算总长度图标+间距+信息综合长度大于302则缩放
			picWidth_1 = targetOnePic.getWidth();
			labelWidth_1 = targetOneLabel.getTextBounds().width;
			totalWidth_1 = picWidth_1 + middle1 + labelWidth_1;
			if(totalWidth_1 >= 302f) {
				scale = 302f / totalWidth_1;
				targetOnePic.setScale(scale);
				targetOneLabel.setFontScale(scale);
				picWidth_1 = targetOnePic.getWidth() * scale;
				labelWidth_1 = targetOneLabel.getTextBounds().width;
				middle1 = middle1 * scale;
				totalWidth_1 = 302f;
			}
			//第二个目标的图标
			targetTwoPic.setVisible(true);
			targetTwoPic.setScale(1f);
			if(LevelMessage.getScore() >= LevelMessage.getTargetScore()) {
				targetTwoPic.setFinish(true);
			} else {
				targetTwoPic.setFinish(false);
			}
			//第二个目标的信息
			targetTwoLabel.setVisible(true);
			targetTwoLabel.setFontScale(1f);
			targetSB.setLength(0);
			targetSB.append("win ").append(score).append(" points");
			targetTwoLabel.setText(targetSB);
			//计算综合长度
			picWidth_2 = targetTwoPic.getWidth();
			labelWidth_2 = targetTwoLabel.getTextBounds().width;
			totalWidth_2 = picWidth_2 + middle2 + labelWidth_2;
			if(totalWidth_2 >= 302f) {
				scale = 302f / totalWidth_2;
				targetTwoPic.setScale(scale);
				targetTwoLabel.setFontScale(scale);
				picWidth_2 = targetTwoPic.getWidth() * scale;
				labelWidth_2 = targetTwoLabel.getTextBounds().width;
				middle2 = middle2 * scale;
				totalWidth_2 = 302f;
			}
			//开始设置位置
			if(totalWidth_1 >= totalWidth_2) {
				startX = 355f - totalWidth_1 / 2f;
			} else {
				startX = 355f - totalWidth_2 / 2f;
			}
			//item1图标居中显示
			targetOnePic.setCenterXY(startX + picWidth_1 / 2f, 264f);
			targetOneLabel.setPosition(startX + picWidth_1 + middle1 +  labelWidth_1 / 2f, 266f);
			//item2图标居中显示
			targetTwoPic.setCenterXY(startX + picWidth_2 / 2f, 224f);
			targetTwoLabel.setPosition(startX + picWidth_2 + middle2 + labelWidth_2 / 2f, 226f);
			break;
		// With only the score goal, row two is centred on its own width, and both row-one items
		// and the remove icon are hidden.
		case SCORE_ONLY:
			//只有分数目标，下列只显示第二目标
			removeItemIcon.setVisible(false);
			targetOnePic.setVisible(false);
			targetOneLabel.setVisible(false);
			targetTwoPic.setVisible(true);
			targetTwoPic.setScale(1f);
			if(LevelMessage.getScore() >= LevelMessage.getTargetScore()) {
				targetTwoPic.setFinish(true);
			} else {
				targetTwoPic.setFinish(false);
			}
			targetTwoLabel.setVisible(true);
			targetTwoLabel.setFontScale(1f);
			targetSB.setLength(0);
			targetSB.append("win ").append(score).append(" points");
			targetTwoLabel.setText(targetSB);
			//计算长度
			picWidth_2 = targetTwoPic.getWidth();
			labelWidth_2 = targetTwoLabel.getTextBounds().width;
			totalWidth_2 = picWidth_2 + middle2 + labelWidth_2;
			if(totalWidth_2 >= 302f) {
				scale = 302f / totalWidth_2;
				targetTwoPic.setScale(scale);
				targetTwoLabel.setFontScale(scale);
				picWidth_2 = targetTwoPic.getWidth() * scale;
				labelWidth_2 = targetTwoLabel.getTextBounds().width;
				middle2 = middle2 * scale;
				totalWidth_2 = 302f;
			}
			startX = 355f - totalWidth_2 / 2f;
			//图标居中显示
			targetTwoPic.setCenterXY(startX + picWidth_2 / 2f, 224f);
			targetTwoLabel.setPosition(startX + picWidth_2 + middle2 + labelWidth_2 / 2f, 226f);
			break;
		case CORN:
			//直接调用移除同种元素目标描述
			removeItemTargetDes(target, num, score);
			break;
		case CHESTNUT:
			//直接调用移除同种元素目标描述
			removeItemTargetDes(target, num, score);
			break;
		case RADISH:
			//直接调用移除同种元素目标描述
			removeItemTargetDes(target, num, score);
			break;
		case STRAWBERRY:
			//直接调用移除同种元素目标描述
			removeItemTargetDes(target, num, score);
			break;
		case CHILLI:
			//直接调用移除同种元素目标描述
			removeItemTargetDes(target, num, score);
			break;
		case LEAD_IN_GIRAFFE:
			//直接调用leadIn描述
			leadInBoxTargetDes(target, num, score);
			break;
		case LEAD_IN_CAT:
			//直接调用leadIn描述
			leadInBoxTargetDes(target, num, score);
			break;
		case LEAD_IN_DEER:
			//直接调用leadIn描述
			leadInBoxTargetDes(target, num, score);
			break;
		case LEAD_IN_BEAR:
			//直接调用leadIn描述
			leadInBoxTargetDes(target, num, score);
			break;
		case LEAD_IN_RABBIT:
			//直接调用leadIn描述
			leadInBoxTargetDes(target, num, score);
			break;
		}
	}
	/**移除元素类型的目标信息*/
	public void removeItemTargetDes(TargetEnum target, int num, int score) {
		//用于显示的文本和图片间的间距
		float middle1 = 15f;
		float middle2 = 15f;
		//目标描述信息
		StringBuilder targetSB = new StringBuilder();
		float picWidth_1, picWidth_2, labelWidth_1, labelWidth_2, imgWidth;
		float totalWidth_1, totalWidth_2;
		float startX;
		float scale;
		//第一个目标的图标
		targetOnePic.setVisible(true);
		targetOnePic.setScale(1f);
		// The finish tick uses the item counts from LevelMessage rather than the num argument,
		// which is used only in the text.
		if(LevelMessage.getCurFinishItemNum() >= LevelMessage.getTargetItemNum()) {
			targetOnePic.setFinish(true);
		} else {
			targetOnePic.setFinish(false);
		}
		//第一个目标的信息
		targetOneLabel.setVisible(true);
		targetOneLabel.setFontScale(1f);
		targetSB.setLength(0);
		// The text ends with a space and is followed by removeItemIcon showing the item type, so
		// row one reads tick, "remove N ", then the item picture.
		targetSB.append("remove ").append(num).append(' ');
		targetOneLabel.setText(targetSB);
		removeItemIcon.setVisible(true);
		removeItemIcon.setScale(1f);
		removeItemIcon.setTargetType(target);
		//计算总长度图标+间距+信息综合长度大于302则缩放
		picWidth_1 = targetOnePic.getWidth();
		labelWidth_1 = targetOneLabel.getTextBounds().width;
		imgWidth = removeItemIcon.getWidth();
		// Row one's width includes the item icon, and the single scale factor shrinks all three
		// parts together so the row stays at most 302 wide.
		totalWidth_1 = picWidth_1 + middle1 + labelWidth_1 + imgWidth;
		if(totalWidth_1 >= 302f) {
			scale = 302f / totalWidth_1;
			targetOnePic.setScale(scale);
			targetOneLabel.setFontScale(scale);
			removeItemIcon.setScale(scale);
			picWidth_1 = picWidth_1 * scale;
			middle1 = middle1 * scale;
			labelWidth_1 = targetOneLabel.getTextBounds().width;
			imgWidth = removeItemIcon.getWidth() * scale;
			totalWidth_1 = 302f;
		}
		//第二个目标的图标
		targetTwoPic.setVisible(true);
		targetTwoPic.setScale(1f);
		if(LevelMessage.getScore() >= LevelMessage.getTargetScore()) {
			targetTwoPic.setFinish(true);
		} else {
			targetTwoPic.setFinish(false);
		}
		//第二个目标的信息
		targetTwoLabel.setVisible(true);
		targetTwoLabel.setFontScale(1f);
		targetSB.setLength(0);
		targetSB.append("win ").append(score).append(" points");
		targetTwoLabel.setText(targetSB);
		//计算综合长度
		picWidth_2 = targetTwoPic.getWidth();
		labelWidth_2 = targetTwoLabel.getTextBounds().width;
		totalWidth_2 = picWidth_2 + middle2 + labelWidth_2;
		if(totalWidth_2 >= 302f) {
			scale = 302f / totalWidth_2;
			targetTwoPic.setScale(scale);
			targetTwoLabel.setFontScale(scale);
			picWidth_2 = picWidth_2 * scale;
			middle2 = middle2 * scale;
			labelWidth_2 = targetTwoLabel.getTextBounds().width;
			totalWidth_2 = 302f;
		}
		//开始设置位置
		if(totalWidth_1 >= totalWidth_2) {
			startX = 355f - totalWidth_1 / 2f;
		} else {
			startX = 355f - totalWidth_2 / 2f;
		}
		//item1图标居中显示
		targetOnePic.setCenterXY(startX + picWidth_1 / 2f, 264f);
		targetOneLabel.setPosition(startX + picWidth_1 + middle1 +  labelWidth_1 / 2f, 266f);
		// The item icon is centred just after the text, at y 261, slightly below the row-one text.
		removeItemIcon.setCenterXY(startX + picWidth_1 + middle1 + labelWidth_1 + imgWidth / 2f, 261f);
		//item2图标居中显示
		targetTwoPic.setCenterXY(startX + picWidth_2 / 2f, 224f);
		targetTwoLabel.setPosition(startX + picWidth_2 + middle2 + labelWidth_2 / 2f, 226f);
	}
	/**领取leadIn box的信息*/
	public void leadInBoxTargetDes(TargetEnum target, int num, int score) {
		//用于显示的文本和图片间的间距
		float middle1 = 15f;
		float middle2 = 15f;
		//目标描述信息
		StringBuilder targetSB = new StringBuilder();
		float picWidth_1, picWidth_2, labelWidth_1, labelWidth_2;
		float totalWidth_1, totalWidth_2;
		float startX;
		float scale;
		//第一个目标的图标
		removeItemIcon.setVisible(false);
		targetOnePic.setVisible(true);
		targetOnePic.setScale(1f);
		// The tick shows finished when the finished lead-in count has reached its target.
		if(LevelMessage.getCurFinishedLeadInBoxNum() >= LevelMessage.getTargetLeadInBoxNum()) {
			targetOnePic.setFinish(true);
		} else {
			targetOnePic.setFinish(false);
		}
		//第一个目标的信息
		targetOneLabel.setVisible(true);
		targetOneLabel.setFontScale(1f);
		targetSB.setLength(0);
		targetSB.append("feed moving pets ").append(num).append(" lollipops");
		targetOneLabel.setText(targetSB);
		//计算总长度图标+间距+信息综合长度大于302则缩放
		picWidth_1 = targetOnePic.getWidth();
		labelWidth_1 = targetOneLabel.getTextBounds().width;
		totalWidth_1 = picWidth_1 + middle1 + labelWidth_1;
		if(totalWidth_1 >= 302f) {
			scale = 302f / totalWidth_1;
			targetOnePic.setScale(scale);
			targetOneLabel.setFontScale(scale);
			picWidth_1 = targetOnePic.getWidth() * scale;
			labelWidth_1 = targetOneLabel.getTextBounds().width;
			middle1 = middle1 * scale;
			totalWidth_1 = 302f;
		}
		//第二个目标的图标
		targetTwoPic.setVisible(true);
		targetTwoPic.setScale(1f);
		if(LevelMessage.getScore() >= LevelMessage.getTargetScore()) {
			targetTwoPic.setFinish(true);
		} else {
			targetTwoPic.setFinish(false);
		}
		//第二个目标的信息
		targetTwoLabel.setVisible(true);
		targetTwoLabel.setFontScale(1f);
		targetSB.setLength(0);
		targetSB.append("win ").append(score).append(" points");
		targetTwoLabel.setText(targetSB);
		//计算综合长度
		picWidth_2 = targetTwoPic.getWidth();
		labelWidth_2 = targetTwoLabel.getTextBounds().width;
		totalWidth_2 = picWidth_2 + middle2 + labelWidth_2;
		if(totalWidth_2 >= 302f) {
			scale = 302f / totalWidth_2;
			targetTwoPic.setScale(scale);
			targetTwoLabel.setFontScale(scale);
			picWidth_2 = targetTwoPic.getWidth() * scale;
			middle2 = middle2 * scale;
			labelWidth_2 = targetTwoLabel.getTextBounds().width;
			totalWidth_2 = 302f;
		}
		//开始设置位置
		if(totalWidth_1 >= totalWidth_2) {
			startX = 355f - totalWidth_1 / 2f;
		} else {
			startX = 355f - totalWidth_2 / 2f;
		}
		//item1图标居中显示
		targetOnePic.setCenterXY(startX + picWidth_1 / 2f, 264f);
		targetOneLabel.setPosition(startX + picWidth_1 + middle1 +  labelWidth_1 / 2f, 266f);
		//item2图标居中显示
		targetTwoPic.setCenterXY(startX + picWidth_2 / 2f, 224f);
		targetTwoLabel.setPosition(startX + picWidth_2 + middle2 + labelWidth_2 / 2f, 226f);
	}
	/**设置分数信息*/
	public void setScoreMsg() {
		// The full score is shown without any shrinking, centred at x 355 by center alignment, the
		// same axis used by the target rows.
		String scr = String.valueOf(LevelMessage.getScore());
		score.setText(scr);
		score.setAlignment(Align.center);
		score.setPosition(355f, 153f);
	}
	/**设置金币信息*/
	public void setCoinMsg() {
		// The balance is converted to a string on every call; coinNumber receives a maximum length
		// of 94 in initTexture.
		coinNumber.setMsg(String.valueOf(GamePreferences.coinNum));
	}
	/**设置进入动画*/
	public void setEnterActions() {
		// The window starts 200 units up and drops to 0 over 1.5 s with an elastic overshoot.
		// Clearing first stops any leftover exit move from fighting the drop.
		groupOne.setY(200F);
		groupOne.clearActions();
		groupOne.addAction(Actions.moveTo(0f, 0f, 1.5f, Interpolation.elasticOut));
		mMainButton.clearActions();
		mMainButton.appearElasticOutAction();
	    mRestartButton.clearActions();
	    mRestartButton.appearElasticOutAction();
	    mNextButton.clearActions();
	    mNextButton.appearElasticOutAction();
	}
	/**设置退出动画*/
	public void setExitActions() {
		//组件卷走
		groupOne.clearActions();
		// After a 0.3 s pause, the window swings up to y 500 over 0.5 s. That is above its
		// 480-high area, and the whole exit takes 0.8 s.
		groupOne.addAction(Actions.sequence(
			Actions.delay(0.3f),
				Actions.moveTo(0f, 500f, 
						0.5f, Interpolation.swingIn)
			));
		//按钮隐藏
		mMainButton.clearActions();
		mMainButton.hideSwingInActions();
	    mRestartButton.clearActions();
	    mRestartButton.hideSwingInActions();
	    mNextButton.clearActions();
	    mNextButton.hideSwingInActions();
	}
	/**动作是否结束*/
	public boolean isActionEnd() {
		//截至目前所有动作结束
		return groupOne.getActions().size == 0 &&
					mMainButton.getActions().size == 0 &&
					mRestartButton.getActions().size == 0 &&
					mNextButton.getActions().size == 0;
	}
	/**是否解锁了新关卡*/
	public boolean isUnlockNewLevel() {
		return isUnlockNewLevel;
	}
	/**设置音频管理器*/
	public void setAudioUtil(AudioUtil audioUtil) {
		// Must be set before any click or setEnterState, because both play sounds through
		// mAudioUtil.
		this.mAudioUtil = audioUtil;
	}
	/**设置解锁新关卡*/
	public void setUnlockNewLevel(boolean b) {
		this.isUnlockNewLevel = b;
	}
	
	/**获取状态*/
	public int getState() {
		return state;
	}
	/**获取按钮索引*/
	public int getBtnIndex() {
		return btnIndex;
	}
	/**设置按钮索引*/
	public void setBtnIndex(int btnIndex) {
		this.btnIndex = btnIndex;
	}

	/**返回键处理*/
	public boolean processBackKey() {
		// Returns true when the window consumed the back key. In INIT it returns false so the
		// caller can handle the key. During ENTER and ENTER_FINISH it behaves like the Main button
		// without the click sound. During EXIT it swallows the key so the running exit is not
		// disturbed.
		boolean b = false;
		switch(state) {
		case INIT:
			break;	
		case ENTER:
			btnIndex = MAIN;
			LevelStage.setUnlockNewLevel(isUnlockNewLevel);
			setExitState();
			b = true;
			break;
		case ENTER_FINISH:
			btnIndex = MAIN;
			LevelStage.setUnlockNewLevel(isUnlockNewLevel);
			setExitState();
			b = true;
			break;
		case EXIT:
			b = true;
			break;
		}
		return b;
	}
}
