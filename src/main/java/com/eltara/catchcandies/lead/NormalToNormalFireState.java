/*
 * Plays a one-shot change animation that turns the lead's base form into its fire form. Both
 * update and drawing use the player's WithBack variants. The body's linear and angular velocity,
 * stored through setVelocity, are kept while the animation runs and reapplied when it ends.
 * playerEnd then switches the lead to the normal fire state, adds a fire fixture, restores the
 * motion, calls setSpeed and rewinds the animation. Contacts are ignored throughout.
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
 * 转换成有火焰的原状态对象
 */
public class NormalToNormalFireState extends LeadState implements FlashListener{

	/**
	 * 在转换时刻的瞬时线性速度
	 */
	public Vector2 bodyLinearVelocity;
	/**
	 * 在转换时刻的瞬时角速度
	 */
	public float bodyAngularVelocity;
	
	public FlashPlayer changeFlash;
	
	public NormalToNormalFireState(LeadActor lead){
		mLead=lead;
		
		// Reused for every change; setVelocity copies components into it rather than keeping the
		// caller's vector.
		bodyLinearVelocity=new Vector2();
	}
	
	/**
	 * 在状态转换时赋值body线性速度和角速度
	 * @param linearVelocity
	 * @param angularVelocity
	 */
	public void setVelocity(Vector2 linearVelocity,float angularVelocity){
		bodyLinearVelocity.set(linearVelocity);
		bodyAngularVelocity=angularVelocity;
	}
	
	public void init(){
		// Sizes the actor to the change animation; it needs changeFlash from initTexture.
		mLead.resetWidthAndHeight(changeFlash.getWidth(), changeFlash.getHeight());
	}
	
	@Override
	public void logic(float delta) {
		changeFlash.updateRunTimeWithBack(delta);
	}

	@Override
	public void draw(Batch batch) {
		changeFlash.setalphaMultiplier(batch.getColor().a);
		changeFlash.drawFlashRotationWithBack(batch, mLead.getX(), mLead.getY(), mLead.getOriginX(), mLead.getOriginY(), mLead.getRotation());
	}

	@Override
	public void processBeginContact(Fixture contact, Fixture targetFixture) {		
	}

	@Override
	public void processEndContact(Fixture contact, Fixture targetFixture) {
	}

	@Override
	public void playerEnd() {
		// The fire state is set first, then the fire fixture with argument 20 is added, and the
		// saved velocity is restored before setSpeed runs.
		mLead.setNormalFireState(0f);
		mLead.addFireFixture(20f);
		mLead.restoreBody(bodyLinearVelocity, bodyAngularVelocity);
		mLead.setSpeed();
		reset();
	}
	
	@Override
	public void initTexture(GameScreenTextures gameScreenTextures) {
		changeFlash=new FlashPlayer(Animation.getFanimation(R.drawable.fire_monster8), gameScreenTextures.mainAtlas, false, false);
		changeFlash.setEndListener(this);
		// setPlayBacK is called here before the first play and again in reset, so every replay
		// uses the same mode.
		changeFlash.setPlayBacK();
		changeFlash.play();
	}

	@Override
	public void reset() {
		// Rewinding alone is not enough here; the back mode is applied again after each rewind.
		changeFlash.rePlay();
		changeFlash.setPlayBacK();
	}

}
