/*
 * Builds a vertical column of NUM identical images from one texture region, with touch disabled
 * for the whole group.
 */
package com.eltara.catchcandies.gamescreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.eltara.catchcandies.ui.TextureRegionActor;

public class RightBarGroup extends Group {
	public static final int NUM=8;
	
	public RightBarGroup(){
		for (int i = 0; i < NUM; i++) {
			TextureRegionActor regionActor=new TextureRegionActor();
			addActor(regionActor);
		}
		
        setTouchable(Touchable.disabled);
	}
	
	public  void initTexture(TextureRegion texReg){
		SnapshotArray<Actor> children=getChildren();
		float y=0f;
		
		float w=texReg.getRegionWidth();
		float h=texReg.getRegionHeight();
		// Walks the children from last to first, so the last child sits at y 0 and each earlier
		// child is one region height higher. With h 10, the first child lands at 70. The group's
		// own size is left unchanged.
		for (int i = children.size-1; i>=0; i--) {
			TextureRegionActor child=(TextureRegionActor)children.get(i);
			child.setTexReg(texReg);
			child.setX(0f);
			child.setY(y);
			child.setWidth(w);
			child.setHeight(h);
			y+=h;
		}
	}
}
