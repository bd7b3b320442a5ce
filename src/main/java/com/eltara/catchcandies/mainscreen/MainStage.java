/*
 * Runs the game's main menu on a fixed 800x480 virtual screen that is stretched to fit the
 * display. Actors are created without images in the constructor and only get their regions and
 * positions in initTexture, so that must run before the stage is shown. The title, play and
 * more-games buttons and their ropes sit in one group that drops in when show is called and swings
 * up when play is pressed, and act opens the level screen once that exit finishes. A second,
 * separate state tracks the settings panel folding open and shut, and act advances both states
 * each frame by checking whether the relevant actions have finished.
 */
package com.eltara.catchcandies.mainscreen;

import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.gamecenter.Platform;
import com.eltara.catchcandies.CatchCandiesActivity;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.configs.GamePreferences;
import com.eltara.catchcandies.gamescreen.MusicButton;
import com.eltara.catchcandies.levelscreen.LevelStage;
import com.eltara.catchcandies.screens.MainScreen;
import com.eltara.catchcandies.textures.MainScreenTexture;
import com.eltara.catchcandies.ui.SingleClickListener;
import com.eltara.catchcandies.ui.SingleTextureButton;
import com.eltara.catchcandies.ui.TextureRegionActor;

public class MainStage extends Stage {

	/**
	 * Phases of the menu group's animation. The field starts at 0, which matches no case in act,
	 * so nothing is polled until a setter runs.
	 */
	private static final int INIT = 1;
	private static final int ENTER = 2;
	private static final int ENTER_FINISH = 3;
	private static final int EXIT = 4;
	private int state;

	/**
	 * Phases of the settings panel. setState also starts at 0, so the settings button ignores
	 * clicks until show calls setInit.
	 */
	private static final int set_init = 1;
	private static final int set_pop = 2;
	private static final int set_pop_finish = 3;
	private static final int set_shrink = 4;
	private int setState;

	private MainScreen mainScreen;
	private AudioUtil mAudioUtil; 

	private TextureRegionActor stageBg;
	/**
	 * Children of this group move together during entrance and exit, while setBg and the settings,
	 * help and rate buttons are added straight to the stage and stay put.
	 */
	private Group group;

	private SingleTextureButton moreGameButton;
	private TextureRegionActor moreGameLeftRope;
	private TextureRegionActor moreGameRightRope;

	private SingleTextureButton playButton;
	private TextureRegionActor playLeftRope;
	private TextureRegionActor playRightRope;

	private TextureRegionActor title;
	private TextureRegionActor titleLeftRope;
	private TextureRegionActor titleRightRope;

	private TextureRegionActor setBg;

	private SingleTextureButton helpButton;
	private MusicButton musicButton;
	private MusicButton soundButton;
	private SingleTextureButton setButton;
	private SingleTextureButton rateButton;
	private HelpGroup helpGroup;

	/**
	 * Actors are drawn in the order they are added, so stageBg is the backdrop and helpGroup,
	 * added last, covers everything else.
	 */
	public MainStage(MainScreen mainScreen, SpriteBatch batch) {
		super(new StretchViewport(800, 480), batch);
		this.mainScreen = mainScreen;
		mAudioUtil = mainScreen.getmAudioUtil();

		stageBg = new TextureRegionActor();
		addActor(stageBg);

		group = new Group();
		addActor(group);

		moreGameButton = new SingleTextureButton();
		group.addActor(moreGameButton);

		moreGameLeftRope = new TextureRegionActor();
		group.addActor(moreGameLeftRope);

		moreGameRightRope = new TextureRegionActor();
		group.addActor(moreGameRightRope);

		playButton = new SingleTextureButton();
		group.addActor(playButton);

		playLeftRope = new TextureRegionActor();
		group.addActor(playLeftRope);

		playRightRope = new TextureRegionActor();
		group.addActor(playRightRope);

		title = new TextureRegionActor();
		group.addActor(title);

		titleLeftRope = new TextureRegionActor();
		group.addActor(titleLeftRope);

		titleRightRope = new TextureRegionActor();
		group.addActor(titleRightRope);

		setBg = new TextureRegionActor();
		addActor(setBg);

		helpButton = new SingleTextureButton();
		addActor(helpButton);

		musicButton = new MusicButton(MusicButton.TYPE_MUSIC);
		addActor(musicButton);

		soundButton = new MusicButton(MusicButton.TYPE_SOUND);
		addActor(soundButton);

		setButton = new SingleTextureButton();
		addActor(setButton);

		rateButton = new SingleTextureButton();
		addActor(rateButton);

		helpGroup = new HelpGroup();
		helpGroup.setAudioUtil(mAudioUtil);
		addActor(helpGroup);

		initBtnListener();
	}

