/*
 * Wraps a FlashPlayer animation in a scene2d Actor so that an animation chosen by an integer type
 * code can be placed, rotated, faded and driven by the stage like any other actor. One of the
 * three initTexture overloads must run first. Each one picks the animation and atlas for the types
 * it knows, starts playback, registers this actor as the end listener, and sizes the actor to the
 * animation with its origin at the centre. After that, act advances the animation clock and draw
 * renders it with the actor's colour, position and rotation.
 */
package com.eltara.catchcandies.gamescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dalralio.frame.flash.Animation;
import com.dalralio.frame.flash.FlashListener;
import com.dalralio.frame.flash.FlashPlayer;
import com.eltara.catchcandies.R;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.textures.LevelScreenTextures;
import com.eltara.catchcandies.textures.PropTexture;

public class FlashPlayerActor extends Actor implements FlashListener{
	private FlashPlayer flash;
	private boolean cycleFlag = false;
	
	/**
	 * Type codes passed to the constructor; each initTexture overload recognises only some of
	 * them, so the code chosen must match the overload that is called.
	 */
	public static final int WIN = 1;
	public static final int FAIL = 2;
	public static final int EXIT_MONSTER= 3;
	public static final int TARGET_LIGHTUP_CANDY = 4;
	public static final int TARGET_FRUIT_IN_CANDY = 5;
	public static final int TARGET_LEAD_IN_GIRAFFE = 6;
	public static final int TARGET_LEAD_IN_CAT = 7;
	public static final int TARGET_LEAD_IN_DEER = 8;
	public static final int TARGET_LEAD_IN_BEAR = 9;
	public static final int TARGET_LEAD_IN_RABBIT = 10;
	public static final int TARGET_DESTROY_ITEM = 11;
	public static final int TARGET_SCORE = 12;
	public static final int BUY_PROP_MONSTER = 13;
	public static final int COMMING_SOON = 14;
	public static final int PLAY = 15;
	public static final int PROP_UNLOCK_MONSTER = 16;
	public static final int TEACH_CANNON_FIRE = 17;
	
	private int type;
	
	public FlashPlayerActor(int type){
		super();
		this.type = type;
	}
	
	/**
	 * Handles the info-atlas animations plus the cannon-fire lesson, which comes from the main
	 * atlas instead. flash is assigned only inside the switch and is used straight after it, so
	 * the type must be one listed here.
	 */
	public void initTexture(GameScreenTextures gameScreenTextures){
		switch(type){
		case WIN:
			flash = new FlashPlayer(Animation.getFanimation(R.drawable.victory_monster), gameScreenTextures.infoAtlas, true, true);
			break;
		case FAIL:
			flash = new FlashPlayer(Animation.getFanimation(R.drawable.faild_monster), gameScreenTextures.infoAtlas, true, true);
			break;
		case TARGET_LIGHTUP_CANDY:
			flash = new FlashPlayer(Animation.getFanimation(R.drawable.target_lightup), gameScreenTextures.infoAtlas, true, true);
			break;
		case TARGET_FRUIT_IN_CANDY:
			flash = new FlashPlayer(Animation.getFanimation(R.drawable.target_fruit), gameScreenTextures.infoAtlas, true, true);
			break;
		case TARGET_LEAD_IN_GIRAFFE:
			flash = new FlashPlayer(Animation.getFanimation(R.drawable.target_leadin_giraffe), gameScreenTextures.infoAtlas, true, true);
			break;
		case TARGET_LEAD_IN_CAT:
			flash = new FlashPlayer(Animation.getFanimation(R.drawable.target_leadin_cat), gameScreenTextures.infoAtlas, true, true);
			break;
		case TARGET_LEAD_IN_DEER:
			flash = new FlashPlayer(Animation.getFanimation(R.drawable.target_leadin_deer), gameScreenTextures.infoAtlas, true, true);
			break;
		case TARGET_LEAD_IN_BEAR:
			flash = new FlashPlayer(Animation.getFanimation(R.drawable.target_leadin_bear), gameScreenTextures.infoAtlas, true, true);
			break;
		case TARGET_LEAD_IN_RABBIT:
			flash = new FlashPlayer(Animation.getFanimation(R.drawable.target_leadin_rabbit), gameScreenTextures.infoAtlas, true, true);
			break;
		case TARGET_DESTROY_ITEM:
			flash = new FlashPlayer(Animation.getFanimation(R.drawable.target_destroy_item), gameScreenTextures.infoAtlas, true, true);
			break;
		case TARGET_SCORE:
			flash = new FlashPlayer(Animation.getFanimation(R.drawable.target_score), gameScreenTextures.infoAtlas, true, true);
			break;
		case TEACH_CANNON_FIRE:
			flash = new FlashPlayer(Animation.getFanimation(R.drawable.teach_cannon_fire), gameScreenTextures.mainAtlas, false, true);
			break;
		}
		// These steps follow the switch because the FlashPlayer exists only once a case has built
		// it; putting the origin at half size makes rotation pivot on the centre.
		flash.play();
		flash.setEndListener(this);
		float w = flash.getWidth();
		float h = flash.getHeight();
		setWidth(w);
		setHeight(h);
		setOriginX(w / 2.0f);
		setOriginY(h / 2.0f);
	}
	
