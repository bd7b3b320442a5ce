/*
 * A circular physics candy moves through sleep, awake and fired states with animations and reacts
 * when lead fixtures touch it. createBody builds a Box2D circle, kinematic with a constant
 * velocity when moving and static otherwise. The contact callbacks read the touching fixture's
 * type and change state. Each change returns the current pooled FlashPlayer to the FlashCache, and
 * setFlash then takes the animation for the new state. When an animation ends, playerEnd moves a
 * transitional state into its resting state, and the sleep and fired states are drawn as static
 * textures.
 */
package com.eltara.catchcandies.actors.suger;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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

/**
 * 仙人掌
 * 当受到攻击时就会变身
 */
public class CactusActor extends SugerActor implements FlashListener{
	/************************************body shape*****************************************/
	private static final float cx = 0.0f;
	private static final float cy = 0.0f;
	private static final float density = 0f;
	private static final float friction = 0.3f;
	private static final float radius = 0.4f;
	private static final float restitution = 0.8f;
	/**
	 * Only the value 2, a circle, is supported; createBody throws for anything else.
	 */
	private static int physicsType = 2;
	/****************************************************************************************/
	
	public static final int state_awake = 1; //苏醒模式
	public static final int state_awake_to_sleep = 2; //由苏醒变成沉睡模式
	public static final int state_sleep = 3; //沉睡模式
	public static final int state_sleep_to_awake = 4; //由沉睡变成苏醒模式
	public static final int state_to_fired = 5;//由非攻击模式变成攻击模式
	public static final int state_fired = 6;//攻击模式
	
	/**
	 * Seconds spent idle in the awake state; once it reaches 5, act starts running the awake
	 * animation.
	 */
	public float awakeTime; //非攻击模式下醒来的时间段
	public boolean playAwakeFlash; //是否播放非攻击模式下的动画
	
	/**
	 * One of the state_* constants. It chooses what draw and act render and which free method
	 * gives curFlash back to the pool.
	 */
	private int state; //状态 
	/**
	 * Holds at most one pooled animation. setFlash only obtains one when this is null, so the
	 * current one must be freed with the free method for its state first.
	 */
	private FlashPlayer curFlash; 
	private FlashCache flashCache;
	private TextureRegion sleepTexReg;
	private TextureRegion firedTexReg;
	private AudioUtil mAudioUtil;
	
	/**
	 * Maps a lead fixture index to the millisecond time of its last reaction. Begin contact fills
	 * it, end contact removes the entry and reset clears it.
	 */
	public LongMap<Long> contactMap = new LongMap<Long>();
	
	public CactusActor() {
		
	}
	
	/**
	 * Call this after initTextures, because setFlash reads flashCache.
	 */
	public void init(){
		state = state_awake;
		setFlash();
		playAwakeFlash = false;
		awakeTime = 0;
	}
	
