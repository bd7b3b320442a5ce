/*
 * Runs one radish-shaped candy in a Box2D level through three display states: normal, crash
 * animation and fly-off. Contact callbacks from the lead's fixtures record hit times in contactMap
 * and play a sound. On the first accepted hit they switch to the crash animation and award score.
 * act advances that animation and drops the physics body once it passes bodyDeadTime. After
 * playerEnd the actor either flies off for collection or is removed at once, and the static
 * totalNum is checked together with the three other radish classes to detect when every radish
 * piece is gone.
 */
package com.eltara.catchcandies.actors.suger;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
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

import java.util.ArrayList;

public class RadishBendActor extends SugerActor implements FlashListener {

	
	/**
	 * Seconds into the crash animation after which act removes the physics body, so the lead stops
	 * colliding with it while the animation keeps playing.
	 */
	public static final float bodyDeadTime = 0.42f;
	/**
	 * Base points per hit; addScore adds 30 for each earlier hit of this type by the same lead,
	 * then applies the level multiplier.
	 */
	public static final int score = 150;
	/** 1: polygon shape **/
	private static int physicsType = 1;

	private static final float density = .0f;
	private static final float friction = .3f;
    /**
     * High restitution makes the lead bounce strongly off this shape.
     */
    private static final float restitution = .9f;


	/** 碰撞状态 **/
	/**初始状态**/
	public static final int contact_state_init = 0;
	/**已经撞击状态**/
	public static final int contact_state_crash = 1;

	/** 状态 **/
	public static final int state_normal = 1;
	public static final int state_playflash = 2;
	public static final int state_fly = 3;


	/**
	 * Polygon vertices written in pixels and divided by 30 into Box2D units, e.g. (10, 14) becomes
	 * about (0.333, 0.467); addScore and playerEnd multiply position by the same 30 to place
	 * popups.
	 */
	private static final ArrayList<Vector2> vecList = new ArrayList<Vector2>();
	static {
		vecList.add(new Vector2(10f, 14f).scl(1f / 30f));
		vecList.add(new Vector2(-3.8f, 6.5f).scl(1f / 30f));
		vecList.add(new Vector2(-10.55f, -13.55f).scl(1f / 30f));
		vecList.add(new Vector2(5f, -11.8f).scl(1f / 30f));
	}

	/**该种类型总数**/
	public static int totalNum = 0;

	/** 碰撞状态 **/
	public int contactState;
	/** 状态 **/
	public int state;
	/** 碰撞列表 **/
	public LongMap<Long> contactMap = new LongMap<Long>();


	/**
	 * Pool that supplies and takes back crashFlash; it is set in initTextures, which must run
	 * before setFlash.
	 */
	private FlashCache flashCache;
	/**碰撞动画**/
	private FlashPlayer crashFlash;
	/**音效**/
	private  AudioUtil mAudioUtil;
	


	/**
	 * Returns the actor to the untouched normal state and resizes it to texReg; reset leaves state
	 * and contactState alone, so a reused actor needs this call too.
	 */
	public void init() {
		contactState = contact_state_init;
		state = state_normal;
		setTexReg(texReg);
	}

	/**
	 * Moving candies become kinematic bodies starting at moveStPoint with a constant velocity
	 * covering the path in moveTime, e.g. x from 2 to 8 over 3 s gives 2 per second; others are
	 * static at the center.
	 */
	@Override
	public void createBody(World mWorld) {
		switch (physicsType) {
		case 1:
			if(isMove){
				body = Box2DFactory.createPolygon(mWorld, moveStPoint.x, moveStPoint.y, vecList, degree,
						BodyDef.BodyType.KinematicBody, friction, restitution, density);
				body.setUserData(this);
				body.setLinearVelocity((moveEndPoint.x-moveStPoint.x)/moveTime, (moveEndPoint.y-moveStPoint.y)/moveTime);
			}else {
				body = Box2DFactory.createPolygon(mWorld, centerX, centerY, vecList, degree,
						BodyDef.BodyType.StaticBody, friction, restitution, density);
				body.setUserData(this);
			}
			break;
		default:
			// Only polygon type 1 exists; any other physicsType fails immediately.
			throw new GdxRuntimeException("shape error");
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
			if(null!=crashFlash){
				crashFlash.setalphaMultiplier(color.a * parentAlpha);
				// The flash is drawn rotated about its own center, with the body angle converted
				// from radians to degrees.
				crashFlash.drawFlashRotation(batch, crashFlash.getWidth() / 2, crashFlash.getHeight() / 2, radians
						* MathUtils.radiansToDegrees);
			}
			break;
		case state_fly:
			super.draw(batch, parentAlpha);
			break;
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
			if(null!=crashFlash){
				crashFlash.updateRunTime(delta);
			}
			// Once the animation reaches 0.42 s the body is removed and nulled, so this runs only
			// once even though the state stays playflash until playerEnd.
			if(null!=crashFlash&&crashFlash.getTimePosition()>=bodyDeadTime){
				//如果刚体存在则清除刚体
			    if(null!=body){
		    		getWorldGroup().removeSugerBody(this);
		    		body=null;
				}
			}
			updateXYRPerFrame();
			updateFlashPositionPerFrame();
			break;
		case state_fly:
			super.act(delta);
			/* 如果没有动作直接移除  */
			if (getActions().size == 0) {
				if(LevelMessage.getTarget()==TargetEnum.RADISH){
					getWorldGroup().addLevelTargetItem();
				}
				getWorldGroup().removeSugerActor(this);
			}
			break;
		}

	}


