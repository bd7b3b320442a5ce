/*
 * A scene2d group whose act, and so its children's actions, runs only while setAct(true) is in
 * force.
 */
package com.eltara.catchcandies.ui;

import com.badlogic.gdx.scenes.scene2d.Group;

public class ExtendsActGroup extends Group {
	private boolean	isAct;

	public void act(float delta) {
		if (isAct) {
			super.act(delta);
		}
	}

	public boolean isAct() {
		return isAct;
	}

	public void setAct(boolean isAct) {
		this.isAct = isAct;
	}
}
