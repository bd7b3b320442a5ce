/*
 * Shows a modal exit dialog on the 800x480 game screen: a dark backdrop and a panel that drops in,
 * lists the current level's goals with met or unmet flags, and offers play-on and quit buttons. A
 * small state machine in state drives it. setEnterState starts the drop-in, and act moves ENTER to
 * ENTER_FINISH once the backdrop and the panel have no pending actions. A button click or
 * processBackKey calls setExitState, which slides the panel up; when those actions end, act passes
 * btnIndex to GameStage.hideExitGroup and returns to INIT. setAudioUtil and initTexture must run
 * before the dialog is shown or clicked.
 */
package com.eltara.catchcandies.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.ui.ExtendsActGroup;
import com.eltara.catchcandies.ui.ExtendsLabel;
import com.eltara.catchcandies.ui.RemoveItemIcon;
import com.eltara.catchcandies.ui.SingleClickListener;
import com.eltara.catchcandies.ui.SingleTextureButton;
import com.eltara.catchcandies.ui.TextureRegionActor;
import com.eltara.catchcandies.world.LevelMessage;
import com.eltara.catchcandies.world.TargetEnum;

public class ExitGroup extends ExtendsActGroup {

	// state
	public static final int INIT = 1;
	/**
	 * ENTER runs the drop-in, ENTER_FINISH is the settled shown state, and EXIT runs the
	 * slide-out; in INIT act skips super.act entirely, so no child action advances while hidden.
	 */
	public static final int ENTER = 2;
	public static final int ENTER_FINISH = 3;
	public static final int EXIT = 4;
	/**
	 * Current lifecycle value; changed only by the set...State methods and read by act and
	 * processBackKey to decide what to advance and how Back behaves.
	 */
	private int state;

	// btn index
	public static final int PLAY_ON = 1;
	public static final int QUIT = 2;
	/**
	 * Which choice closed the dialog; it is set just before setExitState and handed to
	 * GameStage.hideExitGroup once the slide-out finishes, and Back counts as PLAY_ON.
	 */
	private int btnIndex;

	/**
	 * Both click listeners call this without a null check, so setAudioUtil must run before either
	 * button can be clicked.
	 */
	private AudioUtil mAudioUtil;

	private BitmapFont targetFont;

	/**
	 * Added to this group before groupOne, so it draws underneath the panel; its actions also
	 * count toward isActionEnd.
	 */
	private GreyActor greyBg;

	/**
	 * Holds the whole panel so one moveTo action slides every piece together; children are added
	 * in draw order, so the buttons are drawn last, on top.
	 */
	private Group groupOne;
	private TextureRegionActor exitBg;
	private TextureRegionActor exitFrame;
	private TextureRegionActor leftRope;
	private TextureRegionActor rightRope;
	private TextureRegionActor titleText;

	/**
	 * Flags at the start of each goal row, whose setFinish shows whether that goal is met; row one
	 * is the level-specific goal, row two the score goal.
	 */
	private TargetFinishFlag targetOnePic;
	private TargetFinishFlag targetTwoPic;

	private ExtendsLabel targetOneLabel;
	/**
	 * Shown only for remove-item goals, placed right after row one's text; every other layout
	 * hides it.
	 */
	private RemoveItemIcon removeItemIcon;
	private ExtendsLabel targetTwoLabel;

	/**
	 * Shared by both goal labels and built in initTexture, so the labels have no font until that
	 * runs.
	 */
	private ExtendsLabel.LabelStyle targetLabelStyle;

	private SingleTextureButton mExitPlayOnButton;
	private SingleTextureButton mExitQuitButton;

	/**
	 * Builds the actor tree only; textures, fonts and positions come later from initTexture, and
	 * the group ends hidden in INIT.
	 */
	public ExitGroup() {
		greyBg = new GreyActor();
		addActor(greyBg);

		groupOne = new Group();

		exitBg = new TextureRegionActor();
		groupOne.addActor(exitBg);

		exitFrame = new TextureRegionActor();
		groupOne.addActor(exitFrame);

		leftRope = new TextureRegionActor();
		groupOne.addActor(leftRope);

		rightRope = new TextureRegionActor();
		groupOne.addActor(rightRope);

		titleText = new TextureRegionActor();
		groupOne.addActor(titleText);

		targetOnePic = new TargetFinishFlag();
		groupOne.addActor(targetOnePic);
		targetTwoPic = new TargetFinishFlag();
		groupOne.addActor(targetTwoPic);

		targetOneLabel = new ExtendsLabel();
		groupOne.addActor(targetOneLabel);

		removeItemIcon = new RemoveItemIcon();
		groupOne.addActor(removeItemIcon);

		targetTwoLabel = new ExtendsLabel();
		groupOne.addActor(targetTwoLabel);

		mExitPlayOnButton = new SingleTextureButton();
		groupOne.addActor(mExitPlayOnButton);

		mExitQuitButton = new SingleTextureButton();
		groupOne.addActor(mExitQuitButton);

		addActor(groupOne);

		// Fixed 800x480 area; all panel coordinates below are laid out for this size.
		setBounds(0, 0, 800, 480);

		initBtnListener();

		setInitState();
	}

