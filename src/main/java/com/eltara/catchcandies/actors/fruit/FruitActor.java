/*
 * Base for the fruit actors: it defines the five state codes and the vortex, fly, hint, sound and
 * eaten helpers that the subclasses call from act and their contact methods. The transfer path
 * runs setToAttach, addVortexAction, updateOriginalXY, getTransferExitPosition and then
 * setBodyAppear, which returns the exit vector to TransferExitPositionManager and restores normal
 * state. Body positions are multiplied by 30 for actor coordinates and divided by 30 going back.
 * The stage's AudioUtil is fetched on the first sound request and kept.
 */
package com.eltara.catchcandies.actors.fruit;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dalralio.frame.flash.FlashPlayer;
import com.eltara.catchcandies.actors.BaseActor;
import com.eltara.catchcandies.actors.WallActor;
import com.eltara.catchcandies.actors.suger.TransferActor;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.lastanima.AnimaBox;
import com.eltara.catchcandies.lead.LeadActor;
import com.eltara.catchcandies.lead.LeadFixtureUserData;
import com.eltara.catchcandies.world.LevelMessage;
import com.eltara.catchcandies.world.TargetEnum;
import com.eltara.catchcandies.world.TransferExitPositionManager;

public abstract class FruitActor extends BaseActor {
	/************************************* Interface Section Start ****************************************/
	/** 
	 * collision circle in screen units while the fruit is in normal state, otherwise null
	 * */
	public abstract Circle getShape();
	/************************************** Interface Section End *****************************************/
	
	
	/************************************* Fruit Section Start ********************************************/
	public static final int state_normal = 1;
	public static final int state_destroy_body = 2;
	public static final int state_fly = 3;
	public static final int state_attach  = 4;
	public static final int state_appear = 5;
	
	/**
	 * Point the fly animation ends at; addFlyAction centers the fruit on it.
	 */
	public static final int FLY_TARGET_X = -107;
	public static final int FLY_TARGET_Y = 212;
	/** the time using to vortex effect */
	public static final float vortexTotalTime = 1;
	
	/** vortex data */
	public float vortexOriginalX;
	public float vortexOriginalY;
	/**
	 * Actor position the vortex moves to: transfer center times 30 less half the size, so the
	 * fruit's center lands on the transfer.
	 */
	public float vortexX;
	public float VortexY;
	public float curVortexTime;
	
	/** needed before the vortex */
	public float beforeVortexRotation;
	
	/**
	 * Holds one of the state_ codes; subclasses switch on it in act and draw.
	 */
	public int state;
	public boolean isAte;
	/**
	 * Seconds of continuous slow movement counted by isSleep.
	 */
	float lastTime;
	
	/** appear position */
	public Vector2 exitPosition;
	/** appear flash */
	public FlashPlayer appearFlash;
	
