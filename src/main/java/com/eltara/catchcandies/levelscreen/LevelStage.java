/*
 * Shows the level-selection screen on an 800x480 stretched viewport and stacks six groups on it:
 * level choice, a start animation, prop choice, prop purchase, billing and prop unlock. The groups
 * call back into this stage's show and hide methods, and each of these except the start animation
 * ends in setFeatureView. setFeatureView sends the platform handler a message chosen by which
 * group is visible. show() picks its first step from fromScreenState, which must be set before it
 * runs. The static unlock flag decides whether the level cells are checked or simply set.
 * lockStage cuts off input while an unlock sequence runs, and unLockStage restores it.
 */
package com.eltara.catchcandies.levelscreen;

import com.badlogic.gdx.utils.viewport.StretchViewport;
import android.graphics.Rect;
import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.doodlemobile.gamecenter.Platform;
import com.eltara.catchcandies.CatchCandiesActivity;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.configs.GamePreferences;
import com.eltara.catchcandies.screens.LevelScreen;
import com.eltara.catchcandies.textures.BillingTexture;
import com.eltara.catchcandies.textures.LevelScreenTextures;
import com.eltara.catchcandies.textures.PropTexture;
import com.eltara.catchcandies.ui.BillingGroup;
import com.eltara.catchcandies.world.LevelMessage;

public class LevelStage extends Stage
{
	public LevelScreen mLevelScreen;
	private AudioUtil mAudioUtil;

	public static final int FROM_MAINSCREEN_PLAY_BTN = 1;
	public static final int FROM_GAMESCREEN_NEXT_BTN = 2;
	public static final int FROM_GAMESCREEN_MAIN_BTN = 3;
	public static final int FROM_GAMESCREEN_QUIT_BTN = 4;

	/**
	 * Records which button led to this screen and selects the branch taken in show(); it defaults
	 * to the main-screen play button.
	 */
	private int fromScreenState = FROM_MAINSCREEN_PLAY_BTN;

	private LevelChooseGroup levelChooseGroup;
	private GameStartAnimationGroup gameStartAnimaGroup;
	private PropChooseGroup propChooseGroup;
	private PropBuyGroup propBuyGroup;
	private BillingGroup billingGroup;
	private PropUnlockGroup propUnlockGroup;
	/**
	 * Static, so every LevelStage instance reads and writes the same flag; processIsUnlockNewLevel
	 * reads it.
	 */
	private static boolean isUnlockNewLevel = false;

	public LevelStage(LevelScreen levelScreen, SpriteBatch spriteBatch)
	{
		// Every group below lays itself out in this fixed 800x480 space, which the viewport
		// stretches to fill the screen.
		super(new StretchViewport(800, 480), spriteBatch);
		mLevelScreen = levelScreen;
		mAudioUtil = levelScreen.getAudioUtil();

		// Actors are drawn in the order they are added, so later groups lie over earlier ones. The
		// prop, billing and unlock groups start hidden and idle until their setEnterState runs.
		levelChooseGroup = new LevelChooseGroup();
		levelChooseGroup.setTransform(false);
		levelChooseGroup.setAudioUtil(mAudioUtil);
		addActor(levelChooseGroup);

		gameStartAnimaGroup = new GameStartAnimationGroup();
		addActor(gameStartAnimaGroup);

		propChooseGroup = new PropChooseGroup();
		propChooseGroup.setAct(false);
		propChooseGroup.setVisible(false);
		propChooseGroup.setTransform(false);
		propChooseGroup.setAudioUtil(mAudioUtil);
		addActor(propChooseGroup);

		propBuyGroup = new PropBuyGroup();
		propBuyGroup.setAct(false);
		propBuyGroup.setVisible(false);
		propBuyGroup.setTransform(false);
		propBuyGroup.setAudioUtil(mAudioUtil);
		addActor(propBuyGroup);

		billingGroup = new BillingGroup();
		billingGroup.setAct(false);
		billingGroup.setVisible(false);
		billingGroup.setTransform(true);
		billingGroup.setAudioUtil(mAudioUtil);
		addActor(billingGroup);

		propUnlockGroup = new PropUnlockGroup();
		propUnlockGroup.setAct(false);
		propUnlockGroup.setVisible(false);
		propUnlockGroup.setTransform(false);
		propUnlockGroup.setAudioUtil(mAudioUtil);
		addActor(propUnlockGroup);
	}

