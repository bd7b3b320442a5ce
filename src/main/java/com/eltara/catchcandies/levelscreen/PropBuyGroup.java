/*
 * Shows a purchase panel for one prop type. The player picks a count with plus and minus buttons,
 * sees the total coin price, and pays with the coins kept in GamePreferences. A four-state machine
 * driven from act() slides the panel in from above and waits for the tween to end. It then slides
 * the panel out, hides the group and tells its stage, which may be a LevelStage or a GameStage.
 * The owner calls initTexture once, then setType, setNum and setEnterState for each opening. A
 * purchase either refreshes the stage's prop choice and exits, or opens the stage's billing group
 * when coins fall short.
 */
package com.eltara.catchcandies.levelscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.configs.GamePreferences;
import com.eltara.catchcandies.configs.PropsMsg;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.gamescreen.GreyActor;
import com.eltara.catchcandies.gamescreen.MultiActorGroup;
import com.eltara.catchcandies.textures.PropTexture;
import com.eltara.catchcandies.ui.ExtendsActGroup;
import com.eltara.catchcandies.ui.ExtendsLabel;
import com.eltara.catchcandies.ui.ExtendsLabel.LabelStyle;
import com.eltara.catchcandies.ui.SingleClickListener;
import com.eltara.catchcandies.ui.SingleTextureButton;
import com.eltara.catchcandies.ui.TextureRegionActor;

/**
 * Each state method switches the inherited setAct flag together with visibility, so a hidden panel
 * neither draws nor updates.
 */
public class PropBuyGroup extends ExtendsActGroup
{
	/**
	 * The dimmed backdrop sits outside group, so it stays still while the panel slides.
	 */
	private GreyActor greyBg;
	/**
	 * Holds every panel part, so a single moveTo action slides them all together.
	 */
	private Group group;
	private TextureRegionActor buyPropBg;
	private TextureRegionActor leftRope;
	private TextureRegionActor rightRope;
	private SingleTextureButton closeBtn;
	private TextureRegionActor buyPropTitle;
	private TextureRegionActor yourCoinPic;
	private MultiActorGroup totalCoinNum;
	private TextureRegionActor buyPropFrame;
	private TextureRegionActor propIcon;
	private ExtendsLabel propDescript;
	private SingleTextureButton subBtn;
	private SingleTextureButton addBtn;
	private ExtendsLabel consumePropNumLabel;
	private MultiActorGroup consumeCoin;
	private SingleTextureButton buyBtn;

	public static final int INIT = 1;
	public static final int ENTER = 2;
	public static final int ENTER_FINISH = 3;
	public static final int EXIT = 4;
	private int state;
	private int propType;
	/**
	 * The count to buy. setNum resets it to 1, and the minus button never takes it below 0.
	 */
	private int consumePropNum = 1;
	/**
	 * Equals consumePropNum times the unit price of propType and is recomputed whenever either
	 * changes. The buy button compares it with the coins held.
	 */
	private int totalPrice;

	private TextureRegion scoreMultiplePropTexReg;
	private TextureRegion bigPropTexReg;
	private TextureRegion doublePropTexReg;
	private TextureRegion lightUpPropTexReg;
	private TextureRegion firePropTexReg;
	private BitmapFont font;
	private LabelStyle labelStyle;
	private AudioUtil mAudioUtil;

	public PropBuyGroup()
	{
		greyBg = new GreyActor();
		addActor(greyBg);

		group = new Group();
		group.setTransform(false);
		group.setBounds(0, 0, 800, 480);

		buyPropBg = new TextureRegionActor();
		group.addActor(buyPropBg);

		leftRope = new TextureRegionActor();
		group.addActor(leftRope);

		rightRope = new TextureRegionActor();
		group.addActor(rightRope);

		closeBtn = new SingleTextureButton();
		group.addActor(closeBtn);

		buyPropTitle = new TextureRegionActor();
		group.addActor(buyPropTitle);

		yourCoinPic = new TextureRegionActor();
		group.addActor(yourCoinPic);

		totalCoinNum = new MultiActorGroup();
		group.addActor(totalCoinNum);

		buyPropFrame = new TextureRegionActor();
		group.addActor(buyPropFrame);

		propIcon = new TextureRegionActor();
		group.addActor(propIcon);

		propDescript = new ExtendsLabel();
		group.addActor(propDescript);

		subBtn = new SingleTextureButton();
		group.addActor(subBtn);

		addBtn = new SingleTextureButton();
		group.addActor(addBtn);

		consumePropNumLabel = new ExtendsLabel();
		group.addActor(consumePropNumLabel);

		consumeCoin = new MultiActorGroup();
		group.addActor(consumeCoin);

		buyBtn = new SingleTextureButton();
		group.addActor(buyBtn);

		// Added after greyBg, so the panel draws over the backdrop.
		addActor(group);
		setBounds(0, 0, 800, 480);
		initBtnListener();
		// Starts hidden and idle, with every button untouchable until setEnterState.
		setInitState();
	}

