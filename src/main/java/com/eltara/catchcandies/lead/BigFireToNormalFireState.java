/*
 * Plays a transition flash while the lead shrinks from the big fire form back to the normal fire
 * form. The fire time from setCurFireTime and the velocities from setVelocity are held until the
 * flash ends. playerEnd then switches the state, shrinks the body, changes the fire fixture and
 * restores the motion. Contacts are ignored during the transition.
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

public class BigFireToNormalFireState extends LeadState implements FlashListener {

	public Vector2 bodyLinearVelocity;// 必须瞬间把速度给付过去，恢复；

	public float bodyAngularVelocity;

	public FlashPlayer changeFlash;

	/**
	 * Fire time handed to setNormalFireState once the flash ends.
	 */
	private float curFireTime = 0;

	public BigFireToNormalFireState(LeadActor lead) {
		super();
		mLead = lead;
		bodyLinearVelocity = new Vector2();
	}

	public void setVelocity(Vector2 vec, float angular) {
		bodyLinearVelocity.set(vec);
		bodyAngularVelocity = angular;
	}

	/**
	 * Sizes the lead to the flash frame for the length of the transition.
	 */
	public void init() {
		mLead.resetWidthAndHeight(changeFlash.getWidth(), changeFlash.getHeight());
	}

	public void setCurFireTime(float time) {
		curFireTime = time;
	}

	@Override
	public void logic(float delta) {
		changeFlash.updateRunTimeWithBack(delta);

	}

	@Override
	public void draw(Batch batch) {
		changeFlash.setalphaMultiplier(batch.getColor().a);
		changeFlash.drawFlashRotationWithBack(batch, mLead.getX(), mLead.getY(), mLead.getOriginX(), mLead.getOriginY(),
				mLead.getRotation());
	}

	@Override
	public void processBeginContact(Fixture fixtureA, Fixture fixtureB) {

	}

	@Override
	public void processEndContact(Fixture fixtureA, Fixture fixtureB) {

	}

	@Override
	public void initTexture(GameScreenTextures gameScreenTextures) {
		changeFlash = new FlashPlayer(Animation.getFanimation(R.drawable.fire_monster5), gameScreenTextures.mainAtlas,
				false, false);
		changeFlash.setPlayBacK();
		changeFlash.setEndListener(this);
		changeFlash.play();
	}

	@Override
	public void playerEnd() {
		// The body is resized and its fire fixture changed to 20.0F before restoreBody applies the
		// saved velocities. reset then rewinds the flash with setPlayBacK for its next use.
		mLead.setNormalFireState(curFireTime);
		mLead.bodySizeToNormal();
		mLead.changeFireFixture(20.0F);
		mLead.restoreBody(bodyLinearVelocity, bodyAngularVelocity);

		reset();
	}

	@Override
	public void reset() {
		changeFlash.rePlay();
		changeFlash.setPlayBacK();
	}

}
