/*
 * A pooled pop-up that shows a picture with a "500" score and an "x50" count, flies to a target
 * point, and on finishing asks the world group to create a double lead prop there. It then returns
 * itself to the manager and leaves the world group. The inner layout is built once, from
 * initTexture. initPosition only places the box, clamping it inside fixed edges of 622
 * horizontally and 50 to 480 vertically. act ticks actions only in the move and destroy states and
 * moves from one to the next when the action list empties.
 */
package com.eltara.catchcandies.popimage;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.ui.MActor;

public class ToProduceDoublePropImage extends MultipleActorImage {
	/**
	 * These are the states read by act; in ACTION_OFF the image's actions are not ticked at all.
	 */
	private static final int ACTION_OFF = 1;
	private static final int ACTION_MOVE = 2;
	private static final int ACTION_DESTROY = 3;
	
	public static final int SCORE = 500;
	public static final String X_NUM = "x50";
	
	private ImagePopManager manager;
	private Vector2 dest;
	private int state;
	
	public ToProduceDoublePropImage(ImagePopManager ipm) {
		this.manager = ipm;
		this.dest = new Vector2();
		state = ACTION_OFF;
	}
	
	public void act(float delta) {
		switch (state) {
		case ACTION_MOVE:
			super.act(delta);
			// When the move sequence drains, the destroy animation starts, and the next time the
			// list is empty the image finishes.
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
		// Child 0 holds the picture, and initInnerLayout continues filling children from index 1.
		MActor image = (MActor)getChildren().get(usedActorIndex++);
		image.setTexRegAndWH(gameScreenTextures.toProduceDoubleTexReg);
		scoreNumberTexs = gameScreenTextures.yellowScoreNumberTexs;
		xNumberTexs = gameScreenTextures.xNumberTexs;
		// Layout happens here rather than in initPosition, and reset leaves the children as laid
		// out, so reusing the image needs only initPosition and addMoveAction.
		initInnerLayout();
	}

	public void initInnerLayout() {
		SnapshotArray<Actor> actors = getChildren();
		MActor actor = (MActor)actors.get(0);						
		float w_img = actor.getWidth(); 
		float h_img = actor.getHeight();
		// The extra 10 px of width gives the right-aligned count room past the picture, and the
		// extra 20 px of height holds the score row under it.
		float w = w_img + 10;
		float h = h_img + 20;
		// The origin is placed at the centre so the scale actions grow and shrink the image around
		// its middle.
		setOriginX(w / 2);
		setOriginY(h / 2);
		setWidth(w);
		setHeight(h);
		actor.setX(0);
		actor.setY(h - actor.getHeight());
		actor.setVisible(true);
		//分数   SCORE
		float max_h = 0;
		float dx = 0;
		float dy = 0;
		String src = String.valueOf(SCORE);
		for (int i = 0, n = src.length(); i < n; ++i) {
			float tmp_h = scoreNumberTexs.getNumHeight(src.charAt(i));
			if (max_h < tmp_h) {
				max_h = tmp_h;
			}
		}
		// Digits run left to right from x 0, each one advanced by its width plus
		// NumberTextures.spanX.
		for (int i = 0, n = src.length(); i < n; ++i) {
			actor = (MActor)actors.get(usedActorIndex++);
			actor.setVisible(true);
			actor.setTexRegAndWH(
					scoreNumberTexs.getRegion(String.valueOf(src.charAt(i))));
			actor.setX(dx);
			// This centres each digit on the tallest one: with heights 20 and 16, dy is 2.
			dy = (max_h - scoreNumberTexs.getNumHeight(src.charAt(i))) / 2;
			actor.setY(0 + dy);
			dx += actor.getWidth() + NumberTextures.spanX;
		}
		
		//数量 x1 x2 ..
		src = X_NUM;
		// The count is right-aligned: a box 110 wide with a count 40 wide starts it at 70.
		dx = w - xNumberTexs.getNumWidth(src);
		float bottomY = h / 3;
		max_h = 0;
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
			dy = (max_h - xNumberTexs.getNumHeight(src.charAt(i))) / 2;
			actor.setY(bottomY + dy);
			dx += actor.getWidth() + NumberTextures.spanX;
		}
		
		// Pooled children past those just filled are hidden so they do not draw.
		for (int i = usedActorIndex, n = actors.size; i < n; ++i) {
			actors.get(i).setVisible(false);
		}
	}
	
	public void initPosition(float x, float y) {
		float w = getWidth();
		float h = getHeight();
		// Horizontal clamp, with w = 100: x = 30 gives 30 - 50 <= 0, so x becomes 10; x = 600
		// gives 650 >= 622, so x becomes 512; otherwise the box is centred on x.
		if (x - w / 2 <= 0) {
			setX(10);
		} else if (w / 2 + x >= 622) {
			setX(622 - w - 10);
		} else {
			setX(x - w / 2);
		}
		
		// Vertical clamp: the bottom edge stays at 50 or above, and if the top would reach 480 the
		// box is lowered so its top sits 20 below it, so h = 80 gives y = 380.
		if (y - h / 2 <= 50) {
			setY(50);
		} else if (h / 2 + y >= 480) {
			setY(480 - h - 20);
		} else {
			setY(y - h / 2);
		}
	}
	
	public void reset() {
		// This returns the image to idle, opaque, full size, hidden and without actions, while the
		// inner layout stays as it was.
		state = ACTION_OFF;
		setColor(1, 1, 1, 1);
		setScale(1, 1);
		setVisible(false);
		clearActions();
	}
	
	public void addMoveAction(Vector2 to) {
		float disX = to.x - getWidth() / 2 - getX();
		float disY = to.y - getHeight() / 2 - getY();
		// Flight time adds one second per 1500 px: a 600 px trip gives 0.4 s, plus the fixed 0.2
		// s.
		float duration = (float)Math.sqrt(disX * disX + disY * disY) / 1500;
		dest.set(to);
		setScale(0.5f, 0.5f);
		// The image grows from half to full size over 1 s, then shrinks back to half while moving
		// so its centre lands on the target.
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
		// The image swells to 1.5x and fades to 0.2 alpha in parallel over 0.2 s.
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
		// dest holds the target centre saved by addMoveAction, so the prop appears where the image
		// was aimed.
		getWorldGroup().createDoubleLeadProp(dest);
		manager.freeToProduceDoublePropImage(this);
		getWorldGroup().removePopImage(this);
	}
}
