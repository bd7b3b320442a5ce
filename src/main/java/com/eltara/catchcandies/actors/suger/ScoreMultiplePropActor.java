/*
 * A collectible score prop whose behaviour is driven by `state`, and which plays one of three
 * animations. The create animation runs once. The normal animation is an inner and an outer layer
 * drawn together. The destroy animation runs when the prop is consumed. Contact callbacks from a
 * lead actor's fixtures award score on begin contact. They switch to destroy on end contact, or
 * after 500 ms of continuous contact, but only for fixtures whose type is 101. In destroy, `act`
 * removes the physics body once and fires the multiplier effect. `playerEnd`, the end listener of
 * every flash, then frees the position and removes the actor. `initTextures` must run before
 * `setState`, `act` or `draw`, because all three read the flash players.
 */
package com.eltara.catchcandies.actors.suger;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.LongMap;
import com.dalralio.frame.flash.Animation;
import com.dalralio.frame.flash.FlashListener;
import com.dalralio.frame.flash.FlashPlayer;
import com.eltara.catchcandies.R;
import com.eltara.catchcandies.bodys.Box2DFactory;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.lead.LeadActor;
import com.eltara.catchcandies.lead.LeadFixtureUserData;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.world.LevelMessage;
import com.eltara.catchcandies.world.PropPositionManager;

public class ScoreMultiplePropActor extends SugerActor implements FlashListener{
	
	public static final int state_create = 1;
	public static final int state_normal = 2;
	public static final int state_destroy = 3;
	
	public static final int score = 150;
	
	/**
	 * Holds one of the `state_*` constants. It starts as `state_normal` here, but `createNewProp`
	 * switches it to `state_create`.
	 */
	public int state;
	
	public FlashPlayer createFlash;
	public FlashPlayer normalFlash;
	public FlashPlayer normalOuterFlash;
	public FlashPlayer destroyFlash;
	
	
	public static final int SOUND_PROP_CREATE = 1;
	public static final int SOUND_PROP_COLLISION = 2;
	

	/**
	 * Maps a lead fixture index to the time its contact began, in milliseconds. `processPostSolve`
	 * measures contact duration from it, and `processEndContact` drops the entry.
	 */
	public LongMap<Long> contactMap;
	
	private static final float cx=0;
	private static final float cy=0;
	public static final float radius=0.31666666f;
	private static final float density=0.0f;
	private static final float friction=0.3f;
	private static final float restitution=0.9f;
	/**
	 * Only the value 2, meaning a circle body, is handled by either `createBody`; any other value
	 * throws.
	 */
	private static int physicsType = 2;
	
	public ScoreMultiplePropActor(){
		type = "prop_score_multiple.png";
		state = state_normal;
		contactMap = new LongMap<Long>();
	}

	@Override
	public void act(float delta) {
		switch(state){
		case state_create:
			createFlash.updateRunTime(delta);
			break;
		case state_normal:
			updateXYRPerFrame();
			updateFlashPositionPerFrame();
			normalFlash.updateRunTime(delta);
			normalOuterFlash.updateRunTime(delta);
			break;
		case state_destroy:
			// The body is non-null only on the first destroy frame, so the body removal and the
			// `propEffect` call happen once.
			if(body != null){
				getWorldGroup().removeSugerBody(this);
				body = null;
				propEffect();
			}
			destroyFlash.updateRunTime(delta);
			break;
		}
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		switch(state){
		case state_create:
			createFlash.setalphaMultiplier(color.a * parentAlpha);
			createFlash.drawFlash(batch);
			break;
		case state_normal:
			// The outer layer is drawn first so the inner layer appears on top of it.
			normalOuterFlash.setalphaMultiplier(color.a * parentAlpha);
			normalOuterFlash.drawFlash(batch);
			normalFlash.setalphaMultiplier(color.a * parentAlpha);
			normalFlash.drawFlash(batch);
			break;
		case state_destroy:
			destroyFlash.setalphaMultiplier(color.a * parentAlpha);
			destroyFlash.drawFlash(batch);
			break;
		}
	}
	
	
	/**
	 * The body is created inactive so nothing can collide with it while the create animation
	 * plays. `playerEnd` activates it when that animation ends.
	 */
	public void createNewProp(World mWorld , float bX, float bY){
		createBody(mWorld , bX, bY);
		initPosition();
		setState(state_create);
		updateXYR();
		updateFlashPosition();
		body.setActive(false);
		
		playSound(SOUND_PROP_CREATE);
	}
	
	public void propEffect(){
		// Position is scaled by 30 before it is handed to the world group.
		getWorldGroup().createXMultipleImage(position.x*30.0f, position.y*30.0f);
	}
	
