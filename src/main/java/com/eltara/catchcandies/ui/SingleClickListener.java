package com.eltara.catchcandies.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * 单击监听: a ClickListener that only the first pointer can press, so a second finger neither
 * presses the actor nor fires clicked().
 */
public class SingleClickListener extends ClickListener {
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		if (pointer != 0) return false;
		return super.touchDown(event, x, y, pointer, button);
	}
}
