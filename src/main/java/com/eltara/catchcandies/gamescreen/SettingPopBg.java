/*
 * Popup background that toggles between normal and enlarged size through a small state machine.
 * setACtions starts a scale animation from NORMAL or BIG and records the matching transition
 * state. act advances actions only during a transition, then settles into BIG or NORMAL once the
 * action list is empty. Calls made in the middle of a transition are ignored.
 */
package com.eltara.catchcandies.gamescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;

public class SettingPopBg extends Actor {

	public static final int ACTION_TO_BIG = 3;
	public static final int ACTION_TO_NORMAL = 4;
	
	public static final int NORMAL = 1;
	public static final int BIG = 2;
	
	public TextureRegion texReg;
	
	private int state;
	
	public SettingPopBg() {
		state = NORMAL;
		setTouchable(Touchable.disabled);
	}
	
	public void initTexture(TextureRegion reg){
		texReg = reg;
		
		float w = texReg.getRegionWidth();
		float h = texReg.getRegionHeight();
		
		setWidth(w);
		setHeight(h);
	}

	@Override
	public void act(float delta) {
		// In NORMAL and BIG, super.act is skipped, so any action added from outside stays frozen
		// until a transition starts.
		switch (state) {
		case NORMAL:

			break;
		case BIG:
			
			break;
		case ACTION_TO_BIG:
			
			super.act(delta);
			if (getActions().size == 0) {
				state = BIG;
			}
			break;
		case ACTION_TO_NORMAL:
			super.act(delta);
			if (getActions().size == 0) {
				state = NORMAL;
			}
			break;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		// Always uses the scaled, rotated overload. The origin is never set here, so scaling
		// pivots around scene2d's default origin of (0, 0), the lower-left corner.
		batch.draw(texReg, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}
	
	public void setACtions() {		
			if (state == NORMAL) {
				state = ACTION_TO_BIG;
				
				setScaleX(0.5f);
				setScaleY(0.5f);
				
				ScaleToAction scale=Actions.scaleTo(1f, 1f, 0.3f,Interpolation.sineOut);
				addAction(scale);
				
			} else if (state == BIG) {
				state = ACTION_TO_NORMAL;
				// Shrinks to scale 0, so the background disappears. The next grow resets the scale
				// to 0.5 before scaling up again.
				ScaleToAction scaleAciton = Actions.scaleTo(0f, 0f, 0.3f);
				addAction(scaleAciton);
			}
	}
}
