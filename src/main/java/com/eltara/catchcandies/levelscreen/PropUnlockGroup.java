/*
 * Shows a popup that announces a newly unlocked prop. judgePropUnlockToShow decides whether the
 * current unlock level has an unannounced prop, and if so it marks that prop as announced and
 * fills in its icon and text. After that the popup moves through a state machine driven by act:
 * INIT is hidden, ENTER drops the panel into place, ENTER_FINISH holds it for SHOW_TIME, and EXIT
 * lifts it out. When the exit move ends, the popup returns to INIT and tells its LevelStage or
 * GameStage to continue. The close button and the back key both start the exit early.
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
import com.eltara.catchcandies.gamescreen.FlashPlayerActor;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.gamescreen.GreyActor;
import com.eltara.catchcandies.textures.PropTexture;
import com.eltara.catchcandies.ui.ExtendsActGroup;
import com.eltara.catchcandies.ui.ExtendsLabel;
import com.eltara.catchcandies.ui.SingleClickListener;
import com.eltara.catchcandies.ui.SingleTextureButton;
import com.eltara.catchcandies.ui.TextureRegionActor;

public class PropUnlockGroup extends ExtendsActGroup {
	
	/**
	 * Seconds the panel stays in ENTER_FINISH before it leaves on its own, counted from clamped
	 * frame times.
	 */
	public static final float SHOW_TIME = 0.5F;
	public static final int INIT = 1;
	public static final int ENTER = 2;
	public static final int ENTER_FINISH = 3;
	public static final int EXIT = 4;
	
	private int state;
	private float curShowTime;
	private AudioUtil mAudioUtil;

	private Group group;
	/**
	 * The grey background is added to this group, not to group, so it stays still while the panel
	 * slides.
	 */
	private GreyActor greyBg = new GreyActor();
	private SingleTextureButton closeBtn;
	private TextureRegionActor woodBg;
	private TextureRegionActor title;
	private TextureRegionActor leftRope;
	private TextureRegionActor rightRope;
	private TextureRegionActor frame;
	private TextureRegionActor propIcon;
	private ExtendsLabel propDescript;
	private FlashPlayerActor monsterFlash;
	
	private BitmapFont propFont;
	private ExtendsLabel.LabelStyle propLabelStyle;
	private int propType;
	
	private TextureRegion firePropTexReg;
	private TextureRegion scoreMultiplePropTexReg;
	private TextureRegion lightUpPropTexReg;
	private TextureRegion doublePropTexReg;
	private TextureRegion bigPropTexReg;
	
	public PropUnlockGroup(){
		this.addActor(greyBg);
		
		// Holds the whole panel so a single move action on it slides every part together.
		group = new Group();
		this.addActor(group);
		
		woodBg = new TextureRegionActor();
		group.addActor(woodBg);

		leftRope =new TextureRegionActor();
		group.addActor(leftRope);
		
		rightRope =new TextureRegionActor();
		group.addActor(rightRope);
		
		title = new TextureRegionActor();
		group.addActor(title);
		
		frame = new TextureRegionActor();
		group.addActor(frame);

		propIcon = new TextureRegionActor();
		group.addActor(propIcon);
		
		propDescript = new ExtendsLabel();
		group.addActor(propDescript);

		closeBtn = new SingleTextureButton();
		group.addActor(closeBtn);
		
		// Added last, so the animation draws over the rest of the panel.
		monsterFlash = new FlashPlayerActor(FlashPlayerActor.PROP_UNLOCK_MONSTER);
		group.addActor(monsterFlash);
		
		initBtnListener();
		// A new popup starts hidden, and its close button does not respond.
		setInitState();
	}

	public void initBtnListener(){
		closeBtn.addClickListener(new SingleClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				PropUnlockGroup.this.setExitState();
			}
		});
	}
	
	public void initTexture(PropTexture propTexture){
		bigPropTexReg = propTexture.largePropBigTexReg;
		doublePropTexReg = propTexture.largePropDoubleTexReg;
		firePropTexReg = propTexture.largePropFireTexReg;
		lightUpPropTexReg = propTexture.largePropCoinTexReg;
		scoreMultiplePropTexReg = propTexture.largePropScoreTexReg;
		propFont = propTexture.propFunctionFont;
		
		propLabelStyle = new ExtendsLabel.LabelStyle(propFont, Color.WHITE);
		
		greyBg.setTexReg(propTexture.blackTexReg);
		// Covers the full 800 by 480 area behind the panel; the positions below use the same
		// coordinates.
		greyBg.setBounds(0, 0, 800, 480);
		
		leftRope.setTexReg(propTexture.victoryRopeTexReg);
		leftRope.setPosition(185, 385);
		rightRope.setTexReg(propTexture.victoryRopeTexReg);
		rightRope.setPosition(595, 385);
		
		woodBg.setTexReg(propTexture.propBuyBgTexReg);
		woodBg.setCenterXY(400, 270);
		
		closeBtn.initTexture(propTexture.closeBtnTexReg);
		closeBtn.setCenterXY(155, 365);
		
		propIcon.setCenterXY(230, 236);
		
		title.setTexReg(propTexture.propUnlockTitleTexReg);
		title.setRotation(5);
		title.setCenterXY(404, 390);
		
		frame.setTexReg(propTexture.propUnlockFrameTexReg);
		frame.setCenterXY(400, 240);
		
		propDescript.setStyle(propLabelStyle);
		propDescript.setAlignment(Align.center);
		propDescript.setPosition(466, 240);
		propDescript.setFontScale(1);
		
		monsterFlash.initTexture(propTexture);
		monsterFlash.setFlashCXY(670, 250);
	}
	
	@Override
	public void act(float delta){
		// Caps each step at 1/30 s, so a 0.1 s frame counts as about 0.033 s, and the 0.5 s hold
		// takes at least 15 frames.
		if(delta >= 0.033333335F){
			delta = 0.033333335F;
		}
		// Actions run first, so an empty action list below means the move finished this frame.
		super.act(delta);

		switch(state){
		case ENTER:
		if(group.getActions().size == 0){
		setEnterFinishState();
		}
		break;
		case ENTER_FINISH:
			curShowTime += delta;
			if(curShowTime >= SHOW_TIME){
				setExitState();
			}
			break;
		case EXIT:
			if(group.getActions().size == 0){
				// The popup resets to INIT before the stage is notified, so a stage that opens it
				// again sees it idle.
				setInitState();
				Stage tempStage = getStage();
				if(tempStage != null){
					
					if(tempStage instanceof LevelStage){
						((LevelStage)tempStage).processIsUnlockNewLevel();
					} else if(tempStage instanceof GameStage) {
						((GameStage)tempStage).showPropChooseGroup();
					}
				}				
			}
			break;
		}
	}

	public void setInitState(){
		state = INIT;
		setAct(false);
		setVisible(false);
		// Resetting the timer gives the next showing its full SHOW_TIME.
		curShowTime = 0;
		closeBtn.setTouchable(Touchable.disabled);
	}
	
	public void setEnterState(){
		// Repeated calls while entering do not restart the drop from y 200.
		if(state == ENTER){
			return;
		}
		state = ENTER;
		setAct(true);
		setVisible(true);
		greyBg.setAppearingState();
		group.setY(200);
		group.addAction(Actions.moveTo(0, 0, 1.5F, Interpolation.elasticOut));
		closeBtn.setTouchable(Touchable.enabled);
	}

	public void setEnterFinishState(){
		state = ENTER_FINISH;
		setAct(true);
		setVisible(true);
		closeBtn.setTouchable(Touchable.enabled);
	}
	
	public void setExitState(){
		if(state == EXIT){
			return;
		}
		state = EXIT;
		setAct(true);
		setVisible(true);
		greyBg.setDisappearingState();
		// Removes any unfinished entry move so it does not fight the exit move when the close
		// button or back key interrupts the entry.
		group.clearActions();
		group.addAction(Actions.moveTo(0, 500, 0.5F, Interpolation.swingIn));
		closeBtn.setTouchable(Touchable.disabled);
	}
	
	private void setPropType(int type){
		propType = type;
		// Resets the scale left by a previous prop before measuring. Text 340 or wider is
		// scaled to 345 / width; a width of 400 gives 0.8625.
		propDescript.setFontScale(1);
		switch(type){
		case PropsMsg.SPEED:
			propDescript.setText("Speed up the lollipop!");
			propIcon.setTexReg(firePropTexReg);
			break;
		case PropsMsg.SCORE:
			propDescript.setText("Double your score!");
			propIcon.setTexReg(scoreMultiplePropTexReg);
			break;
		case PropsMsg.COIN:
			propDescript.setText("Generated 3 pieces of gold randomly!");
			propIcon.setTexReg(lightUpPropTexReg);
			break;
		case PropsMsg.DOUBLE:
			propDescript.setText("Copy to create two new lollipops!");
			propIcon.setTexReg(doublePropTexReg);
			break;
		case PropsMsg.BIG:
			propDescript.setText("Make your lollipop larger!");
			propIcon.setTexReg(bigPropTexReg);
			break;
		}
		
		GlyphLayout bounds = propDescript.getTextBounds();
		if(bounds.width >= 340){
			propDescript.setFontScale(345 / bounds.width);
		}		
	}
	
	/**
	 * Checks the unlock thresholds in the order BIG, DOUBLE, SPEED, COIN, SCORE, and stops at the
	 * first one that equals levelUnlockNum and is not yet announced. It sets that flag, so each
	 * prop is announced once; if two thresholds share a level, a later call announces the next
	 * one.
	 */
	public boolean judgePropUnlockToShow(){
		boolean isShow = true;
		if(GamePreferences.levelUnlockNum == PropsMsg.UNLOCK_BIG && !GamePreferences.hasShowUnlockBigProp){
			GamePreferences.hasShowUnlockBigProp = true;
			setPropType(PropsMsg.BIG);
		} else if(GamePreferences.levelUnlockNum == PropsMsg.UNLOCK_DOUBLE && !GamePreferences.hasShowUnlockDoubleProp){
			GamePreferences.hasShowUnlockDoubleProp = true;
			setPropType(PropsMsg.DOUBLE);
		} else if(GamePreferences.levelUnlockNum == PropsMsg.UNLOCK_SPEED && !GamePreferences.hasShowUnlockSpeedProp){
			GamePreferences.hasShowUnlockSpeedProp = true;
			setPropType(PropsMsg.SPEED);
		} else if(GamePreferences.levelUnlockNum == PropsMsg.UNLOCK_COIN && !GamePreferences.hasShowUnlockCoinProp){
			GamePreferences.hasShowUnlockCoinProp = true;
			setPropType(PropsMsg.COIN);
		} else if(GamePreferences.levelUnlockNum == PropsMsg.UNLOCK_SCORE_MULTIPLE && !GamePreferences.hasShowUnlockScoreProp){
			GamePreferences.hasShowUnlockScoreProp = true;
			setPropType(PropsMsg.SCORE);
		} else {
			isShow = false;
		}
		return isShow;
	}
	
	public void setAudioUtil(AudioUtil audioUtil){
		mAudioUtil = audioUtil;
	}

	public int getState() {
		return state;
	}
	/**
	 * Returns true when the popup takes the key. Entering or holding starts the exit, and an exit
	 * already under way just takes the key; in INIT it returns false, so the key is left for the
	 * caller.
	 */
	public boolean processBackkey() {
		boolean result = false;
		switch(state){
		case ENTER:
			setExitState();
			result = true;
			break;
		case ENTER_FINISH:
			setExitState();
			result = true;
			break;
		case EXIT:
			result = true;
			break;
		}
		return result;
	}
}
