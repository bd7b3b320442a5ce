/*
 * Draws one end-of-game star. It starts as a dark star, can switch after a delay to a burst
 * animation with a sound, and settles on a shining star when that animation ends. An int state
 * decides what act advances and what draw renders. The delay counts only in the black state, and
 * only after setIsToShowFlash(true). setCXY must come before setBlack, setShine and setFlash,
 * because each recentres the actor on the stored point. initTexture must come before them too,
 * since setTexReg moves the animation.
 */
package com.eltara.catchcandies.gamescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dalralio.frame.flash.Animation;
import com.dalralio.frame.flash.FlashListener;
import com.dalralio.frame.flash.FlashPlayer;
import com.eltara.catchcandies.R;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.textures.GameScreenTextures;

public class GameEndStarActor extends Actor implements FlashListener{
	private static final int STATE_BLACK = 1;
	private static final int STATE_SHINE = 2;
	private static final int STATE_FLASH = 3;
	
	private float centerX;
	private float centerY;
	private TextureRegion shineStarTexReg;
	private TextureRegion blackStarTexReg;
	
	private int state = STATE_BLACK;
	private float curTime = 0;
	/**
	 * Seconds to wait in the black state before the burst starts.
	 */
	private float targetFlashTime;
	private boolean isToShowFlash;
	private FlashPlayer starFlash;
	private AudioUtil mAudioUtil;
	
	public void initTexture(GameScreenTextures gameScreenTextures, boolean isVictory){
		// The shining texture is the victory one either way; only the dark star differs between a
		// win and a loss.
		if(isVictory){
			blackStarTexReg = gameScreenTextures.victoryStarBlackTexReg;
		}else{
			blackStarTexReg = gameScreenTextures.failedStarBlackTexReg;
		}
		shineStarTexReg = gameScreenTextures.victoryStarTexReg;
		starFlash = new FlashPlayer(Animation.getFanimation(R.drawable.game_end_star), gameScreenTextures.infoAtlas, false, true);
		// This actor listens for the end of the burst so that playerEnd can switch to the shining
		// star.
		starFlash.setEndListener(this);
		starFlash.play();
	}
	
	@Override
	public void act(float delta) {
		switch(state){
		case STATE_BLACK:
			if(isToShowFlash){
				// With targetFlashTime 0.5 and 0.016 s frames, the switch happens on the 32nd
				// frame (0.512 s). curTime is then reset, so a later return to the black state
				// counts from zero.
				curTime += delta;
				if(curTime >= targetFlashTime){
					setFlashState();
					curTime = 0;
				}
			}
			break;
		case STATE_FLASH:
			// Only the flash state advances the animation; the black and shine states draw static
			// images.
			starFlash.updateRunTime(delta);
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
		switch(state){
		case STATE_BLACK:
			if(blackStarTexReg != null){
				float rotation = getRotation();
				// Uses the plain draw when the star is neither scaled nor rotated; otherwise it
				// draws around the origin so scale and rotation pivot on the centre.
				if(scaleX == 1 && scaleY == 1 && rotation == 0){
					batch.draw(blackStarTexReg, x, y, width, height);
				}else{
					batch.draw(blackStarTexReg, x, y, getOriginX(), getOriginY(), width, height, scaleX, scaleY, rotation);
				}
			}
			break;
		case STATE_SHINE:
			if(shineStarTexReg != null){
				float rotation = getRotation();
				if(scaleX == 1 && scaleY == 1 && rotation == 0){
					batch.draw(shineStarTexReg, x, y, width, height);
				}else{
					batch.draw(shineStarTexReg, x, y, getOriginX(), getOriginY(), width, height, scaleX, scaleY, rotation);
				}
			}
			break;
		case STATE_FLASH:
			// The animation is drawn where setTexReg last placed it, because setFlash resizes the
			// actor but does not move the animation.
			starFlash.setalphaMultiplier(batch.getColor().a);
			starFlash.drawFlashRotation(batch, getOriginX(), getOriginY(), getRotation());
			break;
		}
	}
	
	public void setBlack(){
		state = STATE_BLACK;
		setTexReg(blackStarTexReg);
	}
	
	public void setShine(){
		state = STATE_SHINE;
		setTexReg(shineStarTexReg);
	}
	
	public void setFlashState(){
		state = STATE_FLASH;
		// The animation restarts from its beginning before the actor is resized to it.
		starFlash.rePlay();
		setFlash();
		playSound();
	}
	
	public void setTexReg(TextureRegion texReg){
		float w = texReg.getRegionWidth();
		float h = texReg.getRegionHeight();
		setX(centerX - w / 2.0f);
		setY(centerY - h / 2.0f);
		setWidth(w);
		setHeight(h);
		setOriginX(w / 2.0f);
		setOriginY(h / 2.0f);
		// The animation is placed 21 units further left and down than the texture's lower-left
		// corner.
		starFlash.setPosition(centerX - w / 2.0f - 21.0f, centerY - h / 2.0f - 21);
	}
	
	public void setFlash(){
		float w = starFlash.getWidth();
		float h = starFlash.getHeight();
		setX(centerX - w / 2.0f);
		setY(centerY - h / 2.0f);
		setWidth(w);
		setHeight(h);
		setOriginX(w / 2.0f);
		setOriginY(h / 2.0f);
	}

	@Override
	public void playerEnd() {
		setShine();
	}
	
	public void setTargetFlashTime(float time){
		this.targetFlashTime = time;
	}
	
	public void setIsToShowFlash(boolean flag){
		this.isToShowFlash = flag;
	}
	
	public void setCXY(float cx, float cy){
		this.centerX = cx;
		this.centerY = cy;
	}
	
	/**
	 * Clears the timer and the flag and rewinds the animation, but leaves state unchanged, so
	 * setBlack is still needed to show the dark star again.
	 */
	public void reset(){
		curTime = 0;
		isToShowFlash = false;
		starFlash.rePlay();
	}
	
	public void playSound(){
		// The AudioUtil is fetched from the GameStage the first time a sound plays, then cached.
		// If the actor is not yet on a stage, no sound plays and the lookup is tried again next
		// time.
		if(mAudioUtil == null){
			GameStage gameStage = (GameStage)getStage();
			if(gameStage != null){
				mAudioUtil = gameStage.getAudioUtil();
			}
		}
		if(mAudioUtil != null){
			mAudioUtil.add(mAudioUtil.star);
		}
	}
}
