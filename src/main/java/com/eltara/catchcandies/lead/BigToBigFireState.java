/*
 * Plays one fire-change animation while the big lead becomes the big fire form, and ignores all
 * contacts meanwhile. The caller sets curBigTime, stores the body's velocities with setVelocity
 * and calls init() to size the lead. When the animation ends, playerEnd() moves the lead into the
 * big fire state with the carried time, adds a fire fixture of 40, restores the saved velocities
 * and recalculates speed. reset() then rewinds the animation for the next change.
 */
package com.eltara.catchcandies.lead;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.dalralio.frame.flash.Animation;
import com.dalralio.frame.flash.FlashListener;
import com.dalralio.frame.flash.FlashPlayer;
import com.eltara.catchcandies.R;
import com.eltara.catchcandies.textures.GameScreenTextures;

/**
 * 从大状态变成大的燃火状态
 * 
 */
public class BigToBigFireState extends LeadState implements FlashListener {
	/**
	 * 变大的燃火动画
	 */
	public FlashPlayer changeFlash;
	/** 当前变大的时间 */
	public float curBigTime;
	//存储速度,变更形态结束后还原
	public Vector2 bodyLinearVelocity;
	public float bodyAngularVelocity;
	
	/**
	 * The velocity vector is allocated once and refilled by setVelocity, so no new vector is made
	 * for each change.
	 */
	public BigToBigFireState(LeadActor lead) {
		mLead = lead;
		bodyLinearVelocity = new Vector2();
	}

	/**
	 * 直接设置变大的时间,便于直接切换速度
	 * 
	 * @param time
	 */
	public void setCurBigTime(float time) {
		curBigTime = time;
	}
	
	//设置速度
	public void setVelocity(Vector2 linearVelocity, float angularVelocity) {
		// Vector2.set copies the components, so later changes to the caller's vector do not reach
		// the stored velocity.
		bodyLinearVelocity.set(linearVelocity);
		bodyAngularVelocity = angularVelocity;
	}

	/**
	 * 被调用前须调好当前的状态
	 */
	public void init() {
		// 正常的锁定尺寸
		mLead.resetWidthAndHeight(changeFlash.getWidth(),
				changeFlash.getHeight());
	}

	@Override
	public void logic(float delta) {
		// Only the animation advances; the lead is not moved here, and playerEnd() ends the state.
		changeFlash.updateRunTime(delta);
	}

	@Override
	public void draw(Batch batch) {
		// 同步透明度
		changeFlash.setalphaMultiplier(batch.getColor().a);
		// 动画坐标以左下角为准
		changeFlash.drawFlashRotation(batch, mLead.getX(), mLead.getY(),
				mLead.getOriginX(), mLead.getOriginY(), mLead.getRotation());
	}

	@Override
	public void processBeginContact(Fixture selfFixture, Fixture otherFixture) {
		// 变更形态时不处理接触
	}

	@Override
	public void processEndContact(Fixture selfFixture, Fixture otherFixture) {
		// 变更形态时不处理接触
	}

	@Override
	public void initTexture(GameScreenTextures gameScreenTextures) {
		changeFlash = new FlashPlayer(Animation
				.getFanimation(R.drawable.fire_monster9),
				gameScreenTextures.mainAtlas, false, false);
		changeFlash.setEndListener(this);
		changeFlash.play();
	}

	// 动画播放完毕,或者播放已经跳出循环
	@Override
	public void playerEnd() {
		// 大的燃火状态
		mLead.setBigFireState(curBigTime, 0f);
		// The fire fixture is added after the switch to the big fire state and before the
		// velocities are restored.
		mLead.addFireFixture(40f);
		//还原速度
		mLead.restoreBody(bodyLinearVelocity, bodyAngularVelocity);
		//重新计算下速度的大小
		mLead.setSpeed();
		// Rewinding here lets the next init() play the change from its first frame.
		reset();
	}

	@Override
	public void reset() {
		changeFlash.rePlay();
	}

}