	public void initBtnListener()
	{
		closeBtn.addClickListener(new SingleClickListener()
		{

			@Override
			public void clicked(InputEvent e, float clickX, float clickY)
			{
				// Only starts the exit animation; the stage is told when act() sees it finish.
				setExitState();
				mAudioUtil.add(mAudioUtil.btnClick);
			}
		});

		// add subBtn and addBtn listener
		subBtn.addClickListener(new SingleClickListener()
		{
			@Override
			public void clicked(InputEvent e, float clickX, float clickY)
			{
				mAudioUtil.add(mAudioUtil.btnClick);
				// Checking before the decrement keeps the count from going negative. At 1 it drops
				// to 0 and the total to 0; at 0 nothing changes.
				if (consumePropNum >= 1)
				{
					consumePropNum--;
					consumePropNumLabel.setText(String.valueOf(consumePropNum));
					totalPrice = consumePropNum * PropsMsg.getPropPrice(propType);
					consumeCoin.setMsg(String.valueOf(totalPrice));
				}
			}
		});

		addBtn.addClickListener(new SingleClickListener()
		{
			@Override
			public void clicked(InputEvent e, float clickX, float clickY)
			{
				mAudioUtil.add(mAudioUtil.btnClick);
				consumePropNum++;
				consumePropNumLabel.setText(String.valueOf(consumePropNum));
				// Example: if getPropPrice returned 50, three presses starting from 1 give a count
				// of 4 and a total of 200.
				totalPrice = consumePropNum * PropsMsg.getPropPrice(propType);
				consumeCoin.setMsg(String.valueOf(totalPrice));
			}
		});

		// add buyBtn listener
		buyBtn.addClickListener(new SingleClickListener()
		{
			@Override
			public void clicked(InputEvent e, float clickX, float clickY)
			{
				mAudioUtil.add(mAudioUtil.btnClick);
				// Coins are taken only when they cover the whole total. The count is then added to
				// the stored stock for the matching type.
				if (GamePreferences.coinNum >= totalPrice)
				{
					GamePreferences.coinNum -= totalPrice;
					totalCoinNum.setMsg(String.valueOf(GamePreferences.coinNum));
					switch (propType)
					{
					case PropsMsg.SCORE:
						GamePreferences.scoreMultiplePropNum += consumePropNum;
						break;
					case PropsMsg.BIG:
						GamePreferences.bigPropNum += consumePropNum;
						break;
					case PropsMsg.DOUBLE:
						GamePreferences.doublePropNum += consumePropNum;
						break;
					case PropsMsg.COIN:
						GamePreferences.coinPropNum += consumePropNum;
						break;
					case PropsMsg.SPEED:
						GamePreferences.speedPropNum += consumePropNum;
						break;
					}
					// The stage's type decides which prop choice is refreshed with the new stock
					// before the panel exits.
					Stage stage = getStage();
					if (stage != null)
					{
						if (stage instanceof LevelStage)
						{
							((LevelStage) stage).updatePropChooseGroup();
							setExitState();
						}
						else if (stage instanceof GameStage)
						{
							((GameStage) stage).updatePropChooseGroup();
							setExitState();
						}
					}
				}
				else
				{
					// not enough coins: open billing
					Stage stage = getStage();
					// The purchase panel stays open under the billing group, so the player can
					// press buy again afterwards.
					if (stage != null)
					{
						if (stage instanceof LevelStage)
						{
							((LevelStage) stage).showBillingGroup();
						}
						else if (stage instanceof GameStage)
						{
							((GameStage) stage).showBillingGroup();
						}
					}
				}
			}
		});
	}

