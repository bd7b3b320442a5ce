/*
 * A score-bar star that draws one of three looks: a dim texture, a lit texture, or a frame
 * animation played through FlashPlayer. initTexture must run first; it loads both regions, builds
 * the animation, registers this actor as the animation's end listener and starts in the dim state.
 * update compares the shared LevelMessage score with the threshold for this star's type. When the
 * score first reaches the threshold while the star is dim, update starts the animation and records
 * the star count. When the animation ends, playerEnd switches to the lit texture;
 * setStateByGameEnd jumps straight to the final look.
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
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.world.LevelMessage;

public class StarActor extends Actor implements FlashListener{
	/**
	 * Scratch copies of the actor's geometry, refreshed on every draw call.
	 */
	private float x;
	private float y;
	private float scaleX=1;
	private float scaleY=1;
	private float rotation;
	private float width;
	private float height;
	
	private static final int STATE_BLACK = 1;	//不亮的星星
	private static final int STATE_SHINE = 2;	//静止的亮星星
	private static final int STATE_FLASH = 3;	//动画播放中
	
	private TextureRegion blackStarTexReg;
	private TextureRegion shineStarTexReg;
	private FlashPlayer starFlash;
	
	private int state = STATE_BLACK;
	
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;
	
	public int type;
	public StarActor(int type){
		this.type = type;
	}
	
	public void initTexture(GameScreenTextures gameScreenTextures){
		blackStarTexReg = gameScreenTextures.starBlackTexReg;
		shineStarTexReg = gameScreenTextures.starShineTexReg;
		starFlash = new FlashPlayer(Animation.getFanimation(R.drawable.scorebar_star), gameScreenTextures.mainAtlas, false, true);
		starFlash.setEndListener(this);
		// The animation is started here, but its time only advances in act while the star is in
		// the flash state.
		starFlash.play();
		setBlackState();
	}
	
	@Override
	public void act(float delta) {
		switch(state){
		case STATE_BLACK:
			break;
		case STATE_SHINE:
			break;
		case STATE_FLASH:
			// Only the flash state advances the animation's run time, so it stays paused in the
			// other two states.
			starFlash.updateRunTime(delta);
			break;
		}
		super.act(delta);
	}
	
	@Override
	public void draw(Batch spriteBatch, float parentAlpha) {
		Color color = getColor();
        spriteBatch.setColor( color.r, color.g, color.b, color.a * parentAlpha );
        x = getX();
		y = getY();
		scaleX = getScaleX();
		scaleY = getScaleY();
		width = getWidth();
		height = getHeight();
		switch(state){
		case STATE_BLACK:
			if(blackStarTexReg != null){
				rotation = getRotation();
				// Uses the plain draw when there is no scale or rotation, and the full transform
				// draw around the origin otherwise.
				if(scaleX == 1 && scaleY == 1 && rotation == 0){
					spriteBatch.draw(blackStarTexReg, x, y, width, height);
				} else {	//设置有缩放和旋转才将坐标系转换到世界坐标系下
					spriteBatch.draw(blackStarTexReg, x, y, getOriginX(), getOriginY(), width, height, scaleX, scaleY, rotation);
				}	
			}
			break;
		case STATE_SHINE:
			if(shineStarTexReg != null){
				rotation = getRotation();
				if(scaleX == 1 && scaleY == 1 && rotation == 0){
					spriteBatch.draw(shineStarTexReg, x, y, width, height);
				} else {	//设置有缩放和旋转才将坐标系转换到世界坐标系下
					spriteBatch.draw(shineStarTexReg, x, y, getOriginX(), getOriginY(), width, height, scaleX, scaleY, rotation);
				}
			}
			break;
		case STATE_FLASH:
			// Reads the alpha that was just set on the batch, so actor and parent fading also
			// apply to the animation.
			starFlash.setalphaMultiplier(spriteBatch.getColor().a);
			// Centers the animation over the star: for a 40-wide star and a 100-wide animation, x
			// becomes getX() - 30.
			starFlash.setPosition(getX() - (starFlash.getWidth() - getWidth()) / 2, getY() - (starFlash.getHeight() - getHeight()) / 2);
			starFlash.drawFlash(spriteBatch);
			break;
		}
	}
	
	public void setStarFlashPosition(){
		if(starFlash != null){
			starFlash.setPosition(getX() - (starFlash.getWidth() - getWidth()) / 2, getY() - (starFlash.getHeight() - getHeight()) / 2);
		}
	}
	
	public void setFlashState(){
		state = STATE_FLASH;
		// Restarts the animation from its beginning, so a star can flash again after a reset.
		starFlash.rePlay();
		setStarFlashPosition();
	}
	
	public void setBlackState(){
		state = STATE_BLACK;
		// Sizes the actor to the dim region and centers the origin, so scaling and rotation pivot
		// on the star's middle; it fails if initTexture has not run.
		float w = blackStarTexReg.getRegionWidth();
		float h = blackStarTexReg.getRegionHeight();
		setWidth(w);
		setHeight(h);
		setOrigin(w / 2, h / 2);
	}
	
	public void setShineState(){
		state = STATE_SHINE;
		float w = shineStarTexReg.getRegionWidth();
		float h = shineStarTexReg.getRegionHeight();
		setWidth(w);
		setHeight(h);
		setOrigin(w / 2, h / 2);
	}

	@Override
	public void playerEnd() {
		// Invoked when the animation reaches its end, because initTexture registered this actor as
		// the end listener.
		setShineState();
	}
	
	public void update() {
		switch(type){
		case TYPE_ONE:
			// The STATE_BLACK check makes each star trigger only once; for example, with a
			// one-star threshold of 1000 and a score of 1200, the star starts flashing and the
			// star count becomes 1.
			if(state == STATE_BLACK && LevelMessage.getScore() >= LevelMessage.getOneStarScore()){
				setFlashState();
				LevelMessage.setStarNum(1);
			}
			break;
		case TYPE_TWO:
			if(state == STATE_BLACK && LevelMessage.getScore() >= LevelMessage.getTwoStarScore()){
				setFlashState();
				LevelMessage.setStarNum(2);
			}
			break;
		case TYPE_THREE:
			if(state == STATE_BLACK && LevelMessage.getScore() >= LevelMessage.getThreeStarScore()){
				setFlashState();
				LevelMessage.setStarNum(3);
			}
			break;
		}
	}

	public void setStateByGameEnd(){
		// A star that is still mid-animation when the game ends snaps to the lit texture; a dim
		// star stays dim.
		if(state == STATE_FLASH || state == STATE_SHINE){
			setShineState();
		} else {
			setBlackState();
		}
	}
}
