/*
 * Transition state that plays a one-shot growth animation between normal fire and big fire. The
 * caller stores the body's velocities with setVelocity and the burn time with setCurFireTime. When
 * the animation ends, playerEnd moves the lead into big fire with that burn time and restores the
 * velocities. Contacts are ignored while it plays.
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

public class NormalFireToBigFireState  extends LeadState implements FlashListener{

	public float curFireTime;
	
	public FlashPlayer changeFlash;// 火球初始化变大火的闪光动画
	
	public Vector2 bodyLinearVelocity;// 线性速度
	public float bodyAngularVelocity;// 角速度
	
	public NormalFireToBigFireState (LeadActor lead) {
		mLead = lead;
		bodyLinearVelocity = new Vector2();
	}
	
	public void setVelocity (Vector2 linearVelocity, float bodyAngularVelocity) {
		// Copies the components, so later changes to the caller's vector do not alter the saved
		// velocity.
		this.bodyLinearVelocity.set(linearVelocity);
		this.bodyAngularVelocity = bodyAngularVelocity;
	}
	
	public void init () {
		// Needs initTexture first; sizes the actor to the animation frame.
		mLead.resetWidthAndHeight(changeFlash.getWidth(), changeFlash.getHeight());
	}
	
	public void setCurFireTime(float curFireTime) {
		this.curFireTime = curFireTime;
	}

	@Override
	public void logic(float delta) {
		changeFlash.updateRunTime(delta);
	}

	@Override
	public void draw(Batch batch) {
		changeFlash.setalphaMultiplier(batch.getColor().a);
		changeFlash.drawFlashRotation(batch, mLead.getX(), mLead.getY(), mLead.getOriginX(), mLead.getOriginY(), mLead.getRotation());
	}
	

	@Override
	public void processBeginContact(Fixture selfFixture, Fixture otherFixture) {
		
	}
	
	@Override
	public void processEndContact(Fixture selfFixture, Fixture otherFixture) {
	}

	@Override
	public void initTexture (GameScreenTextures gameScreenTextures) {
		changeFlash =new FlashPlayer(Animation.getFanimation(R.drawable.fire_monster5),
				gameScreenTextures.mainAtlas,false,false);
		changeFlash.setEndListener(this);
		changeFlash.play();
	}


	@Override
	public void playerEnd() {
		//这里要重串体型
		mLead.setBigFireState(0,curFireTime);
		mLead.bodySizeToBig();
		mLead.changeFireFixture(40);
		mLead.restoreBody(bodyLinearVelocity, bodyAngularVelocity);
		
		reset ();
	}
	
	@Override
	public void reset() {
		changeFlash.rePlay();
	}

}
