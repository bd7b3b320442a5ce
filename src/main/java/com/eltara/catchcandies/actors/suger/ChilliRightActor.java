/*
 * Runs a chilli target that the lead must hit twice. Physics contact handlers move it through
 * contactState. The first hit scores, plays crash flash one, then returns to normal with the
 * second texture. The second hit scores more, plays crash flash two and removes the body.
 * playerEnd, called when a flash finishes, then either sends the chilli flying toward the level
 * target or removes it. act and draw choose their work from state, and crash flashes are borrowed
 * from and returned to the shared flashCache.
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

public class ChilliRightActor extends SugerActor implements FlashListener
{
	
	/**
	 * state picks what act and draw do: normal draws the texture and follows the body, playflash
	 * runs a crash flash, and fly runs actions until none remain and then removes the actor.
	 */
	public static final int state_normal = 1;
	public static final int state_playflash = 2;
	public static final int state_fly = 3;
	/**
	 * Set by the second counted hit and read in act, so the body is removed there rather than
	 * inside the contact handlers.
	 */
	public boolean isToDestroyBody = false;
	public int state = state_normal;
	
	/**
	 * Counts scored hits from the lead: zero before any, one after the first and two after the
	 * second; nothing advances past two.
	 */
	public static final int contact_state_zero = 0;
	public static final int contact_state_one = 1;
	public static final int contact_state_two = 2;
	public int contactState = contact_state_zero;
	/**
	 * Maps a lead fixture's index to the time in milliseconds when contact began or last scored,
	 * so post-solve can require 500 ms between counted hits.
	 */
	public LongMap<Long> contactMap = new LongMap<Long>();
	/**
	 * Shared by every instance; playerEnd decrements it and shows the multiplier pop once it and
	 * the counters of ChilliMiddleActor and ChilliLeftActor are all zero.
	 */
	public static int totalNum= 0;
	
	/**
	 * Base points for the first and second hit, each multiplied by LevelMessage.getxMultiple();
	 * with a multiple of 2 the hits give 300 and 500.
	 */
	public static final int score_one = 150;
	public static final int score_two = 250;
	
	private TextureRegion texRegOne;
	private TextureRegion texRegTwo;
	private static final float density = 0;
	private static final float restitution = 0.9f;
	private static final float friction = 0.3f;
	private static int physicsType = 1;
	private static final ArrayList<Vector2> vecList = new ArrayList<Vector2>();
	static{
		// Corners in pixels are scaled by 1/30 into physics units, so (6,8) becomes (0.2, 0.267);
		// the box spans 14 by 15 pixels.
		vecList.add(new Vector2(6f,8f).scl(1f / 30f));
		vecList.add(new Vector2(-8f,8f).scl(1f / 30f));
		vecList.add(new Vector2(-8f,-7f).scl(1f / 30f));
		vecList.add(new Vector2(6f,-7f).scl(1f / 30f));
	}
	
	private AudioUtil mAudioUtil;
	private FlashCache flashCache;
	private FlashPlayer crashFlashOne,crashFlashTwo;
	
	/**
	 * Needs initTextures first, because setTexReg reads the size of texRegOne.
	 */
	public void init()/*重置状态和纹理*/
	{
		contactState = contact_state_zero;
		state = state_normal;
		setTexReg(texRegOne);
		isToDestroyBody = false;
	}
	
	
	@Override
	public void createBody(World mWorld)/*创建水果时还要为其创建一个body对象*/
	{
		// physicsType is 1 here, so only the polygon branch runs; any other value throws.
		switch(physicsType)
		{
			case 1:
			{
				// A moving chilli is kinematic and travels from start to end in moveTime; for
				// start (2,3), end (5,3) and time 1.5 the velocity is (2,0).
				if(isMove)
				{
					body = Box2DFactory.createPolygon(mWorld, moveStPoint.x, moveStPoint.y, vecList,
							degree, BodyDef.BodyType.KinematicBody, friction, restitution, density);
					//设置刚体移动速度 =（终点-起点）/时间
					body.setUserData(this);
					body.setLinearVelocity((moveEndPoint.x-moveStPoint.x)/moveTime,(moveEndPoint.y-moveStPoint.y)/moveTime);
				}
				else
				{
					body = Box2DFactory.createPolygon(mWorld, centerX, centerY,
							vecList,degree, BodyDef.BodyType.StaticBody,friction, restitution, density);
					body.setUserData(this);
				}
			}break;
			default:throw new GdxRuntimeException("shape error");
		}
	}
	
	
	@Override
	public void draw(Batch batch, float parentAlpha)/*绘制水果的方法以及其他动画*/
	{
		Color color = getColor();
		batch.setColor(color.r,color.g,color.b,color.a*parentAlpha);
		switch (state)
		{
			case state_normal:{
				super.draw(batch, parentAlpha);//普通状态下绘制水果
			}break;
			// Only the flash for the current hit count is drawn, centred on the actor and turned
			// by the body angle converted from radians to degrees.
			case state_playflash:{
				if(contactState == contact_state_one)
				{
					if(crashFlashOne != null)
					{
						crashFlashOne.setalphaMultiplier(color.a*parentAlpha);
						crashFlashOne.drawFlashRotation(batch, getWidth()/2f, getHeight()/2f, radians*MathUtils.radiansToDegrees);
					}
				}
				else if(contactState == contact_state_two)
				{
					if(crashFlashTwo != null)
					{
						crashFlashTwo.setalphaMultiplier(color.a*parentAlpha);
						crashFlashTwo.drawFlashRotation(batch, getWidth()/2f, getHeight()/2f,  radians*MathUtils.radiansToDegrees);
					}
				}
			}break;
			case state_fly:{
				super.draw(batch, parentAlpha);
			}break;
		}
	}
	
	
	@Override
	public void act(float delta)/*每帧更新状态、动画和位置*/
	{
		switch (state)
		{
			case state_normal: /*普通状态，更新水果坐标和旋转值*/
				updateXYRPerFrame();
				super.act(delta);
				break;
			case state_playflash: /*播放碰撞动画*/
				/*第二次碰撞后销毁刚体*/
				if(isToDestroyBody)
				{
					if(body != null)
					{
						// Clearing the flag first keeps the removal to a single run, and the null
						// body makes later frames skip it.
						isToDestroyBody = false;
						getWorldGroup().removeSugerBody(this);
						body = null;
					}
				}
				if(contactState == contact_state_one)
				{
					if(crashFlashOne != null){
						crashFlashOne.updateRunTime(delta);
					}
				}else if(contactState == contact_state_two){
					if(crashFlashTwo != null) crashFlashTwo.updateRunTime(delta);
				}
				
				updateXYRPerFrame();
				updateFlashPositionPerFrame();
				break;
			case state_fly:{
				super.act(delta);
				// The flight counts as finished once no actions remain; only then is the target
				// credited and the actor removed.
				if(getActions().size == 0)
				{
					if(LevelMessage.getTarget() == TargetEnum.CHILLI)
					{
						getWorldGroup().addLevelTargetItem();
					}
					getWorldGroup().removeSugerActor(this);
				}
			}break;
		}
	}
	@Override
	public void updateFlashPosition()
	{
		switch (contactState)
		{
			case contact_state_one:{
				if(crashFlashOne != null){
					crashFlashOne.setPosition(getX(), getY());
				}
			}break;
			case contact_state_two:
				if(crashFlashTwo != null){
					crashFlashTwo.setPosition(getX(), getY());
				}
				break;
		}
	}
	@Override
	public void initTextures(GameScreenTextures gameScreenTextures)/*传入整个游戏所用的图片资源，从中拿出自己所需*/
	{
		flashCache = gameScreenTextures.flashCache;
		texRegOne = gameScreenTextures.chilliRightTexRegOne;
		texRegTwo = gameScreenTextures.chilliRightTexRegTwo;
	}
	 public void addScore(LeadFixtureUserData data,LeadActor lead)
	 {
		// contactState has already been advanced by the caller, so this gives the first-hit or
		// second-hit amount; the score pop-up goes at the body position in pixels, 10 pixels
		// higher.
		int totalScore = 0;
		switch(contactState)
		{
			case contact_state_one: totalScore = score_one*LevelMessage.getxMultiple();break;
			case contact_state_two: totalScore = score_two*LevelMessage.getxMultiple();break;
		}
		getWorldGroup().addScore(position.x*30f,position.y*30f+10f, totalScore);
		lead.totalScore += totalScore;
		getWorldGroup().addLevelScore(totalScore);
	 }
	 public void setTexReg(TextureRegion tex)
	{
		// Resizing to the region and re-centring the origin before updateXYR keeps the actor
		// placed correctly for its new size.
		texReg = tex;
		setWidth(texReg.getRegionWidth());
		setHeight(texReg.getRegionHeight());
		setOrigin(getWidth()/2f, getHeight()/2f);
		updateXYR();
	}
	 public void setFlash(FlashPlayer flash)
	{
		// Restarts the flash and registers this actor so that playerEnd runs when it ends; the
		// actor takes the flash's size.
		flash.rePlay();
		flash.setEndListener(this);
		setWidth(flash.getWidth());
		setHeight(flash.getHeight());
		setOrigin(getWidth()/2f, getHeight()/2f);
		updateXYR();
		updateFlashPosition();
	}
	 
	 
	 @Override
	public void processBeginContact(Fixture fixtureA, Fixture fixtureB,
			WorldManifold mWorldManifold)/*开始碰撞时记录碰撞时间并播放音效*/
	{
		// Only contacts whose fixtureB belongs to the lead count, and that fixture's user data is
		// cast to LeadFixtureUserData.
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
	public void processPreSolve(Contact contact){}/*在碰撞之前的回乘*/
	@Override
	public void processPostSolve(Fixture fixtureA, Fixture fixtureB,
			WorldManifold mWorldManifold, ContactImpulse impulse)
	{
		Object otherBodyUserData = fixtureB.getBody().getUserData();
		if(otherBodyUserData instanceof LeadActor)
		{
			LeadFixtureUserData data = (LeadFixtureUserData) fixtureB.getUserData();
			long begintime = contactMap.get(data.getIndex());/*记录多久碰一次*/
			// A hit counts only once contact has lasted 500 ms since it began or since the
			// previous counted hit, which is re-stamped below.
			if(System.currentTimeMillis() - begintime>=500L)
			{
				switch (contactState)
				{
					case contact_state_zero:
					{
						contactState = contact_state_one;
						addScore(data,(LeadActor)otherBodyUserData);
						addContactFlashPosition(data, mWorldManifold);
						contactMap.put(data.getIndex(),System.currentTimeMillis());
						state = state_playflash;
						if(crashFlashOne==null){
							crashFlashOne = flashCache.obtainChilliRightCrashOneFlash();
						}
						setFlash(crashFlashOne);
					}
					break;
					case contact_state_one:
					{
						contactState = contact_state_two;
						addScore(data,(LeadActor)otherBodyUserData);
						addContactFlashPosition(data, mWorldManifold);
						contactMap.put(data.getIndex(),System.currentTimeMillis());
						state = state_playflash;
						// The first flash goes back to the cache before the second is taken, even
						// if it has not reached its end.
						freeCrashFlashOne();
						if(crashFlashTwo==null){
							crashFlashTwo = flashCache.obtainChilliRightCrashTwoFlash();
						}
						setFlash(crashFlashTwo);
						isToDestroyBody = true;
					}
					break;
				}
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
			// Ending a contact counts as a hit with no time check, so a brief touch still scores
			// once; in contact_state_two nothing changes.
			contactMap.remove(data.getIndex());
			switch (contactState)
			{
				case contact_state_zero:
				{
					contactState = contact_state_one;
					addScore(data,(LeadActor)otherBodyUserData);
					state = state_playflash;
					if(crashFlashOne==null){
						crashFlashOne = flashCache.obtainChilliRightCrashOneFlash();
					}
					setFlash(crashFlashOne);
				}
				break;
				case contact_state_one:
				{
					contactState = contact_state_two;
					addScore(data,(LeadActor)otherBodyUserData);
					state = state_playflash;
					freeCrashFlashOne();
					if(crashFlashTwo==null){
						crashFlashTwo = flashCache.obtainChilliRightCrashTwoFlash();
					}
					setFlash(crashFlashTwo);
					isToDestroyBody = true;
				}
				break;
			}
		}
	}
	
	
	
	
	
	@Override
	public void playerEnd()/*播放完动画*/
	{
		// After the first hit the chilli goes back to normal with the second texture; after the
		// second it leaves play.
		switch (contactState)
		{
			case contact_state_one:
			{
				state = state_normal;
				setTexReg(texRegTwo);
				freeCrashFlashOne();
			}
			break;
			case contact_state_two:{
				totalNum --;
				if(ChilliMiddleActor.totalNum == 0 && ChilliLeftActor.totalNum == 0
						&& totalNum == 0)
				{
					// Shows a multiplier pop of 3 at the body position in pixels.
					getWorldGroup().createScoreMultipleImagePop(position.x*30f,
							position.y*30f, 3);
				}
				// When chillies are the level target, the chilli flies off with the first texture,
				// and act credits the target when the flight ends; otherwise it is removed at
				// once.
				if(LevelMessage.getTarget() == TargetEnum.CHILLI){
					addFlyAction();
					state = state_fly;
					setTexReg(texRegOne);
				}else{
					getWorldGroup().removeSugerActor(this);
				}
				freeCrashFlashTwo();
			}
			break;
		}
	}
	
	
	@Override
	public void reset()/*清空动作并释放动画*/
	{
		// Clears timestamps, actions, colour and scale and returns both flashes, so the actor can
		// be reused; state and texture are set again by init.
		contactMap.clear();
		clearActions();
		setColor(Color.WHITE);
		setScale(1f);
		freeCrashFlashOne();
		freeCrashFlashTwo();
	}
	
	
	public void freeCrashFlashOne()
	{
		// Nulling the field after freeing lets the next hit obtain a fresh flash from the cache.
		if(crashFlashOne!=null){
			flashCache.freeChilliRightCrashOneFlash(crashFlashOne);
			crashFlashOne = null;
		}
	}
	public void freeCrashFlashTwo()
	{
		if(crashFlashTwo!=null){
			flashCache.freeChilliRightCrashTwoFlash(crashFlashTwo);
			crashFlashTwo = null;
		}
	}

	@Override
	public void addTargetAction()
	{
		// The pulse runs only in normal state, so it never replaces the fly action or runs during
		// a crash flash.
		if(state!=state_normal) return;
		if(LevelMessage.getTarget() == TargetEnum.CHILLI)
		{
			clearActions();
			// Each cycle waits 5 s, then pulses twice to half scale and back over 0.2 s each, for
			// 5.8 s per cycle.
			addAction(Actions.forever(Actions.sequence(Actions.delay(5f),
					Actions.repeat(2, Actions.sequence(Actions.scaleTo(0.5f, 0.5f,0.2f),
							Actions.scaleTo(1f, 1f,0.2f))))));
		}
	}

	@Override
	public void removeTargetAction()
	{
		if(state!=state_normal) return;
		if(LevelMessage.getTarget() == TargetEnum.CHILLI)
		{
			clearActions();
			addAction(Actions.scaleTo(1f, 1f,0.2f));
		}
	}


	public void playSound()
	{
		// AudioUtil is fetched from the GameStage on first use; while the actor is not on a stage,
		// the sound is skipped and the lookup is tried again next time.
		if(mAudioUtil==null)
		{
			GameStage stage = (GameStage)getStage();
			if(stage!=null)
			{
				mAudioUtil = stage.getAudioUtil();
				mAudioUtil.add(mAudioUtil.chilli);
			}
		}else{
			mAudioUtil.add(mAudioUtil.chilli);
		}
	}
	
}
