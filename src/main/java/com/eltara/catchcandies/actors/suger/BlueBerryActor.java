/*
 * Runs the blueberry: a bouncy circular Box2D body that gives score and plays a flash animation
 * when the lead hits it. Contact callbacks share contactMap to handle one post-solve per 500 ms
 * for each lead fixture. Each handled hit from a type 101 fixture adds one to flashNum and
 * switches state to state_playflash. act then starts the flash, and playerEnd either replays it
 * for the next queued play or frees it and goes back to the texture. addScore works out the score
 * from the lead's hit count for this blueberry type.
 */
package com.eltara.catchcandies.actors.suger;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.LongMap;
import com.dalralio.frame.flash.FlashListener;
import com.dalralio.frame.flash.FlashPlayer;
import com.eltara.catchcandies.bodys.Box2DFactory;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.lead.LeadActor;
import com.eltara.catchcandies.lead.LeadFixtureUserData;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.world.LevelMessage;

public class BlueBerryActor extends SugerActor implements FlashListener {
	public static final int state_normal = 1;
	public static final int state_playflash = 2;
	/**
	 * Has no starting value, so init must run before the actor is drawn to set state_normal and
	 * the texture size.
	 */
	public int state;
	
	private static final float cx = 0.0f;
	private static final float cy = 0.0f;
	/**
	 * A circle 0.45 world units across its radius (13.5 pixels at 30 pixels per unit), centred at
	 * the local point (cx, cy).
	 */
	private static final float radius = 0.45f;
	private static int physicsType = 2;
	private static final float density = 0.0f;
	private static final float friction = 0.5f;
	/**
	 * Restitution 1 sends the lead back with its full normal speed.
	 */
	private static final float restitution = 1f;
	/**
	 * Base score of a hit, raised by 30 for each earlier hit the lead has counted for this type.
	 */
	public static final int score_one = 150;
	
	public LongMap<Long> contactMap = new LongMap<Long>();
	private FlashPlayer curFlash;
	// number of flash plays still queued
	private int flashNum;
	
	
	public FlashCache flashCache;
	
	private AudioUtil mAudioUtil;
	public void init() {
		state = state_normal;
		setTexReg();
		flashNum = 0;
	}
	
	@Override
	public void createBody(World mWorld) {
		if(!(2==physicsType)){
			throw new GdxRuntimeException("shape error");
		}
		if(isMove){
			body = Box2DFactory.createCircle(mWorld, moveStPoint.x, moveStPoint.y, cx, cy,radius, degree, BodyDef.BodyType.KinematicBody, friction, restitution, density);
			body.setUserData(this);
			body.setLinearVelocity((moveEndPoint.x-moveStPoint.x)/moveTime, (moveEndPoint.y-moveStPoint.y)/moveTime);
		}else{
			body = Box2DFactory.createCircle(mWorld, centerX, centerY, cx, cy,radius, degree, BodyDef.BodyType.StaticBody, friction, restitution, density);
			body.setUserData(this);
		}
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		switch (state) {
		case state_normal:
			super.draw(batch, parentAlpha);
			break;
		case state_playflash:
			if(curFlash!=null){
				curFlash.setalphaMultiplier(color.a*parentAlpha);
				curFlash.drawFlash(batch);
			}
			break;
		}
	}
	
	@Override
	public void act (float delta) {
		switch (state) {
		case state_normal:
			updateXYRPerFrame();
			break;
		case state_playflash:
			// When a flash is queued but no player is held, one queued play is taken off flashNum
			// and the flash starts; a held player just advances.
			if(curFlash==null){
				if(flashNum>0){
					flashNum--;
					setFlash();
				}
			}else{
				curFlash.updateRunTime(delta);
			}
			updateXYRPerFrame();
			updateFlashPositionPerFrame();
			break;
		}
	}
	
	@Override
	public void updateFlashPosition() {
		if( curFlash != null) {
			curFlash.setPosition(getX()-1.3f, getY()+0.7f);
		}
	}
	
	/**
	 * Only type 101 fixtures score. For example, with two earlier hits and a multiplier of 1 this
	 * gives (150 + 2*30)*1 = 210, and the hit count then becomes 3.
	 */
	public void addScore(LeadFixtureUserData data,LeadActor lead){
		if(data.getType()==101){
			int contactNum = lead.getContactNum(type);
			int getScore = (score_one + contactNum*30)*LevelMessage.getxMultiple();
			// The score popup appears at the body position turned into pixels, 20 pixels higher.
			getWorldGroup().addScore(position.x*30f, position.y*30f+20, getScore);
			lead.putContactNum(type, contactNum+1);
			lead.totalScore += getScore;
			getWorldGroup().addLevelScore(getScore);
		}
	
	}
	@Override
	public void initTextures(GameScreenTextures gameScreenTextures) {
		flashCache = gameScreenTextures.flashCache;
		texReg = gameScreenTextures.blueBerryTexReg;
	}
	
