/*
 * Runs the bent bamboo obstacle: a four-vertex Box2D polygon that stays in place or slides at
 * constant speed, and plays a flash animation when the lead touches it. createBody builds the
 * physics body, and act and draw follow the current state. State changes come from the contact
 * callbacks (processBeginContact, processPostSolve, processEndContact) and from playerEnd.
 * contactMap links those callbacks per lead fixture: begin contact adds a timestamp, post-solve
 * checks and refreshes it, and end contact removes it. The flash is obtained from flashCache in
 * setFlash and handed back in freeFlash, so reset and playerEnd must run freeFlash to release it.
 */
package com.eltara.catchcandies.actors.suger;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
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

import java.util.ArrayList;

public class BambooBendActor extends SugerActor implements FlashListener {
	/**
	 * state chooses what draw and act do: state_normal shows the texture region and
	 * state_playflash shows the flash animation.
	 */
	public static final int state_normal = 1;
	public static final int state_playflash = 2;
	public int state = state_normal;
	
	/**
	 * createBody throws for any value other than 1, because vecList only describes a polygon.
	 */
	private static int physicsType = 1;
	private static final float density = 0.0f;
	private static final float friction = 0.3f;
	private static final float restitution = 0.6f;
	/**
	 * Vertices are in body-local coordinates, and scaling by 1/30 turns pixels into world units;
	 * for example (11.6, -14.4) becomes about (0.387, -0.48).
	 */
	private static final ArrayList<Vector2> vecList = new ArrayList<Vector2>();
	static{
		// polygon outline in pixels, converted to world units
		vecList.add(new Vector2(-7.95f,17.20f).scl(1f / 30f));
		vecList.add(new Vector2(0.75f,-19.9f).scl(1f / 30f));
		vecList.add(new Vector2(11.6f,-14.4f).scl(1f / 30f));
		vecList.add(new Vector2(4.35f,17.20f).scl(1f / 30f));
	}
	/**
	 * Maps a lead fixture index to the System.currentTimeMillis() of the last contact handled for
	 * that fixture.
	 */
	public LongMap<Long> contactMap = new LongMap<Long>();
	private FlashPlayer alphaFlash;
	private FlashCache flashCache;
	
	private AudioUtil mAudioUtil;
	public void init() {
		setState(state_normal);
	}
	
	@Override
	public void createBody(World mWorld) {
		if(!(1==physicsType)){
			throw new GdxRuntimeException("shape error");
		}
		// A moving body is kinematic and starts at moveStPoint, with a velocity that covers the
		// path in moveTime; for example, from (2,3) to (8,3) with moveTime 3 gives (2,0) per
		// second.
		if(isMove){
			body = Box2DFactory.createPolygon(mWorld, moveStPoint.x, moveStPoint.y, vecList, degree, BodyDef.BodyType.KinematicBody, friction, restitution, density);
			body.setUserData(this);
			body.setLinearVelocity((moveEndPoint.x-moveStPoint.x)/moveTime, (moveEndPoint.y-moveStPoint.y)/moveTime);
		}else{
			body = Box2DFactory.createPolygon(mWorld, centerX, centerY, vecList, degree, BodyDef.BodyType.StaticBody, friction, restitution, density);
			body.setUserData(this);
		}
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		// The batch tint multiplies the actor's alpha by the parent's alpha, so fading the actor
		// or its group fades the texture and the flash alike.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		switch (state) {
		case state_normal:
			super.draw(batch, parentAlpha);
			break;
		case state_playflash:
				if( alphaFlash != null) {
				alphaFlash .setalphaMultiplier(color.a*parentAlpha);
				// The flash turns about its centre by the body angle, which is converted from
				// radians to degrees for drawing.
				alphaFlash.drawFlashRotation(batch, getWidth()/2, getHeight()/2, radians*MathUtils.radiansToDegrees);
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
			if(alphaFlash!=null)
				alphaFlash.updateRunTime(delta);
			updateXYRPerFrame();
			updateFlashPositionPerFrame();
			break;
		}
	}
	
