/*
 * Models a chestnut obstacle that takes three hits from the lead's fixtures before it breaks.
 * Box2D contact callbacks advance contactState, score each hit and queue a crash animation in
 * flashList. While state_playflash is set, act() plays the queued flashes one after another. When
 * a flash ends, FlashPlayer calls playerEnd(), which either starts the next queued flash or
 * returns to state_normal with a more cracked texture. After the third crash the actor flies away
 * when chestnuts are the level target and is removed otherwise. initTextures() must run before
 * init(), because init() sets texReg1.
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
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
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
import com.eltara.catchcandies.world.TargetEnum;

import java.util.LinkedList;

public class ChestNutActor extends SugerActor implements FlashListener{

	/**
	 * The circle fixture's center offset (cx, cy) is zero, so the shape is centered on the body.
	 * Density does not matter for the static or kinematic bodies created here. The high
	 * restitution makes the lead bounce off strongly.
	 */
	private static final float radius = 3.5f / 15.0f;
	private static final float cx = 0.0f / 15.0f;
	private static final float cy = 0.0f / 15.0f;
	private static final float density = 0.0f;
	private static final float friction = 0.3f;
	private static final float restitution = 0.9f;
	
	public TextureRegion texReg1, texReg2, texReg3;
	
	private FlashPlayer crashFlashOne, crashFlashTwo, crashFlashThree;
	
	/**
	 * Crash flashes waiting to play, in first-in first-out order; act() and playerEnd() take them
	 * from the head.
	 */
	private LinkedList<FlashPlayer> flashList = new LinkedList<FlashPlayer>();
	
	private FlashPlayer curFlash;
	
	//爆炸状态
	public final static int contact_state_zero = 0;
	public final static int contact_state_one = 1;
	public final static int contact_state_two = 2;
	public final static int contact_state_three = 3;
	/**
	 * Counts hits from 0 to 3 and selects both the score base and the crash flash for the next
	 * hit.
	 */
	public int contactState;
	//碰撞map
	public LongMap<Long> contactMap = new LongMap<Long>();
	
	private FlashCache flashCache;
	
	//状态
	public final static int state_normal = 1;
	public final static int state_playflash = 2;
	public final static int state_fly = 3;
	public int state;
	
	/**
	 * Only the circle shape (2) is supported; any other value makes createBody throw.
	 */
	private static int physicsType = 2;
	
	/**
	 * Set on the third hit inside a physics callback, where the Box2D world is locked; the body is
	 * then destroyed later in act().
	 */
	public boolean isToDestroyBody;
	
	//当前图片总个数
	public static int totalNum = 0;
	
	//分数
	public final static int score_one = 150;
	public final static int score_two = 250;
	public final static int score_three = 350;
	
	private AudioUtil mAudioUtil;
	
	@Override
	public void createBody(World mWorld){
		if( physicsType == 2){
			if(isMove){
				// A moving chestnut is kinematic and travels at displacement / moveTime; for
				// example, from (0,0) to (3,0) with moveTime 2 gives a velocity of (1.5, 0).
				body = Box2DFactory.createCircle(mWorld, moveStPoint.x, moveStPoint.y, cx, cy, radius,degree,
						BodyDef.BodyType.KinematicBody, friction, restitution, density);
				body.setUserData(this);
				body.setLinearVelocity((moveEndPoint.x - moveStPoint.x) / moveTime, 
						 				(moveEndPoint.y - moveStPoint.y) / moveTime);
			}else{
				body = Box2DFactory.createCircle(mWorld, centerX, centerY, cx, cy, radius,degree,
						BodyDef.BodyType.StaticBody, friction, restitution, density);
				body.setUserData(this);
			}
		}else {
			throw new GdxRuntimeException("shape error");
		}
	}
	
	@Override
	public void act(float delta) {
		switch (state) {
		case state_normal:
			updateXYRPerFrame();
			super.act(delta);
			break;
		case state_playflash:
			// Removes the body here rather than in the contact callback, after the physics step
			// has finished.
			if (isToDestroyBody && body != null) {
				isToDestroyBody = false;
				getWorldGroup().removeSugerBody(this);
				body = null;
			}
			// Starts the first queued flash if none is running; otherwise advances the running
			// flash by delta.
			if (curFlash == null) {
				if (flashList.size() > 0) {
					setFlash(flashList.removeFirst());
				}
			}else {
				curFlash.updateRunTime(delta);
			}
			updateXYRPerFrame();
			updateFlashPositionPerFrame();
			break;
		case state_fly:
			super.act(delta);
			// When no actions remain, the fly animation has finished, so the target counter is
			// credited and the actor is removed.
			if (getActions().size == 0) {
				if (LevelMessage.getTarget() == TargetEnum.CHESTNUT) {
					getWorldGroup().addLevelTargetItem();	
				}
				getWorldGroup().removeSugerActor(this);
			}
			break;
		default:
			break;
		}
	}
	

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		// Tints the batch with the actor's alpha times the parent alpha; a flash receives the same
		// product as its alpha multiplier.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		switch (state) {
		case state_normal:
			super.draw(batch, parentAlpha);
			break;
		case state_playflash:
			if (curFlash != null) {
				curFlash.setalphaMultiplier(color.a * parentAlpha);
				curFlash.drawFlash(batch);
			}
			break;
		case state_fly:
			super.draw(batch, parentAlpha);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void updateFlashPosition() {
		if (curFlash != null) {
			// Each flash has its own drawing offset in pixels, divided by 30; crash one, for
			// example, sits 1.5 left of and 1 above the actor.
			if (curFlash == crashFlashOne) {
				curFlash.setPosition(getX() - 45 / 30.0f, getY() + 30 / 30.0f);
			}else if(curFlash == crashFlashTwo){
				curFlash.setPosition(getX() - 39 / 30.0f, getY() + 30 / 30.0f);
			}else if(curFlash == crashFlashThree){
				curFlash.setPosition(getX() - 15 / 30.0f, getY());
			}
		}
	}
	@Override
	public void initTextures(GameScreenTextures gameScreenTextures) {
		flashCache = gameScreenTextures.flashCache;
		texReg1 = gameScreenTextures.chestNutTexReg1;
		texReg2 = gameScreenTextures.chestNutTexReg2;
		texReg3 = gameScreenTextures.chestNutTexReg3;
	}
	
	/**
	 * The score is (base for the new contactState + 30 × this type's earlier contacts with the
	 * lead) × the level multiple. For example, a second hit with num 3 and multiple 2 gives (250 +
	 * 90) × 2 = 680. The count is then incremented and the score is added to both the lead and the
	 * level.
	 */
	public void addScore(LeadFixtureUserData leadUD,LeadActor lead){
		int num = lead.getContactNum(type);
		int curScore = 0;
		switch (contactState) {
		case contact_state_one:
			curScore = (score_one + num*30) * LevelMessage.getxMultiple();
			break;
		case contact_state_two:
			curScore = (score_two + num*30) * LevelMessage.getxMultiple();
			break;
		case contact_state_three:
			curScore = (score_three + num*30) * LevelMessage.getxMultiple();
			break;
		default:
			break;
		}
		getWorldGroup().addScore(position.x * 30.0f, position.y * 30.0f + 10.0f, curScore);
		lead.putContactNum(type, num + 1);
		lead.totalScore += curScore;
		getWorldGroup().addLevelScore(curScore);
	}

	@Override
	public void playerEnd() {
		// Each crash flash goes back to the cache once it ends. If nothing is queued after crash
		// one or two, the actor shows the next, more cracked texture.
		if (curFlash == crashFlashOne) {
			if (flashList.size() > 0) {
				setFlash(flashList.removeFirst());
			}else {
				state = state_normal;
				curFlash = null;
				setTexReg(texReg2);
			}
			freeCrashFlashOne();
		}else if(curFlash == crashFlashTwo){
			if (flashList.size() > 0) {
				setFlash(flashList.removeFirst());
			}else {
				state = state_normal;
				curFlash = null;
				setTexReg(texReg3);
			}
			freeCrashFlashTwo();
		}else if(curFlash == crashFlashThree){
			// totalNum is shared by all chestnuts; the last one to break pops a ×2 score-multiple
			// image.
			totalNum--;
			if(totalNum == 0){
				getWorldGroup().createScoreMultipleImagePop(position.x * 30,position.y * 30 , 2);
			}
			if(LevelMessage.getTarget() == TargetEnum.CHESTNUT){
				addFlyAction();
				state = state_fly;
				
				setTexReg(texReg3);
			}else{
				getWorldGroup().removeSugerActor(this);
			}
			
			freeCrashFlashThree();
		}
	}

	
	/**
	 * Resizes the actor to the region and centers the origin so that scale and rotation act about
	 * the middle, then re-places the actor.
	 */
	public void setTexReg(TextureRegion tex){
		texReg = tex;
		setWidth(texReg.getRegionWidth());
		setHeight(texReg.getRegionHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		updateXYR();
	}
	
	/**
	 * rePlay restarts the flash from the beginning, and registering this as the end listener makes
	 * playerEnd() run when it finishes. The actor takes the flash's size.
	 */
	public void setFlash(FlashPlayer flash){
		curFlash = flash;
		curFlash.rePlay();
		curFlash.setEndListener(this);
		setWidth(curFlash.getWidth());
		setHeight(curFlash.getHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		updateXYR();
		updateFlashPosition();
	}
	
	//碰撞进入
	@Override
	public void processBeginContact(Fixture targetFixture,Fixture leadFixture,
			WorldManifold mWorldManifold) {
		// Only contacts with the lead's body matter. The stored time makes postSolve ignore this
		// touch for 500 ms, so a brief touch is counted once, at end contact.
		Object obj = leadFixture.getBody().getUserData();
		if (obj instanceof LeadActor) {
			LeadFixtureUserData leadUD = (LeadFixtureUserData) leadFixture.getUserData();
			contactMap.put(leadUD.getIndex(), System.currentTimeMillis());
			addContactFlashPosition(leadUD,mWorldManifold);
			playSound();
		}
	}
	@Override
	public void processPreSolve(Contact contact) {
		
	}
	//正常碰撞
	@Override
	public void processPostSolve(Fixture targetFixture,Fixture leadFixture,
			WorldManifold mWorldManifold, ContactImpulse impulse) {
		Object obj = leadFixture.getBody().getUserData();
		if (obj instanceof LeadActor) {
			LeadFixtureUserData leadUD = (LeadFixtureUserData) leadFixture.getUserData();
			//持续接触时，每隔500毫秒才会再次触发碰撞
			long lastTime = contactMap.get(leadUD.getIndex());
			long curTime = System.currentTimeMillis();
			if(curTime - lastTime < 500L){
				return;
			}
			switch (contactState) {
			// Each case moves one hit forward, scores it and queues that stage's flash. An already
			// obtained flash is reused, so the cache is asked only when none is held.
			case contact_state_zero:
				contactState = contact_state_one;
				addScore(leadUD,(LeadActor)obj);
				addContactFlashPosition(leadUD,mWorldManifold);
				contactMap.put(leadUD.getIndex(), System.currentTimeMillis());
				if (crashFlashOne == null) {
					crashFlashOne = flashCache.obtainChestNutCrashOneFlash();
				}
				flashList.add(crashFlashOne);
				state = state_playflash;
				break;
			case contact_state_one:
				contactState = contact_state_two;
				addScore(leadUD,(LeadActor)obj);
				addContactFlashPosition(leadUD,mWorldManifold);
				contactMap.put(leadUD.getIndex(), System.currentTimeMillis());
				if (crashFlashTwo == null) {
					crashFlashTwo = flashCache.obtainChestNutCrashTwoFlash();
				}
				flashList.add(crashFlashTwo);
				state = state_playflash;
				break;
			case contact_state_two:
				contactState = contact_state_three;
				addScore(leadUD,(LeadActor)obj);
				addContactFlashPosition(leadUD,mWorldManifold);
				contactMap.put(leadUD.getIndex(), System.currentTimeMillis());
				if (crashFlashThree == null) {
					crashFlashThree = flashCache.obtainChestNutCrashThreeFlash();
				}
				flashList.add(crashFlashThree);
				state = state_playflash;
				
				// The third hit schedules removal of the body, because the chestnut no longer
				// collides once it breaks.
				isToDestroyBody = true;
				break;
			default:
				break;
			}
			
		}
	}
	
	//碰撞结束
	@Override
	public void processEndContact(Fixture targetFixture,Fixture leadFixture, 
			WorldManifold mWorldManifold) {
		Object obj = leadFixture.getBody().getUserData();
		if (obj instanceof LeadActor) {
			LeadFixtureUserData leadUD = (LeadFixtureUserData) leadFixture.getUserData();
			// Ending a contact always advances one hit, with no 500 ms check. Together with
			// postSolve, this means one long touch can count two hits.
			contactMap.remove(leadUD.getIndex());
			switch (contactState) {
			case contact_state_zero:
				contactState = contact_state_one;
				addScore(leadUD,(LeadActor)obj);
				if (crashFlashOne == null) {
					crashFlashOne = flashCache.obtainChestNutCrashOneFlash();
				}
				flashList.add(crashFlashOne);
				state = state_playflash;
				break;
			case contact_state_one:
				contactState = contact_state_two;
				addScore(leadUD,(LeadActor)obj);
				if (crashFlashTwo == null) {
					crashFlashTwo = flashCache.obtainChestNutCrashTwoFlash();
				}
				flashList.add(crashFlashTwo);
				state = state_playflash;
				break;
			case contact_state_two:
				contactState = contact_state_three;
				addScore(leadUD,(LeadActor)obj);
				if (crashFlashThree == null) {
					crashFlashThree = flashCache.obtainChestNutCrashThreeFlash();
				}
				flashList.add(crashFlashThree);
				state = state_playflash;
				
				isToDestroyBody = true;
				break;
			default:
				break;
			}
		}
	}
	

	/**
	 * Resets the actor to unhit, normal state with the first texture; this depends on
	 * initTextures() having been called.
	 */
	public void init(){
		contactState = contact_state_zero;
		state = state_normal;
		setTexReg(texReg1);
		curFlash = null;
		
		isToDestroyBody = false;
	}

	@Override
	public void reset() {
		// Returns any crash flashes still held to the cache. contactState and state are reset by
		// init(), not here.
		contactMap.clear();
		clearActions();
		flashList.clear();
		setColor(Color.WHITE);
		setScale(1f);
		freeCrashFlashOne();
		freeCrashFlashTwo();
		freeCrashFlashThree();
	}
	
	public void freeCrashFlashOne(){
		if (crashFlashOne != null) {
			flashCache.freeChestNutCrashOneFlash(crashFlashOne);
			crashFlashOne = null;
		}
	}
	
	public void freeCrashFlashTwo(){
		if (crashFlashTwo != null) {
			flashCache.freeChestNutCrashTwoFlash(crashFlashTwo);
			crashFlashTwo = null;
		}
	}
	
	public void freeCrashFlashThree(){
		if (crashFlashThree != null) {
			flashCache.freeChestNutCrashThreeFlash(crashFlashThree);
			crashFlashThree = null;
		}
	}
	
	@Override
	public void addTargetAction(){
		if (state == state_normal) {
			if(LevelMessage.getTarget() == TargetEnum.CHESTNUT){
				// Repeats forever: waits 5 s, then pulses the actor to half scale and back twice,
				// each pulse taking 0.4 s.
				clearActions();
				addAction(Actions.forever(Actions.sequence(Actions.delay(5f),Actions.repeat(2,Actions.sequence(Actions.scaleTo(0.5f,0.5f,0.2f),Actions.scaleTo(1f,1f,0.2f))))));
			}
		}
	}
	@Override
	public void removeTargetAction(){
		if (state == state_normal) {
			if(LevelMessage.getTarget() == TargetEnum.CHESTNUT){
				clearActions();
				// Smoothly restores full scale over 0.2 s after the pulsing is cleared.
				addAction(Actions.scaleTo(1f,1f,0.2f));
			}
		}
		
	}
	
	public void playSound(){
		// AudioUtil is fetched lazily from the stage; if the actor is not on a stage yet, this
		// sound is skipped.
		if (mAudioUtil == null) {
			GameStage stage = (GameStage) getStage();
			if (stage != null) {
				mAudioUtil = stage.getAudioUtil();
				mAudioUtil.add(mAudioUtil.chestnut);
			}
		}else {
			mAudioUtil.add(mAudioUtil.chestnut);
		}
	}
	
}