	@Override
	public void updateFlashPosition() {
		if(null!=crashFlash){
			crashFlash.setPosition(getX(), getY());
		}
	}

	/**
	 * 增加分数
	 * 
	 * @param userData
	 *            接触者信息
	 * @param leadActor
	 */
	public void addScore(LeadFixtureUserData userData, LeadActor leadActor) {
		// Example: third hit by the same lead (contactNum 2) with multiplier 2 gives (2*30 + 150)
		// * 2 = 420 points, and the stored count becomes 3.
		int contactNum = leadActor.getContactNum(type);//重复次数影响积分
		int xscore = (contactNum * 30 + score) * LevelMessage.getxMultiple();
		getWorldGroup().addScore(position.x * 30f, position.y * 30f + 10, xscore);
		leadActor.putContactNum(type, contactNum + 1);
		leadActor.totalScore += xscore;
		
		getWorldGroup().addLevelScore(xscore);
	}
	
	@Override
	public void initTextures(GameScreenTextures gameScreenTextures) {
		flashCache = gameScreenTextures.flashCache;
		texReg = gameScreenTextures.radishBendTexReg;
	}

	/**
	 * totalNum is static and shared by every instance; the popup with value 5 appears only when
	 * this count and those of the other three radish classes are all zero.
	 */
	@Override
	public void playerEnd() {
		/**该类型总数-1**/
		totalNum--;
		/**当总数为0时则播放倍数动画**/
		if(RadishTopActor.totalNum==0&&totalNum==0&&RadishMiddleActor.totalNum==0&&RadishBottomActor.totalNum==0){
			getWorldGroup().createScoreMultipleImagePop(position.x*30f, position.y*30f, 5);
		}
		/**如果关卡需要的就是该种糖果，则直接改变状态到飞行状态，等待收集**/
		/**否则直接移除该糖果，节约内存**/
		if(LevelMessage.getTarget()==TargetEnum.RADISH){
			addFlyAction();
			state = state_fly;
			setTexReg(texReg);
		}else {
			getWorldGroup().removeSugerActor(this);
		}
		/**如果存在是碰撞动画，则回收动画节省内存**/
		if(null!=crashFlash){
			flashCache.freeRadishBendCrashFlash(crashFlash);
			crashFlash=null;
		}
	}