	@Override
	public void processBeginContact(Fixture fixtureA, Fixture fixtureB,
			WorldManifold mWorldManifold) {
		Object user = fixtureB.getBody().getUserData();
		if(user instanceof LeadActor){
			LeadFixtureUserData leadFixtureUserData = (LeadFixtureUserData)fixtureB.getUserData();
			contactMap.put(leadFixtureUserData.getIndex(), System.currentTimeMillis());
			
			addContactFlashPosition(leadFixtureUserData,mWorldManifold);
			addScore(leadFixtureUserData,(LeadActor)user);
			playSound(SOUND_PROP_COLLISION);
		}
	}

	@Override
	public void processPreSolve(Contact contact) {
		
	}

	@Override
	public void processPostSolve(Fixture fixtureA, Fixture fixtureB,
			WorldManifold mWorldManifold, ContactImpulse impulse) {
		Object user = fixtureB.getBody().getUserData();
		if(user instanceof LeadActor){
			LeadFixtureUserData leadFixtureUserData = (LeadFixtureUserData)fixtureB.getUserData();
			// The timestamp was stored by `processBeginContact`. For example, with a begin at 1000
			// ms, a post-solve at 1400 ms does nothing, while one at 1500 ms triggers destroy and
			// re-stamps the entry.
			long time = contactMap.get(leadFixtureUserData.getIndex());
			if(state==state_normal && leadFixtureUserData.getType() == 101){
				if((System.currentTimeMillis()-time)>=500){
					contactMap.put(leadFixtureUserData.getIndex(), System.currentTimeMillis());
					setState(state_destroy);
				}
			}
		}
	}

	@Override
	public void processEndContact(Fixture fixtureA, Fixture fixtureB,
			WorldManifold mWorldManifold) {
		Object user = fixtureB.getBody().getUserData();
		if(user instanceof LeadActor){
			LeadFixtureUserData leadFixtureUserData = (LeadFixtureUserData)fixtureB.getUserData();
			// Leaving contact in the normal state also consumes the prop, so a touch shorter than
			// 500 ms still destroys it.
			contactMap.remove(leadFixtureUserData.getIndex());
			if(state==state_normal && leadFixtureUserData.getType() == 101){
				setState(state_destroy);
			}
		}
	}

	@Override
	public void initTextures(GameScreenTextures gameScreenTextures) {
		// All four players register this actor as end listener, but `playerEnd` acts only for the
		// create and destroy states. It ignores the end of the normal ones.
		createFlash = new FlashPlayer(Animation.getFanimation(R.drawable.score_a), gameScreenTextures.mainAtlas, false, false);
		createFlash.setEndListener(this);
		createFlash.play();
		
		normalFlash = new FlashPlayer(Animation.getFanimation(R.drawable.score_b2), gameScreenTextures.mainAtlas, true, true);
		normalFlash.setEndListener(this);
		normalFlash.play();
		
		normalOuterFlash = new FlashPlayer(Animation.getFanimation(R.drawable.score_b1), gameScreenTextures.mainAtlas, true, true);
		normalOuterFlash.setEndListener(this);
		normalOuterFlash.play();
		
		destroyFlash = new FlashPlayer(Animation.getFanimation(R.drawable.score_c), gameScreenTextures.mainAtlas, false, false);
		destroyFlash.setEndListener(this);
		destroyFlash.play();
		
		// Sizes the actor to the normal flash. This is what requires the flash players to exist
		// before any `setState` call.
		setState(state_normal);
	}
	
	public void setState(int mState){
		state = mState;
		switch(state){
		case state_create:
			setFlash(createFlash);
			break;
		case state_normal:
			setFlash(normalFlash);
			break;
		case state_destroy:
			setFlash(destroyFlash);
			break;
		}
	}
	