	/**
	 * Besides storing the state, this resizes the actor to what is now shown (texture region or
	 * flash) and keeps the origin centred, so rotation stays about the middle.
	 */
	public void setState(int s){
		state = s;
		
		switch (state) {
		case state_normal:
			setTexReg();
			break;
		case state_playflash:
			setFlash();
			break;
		}
	}
	
	public void setTexReg(){
		setWidth(texReg.getRegionWidth());
		setHeight(texReg.getRegionHeight());
		setOrigin(getWidth()/2, getHeight()/2);
		updateXYR();
	}
	
	
	/**
	 * Keeps a flash it already holds, or else takes one from flashCache; registering this actor as
	 * end listener makes playerEnd run when playback finishes.
	 */
	public void setFlash(){
		if(alphaFlash==null){
			alphaFlash = flashCache.obtainBamboobendAlphFlash();
		}
		alphaFlash.setEndListener(this);
		alphaFlash.rePlay();
		
		setWidth(alphaFlash.getWidth());
		setHeight(alphaFlash.getHeight());
		setOrigin(getWidth()/2, getHeight()/2);
		updateXYR();
		updateFlashPosition();
	}
	@Override
	public void updateFlashPosition() {
		if( alphaFlash != null) {
			alphaFlash.setPosition(getX(), getY());
		}
	}
	
	@Override
	public void initTextures(GameScreenTextures gameScreenTextures) {
		flashCache = gameScreenTextures.flashCache;
		texReg = gameScreenTextures.bambooBendTexReg;
	}
	
	@Override
	public void processBeginContact(Fixture selfFixture,
			Fixture otherFixture, WorldManifold mWorldManifold) {
		// Only bodies whose user data is a LeadActor count, and their fixture user data is cast to
		// LeadFixtureUserData.
		Body body = otherFixture.getBody();
		Object other = body.getUserData();
		if(other instanceof LeadActor){
			LeadFixtureUserData data = (LeadFixtureUserData) otherFixture.getUserData();
			// A new touch records its time, marks the flash spot and plays the bamboo sound, once
			// per begin contact.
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
			// Throttles the repeated post-solve calls: if begin contact was at t=1000, a call at
			// 1200 is ignored, and one at 1500 is handled and moves the timestamp to 1500.
			long szb = System.currentTimeMillis()-contactMap.get(data.getIndex());
			
			if(szb>=500){
				contactMap.put(data.getIndex(),System.currentTimeMillis());
				addContactFlashPosition(data,mWorldManifold);
				// Only fixtures of type 101 start the flash, and only from state_normal, so a
				// flash that is already playing is not restarted.
				if(data.getType()==101 && state == state_normal)setState(state_playflash);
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
			contactMap.remove(data.getIndex());
			if(data.getType()==101 && state == state_normal)setState(state_playflash);
		}
	}
	
	
	@Override
	public void reset() {
		// setState(state_normal) runs first to restore the texture size, and the flash is released
		// after it.
		setState(state_normal);
		contactMap.clear();
		setColor(Color.WHITE);
		setScale(1f);
		freeFlash();
	}
	
	@Override
	public void addTargetAction() {
	}
	
	@Override
	public void removeTargetAction() {
	}
	
	@Override
	public void playerEnd() {
		setState(state_normal);
		freeFlash();
	}
	
	/**
	 * Clearing the field makes the next setFlash take a new player from flashCache.
	 */
	public void freeFlash(){
		if( alphaFlash != null) {
			flashCache.freeBamboobendAlphFlash(alphaFlash);
			alphaFlash = null;
		}
	}
	
	/**
	 * AudioUtil is fetched from the GameStage on the first sound; while the actor has no stage,
	 * nothing plays and the lookup is tried again next time.
	 */
	public void playSound(){
		if(mAudioUtil==null){
			GameStage mGameStage = (GameStage) getStage();
			if(mGameStage!=null){
				mAudioUtil = mGameStage.getAudioUtil();
				mAudioUtil.add(mAudioUtil.bamboo);
			}
		}else{
			mAudioUtil.add(mAudioUtil.bamboo);
		}
	}
}
