/*
 * A pooled score text that floats on screen. setScore places it and sets its text. setActions
 * makes it rise 10 units in 0.2 seconds, fade out over 0.5 seconds, then run free. free takes it
 * off its parent and hands it back to its ScoreManager.
 */
package com.eltara.catchcandies.world;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.eltara.catchcandies.ui.ExtendsLabel;

public class ScoreLabel extends ExtendsLabel
{
	private ScoreManager manager;
	private Runnable runnable; 
	
	public ScoreLabel(ScoreManager manager)
	{
		super();
		this.manager = manager;
		runnable = new Runnable() {

			@Override
			public void run() {
				free();
			}
		};
		// 居中对齐
		setAlignment(Align.center);
	}
	
	public void setScore(float x, float y, String text)
	{
		setPosition(x, y);
		setText(text);
	}
	
	public void setActions()
	{
		// Drops any animation left over from an earlier use, so only one fade runs and free is
		// called once per show.
		clearActions();
		addAction(Actions.sequence(Actions.moveBy(0, 10, 0.2f), Actions.alpha(0, 0.5f), Actions.run(runnable)));
	}
	
	public void free()
	{
		// Needs the label to be on a parent when called. If getParent returns null, this line
		// throws NullPointerException.
		getParent().removeActor(this);
		this.manager.freeScoreLabel(this);
	}
	
	public void reset()
	{
		// Setting the color back to white also restores alpha to 1. Without this, a reused label
		// would still be fully transparent from the fade.
		setColor(Color.WHITE);
		setScale(1);
	}
}
