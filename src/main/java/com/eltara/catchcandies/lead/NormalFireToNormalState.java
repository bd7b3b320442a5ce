/*
 * Transition state that plays a one-shot shrink animation while a burning lead turns back into a
 * normal one. When the animation ends, the actor switches to its normal state and drops a fixture,
 * and the velocities stored through setVelocity are put back on the body. Contacts are ignored
 * meanwhile.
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

public class NormalFireToNormalState  extends LeadState implements FlashListener{

	public FlashPlayer changeFlash;// 火球初始化球变小动画
	
	public Vector2 bodyLinearVelocity;// 线性速度
	public float bodyAngularVelocity;// 角速度
	
	public NormalFireToNormalState (LeadActor lead) {
		mLead = lead;
		bodyLinearVelocity = new Vector2();
		
	}
	
	public void setVelocity (Vector2 linearVelocity, float bodyAngularVelocity) {
		// Copies the components rather than keeping the caller's vector.
		this.bodyLinearVelocity.set(linearVelocity);
		this.bodyAngularVelocity = bodyAngularVelocity;
	}
	
	public void init () {
		// Must follow initTexture; the actor takes the shrink animation's size.
		mLead.resetWidthAndHeight(changeFlash.getWidth(), changeFlash.getHeight());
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
		changeFlash =new FlashPlayer(Animation.getFanimation(R.drawable.fire_monster8),
				gameScreenTextures.mainAtlas,false,false);
		changeFlash.setEndListener(this);
		changeFlash.play();
	}


	@Override
	public void playerEnd() {
		//这里要重串体型
		mLead.setNormalState ();
		mLead.removeFixture(100);
		mLead.restoreBody(bodyLinearVelocity,bodyAngularVelocity);
		mLead.stopSpeed();
		
		reset ();
	}

	@Override
	public void reset() {
		changeFlash.rePlay();
	}

}