	/**
	 * Resizes the actor to the given flash, re-centres the origin, and re-derives position and
	 * flash placement. This keeps the drawing centred on the body when animation sizes differ.
	 */
	public void setFlash(FlashPlayer flash){
		setWidth(flash.getWidth());
		setHeight(flash.getHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		updateXYR();
		updateFlashPosition();
	}


	@Override
	public void createBody(World mWorld) {
		if(2 == physicsType){
			if(isMove){
				// A moving prop starts at `moveStPoint` with a velocity that covers the path in
				// `moveTime` seconds. For example, start (0,0), end (4,2) and `moveTime` 2 give a
				// velocity of (2,1).
				body = Box2DFactory.createCircle(mWorld, 
						moveStPoint.x, moveStPoint.y,
						cx, cy,radius,degree ,
						BodyDef.BodyType.KinematicBody,
						friction, restitution, 
						density);
				body.setUserData(this);
				body.setLinearVelocity((moveEndPoint.x - moveStPoint.x)/moveTime, 
						(moveEndPoint.y - moveStPoint.y)/moveTime);
			}else{
				body = Box2DFactory.createCircle(mWorld, 
						centerX, centerY,
						cx, cy,radius,degree,
						BodyDef.BodyType.StaticBody,
						friction, restitution,
						density);
				body.setUserData(this);
			}
		}else{
			throw new GdxRuntimeException("shape error");
		}
	}

	/**
	 * Places a static circle at the given point and records it as the centre. `createNewProp` uses
	 * this for props spawned at runtime.
	 */
	public void createBody(World mWorld , float bX, float bY){
		if(2 == physicsType){
			centerX = bX;
			centerY = bY;
			body = Box2DFactory.createCircle(mWorld, 
					centerX, centerY,
					cx, cy,radius,degree,
					BodyDef.BodyType.StaticBody,
					friction, restitution,
					density);
			body.setUserData(this);
		}else{
			throw new GdxRuntimeException("shape error");
		}
	}
	
	@Override
	public void reset() {
		contactMap.clear();
		setState(state_normal);
		createFlash.rePlay();
		normalFlash.rePlay();
		normalOuterFlash.rePlay();
		destroyFlash.rePlay();
		clearActions();
		setColor(Color.WHITE);
		setScale(1);
	}


	@Override
	public void playerEnd() {
		switch(state){
		case state_create:
			// Reached when the create animation ends. It enables the body disabled in
			// `createNewProp` so the prop can now be hit.
			if(!body.isActive()){
				body.setActive(true);
			}
			setState(state_normal);
			break;
		case state_normal:
			break;
		case state_destroy:
			// Releases the spawn slot at the scaled position so another prop can use it, then
			// takes this actor out of the world.
			PropPositionManager.free(position.x*30.0f, position.y*30.0f);
			getWorldGroup().removeSugerActor(this);
			break;
		}
		
	}

	@Override
	public void updateFlashPositionPerFrame() {
		// Only moving kinematic bodies change position each frame, so static props skip the flash
		// repositioning.
		if(isMove && body.getType() == BodyDef.BodyType.KinematicBody){
			updateFlashPosition();
		}
	}

	@Override
	public void updateFlashPosition() {
		switch(state){
		case state_create:
			createFlash.setPosition(getX()-1, getY()+1);
			break;
		case state_normal:
			normalFlash.setPosition(getX(), getY());
			// Centres the outer layer on the inner one by shifting it by half the size difference.
			// For example, an outer width of 100 and an inner width of 60 give x − 20.
			normalOuterFlash.setPosition(getX()-(normalOuterFlash.getWidth()-normalFlash.getWidth())/2f, getY()-(normalOuterFlash.getHeight()-normalFlash.getHeight())/2f);
			break;
		case state_destroy:
			destroyFlash.setPosition(getX(), getY());
			break;
		}
	}

	public void addScore(LeadFixtureUserData leadFixtureUserData,LeadActor leadActor){
		// Only fixtures of type 101 score. The bonus grows by 30 for each earlier contact this
		// lead actor made with this `type`, and is then multiplied. For example, 2 earlier
		// contacts and a multiple of 2 give (150 + 60) × 2 = 420.
		if(leadFixtureUserData.getType() == 101){
			int num = leadActor.getContactNum(type);
			int _score = score + num*30;
			_score *= LevelMessage.getxMultiple();
			getWorldGroup().addScore(position.x*30.0f, position.y*30.0f+10,_score);
			leadActor.putContactNum(type,num+1);
			leadActor.totalScore += _score;
			getWorldGroup().addLevelScore(_score);
		}
	}
	
	@Override
	public void addTargetAction() {
		
	}


	@Override
	public void removeTargetAction() {
		
	}
	
	public void playSound(int types) {
		// The audio helper is fetched lazily from the stage. Before the actor is on a stage, no
		// sound plays.
		if(mAudioUtil == null) {
			GameStage stage = (GameStage) getStage();
			if(stage != null) {
				mAudioUtil = stage.getAudioUtil();
			}
		}
		
		//sound
		if(mAudioUtil != null) {
			if(types == SOUND_PROP_COLLISION) {
				mAudioUtil.add(mAudioUtil.collision_prop);
			} else {
				mAudioUtil.add(mAudioUtil.prop_create);
			}
		}
	}
	
	private AudioUtil mAudioUtil;
	
}
