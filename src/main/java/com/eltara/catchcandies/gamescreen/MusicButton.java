/*
 * Draws a toggle icon for either music or sound. Each frame it picks the open or close region from
 * the matching static flag in GamePreferences, so the picture follows the flag whoever changes it.
 * clicked flips that flag, and nothing in this class calls it. The one-argument constructor also
 * adds a press effect that scales the button to 0.85 on touch down and back to 1 on touch up.
 * show, hide, appearElasticOutAction and hideSwingInActions run entrance and exit animations.
 * initTexture should run before setCenterXY, because it sets the size and a centered origin.
 */
package com.eltara.catchcandies.gamescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.eltara.catchcandies.configs.GamePreferences;
import com.eltara.catchcandies.ui.SingleClickListener;

public class MusicButton extends Actor {
	/**
	 * Selects which GamePreferences flag clicked and draw use. With any other value, clicked
	 * changes nothing and draw draws nothing.
	 */
	public static final int TYPE_MUSIC = 1;
	public static final int TYPE_SOUND = 2;

	public TextureRegion open;
	public TextureRegion close;

	private SingleClickListener clickListener;

	/**
	 * One reusable instance each for press and release, restarted rather than rebuilt on every
	 * touch.
	 */
	private ScaleToAction touchDownAction;
	private ScaleToAction touchUpAction;
	private int type;

