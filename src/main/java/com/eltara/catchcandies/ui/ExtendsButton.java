/*
 * An actor with the same three-look drawing as Button, but with no listener until addClickListener
 * supplies one, plus ready-made show and hide animations. Until a listener is added it draws
 * unPressed (or disable), and isPressed returns false.
 */
package com.eltara.catchcandies.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ExtendsButton extends Actor {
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

	/**
	 * Unlike Button, it registers no listener here; clicks reach only listeners added later.
	 */
	public ExtendsButton(TextureRegion pressed, TextureRegion unPressed, TextureRegion disable) {
		this.pressed = pressed;
		this.unPressed = unPressed;
		this.disable = disable;

	}

	public ExtendsButton() {
		this(null, null, null);
	}

	/**
	 * Takes size and centre origin from pressed, which must be non-null; that origin is the pivot
	 * for the scale animations below.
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
				if (scaleX == 1 && scaleY == 1 && rotation == 0) {
					batch.draw(disable, x, y, width, height);
				} else {
					batch.draw(disable, x, y, getOriginX(), getOriginY(), width, height, scaleX, scaleY, rotation);
				}
			}
		} else {
			// The null check lets the button draw before any listener exists.
			if (clickListener != null && clickListener.isPressed()) {
				if (pressed != null) {
					// A temporary (1, -1) shift, undone after drawing so the stored position stays
					// put.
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

	public void setCenterXY(float x, float y) {
		setX(x - getWidth() / 2);
		setY(y - getHeight() / 2);
	}

	public boolean isPressed() {
		return clickListener != null ? clickListener.isPressed() : false;
	}

	/**
	 * Registers the listener and keeps it as the one whose pressed state draw and isPressed read;
	 * after a second call the field tracks only the newest listener.
	 */
	public void addClickListener(SingleClickListener clickListener) {
		this.clickListener = clickListener;
		addListener(this.clickListener);

	}

	/**
	 * Starts invisible at half size, waits 0.3 s, then fades in over 0.5 s while springing to full
	 * size over 1 s; actions already queued are kept.
	 */
	public void appearElasticOutAction() {
		setScaleX(0.5f);
		setScaleY(0.5f);
		setColor(1, 1, 1, 0);
		addAction(Actions.sequence(Actions.delay(0.3f), Actions.parallel(Actions.alpha(1, 0.5f), Actions.scaleTo(1, 1, 1, Interpolation.elasticOut))));
	}

	/**
	 * Fades out and shrinks to half size together over 0.3 s; only alpha reaches 0, and the actor
	 * stays attached with its visible flag unchanged.
	 */
	public void hideSwingInActions() {
		addAction(Actions.parallel(Actions.alpha(0, 0.3f), Actions.scaleTo(0.5f, 0.5f, 0.3f, Interpolation.swingIn)));
	}
}
