/*
 * Shows a coin-shop panel over a dimmed backdrop. The panel has six purchase rows, each pairing a
 * coin amount and price from CatchCandiesActivity.SKU_NUM and SKU_PRICE with a buy button, plus a
 * close button, a running coin total and an optional free-coin button. The constructor builds the
 * actor tree once, then initTexture supplies every region and position. A four-state machine
 * drives it: setEnterState drops the panel in, act moves to ENTER_FINISH once the entry actions
 * end, and setExitState or the back key slides it out. When the exit ends, act returns to INIT and
 * asks the owning GameStage or LevelStage to hide the group; buy buttons only post their row index
 * to the activity's billHandler.
 */
package com.eltara.catchcandies.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.eltara.catchcandies.CatchCandiesActivity;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.configs.GamePreferences;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.gamescreen.GreyActor;
import com.eltara.catchcandies.gamescreen.MultiActorGroup;
import com.eltara.catchcandies.levelscreen.LevelStage;
import com.eltara.catchcandies.textures.BillingTexture;

public class BillingGroup extends ExtendsActGroup {
	/**
	 * Values held in state: INIT is hidden and idle, ENTER means the drop-in is running,
	 * ENTER_FINISH is open at rest, and EXIT means the slide-out is running.
	 */
	public final static int	INIT			= 1;
	public final static int	ENTER			= 2;
	public final static int	ENTER_FINISH	= 3;
	public final static int	EXIT			= 4;

	/**
	 * Set through setAudioUtil; the close and buy listeners call it, so it must be set before the
	 * first click.
	 */
	private AudioUtil		mAudioUtil;

	private int				state;
	private Group			group;

	private TextureRegionActor		billingBg;
	private TextureRegionActor		leftRope;
	private TextureRegionActor		rightRope;
	private TextureRegionActor		billingTitle;
	private SingleTextureButton		close;
	private MultiActorGroup			totalCoinNum;

	/**
	 * Per-row arrays share an index: entry i of coinFrameAry, coinPicAry, coinNumAry, moneyNumAry
	 * and billingBtnAry all belong to one purchase row, with 0 to 2 in the left column top to
	 * bottom and 3 to 5 in the right.
	 */
	private TextureRegionActor[]	coinFrameAry	= new TextureRegionActor[6];
	/**
	 * Only five badges for six rows; their positions in initTexture leave row 0 (left column, top)
	 * without one.
	 */
	private TextureRegionActor[]	adFreeAry		= new TextureRegionActor[5];
	private TextureRegionActor[]	coinPicAry		= new TextureRegionActor[6];

	private MultiActorGroup[]		coinNumAry		= new MultiActorGroup[6];
	private ExtendsLabel[]			moneyNumAry		= new ExtendsLabel[6];
	private SingleTextureButton[]	billingBtnAry	= new SingleTextureButton[6];

	private ExtendsLabel.LabelStyle	style;

	private SingleTextureButton		freeCoinBtn;

	/**
	 * Full-screen backdrop added directly to this group rather than to group, so it stays still
	 * while the panel slides.
	 */
	private GreyActor				greyBg			= new GreyActor();

	public BillingGroup() {
		// Added first so it draws beneath the panel.
		addActor(greyBg);

		// Every panel part lives in this child group, so one moveTo action on it slides them all
		// together.
		group = new Group();
		group.setTransform(true);
		group.setBounds(0, 0, 800.0f, 480.0f);

		billingBg = new TextureRegionActor();
		group.addActor(billingBg);

		leftRope = new TextureRegionActor();
		group.addActor(leftRope);

		rightRope = new TextureRegionActor();
		group.addActor(rightRope);

		billingTitle = new TextureRegionActor();
		group.addActor(billingTitle);

		close = new SingleTextureButton();
		group.addActor(close);

		totalCoinNum = new MultiActorGroup();
		group.addActor(totalCoinNum);

		for (int i = 0; i < coinFrameAry.length; ++i) {
			coinFrameAry[i] = new TextureRegionActor();
			group.addActor(coinFrameAry[i]);
		}

		for (int i = 0; i < adFreeAry.length; ++i) {
			adFreeAry[i] = new TextureRegionActor();
			group.addActor(adFreeAry[i]);
		}

		for (int i = 0; i < coinPicAry.length; ++i) {
			coinPicAry[i] = new TextureRegionActor();
			group.addActor(coinPicAry[i]);
		}

		for (int i = 0; i < coinNumAry.length; ++i) {
			coinNumAry[i] = new MultiActorGroup();
			group.addActor(coinNumAry[i]);
		}

		for (int i = 0; i < billingBtnAry.length; ++i) {
			billingBtnAry[i] = new SingleTextureButton();
			group.addActor(billingBtnAry[i]);
		}

		// Price labels are added after the buy buttons so their text draws on top; their positions
		// in initTexture nearly coincide with the button centres.
		for (int i = 0; i < moneyNumAry.length; ++i) {
			moneyNumAry[i] = new ExtendsLabel();
			group.addActor(moneyNumAry[i]);
		}

		freeCoinBtn = new SingleTextureButton();
		group.addActor(freeCoinBtn);

		addActor(group);

		setBounds(0, 0, 800.0f, 480.0f);

		initButtonListener();

		// Starts in INIT: hidden, not acting, with close and buy buttons untouchable.
		setInitState();
	}

