/*
 * A strawberry candy drawn as a texture until a lead actor's fixture hits it. The first scoring
 * contact is either a post-solve at least 500 ms after the contact began, or the end of the
 * contact. It awards score, switches to a crash animation taken from a shared flash cache, and
 * flags the body for removal, which happens in the next `act`. `contactState` makes sure this
 * happens once. When the crash animation ends, `playerEnd` decrements the static `totalNum`. Then,
 * if the level target is strawberries, the actor flies to the target point before removal;
 * otherwise it is removed at once. `initTextures` must precede `init`, which reads the texture it
 * stores.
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

public class StrawBerryActor extends SugerActor implements FlashListener{
	
	public static final int score = 150;
	
	public static final int state_normal = 1;
	public static final int state_playflash = 2;
	public static final int state_fly = 3;
	
	public static final int contact_state_zero = 0;
	public static final int contact_state_one = 1;
	
	/**
	 * Goes from zero to one on the first scoring contact and never back in the shown code. This
	 * blocks further scoring.
	 */
	public int contactState;
	
	public int state;
	/**
	 * Set by the contact callbacks and consumed in `act`, so body removal happens outside those
	 * callbacks.
	 */
	public boolean isToDestroyBody;
	
	public LongMap<Long> contactMap ;
	
	private FlashCache flashCache;
	private FlashPlayer crashFlash;
	
	private AudioUtil mAudioUtil;
	
	
	private static final float cx=0;
	private static final float cy=0;
	private static final float radius=0.28333333f;
	private static final float density=0.0f;
	private static final float friction=0.3f;
	private static final float restitution=0.9f;
	private static int physicsType = 2;

	/**
	 * Shared by all strawberries. `playerEnd` decrements it, and the multiplier pop is created
	 * only when it reaches exactly 0.
	 */
	public static int totalNum = 0;
	
	public StrawBerryActor(){
		contactMap = new LongMap<Long>();
	}
	
	/**
	 * Puts the actor back into its untouched state. `reset` does not touch `state` or
	 * `contactState`, so this is where they are restored.
	 */
	public void init(){
		contactState = contact_state_zero;
		state = state_normal;
		setTexReg(texReg);
		isToDestroyBody = false;
	}

	@Override
	public void createBody(World mWorld) {
		if(2 == physicsType){//设定半径，密度，摩擦力，弹力
			if(isMove){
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
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		switch(state){
		case state_normal:
			super.draw(batch, parentAlpha);
			break;
		case state_playflash:
			if(crashFlash!=null){
				crashFlash.setalphaMultiplier(color.a * parentAlpha);
				crashFlash.drawFlash(batch);
			}
			break;
		case state_fly:
			super.draw(batch, parentAlpha);
			break;
		}
	}
	
	@Override
	public void act(float delta) {
		switch(state){
		case state_normal:
			updateXYRPerFrame();
			super.act(delta);
			break;
		case state_playflash:
			// The flag is cleared and the body nulled together, so the removal runs only once.
			if(isToDestroyBody && body != null){
				isToDestroyBody = false;
				getWorldGroup().removeSugerBody(this);
				body = null;
			}
			if(crashFlash!=null){
				crashFlash.updateRunTime(delta);
			}
			updateXYRPerFrame();
			updateFlashPositionPerFrame();
			break;
		case state_fly:
			super.act(delta);
			// The fly sequence added by `addFlyAction` is the only action at this point, so an
			// empty action list means it has finished.
			if(getActions().size == 0){//执行完飞的action就消失了
				if(LevelMessage.getTarget() == TargetEnum.STRAWBERRY){
					getWorldGroup().addLevelTargetItem();
				}
				getWorldGroup().removeSugerActor(this);
			}
			break;
		}
	}
	
	@Override
	public void updateFlashPosition(){
		if(crashFlash!=null){
			crashFlash.setPosition(getX(), getY());
		}
	}

	public void addScore(LeadFixtureUserData leadFixtureUserData,LeadActor leadActor){
			// Unlike the score prop, every lead fixture scores here regardless of its type. The
			// score is 150 plus 30 for each earlier contact of this lead actor with this `type`,
			// times the multiple. For example, 1 earlier contact and a multiple of 3 give 540.
			int num = leadActor.getContactNum(type);
			int _score = score + num*30;
			_score *= LevelMessage.getxMultiple();
			getWorldGroup().addScore(position.x*30.0f, position.y*30.0f+10,_score);
			leadActor.putContactNum(type,num+1);
			leadActor.totalScore += _score;
			getWorldGroup().addLevelScore(_score);
	}
	
	@Override
	public void initTextures(GameScreenTextures gameScreenTextures) {
		flashCache = gameScreenTextures.flashCache;
		texReg = gameScreenTextures.strawBerryTexReg;
	}
	
	@Override
	public void playerEnd(){
		// Runs when the crash animation ends.
		totalNum--;
		if(totalNum == 0){
			getWorldGroup().createScoreMultipleImagePop(position.x*30.0f, position.y*30.0f,4);
		}
		if(LevelMessage.getTarget() == TargetEnum.STRAWBERRY){
			addFlyAction();
			// Switches back to the texture size, since `setFlash` had sized the actor to the crash
			// animation.
			setTexReg(texReg);
			state = state_fly;
		}else{
			getWorldGroup().removeSugerActor(this);
		}
		if(crashFlash!=null){
			// The crash flash is returned to the cache in both branches, and the reference is
			// nulled so `reset` does not free it twice.
			flashCache.freeStrawBerryCrashFlash(crashFlash);
			crashFlash = null;
		}
	}
	
	public void setTexReg(TextureRegion tex){
		texReg = tex;
		setWidth(texReg.getRegionWidth());
		setHeight(texReg.getRegionHeight());
		setOrigin(getWidth()/2,getHeight()/2);
		updateXYR();
	}
	
	public void setFlash(){
		// An already-held flash is reused instead of taking a second one from the cache. `rePlay`
		// then restarts it from the first frame.
		if(crashFlash == null){ 
			crashFlash = flashCache.obtainStrawBerryCrashFlash();
		}
		crashFlash.rePlay();
		crashFlash.setEndListener(this);
		setWidth(crashFlash.getWidth());
		setHeight(crashFlash.getHeight());
		setOrigin(getWidth()/2,getHeight()/2);
		updateXYR();
		updateFlashPosition();
	}

	@Override
	public void processBeginContact(Fixture fixtureA, Fixture fixtureB,
			WorldManifold mWorldManifold) {
		Object user = fixtureB.getBody().getUserData();
		if(user instanceof LeadActor){
			LeadFixtureUserData leadFixtureUserData = (LeadFixtureUserData)fixtureB.getUserData();
			contactMap.put(leadFixtureUserData.getIndex(), System.currentTimeMillis());
			addContactFlashPosition(leadFixtureUserData,mWorldManifold);
			playSound();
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
			long time = contactMap.get(leadFixtureUserData.getIndex());
			// The entry was stamped in `processBeginContact`. A post-solve under 500 ms after that
			// does nothing, and a later one re-stamps the entry.
			if((System.currentTimeMillis()-time)>=500){
				contactMap.put(leadFixtureUserData.getIndex(), System.currentTimeMillis());
				addContactFlashPosition(leadFixtureUserData,mWorldManifold);
				switch(contactState){
				case contact_state_zero:
						contactState = contact_state_one;
						state = state_playflash;
						setFlash();
						isToDestroyBody = true;
						addScore(leadFixtureUserData,(LeadActor)user);
					break;
				case contact_state_one:
					break;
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
			contactMap.remove(leadFixtureUserData.getIndex());
			// Ending contact scores the strawberry even if 500 ms never passed, unless a
			// post-solve already did.
			switch(contactState){
			case contact_state_zero:
					contactState = contact_state_one;
					state = state_playflash;
					setFlash();
					isToDestroyBody = true;
					addScore(leadFixtureUserData,(LeadActor)user);
				break;
			case contact_state_one:
				break;
			}
		}
	}

	@Override
	public void reset() {
		contactMap.clear();
		clearActions();
		setColor(Color.WHITE);
		setScale(1);
		if(crashFlash!=null){
			flashCache.freeStrawBerryCrashFlash(crashFlash);
			crashFlash = null;
		}
	}
	
	@Override
	public void addTargetAction(){
		if(state == state_normal && LevelMessage.getTarget() == TargetEnum.STRAWBERRY){
			clearActions();
			// Repeats forever: a 5 s pause, then two pulses, each shrinking to half scale in 0.2 s
			// and growing back in 0.2 s. One cycle is 5.8 s.
			addAction(Actions.forever(Actions.sequence(Actions.delay(5), Actions.repeat(2, 
					Actions.sequence(Actions.scaleTo(0.5f, 0.5f,0.2f),Actions.scaleTo(1, 1,0.2f))))));
		}
	}
	
	@Override
	public void removeTargetAction(){
		if(state == state_normal && LevelMessage.getTarget() == TargetEnum.STRAWBERRY){
			clearActions();
			// Replaces the pulse with a 0.2 s return to full scale, so the actor does not stay
			// shrunk mid-pulse.
			addAction(Actions.scaleTo(1, 1,0.2f));
		}
	}
	
	public void playSound() {
		if(mAudioUtil == null) {
			GameStage stage = (GameStage) getStage();
			if(stage != null) {
				mAudioUtil = stage.getAudioUtil();
			}
		}
		//sound
		if(mAudioUtil != null) {
			mAudioUtil.add(mAudioUtil.strawberry);
		}
	}
	
}
