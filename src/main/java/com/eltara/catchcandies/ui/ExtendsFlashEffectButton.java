/*
 * Draws one texture region as a button that reacts to the first pointer: a press shrinks it to
 * 0.85 scale and the release springs it back to 1, each over 0.15 s with swingOut. A timed flash
 * mode draws it one pixel off its position. The constructor's listener swaps two reusable
 * ScaleToActions, and draw reads the actor's scale, origin and rotation. Nothing is drawn until
 * initTexture sets the region, the size and a centered origin. setFlashEffect starts the flash,
 * act ends it after TOTAL_TIME, and isPressed reads the listener attached by addClickListener.
 */
package com.eltara.catchcandies.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;

public class ExtendsFlashEffectButton extends Actor {
	// 纹理
	public TextureRegion btnTexReg;

	// 按钮向下过渡
	private ScaleToAction touchDownAction;
	// 按钮向上过渡
	private ScaleToAction touchUpAction;

	/**
	 * True while the flash runs; act adds each frame's delta to curTime and clears this flag once
	 * curTime reaches TOTAL_TIME (0.2 s), resetting curTime for the next flash.
	 */
	private boolean isFlashEffect;
	private static final float TOTAL_TIME = 0.2f;
	private float curTime;
	/**
	 * 是左侧以为右侧移动？
	 */
	private boolean isLeftTranst;

	public SingleClickListener clickListener;

	public ExtendsFlashEffectButton() {
		touchDownAction = new ScaleToAction();
		touchDownAction.setScale(0.85f);
		touchDownAction.setDuration(0.15f);
		touchDownAction.setInterpolation(Interpolation.swingOut);
		// 松手的动画
		touchUpAction = new ScaleToAction();
		touchUpAction.setScale(1);
		touchUpAction.setDuration(0.15f);
		touchUpAction.setInterpolation(Interpolation.swingOut);

		addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Only the first pointer animates the button; returning false for other pointers
				// means this listener also gets no touchUp for them.
				if (pointer != 0) {
					return false;
				}
				// Both actions are removed before one is restarted, so a press during the release
				// animation, or the reverse, never leaves two ScaleToActions driving the scale at
				// once; restart rewinds the reused instance.
				removeAction(touchDownAction);
				removeAction(touchUpAction);
				touchDownAction.restart();
				touchDownAction.setInterpolation(Interpolation.swingOut);
				addAction(touchDownAction);
				return true;
			}

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if (pointer != 0) {
					return;
				}
				removeAction(touchDownAction);
				removeAction(touchUpAction);
				touchUpAction.restart();
				touchUpAction.setInterpolation(Interpolation.swingOut);
				addAction(touchUpAction);
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}

	public void initTexture(TextureRegion texReg) {
		btnTexReg = texReg;
		setWHOriginalXY(btnTexReg.getRegionWidth(), btnTexReg.getRegionHeight());
	}

	public void setWHOriginalXY(float width, float height) {
		setWidth(width);
		setHeight(height);
		setOriginX(width / 2);
		setOriginY(height / 2);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (isFlashEffect) {
			curTime += delta;
			if (curTime >= TOTAL_TIME) {
				curTime = 0;
				isFlashEffect = false;
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		float x = this.getX();
		float y = this.getY();
		float scaleX = this.getScaleX();
		float scaleY = this.getScaleY();
		float width = this.getWidth();
		float height = this.getHeight();
		float rotation = this.getRotation();
		if (btnTexReg != null) {
			// 闪动时临时偏移一个像素，绘制后再移回
			if (isFlashEffect && scaleX == 1) {
				if (isLeftTranst) {
					moveBy(-1, -1);
				} else {
					moveBy(1, -1);
				}
			}
			x = this.getX();
			y = this.getY();
			if (scaleX == 1 && scaleY == 1 && rotation == 0) {
				batch.draw(btnTexReg, x, y, width, height);
			} else {
				batch.draw(btnTexReg, x, y, this.getOriginX(),
						this.getOriginY(), width, height, scaleX, scaleY,
						rotation);
			}
			if (isFlashEffect && scaleX == 1) {
				if (isLeftTranst) {
					moveBy(1, 1);
				} else {
					moveBy(-1, 1);
				}
			}
		}
	}

	public void setFlashEffect(boolean isFlashEffect) {
		this.isFlashEffect = isFlashEffect;
	}

	/**
	 * Uses the current width and height, so it centers correctly only after initTexture or
	 * setWHOriginalXY.
	 */
	public void setCenterXY(float x, float y) {
		setX(x - getWidth() / 2);
		setY(y - getHeight() / 2);
	}

	public boolean isPressed() {
		if (clickListener != null) {
			return clickListener.isPressed();
		}
		return false;
	}

	public void addClickListener(SingleClickListener listener) {
		clickListener = listener;
		addListener(clickListener);
	}

	/**
	 * 晃动之后弹开
	 */
	public void appearElasticOutAction() {
		// Starts at half scale and fully transparent; after 0.3 s it fades in over 0.5 s while
		// scaling to 1 over 1 s with elasticOut, so the fade ends halfway through the bounce.
		setScaleX(0.5f);
		setScaleY(0.5f);
		setColor(1, 1, 1, 0);
		this.addAction(Actions.sequence(
				Actions.delay(0.3f),
				Actions.parallel(Actions.alpha(1, 0.5f), Actions.scaleTo(1, 1,
						1, Interpolation.elasticOut))));
	}

	/**
	 * Fades to 0 and shrinks to half scale together over 0.3 s; the actor is neither removed nor
	 * made untouchable here.
	 */
	public void hideSwingInActions() {
		addAction(Actions.parallel(Actions.alpha(0, 0.3f),
				Actions.scaleTo(0.5f, 0.5f, 0.3f, Interpolation.swingIn)));
	}

	public void setLeftTranslat(boolean b) {
		isLeftTranst = b;
	}
}