	/**
	 * Sizes the actor from the region and centers the origin so rotation and the target pulse
	 * scale around the middle.
	 */
	public void setTexReg(TextureRegion tex) {
		texReg = tex;
		setWidth(texReg.getRegionWidth());
		setHeight(texReg.getRegionHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		updateXYR();
	}
	/**
	 * 启动碰撞动画
	 **/
	public void setFlash() {
		// Reuses a flash already held, otherwise takes one from the pool; rePlay restarts it and
		// the end listener points back to this actor.
		if (null == crashFlash) {
			crashFlash = flashCache.obtainRadishBendCrashFlash();
		}
		crashFlash.rePlay();
		crashFlash.setEndListener(this);
		/**设置该对象宽高为动画宽高**/
		setWidth(crashFlash.getWidth());
		setHeight(crashFlash.getHeight());
		setOrigin(getWidth()/2, getHeight()/2);
		updateXYR();
		updateFlashPosition();
	}

	@Override
	public void processBeginContact(Fixture selfFixture, Fixture fixture, WorldManifold worldManifold) {
		Object userData = fixture.getBody().getUserData();
		if (userData instanceof LeadActor) {
			LeadFixtureUserData leadFixtureUserData = (LeadFixtureUserData) fixture.getUserData();
			// Start time of this lead fixture's contact, used by processPostSolve to require 500
			// ms before a hit counts.
			contactMap.put(leadFixtureUserData.getIndex(), System.currentTimeMillis());
			
			addContactFlashPosition(leadFixtureUserData, worldManifold);
			
			playSound();
		}
	}

	@Override
	public void processPreSolve(Contact contact) {

	}

	@Override
	public void processPostSolve(Fixture selfFixture, Fixture userfixture, WorldManifold worldManifold,
			ContactImpulse impulse) {
		Object userData = userfixture.getBody().getUserData();

		if (userData instanceof LeadActor) {
			LeadFixtureUserData leadFixtureUserData = (LeadFixtureUserData) userfixture.getUserData();
			long contactTime = contactMap.get(leadFixtureUserData.getIndex());
			// Example: begin at 1000 ms and post-solve at 1300 ms is skipped; at 1600 ms it passes
			// and the stamp moves to 1600, so a lasting contact re-triggers at most every 500 ms.
			if (System.currentTimeMillis() - contactTime >= 500) {
				contactMap.put(leadFixtureUserData.getIndex(), System.currentTimeMillis());
				
				addContactFlashPosition(leadFixtureUserData, worldManifold);
				
				// Only the first accepted hit switches state and scores; afterwards contactState
				// stays crash and later hits only add flash positions.
				switch (contactState) {
				case contact_state_init:
					contactState = contact_state_crash;
					state = state_playflash;
					
					setFlash();
					addScore(leadFixtureUserData, (LeadActor) userData);
					break;
				}
			}
		}

	}

	@Override
	public void processEndContact(Fixture selfFixture, Fixture fixture, WorldManifold worldManifold) {
		Object userData = fixture.getBody().getUserData();
		if (userData instanceof LeadActor) {
			LeadFixtureUserData leadFixtureUserData = (LeadFixtureUserData) fixture.getUserData();
			contactMap.remove(leadFixtureUserData.getIndex());
			// Leaving also counts as the hit if none was scored yet, which covers a contact that
			// ends inside the 500 ms window.
			switch (contactState) {
			case contact_state_init:
				contactState = contact_state_crash;
				state = state_playflash;
				
				setFlash();
				addScore(leadFixtureUserData, (LeadActor) userData);
				break;
			}
		}
	}

	@Override
	public void reset() {
		// Clears per-use data and returns the flash to the pool; state, contactState and texture
		// size come back through init.
		contactMap.clear();
		clearActions();
		setColor(Color.WHITE);
		setScale(1);
		if(null!=crashFlash){
			flashCache.freeRadishBendCrashFlash(crashFlash);
			crashFlash=null;
		}
	}

	@Override
	public void addTargetAction() {
		// Only untouched candies pulse when radish is the level target: each cycle waits 5 s, then
		// shrinks to half and back twice, 5 + 2 × 0.4 = 5.8 s per cycle.
		if(state==state_normal&&LevelMessage.getTarget()==TargetEnum.RADISH){
			clearActions();
			addAction(Actions.forever(Actions.sequence(
					Actions.delay(5f),
					Actions.repeat(2, Actions.sequence(
							Actions.scaleTo(0.5f,0.5f,0.2f),
							Actions.scaleTo(1f,1f,0.2f))))));
		}
	}

	@Override
	public void removeTargetAction() {
		if(state==state_normal&&LevelMessage.getTarget()==TargetEnum.RADISH){
			clearActions();
			// Replaces the pulse with a 0.2 s return to full scale, so a candy stopped mid-shrink
			// does not stay small.
			addAction(Actions.scaleTo(1f,1f,0.2f));
		}
	}
	
	public void playSound(){
		// AudioUtil is fetched lazily from the stage; while the actor has no stage nothing plays,
		// and the lookup is retried on the next call.
		if(null==mAudioUtil){
			GameStage gameStage = (GameStage) getStage();
			if(null!=gameStage){
				mAudioUtil = gameStage.getAudioUtil();
			}
		}
		if(null!=mAudioUtil){
			mAudioUtil.add(mAudioUtil.radish);
		}
	}

}
