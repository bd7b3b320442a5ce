/*
 * A pooled pop-up that shows one of five prop textures, scales in with an elastic bounce, then
 * shrinks while flying to a target centre. At that centre it grows and fades, then has the world
 * group create a score-multiple prop there. The expected call order is initTexture, setType and
 * initPosition, then addMoveAction. act then moves the state from ACTION_MOVE to ACTION_DESTROY
 * and on to release, each step firing once the current action list is empty. reset returns the
 * image to ACTION_OFF, hidden and unscaled, ready for reuse.
 */
package com.eltara.catchcandies.popimage;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.ui.MActor;

/**
 * 
 * 生成X倍得分道具的图像
 *
 */
public class ToProduceMultipleScorePropImage extends MultipleActorImage {
	public static final int TYPE_CORN = 1;
	public static final int TYPE_CHESTNUT = 2;
	public static final int TYPE_CHILLI = 3;
	public static final int TYPE_STRAWBERRY = 4;
	public static final int TYPE_RADISH = 5;

	/**
	 * Any value other than the five TYPE_ constants falls to the default case in initPosition,
	 * leaving the actor's previous texture in place.
	 */
	public int type = 0;

	private static final int ACTION_OFF = 1;
	private static final int ACTION_MOVE = 2;
	private static final int ACTION_DESTROY = 3;

	private TextureRegion chestNutTexReg;
	private TextureRegion chilliTexReg;
	private TextureRegion cornTexReg;
	private TextureRegion radishTexReg;
	private TextureRegion strawBerryTexReg;

	private TextureRegion texReg;

	private ImagePopManager manager;
	/**
	 * While ACTION_OFF, act skips super.act, so actions queued on a pooled image stay frozen.
	 */
	private int state;

	/**
	 * Holds the centre given to addMoveAction so that destroyActionEnd can create the prop there;
	 * set copies the coordinates, so the caller's vector may change afterwards.
	 */
	private Vector2 dest;

	public ToProduceMultipleScorePropImage(ImagePopManager ipm) {
		manager = ipm;
		state = ACTION_OFF;

		setVisible(false);
		setTouchable(Touchable.disabled);

		dest = new Vector2();
	}

	/**
	 * 设置道具类型
	 * 
	 * @param t
	 */
	public void setType(int t) {
		this.type = t;
	}

	@Override
	public void act(float delta) {
		switch (state) {
		case ACTION_OFF:
			break;
		case ACTION_MOVE:
			super.act(delta);
			// An empty action list means the whole move sequence has finished; checking right
			// after super.act lets the destroy phase start in the same frame.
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
		default:
			break;
		}
	}

	@Override
	public void initTexture(GameScreenTextures gameScreenTextures) {
		chestNutTexReg = gameScreenTextures.toProduceMulScoreChestNutTexReg;
		chilliTexReg = gameScreenTextures.toProduceMulScoreChilliTexReg;
		cornTexReg = gameScreenTextures.toProduceMulScoreCornTexReg;
		radishTexReg = gameScreenTextures.toProduceMulScoreRadishTexReg;
		strawBerryTexReg = gameScreenTextures.toProduceMulScoreStrawberryTexReg;

		scoreNumberTexs = gameScreenTextures.yellowScoreNumberTexs;
		xNumberTexs = gameScreenTextures.xNumberTexs;
	}

	@Override
	public void initPosition(float x, float y) {
		// Only child 0 is used here; it carries the prop texture and defines the group's size.
		usedActorIndex = 0;
		MActor actor = (MActor) getChildren().get(usedActorIndex++);

		switch (type) {
		case TYPE_CORN:
			actor.setTexRegAndWH(cornTexReg);
			break;
		case TYPE_CHESTNUT:
			actor.setTexRegAndWH(chestNutTexReg);
			break;
		case TYPE_CHILLI:
			actor.setTexRegAndWH(chilliTexReg);
			break;
		case TYPE_STRAWBERRY:
			actor.setTexRegAndWH(strawBerryTexReg);
			break;
		case TYPE_RADISH:
			actor.setTexRegAndWH(radishTexReg);
			break;
		default:
			break;
		}

		float w = actor.getWidth();
		float h = actor.getHeight();

		// Centres the group on (x, y); for example, a 40x30 texture at (100, 100) gets its
		// lower-left corner at (80, 85).
		setBounds(x - w / 2, y - h / 2, w, h);
		// Scaling is done around the centre, so the scale actions grow and shrink the image in
		// place.
		setOrigin(w / 2, h / 2);
	}

	@Override
	public void reset() {
		state = ACTION_OFF;
		setColor(1, 1, 1, 1);
		setScale(1, 1);
		setVisible(false);
		clearActions();
	}

	/**
	 * 添加运动动作
	 * 
	 * @param to
	 *            表示移动到的中心位置
	 */
	public void addMoveAction(Vector2 to) {
		// Offset from the current lower-left corner to the lower-left corner the image will have
		// when centred on to.
		float disX = to.x - getWidth() / 2 - getX();
		float disY = to.y - getHeight() / 2 - getY();

		// Travel time is 0.2 s plus 1 s per 1500 units; a distance of 300 gives 0.4 s.
		float t = 0.2f + (float) Math.sqrt(disX * disX + disY * disY) / 1500;

		dest.set(to);

		// Starts at half size, grows elastically to full size over 1 s, then shrinks back to half
		// while moving.
		setScale(0.5f, 0.5f);
		addAction(Actions.sequence(Actions.scaleTo(1, 1, 1, Interpolation.elasticOut),
				Actions.parallel(Actions.scaleTo(0.5f, 0.5f, t, Interpolation.pow2Out),
						Actions.moveTo(to.x - getWidth() / 2, to.y - getHeight() / 2, t, Interpolation.pow3Out))));

		state = ACTION_MOVE;
		setVisible(true);
	}

	/**
	 * 添加销毁时的动作
	 */
	public void addDestroyAction() {
		// Over 0.2 s the image bounces to 1.5 times its size and fades to alpha 0.2.
		addAction(Actions.parallel(Actions.scaleTo(1.5f, 1.5f, 0.2f, Interpolation.bounce), Actions.alpha(0.2f, 0.2f)));
	}

	/**
	 * 移动动作完成
	 */
	public void moveActionEnd() {
		state = ACTION_DESTROY;
		addDestroyAction();
	}

	/**
	 * 销毁动作完成
	 */
	public void destroyActionEnd() {
		// The prop is created at dest before the image is freed and removed from the world group.
		getWorldGroup().createScoreMultipleProp(dest);
		manager.freeToProduceMultipleScorePropImage(this);
		getWorldGroup().removePopImage(this);
	}
}
