/*
 * Terminal state: each logic call removes the lead at once, and nothing is drawn, loaded or
 * handled for contacts.
 */
package com.eltara.catchcandies.lead;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.eltara.catchcandies.textures.GameScreenTextures;

/**
 * 摧毁状态
 * 
 */
public class DestroyState extends LeadState{

	public DestroyState(LeadActor lead) {
		mLead = lead;
	}

	/**
	 * This runs on every logic call made while this state is current.
	 */
	@Override
	public void logic(float delta) {
		//直接从逻辑层面去掉
		mLead.destroy();
	}

	@Override
	public void draw(Batch batch) {
		//不绘制

	}

	@Override
	public void processEndContact(Fixture selfFixture, Fixture otherFixture) {
	}

	@Override
	public void initTexture(GameScreenTextures gameScreenTextures) {
	}

	@Override
	public void reset() {
		
	}

	@Override
	public void processBeginContact(Fixture selfFixture, Fixture otherFixture) {
		
	}

	//动画播放完毕,或者播放已经跳出循环
	@Override
	public void playerEnd() {
	}

}