	@Override
	public void act(float delta)
	{
		// Caps the step at 1/30 s, so after a 0.1 s frame the tweens advance only 0.0333 s instead
		// of jumping.
		if(delta >= 0.033333335f)
			delta = 0.033333335f;
		
		// Redrawn every frame, so a coin change made while the panel is open shows at once.
		totalCoinNum.setMsg(String.valueOf(GamePreferences.coinNum));
		super.act(delta);
		switch (state)
		{
		case INIT:
			break;
		case ENTER:
			// The slide-in moveTo is the panel's only action here, so an empty action list means
			// the 1.5 s tween has ended.
			if (group.getActions().size == 0)
			{
				setEnterFinishState();
			}
			break;
		case ENTER_FINISH:
			break;
		case EXIT:
			if (group.getActions().size == 0)
			{
				// When the 0.5 s slide-out ends, the group is hidden before the stage is told.
				// Because of this order, LevelStage.setFeatureView no longer sees this panel as
				// visible.
				setInitState();
				Stage stage = getStage();
				if (stage != null)
				{
					if (stage instanceof GameStage)
					{
						((GameStage) stage).hidePropBuyGroup();
					}
					else if (stage instanceof LevelStage)
					{
						((LevelStage) stage).hidePropBuyGroup();
					}
				}
			}
			break;
		}
	}

	public void initTexture(PropTexture texture)
	{
		bigPropTexReg = texture.largePropBigTexReg;
		doublePropTexReg = texture.largePropDoubleTexReg;
		firePropTexReg = texture.largePropFireTexReg;
		lightUpPropTexReg = texture.largePropCoinTexReg;
		scoreMultiplePropTexReg = texture.largePropScoreTexReg;
		font = texture.propFunctionFont;
		// Both labels share this white style, built from the prop font.
		labelStyle = new LabelStyle(font, Color.WHITE);

		greyBg.setTexReg(texture.blackTexReg);
		greyBg.setBounds(0, 0, 800, 480);
		
		buyPropBg.setTexReg(texture.propBuyBgTexReg);
		buyPropBg.setPosition(132, 126);

		leftRope.setTexReg(texture.victoryRopeTexReg);
		leftRope.setHeight(200);
		leftRope.setPosition(184, 380);

		rightRope.setTexReg(texture.victoryRopeTexReg);
		rightRope.setHeight(200);
		rightRope.setPosition(590, 380);

		closeBtn.initTexture(texture.closeBtnTexReg);
		closeBtn.setCenterXY(152, 370);

		buyPropTitle.setTexReg(texture.propTitleTexReg);
		buyPropTitle.setCenterXY(400, 375);

		yourCoinPic.setTexReg(texture.yourCoinTexReg);
		yourCoinPic.setCenterXY(508, 333);

		totalCoinNum.setNumberTextures(texture.whiteYellowNumberTexs);
		totalCoinNum.setMaxLength(80);
		totalCoinNum.setCenterXY(568, 335);

		buyPropFrame.setTexReg(texture.propBuyFrameTexReg);
		buyPropFrame.setPosition(162, 164);

		// Only the position is set here; setType assigns the icon texture for each type.
		propIcon.setCenterXY(232, 240);

		propDescript.setStyle(labelStyle);
		propDescript.setAlignment(Align.center);
		propDescript.setPosition(470, 278);
		propDescript.setFontScale(1);

		subBtn.initTexture(texture.propSubTexReg);
		subBtn.setCenterXY(325, 206);

		addBtn.initTexture(texture.propAddTexReg);
		addBtn.setCenterXY(482, 206);

		consumePropNumLabel.setStyle(labelStyle);
		consumePropNumLabel.setAlignment(Align.center);
		consumePropNumLabel.setPosition(402, 213);

		consumeCoin.setNumberTextures(texture.whiteYellowNumberTexs);
		consumeCoin.setMaxLength(74);
		consumeCoin.setCenterXY(593, 213);

		buyBtn.initTexture(texture.buyBtnTexReg);
		buyBtn.setCenterXY(581, 164);
	}

