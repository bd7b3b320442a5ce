/*
 * A pooled pop-up showing a texture above the fixed number SCORE. After placement it is clamped
 * into a fixed area. It then grows, shrinks and flies to (DEST_X, DEST_Y), adds SCORE to the level
 * score, and removes and frees itself. The layout is built once in initTexture because the text
 * never changes. For that reason initPosition, which reads the group's width and height, must run
 * after initTexture. setActions switches the state to ACTION_ON, and act plays the actions until
 * none remain.
 */
package com.eltara.catchcandies.popimage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.SnapshotArray;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.ui.MActor;

/**
 * 上边墙得分图像。动作完毕后增加一定的关卡分数
 * 
 *
 */
public class TopWallScoreImage extends MultipleActorImage {
	public static final float DEST_X = -16 - 68; // 移动到的目标中心X坐标
	public static final float DEST_Y = 256 + 20; // 移动到的目标中心Y坐标
	private static final int ACTION_OFF = 1;
	private static final int ACTION_ON = 2;

	public static final int SCORE = 500;

	public ImagePopManager manager;
	private int state;

	public TopWallScoreImage(ImagePopManager ipm) {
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
		actor.setTexRegAndWH(gameScreenTextures.topWallScoreTexReg);

		scoreNumberTexs = gameScreenTextures.yellowScoreNumberTexs;
		xNumberTexs = gameScreenTextures.xNumberTexs;

		// initPosition depends on the size set here.
		initInnerLayout();
	}

	/**
	 * 初始化自身。用于显示分数。
	 */
	public void initInnerLayout() {
		SnapshotArray<Actor> children = getChildren();

		MActor actor = (MActor) children.get(0);

		float groupW = actor.getWidth();
		// The extra 15 leaves a strip below the texture for the digits.
		float groupH = actor.getHeight() + 15;

		setWidth(groupW);
		setHeight(groupH);

		setOriginX(groupW / 2);
		setOriginY(groupH / 2);

		actor.setX(0);
		// Places the texture flush with the top of the group.
		actor.setY(groupH - actor.getHeight());
		actor.setVisible(true);

		String scoreText = String.valueOf(SCORE);

		float bottomY = 0;
		float maxHeight = 0;
		// Centres the digit row horizontally within the group.
		float leftX = (groupW - scoreNumberTexs.getNumWidth(scoreText)) / 2;

		// Finds the tallest digit first, so that shorter digits can be centred vertically against
		// it.
		for (int i = 0, count = scoreText.length(); i < count; i++) {
			float height = scoreNumberTexs.getNumHeight(scoreText.charAt(i));

			if (maxHeight < height) {
				maxHeight = height;
			}
		}

		for (int i = 0, len = scoreText.length(); i < len; i++) {
			// Digit actors follow child 0, so the group needs at least one child per digit plus
			// one.
			MActor mactor = (MActor) children.get(usedActorIndex++);
			mactor.setVisible(true);
			mactor.setTexRegAndWH(scoreNumberTexs.getRegion(String.valueOf(scoreText.charAt(i))));

			mactor.setX(leftX);
			mactor.setY((maxHeight - scoreNumberTexs.getNumHeight(scoreText.charAt(i))) / 2 + bottomY);

			leftX += mactor.getWidth() + NumberTextures.spanX;
		}

		// Hides children left over from earlier use.
		for (int i = usedActorIndex; i < children.size; i++) {
			children.get(i).setVisible(false);
		}
	}

	@Override
	public void initPosition(float x, float y) {
		float w = getWidth();
		float h = getHeight();

		// Clamps horizontally; for example, w = 100 and x = 40 give a left edge of -10, so the
		// image is placed at x = 10.
		if (x - w / 2 <= 0) {
			setX(10);
		} else if (x + w / 2 >= 622) {
			setX(622 - w - 10);
		} else {
			setX(x - w / 2);
		}

		// Clamps vertically: the bottom is placed no lower than 50, and a top edge at or above 480
		// places the top 20 units below 480.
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

		// Same timing as the other pop-ups: 0.2 s plus distance / 1500.
		float t = 0.2f + (float) Math.sqrt(disX * disX + disY * disY) / 1500;

		setScale(0.5f, 0.5f);
		// Grows from half to full size in 1 s, then shrinks to 0.2 while moving, so the centre
		// ends at the destination.
		addAction(Actions.sequence(Actions.scaleTo(1, 1, 1, Interpolation.elasticOut),
				Actions.parallel(Actions.scaleTo(0.2f, 0.2f, t, Interpolation.pow2Out),
						Actions.moveTo(DEST_X - getWidth() / 2, DEST_Y - getHeight() / 2, t, Interpolation.pow3Out))));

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
		// The score is added before the image leaves the world group and goes back to the pool.
		getWorldGroup().addLevelScore(SCORE);
		getWorldGroup().removePopImage(this);
		manager.freeTopWallScoreImage(this);
	}
}
