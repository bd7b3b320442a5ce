/*
 * Runs a coin collectible drawn as a flash. When a lead fixture of type 101 stays in contact for
 * 500 ms, or its contact ends, the coin is collected. Collection awards a score that grows with
 * the lead's coin streak, switches to the destroy flash, removes the body and credits level coins.
 * When the destroy flash ends, the actor is removed. createNewCoin and addFlyAction move a coin in
 * fly state; when the tween ends, act rebuilds its body and returns it to normal.
 */
package com.eltara.catchcandies.actors.suger;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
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

public class CoinActor extends SugerActor implements FlashListener
{
	
	/**
	 * state picks the flash that is drawn and updated: normalFlash in normal and fly, destroyFlash
	 * in destroy; change it through setState so the matching flash is obtained and restarted.
	 */
	public int state;
	public static final int state_normal = 1;
	public static final int state_destroy = 2;
	public static final int state_fly = 3;
	/**
	 * Base score before the streak bonus and the level multiple.
	 */
	public int score = 150;
	
	/**
	 * Maps a lead fixture's index to the time in milliseconds when contact began or last counted.
	 */
	public LongMap<Long> contactMap;
	public FlashPlayer normalFlash;
	public FlashPlayer destroyFlash;
	
	private static final float density = 0f;
	private static final float restitution = 0.9f;
	private static final float friction = 0.3f;
	/**
	 * 0.3 physics units, which is 9 pixels at the 30 scale used for score positions.
	 */
	public static final float radius = 0.3f;
	private static final float cx = 0f;
	private static final float cy = 0f;
	private static int physicsType = 2;
	
