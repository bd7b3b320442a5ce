/*
 * A Group whose hit test first offers a point to its visible children, topmost first, and
 * otherwise claims any point inside a fixed rectangle, whatever its own size.
 */
package com.eltara.catchcandies.gamescreen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

public class TrajectoryTouchGroup extends Group{

	/**
	 * Reused for every coordinate conversion so hit testing creates no new vectors.
	 */
	private Vector2 touchPosition = new Vector2();
	
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// A disabled group rejects touches for its whole subtree.
		if (touchable && getTouchable() == Touchable.disabled)
			return null;
		Actor child;
		Actor hitActor;
		Array<Actor> children = getChildren();
		for (int i = children.size - 1; i >= 0; i--) {
			child = children.get(i);
			if (!child.isVisible())
				continue;
			// Converts the point into the child's local coordinates before asking that child for a
			// hit.
			child.parentToLocalCoordinates(touchPosition.set(x, y));
			hitActor = child.hit(touchPosition.x, touchPosition.y, touchable);
			if (hitActor != null)
				return hitActor;
		}
		// When touchability is childrenOnly, children can still be hit above, but the group itself
		// is not.
		if(touchable && getTouchable() != Touchable.enabled){
			return null;
		} else {
			// 触摸区域固定为该矩形范围
			if(x >= -168 && x <= 632 && y >= 0 && y < 480){
				return this;
			} else {
				return null;
			}
		}
	}
}
