/*
 * Base for the per-mode behaviour of a LeadActor: each subclass supplies frame logic, drawing,
 * Box2D contact handling, an animation-end callback, reset and texture setup, with mLead pointing
 * back to the actor it drives.
 */
package com.eltara.catchcandies.lead;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.eltara.catchcandies.textures.GameScreenTextures;

public abstract class LeadState {
	public LeadActor mLead;
	
	/* 游戏逻辑*/
	public abstract void logic (float delta);
	
	/* 绘制*/
	public abstract void draw (Batch batch);
	
	/* 处理接触到的事件*/
	public abstract void processBeginContact (Fixture selfFixture, Fixture otherFixture);
	
	/* 处理接触到的事件*/
	public abstract void processEndContact (Fixture selfFixture, Fixture otherFixture);
	
	/* 重置状态*/
	public abstract void reset ();
	
	/* 动画结束事件*/
	public abstract void playerEnd ();
	
	public abstract void initTexture (GameScreenTextures gameScreenTextures);
}
