/*
 * A pooled pop-up that shows a picture with a "500" score centred under it, and no count. It flies
 * to a target point, then asks the world group to create a fire lead prop there and returns itself
 * to the manager. initTexture sets textures and builds the layout once. initPosition clamps the
 * box inside fixed edges, and addMoveAction queues the flight. act moves from the move state to
 * the destroy state whenever the action list runs empty.
 */
package com.eltara.catchcandies.popimage;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.ui.MActor;

public class ToProduceFirePropImage extends MultipleActorImage {
	/**
	 * act ticks actions only in the move and destroy states, so an idle image stays frozen.
	 */
	private static final int ACTION_OFF = 1;
	private static final int ACTION_MOVE = 2;
	private static final int ACTION_DESTROY = 3;
	
	public static final int SCORE = 500;
	
	private ImagePopManager manager;
	private Vector2 dest;
	private int state;
	
	public ToProduceFirePropImage(ImagePopManager ipm) {
		this.manager = ipm;
		this.dest = new Vector2();
		this.state = ACTION_OFF;
	}
	
	public void act(float delta) {
		switch (state) {
		case ACTION_MOVE:
			super.act(delta);
			// An empty action list means the move sequence is over, so the destroy animation
			// starts.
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
		// Child 0 holds the picture, and the score digits follow from index 1.
		MActor image = (MActor)getChildren().get(usedActorIndex++);
		image.setTexRegAndWH(gameScreenTextures.toProduceFireTexReg);
		scoreNumberTexs = gameScreenTextures.yellowScoreNumberTexs;
		xNumberTexs = gameScreenTextures.xNumberTexs;
		initInnerLayout();
	}

	public void initInnerLayout() {
		SnapshotArray<Actor> actors = getChildren();
		MActor actor = (MActor)actors.get(0);						
		float w_img = actor.getWidth(); 
		float h_img = actor.getHeight();
		// The box is as wide as the picture and 15 px taller, which leaves room for the score row
		// at the bottom.
		float w = w_img;
		float h = h_img + 15;
		setOriginX(w / 2);
		setOriginY(h / 2);
		setWidth(w);
		setHeight(h);
		actor.setX(0);
		// This pins the picture to the top of the box.
		actor.setY(h - actor.getHeight());
		actor.setVisible(true);
		
		//分数   SCORE
		float max_h = 0;
		float dx = 0;
		float dy = 0;
		String src = String.valueOf(SCORE);
		// The score is centred: a box 120 wide with digits 60 wide starts them at 30.
		dx = (w - scoreNumberTexs.getNumWidth(src)) / 2;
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
			// Each digit is centred on the tallest: with heights 20 and 16, dy is 2.
			dy = (max_h - scoreNumberTexs.getNumHeight(src.charAt(i))) / 2;
			actor.setY(0 + dy);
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
		
		// The bottom stays at 50 or above, and a box of height 80 near the top is placed at y 380.
		if (y - h / 2 <= 50) {
			setY(50);
		} else if (h / 2 + y >= 480) {
			setY(480 - h - 20);
		} else {
			setY(y - h / 2);
		}
	}
	
	public void reset() {
		// reset does not touch the inner layout, so it stays valid across reuse.
		state = ACTION_OFF;
		setColor(1, 1, 1, 1);
		setScale(1, 1);
		setVisible(false);
		clearActions();
	}
	
	public void addMoveAction(Vector2 to) {
		float disX = to.x - getWidth() / 2 - getX();
		float disY = to.y - getHeight() / 2 - getY();
		// Flight time adds one second per 1500 px: 300 px gives 0.2 s, plus the fixed 0.2 s.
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
		// The image grows to 1.5x and fades to 0.2 alpha together over 0.2 s.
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
		// The prop is created at the saved target centre before the image goes back to the
		// manager.
		getWorldGroup().createFireLeadProp(dest);
		manager.freeToProduceFirePropImage(this);
		getWorldGroup().removePopImage(this);
	}

}