	public void show()
	{
		switch (fromScreenState)
		{
		case FROM_MAINSCREEN_PLAY_BTN:
			levelChooseGroup.setLevelCellsMsg();
			levelChooseGroup.setAct(true);
			break;
		case FROM_GAMESCREEN_MAIN_BTN:
			// Returning from a game through the main button or the next button is handled the same
			// way. A pending prop unlock is shown first with input locked; otherwise the
			// level-unlock check runs.
			if(propUnlockGroup.judgePropUnlockToShow())
			{
				lockStage();
				showPropUnlockGroup();
			}
			else
				processIsUnlockNewLevel();
			break;
		case FROM_GAMESCREEN_NEXT_BTN:
			if(propUnlockGroup.judgePropUnlockToShow())
			{
				lockStage();
				showPropUnlockGroup();
			}
			else
				processIsUnlockNewLevel();
			break;
		case FROM_GAMESCREEN_QUIT_BTN:
			levelChooseGroup.setLevelCellsMsg();
			levelChooseGroup.setAct(true);
			break;
		}
		setFeatureView();
	}

	public void processIsUnlockNewLevel()
	{
		levelChooseGroup.setAct(true);
		// When a new level is to be revealed, input stays cut off while the cells are checked,
		// until finishUnlockNewLevel or unLockStage gives it back. Otherwise input is restored
		// here and the cells are just set.
		if(isUnlockNewLevel())
		{
			lockStage();
			levelChooseGroup.checkLevelCellsMsg();
		}
		else
		{
			unLockStage();
			levelChooseGroup.setLevelCellsMsg();
		}
	}
	
	public void checkLevelCellMsg()
	{
		levelChooseGroup.checkLevelCellsMsg();
	}

	public void showGameStartAnimaGroup()
	{
		gameStartAnimaGroup.setEnterState();
	}

	/**
	 * Hiding the start animation moves straight on to the prop choice.
	 */
	public void hideGameStartAnimaGroup()
	{
		showPropChooseGroup();
	}

	public void showPropChooseGroup()
	{
		propChooseGroup.setEnterState();
		setFeatureView();
	}

	public void hidePropChooseGroup(int symbol)
	{
		// GO leaves for the game screen; back and coin only refresh the platform message.
		if (symbol == PropChooseGroup.GO_BTN)
		{
			setGameScreen();
		}
		else if (symbol == PropChooseGroup.BACK_BTN)
		{
			setFeatureView();
		}
		else if(symbol == PropChooseGroup.COIN_BTN)
		{
			setFeatureView();
		}
	}

	public void showPropBuyGroup(int symbol)
	{
		// setType must run before setNum, because setNum prices the count with the type just
		// stored.
		propBuyGroup.setType(symbol);
		propBuyGroup.setNum();
		propBuyGroup.setEnterState();
		setFeatureView();
	}

	public void hidePropBuyGroup()
	{
		setFeatureView();
	}

	public void updatePropChooseGroup()
	{
		propChooseGroup.setPropCellMsg();
		propChooseGroup.setCoinNum();
	}

	public void showBillingGroup()
	{
		billingGroup.setEnterState();
		setFeatureView();
	}

	public void hideBillingGroup()
	{
		setFeatureView();
	}
	
	public void showPropUnlockGroup()
	{
		propUnlockGroup.setEnterState();
		setFeatureView();
	}
	
	public void hidePropUnlockGroup()
	{
		setFeatureView();
	}