	public void setInitState()
	{
		state = INIT;
		setAct(false);
		setVisible(false);

		addBtn.setTouchable(Touchable.disabled);
		subBtn.setTouchable(Touchable.disabled);
		buyBtn.setTouchable(Touchable.disabled);
		closeBtn.setTouchable(Touchable.disabled);
	}

	public void setEnterState()
	{
		// The guard keeps a repeated call during the slide-in from restarting it. A call made in
		// ENTER_FINISH does replay the slide-in.
		if (state != ENTER)
		{
			state = ENTER;
			setAct(true);
			setVisible(true);
			
			greyBg.setAppearingState();

			// The panel starts 200 units above its rest position and falls to y 0 with an elastic
			// bounce over 1.5 s.
			group.setY(200);
			group.addAction(Actions.moveTo(0, 0, 1.5f, Interpolation.elasticOut));

			addBtn.setTouchable(Touchable.enabled);
			subBtn.setTouchable(Touchable.enabled);
			buyBtn.setTouchable(Touchable.enabled);
			closeBtn.setTouchable(Touchable.enabled);
		}
	}

	public void setEnterFinishState()
	{
		state = ENTER_FINISH;
		setAct(true);
		setVisible(true);

		addBtn.setTouchable(Touchable.enabled);
		subBtn.setTouchable(Touchable.enabled);
		buyBtn.setTouchable(Touchable.enabled);
		closeBtn.setTouchable(Touchable.enabled);
	}

	public void setExitState()
	{
		if (state != EXIT)
		{
			state = EXIT;
			
			greyBg.setDisappearingState();

			// Clearing first stops an unfinished slide-in, so the two moveTo actions don't fight.
			// The panel then swings up to y 500, above the 480-high view.
			group.clearActions();
			group.addAction(Actions.moveTo(0, 500, 0.5f, Interpolation.swingIn));

			addBtn.setTouchable(Touchable.disabled);
			subBtn.setTouchable(Touchable.disabled);
			buyBtn.setTouchable(Touchable.disabled);
			closeBtn.setTouchable(Touchable.disabled);
		}
	}

	public void setNum()
	{
		// Resets the count to 1 on each opening. The price uses propType, so setType must be
		// called first.
		consumePropNum = 1;
		totalCoinNum.setMsg(String.valueOf(GamePreferences.coinNum));
		consumePropNumLabel.setText(String.valueOf(consumePropNum));
		totalPrice = consumePropNum * PropsMsg.getPropPrice(propType);
		consumeCoin.setMsg(String.valueOf(totalPrice));
	}

	public void setType(int symbol)
	{
		propType = symbol;
		// The scale is reset before the text changes, so the width below is measured at full size.
		propDescript.setFontScale(1);
		switch (symbol)
		{
		case PropsMsg.SCORE:
			propDescript.setText("Double your score!");
			propIcon.setTexReg(scoreMultiplePropTexReg);
			break;
		case PropsMsg.BIG:
			propDescript.setText("Make your lollipop larger!");
			propIcon.setTexReg(bigPropTexReg);
			break;
		case PropsMsg.DOUBLE:
			propDescript.setText("Copy to create two new lollipops!");
			propIcon.setTexReg(doublePropTexReg);
			break;
		case PropsMsg.COIN:
			propDescript.setText("Generated 3 pieces of gold randomly!");
			propIcon.setTexReg(lightUpPropTexReg);
			break;
		case PropsMsg.SPEED:
			propDescript.setText("Speed up the lollipop!");
			propIcon.setTexReg(firePropTexReg);
			break;
		}
		GlyphLayout bounds = propDescript.getTextBounds();
		if (bounds.width > 360)
		{
			propDescript.setFontScale(360f / bounds.width);
		}
	}

	public void setAudioUtil(AudioUtil audioUtil)
	{
		mAudioUtil = audioUtil;
	}

	public int getState()
	{
		return state;
	}

	/**
	 * Returns false only in INIT, so LevelStage passes the key on to the next group. During EXIT
	 * the key is used up without further effect.
	 */
	public boolean processBakcKey()
	{
		boolean processed = false;
		switch(state)
		{
		case ENTER:
			setExitState();
			processed = true;
			break;
		case ENTER_FINISH:
			setExitState();
			processed = true;
			break;
		case EXIT:
			processed = true;
			break;
		}
		return processed;
	}
}
