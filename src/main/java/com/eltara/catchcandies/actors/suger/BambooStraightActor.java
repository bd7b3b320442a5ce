/*
 * Runs the straight bamboo obstacle: a rectangular Box2D body, static or moving at constant speed,
 * that bounces the lead and switches from its texture to a flash animation after some contacts.
 * createBody makes the body; act and draw then follow state, which setState changes together with
 * the actor's size. The contact callbacks share contactMap, keyed by lead fixture index, to limit
 * post-solve handling to one pass per 500 ms for each fixture. The flash player comes from
 * flashCache in setFlash and goes back through freeFlash, which playerEnd and reset call.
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

public class BambooStraightActor extends SugerActor implements FlashListener {
	public static final int state_normal = 1;
	/**
	 * In state_playflash the texture is hidden and only the flash player is drawn and advanced.
	 */
	public static final int state_playflash = 2;
	public int state = state_normal;
	
	/**
	 * Must stay 1: createBody only builds the polygon shape and throws otherwise.
	 */
	private static int physicsType = 1;
	private static final float density = 0.0f;
	private static final float friction = 0.3f;
	private static final float restitution = 0.6f;
	/**
	 * A box 13 by 52 pixels centred on the body, which is about 0.217 by 0.867 world units after
	 * dividing by 30.
	 */
	private static final ArrayList<Vector2> vecList = new ArrayList<Vector2>();
	static{
		// polygon outline in pixels, converted to world units
		vecList.add(new Vector2(6.5f,26f).scl(1f / 30f));
		vecList.add(new Vector2(-6.5f,26f).scl(1f / 30f));
		vecList.add(new Vector2(-6.5f,-26f).scl(1f / 30f));
		vecList.add(new Vector2(6.5f,-26f).scl(1f / 30f));
	}
	/**
	 * The value is the millisecond time of the last contact handled for a lead fixture index.
	 * Begin contact sets it, post-solve refreshes it and end contact removes it.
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
		if(isMove){
			body = Box2DFactory.createPolygon(mWorld, moveStPoint.x, moveStPoint.y, vecList, degree, BodyDef.BodyType.KinematicBody, friction, restitution, density);
			body.setUserData(this);
			// Velocity is the path divided by moveTime, so the body reaches moveEndPoint after
			// moveTime seconds.
			body.setLinearVelocity((moveEndPoint.x-moveStPoint.x)/moveTime, (moveEndPoint.y-moveStPoint.y)/moveTime);
		}else{
			body = Box2DFactory.createPolygon(mWorld, centerX, centerY, vecList, degree, BodyDef.BodyType.StaticBody, friction, restitution, density);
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
				if( alphaFlash != null) {
				alphaFlash .setalphaMultiplier(color.a*parentAlpha);
				// The flash is drawn turned by the body angle about half the actor's width and
				// height.
				alphaFlash .drawFlashRotation(batch, getWidth()/2, getHeight()/2, radians*MathUtils.radiansToDegrees);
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
			// The flash clock moves only while a player is held, but the actor still follows the
			// body each frame.
			if(alphaFlash!=null)
				alphaFlash.updateRunTime(delta);
			updateXYRPerFrame();
			updateFlashPositionPerFrame();
			break;
		}
	}
	
	/**
	 * Changing state also resizes the actor to the new visual and re-centres the origin.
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
	 * A flash already held is replayed from the start instead of taking a new one from the cache.
	 */
	public void setFlash(){
		if(alphaFlash==null){
			alphaFlash = flashCache.obtainBambooStraightAlphFlash();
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
	public void updateFlashPosition(){
		if( alphaFlash != null) {
			// Offsets the flash by (0.5, 1.2) from the actor position to line it up with the
			// bamboo.
			alphaFlash.setPosition(getX()+0.5f, getY()+1.2f);
		}
	}
	
	@Override
	public void initTextures(GameScreenTextures gameScreenTextures) {
		flashCache = gameScreenTextures.flashCache;
		texReg = gameScreenTextures.bambooStraightTexReg;
	}
	
	@Override
	public void processBeginContact(Fixture selfFixture,
			Fixture otherFixture, WorldManifold mWorldManifold) {
		Body body = otherFixture.getBody();
		Object other = body.getUserData();
		if(other instanceof LeadActor){
			LeadFixtureUserData data = (LeadFixtureUserData) otherFixture.getUserData();
			// Starts the 500 ms window for this fixture and plays the sound once per new contact.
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
			// Time since this fixture's last handled contact; callbacks within 500 ms of it do
			// nothing.
			long szb = System.currentTimeMillis()-contactMap.get(data.getIndex());
			
			if(szb>=500){
				contactMap.put(data.getIndex(),System.currentTimeMillis());
				addContactFlashPosition(data,mWorldManifold);
				// The type check and the state_normal check make only a type 101 fixture start the
				// flash, and never in the middle of one.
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
			// Dropping the entry lets the next touch by the same fixture start fresh at begin
			// contact.
			contactMap.remove(data.getIndex());
			if(data.getType()==101 && state == state_normal)setState(state_playflash);
		}
	}
	
	
	@Override
	public void reset() {
		// Goes back to the texture first, then clears the timestamps and appearance and returns
		// the flash.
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
	
	public void freeFlash(){
		if( alphaFlash != null) {
			// The same cache that handed out the player in setFlash takes it back, and the field
			// is cleared.
			flashCache.freeBambooStraightAlphFlash(alphaFlash);
			alphaFlash = null;
		}
	}
	
	public void playSound(){
		// The stage's AudioUtil is cached on first use, and no sound plays while the actor is off
		// the stage.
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
