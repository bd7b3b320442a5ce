/*
 * A Box2D-backed coin prop that moves through three animation states (create, normal, destroy),
 * each shown by its own FlashPlayer. createNewProp builds a static circle body and plays the
 * create animation with the body inactive. When an animation ends, playerEnd either activates the
 * body and switches to normal, or, after destroy, frees the map position and removes the actor.
 * Contact callbacks from a type-101 lead fixture switch the coin to destroy and award score, and
 * the next act call removes the body and calls propEffect. initTextures must run before act, draw
 * or setState, because it builds all four players.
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

public class CoinPropActor extends SugerActor implements FlashListener {

	

	/**
	 * Both createBody overloads throw unless this is 2, and both build a circle.
	 */
	private static int physicsType = 2;
	
	private static final float cx = 0;
	private static final float cy = 0;
	
	public static final float radius = 0.31666666f;
	
	/**
	 * A zero density has no effect on motion here, since every body this class creates is static
	 * or kinematic.
	 */
	private static final float density = 0;
	private static final float friction = 0.3f;
	private static final float restitution = 0.9f;
	
	/**
	 * Base points for a scoring hit; addScore adds 30 per earlier hit of this prop type and then
	 * applies the level multiplier.
	 */
	public static final int score = 150;
	
	
	public static final int state_create = 1;
	public static final int state_normal = 2;
	public static final int state_destroy = 3;
	
	public static final int SOUND_PROP_CREATE = 1;
	public static final int SOUND_PROP_COLLISION = 2;
	
	public FlashPlayer createFlash;
	public FlashPlayer normalFlash;
	public FlashPlayer normalOuterFlash;
	public FlashPlayer destroyFlash;
	public int state;

	/**碰撞的记录*/
	public LongMap<Long> contactMap;
	
	private AudioUtil mAudioUtil;
	
	/**
	 * The flash players stay null until initTextures, so act and draw must not run before it.
	 */
	public CoinPropActor() {
		super();
		type = "prop_lightup_candy.png";
		state = state_normal;
		contactMap = new LongMap<Long>();
	}
	
	@Override
	public void act(float delta) {
		switch (state) {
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
			// Nulling body makes the removal and the three-coin effect happen once, while
			// destroyFlash keeps advancing on every later frame.
			if (body != null) {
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
	public void draw(Batch batch, float parentAlpha){
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		
		switch (state) {
		case state_create:
			createFlash.setalphaMultiplier(color.a * parentAlpha);
			createFlash.drawFlash(batch);
			break;
		case state_normal:
			// The outer glow is drawn first so that the inner coin appears on top of it.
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
	 * setState(state_create) replays createFlash and sizes the actor before the position is
	 * recomputed. The body stays inactive, so it collides with nothing until playerEnd activates
	 * it.
	 */
	public void createNewProp(World mWorld, float bX, float bY) {
		createBody(mWorld, bX, bY);
		initPosition();
		setState(state_create);
		updateXYR();
		updateFlashPosition();
		
		body.setActive(false);
		
		playSound(SOUND_PROP_CREATE);
	}


	public void propEffect() {
		getWorldGroup().toAddThreeCoin(position.x, position.y);
	}

	@Override
	public void processBeginContact(Fixture fixtureA, Fixture fixtureB,
			WorldManifold mWorldManifold) {
		// Only fixtureB is checked, so a lead contact is recognised only when the lead is
		// fixtureB.
		Object fuBody = fixtureB.getBody().getUserData();
		if(fuBody instanceof LeadActor){
			LeadFixtureUserData lfud = ((LeadFixtureUserData)fixtureB.getUserData());
			// Stores the start time for each lead fixture index, which processPostSolve compares
			// against.
			contactMap.put(lfud.getIndex(), System.currentTimeMillis());
			//粒子特效
			addContactFlashPosition(lfud, mWorldManifold);
			//声音
			playSound(SOUND_PROP_COLLISION);
		}
		
	}
	
	@Override
	public void processPreSolve(Contact contact) {
		
	}
	
	@Override
	public void processPostSolve(Fixture fixtureA, Fixture fixtureB,
			WorldManifold mWorldManifold, ContactImpulse impulse) {
		
		Object fuBody = fixtureB.getBody().getUserData();
		if(fuBody instanceof LeadActor){
			LeadFixtureUserData lfud = ((LeadFixtureUserData)fixtureB.getUserData());
			long startTime = contactMap.get(lfud.getIndex());
			// A normal coin is destroyed only after 500 ms of touching a type-101 fixture. For
			// example, a contact that starts at 1000 ms does nothing at 1400 ms and destroys the
			// coin at 1600 ms.
			if(state == state_normal && lfud.getType() == 101 && System.currentTimeMillis() - startTime >= 500){
				contactMap.put(lfud.getIndex(), System.currentTimeMillis());
				setState(state_destroy);
				addScore(lfud, (LeadActor)fuBody);
	        }
		}
		
	}
	
	@Override
	public void processEndContact(Fixture fixtureA, Fixture fixtureB,
	  WorldManifold mWorldManifold) {
		Object fuBody = fixtureB.getBody().getUserData();
		if(fuBody instanceof LeadActor){
			LeadFixtureUserData lfud = ((LeadFixtureUserData)fixtureB.getUserData());
			// Ending the contact destroys a normal coin hit by a type-101 fixture, however long
			// the contact lasted.
			contactMap.remove(lfud.getIndex());
			if(state == state_normal && lfud.getType() == 101){
				setState(state_destroy);
				addScore(lfud, (LeadActor)fuBody);
	        }
		}
	}

	@Override
	public void initTextures(GameScreenTextures gameScreenTextures) {
		long start = System.currentTimeMillis();
		
		createFlash = new FlashPlayer(Animation.getFanimation(R.drawable.coin_a), gameScreenTextures.mainAtlas, false, false);
		// All four players report to this actor, and playerEnd decides what to do from the current
		// state.
		createFlash.setEndListener(this);
		createFlash.play();
		
		normalFlash = new FlashPlayer(Animation.getFanimation(R.drawable.coin_b2), gameScreenTextures.mainAtlas, true, true);
		normalFlash.setEndListener(this);
		normalFlash.play();
		
		normalOuterFlash = new FlashPlayer(Animation.getFanimation(R.drawable.coin_b1), gameScreenTextures.mainAtlas, true, true);
		normalOuterFlash.setEndListener(this);
		normalOuterFlash.play();
		
		destroyFlash = new FlashPlayer(Animation.getFanimation(R.drawable.coin_c), gameScreenTextures.mainAtlas, false, false);
		destroyFlash.setEndListener(this);
		destroyFlash.play();
		
		System.out.println("single prop flash time == "+(System.currentTimeMillis() - start));
		
		// Leaves the actor sized and positioned for the normal animation.
		setState(state_normal);
	}
	
	/**
	 * A value other than the three states changes state but keeps the current flash and size.
	 */
	public void setState(int newState){
		state = newState;
		switch (state) {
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
	 * Restarts the player, matches the actor's size to it, centres the origin for rotation and
	 * realigns the players with the body.
	 */
	public void setFlash(FlashPlayer flash){
		flash.rePlay();
		setWidth(flash.getWidth());
		setHeight(flash.getHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		updateXYR();
		updateFlashPosition();
	}
	
	@Override
	public void createBody(World mWorld) {
		if(2 != physicsType){
			throw new GdxRuntimeException("shape error"); 
		}
		
		if(isMove){
			body = Box2DFactory.createCircle(mWorld,
					moveStPoint.x, moveStPoint.y,
					cx, cy, radius, degree, BodyDef.BodyType.KinematicBody,
					friction, restitution, density);
			body.setUserData(this);
			// Moves at a constant velocity equal to the displacement divided by moveTime. For
			// example, moving from (1,1) to (4,1) with moveTime 3 gives a velocity of (1,0).
			body.setLinearVelocity(
					(moveEndPoint.x - moveStPoint.x)/moveTime,
					(moveEndPoint.y - moveStPoint.y)/moveTime);
		}else{
			body = Box2DFactory.createCircle(mWorld,
					centerX, centerY,
					cx, cy, radius, degree, BodyDef.BodyType.StaticBody,
					friction, restitution, density);
			body.setUserData(this);
		}
		
		initPosition();
	}
	
	/**
	 * Always builds a static body at the given centre and does not call initPosition;
	 * createNewProp calls initPosition right after this.
	 */
	public void createBody(World mWorld, float bX, float bY) {
		if(2 != physicsType){
			throw new GdxRuntimeException("shape error"); 
		}
		
		centerX = bX;
		centerY = bY;
		
		body = Box2DFactory.createCircle(mWorld,
				centerX, centerY,
				cx, cy, radius, degree, BodyDef.BodyType.StaticBody,
				friction, restitution, density);
		body.setUserData(this);
		
	}

	@Override
	public void reset() {
		// Returns the coin to the normal state with all animations rewound and the actor's colour,
		// scale and actions cleared.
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
		switch (state) {
		case state_create:
			// This is the only place where a created coin's body becomes active.
			if(!body.isActive()){
				body.setActive(true);
			}
			setState(state_normal);
			break;
		case state_destroy:
			// The position is scaled by 30 here, the same factor addScore uses.
			PropPositionManager.free(position.x*30.0f, position.y*30.0f);
			getWorldGroup().removeSugerActor(this);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void updateFlashPosition() {
		switch (state) {
		case state_create:
			createFlash.setPosition(getX(), getY());
			break;
		case state_normal:
			normalFlash.setPosition(getX(), getY());
			// Centres the outer glow over the inner coin by shifting it by half the size
			// difference. For example, an 80-wide glow over a 60-wide coin moves left by 10.
			normalOuterFlash.setPosition(getX() - (normalOuterFlash.getWidth() - normalFlash.getWidth()) / 2,
					getY() - (normalOuterFlash.getHeight() - normalFlash.getHeight()) / 2);
			break;
		case state_destroy:
			destroyFlash.setPosition(getX(), getY());
			break;
		}
	}
	
	/**
	 * 增加分数
	 */
	public void addScore(LeadFixtureUserData lfud, LeadActor leadActor){
		if(lfud.getType() == 101){
			int contactNum = leadActor.getContactNum(type);
			// The count is read before it is incremented, so the first hit scores 150 × multiple.
			// With two earlier hits and a multiple of 2, the score is (150 + 60) × 2 = 420.
			int scorePlus = (score + contactNum * 30) * LevelMessage.getxMultiple();
			// The popup is drawn 10 units above the coin's scaled position.
			getWorldGroup().addScore(position.x*30.0f, position.y*30.0f + 10, scorePlus);
			leadActor.putContactNum(type, contactNum + 1);
			leadActor.totalScore += scorePlus;
			getWorldGroup().addLevelScore(scorePlus);
        }
	}
	
	@Override
	public void addTargetAction() {
		
	}

	@Override
	public void removeTargetAction() {
		
	}
	
	public void playSound(int soundType){
		// The AudioUtil is looked up lazily from the stage. While the actor has no stage, no sound
		// plays and the lookup is tried again on the next call.
		if(mAudioUtil == null){
			GameStage gameStage = (GameStage)getStage();
			if(gameStage != null){
				mAudioUtil = gameStage.getAudioUtil();
			}
		}
		
		if(mAudioUtil != null){
			if(soundType == SOUND_PROP_COLLISION){
				mAudioUtil.add(mAudioUtil.collision_prop);
			}else{
				mAudioUtil.add(mAudioUtil.prop_create);
			}
		}
	}
}
