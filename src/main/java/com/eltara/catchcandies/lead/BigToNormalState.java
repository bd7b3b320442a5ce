/*
 * Plays one shrink animation while the big lead returns to normal size, and ignores all contacts
 * meanwhile. The caller stores the body's velocities with setVelocity and calls init() to size the
 * lead to the animation. When the animation ends, playerEnd() sets the normal state, returns the
 * body to normal size, restores the saved velocities and rewinds the animation.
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
 * 大状态和普通状态的变更状态
 * 
 */
public class BigToNormalState extends LeadState implements FlashListener {
	/** 变回普通大小的动画 */
	public FlashPlayer changeFlash;
	
	//存储速度,变更形态结束后还原
	public Vector2 bodyLinearVelocity;
	public float bodyAngularVelocity;

	public BigToNormalState(LeadActor lead) {
		mLead = lead;
		bodyLinearVelocity = new Vector2();
	}

	//设置速度
	public void setVelocity(Vector2 linearVelocity, float angularVelocity) {
		// The vector is copied, so the caller can reuse its own vector after this call.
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
		// Each frame only advances the animation; the state ends when it finishes and playerEnd()
		// runs.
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
		changeFlash = new FlashPlayer(
				Animation.getFanimation(R.drawable.monster3),
				gameScreenTextures.mainAtlas, false, false);
		changeFlash.setEndListener(this);
		changeFlash.play();
	}

	// 动画播放完毕,或者播放已经跳出循环
	@Override
	public void playerEnd() {
		// 变回正常状态
		mLead.setNormalState();
		//设置body的size
		mLead.bodySizeToNormal();
		//还原速度
		mLead.restoreBody(bodyLinearVelocity, bodyAngularVelocity);
		// The body size is made normal before the velocities are restored; the rewind lets the
		// next shrink start from frame one.
		reset();
	}

	@Override
	public void reset() {
		changeFlash.rePlay();
	}

}