	//-------------------- Fruit Action Section ------------------------
	@Override
	public void removeTargetAction() {
		// Only in normal state: stops any hint pulse and eases the scale back to 1 over 0.2 s.
		if(state == state_normal){
			clearActions();    // 记录actions的成员变量，同步更新来移除actor中的action
			addAction(Actions.scaleTo(1, 1, 0.2f));
		}
	}
	@Override
	public void addTargetAction() {
		// Hint pulse, only when the level target is fruit: after 5 s it grows to 1.2 and back
		// twice, then repeats forever.
		if (state == state_normal && LevelMessage.getTarget() == TargetEnum.FRUIT) {
			if(this.getActions().size > 0){
				this.clearActions();
			}
			this.addAction(Actions.forever(Actions.sequence(Actions.delay(5),Actions.repeat(2,Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f),Actions.scaleTo(1.0f, 1.0f, 0.2f))))));
		}
	}
	
	@Override
	public void addFlyAction(){
		this.clearActions();
		float destX   = FLY_TARGET_X - getWidth() / 2;
		float destY   = FLY_TARGET_Y - getHeight() / 2;
		float disX    = destX - getX();
		float disY    = destY - getY();
		float dis     = (float) Math.sqrt(disX * disX + disY * disY);
		// Duration grows with distance: a 40x40 fruit at (173, 192) targets (-127, 192), distance
		// 300, time 0.2 + 300/1500 = 0.4 s. The distance is measured before the two hops, which
		// first shift the fruit by a net (50, 100).
		float time    = 0.2f + dis / 1500;
		this.addAction(Actions.sequence(Actions.moveBy(0, 150, 0.3f),Actions.moveBy(50, -50, 0.2f),Actions.parallel(Actions.alpha(0.3f, time), Actions.scaleTo(0.3f, 0.3f, time), Actions.moveTo(destX, destY, time))));
	}
	
	/** add vortex action to the fruit */
	public void addVortexAction(float destX,float destY){
		this.clearActions();
		// Over vortexTotalTime the fruit moves to the target and shrinks to zero. Meanwhile it
		// spins 360 degrees in 66% of the time and 180 more in the rest.
		this.addAction(Actions.parallel(Actions.moveTo(destX, destY, vortexTotalTime), Actions.scaleTo(0, 0, vortexTotalTime),Actions.sequence(Actions.rotateBy(360 ,vortexTotalTime * 0.66f),Actions.rotateBy(180, vortexTotalTime * 0.34f))));
	}
	
	public boolean getTransferExitPosition(){
		// Null means no exit is free yet; the caller stays in attach and asks again next frame.
		Vector2 destVector = TransferExitPositionManager.obtain();
		if(destVector == null){
			return false;
		}else{
			exitPosition.set(destVector);
			// Centers the exit animation on the exit point.
			appearFlash.setPosition(exitPosition.x - appearFlash.getWidth()/2, exitPosition.y - appearFlash.getHeight()/2);
			return true;
		}
	}
	
	/** update the fruit originalX and originalY */
	public void updateOriginalXY(float deltaTime){
		curVortexTime += deltaTime;
		// The origin starts at the vortex center relative to the fruit and slides linearly to the
		// fruit center. With vortexOriginalX 30 and width 40, originX is 50 at 0 s, 35 at 0.5 s
		// and 20 at 1 s.
		this.setOriginX(vortexOriginalX * (1 - curVortexTime / vortexTotalTime) + getWidth() / 2);
		this.setOriginY(vortexOriginalY * (1 - curVortexTime / vortexTotalTime) + getHeight() / 2);
	}
	
	public void setTexReg(){
		setWidth(texReg.getRegionWidth());
		setHeight(texReg.getRegionHeight());
		setOrigin(texReg.getRegionWidth() / 2, texReg.getRegionHeight() / 2);
		updateXYR();
	}
	
	/** set before state to attach */
	public void setToAttach(float vortexCenterX,float vortexCenterY){
		// Example: a 40x40 fruit at body (4, 4) entering a transfer at (5, 4) gets vortexX 130,
		// VortexY 100, vortexOriginalX 30, vortexOriginalY 0.
		vortexX = vortexCenterX * 30 - getWidth() / 2;
		VortexY = vortexCenterY * 30 - getHeight() / 2;
		vortexOriginalX = (vortexCenterX - this.position.x) * 30;
		vortexOriginalY = (vortexCenterY - this.position.y) * 30;
		curVortexTime = 0;
		// radians to degrees
		beforeVortexRotation = (radians * MathUtils.radiansToDegrees);
		setRotation(0);
	}
	
	public void setBodyAppear(){
		// The body is reactivated and moved to the exit before position and previousPosition are
		// copied from it, so both start at the exit point.
		body.setActive(true);
		body.setTransform(exitPosition.x / 30, exitPosition.y / 30, body.getAngle());
		position.set(body.getPosition());
		previousPosition.set(position);
		TransferExitPositionManager.free(exitPosition);
		setRotation(beforeVortexRotation);
		beforeVortexRotation = 0;
		state = state_normal;
		appearFlash.rePlay();
		addTargetAction();
		// The vortex left the scale at 0, so it is restored before setTexReg resets size and
		// origin.
		this.setScale(1);
		this.setTexReg();
	}
	//--------------------------- Fruit Action Section End -----------------------------
	
	
	public boolean isSleep(float delta){
		boolean isSleep = false;
		switch(state){
		case state_normal:
			// Example: at 0.25 s per frame, four straight frames below speed 0.5 reach 1 s and
			// report sleep, and any faster frame resets the count. Outside normal state the result
			// is false and the count is left alone.
			if(body.getLinearVelocity().len() < 0.5f){
				lastTime += delta;
				if(lastTime >= 1){
					isSleep = true;
				}
			}else{
				lastTime = 0;
			}
			break;
		}
		return isSleep;
	}
	
	public void checkOutOfBounds(){
		if(position!=null){
			float x = position.x * 30;
			float y = position.y * 30;
			// A coordinate on or past a limit marks the fruit for removal, e.g. body x 21 gives
			// 630, beyond 622.
			if(x <= 0 || x >= 622){
				state = state_destroy_body;
			}
			if(y >= 480 || y <= 0){
				state = state_destroy_body;
			}
		}
	}
	/************************************** Fruit Section End *********************************************/
	
	/** audio util */
	public static final int SOUND_BLACKHOLE_IN = 1;
	public static final int SOUND_BLACKHOLE_OUT = 2;
	public static final int SOUND_NORMAL_COLLISION = 3;
	public AudioUtil mAudioUtil;
	/** play sound*/
	public void playSound(int type){
		// While the actor has no stage nothing plays, and the lookup is retried on the next call.
		if(mAudioUtil==null){
			GameStage stage = (GameStage)getStage();
			if(stage != null){
				mAudioUtil = stage.getAudioUtil();
			}
		}
		
		if(mAudioUtil != null){
			switch(type){
			case SOUND_BLACKHOLE_IN:
				mAudioUtil.add(mAudioUtil.blackhole_in);
				break;
			case SOUND_BLACKHOLE_OUT:
				mAudioUtil.add(mAudioUtil.blackhole_out);
				break;
			case SOUND_NORMAL_COLLISION:
				mAudioUtil.add(mAudioUtil.fruit);
				break;
			}
		}
	}
	/** 根据碰撞时的fixtureB播放对应的声音 */
	public void toPlaySound(Fixture fixtureB){
		Object object = fixtureB.getBody().getUserData();
		// Walls and AnimaBox are silent. A lead makes a sound only with fixture type 101, a
		// transfer plays the black-hole-in sound, and any other body with user data plays the
		// collision sound.
		if(object != null){
			if(object instanceof LeadActor){
				LeadFixtureUserData userData = (LeadFixtureUserData) fixtureB.getUserData();
				if(userData.getType() == 101){ // lead body fixture
					playSound(SOUND_NORMAL_COLLISION);
				}
			}else if(object instanceof WallActor || object instanceof AnimaBox){
				// do nothing
			}else if(object instanceof TransferActor){
				this.playSound(SOUND_BLACKHOLE_IN);
			}else{
				this.playSound(SOUND_NORMAL_COLLISION);
			}
		}
	}
	
	
	// --------------------------- embracing game logic section -----------------------------------
	/**
	 * whether the fruit has been eaten
	 * @return
	 */
	public boolean getAte(){
		return isAte;
	}
	/**
	 * mark the fruit as eaten
	 */
	public void setAte(){
		isAte = true;
	}
	
	/**
	 * to be eat: move the fruit's center to (endX, endY)
	 * @param endX
	 * @param endY
	 * @param endTime
	 */
	public void toBeEat(float endX,float endY,float endTime){
		isAte = true;
		// Its center ends at (endX, endY) after endTime seconds; isAte makes act disable the body.
		addAction(Actions.moveTo(endX - getWidth() / 2, endY -getHeight() / 2, endTime));
	}
	
	/**
	 * marks the fruit for body destruction once and counts it
	 * towards the level target when the target is fruit.
	 */
	public void eated(){
		// Ignored once destruction is pending, so the fruit counts toward the target only once.
		if(state == state_destroy_body){
			return;
		}
		state = state_destroy_body;
		if(LevelMessage.getTarget() == TargetEnum.FRUIT){
			getWorldGroup().addLevelTargetFruit();
		}
	}
	
}
