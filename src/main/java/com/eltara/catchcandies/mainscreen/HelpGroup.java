/*
 * Shows a modal help panel over a grey backdrop, listing five power-ups inside a vertically
 * scrolling pane; each row has an icon, how the power-up is created and what it does. The panel
 * moves through INIT, ENTER, ENTER_FINISH and EXIT. The setters start scale and fade actions, and
 * act moves to the next state once isActionEnd sees that neither the backdrop nor the panel has
 * actions left. Widgets are built in the constructor, but drawables, fonts, text and the pane
 * background arrive only through initTexture. setAudioUtil must run before the close button is
 * clicked, and processBackKey lets the owning screen route the back key here.
 */
package com.eltara.catchcandies.mainscreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.gamescreen.GreyActor;
import com.eltara.catchcandies.textures.MainScreenTexture;
import com.eltara.catchcandies.ui.ExtendsActGroup;
import com.eltara.catchcandies.ui.ExtendsLabel;
import com.eltara.catchcandies.ui.SingleClickListener;
import com.eltara.catchcandies.ui.SingleTextureButton;

public class HelpGroup extends ExtendsActGroup {
	/**
	 * Panel bounds inside the 800 by 480 stage: 60 + 680 + 60 fills the width and 30 + 420 + 30
	 * fills the height, so the panel is centered.
	 */
	private static final float X = 60;
	private static final float Y = 30;
	private static final float WIDTH = 680;
	private static final float HEIGHT = 420;

	/**
	 * Used as the group origin so the enter and exit scaling pivots at the panel's middle.
	 */
	private static final float CENTER_X = WIDTH / 2;
	private static final float CENTER_Y = HEIGHT / 2;

	/**
	 * Lifecycle states: INIT is hidden, ENTER is growing in, ENTER_FINISH is open and interactive,
	 * and EXIT is shrinking away.
	 */
	public static final int INIT = 1;
	public static final int ENTER = 2;
	public static final int ENTER_FINISH = 3;
	public static final int EXIT = 4;

	private GreyActor greyBg;
	private Group group;
	private int state;

	private ScrollPane scrollPanel;
	/**
	 * This same style object is handed to the ScrollPane in initLayout; initTexture fills in its
	 * background later.
	 */
	private ScrollPane.ScrollPaneStyle style;
	private Table table;

	private Image largePropBigFrame;
	private Image largePropDoubleFrame;
	private Image largePropLightUpFrame;
	private Image largePropScoreFrame;
	private Image largePropFireFrame;
	private Image largePropBigIcon;
	private Image largePropDoubleIcon;
	private Image largePropLightUpIcon;
	private Image largePropScoreIcon;
	private Image largePropFireIcon;
	private ExtendsLabel largePropBigCreateDes;
	private ExtendsLabel largePropDoubleCreateDes;
	private ExtendsLabel largePropLightUpCreateDes;
	private ExtendsLabel largePropScoreCreateDes;
	private ExtendsLabel largePropFireCreateDes;
	private ExtendsLabel largePropBigFuctionDes;
	private ExtendsLabel largePropDoubleFuctionDes;
	private ExtendsLabel largePropLightUpFuctionDes;
	private ExtendsLabel largePropScoreFuctionDes;
	private ExtendsLabel largePropFireFuctionDes;

	private BitmapFont propCreateFont;
	private ExtendsLabel.LabelStyle propCreateStyle;

	private BitmapFont propFunctionFont;
	private ExtendsLabel.LabelStyle propFunctionStyle;
	private NinePatchDrawable helpBg;

	private SingleTextureButton closeBtn;
	private AudioUtil mAudioUtil;

