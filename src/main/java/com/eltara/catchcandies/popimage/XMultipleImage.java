/*
 * A pooled pop-up showing a texture with an "x" multiple in its lower right. The multiple is one
 * more than LevelMessage.getxMultiple. initPosition rebuilds this layout on every use because the
 * value changes, then clamps the image into a fixed area. setActions makes it grow, shrink and fly
 * to (DEST_X, DEST_Y). When no actions remain, act calls processActionEnd, which raises the level
 * multiple, removes the image from the world group and frees it to the manager.
 */
package com.eltara.catchcandies.popimage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.SnapshotArray;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.ui.MActor;
import com.eltara.catchcandies.world.LevelMessage;

public class XMultipleImage extends MultipleActorImage {
	public static final float DEST_X = -16 - 93; // 移动到的目标中心X坐标
	public static final float DEST_Y = 256 - 5; // 移动到的目标中心Y坐标
	private static final int ACTION_OFF = 1;
	private static final int ACTION_ON = 2;

	public ImagePopManager manager;
	private int state;

	public XMultipleImage(ImagePopManager ipm) {
		manager = ipm;
		state = ACTION_OFF;

		setTouchable(Touchable.disabled);
	}

	@Override
	public void act(float delta) {
		switch (state) {
		case ACTION_OFF:
			break;
		case ACTION_ON:
			super.act(delta);
			if (getActions().size == 0) {
				processActionEnd();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initTexture(GameScreenTextures gameScreenTextures) {
		usedActorIndex = 0;
		MActor actor = (MActor) getChildren().get(usedActorIndex++);
		actor.setTexRegAndWH(gameScreenTextures.xMultipleTexReg);

		scoreNumberTexs = gameScreenTextures.yellowScoreNumberTexs;
		xNumberTexs = gameScreenTextures.xNumberTexs;
	}

	/**
	 * 初始化自身。用于显示倍数。
	 */
	public void initInnerLayout() {
		// Child 0 holds the texture; glyphs use the children after it.
		usedActorIndex = 1;
		SnapshotArray<Actor> children = getChildren();

		MActor actor = (MActor) children.get(0);

		float groupW = actor.getWidth();
		float groupH = actor.getHeight();

		setWidth(groupW);
		setHeight(groupH);

		setOriginX(groupW / 2);
		setOriginY(groupH / 2);

		actor.setX(0);
		actor.setY(groupH - actor.getHeight());
		actor.setVisible(true);

		// Shows the next multiple; a current value of 2 gives "x3".
		String multipleText = "x" + (LevelMessage.getxMultiple() + 1);

		// Raises the glyph row 5 units above the bottom of the group.
		float bottomY = 5;
		float maxHeight = 0;
		// Starts the text at groupW minus its reported width, so the row runs toward the right
		// edge.
		float leftX = groupW - xNumberTexs.getNumWidth(multipleText);

		// Finds the tallest glyph first, so that shorter glyphs can be centred vertically against
		// it.
		for (int i = 0, count = multipleText.length(); i < count; i++) {
			float height = xNumberTexs.getNumHeight(multipleText.charAt(i));

			if (maxHeight < height) {
				maxHeight = height;
			}
		}

		for (int i = 0, len = multipleText.length(); i < len; i++) {
			// The group needs at least one child per character of the text plus one.
			MActor mactor = (MActor) children.get(usedActorIndex++);
			mactor.setVisible(true);
			mactor.setTexRegAndWH(xNumberTexs.getRegion(String.valueOf(multipleText.charAt(i))));

			mactor.setX(leftX);
			mactor.setY((maxHeight - xNumberTexs.getNumHeight(multipleText.charAt(i))) / 2 + bottomY);

			leftX += mactor.getWidth() + NumberTextures.spanX;
		}

		// Hides glyph actors left over from a longer earlier multiple.
		for (int i = usedActorIndex; i < children.size; i++) {
			children.get(i).setVisible(false);
		}
	}

	@Override
	public void initPosition(float x, float y) {
		// The layout runs first because the clamping below reads the width and height it sets.
		initInnerLayout();

		float w = getWidth();
		float h = getHeight();

		// Clamps as TopWallScoreImage does: the left edge is placed at 10 at minimum, and no
		// closer than 10 to 622 on the right.
		if (x - w / 2 <= 0) {
			setX(10);
		} else if (x + w / 2 >= 622) {
			setX(622 - w - 10);
		} else {
			setX(x - w / 2);
		}

		// The bottom is placed no lower than 50; a top at or above 480 places the top 20 below it.
		if (y - h / 2 <= 50) {
			setY(50);
		} else if (y + h / 2 >= 480) {
			setY(480 - h - 20);
		} else {
			setY(y - h / 2);
		}
	}

	/**
	 * 设置播放的动作
	 */
	public void setActions() {
		float disX = DEST_X - getWidth() / 2 - getX();
		float disY = DEST_Y - getHeight() / 2 - getY();

		// A distance of 150 gives 0.2 + 0.1 = 0.3 s of travel.
		float t = 0.2f + (float) Math.sqrt(disX * disX + disY * disY) / 1500;

		setScale(0.5f, 0.5f);
		addAction(Actions.sequence(Actions.scaleTo(1, 1, 1, Interpolation.elasticOut),
				Actions.parallel(Actions.scaleTo(0.2f, 0.2f, t, Interpolation.pow2Out),
						Actions.moveTo(DEST_X - getWidth() / 2, DEST_Y - getHeight() / 2, t, Interpolation.pow3Out))));

		// act ignores the queued actions until the state is ACTION_ON.
		state = ACTION_ON;
	}

	@Override
	public void reset() {
		clearActions();
		setScale(1, 1);
		setColor(1, 1, 1, 1);

		state = ACTION_OFF;
	}

	/**
	 * 当动作完毕后, 会自动回收自身
	 */
	public void processActionEnd() {
		// The multiple is raised before the image leaves the world group and goes back to the
		// pool.
		getWorldGroup().addLevelXMultiple();
		getWorldGroup().removePopImage(this);
		manager.freeXMultipleImage(this);
	}
}