	public void initButtonListener() {
		close.addClickListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setExitState();
				mAudioUtil.add(mAudioUtil.btnClick);
			}
		});

		// Each buy button posts its own row index 0 to 5 as an empty message, the same index used
		// for SKU_NUM and SKU_PRICE in initTexture. Nothing is posted while the group is off a
		// GameStage or LevelStage, but the click sound still plays.
		billingBtnAry[0].addClickListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				CatchCandiesActivity activity = getActivity();
				if (activity != null)
					activity.billHandler.sendEmptyMessage(0);
				mAudioUtil.add(mAudioUtil.btnClick);
			}
		});

		billingBtnAry[1].addClickListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				CatchCandiesActivity activity = getActivity();
				if (activity != null)
					activity.billHandler.sendEmptyMessage(1);
				mAudioUtil.add(mAudioUtil.btnClick);
			}
		});

		billingBtnAry[2].addClickListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				CatchCandiesActivity activity = getActivity();
				if (activity != null)
					activity.billHandler.sendEmptyMessage(2);
				mAudioUtil.add(mAudioUtil.btnClick);
			}
		});

		billingBtnAry[3].addClickListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				CatchCandiesActivity activity = getActivity();
				if (activity != null)
					activity.billHandler.sendEmptyMessage(3);
				mAudioUtil.add(mAudioUtil.btnClick);
			}
		});

		billingBtnAry[4].addClickListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				CatchCandiesActivity activity = getActivity();
				if (activity != null)
					activity.billHandler.sendEmptyMessage(4);
				mAudioUtil.add(mAudioUtil.btnClick);
			}
		});

		billingBtnAry[5].addClickListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				CatchCandiesActivity activity = getActivity();
				if (activity != null)
					activity.billHandler.sendEmptyMessage(5);
				mAudioUtil.add(mAudioUtil.btnClick);
			}
		});

		// Goes through the activity's general handler with HAND_SHOWOFFER rather than billHandler.
		freeCoinBtn.addClickListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				getActivity().handler.sendEmptyMessage(CatchCandiesActivity.HAND_SHOWOFFER);
			}
		});
	}

	/**
	 * Assigns every region and places each part in the 800 by 480 layout; call it once after
	 * construction and before setEnterState.
	 */
	public void initTexture(BillingTexture billingTexture) {

		// One white label style shared by all six price labels.
		style = new ExtendsLabel.LabelStyle(billingTexture.billingFont, Color.WHITE);

		greyBg.setTexReg(billingTexture.blackTexReg);
		greyBg.setBounds(0, 0, 800.0f, 480.0f);

		billingBg.setTexReg(billingTexture.shopBgTexReg);
		billingBg.setCenterXY(400.0f, 237.0f);

		leftRope.setTexReg(billingTexture.ropeTexReg);
		leftRope.setPosition(165.0f, 370.0f);
		leftRope.setHeight(200.0f);

		rightRope.setTexReg(billingTexture.ropeTexReg);
		rightRope.setPosition(606.0f, 370.0f);
		rightRope.setHeight(200.0f);

		billingTitle.setTexReg(billingTexture.buyCoinsTexReg);
		billingTitle.setRotation(5.0f);
		billingTitle.setCenterXY(400.0f, 400.0f);

		totalCoinNum.setNumberTextures(billingTexture.whiteYellowNumberTexs);
		totalCoinNum.setMaxLength(90.0f);
		totalCoinNum.setPosition(585.0f, 351.0f);

		close.initTexture(billingTexture.closeBtnTexReg);
		close.setCenterXY(98.0f, 390.0f);

		for (int i = 0; i < coinFrameAry.length; ++i) {
			coinFrameAry[i].setTexReg(billingTexture.shopCoinBgTexReg);
		}

		// Rows sit 76 units apart (y 284, 208, 132); the left column is centred at x 246 and the
		// right at x 550.
		coinFrameAry[0].setCenterXY(246.0f, 284.0f);
		coinFrameAry[1].setCenterXY(246.0f, 208.0f);
		coinFrameAry[2].setCenterXY(246.0f, 132.0f);

		coinFrameAry[3].setCenterXY(550.0f, 284.0f);
		coinFrameAry[4].setCenterXY(550.0f, 208.0f);
		coinFrameAry[5].setCenterXY(550.0f, 132.0f);

		for (int i = 0; i < adFreeAry.length; ++i) {
			adFreeAry[i].setTexReg(billingTexture.adFreeTexReg);
		}

		adFreeAry[0].setPosition(100.0f, 201.0f);
		adFreeAry[1].setPosition(100.0f, 125.0f);
		adFreeAry[2].setPosition(405.0f, 278.0f);
		adFreeAry[3].setPosition(405.0f, 201.0f);
		adFreeAry[4].setPosition(405.0f, 125.0f);

		coinPicAry[0].setTexReg(billingTexture.coin1TexReg);
		coinPicAry[0].setCenterXY(240.0f, 284.0f);

		coinPicAry[1].setTexReg(billingTexture.coin2TexReg);
		coinPicAry[1].setCenterXY(240.0f, 208.0f);

		coinPicAry[2].setTexReg(billingTexture.coin3TexReg);
		coinPicAry[2].setCenterXY(240.0f, 132.0f);

		coinPicAry[3].setTexReg(billingTexture.coin4TexReg);
		coinPicAry[3].setCenterXY(548.0f, 284.0f);

		coinPicAry[4].setTexReg(billingTexture.coin5TexReg);
		coinPicAry[4].setCenterXY(548.0f, 208.0f);

		coinPicAry[5].setTexReg(billingTexture.coin6TexReg);
		coinPicAry[5].setCenterXY(548.0f, 132.0f);

		coinNumAry[0].setCenterXY(166.0f, 284.0f);
		coinNumAry[1].setCenterXY(166.0f, 208.0f);
		coinNumAry[2].setCenterXY(166.0f, 132.0f);
		coinNumAry[3].setCenterXY(471.0f, 284.0f);
		coinNumAry[4].setCenterXY(471.0f, 208.0f);
		coinNumAry[5].setCenterXY(471.0f, 132.0f);

		for (int i = 0; i < coinNumAry.length; ++i) {
			coinNumAry[i].setNumberTextures(billingTexture.whiteYellowNumberTexs);
			coinNumAry[i].setMaxLength(86.0f);
			// Row i shows SKU_NUM[i], so SKU_NUM needs at least six entries.
			coinNumAry[i].setMsg(String.valueOf(CatchCandiesActivity.SKU_NUM[i]));
		}

		for (int i = 0; i < moneyNumAry.length; ++i) {
			moneyNumAry[i].setStyle(style);
			// Likewise SKU_PRICE needs at least six entries, one price string per row.
			moneyNumAry[i].setText(CatchCandiesActivity.SKU_PRICE[i]);
			moneyNumAry[i].setAlignment(Align.center);
		}

		moneyNumAry[0].setPosition(335.0f, 289.0f);
		moneyNumAry[1].setPosition(335.0f, 213.0f);
		moneyNumAry[2].setPosition(335.0f, 138.0f);

		moneyNumAry[3].setPosition(641.0f, 289.0f);
		moneyNumAry[4].setPosition(641.0f, 213.0f);
		moneyNumAry[5].setPosition(641.0f, 138.0f);

		for (int i = 0; i < billingBtnAry.length; ++i) {
			billingBtnAry[i].initTexture(billingTexture.buyBtnTexReg);
		}

		billingBtnAry[0].setCenterXY(336.0f, 282.0f);
		billingBtnAry[1].setCenterXY(336.0f, 207.0f);
		billingBtnAry[2].setCenterXY(336.0f, 132.0f);
		
		billingBtnAry[3].setCenterXY(642.0f, 282.0f);
		billingBtnAry[4].setCenterXY(642.0f, 207.0f);
		billingBtnAry[5].setCenterXY(642.0f, 132.0f);
		
		freeCoinBtn.initTexture(billingTexture.freeCoinTexReg);
		// Its visibility and touchability are decided each time setEnterState runs.
		freeCoinBtn.setCenterXY(400.0f, 40.0f);
	}

	/**
	 * Copies GamePreferences.coinNum into the total display.
	 */
	public void setMsg() {
		totalCoinNum.setMsg(String.valueOf(GamePreferences.coinNum));
	}

	@Override
	public void act(float delta) {
		// Clamps delta so one long frame cannot push the elastic slide far ahead; for example, a
		// 0.1 s stall advances the animation by only about 0.033 s.
		if (delta >= 0.033333335f) {
			delta = 0.033333335f;
		}

		// Refreshes the total on every call, so a change to coinNum made elsewhere shows while the
		// panel is open.
		setMsg();

		switch (state) {

		case ENTER:
			// super.act runs the actions through ExtendsActGroup only while setAct(true) is in
			// force, which setEnterState turns on and setInitState turns off.
			super.act(delta);
			if (isActionEnd()) {
				setEnterFinishState();
			}
			break;

		case ENTER_FINISH:
			super.act(delta);
			break;

		case EXIT:
			super.act(delta);
			// Once the backdrop and panel have no actions left, it resets to INIT and then tells
			// whichever stage type holds the group to hide it; on any other stage it only resets.
			if (isActionEnd()) {
				setInitState();
				Stage stage = getStage();
				if (stage != null) {
					if (stage instanceof GameStage) {
						((GameStage) stage).hideBillingGroup();
					} else if (stage instanceof LevelStage) {
						((LevelStage) stage).hideBillingGroup();
					}
				}
			}
			break;

		// In INIT nothing is advanced.
		case INIT:
		default:
			break;
		}
	}

	/**
	 * Hides the group, stops it acting and blocks the close and buy buttons so no click lands
	 * while hidden.
	 */
	public void setInitState() {
		state = INIT;
		setAct(false);
		setVisible(false);
		for (int i = 0; i < billingBtnAry.length; ++i) {
			billingBtnAry[i].setTouchable(Touchable.disabled);
		}

		close.setTouchable(Touchable.disabled);
	}

	public void setEnterState() {
		// Ignored while already entering, so repeated calls do not restart the drop; from INIT,
		// ENTER_FINISH or EXIT it starts over.
		if (state != ENTER) {
			state = ENTER;
			setAct(true);
			setVisible(true);
			greyBg.setAppearingState();

			// The panel starts 200 units above its rest position and springs down to (0, 0) over
			// 1.5 s; clearActions drops any slide-out still running.
			group.setY(200.0f);
			group.clearActions();
			group.addAction(Actions.moveTo(0, 0, 1.5f, Interpolation.elasticOut));

			setMsg();
			// Buttons are enabled at once, so they accept clicks during the drop-in.
			for (int i = 0; i < billingBtnAry.length; ++i) {
				billingBtnAry[i].setTouchable(Touchable.enabled);
			}

			close.setTouchable(Touchable.enabled);
			
			// The free-coin button appears only when the activity allows it; getActivity needs the
			// group to be on a GameStage or LevelStage by this point.
			if(getActivity().isShowFreeCoin()){
				freeCoinBtn.setVisible(true);
				freeCoinBtn.setTouchable(Touchable.enabled);
			}else{
				freeCoinBtn.setVisible(false);
				freeCoinBtn.setTouchable(Touchable.disabled);
			}
		}
	}

	/**
	 * Reached from act once all entry actions end; it enables the close and buy buttons again,
	 * which setEnterState had already enabled.
	 */
	public void setEnterFinishState() {
		state = ENTER_FINISH;

		for (int i = 0; i < billingBtnAry.length; ++i) {
			billingBtnAry[i].setTouchable(Touchable.enabled);
		}

		close.setTouchable(Touchable.enabled);
	}

	public void setExitState() {
		// Ignored while already exiting. It slides the panel up to y 500, past the 480 top edge,
		// over 0.5 s, and blocks the buttons at once so nothing can be bought during the exit.
		if (state != EXIT) {
			state = EXIT;

			greyBg.setDisappearingState();
			group.clearActions();
			group.addAction(Actions.moveTo(0, 500, 0.5f, Interpolation.swingIn));

			for (int i = 0; i < billingBtnAry.length; ++i) {
				billingBtnAry[i].setTouchable(Touchable.disabled);
			}

			close.setTouchable(Touchable.disabled);
		}
	}

	/**
	 * True only when both the backdrop and the panel group have no pending actions; the children's
	 * own actions are not checked.
	 */
	public boolean isActionEnd() {
		return (greyBg.getActions().size == 0) && (group.getActions().size == 0);
	}

	public void setAudioUtil(AudioUtil mAudioUtil) {
		this.mAudioUtil = mAudioUtil;
	}

	public int getState() {
		return state;
	}

	/**
	 * Returns true when the panel used the back key: entering or open starts the exit, exiting
	 * swallows the key, and INIT returns false so the caller can handle it.
	 */
	public boolean processBackKey() {
		boolean rt = false;

		switch (state) {

		case ENTER:
			setExitState();
			rt = true;
			break;

		case ENTER_FINISH:
			setExitState();
			rt = true;
			break;

		case EXIT:
			rt = true;
			break;

		default:
			break;
		}

		return rt;
	}

	/**
	 * Reaches the activity through the stage's screen and game; returns null when the group has no
	 * stage or sits on a stage of another type.
	 */
	public CatchCandiesActivity getActivity() {
		CatchCandiesActivity rt = null;
		Stage stage = getStage();
		if (stage instanceof GameStage) {
			rt = ((GameStage) stage).mGameScreen.mGame.activity;
		} else if (stage instanceof LevelStage) {
			rt = ((LevelStage) stage).mLevelScreen.mGame.activity;
		}

		return rt;
	}
}
