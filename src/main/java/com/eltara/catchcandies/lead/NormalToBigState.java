/*
 * Plays a one-shot change animation while the lead grows from its base form into its big form. The
 * body's linear and angular velocity, supplied through setVelocity, are held until the animation
 * ends. When the player finishes, playerEnd switches the lead to the big state, enlarges the body,
 * reapplies the saved velocity and rewinds the animation. Contacts are ignored while it plays.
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
 * 原状态到大状态，转换动画
 */
public class NormalToBigState extends LeadState implements FlashListener{

	/**
	 * 在转换时刻的瞬时线性速度
	 */
	public Vector2 bodyLinearVelocity;
	/**
	 * 在转换时刻的瞬时角速度
	 */
	public float bodyAngularVelocity;
	
	public FlashPlayer changeFlash;
	
	public NormalToBigState(LeadActor lead){
		mLead=lead;
		
		// The vector is allocated once and reused. setVelocity copies the components in, so later
		// changes to the caller's vector do not alter the saved value.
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
	
	//状态转换的初始化宽高
	public void init(){
		// Sizes the actor to the animation frame; it needs changeFlash, so it must run after
		// initTexture.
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
	public void processBeginContact(Fixture contact, Fixture targetFixture) {		
	}

	@Override
	public void processEndContact(Fixture contact, Fixture targetFixture) {
	}

	@Override
	public void playerEnd() {
		// The lead enters the big state before the body is enlarged and gets back the velocity it
		// had when the change began.
		mLead.setBigState(0f);
		mLead.bodySizeToBig();
		mLead.restoreBody(bodyLinearVelocity, bodyAngularVelocity);
		reset();
	}
	
	@Override
	public void initTexture(GameScreenTextures gameScreenTextures) {
		changeFlash=new FlashPlayer(Animation.getFanimation(R.drawable.monster5), gameScreenTextures.mainAtlas, false, false);
		changeFlash.setEndListener(this);
		changeFlash.play();
	}

	@Override
	public void reset() {
		// Rewinds the animation so the next change plays from its start.
		changeFlash.rePlay();
	}

}
