/*
 * A non-interactive strip of twelve identical tiles along the top of the screen. The constructor
 * creates the tiles and fixes the group's bounds, and initTexture gives every tile the same region
 * and lays them edge to edge starting at x 0.
 */
package com.eltara.catchcandies.gamescreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.eltara.catchcandies.ui.TextureRegionActor;

public class TopBarGroup extends Group{
	public static final int NUM = 12;
	public TopBarGroup(){
		for(int i = 0;i < NUM;i++){
			addActor(new TextureRegionActor());
		}
		setTouchable(Touchable.disabled);
		// Places the strip at x -2, y 464, 802 wide and 17 high.
		setBounds(-2, 464, 802, 17);
	}
	
	public void initTexture(TextureRegion texReg){
		SnapshotArray<Actor> children = getChildren();
		TextureRegionActor child;
		float leftX = 0;
		float w = texReg.getRegionWidth(),
				  h = texReg.getRegionHeight();
		// Walks the children from last to first, so the last child added sits at x 0; with a
		// 70-wide region the tiles start at 0, 70 and so on up to 770. The cast assumes every
		// child is a TextureRegionActor.
		for(int i = children.size - 1;i >= 0;i--){
			child = (TextureRegionActor)children.get(i);
			child.setTexReg(texReg);
			child.setX(leftX);
			child.setY(0);
			child.setWidth(w);
			child.setHeight(h);
			leftX += w;
		}
	}
}
