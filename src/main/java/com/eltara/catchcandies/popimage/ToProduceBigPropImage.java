/*
 * A pooled pop-up that shows a prop picture with a "500" score and an "x3" count. It flies to a
 * target point, and when its animations finish it asks the world group to create a big prop there
 * and hands itself back to the manager. initTexture picks the picture and digit textures,
 * initPosition lays out the children around a centre point, and addMoveAction starts the flight.
 * act then steps from the move state to the destroy state. reset must run before reuse, because it
 * rewinds usedActorIndex to 1 so the next initPosition refills the digit children that follow the
 * picture.
 */
package com.eltara.catchcandies.popimage;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.ui.MActor;

//生成一个BigProp效果图
public class ToProduceBigPropImage extends MultipleActorImage {
	/**
	 * act ticks actions only in ACTION_MOVE and ACTION_DESTROY, so an idle image ignores elapsed
	 * time.
	 */
	private static final int ACTION_OFF = 1;
	private static final int ACTION_MOVE = 2;
	private static final int ACTION_DESTROY = 3;
	
	public static final int SCORE = 500;
	public static final String X_NUM = "x3";
	
	private ImagePopManager manager;
	private Vector2 dest;
	private int state;
	
	public ToProduceBigPropImage(ImagePopManager ipm) {
		this.manager = ipm;
		this.dest = new Vector2();
		this.state = ACTION_OFF;
	}
	
	@Override
	public void act(float delta) {
		switch (state) {
		case ACTION_MOVE:
			super.act(delta);
			// Once the whole move sequence has left the action list, the destroy animation starts.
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
		// Child 0 holds the picture, so digit children start at index 1.
		MActor image = (MActor)getChildren().get(usedActorIndex++);
		image.setTexRegAndWH(gameScreenTextures.toProduceBigPropTexReg);
		scoreNumberTexs = gameScreenTextures.yellowScoreNumberTexs;
		xNumberTexs = gameScreenTextures.xNumberTexs;
	}
	
	public void initPosition(float x, float y) {
		SnapshotArray<Actor> actors = getChildren();
		MActor actor = (MActor)actors.get(0);						
		float w_img = actor.getWidth(); 
		float h_img = actor.getHeight();
		// The extra 30 px of width lets the right-aligned count reach past the picture, and the
		// extra 15 px of height below the picture holds the score row.
		float w = w_img + 30;
		float h = h_img + 15;
		setOriginX(w / 2);
		setOriginY(h / 2);
		// The box is centred on (x, y): a 100x60 box at (200, 300) gets its corner at (150, 270).
		setBounds(x - w / 2, y - h / 2, w, h);
		actor.setX(0);
		// This pins the picture to the top-left of the box.
		actor.setY(h - actor.getHeight());
		actor.setVisible(true);
		//分数   SCORE
		float max_h = 0;
		float dx = 0;
		float dy = 0;
		String src = String.valueOf(SCORE);
		// The first pass finds the tallest digit so that shorter ones can be centred on it.
		for (int i = 0, n = src.length(); i < n; ++i) {
			float tmp_h = scoreNumberTexs.getNumHeight(src.charAt(i));
			if (max_h < tmp_h) {
				max_h = tmp_h;
			}
		}
		for (int i = 0, n = src.length(); i < n; ++i) {
			actor = (MActor)actors.get(usedActorIndex++);
			actor.setVisible(true);
			actor.setTexRegAndWH(
					scoreNumberTexs.getRegion(String.valueOf(src.charAt(i))));
			actor.setX(dx);
			// Vertical centring: with a tallest digit of 20 and this digit at 16, dy is 2.
			dy = (max_h - scoreNumberTexs.getNumHeight(src.charAt(i))) / 2;
			actor.setY(0 + dy);
			dx += actor.getWidth() + NumberTextures.spanX;
		}
		
		//数量 x1 x2 ..
		src = X_NUM;
		// The count is right-aligned, so it starts at the box width minus the text's total width.
		dx = w - xNumberTexs.getNumWidth(src);
		// The count row sits a third of the way up the box.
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
		
		// Leftover pooled children past the ones just filled are hidden, so digits from an earlier
		// layout do not show.
		for (int i = usedActorIndex, n = actors.size; i < n; ++i) {
			actors.get(i).setVisible(false);
		}
	}
	
	public void reset() {
		// Index 1 skips the picture child, which matches what initTexture leaves, so initPosition
		// can lay out the digits again after reuse.
		usedActorIndex = 1;
		state = ACTION_OFF;
		setColor(1, 1, 1, 1);
		setScale(1, 1);
		setVisible(false);
		clearActions();
	}
	
	public void addMoveAction(Vector2 to) {
		// This is the offset from the current corner to the corner that centres the image on the
		// target.
		float disX = to.x - getWidth() / 2 - getX();
		float disY = to.y - getHeight() / 2 - getY();
		// Flight time adds one second per 1500 px: a 300 px trip gives 0.2 s, on top of the fixed
		// 0.2 s in the actions.
		float duration = (float)Math.sqrt(disX * disX + disY * disY) / 1500;
		// set copies the coordinates, so the caller may reuse its vector.
		dest.set(to);
		// The image starts at half size, pops to full size with an elastic bounce over 1 s, then
		// shrinks back to half while it moves to centre on the target.
		setScale(0.5f, 0.5f);
		addAction(sequence(
						scaleTo(1, 1, 1, Interpolation.elasticOut),
						parallel(
								scaleTo(0.5f, 0.5f, 0.2f + duration, Interpolation.pow2Out),
								moveTo(to.x - getWidth() / 2, to.y - getHeight() / 2, 0.2f + duration,
										Interpolation.pow3Out)
						)
		));
		// The state changes only after the actions are queued, so the next act call ticks them.
		state = ACTION_MOVE;
		setVisible(true);
	}
	
	public void addDestroyAction() {
		// The image swells to 1.5x with a bounce while fading to 0.2 alpha, both over 0.2 s.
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
		// The prop is created at the saved target centre, not at the image's own corner.
		getWorldGroup().createBigProp(dest);
		manager.freeToProduceBigPropImage(this);
		getWorldGroup().removePopImage(this);
	}
	
}