	public HelpGroup() {
		greyBg = new GreyActor();
		addActor(greyBg);

		group = new Group();
		group.setBounds(X, Y, WIDTH, HEIGHT);
		group.setOrigin(CENTER_X, CENTER_Y);
		addActor(group);

		// Builds the widgets and layout before any textures exist; initTexture supplies those
		// afterwards.
		initScrollPanel();
		
		closeBtn = new SingleTextureButton();
		group.addActor(closeBtn);
		closeBtn.addClickListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Plays the click sound through mAudioUtil, which setAudioUtil must have set.
				mAudioUtil.add(mAudioUtil.btnClick);
				setExitState();
			}
		});

		// The panel starts hidden and inactive until setEnterState is called.
		setInitState();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		switch (state) {
		case INIT:
			break;
		case ENTER:
			// Waits for the backdrop and panel animations to end before enabling the close button.
			if (isActionEnd()) {
				setEnterFinishState();
			}
			break;
		case ENTER_FINISH:
			break;
		case EXIT:
			// After the exit animation the group is hidden; its scale and alpha keep the exit
			// values until the next setEnterState resets them.
			if (isActionEnd()) {
				setInitState();
			}
			break;
		}
	}

	public void setInitState() {
		state = INIT;
		setAct(false);
		setVisible(false);
		// The close button is disabled in every state except ENTER_FINISH, so it cannot fire
		// mid-animation.
		closeBtn.setTouchable(Touchable.disabled);
	}

	public void setEnterState() {
		// Repeated calls while already entering are ignored, so the animation does not restart.
		if (state != ENTER) {
			state = ENTER;
			setAct(true);
			setVisible(true);
			greyBg.setAppearingState();

			closeBtn.setTouchable(Touchable.disabled);

			// Resets scale and alpha before animating, which also undoes the values left by a
			// previous exit.
			group.setScale(0.4f);
			group.setColor(1, 1, 1, 0);
			// Scales to full size with an overshoot while fading in, both over half a second.
			group.addAction(Actions.parallel(
					Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut),
					Actions.alpha(1, 0.5f)));
		}
	}

	public void setEnterFinishState() {
		state = ENTER_FINISH;
		setAct(true);
		setVisible(true);
		closeBtn.setTouchable(Touchable.enabled);
	}

	public void setExitState() {
		// The guard keeps repeated close or back presses from stacking exit actions.
		if (state != EXIT) {
			state = EXIT;
			setAct(true);
			setVisible(true);
			greyBg.setDisappearingState();
			// Shrinks to 0.4 and fades to 0.2 over half a second; act then hides the group.
			group.addAction(Actions.parallel(
					Actions.scaleTo(0.4f, 0.4f, 0.5f, Interpolation.swingIn),
					Actions.alpha(0.2f, 0.5f)));

			closeBtn.setTouchable(Touchable.disabled);
		}
	}

	/**
	 * Only creates empty widgets; drawables, styles and text come in initTexture. initLayout must
	 * run after these fields exist.
	 */
	public void initScrollPanel() {
		style = new ScrollPane.ScrollPaneStyle();

		largePropBigFrame = new Image();
		largePropDoubleFrame = new Image();
		largePropLightUpFrame = new Image();
		largePropScoreFrame = new Image();
		largePropFireFrame = new Image();

		largePropBigIcon = new Image();
		largePropDoubleIcon = new Image();
		largePropLightUpIcon = new Image();
		largePropScoreIcon = new Image();
		largePropFireIcon = new Image();

		largePropBigCreateDes = new ExtendsLabel();
		largePropDoubleCreateDes = new ExtendsLabel();
		largePropLightUpCreateDes = new ExtendsLabel();
		largePropScoreCreateDes = new ExtendsLabel();
		largePropFireCreateDes = new ExtendsLabel();
		largePropBigFuctionDes = new ExtendsLabel();
		largePropDoubleFuctionDes = new ExtendsLabel();
		largePropLightUpFuctionDes = new ExtendsLabel();
		largePropScoreFuctionDes = new ExtendsLabel();
		largePropFireFuctionDes = new ExtendsLabel();

		initLayout();
	}

	public void initTexture(MainScreenTexture mainScreenTexture) {
		greyBg.setTexReg(mainScreenTexture.blackTexReg);
		// The backdrop covers the whole 800 by 480 stage.
		greyBg.setBounds(0, 0, 800, 480);

		closeBtn.initTexture(mainScreenTexture.closeBtnTexReg);
		// Coordinates are relative to the panel group, so the button's center lands on the panel's
		// left edge, 400 up from its bottom.
		closeBtn.setCenterXY(0, 400);

		helpBg = new NinePatchDrawable(mainScreenTexture.help9Pach);
		// The ScrollPane keeps this same style object, so setting the background here changes the
		// pane built earlier in initLayout.
		style.background = helpBg;

		// All five frames share one background region, each wrapped in its own drawable.
		largePropBigFrame.setDrawable(new TextureRegionDrawable(
				mainScreenTexture.helpBgTexReg));
		largePropDoubleFrame.setDrawable(new TextureRegionDrawable(
				mainScreenTexture.helpBgTexReg));
		largePropLightUpFrame.setDrawable(new TextureRegionDrawable(
				mainScreenTexture.helpBgTexReg));
		largePropScoreFrame.setDrawable(new TextureRegionDrawable(
				mainScreenTexture.helpBgTexReg));
		largePropFireFrame.setDrawable(new TextureRegionDrawable(
				mainScreenTexture.helpBgTexReg));

		largePropBigIcon.setDrawable(new TextureRegionDrawable(
				mainScreenTexture.largePropBigTexReg));
		largePropDoubleIcon.setDrawable(new TextureRegionDrawable(
				mainScreenTexture.largePropDoubleTexReg));
		largePropLightUpIcon.setDrawable(new TextureRegionDrawable(
				mainScreenTexture.largePropCoinTexReg));
		largePropScoreIcon.setDrawable(new TextureRegionDrawable(
				mainScreenTexture.largePropScoreTexReg));
		largePropFireIcon.setDrawable(new TextureRegionDrawable(
				mainScreenTexture.largePropSpeedTexReg));

		// Each font loads its glyph layout from an internal .fnt file and its glyph images from
		// the given region, unflipped.
		propCreateFont = new BitmapFont(Gdx.files.internal("prop_create.fnt"),
				mainScreenTexture.propCreatedTexReg, false);
		propCreateStyle = new ExtendsLabel.LabelStyle(propCreateFont, Color.WHITE);

		propFunctionFont = new BitmapFont(
				Gdx.files.internal("prop_function.fnt"),
				mainScreenTexture.propFunctionTexReg, false);
		propFunctionStyle = new ExtendsLabel.LabelStyle(propFunctionFont, Color.WHITE);

		// Creation texts use the create font and function texts use the function font; all are
		// centered.
		largePropBigCreateDes.setStyle(propCreateStyle);
		largePropBigCreateDes.setAlignment(Align.center);
		largePropBigCreateDes.setText("Created by continuous feeding the \nsame kind of pets 3 times.");

		largePropDoubleCreateDes.setStyle(propCreateStyle);
		largePropDoubleCreateDes.setAlignment(Align.center);
		largePropDoubleCreateDes.setText("Created by continuous bouncing a\nlollipop ball 50 times.");

		largePropLightUpCreateDes.setStyle(propCreateStyle);
		largePropLightUpCreateDes.setAlignment(Align.center);
		largePropLightUpCreateDes.setText("Created by dropping lollipop off \npets 7 times without scoring.");

		largePropScoreCreateDes.setStyle(propCreateStyle);
		largePropScoreCreateDes.setAlignment(Align.center);
		largePropScoreCreateDes.setText("Created by removing all candies\nof the same category.");

		largePropFireCreateDes.setStyle(propCreateStyle);
		largePropFireCreateDes.setAlignment(Align.center);
		largePropFireCreateDes.setText("Created by bouncing off both sides of wall.");

		largePropBigFuctionDes.setStyle(propFunctionStyle);
		largePropBigFuctionDes.setAlignment(Align.center);
		largePropBigFuctionDes.setText("Make your lollipop larger!");

		largePropDoubleFuctionDes.setStyle(propFunctionStyle);
		largePropDoubleFuctionDes.setAlignment(Align.center);
		largePropDoubleFuctionDes.setText("Copy to create two new lollipops!");

		largePropLightUpFuctionDes.setStyle(propFunctionStyle);
		largePropLightUpFuctionDes.setAlignment(Align.center);
		largePropLightUpFuctionDes.setText("Generated 3 pieces of gold randomly!");

		largePropScoreFuctionDes.setStyle(propFunctionStyle);
		largePropScoreFuctionDes.setAlignment(Align.center);
		largePropScoreFuctionDes.setText("Double your score!");

		largePropFireFuctionDes.setStyle(propFunctionStyle);
		largePropFireFuctionDes.setAlignment(Align.center);
		largePropFireFuctionDes.setText("Speed up the lollipop!");
	}

	public void initLayout() {
		table = new Table();
		// Every cell expands horizontally and sits 20 px from its neighbours.
		table.defaults().expandX().space(20);
		// Rows are added in the order light-up, score, fire, big, double, and each block below
		// builds one row the same way.
		table.row();
		{
			// A Stack draws its children on top of each other, so the frame image sits behind the
			// icon and text row.
			Stack stackOne = new Stack();

			Table tableOne = new Table();

			Table tableTwo = new Table();
			// The text column holds two 66 px lines, creation above and function below, which add
			// up to the 132 px column height.
			tableTwo.add(largePropLightUpCreateDes).height(66).padTop(10);
			tableTwo.row();
			tableTwo.add(largePropLightUpFuctionDes).height(66).padBottom(20);

			tableOne.add(largePropLightUpIcon).pad(10);
			// A fixed 480 px text column sits beside the padded icon.
			tableOne.add(tableTwo).width(480).height(132);

			stackOne.add(largePropLightUpFrame);
			stackOne.add(tableOne);

			table.add(stackOne);
		}

		table.row();
		{
			Stack stackOne = new Stack();

			Table tableOne = new Table();

			Table tableTwo = new Table();
			tableTwo.add(largePropScoreCreateDes).height(66).padTop(10);
			tableTwo.row();
			tableTwo.add(largePropScoreFuctionDes).height(66).padBottom(20);

			tableOne.add(largePropScoreIcon).pad(10);
			tableOne.add(tableTwo).width(480).height(132);

			stackOne.add(largePropScoreFrame);
			stackOne.add(tableOne);

			table.add(stackOne);
		}

		table.row();
		{
			Stack stackOne = new Stack();

			Table tableOne = new Table();

			Table tableTwo = new Table();
			tableTwo.add(largePropFireCreateDes).height(66).padTop(10);
			tableTwo.row();
			tableTwo.add(largePropFireFuctionDes).height(66).padBottom(20);

			tableOne.add(largePropFireIcon).pad(10);
			tableOne.add(tableTwo).width(480).height(132);

			stackOne.add(largePropFireFrame);
			stackOne.add(tableOne);

			table.add(stackOne);
		}

		table.row();
		{
			Stack stackOne = new Stack();

			Table tableOne = new Table();

			Table tableTwo = new Table();
			tableTwo.add(largePropBigCreateDes).height(66).padTop(10);
			tableTwo.row();
			tableTwo.add(largePropBigFuctionDes).height(66).padBottom(20);

			tableOne.add(largePropBigIcon).pad(10);
			tableOne.add(tableTwo).width(480).height(132);

			stackOne.add(largePropBigFrame);
			stackOne.add(tableOne);

			table.add(stackOne);
		}

		table.row();
		{
			Stack stackOne = new Stack();

			Table tableOne = new Table();

			Table tableTwo = new Table();
			tableTwo.add(largePropDoubleCreateDes).height(66).padTop(10);
			tableTwo.row();
			tableTwo.add(largePropDoubleFuctionDes).height(66).padBottom(20);

			tableOne.add(largePropDoubleIcon).pad(10);
			tableOne.add(tableTwo).width(480).height(132);

			stackOne.add(largePropDoubleFrame);
			stackOne.add(tableOne);

			table.add(stackOne);
		}

		scrollPanel = new ScrollPane(table, style);
		// Vertical scrolling stays enabled even when the content fits; horizontal scrolling does
		// not.
		scrollPanel.setForceScroll(false, true);
		// The pane fills the whole panel in group coordinates.
		scrollPanel.setBounds(0, 0, WIDTH, HEIGHT);
		group.addActor(scrollPanel);
	}

	public boolean isActionEnd() {
		// Checks actions only on the backdrop and the panel group, not on their children.
		return greyBg.getActions().size == 0 && group.getActions().size == 0;
	}

	public void setAudioUtil(AudioUtil mAudioUtil) {
		this.mAudioUtil = mAudioUtil;
	}
	
	public int getState() {
		return state;
	}

	public boolean processBackKey() {
		// Returns true when the help panel consumed the key, which happens in every state except
		// INIT.
		boolean ret = false;
		switch (state) {
		case INIT:
			break;
		case ENTER:
			// Pressing back during the enter animation starts the exit right away.
			setExitState();
			ret = true;
			break;
		case ENTER_FINISH:
			setExitState();
			ret = true;
			break;
		case EXIT:
			// The panel is already exiting, so the key is consumed with no change.
			ret = true;
			break;
		}
		return ret;
	}
}