	public MusicButton(int type) {
		// Delegates to the three-argument constructor with no regions, and initTexture supplies
		// them later. Only this constructor adds the press-scaling listener.
		this(type,null,null);

		touchDownAction = new ScaleToAction();
		touchDownAction.setScale(0.85f);
		touchDownAction.setDuration(0.15f);
		touchDownAction.setInterpolation(Interpolation.swingOut);

		touchUpAction = new ScaleToAction();
		touchUpAction.setScale(1f);
		touchUpAction.setDuration(0.15f);
		touchUpAction.setInterpolation(Interpolation.swingOut);

		addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Only the first pointer drives the effect, so a second finger cannot restart it.
				if (pointer != 0)
					return false;
				
				// Both actions are detached first so the shrink and the grow never run at once.
				// restart resets the elapsed time so the shared instance plays again from its
				// beginning.
				removeAction(touchDownAction);
				removeAction(touchUpAction);
				
				touchDownAction.restart();
				touchDownAction.setInterpolation(Interpolation.swingOut);
				addAction(touchDownAction);
				
				// Returning true claims the touch, which makes scene2d send the matching touchUp
				// to this listener.
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if (pointer != 0)
					return;
				
				removeAction(touchDownAction);
				removeAction(touchUpAction);
				
				touchUpAction.restart();
				touchUpAction.setInterpolation(Interpolation.swingOut);
				addAction(touchUpAction);
				
				super.touchUp(event, x, y, pointer, button);
			}
		});
	} 

	public MusicButton(int type,TextureRegion open,TextureRegion close) {
		this.type = type;
		this.open = open;
		this.close = close;
	}
	
	public void initTexture(TextureRegion open,TextureRegion close) {
		this.open = open;
		this.close = close;
		// Size comes from the open region only, so the close region is drawn stretched to the open
		// region's width and height.
		setWHOriginalXY(open.getRegionWidth(), open.getRegionHeight());
	}

	public void clicked() {
		if (type == TYPE_MUSIC) {
			if (GamePreferences.isMusicOn) {
				GamePreferences.isMusicOn=false;
			} else {
				GamePreferences.isMusicOn=true;
			}
		} else if (type == TYPE_SOUND) {
			if (GamePreferences.isSoundOn) {
				GamePreferences.isSoundOn=false;
			} else {
				GamePreferences.isSoundOn=true;
			}
		}
	}

	// /////////////////////////////////////////////////////
	// act and draw and trans
	// /////////////////////////////////////////////////////
	public void setWHOriginalXY(float width, float height) {
		setWidth(width);
		setHeight(height);
		// A centered origin makes the press, show and hide scaling grow and shrink around the
		// middle of the icon.
		setOriginX(width / 2);
		setOriginY(height / 2);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		float x = getX();
		float y = getY();
		float scaleX = getScaleX();
		float scaleY = getScaleY();
		float width = getWidth();
		float height = getHeight();
		float rotation = getRotation();
		
		
		if (type == TYPE_MUSIC) {
			if (GamePreferences.isMusicOn) {
				if (open != null) {
					// With no scale and no rotation, the plain draw call gives the same result
					// more cheaply. Otherwise the origin-aware overload applies the scale and
					// rotation.
					if (scaleX == 1 && scaleY == 1 && rotation == 0) {
						batch.draw(open, x, y, width, height);
					} else {
						batch.draw(open, x, y, getOriginX(), getOriginY(),
								width, height, scaleX, scaleY, rotation);
					}
				}
			} else {
				if (close != null) {
					if (scaleX == 1 && scaleY == 1 && rotation == 0) {
						batch.draw(close, x, y, width, height);
					} else {
						batch.draw(close, x, y, getOriginX(), getOriginY(),
								width, height, scaleX, scaleY, rotation);
					}
				}
			}
		} else if (type == TYPE_SOUND) {
			if (GamePreferences.isSoundOn) {
				if (open != null) {
					if (scaleX == 1 && scaleY == 1 && rotation == 0) {
						batch.draw(open, x, y, width, height);
					} else {
						batch.draw(open, x, y, getOriginX(), getOriginY(),
								width, height, scaleX, scaleY, rotation);
					}
				}
			} else {
				if (close != null) {
					if (scaleX == 1 && scaleY == 1 && rotation == 0) {
						batch.draw(close, x, y, width, height);
					} else {
						batch.draw(close, x, y, getOriginX(), getOriginY(),
								width, height, scaleX, scaleY, rotation);
					}
				}
			}
		}
	}

	// /////////////////////////////////////////////////////////
	// show and hide
	// /////////////////////////////////////////////////////////
	public void show() {
		clearActions();

		setScaleX(0.5f);
		setScaleY(0.5f);

		// Starts from half size, set just above, and springs up to full size over 0.3 seconds.
		ScaleToAction scaleAction = Actions.scaleTo(1f, 1f, 0.3f,
				Interpolation.elastic);
		addAction(scaleAction);
	}

	public void hide() {
		clearActions();
		// Drops any running animation, then moves the actor to (0, 480) over 0.3 seconds.
		MoveToAction floatLeft = Actions.moveTo(0, 480f, 0.3f);
		addAction(floatLeft);

	}

	// ////////////////////////////////////////////////
	// listener
	// ///////////////////////////////////////////////
	public void addClickListener(SingleClickListener listener) {
		clickListener = listener;
		addListener(clickListener);
	}

	// //////////////////////////////////////////////////////////
	// others
	// ///////////////////////////////////////////////////////////
	public void setCenterXY(float cx,float cy){
		setX(cx-getWidth()/2f);
		setY(cy-getHeight()/2f);
	}
	
	/**
	 * 延时后淡入并弹性放大
	 */
	public void appearElasticOutAction(){
		// Starts at half size and fully transparent. After a 0.3 second delay it fades in over 0.5
		// seconds while scaling to 1 over 1 second with elasticOut. Existing actions are not
		// cleared first.
		setScaleX(0.5f);
		setScaleY(0.5f);
		setColor(1, 1, 1, 0);
		
		SequenceAction sequenceAction=Actions.sequence(Actions.delay(0.3f),
				Actions.parallel(Actions.alpha(1f, 0.5f),
						Actions.scaleTo(1f, 1f,1f,Interpolation.elasticOut)));
		addAction(sequenceAction);
	}
	
	public void hideSwingInActions(){
		// Fades out and shrinks to half size together over 0.3 seconds. The actor is only made
		// transparent; it is not removed from its parent.
		ParallelAction parallelAction=Actions.parallel(
											Actions.alpha(0f,0.3f),
											Actions.scaleTo(0.5f, 0.5f, 0.3f,Interpolation.swingIn));
		addAction(parallelAction);
	}
}
