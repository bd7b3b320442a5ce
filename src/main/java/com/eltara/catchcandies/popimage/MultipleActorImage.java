/*
 * Abstract base for pop-up images built from a fixed pool of 15 MActor children created up front.
 * Subclasses lay out pictures and digit glyphs by claiming children in order through
 * usedActorIndex and hiding the rest. getWorldGroup assumes the group's grandparent is the
 * WorldGroup.
 */
package com.eltara.catchcandies.popimage;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.ui.MActor;
import com.eltara.catchcandies.world.WorldGroup;

public abstract class MultipleActorImage extends Group {
	public static final int MAX_ACTOR_NUM = 15;
	/**
	 * 当前正在使用的最大子actor下标,
	 * <br>加1操作即是下一个。
	 */
	public int usedActorIndex;
	public NumberTextures scoreNumberTexs;
	public NumberTextures xNumberTexs;	
	
	public MultipleActorImage() {
		for(int i = 0; i < MAX_ACTOR_NUM; i++) {
			MActor m = new MActor();
			addActor(m);
		}
	}

	public WorldGroup getWorldGroup() {
		return (WorldGroup)getParent().getParent();
	}
	
	public abstract void initTexture(GameScreenTextures gst);
	
	/**
	 * 事先已经设置好图片坐标、宽、高
	 */
	public abstract void initPosition(float centerX,float centerY);
	public abstract void reset();
}