	public void initTexture(LevelScreenTextures texture, BillingTexture billingTexture, PropTexture propTexture)
	{
		levelChooseGroup.initTexture(texture, propTexture);
		propChooseGroup.initTexture(propTexture);
		billingGroup.initTexture(billingTexture);
		propBuyGroup.initTexture(propTexture);
		propUnlockGroup.initTexture(propTexture);
		gameStartAnimaGroup.initTexture(texture);
	}

	public void setGameScreen()
	{
		mLevelScreen.setGameScreeen();
	}

	public void setMainScreen()
	{
		mLevelScreen.setMainScreen();
	}

	public int getFromScreenState()
	{
		return fromScreenState;
	}

	public void setFromScreenState(int fromScreenState)
	{
		this.fromScreenState = fromScreenState;
	}

	public static boolean isUnlockNewLevel()
	{
		return isUnlockNewLevel;
	}

	public static void setUnlockNewLevel(boolean isUnlockNewLevel)
	{
		LevelStage.isUnlockNewLevel = isUnlockNewLevel;
	}
	
	public void lockStage()
	{
		// A null processor drops all input, including the back key, until unLockStage installs
		// this stage again.
		Gdx.input.setInputProcessor(null);
	}
	
	public void unLockStage()
	{
		Gdx.input.setInputProcessor(this);
	}

	public void finishUnlockNewLevel()
	{
		// After a return through the next button, the level number is advanced and the prop choice
		// opens for the new level. In every other case, input is simply given back.
		if(fromScreenState == FROM_GAMESCREEN_NEXT_BTN)
		{
			LevelMessage.addLevelNum();
			showPropChooseGroup();
		}
		else
		{
			unLockStage();
		}
	}
	
	public AudioUtil getAudioUtil()
	{
		return mAudioUtil;
	}
	
	@Override
	public boolean keyUp(int keycode)
	{
		// The back key goes to the groups from the top of the stack down, and each process method
		// returns true when it used the key. Only when none of them used it does the screen fall
		// back to the main screen.
		if (keycode == Keys.BACK)
		{
			if(!propUnlockGroup.processBackkey())
			if (!billingGroup.processBackKey())
			if (!propBuyGroup.processBakcKey())
			if (!propChooseGroup.processBackKey())
			if (!gameStartAnimaGroup.processBackKey())
				setMainScreen();
		}
		// super.keyUp still runs, so the stage's own listeners also see the key.
		return super.keyUp(keycode);
	}
	
	public void setFeatureView()
	{
		// Checks run from the topmost group down, so the first visible one wins. Prop unlock and
		// billing send empty message 6, and so do the isAdFree setting and the case where nothing
		// is visible. Prop buy and prop choose send message 5 with arguments 11 and 10 and a
		// rectangle: x 200 to 800 for buying, x 400 to 800 for choosing, and y 0 to 100 for both.
		if(GamePreferences.isAdFree)
		{
			Platform.getHandler(getActivity()).sendEmptyMessage(6);
		}
		else
		{
			if(propUnlockGroup.isVisible())
			{
				Platform.getHandler(getActivity()).sendEmptyMessage(6);
				return;
			}
			if(billingGroup.isVisible())
			{
				Platform.getHandler(getActivity()).sendEmptyMessage(6);
				return;
			}
			if(propBuyGroup.isVisible())
			{
				Message.obtain(Platform.getHandler(getActivity()), 5, 11, 10, new Rect(200, 0, 800, 100)).sendToTarget();
				return;
			}
			if(propChooseGroup.isVisible())
			{
				Message.obtain(Platform.getHandler(getActivity()), 5, 11, 10, new Rect(400, 0, 800, 100)).sendToTarget();
				return;
			}
			Platform.getHandler(getActivity()).sendEmptyMessage(6);
		}
	}
	
	public CatchCandiesActivity getActivity()
	{
		// Reaches the Android activity through the screen's game object, because
		// Platform.getHandler needs it.
		return mLevelScreen.mGame.activity;
	}
}
