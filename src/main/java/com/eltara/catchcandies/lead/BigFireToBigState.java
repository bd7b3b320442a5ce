/*
 * Plays a short transition flash while the lead changes from the big fire form to the big form,
 * then hands it over to the big state. The velocities saved with setVelocity and the time from
 * setCurBigTime are only applied when the flash ends in playerEnd. Contacts are ignored until
 * then.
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

public class BigFireToBigState extends LeadState implements FlashListener {
	public Vector2 bodyLinearVelocity;

	public float bodyAngularVelocity;

	public FlashPlayer changeFlash;
	public float curBigTime=0;

	public BigFireToBigState(LeadActor lead) {
		super();
		mLead = lead;
		bodyLinearVelocity = new Vector2();
	}

	/**
	 * Copies the vector's components, so the caller may go on reusing its own vector.
	 */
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
    
	public void setCurBigTime(float time)
	{
		curBigTime = time;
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
		changeFlash = new FlashPlayer(Animation.getFanimation(R.drawable.fire_monster9), gameScreenTextures.mainAtlas,
				false, false);
		changeFlash.setEndListener(this);
		changeFlash.setPlayBacK();
		changeFlash.play();
	}

	@Override
	public void playerEnd() {
		// The big form receives the carried time, fixture 100 is removed, the saved velocities are
		// restored and then stopSpeed runs. reset rewinds the flash for the next transition.
		mLead.setBigState(curBigTime);
		mLead.removeFixture(100);
		mLead.restoreBody(bodyLinearVelocity, bodyAngularVelocity);
		mLead.stopSpeed();
		reset();

	}

	@Override
	public void reset() {
		changeFlash.rePlay();
		changeFlash.setPlayBacK();
	}
}