	public void initBtnListener(){
		playButton.addClickListener(new SingleClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				mAudioUtil.add(mAudioUtil.btnClick);
				// Only starts the swing-out; the move to the level screen happens later in act,
				// once the group's action list is empty.
				setExitState();
			}

		});

		rateButton.addClickListener(new SingleClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Rating is passed as a message to the activity's handler instead of being handled
				// inside the stage.
				mainScreen.mGame.activity.handler.sendEmptyMessage(CatchCandiesActivity.HAND_RATE);
				mAudioUtil.add(mAudioUtil.btnClick);
				super.clicked(event, x, y);
			}});

		moreGameButton.addClickListener(new SingleClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				mAudioUtil.add(mAudioUtil.btnClick);
				Platform.getHandler(getActivity()).sendEmptyMessage(2);
				super.clicked(event, x, y);
			}});


		setButton.addClickListener(new SingleClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				mAudioUtil.add(mAudioUtil.btnClick);
				// Clicks while the panel is still popping or shrinking fall through both branches,
				// so new animations are not stacked on running ones.
				if(setState == set_init){
					setPop();
				}else if(setState == set_pop_finish){
					setShrink();
				}
			}

		});

		helpButton.addClickListener(new SingleClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				mAudioUtil.add(mAudioUtil.btnClick);
				helpGroup.setEnterState();
				// Opening help also folds the settings panel if it is open or opening.
				if(setState == set_pop_finish || setState == set_pop)
					setShrink();
			}

		});

		musicButton.addClickListener(new SingleClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				musicButton.clicked();
				mAudioUtil.add(mAudioUtil.btnClick);
				// The flag is read after musicButton.clicked() has run, so the music is played or
				// paused to match the flag's value after the click.
				if(GamePreferences.isMusicOn){
					mAudioUtil.playMusicLoop(mAudioUtil.mainscreen_bgm);
				}else{
					mAudioUtil.pauseMusic(mAudioUtil.mainscreen_bgm);
				}
			}

		});

		soundButton.addClickListener(new SingleClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				soundButton.clicked();
				mAudioUtil.add(mAudioUtil.btnClick);
			}

		});

	}

	@Override
	public void act(float delta) {
		// Cap the frame step so animations don't jump on slow frames
		super.act((delta >= 1 / 45f) ? (1 / 45f) : delta);

		switch (state) {
		case ENTER:
			// The drop-in counts as done once the moveTo action has finished and left the group
			// with no actions.
			if(group.getActions().size == 0)
				setEnterFinishState();
			break;
		case EXIT:
			if(group.getActions().size == 0){
				// The state is reset first so the play button stays disabled while the level
				// screen takes over.
				setInitState();
				mainScreen.toLevelScreen(LevelStage.FROM_MAINSCREEN_PLAY_BTN);
			}
			break;
		}
		// The settings panel is polled every frame, whatever the menu state is.
		updateSet();
	}

	public void initTexture(MainScreenTexture mainScreenTexture){
		stageBg.setTexReg(mainScreenTexture.mainScreenBgTexReg);
		stageBg.setPosition(0, 0);

		moreGameLeftRope.setTexReg(mainScreenTexture.playBtnBgRopeTexReg);
		moreGameLeftRope.setPosition(315, 92);

		moreGameRightRope.setTexReg(mainScreenTexture.playBtnBgRopeTexReg);
		moreGameRightRope.setPosition(466, 92);

		moreGameButton.initTexture(mainScreenTexture.moreGameBtnTexReg);
		moreGameButton.setCenterXY(400, 70);

		playLeftRope.setTexReg(mainScreenTexture.playBtnBgRopeTexReg);
		playLeftRope.setPosition(315, 197);

		playRightRope.setTexReg(mainScreenTexture.playBtnBgRopeTexReg);
		playRightRope.setPosition(466, 197);

		playButton.initTexture(mainScreenTexture.playBtnTexReg);
		playButton.setCenterXY(400, 175);

		title.setTexReg(mainScreenTexture.titleCandyBounceTexReg);
		title.setCenterXY(400, 335);

		titleLeftRope.setTexReg(mainScreenTexture.titleRopeTexReg);
		// Tops of the title ropes land at 400+200=600 and 355+240=595, both above the 480-high
		// view, so the rope ends stay off screen.
		titleLeftRope.setHeight(200); 
		titleLeftRope.setPosition(208, 400);

		titleRightRope.setTexReg(mainScreenTexture.titleRopeTexReg);
		titleRightRope.setHeight(240); 
		titleRightRope.setPosition(565, 355);

		setBg.setTexReg(mainScreenTexture.setBtnBgTexReg);
		setBg.setPosition(685, 40);
		// Setting the vertical origin 10 px above the bottom makes scaleY unfold the panel upward
		// from near the settings button.
		setBg.setOriginY(10);

		helpButton.initTexture(mainScreenTexture.helpBtnTexReg);
		helpButton.setCenterXY(70, 60);

		musicButton.initTexture(mainScreenTexture.musicBtnOpenTexReg, mainScreenTexture.musicBtnCloseTexReg);
		musicButton.setPosition(692, 205);

		soundButton.initTexture(mainScreenTexture.soundBtnOpenTexReg, mainScreenTexture.soundBtnCloseTexReg);
		soundButton.setPosition(692, 115);

		setButton.initTexture(mainScreenTexture.setBtnTexReg); 
		setButton.setCenterXY(730, 60);

		rateButton.initTexture(mainScreenTexture.rateBtnTexReg);
		rateButton.setCenterXY(620, 60);

		helpGroup.initTexture(mainScreenTexture);
	}

	public void setInitState(){
		state = INIT;
		playButton.setTouchable(Touchable.disabled);
	}

	public void setEnterState(){
		state = ENTER;
		playButton.setTouchable(Touchable.enabled);
		group.setY(200);
		// The group starts 200 units above its resting place and falls to y 0 over 1.5 s with an
		// elastic bounce; play can already be tapped during the fall.
		group.addAction(Actions.moveTo(0, 0,1.5f, Interpolation.elasticOut));
	}

	public void setEnterFinishState(){
		state = ENTER_FINISH;
		playButton.setTouchable(Touchable.enabled);
	}

	public void setExitState(){
		state = EXIT;
		playButton.setTouchable(Touchable.disabled);
		// Clearing actions lets exit cut short an unfinished drop-in, so only the swing to y 500
		// (above the 480 top) runs, and act waits only for that action.
		group.clearActions();
		group.addAction(Actions.moveTo(0, 500, 0.5f, Interpolation.swingIn));
	}

	public void show(){
		setEnterState();
		setInit();
	}

	/**
	 * Resets the panel at once, without animation: scale 0 hides it, positions are restored and
	 * the hidden buttons cannot be touched.
	 */
	public void setInit(){
		setState = set_init;

		setBg.clearActions();
		soundButton.clearActions();
		musicButton.clearActions();
		setBg.setScaleY(0);
		soundButton.setScale(0);
		musicButton.setScale(0);
		soundButton.setPosition(692, 115);
		musicButton.setPosition(692, 205);
		soundButton.setTouchable(Touchable.disabled);
		musicButton.setTouchable(Touchable.disabled);
	}

	public void setPop(){
		setState = set_pop;

		setBg.addAction(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut));
		// The sound button starts at once and the music button 0.1 s later, so the pop lasts about
		// 0.6 s before updateSet moves on to set_pop_finish.
		musicButton.addAction(Actions.sequence(Actions.delay(0.1f), 
				Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut)));
		soundButton.addAction(Actions.sequence(Actions.delay(0), 
				Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut)));
	}

	public void setPopFinish(){
		setState = set_pop_finish;

		// The buttons only take touches once every pop action has finished.
		soundButton.setTouchable(Touchable.enabled);
		musicButton.setTouchable(Touchable.enabled);
	}

	public void setShrink(){
		setState = set_shrink;

		// The backdrop shrinks only to scaleY 0.1; setInit later sets it to 0 once all three
		// sequences have ended, after about 0.7 s.
		setBg.addAction(Actions.sequence(Actions.delay(0.2f), Actions.scaleTo(1, 0.1f, 0.5f, Interpolation.swingIn)));
		musicButton.addAction(Actions.sequence(Actions.delay(0.1f), 
				Actions.scaleTo(0, 0, 0.5f, Interpolation.swingIn)));
		soundButton.addAction(Actions.sequence(Actions.delay(0.2f), 
				Actions.scaleTo(0, 0, 0.5f, Interpolation.swingIn)));

		// Touch is switched off at the start of the shrink, not at its end.
		soundButton.setTouchable(Touchable.disabled);
		musicButton.setTouchable(Touchable.disabled);
	}

	public void updateSet(){
		switch(setState){
		case set_pop:
			// All three actors must be idle, because their sequences end at different times.
			if(setBg.getActions().size == 0 &&
			musicButton.getActions().size == 0 &&
			soundButton.getActions().size == 0)
				setPopFinish();
			break;
		case set_shrink:
			if(setBg.getActions().size == 0 &&
			musicButton.getActions().size == 0 &&
			soundButton.getActions().size == 0)
				setInit();
			break;
		}
	}

	@Override
	public boolean keyUp(int keyCode) {
		if (keyCode == Keys.BACK){ 
			// The back key goes to the help overlay first; only if it returns false does the app
			// set the exit flag and quit.
			if(!helpGroup.processBackKey()) {
				CatchCandiesActivity.isExit = true;
				Gdx.app.exit();
			}

		}
		return super.keyUp(keyCode);
	}

	public CatchCandiesActivity getActivity(){
		// Used by the more-games listener to get the activity for the Platform handler.
		return mainScreen.mGame.activity;
	}

}