	/**
	 * Runs when a flash ends: if another play is queued, the same player starts over; otherwise it
	 * goes back to the cache and the texture is shown.
	 */
	@Override
	public void playerEnd() {
		if(flashNum>0){
			flashNum--;
			setFlash();
		}else{
			if( curFlash != null) {
				flashCache.freeBlueberryFlash(curFlash);
				curFlash = null;
			}
			state = state_normal;
			setTexReg();
		}
	}
	
	public void setTexReg(){
		setWidth(texReg.getRegionWidth());
		setHeight(texReg.getRegionHeight());
		setOrigin(getWidth()/2, getHeight()/2);
		updateXYR();
	}
	
	/**
	 * Sizes the actor to the flash and centres its origin before placing the player with
	 * updateFlashPosition.
	 */
	public void setFlash(){
		if( curFlash == null) {
			curFlash = flashCache.obtainBlueberryFlash();
		}
		curFlash.setEndListener(this);
		curFlash.rePlay();
		
		setWidth(curFlash.getWidth());
		setHeight(curFlash.getHeight());
		setOrigin(getWidth()/2, getHeight()/2);
		updateXYR();
		updateFlashPosition();
	}
	
	
	@Override
	public void processBeginContact(Fixture selfFixture,
			Fixture otherFixture, WorldManifold mWorldManifold) {
		Body body = otherFixture.getBody();
		Object other = body.getUserData();
		if(other instanceof LeadActor){
			LeadFixtureUserData data = (LeadFixtureUserData) otherFixture.getUserData();
			// Starts this fixture's 500 ms window and plays the blueberry sound once per new
			// contact.
			contactMap.put(data.getIndex(),System.currentTimeMillis());
			addContactFlashPosition(data,mWorldManifold);
			playSound();
		}
	}
	
	@Override
	public void processPreSolve(Contact contact) {
	}
	
	@Override
	public void processPostSolve(Fixture selfFixture,
			Fixture otherFixture, WorldManifold mWorldManifold,ContactImpulse impulse) {
		Body body = otherFixture.getBody();
		Object other = body.getUserData();
		if(other instanceof LeadActor){
			LeadFixtureUserData data = (LeadFixtureUserData) otherFixture.getUserData();
			// For example, if begin contact was at t=1000, a post-solve at 1300 is ignored, and
			// one at 1600 queues a flash, adds score and sets the timestamp to 1600.
			long szb = System.currentTimeMillis()-contactMap.get(data.getIndex());
			
			if(szb >= 500){
				contactMap.put(data.getIndex(),System.currentTimeMillis());
				addContactFlashPosition(data,mWorldManifold);
				if(data.getType()==101){
					flashNum++;
					// state is set directly, not through a method, so the flash is only picked up
					// by the next act call.
					state = state_playflash;
				}
				addScore(data, (LeadActor) other);
			}
		}		
	}
	
	@Override
	public void processEndContact(Fixture selfFixture, Fixture otherFixture,
			WorldManifold mWorldManifold) {
		Body body = otherFixture.getBody();
		Object other = body.getUserData();
		if(other instanceof LeadActor){
			LeadFixtureUserData data = (LeadFixtureUserData) otherFixture.getUserData();
			// End contact always removes the fixture's timestamp, and for type 101 it also queues
			// a flash and adds score.
			contactMap.remove(data.getIndex());
			if(data.getType()==101){
				flashNum++;
				state = state_playflash;
			}
			addScore(data, (LeadActor) other);
		}
	}
	
	
	@Override
	public void reset() {
		// Clears timestamps, actions, tint and scale and releases the flash; state and flashNum
		// are set back by init.
		contactMap.clear();
		clearActions();
		setColor(Color.WHITE);
		setScale(1f);
		if( curFlash != null) {
			flashCache.freeBlueberryFlash(curFlash);
			curFlash = null;
		}
	}
	
	@Override
	public void addTargetAction() {
	}
	
	@Override
	public void removeTargetAction() {
	}
	
	/**
	 * The stage's AudioUtil is looked up on first use and kept; without a stage no sound plays.
	 */
	public void playSound(){
		if(mAudioUtil==null){
			GameStage mGameStage = (GameStage) getStage();
			if(mGameStage!=null){
				mAudioUtil = mGameStage.getAudioUtil();
				mAudioUtil.add(mAudioUtil.blueberry);
			}
		}else{
			mAudioUtil.add(mAudioUtil.blueberry);
		}
	}
}