	/**
	 * Each button records its choice, plays the click sound and starts the slide-out; the report
	 * to GameStage happens later in act, not here.
	 */
	public void initBtnListener() {
		mExitPlayOnButton.addClickListener(new SingleClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				btnIndex = PLAY_ON;
				// setExitState disables both buttons, so no further click can arrive during the
				// slide-out.
				setExitState();
				mAudioUtil.add(mAudioUtil.btnClick);
			}

		});

		mExitQuitButton.addClickListener(new SingleClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				btnIndex = QUIT;
				setExitState();
				mAudioUtil.add(mAudioUtil.btnClick);
			}

		});
	}

	/**
	 * ENTER and EXIT poll isActionEnd every frame after advancing actions, so each state change
	 * happens on the frame its animation finishes.
	 */
	@Override
	public void act(float delta) {
		switch (state) {
			case INIT:
				break;
			case ENTER:
				super.act(delta);
				if (isActionEnd()) {
					setEnterFinishState();
				}
				break;
			case EXIT:
				super.act(delta);
				if (isActionEnd()) {
					// The cast assumes this group sits on a GameStage; with no stage the callback
					// is skipped but the group still resets to INIT.
					GameStage mGameStage = (GameStage) getStage();
					if (mGameStage != null) {
						mGameStage.hideExitGroup(btnIndex);
					}
					// Resetting after the callback leaves the group hidden and inactive, ready for
					// the next setEnterState.
					setInitState();
				}
				break;
			case ENTER_FINISH:
				super.act(delta);
				break;
			default:
				break;
		}
	}

	/**
	 * Creates the goal font from the target-description region and places every piece at fixed
	 * panel coordinates; call it before the first setEnterState, since setTargetMsg measures text
	 * with this font.
	 */
	public void initTexture(GameScreenTextures mGameScreenTextures) {
		targetFont = new BitmapFont(Gdx.files.internal("game_end_target.fnt"), mGameScreenTextures.targetDesTexReg,
				false);
		targetLabelStyle = new ExtendsLabel.LabelStyle(targetFont, Color.WHITE);

		greyBg.setTexReg(mGameScreenTextures.blackTexReg);
		greyBg.setBounds(0, 0, 800, 480);

		groupOne.setBounds(0, 0, 800, 480);

		exitBg.setTexReg(mGameScreenTextures.quitGameWoodBgTexReg);
		exitBg.setPosition(132, 127);

		exitFrame.setTexReg(mGameScreenTextures.quitGameFrameTexReg);
		exitFrame.setPosition(158, 173);

		leftRope.setTexReg(mGameScreenTextures.victoryRopeTexReg);
		leftRope.setPosition(180, 385);
		// Stretched to 200 high from y 385, so each rope reaches 585, past the top edge at 480.
		leftRope.setHeight(200);

		rightRope.setTexReg(mGameScreenTextures.victoryRopeTexReg);
		rightRope.setPosition(595, 385);
		rightRope.setHeight(200);

		titleText.setTexReg(mGameScreenTextures.exitTitleTexReg);
		titleText.setPosition(270, 338);

		targetOnePic.initTexture(mGameScreenTextures);
		// These centers only hold until the first opening; setTargetMsg repositions both flags
		// every time the dialog opens.
		targetOnePic.setCenterXY(222, 300);

		targetTwoPic.initTexture(mGameScreenTextures);
		targetTwoPic.setCenterXY(222, 248);

		targetOneLabel.setStyle(targetLabelStyle);
		targetTwoLabel.setStyle(targetLabelStyle);

		removeItemIcon.initTexture(mGameScreenTextures);

		mExitPlayOnButton.initTexture(mGameScreenTextures.exitPlayOnTexReg);
		mExitPlayOnButton.setCenterXY(300, 170);

		mExitQuitButton.initTexture(mGameScreenTextures.quitTexReg);
		mExitQuitButton.setCenterXY(546, 170);
	}

	/**
	 * Hidden resting state, entered at construction and after each slide-out completes.
	 */
	public void setInitState() {
		state = INIT;

		setAct(false);
		setVisible(false);
	}

	/**
	 * A repeat call while in ENTER is ignored so the drop-in is not restarted; from any other
	 * state it refreshes the goal rows, puts the panel at y 200 and animates it down to 0 over 1.5
	 * s with an elastic overshoot.
	 */
	public void setEnterState() {
		if (state != ENTER) {
			state = ENTER;

			setAct(true);
			setVisible(true);

			greyBg.setAppearingState();

			setTargetMsg();

			groupOne.setY(200);
			// Clearing first drops any unfinished slide-out, so the two moveTo actions never run
			// at the same time.
			groupOne.clearActions();
			groupOne.addAction(Actions.moveTo(0, 0, 1.5f, Interpolation.elasticOut));

			// Buttons are touchable during the drop-in, so a tap can start the exit before the
			// panel settles.
			mExitPlayOnButton.setTouchable(Touchable.enabled);
			mExitQuitButton.setTouchable(Touchable.enabled);
		}
	}

	/**
	 * Called from act once the drop-in's actions are gone; both buttons are enabled again here,
	 * matching setEnterState.
	 */
	public void setEnterFinishState() {
		state = ENTER_FINISH;

		mExitPlayOnButton.setTouchable(Touchable.enabled);
		mExitQuitButton.setTouchable(Touchable.enabled);
	}

	/**
	 * Guarded so a second trigger, such as a click followed by Back, cannot restart the slide-out;
	 * otherwise it starts the backdrop's disappearing state and moves the panel to y 500, above
	 * the 480-high screen, in 0.5 s.
	 */
	public void setExitState() {
		if (state != EXIT) {
			state = EXIT;

			greyBg.setDisappearingState();

			groupOne.clearActions();
			groupOne.addAction(Actions.moveTo(0, 500, 0.5f, Interpolation.swingIn));

			// Disabling touch keeps further clicks from overwriting btnIndex before act reports
			// it.
			mExitPlayOnButton.setTouchable(Touchable.disabled);
			mExitQuitButton.setTouchable(Touchable.disabled);
		}
	}

	/**
	 * True only when the backdrop and the panel both have no queued actions; a finished scene2d
	 * action removes itself, so this turns true once the longer of the two animations ends.
	 */
	public boolean isActionEnd() {
		return greyBg.getActions().size == 0 && groupOne.getActions().size == 0;
	}

	/**
	 * Reads the current level's goal from LevelMessage and lays out up to two rows, row one around
	 * y 298 and row two, the score goal, around y 245. Remove-item and lead-in goals are
	 * delegated, while FRUIT, LIGHTUP_BOX and SCORE_ONLY are laid out inline. Any other value
	 * leaves the rows as the last opening set them.
	 */
	public void setTargetMsg() {
		// getLevelNum minus one is the index passed to the three per-level lookups below.
		int curLevel = LevelMessage.getLevelNum() - 1;
		TargetEnum target = LevelMessage.getTargetByLevel(curLevel);
		int targetNum = LevelMessage.getTargetNumByLevel(curLevel);
		int targetScore = LevelMessage.getTargetScoreByLevel(curLevel);
		// Gap in pixels between a row's flag and its text; it shrinks by the same factor when that
		// row is scaled.
		float span1 = 15;
		float span2 = 15;
		// rows wider than this are scaled down to fit the frame
		final float maxWidth = 463;
		float picWidth1, picWidth2;
		float labelLen1, labelLen2;
		float totalLen1, totalLen2;
		float startX;
		float scale;
		com.badlogic.gdx.utils.StringBuilder targetStr = new com.badlogic.gdx.utils.StringBuilder();

		targetOneLabel.setAlignment(Align.center);
		targetTwoLabel.setAlignment(Align.center);

		switch (target) {
			case CHESTNUT:
				removeItemTargetDes(target, targetNum, targetScore);
				break;
			case CHILLI:
				removeItemTargetDes(target, targetNum, targetScore);
				break;
			case CORN:
				removeItemTargetDes(target, targetNum, targetScore);
				break;
			case FRUIT:
				removeItemIcon.setVisible(false);

				targetOnePic.setVisible(true);
				// Scale and font scale go back to 1 first, so widths are measured at full size
				// rather than at a scale left from the last opening.
				targetOnePic.setScale(1);
				if (LevelMessage.getCurFinishedFruitInBoxNum() >= LevelMessage.getTargetFruitInBoxNum()) {
					targetOnePic.setFinish(true);
				} else {
					targetOnePic.setFinish(false);
				}
				targetOneLabel.setVisible(true);
				targetOneLabel.setFontScale(1);
				targetStr.setLength(0);
				targetStr.append("drop down ").append(targetNum).append(" stars to feed pets");
				targetOneLabel.setText(targetStr);
				picWidth1 = targetOnePic.getWidth();
				labelLen1 = targetOneLabel.getTextBounds().width;
				totalLen1 = picWidth1 + span1 + labelLen1;
				// Worked example: a 40-wide flag, the 15 gap and 450 of text make 505, so scale =
				// 463 / 505 ≈ 0.917 and the row is then treated as exactly 463 wide.
				if (totalLen1 >= maxWidth) {
					scale = maxWidth / totalLen1;
					targetOnePic.setScale(scale);
					targetOneLabel.setFontScale(scale);
					// The flag width is multiplied by scale rather than read back, so getWidth is
					// taken as the unscaled size; the label's bounds are measured again after
					// setFontScale.
					picWidth1 = targetOnePic.getWidth() * scale;
					labelLen1 = targetOneLabel.getTextBounds().width;
					span1 *= scale;
					totalLen1 = maxWidth;
				}

				targetTwoPic.setVisible(true);
				targetTwoPic.setScale(1);
				if (LevelMessage.getScore() >= LevelMessage.getTargetScore()) {
					targetTwoPic.setFinish(true);
				} else {
					targetTwoPic.setFinish(false);
				}
				targetTwoLabel.setVisible(true);
				targetTwoLabel.setFontScale(1);
				targetStr.setLength(0);
				targetStr.append("win ").append(targetScore).append(" points");
				targetTwoLabel.setText(targetStr);
				picWidth2 = targetTwoPic.getWidth();
				labelLen2 = targetTwoLabel.getTextBounds().width;
				totalLen2 = picWidth2 + span2 + labelLen2;
				if (totalLen2 >= maxWidth) {
					scale = maxWidth / totalLen2;
					targetTwoPic.setScale(scale);
					targetTwoLabel.setFontScale(scale);
					picWidth2 = targetTwoPic.getWidth() * scale;
					labelLen2 = targetTwoLabel.getTextBounds().width;
					span2 *= scale;
					totalLen2 = maxWidth;
				}

				// Both rows share one left edge: the wider row is centered on x 398, so a 463-wide
				// row gives startX = 398 - 231.5 = 166.5, and the shorter row starts there too.
				if (totalLen1 >= totalLen2) {
					startX = 398 - totalLen1 / 2;
				} else {
					startX = 398 - totalLen2 / 2;
				}

				targetOnePic.setCenterXY(startX + picWidth1 / 2, 298);
				// Labels are center-aligned, so x is the text's middle: left edge plus flag plus
				// gap plus half the text width.
				targetOneLabel.setPosition(startX + picWidth1 + span1 + labelLen1 / 2, 300);

				targetTwoPic.setCenterXY(startX + picWidth2 / 2, 245);
				targetTwoLabel.setPosition(startX + picWidth2 + span2 + labelLen2 / 2, 247);
				break;
			case LEAD_IN_GIRAFFE:
				leadInAnimaBoxTargetDes(target, targetNum, targetScore);
				break;
			case LEAD_IN_CAT:
				leadInAnimaBoxTargetDes(target, targetNum, targetScore);
				break;
			case LEAD_IN_DEER:
				leadInAnimaBoxTargetDes(target, targetNum, targetScore);
				break;
			case LEAD_IN_BEAR:
				leadInAnimaBoxTargetDes(target, targetNum, targetScore);
				break;
			case LEAD_IN_RABBIT:
				leadInAnimaBoxTargetDes(target, targetNum, targetScore);
				break;
			// Same layout as FRUIT; only the counters compared for row one and its text differ.
			case LIGHTUP_BOX:
				removeItemIcon.setVisible(false);

				targetOnePic.setVisible(true);
				targetOnePic.setScale(1);
				if (LevelMessage.getCurFinishedLightUpBoxNum() >= LevelMessage.getTargetLightUpBoxNum()) {
					targetOnePic.setFinish(true);
				} else {
					targetOnePic.setFinish(false);
				}
				targetOneLabel.setVisible(true);
				targetOneLabel.setFontScale(1);
				targetStr.setLength(0);
				targetStr.append("feed up ").append(targetNum).append(" pets");
				targetOneLabel.setText(targetStr);
				picWidth1 = targetOnePic.getWidth();
				labelLen1 = targetOneLabel.getTextBounds().width;
				totalLen1 = picWidth1 + span1 + labelLen1;
				if (totalLen1 >= maxWidth) {
					scale = maxWidth / totalLen1;
					targetOnePic.setScale(scale);
					targetOneLabel.setFontScale(scale);
					picWidth1 = targetOnePic.getWidth() * scale;
					labelLen1 = targetOneLabel.getTextBounds().width;
					span1 *= scale;
					totalLen1 = maxWidth;
				}

				targetTwoPic.setVisible(true);
				targetTwoPic.setScale(1);
				if (LevelMessage.getScore() >= LevelMessage.getTargetScore()) {
					targetTwoPic.setFinish(true);
				} else {
					targetTwoPic.setFinish(false);
				}
				targetTwoLabel.setVisible(true);
				targetTwoLabel.setFontScale(1);
				targetStr.setLength(0);
				targetStr.append("win ").append(targetScore).append(" points");
				targetTwoLabel.setText(targetStr);
				picWidth2 = targetTwoPic.getWidth();
				labelLen2 = targetTwoLabel.getTextBounds().width;
				totalLen2 = picWidth2 + span2 + labelLen2;
				if (totalLen2 >= maxWidth) {
					scale = maxWidth / totalLen2;
					targetTwoPic.setScale(scale);
					targetTwoLabel.setFontScale(scale);
					picWidth2 = targetTwoPic.getWidth() * scale;
					labelLen2 = targetTwoLabel.getTextBounds().width;
					span2 *= scale;
					totalLen2 = maxWidth;
				}

				if (totalLen1 >= totalLen2) {
					startX = 398 - totalLen1 / 2;
				} else {
					startX = 398 - totalLen2 / 2;
				}

				targetOnePic.setCenterXY(startX + picWidth1 / 2, 298);
				targetOneLabel.setPosition(startX + picWidth1 + span1 + labelLen1 / 2, 300);

				targetTwoPic.setCenterXY(startX + picWidth2 / 2, 245);
				targetTwoLabel.setPosition(startX + picWidth2 + span2 + labelLen2 / 2, 247);
				break;
			case RADISH:
				removeItemTargetDes(target, targetNum, targetScore);
				break;
			// Only the score row is shown, so it alone is centered on x 398.
			case SCORE_ONLY:
				removeItemIcon.setVisible(false);

				targetOnePic.setVisible(false);
				targetOneLabel.setVisible(false);

				targetTwoPic.setVisible(true);
				targetTwoPic.setScale(1);
				if (LevelMessage.getScore() >= LevelMessage.getTargetScore()) {
					targetTwoPic.setFinish(true);
				} else {
					targetTwoPic.setFinish(false);
				}
				targetTwoLabel.setVisible(true);
				targetTwoLabel.setFontScale(1);
				targetStr.setLength(0);
				targetStr.append("win ").append(targetScore).append(" points");
				targetTwoLabel.setText(targetStr);
				picWidth2 = targetTwoPic.getWidth();
				labelLen2 = targetTwoLabel.getTextBounds().width;
				totalLen2 = picWidth2 + span2 + labelLen2;
				if (totalLen2 >= maxWidth) {
					scale = maxWidth / totalLen2;
					targetTwoPic.setScale(scale);
					targetTwoLabel.setFontScale(scale);
					picWidth2 = targetTwoPic.getWidth() * scale;
					labelLen2 = targetTwoLabel.getTextBounds().width;
					span2 *= scale;
					totalLen2 = maxWidth;
				}
				// With row one hidden there is nothing to compare, so the score row's width alone
				// sets the left edge.
				startX = 398 - totalLen2 / 2;

				targetTwoPic.setCenterXY(startX + picWidth2 / 2, 245);
				targetTwoLabel.setPosition(startX + picWidth2 + span2 + labelLen2 / 2, 247);
				break;
			case STRAWBERRY:
				removeItemTargetDes(target, targetNum, targetScore);
				break;
			default:
				break;
		}
	}

	/**
	 * Remove-item layout: row one is flag, gap, the text, then the item icon chosen by
	 * setTargetType, all counted in the row width and scaled together once that width reaches 463.
	 */
	public void removeItemTargetDes(TargetEnum target, int targetNum, int targetScore) {
		float span1 = 15;
		float span2 = 15;
		final float maxWidth = 463;
		float picWidth1, picWidth2;
		float labelLen1, labelLen2;
		float removeItemIconWidth;
		float totalLen1, totalLen2;
		float startX;
		float scale;
		com.badlogic.gdx.utils.StringBuilder targetStr = new com.badlogic.gdx.utils.StringBuilder();

		targetOnePic.setVisible(true);
		targetOnePic.setScale(1);
		if (LevelMessage.getCurFinishItemNum() >= LevelMessage.getTargetItemNum()) {
			targetOnePic.setFinish(true);
		} else {
			targetOnePic.setFinish(false);
		}
		targetOneLabel.setVisible(true);
		targetOneLabel.setFontScale(1);
		targetStr.setLength(0);
		// The trailing space separates the count from the icon drawn right after the text.
		targetStr.append("remove ").append(targetNum).append(' ');
		targetOneLabel.setText(targetStr);
		removeItemIcon.setVisible(true);
		removeItemIcon.setScale(1);
		removeItemIcon.setTargetType(target);
		picWidth1 = targetOnePic.getWidth();
		labelLen1 = targetOneLabel.getTextBounds().width;
		removeItemIconWidth = removeItemIcon.getWidth();
		totalLen1 = picWidth1 + span1 + labelLen1 + removeItemIconWidth;
		if (totalLen1 >= maxWidth) {
			scale = maxWidth / totalLen1;
			targetOnePic.setScale(scale);
			targetOneLabel.setFontScale(scale);
			removeItemIcon.setScale(scale);
			// As elsewhere, the flag and icon widths are multiplied by scale while the label width
			// is measured again.
			picWidth1 *= scale;
			span1 *= scale;
			labelLen1 = targetOneLabel.getTextBounds().width;
			removeItemIconWidth = removeItemIcon.getWidth() * scale;
			totalLen1 = maxWidth;
		}

		targetTwoPic.setVisible(true);
		targetTwoPic.setScale(1);
		if (LevelMessage.getScore() >= LevelMessage.getTargetScore()) {
			targetTwoPic.setFinish(true);
		} else {
			targetTwoPic.setFinish(false);
		}
		targetTwoLabel.setVisible(true);
		targetTwoLabel.setFontScale(1);
		targetStr.setLength(0);
		targetStr.append("win ").append(targetScore).append(" points");
		targetTwoLabel.setText(targetStr);
		picWidth2 = targetTwoPic.getWidth();
		labelLen2 = targetTwoLabel.getTextBounds().width;
		totalLen2 = picWidth2 + span2 + labelLen2;
		if (totalLen2 >= maxWidth) {
			scale = maxWidth / totalLen2;
			targetTwoPic.setScale(scale);
			targetTwoLabel.setFontScale(scale);
			picWidth2 *= scale;
			span2 *= scale;
			labelLen2 = targetTwoLabel.getTextBounds().width;
			totalLen2 = maxWidth;
		}

		if (totalLen1 >= totalLen2) {
			startX = 398 - totalLen1 / 2;
		} else {
			startX = 398 - totalLen2 / 2;
		}

		targetOnePic.setCenterXY(startX + picWidth1 / 2, 298);
		targetOneLabel.setPosition(startX + picWidth1 + span1 + labelLen1 / 2, 300);
		// The icon's center follows the text; for example startX 166.5, flag 40, gap 15, text 300
		// and icon 60 give 166.5 + 40 + 15 + 300 + 30 = 551.5.
		removeItemIcon.setCenterXY(startX + picWidth1 + span1 + labelLen1 + removeItemIconWidth / 2, 300);

		targetTwoPic.setCenterXY(startX + picWidth2 / 2, 245);
		targetTwoLabel.setPosition(startX + picWidth2 + span2 + labelLen2 / 2, 247);
	}

	/**
	 * Layout shared by the five LEAD_IN_* goals; the target argument is not read, so all five show
	 * the same text and the same counter check.
	 */
	public void leadInAnimaBoxTargetDes(TargetEnum target, int targetNum, int targetScore) {
		float span1 = 15;
		float span2 = 15;
		final float maxWidth = 463;
		float picWidth1, picWidth2;
		float labelLen1, labelLen2;
		float totalLen1, totalLen2;
		float startX;
		float scale;
		com.badlogic.gdx.utils.StringBuilder targetStr = new com.badlogic.gdx.utils.StringBuilder();

		removeItemIcon.setVisible(false);

		targetOnePic.setVisible(true);
		targetOnePic.setScale(1);
		if (LevelMessage.getCurFinishedLeadInBoxNum() >= LevelMessage.getTargetLeadInBoxNum()) {
			targetOnePic.setFinish(true);
		} else {
			targetOnePic.setFinish(false);
		}
		targetOneLabel.setVisible(true);
		targetOneLabel.setFontScale(1);
		targetStr.setLength(0);
		targetStr.append("feed moving pets ").append(targetNum).append(" lollipops");
		targetOneLabel.setText(targetStr);
		picWidth1 = targetOnePic.getWidth();
		labelLen1 = targetOneLabel.getTextBounds().width;
		totalLen1 = picWidth1 + span1 + labelLen1;
		if (totalLen1 >= maxWidth) {
			scale = maxWidth / totalLen1;
			targetOnePic.setScale(scale);
			targetOneLabel.setFontScale(scale);
			picWidth1 = targetOnePic.getWidth() * scale;
			labelLen1 = targetOneLabel.getTextBounds().width;
			span1 *= scale;
			totalLen1 = maxWidth;
		}

		targetTwoPic.setVisible(true);
		targetTwoPic.setScale(1);
		if (LevelMessage.getScore() >= LevelMessage.getTargetScore()) {
			targetTwoPic.setFinish(true);
		} else {
			targetTwoPic.setFinish(false);
		}
		targetTwoLabel.setVisible(true);
		targetTwoLabel.setFontScale(1);
		targetStr.setLength(0);
		targetStr.append("win ").append(targetScore).append(" points");
		targetTwoLabel.setText(targetStr);
		picWidth2 = targetTwoPic.getWidth();
		labelLen2 = targetTwoLabel.getTextBounds().width;
		totalLen2 = picWidth2 + span2 + labelLen2;
		if (totalLen2 >= maxWidth) {
			scale = maxWidth / totalLen2;
			targetTwoPic.setScale(scale);
			targetTwoLabel.setFontScale(scale);
			picWidth2 = targetTwoPic.getWidth() * scale;
			labelLen2 = targetTwoLabel.getTextBounds().width;
			span2 *= scale;
			totalLen2 = maxWidth;
		}

		if (totalLen1 >= totalLen2) {
			startX = 398 - totalLen1 / 2;
		} else {
			startX = 398 - totalLen2 / 2;
		}

		targetOnePic.setCenterXY(startX + picWidth1 / 2, 298);
		targetOneLabel.setPosition(startX + picWidth1 + span1 + labelLen1 / 2, 300);

		targetTwoPic.setCenterXY(startX + picWidth2 / 2, 245);
		targetTwoLabel.setPosition(startX + picWidth2 + span2 + labelLen2 / 2, 247);
	}

	/**
	 * Must be called before any button is clicked, because both click handlers play their sound
	 * through this field.
	 */
	public void setAudioUtil(AudioUtil mAudioUtil) {
		this.mAudioUtil = mAudioUtil;
	}

	public int getState() {
		return state;
	}

	public int getBtnIndex() {
		return btnIndex;
	}

	public void setBtnIndex(int btnIndex) {
		this.btnIndex = btnIndex;
	}

	/**
	 * Back in ENTER or ENTER_FINISH acts like play-on and starts the slide-out, and during EXIT it
	 * is consumed without restarting anything; false is returned only in INIT or an unknown state,
	 * leaving the key to the caller.
	 */
	public boolean processBackKey() {
		boolean result = false;

		switch (state) {
			case ENTER:
				btnIndex = PLAY_ON;
				setExitState();
				result = true;
				break;
			// Consumed so Back does not fall through to the caller while the slide-out is still
			// running.
			case EXIT:
				result = true;
				break;
			case ENTER_FINISH:
				btnIndex = PLAY_ON;
				setExitState();
				result = true;
				break;
			default:
				break;
		}

		return result;
	}

}
