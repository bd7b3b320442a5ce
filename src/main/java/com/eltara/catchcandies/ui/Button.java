/*
 * An abstract scene2d actor that draws a clickable image in one of three looks and forwards clicks
 * to the subclass's clicked(). The constructor attaches a SingleClickListener whose pressed state
 * draw reads on every frame. If isDisable is set it draws the disable region; otherwise a held
 * press shows pressed shifted by pressedOffsetX/Y, and any other time shows unPressed. A null
 * region means nothing is drawn for that look.
 */
package com.eltara.catchcandies.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public abstract class Button extends Actor {
	/**
	 * Copies of the actor's geometry refreshed on every draw; writing to them does not move or
	 * resize the actor.
	 */
	public float				x, y;
	public float				width, height;
	public float				rotation;
	public float				pressedOffsetX	= 1;
	public float				pressedOffsetY	= -1;
	public TextureRegion		pressed;
	public TextureRegion		unPressed;
	public TextureRegion		disable;
	public float				scaleX			= 1, scaleY = 1;

	public boolean				isDisable;

	public SingleClickListener	clickListener;

	public Button(TextureRegion pressed, TextureRegion unPressed, TextureRegion disable) {
		this.pressed = pressed;
		this.unPressed = unPressed;
		this.disable = disable;

		clickListener = new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Button.this.clicked();
			}
		};
		addListener(clickListener);
	}
	
	public Button() {
		this(null, null, null);
	}

	public abstract void clicked();

	/**
	 * Size and centre origin come from the pressed region, so it must be non-null; a 120 by 60
	 * region gives a 120 by 60 actor with origin (60, 30).
	 */
	public void initTexture(TextureRegion pressed, TextureRegion unPressed, TextureRegion disable) {
		this.pressed = pressed;
		this.unPressed = unPressed;
		this.disable = disable;

		setWHOriginalXY(pressed.getRegionWidth(), pressed.getRegionHeight());
	}

	public void setWHOriginalXY(float width, float height) {
		setWidth(width);
		setHeight(height);
		setOriginX(width / 2);
		setOriginY(height / 2);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		x = getX();
		y = getY();
		scaleX = getScaleX();
		scaleY = getScaleY();
		width = getWidth();
		height = getHeight();

		if (isDisable) {
			if (disable != null) {
				rotation = getRotation();
				// Unscaled, unrotated actors use the simple draw; otherwise the origin set by
				// setWHOriginalXY is the pivot for scale and rotation.
				if (scaleX == 1 && scaleY == 1 && rotation == 0) {
					batch.draw(disable, x, y, width, height);
				} else {
					batch.draw(disable, x, y, getOriginX(), getOriginY(), width, height, scaleX, scaleY, rotation);
				}
			}
		} else {
			if (clickListener.isPressed()) {
				if (pressed != null) {
					// Shifts the actor by (1, -1) by default only for this draw and moves it back
					// afterwards, so its stored position and hit area do not change.
					moveBy(pressedOffsetX, pressedOffsetY);
					x = getX();
					y = getY();
					rotation = getRotation();
					if (scaleX == 1 && scaleY == 1 && rotation == 0) {
						batch.draw(pressed, x, y, width, height);
					} else {
						batch.draw(pressed, x, y, getOriginX(), getOriginY(), width, height, scaleX, scaleY, rotation);
					}
					moveBy(-pressedOffsetX, -pressedOffsetY);
				}
			} else {
				if (unPressed != null) {
					rotation = getRotation();
					if (scaleX == 1 && scaleY == 1 && rotation == 0) {
						batch.draw(unPressed, x, y, width, height);
					} else {
						batch.draw(unPressed, x, y, getOriginX(), getOriginY(), width, height, scaleX, scaleY, rotation);
					}
				}
			}
		}
	}

	/**
	 * Positions by centre using the current size, so call it after initTexture; for example, a 100
	 * by 40 button centred at (336, 282) gets x 286 and y 262.
	 */
	public void setCenterXY(float x, float y) {
		setX(x - getWidth() / 2);
		setY(y - getHeight() / 2);
	}

	public boolean isPressed() {
		return clickListener.isPressed();
	}
}