	/**
	 * Same setup for the level screen, where only the coming-soon animation is known.
	 */
	public void initTexture(LevelScreenTextures levelScreenTextures){
		switch(type){
		case COMMING_SOON:
			flash = new FlashPlayer(Animation.getFanimation(R.drawable.coming_soon), levelScreenTextures.levelScreenAtlas, true, true);
			break;
		}
		flash.play();
		flash.setEndListener(this);
		float w = flash.getWidth();
		float h = flash.getHeight();
		setWidth(w);
		setHeight(h);
		setOriginX(w / 2.0f);
		setOriginY(h / 2.0f);
	}
	
	/**
	 * Same setup for the prop screen, where only the unlock animation is known.
	 */
	public void initTexture(PropTexture propTextures) {
		switch(type){
		case PROP_UNLOCK_MONSTER:
			flash = new FlashPlayer(Animation.getFanimation(R.drawable.prop_unlock_monster), propTextures.propAtlas, true, true);
			break;
		}
		flash.play();
		flash.setEndListener(this);
		float w = flash.getWidth();
		float h = flash.getHeight();
		setWidth(w);
		setHeight(h);
		setOriginX(w / 2.0f);
		setOriginY(h / 2.0f);
	}
	
	@Override
	public void act(float delta) {
		
		// Advances the animation by the frame time; without this call the animation stays on its
		// current frame.
		flash.updateRunTime(delta);
		super.act(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		// Combines the actor's alpha with the parent's (for example 0.5 × 0.8 = 0.4) and hands it
		// to the animation as its alpha multiplier, so fades on the actor or its group reach the
		// animation.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// The animation position is copied from the actor on every draw, so moves made through
		// actions are followed.
		flash.setPosition(getX(), getY());
		flash.setalphaMultiplier(batch.getColor().a);
		flash.drawFlashRotation(batch, getOriginX(), getOriginY(), getRotation());
	}
	
	/**
	 * Keeps the animation and actor coordinates equal; (x, y) is the lower-left corner.
	 */
	public void setFlashPosition(float x, float y) {
		flash.setPosition(x, y);
		setX(x);
		setY(y);
	}
	
	/**
	 * Centres on (cx, cy) using the animation size, so initTexture must have run: a 200×100
	 * animation centred at (400, 300) gets its corner at (300, 250).
	 */
	public void setFlashCXY(float cx,float cy){
		float x = cx - flash.getWidth()/2.0f;
		float y = cy - flash.getHeight()/2.0f;
		flash.setPosition(x, y);
		setX(x);
		setY(y);
	}
	
	@Override
	public void playerEnd() {
		cycleFlag = false;
	}
	
	/**
	 * pause, rePlay and stop are passed straight to the animation and also need initTexture to
	 * have run.
	 */
	public void setPause() {
		flash.pause();
	}
	
	public void setReplay() {
		flash.rePlay();
	}
	
	public void setStop() {
		flash.stop();
	}
}