	@Override
	public void createBody(World mWorld) {
		if(2 == physicsType){
			if(isMove){
				body = Box2DFactory.createCircle(mWorld, moveStPoint.x, moveStPoint.y, cx, cy, radius, degree, 
						BodyDef.BodyType.KinematicBody, friction, restitution, density);
				body.setUserData(this);
				// Velocity is distance over moveTime, so moving from (0,0) to (4,2) with moveTime
				// 2 gives (2,1), and the body reaches the end point after moveTime.
				float velocityX = (moveEndPoint.x - moveStPoint.x) / moveTime;
				float velocityY = (moveEndPoint.y - moveStPoint.y) / moveTime;
				body.setLinearVelocity(velocityX, velocityY);
			}else{
				body = Box2DFactory.createCircle(mWorld, centerX , centerY, cx, cy, radius, degree, 
						BodyDef.BodyType.StaticBody, friction, restitution, density);
				body.setUserData(this);
			}
		}else{
			throw new GdxRuntimeException("shape error");
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		switch (state) {
		case state_awake:
			if(curFlash != null){
				curFlash.setalphaMultiplier(c.a * parentAlpha);
				// Before the 5 second wait ends, the first frame is drawn with the actor's
				// rotation instead of the running animation.
				if(playAwakeFlash){
					curFlash.drawFlash(batch);
				}else{
					curFlash.drawFlashRotation(batch, getOriginX(), getOriginY(), getRotation(), true);
				}
			}
			break;
		case state_awake_to_sleep:
			if(curFlash != null){
				curFlash.setalphaMultiplier(c.a * parentAlpha);
				curFlash.drawFlash(batch);
			}
			break;
		case state_sleep:
			super.draw(batch, parentAlpha);
			break;
		case state_sleep_to_awake:
			if(curFlash != null){
				curFlash.setalphaMultiplier(c.a * parentAlpha);
				curFlash.drawFlash(batch);
			}
			break;
		case state_to_fired:
			if(curFlash != null){
				curFlash.setalphaMultiplier(c.a * parentAlpha);
				curFlash.drawFlash(batch);
			}
			break;
		case state_fired:
			super.draw(batch, parentAlpha);
			break;
		default:
			break;
		}
	}

	@Override
	public void act(float delta) {
		switch (state) {
		case state_awake:
			// With frames of 0.5 s, awakeTime goes 0, 0.5 … 5.0. From the next frame on, the
			// animation time advances instead of awakeTime.
			if(awakeTime >= 5.0f){
				playAwakeFlash = true;
				if(curFlash != null){
					curFlash.updateRunTime(delta);
				}
				updateXYRPerFrame();
				updateFlashPositionPerFrame();
			}else{
				playAwakeFlash = false;
				awakeTime += delta;
				updateXYRPerFrame();
				updateFlashPositionPerFrame();
			}
			break;
		case state_awake_to_sleep:
			if(curFlash != null){
				curFlash.updateRunTime(delta);
			}
			updateXYRPerFrame();
			updateFlashPositionPerFrame();
			break;
		// Sleep and fired draw texReg through super.draw, so only the actor's position needs to
		// follow the body.
		case state_sleep:
			updateXYRPerFrame();
			break;
		case state_sleep_to_awake:
			if(curFlash != null){
				curFlash.updateRunTime(delta);
			}
			updateXYRPerFrame();
			updateFlashPositionPerFrame();
			break;
		case state_to_fired:
			if(curFlash != null){
				curFlash.updateRunTime(delta);
			}
			updateXYRPerFrame();
			updateFlashPositionPerFrame();
			break;
		case state_fired:
			updateXYRPerFrame();
			break;
		default:
			break;
		}
	}

	@Override
	public void updateFlashPosition() {
		switch (state) {
		case state_awake:
			if(curFlash != null){
				curFlash.setPosition(getX(), getY());
			}
			break;
		case state_awake_to_sleep:
			if(curFlash != null){
				curFlash.setPosition(getX(), getY());
			}
			break;
		case state_sleep_to_awake:
			if(curFlash != null){
				// Each transition animation has its own offset from the actor position:
				// sleep-to-awake is 0.5 to the right and to-fired is 7 up.
				curFlash.setPosition(getX() + 0.5f, getY());
			}
			break;
		case state_to_fired:
			if(curFlash != null){
				curFlash.setPosition(getX(), getY() + 7f);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initTextures(GameScreenTextures gameScreenTextures) {
		flashCache = gameScreenTextures.flashCache;
		sleepTexReg = gameScreenTextures.cactusSleepTexReg;
		firedTexReg = gameScreenTextures.cactusFiredTexReg;
	}

	@Override
	public void playerEnd() {
		// Runs as the end listener registered in setFlash when the current animation finishes.
		switch (state) {
		case state_awake:
			// The awake animation loops as a 5 second wait and then one playthrough, because both
			// the timer and the flag are reset here.
			curFlash.rePlay();
			playAwakeFlash = false;
			awakeTime = 0;
			break;
		case state_awake_to_sleep:
			// The flash is freed before the state changes, since each free method returns it to a
			// pool for one kind of animation.
			freeAwakeToSleepFlash();
			state = state_sleep;
			setTexReg(sleepTexReg);
			break;
		case state_sleep_to_awake:
			freeSleepToAwakeFlash();
			state = state_awake;
			setFlash();
			break;
		case state_to_fired:
			freeToFireFlash();
			state = state_fired;
			setTexReg(firedTexReg);
			break;
		default:
			break;
		}
	}

	/**
	 * Sizes the actor to the region's pixel size and centres the origin, so rotation happens about
	 * the middle.
	 */
	public void setTexReg(TextureRegion tex){
		texReg = tex;
		setWidth(texReg.getRegionWidth());
		setHeight(texReg.getRegionHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		updateXYR();
	}
	
	/**
	 * The caller must set state first; the switch picks which pooled animation to obtain for it.
	 */
	public void setFlash(){
		switch (state) {
		case state_awake:
			if(curFlash == null){
				curFlash = flashCache.obtainCactusAwakeFlash();
			}
			break;
		case state_awake_to_sleep:
			if(curFlash == null){
				curFlash = flashCache.obtainCactusAwakeToSleepFlash();
			}
			break;
		case state_sleep_to_awake:
			if(curFlash == null){
				curFlash = flashCache.obtainCactusSleepToAwakeFlash();
			}
			break;
		case state_to_fired:
			if(curFlash == null){
				curFlash = flashCache.obtainCactusToFireFlash();
			}
			break;
		default:
			break;
		}
		// Registering this actor means the end of the animation calls playerEnd.
		curFlash.setEndListener(this);
		curFlash.rePlay();
		float w = curFlash.getWidth();
		float h = curFlash.getHeight();
		setWidth(w);
		setHeight(h);
		setOrigin(w / 2, h / 2);
		updateXYR();
		updateFlashPosition();
	}

	@Override
	public void processBeginContact(Fixture selfFixtureB,
			Fixture otherFixtureB, WorldManifold mWorldManifold) {
		Object obj = otherFixtureB.getBody().getUserData();
		if(obj instanceof LeadActor){
			LeadFixtureUserData leadFixtureUserData = (LeadFixtureUserData)otherFixtureB.getUserData();
			// The time is recorded for every lead contact, whatever its type, so that
			// processPostSolve can wait 500 ms from it.
			contactMap.put(leadFixtureUserData.getIndex(), System.currentTimeMillis());
			addContactFlashPosition(leadFixtureUserData, mWorldManifold);
			// Type 100 sends any state other than to-fired or fired into the to-fired animation;
			// once fired, the cactus does not change again.
			if(leadFixtureUserData.getType() == 100){
				switch (state) {
				case state_awake:
					freeAwakeFlash();
					state = state_to_fired;
					setFlash();
					break;
				case state_awake_to_sleep:
					freeAwakeToSleepFlash();
					state = state_to_fired;
					setFlash();
					break;
				// Sleep holds no flash, so there is nothing to free before the new one is
				// obtained.
				case state_sleep:
					state = state_to_fired;
					setFlash();
					break;
				case state_sleep_to_awake:
					freeSleepToAwakeFlash();
					state = state_to_fired;
					setFlash();
					break;
				default:
					break;
				}
			}else if(leadFixtureUserData.getType() == 101){
				switch (state) {
				case state_awake:
					((LeadActor)obj).toBroken();
					freeAwakeFlash();
					state = state_awake_to_sleep;
					setFlash();
					break;
				case state_awake_to_sleep:
					freeAwakeToSleepFlash();
					state = state_sleep_to_awake;
					setFlash();
					break;
				case state_sleep:
					state = state_sleep_to_awake;
					setFlash();
					break;
				case state_sleep_to_awake:
					((LeadActor)obj).toBroken();
					freeSleepToAwakeFlash();
					state = state_awake_to_sleep;
					setFlash();
					break;
				default:
					break;
				}
			}
			// The sound plays on every lead begin contact, even when the state does not change.
			playSound();
		}
	}

	@Override
	public void processPreSolve(Contact contact) {
		
	}

	@Override
	public void processPostSolve(Fixture selfFixtureB,
			Fixture otherFixtureB, WorldManifold mWorldManifold,
			ContactImpulse contactImpulse) {
		Object obj = otherFixtureB.getBody().getUserData();
		if(obj instanceof LeadActor){
			LeadFixtureUserData leadFixtureUserData = (LeadFixtureUserData)otherFixtureB.getUserData();
			// This throttles reactions during a contact that lasts. If the contact began at
			// t=1000, post-solve at t=1300 does nothing, while post-solve at t=1500 reacts and
			// moves the timestamp to 1500.
			long time = contactMap.get(leadFixtureUserData.getIndex());
			if(System.currentTimeMillis() - time >= 500){
				contactMap.put(leadFixtureUserData.getIndex(), System.currentTimeMillis());
				addContactFlashPosition(leadFixtureUserData, mWorldManifold);
				// A lasting contact can only wake the cactus; it never puts it to sleep or fires
				// it.
				switch (state) {
				case state_awake_to_sleep:
					freeAwakeToSleepFlash();
					state = state_sleep_to_awake;
					setFlash();
					break;
				case state_sleep:
					state = state_sleep_to_awake;
					setFlash();
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void processEndContact(Fixture selfFixtureB,
			Fixture otherFixtureB, WorldManifold mWorldManifold) {
		Object obj = otherFixtureB.getBody().getUserData();
		if(obj instanceof LeadActor){
			LeadFixtureUserData leadFixtureUserData = (LeadFixtureUserData)otherFixtureB.getUserData();
			// Removing the entry lets the next begin contact with this fixture record a fresh
			// time.
			contactMap.remove(leadFixtureUserData.getIndex());
		}
	}

	@Override
	public void reset() {
		// Sleep and fired hold no animation, so only the other states have a flash to return to
		// the pool.
		contactMap.clear();
		clearActions();
		setColor(Color.WHITE);
		setScale(1.0f);
		switch (state) {
		case state_awake:
			freeAwakeFlash();
			break;
		case state_awake_to_sleep:
			freeAwakeToSleepFlash();
			break;
		case state_sleep_to_awake:
			freeSleepToAwakeFlash();
			break;
		case state_to_fired:
			freeToFireFlash();
			break;
		default:
			break;
		}
	}
	
	public void freeAwakeFlash(){
		if(curFlash != null){
			flashCache.freeCactusAwakeFlash(curFlash);
			curFlash = null;
		}
	}
	
	public void freeAwakeToSleepFlash(){
		if(curFlash != null){
			flashCache.freeCactusAwakeToSleepFlash(curFlash);
			curFlash = null;
		}
	}

	public void freeSleepToAwakeFlash(){
		if(curFlash != null){
			flashCache.freeCactusSleepToAwakeFlash(curFlash);
			curFlash = null;
		}
	}
	
	public void freeToFireFlash(){
		if(curFlash != null){
			flashCache.freeCactusToFireFlash(curFlash);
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
	 * The audio helper is taken from the GameStage the first time it is needed. Until the actor is
	 * on a stage, no sound plays.
	 */
	public void playSound(){
		if(mAudioUtil == null){
			GameStage s = (GameStage) getStage();
			if(s != null){
				mAudioUtil = s.getAudioUtil();
				mAudioUtil.add(mAudioUtil.cactus);
			}
		}else{
			mAudioUtil.add(mAudioUtil.cactus);
		}
	}
}
