/*
 * A pooled pop-up that shows a picture with an "x7" count and no score. It flies to a target
 * point, then asks the world group to create a light-up candy prop there and returns itself to the
 * manager. The layout is built once, from initTexture. initPosition clamps the box, with a lower
 * bound of 10 rather than 50. act ticks actions only in the move and destroy states and moves
 * forward each time the action list empties.
 */
package com.eltara.catchcandies.popimage;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.ui.MActor;

public class ToProduceLightUpPropImage extends MultipleActorImage {
	/**
	 * In ACTION_OFF, act skips super.act, so queued actions do not run.
	 */
	private static final int ACTION_OFF = 1;
	private static final int ACTION_MOVE = 2;
	private static final int ACTION_DESTROY = 3;
	
	public static final String X_NUM = "x7";
	
	private ImagePopManager manager;
	private Vector2 dest;
	private int state;
	
	public ToProduceLightUpPropImage(ImagePopManager ipm) {
		this.manager = ipm;
		this.dest = new Vector2();
		this.state = ACTION_OFF;
	}
	
	public void act(float delta) {
		switch (state) {
		case ACTION_MOVE:
			super.act(delta);
			// When the move sequence is done, the destroy animation starts.
			if (getActions().size == 0) {
				moveActionEnd();
			}
			break;
		case ACTION_DESTROY:
			super.act(delta);
			if (getActions().size == 0) {
				destroyActionEnd();
			}
			break;
		}
	}
	
	public void initTexture(GameScreenTextures gameScreenTextures) {
		usedActorIndex = 0;
		// Child 0 holds the picture, and the count characters fill children from index 1.
		MActor image = (MActor)getChildren().get(usedActorIndex++);
		image.setTexRegAndWH(gameScreenTextures.toProduceLightUpTexReg);
		scoreNumberTexs = gameScreenTextures.yellowScoreNumberTexs;
		xNumberTexs = gameScreenTextures.xNumberTexs;
		initInnerLayout();
	}

	public void initInnerLayout() {
		SnapshotArray<Actor> actors = getChildren();
		MActor actor = (MActor)actors.get(0);						
		float w_img = actor.getWidth(); 
		float h_img = actor.getHeight();
		// The extra 10 px of width gives the right-aligned count room past the picture, and the
		// height equals the picture's.
		float w = w_img + 10;
		float h = h_img;
		setOriginX(w / 2);
		setOriginY(h / 2);
		setWidth(w);
		setHeight(h);
		actor.setX(0);
		// Because h equals the picture height, this places the picture at y 0.
		actor.setY(h - actor.getHeight());
		actor.setVisible(true);
		//数量 x1 x2 ..
		String src = X_NUM;
		// The count is right-aligned: a box 90 wide with text 30 wide starts it at 60.
		float dx = w - xNumberTexs.getNumWidth(src);
		// The count row sits a third of the way up the box.
		float bottomY = h / 3;
		float max_h = 0;
		for (int i = 0, n = src.length(); i < n; ++i) {
			float tmp_h = xNumberTexs.getNumHeight(src.charAt(i));
			if (max_h < tmp_h) {
				max_h = tmp_h;
			}
		}
		for (int i = 0, n = src.length(); i < n; ++i) {
			actor = (MActor)actors.get(usedActorIndex++);
			actor.setVisible(true);
			actor.setTexRegAndWH(
					xNumberTexs.getRegion(String.valueOf(src.charAt(i))));
			actor.setX(dx);
			// Each character is centred on the tallest: with heights 18 and 14, dy is 2.
			float dy = (max_h - xNumberTexs.getNumHeight(src.charAt(i))) / 2;
			actor.setY(bottomY + dy);
			dx += actor.getWidth() + NumberTextures.spanX;
		}
		// Unused pooled children are hidden.
		for (int i = usedActorIndex, n = actors.size; i < n; ++i) {
			actors.get(i).setVisible(false);
		}
	}
	
	public void initPosition(float x, float y) {
		float w = getWidth();
		float h = getHeight();
		// Horizontal clamp, with w = 100: x = 30 gives x 10, x = 600 gives 512, and anything else
		// centres the box on x.
		if (x - w / 2 <= 0) {
			setX(10);
		} else if (w / 2 + x >= 622) {
			setX(622 - w - 10);
		} else {
			setX(x - w / 2);
		}
		
		// The bottom stays at 10 or above, and a box of height 80 near the top is placed at y 380.
		if (y - h / 2 <= 10) {
			setY(10);
		} else if (h / 2 + y >= 480) {
			setY(480 - h - 20);
		} else {
			setY(y - h / 2);
		}
	}
	
	public void reset() {
		// The inner layout survives reset, so a reused image needs only initPosition and
		// addMoveAction.
		state = ACTION_OFF;
		setColor(1, 1, 1, 1);
		setScale(1, 1);
		setVisible(false);
		clearActions();
	}
	
	public void addMoveAction(Vector2 to) {
		float disX = to.x - getWidth() / 2 - getX();
		float disY = to.y - getHeight() / 2 - getY();
		// Flight time adds one second per 1500 px: 750 px gives 0.5 s, plus the fixed 0.2 s.
		float duration = (float)Math.sqrt(disX * disX + disY * disY) / 1500;
		dest.set(to);
		// From half size the image pops to full size over 1 s, then shrinks back to half while
		// moving to centre on the target.
		setScale(0.5f, 0.5f);
		addAction(sequence(
				scaleTo(1, 1, 1, Interpolation.elasticOut),
				parallel(
					scaleTo(0.5f, 0.5f, 0.2f + duration, Interpolation.pow2Out),
					moveTo(to.x - getWidth() / 2, to.y - getHeight() / 2, 0.2f + duration,
									Interpolation.pow3Out)
				)
		));
		state = ACTION_MOVE;
		setVisible(true);
	}
	
	public void addDestroyAction() {
		// The image grows to 1.5x with a bounce and fades to 0.2 alpha over 0.2 s.
		addAction(parallel(
					scaleTo(1.5f, 1.5f, 0.2f, Interpolation.bounce),
					alpha(0.2f, 0.2f)
		));
	}
	
	public void moveActionEnd() {
		state = ACTION_DESTROY;
		addDestroyAction();
	}
	
	public void destroyActionEnd() {
		// dest is the target centre stored by addMoveAction, not the image's current corner.
		getWorldGroup().createLightUpCandyProp(dest);
		manager.freeToProduceLightUpPropImage(this);
		getWorldGroup().removePopImage(this);
	}
}