	private AudioUtil mAudioUtil;
	private FlashCache flashCache;
	public CoinActor() {
		type = "coin.png";
		contactMap = new LongMap<Long>();
	}

	
	public void init()
	{
		// Needs initTextures first, because setState takes flashes from flashCache.
		setState(state_normal);
	}
	
	
	@Override
	public void act(float delta)
	{
		// super.act runs in every state, so the fly tween keeps advancing.
		super.act(delta);
		switch (state)
		{
			case state_normal:
				updateXYRPerFrame();
				updateFlashPositionPerFrame();
				if(normalFlash != null) normalFlash.updateRunTime(delta);
				break;
			case state_destroy:{
				// On the first destroy frame the body is removed and 1000 level coins are
				// credited; the null body keeps this from repeating.
				if(body != null)
				{
					getWorldGroup().removeSugerBody(this);
					body = null;
					propEffect();
				}
				if(destroyFlash != null) destroyFlash.updateRunTime(delta);
			
			}break;
			case state_fly:{
				updateFlashPosition();
				// When the fly tween ends, the coin gets a body at the centerX and centerY set by
				// addFlyAction, then goes back to normal.
				if(getActions().size == 0)
				{
					if(body == null)
					{
						createBody(getWorldGroup().mWorld);
						initPosition();
					}
					setState(state_normal);
				}
			}break;
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		Color color = getColor();
		batch.setColor(color.r,color.g,color.b,color.a*parentAlpha);
		switch (state)
		{
			case state_normal:
				if(normalFlash != null)
				{
					normalFlash.setalphaMultiplier(color.a*parentAlpha);
					normalFlash.drawFlash(batch);
				}
				break;
			case state_destroy:{
				if(destroyFlash != null){
					destroyFlash.setalphaMultiplier(color.a*parentAlpha);
					destroyFlash.drawFlash(batch);
				}
			
			}break;
			case state_fly:{
				if(normalFlash != null){
					normalFlash.setalphaMultiplier(color.a*parentAlpha);
					normalFlash.drawFlash(batch);
				}
			}break;
		
		}
	
	}
	
	
	@Override
	public void updateFlashPosition()
	{
		switch (state)
		{
			case state_normal:{
				if(normalFlash != null){
					normalFlash.setPosition(getX(), getY());
				}
			}break;
			case state_destroy:{
				if(destroyFlash != null){
					destroyFlash.setPosition(getX(), getY());
				}
			}break;
			case state_fly:{
				if(normalFlash != null){
					normalFlash.setPosition(getX(), getY());
				}
			}break;
		
		}
	}
	
	
	@Override
	public void processBeginContact(Fixture fixtureA, Fixture fixtureB,
			WorldManifold mWorldManifold)
	{
		Object otherBodyUserData = fixtureB.getBody().getUserData();
		if(otherBodyUserData instanceof LeadActor)
		{
			LeadFixtureUserData data = (LeadFixtureUserData) fixtureB.getUserData();
			contactMap.put(data.getIndex(), System.currentTimeMillis());
			addContactFlashPosition(data, mWorldManifold);
			playSound();
		}
	}
	@Override
	public void processPreSolve(Contact contact){}
	@Override
	public void processPostSolve(Fixture fixtureA, Fixture fixtureB,
			WorldManifold mWorldManifold, ContactImpulse impulse)
	{
		
		Object otherBodyUserData = fixtureB.getBody().getUserData();
		if(otherBodyUserData instanceof LeadActor)
		{
			LeadFixtureUserData data = (LeadFixtureUserData) fixtureB.getUserData();
			long begintime = contactMap.get(data.getIndex());/*记录多久碰一次*/
			// Counts only for type 101 lead fixtures, in normal state, after 500 ms of contact
			// since it began or last counted.
			if(state == state_normal && data.getType() == 101
					&& System.currentTimeMillis() - begintime>=500L)
			{
				contactMap.put(data.getIndex(), System.currentTimeMillis());
				setState(state_destroy);
				addScore(data,(LeadActor)otherBodyUserData);
			}
		}
	}
	@Override
	public void processEndContact(Fixture fixtureA, Fixture fixtureB,
			WorldManifold mWorldManifold)
	{
		Object otherBodyUserData = fixtureB.getBody().getUserData();
		if(otherBodyUserData instanceof LeadActor)
		{
			LeadFixtureUserData data = (LeadFixtureUserData) fixtureB.getUserData();
			contactMap.remove(data.getIndex());
			// Ending contact with a type 101 fixture collects the coin with no time check; the
			// state check stops a second collection.
			if(state == state_normal && data.getType() == 101)
			{
				setState(state_destroy);
				addScore(data,(LeadActor)otherBodyUserData);
			}
		}
	}
	
	@Override
	public void initTextures(GameScreenTextures gameScreenTextures)
    {
		flashCache = gameScreenTextures.flashCache;
    }
	public void setState(int s)
	{
		// state is assigned first so that updateFlashPosition, called from setFlash, picks the new
		// flash.
		state = s;
		switch (state)
		{
			case state_normal:
				if(normalFlash==null){
					normalFlash = flashCache.obtainCoinNormalFlash();
				}
				setFlash(normalFlash); break;
			case state_destroy:{
				if(destroyFlash==null){
					destroyFlash = flashCache.obtainCoinDestroyFlash();
				}
				setFlash(destroyFlash);
			}break;
			case state_fly:{
				if(normalFlash==null){
					normalFlash= flashCache.obtainCoinNormalFlash();
				}
				setFlash(normalFlash);
			}break;
		}
	}
	public void createNewCoin(World mWorld,float centerX,float centerY)/*重新放置金币并进入飞行状态*/
	{
		// Only the position changes here; the body is rebuilt when the fly actions finish in act.
		position.set(centerX, centerY);
		setState(state_fly);
	}
	public void addFlyAction(float x,float y)
	{
		// The target arrives in pixels and is stored divided by 30 for createBody; for offsets of
		// 180 and 240 the distance is 300, so t = 0.5 + 300/1500 = 0.7 s.
		centerX = x/30f;
		centerY = y/30f;
		float disX = x - getWidth()/2f - getX();
		float disY = y - getHeight()/2f - getY();
		float dis = (float)Math.sqrt(disX*disX+disY*disY);
		float t = 0.5f + dis/1500f;
		// Moves the lower-left corner so that the centre lands on (x, y), slowing near the end.
		addAction(Actions.parallel(Actions.moveTo(x-getWidth()/2f, y-getHeight()/2f, t,Interpolation.pow3Out)));
	}
	public void setFlash(FlashPlayer flash)
	{
		flash.rePlay();
		flash.setEndListener(this);
		setWidth(flash.getWidth());
		setHeight(flash.getHeight());
		setOrigin(getWidth()/2f, getHeight()/2f);
		updateXYR();
		updateFlashPosition();
	}
	@Override
	public void createBody(World mWorld)/*为金币创建一个body对象*/
	{
		// physicsType is 2, so only the circle branch runs; any other value throws.
		switch(physicsType)
		{
			case 2:{
				if(isMove)
				{
					body = Box2DFactory.createCircle(mWorld, moveStPoint.x,
							moveStPoint.y,cx,cy,radius,degree,
							BodyDef.BodyType.KinematicBody, friction, restitution, density);
					//设置刚体移动速度 =（终点-起点）/时间
					body.setUserData(this);
					body.setLinearVelocity((moveEndPoint.x-moveStPoint.x)/moveTime,(moveEndPoint.y-moveStPoint.y)/moveTime);
				}else{
					body = Box2DFactory.createCircle(mWorld, centerX, centerY,cx,cy,radius,degree,
							BodyDef.BodyType.StaticBody,friction, restitution, density);
					body.setUserData(this);
				}
			}break;
			default:throw new GdxRuntimeException("shape error");
		}
	}
	public void addScore(LeadFixtureUserData data,LeadActor lead)
	 {
		// Each coin a lead collects adds 30 to the next one: the third coin (contactNum 2) with a
		// multiple of 3 scores (150 + 60) × 3 = 630.
		int contactNum = lead.getContactNum(type);
		int totalScore = (score+contactNum*30)*LevelMessage.getxMultiple();
		getWorldGroup().addScore(position.x*30f,position.y*30f+10f, totalScore);
		lead.putContactNum(type, contactNum+1);
		lead.totalScore+=totalScore;
		getWorldGroup().addLevelScore(totalScore);
	 }
	@Override
	public void reset()
	{
		clearActions();
		contactMap.clear();
		setColor(Color.WHITE);
		setScale(1f);
		if(normalFlash!=null){
			flashCache.freeCoinNormalFlash(normalFlash);normalFlash = null;
		}
		if(destroyFlash!=null){
			flashCache.freeCoinDestroyFlash(destroyFlash);destroyFlash = null;
		}
	}

	@Override
	public void addTargetAction() {}
	@Override
	public void removeTargetAction() {}
	
	
	
	public void propEffect()
	{
		getWorldGroup().addLevelCoin(1000);
	}
	@Override
	public void playerEnd()
	{
		// Only the end of the destroy flash removes the coin; ends in other states are ignored.
		switch (state)
		{
			case state_destroy:{
				getWorldGroup().removeSugerActor(this);
				}break;
		}
	}

	public void playSound()
	{
		if(mAudioUtil==null)
		{
			GameStage stage = (GameStage)getStage();
			if(stage!=null)
			{
				mAudioUtil = stage.getAudioUtil();
				mAudioUtil.add(mAudioUtil.collision_coin);
			}
		}else{
			mAudioUtil.add(mAudioUtil.collision_coin);
		}
	}
	
}
