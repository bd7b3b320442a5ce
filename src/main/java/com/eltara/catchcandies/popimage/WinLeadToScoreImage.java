/*
 * Shows a texture above the current lead count followed by "x5000", centred on a given point. It
 * then flies to (DEST_X, DEST_Y) and hides itself. If it is attached to a GameStage, it reports
 * leadNum * SCORE to processFinishLeadToScore. Unlike the pooled pop-ups, act runs only while both
 * isAct is true and state is ACTION_ON; setActions turns both on and processActionEnd turns both
 * off. The expected call order is initTexture, initPosition and then setActions.
 */
package com.eltara.catchcandies.popimage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.SnapshotArray;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.ui.MActor;
import com.eltara.catchcandies.world.LevelMessage;

/**
 * 领取主动道具转化为分数
 * 
 *
 */
public class WinLeadToScoreImage extends MultipleActorImage {
	public static final int SCORE = 5000;
	public static final float DEST_X = 16 + 68;
	public static final float DEST_Y = 256 + 20;
	private static final int ACTION_OFF = 1;
	private static final int ACTION_ON = 2;

	/**
	 * A second gate on act, which setAct can flip without touching state.
	 */
	private boolean isAct;
	private int state = ACTION_OFF;

	/**
	 * The same value drives both the digits shown and the score reported.
	 */
	public int leadNum;

	public WinLeadToScoreImage() {
		setTouchable(Touchable.disabled);
	}

	@Override
	public void act(float delta) {
		if (isAct) {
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
	}

	public void initInnerLayout() {
		// Child 0 is the texture, so glyph actors start at index 1.
		usedActorIndex = 1;
		SnapshotArray<Actor> children = getChildren();

		MActor actor = (MActor) children.get(0);

		String leadText = String.valueOf(leadNum);
		String xText = "x" + WinLeadToScoreImage.SCORE;

		// The message width is the width of the digits plus the width of the "x" text plus one
		// spanX gap.
		float msgLen = scoreNumberTexs.getNumWidth(leadText) + xNumberTexs.getNumWidth(xText) + NumberTextures.spanX;

		// The group is as wide as the wider of the texture and the message; a 120-wide texture
		// with a 90-wide message gives 120.
		float groupW = msgLen < actor.getWidth() ? actor.getWidth() : msgLen;
		float groupH = actor.getHeight();

		setWidth(groupW);
		setHeight(groupH);

		setOriginX(groupW / 2);
		setOriginY(groupH / 2);

		// Centres the texture horizontally at the top of the group.
		actor.setX((groupW - actor.getWidth()) / 2);
		actor.setY(groupH - actor.getHeight());
		actor.setVisible(true);

		float leftX = groupW / 2 - msgLen / 2;
		// Each glyph is vertically centred on y = 15, measured from the bottom of the group.
		float centerY = 15;

		for (int i = 0, len = leadText.length(); i < len; i++) {
			MActor mactor = (MActor) children.get(usedActorIndex++);
			mactor.setVisible(true);
			mactor.setTexRegAndWH(scoreNumberTexs.getRegion(String.valueOf(leadText.charAt(i))));

			mactor.setX(leftX);
			mactor.setY(centerY - scoreNumberTexs.getNumHeight(leadText.charAt(i)) / 2);

			leftX += mactor.getWidth() + NumberTextures.spanX;
		}

		// The "x" text is drawn with the xNumberTexs glyphs, continuing from where the lead digits
		// ended.
		for (int i = 0, len = xText.length(); i < len; i++) {
			MActor mactor = (MActor) children.get(usedActorIndex++);
			mactor.setVisible(true);
			mactor.setTexRegAndWH(xNumberTexs.getRegion(String.valueOf(xText.charAt(i))));

			mactor.setX(leftX);
			mactor.setY(centerY - xNumberTexs.getNumHeight(xText.charAt(i)) / 2);

			leftX += mactor.getWidth() + NumberTextures.spanX;
		}

		// Hides children left over from a longer earlier message.
		for (int i = usedActorIndex; i < children.size; i++) {
			children.get(i).setVisible(false);
		}
	}

	@Override
	public void initTexture(GameScreenTextures gameScreenTextures) {
		usedActorIndex = 0;
		MActor actor = (MActor) getChildren().get(usedActorIndex++);
		actor.setTexRegAndWH(gameScreenTextures.winLeadToScoreTeReg);

		scoreNumberTexs = gameScreenTextures.whiteYellowNumberTexs;
		xNumberTexs = gameScreenTextures.xNumberTexs;
	}

	@Override
	public void initPosition(float x, float y) {
		// The count is read at placement time, and the layout must run first because the centring
		// below uses the width it sets.
		leadNum = LevelMessage.getLeadCanFireNum();
		initInnerLayout();

		setX(x - getWidth() / 2);
		setY(y - getHeight() / 2);
	}

	/**
	 * 设置动作
	 */
	public void setActions() {
		float disX = DEST_X - getWidth() / 2 - getX();
		float disY = DEST_Y - getHeight() / 2 - getY();

		// Travel time is 0.2 s plus distance / 1500; a distance of 600 gives 0.6 s.
		float t = 0.2f + (float) Math.sqrt(disX * disX + disY * disY) / 1500;

		setScale(0.5f, 0.5f);
		addAction(Actions.sequence(Actions.scaleTo(1, 1, 1, Interpolation.elasticOut),
				Actions.parallel(Actions.scaleTo(0.2f, 0.2f, t, Interpolation.pow2Out),
						Actions.moveTo(DEST_X - getWidth() / 2, DEST_Y - getHeight() / 2, t, Interpolation.pow3Out))));

		state = ACTION_ON;
		setVisible(true);
		isAct = true;
	}

	@Override
	public void reset() {
		clearActions();
		setScale(1, 1);
		setColor(1, 1, 1, 1);

		// Only the actions, scale, colour and state are reset; isAct and visibility are left as
		// they were.
		state = ACTION_OFF;
	}

	/**
	 * 动作完毕后自动回收自身
	 */
	public void processActionEnd() {
		// Switching off first stops act from calling this method again on later frames.
		state = ACTION_OFF;
		setVisible(false);
		isAct = false;

		GameStage stage = (GameStage) getStage();

		// getStage is null while the image is not attached; the cast assumes the stage is a
		// GameStage.
		if (stage != null) {
			// For example, leadNum 3 reports 15000.
			stage.processFinishLeadToScore(leadNum * SCORE);
		}
	}

	public void setAct(boolean isAct) {
		this.isAct = isAct;
	}
}
