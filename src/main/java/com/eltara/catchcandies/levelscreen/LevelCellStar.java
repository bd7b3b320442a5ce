/*
 * One of the three star slots on a level cell: black draws nothing, shine draws a static region,
 * and flash plays the FlashPlayer chosen by flashIndex 1 to 3, after a delay of targetFlashTime.
 * When the flash ends, the player calls playerEnd, which switches to shine and runs once the
 * runnable set by addRun. initTexture and setCXY must come before setShineState or setFlashState,
 * because both size and center the actor from those values.
 */
package com.eltara.catchcandies.levelscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dalralio.frame.flash.FlashListener;
import com.dalralio.frame.flash.FlashPlayer;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.textures.LevelScreenTextures;

public class LevelCellStar extends Actor implements FlashListener{
	private boolean isAddSound=false;
	/** 星星闪烁的状态
	 * 1、STATE_BLACK，即黑色
	 * 2、STATE_SHINE，即发光
	 * 3、STATE_FLASH，即闪耀
	 */
	private TextureRegion shineStarTexReg;
	private static final int STATE_BLACK = 1;
	private static final int STATE_SHINE = 2;
	private static final int STATE_FLASH = 3;
	/** 闪烁播放状态 */
	private int state = STATE_BLACK;
	private float curTime = 0;
	private float targetFlashTime;
	/**
	 * 1, 2 or 3 chooses the flash; any other value leaves starFlash null.
	 */
	private int flashIndex;
	/** 以中心点为坐标来处理 */
	private float centerX, centerY;
	
	private FlashPlayer starFlash;
	private Runnable runnable;
	private AudioUtil mAudioUtil;
	
	public LevelCellStar(int flashIndex) {
		super();
		this.flashIndex=flashIndex;
	}
	
	public void initTexture(LevelScreenTextures levelScreenTextures) {
		shineStarTexReg=levelScreenTextures.levelCellShineStarTexReg;
		if(flashIndex==1){
			starFlash=levelScreenTextures.cellStarFlashOne;
		}else if(flashIndex==2){
			starFlash=levelScreenTextures.cellStarFlashTwo;
		}else if(flashIndex==3){
			starFlash=levelScreenTextures.cellStarFlashThree;
		}
	}

	public void act (float delta) {
		switch (state) {
		case STATE_FLASH:
			// While the delay counts up, the sound flag is reset. Once it is reached, the sound
			// plays once and curTime is pinned above the target so this branch keeps advancing the
			// flash. A delay of 0.4 at 0.016 per frame waits about 25 frames.
			if(curTime<targetFlashTime) {
				curTime+=delta;
				isAddSound=false;
			}else{
				if(!isAddSound) playSound();
				curTime=targetFlashTime+1;
				starFlash.updateRunTime(delta);
			}
			break;
		default:
			break;
		}
		super.act(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		float x = getX();
		float y = getY();
		float scaleX = getScaleX();
		float scaleY = getScaleY();
		float width = getWidth();
		float height = getHeight();

		switch (state) {
		case STATE_BLACK:
			
			break;
		case STATE_SHINE:
			if (shineStarTexReg != null) {
				float rotation = getRotation();
				if (scaleX == 1 && scaleY == 1 && rotation == 0) {
					batch.draw(shineStarTexReg, x, y, width, height);
				} else {
					batch.draw(shineStarTexReg, x, y, getOriginX(), getOriginY(), width, height,
							scaleX, scaleY, rotation);
				}
			}
			break;
		case STATE_FLASH:
			
			// Uses the batch alpha set above, so the flash fades with the actor.
			starFlash.setalphaMultiplier(batch.getColor().a);
			starFlash.drawFlash(batch, getX(), getY());
			break;
		}

	}
	
	public void setBlackState(){
		state = STATE_BLACK;
	}
	
	public void setShineState(){
		state = STATE_SHINE;
		
		// 单纯设置纹理方案的一种
		setTexReg(shineStarTexReg);
	}
	
	public void setFlashState(){
		state = STATE_FLASH;
		starFlash.rePlay();
		starFlash.setEndListener(this);
		
		// 使用帧动画方案的一种
		setFlash();
		isAddSound=false;
	}
	
	/**
	 * 单纯设置纹理方案，将actor中心置于centerXY
	 * @param regionStar
	 */
	public void setTexReg(TextureRegion regionStar) {
		// A 30 by 30 region centered at (45, 23.2) puts the actor at (30, 8.2), with its origin at
		// (15, 15).
		float w = regionStar.getRegionWidth();
		float h = regionStar.getRegionHeight();

		setX(centerX - w / 2);
		setY(centerY - h / 2);

		setWidth(w);
		setHeight(h);

		setOriginX(w/2);
		setOriginY(h/2);
	}
	
	
	/** 利用帧动画方案，将actor中心置于centerXY */
	public void setFlash(){
		float w = starFlash.getWidth();
		float h = starFlash.getHeight();

		setX(centerX - w / 2);
		setY(centerY - h / 2);

		setWidth(w);
		setHeight(h);

		setOriginX(w/2);
		setOriginY(h/2);
	}

	@Override
	public void playerEnd() {
		curTime=0;
		setShineState();
		// Clearing the runnable after it runs keeps a later flash from unlocking the next level
		// again.
		if(runnable != null){
			runnable.run();
			runnable=null;
		}
			
	}
	
	public void setTargetFlashTime(float targetFlashTime) {
		this.targetFlashTime = targetFlashTime;
	}
	
	/** 设置中心位置 */
	public void setCXY(float cx, float cy){
		centerX=cx;centerY=cy;
	}
	
	// 重置计时并重新播放闪烁动画
	public void reset(){
		curTime=0;
		starFlash.rePlay();
	}
	
	public void addRun(Runnable run){
		runnable=run;
	}

	public void removeRun(){
		runnable=null;
	}

	public void playSound() {
		isAddSound=true;
		// The audio lookup is done lazily and cached, since the stage exists only after the star
		// is attached.
		if(mAudioUtil==null){
			LevelStage stage=(LevelStage)getStage();
			if(stage!=null){
				mAudioUtil=stage.getAudioUtil();
			}
		}
		if(mAudioUtil!=null){
			mAudioUtil.add(mAudioUtil.star);
		}
	}
}
