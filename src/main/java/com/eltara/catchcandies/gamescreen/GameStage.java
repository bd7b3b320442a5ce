/*
 * Runs one level of the game as a scene2d Stage on a fixed 800x480 stretched viewport. The
 * constructor builds a Box2D world with gravity (0,-20), then adds the world group, the UI group
 * and a stack of popup panels as actors, so later-added panels draw above earlier ones. show()
 * resets level data from LevelMessage, rebuilds the world and enters TARGET. From there the panels
 * call back into the hide methods, which move the int state through COURSE, RUN, PAUSE,
 * LEAD_TO_SCORE, END and PLAY_ON_ADD_LEAD. Each set*State method assigns state first and then
 * calls playMusic and setFeatureView, which both switch on the new value, and while in RUN act
 * polls for the level's end every frame.
 */
package com.eltara.catchcandies.gamescreen;

import com.badlogic.gdx.utils.viewport.StretchViewport;
import android.graphics.Rect;
import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.doodlemobile.gamecenter.Platform;
import com.eltara.catchcandies.CatchCandiesActivity;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.configs.GamePreferences;
import com.eltara.catchcandies.levelscreen.LevelStage;
import com.eltara.catchcandies.levelscreen.PropBuyGroup;
import com.eltara.catchcandies.levelscreen.PropChooseGroup;
import com.eltara.catchcandies.levelscreen.PropUnlockGroup;
import com.eltara.catchcandies.popimage.PlayOnAddLeadImage;
import com.eltara.catchcandies.popimage.WinLeadToScoreImage;
import com.eltara.catchcandies.screens.GameScreen;
import com.eltara.catchcandies.textures.BillingTexture;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.textures.PropTexture;
import com.eltara.catchcandies.ui.BillingGroup;
import com.eltara.catchcandies.world.Launcher;
import com.eltara.catchcandies.world.LevelMessage;
import com.eltara.catchcandies.world.TargetEnum;
import com.eltara.catchcandies.world.WorldContactListener;
import com.eltara.catchcandies.world.WorldGroup;

public class GameStage extends Stage{
	/**
	 * Values for state, read by act, playMusic and setFeatureView. They only need to be distinct,
	 * and none of them is 0.
	 */
	public static final int COURSE = 1;
	public static final int TARGET = 2;
	public static final int PAUSE = 3;
	public static final int RUN = 4;
	public static final int LEAD_TO_SCORE = 5;
	public static final int END = 6;
	public static final int PLAY_ON_ADD_LEAD = 7;
	private WorldGroup mWorldGroup;
	private UIGroup mUIGroup;
	
	private ShowTargetGroup mShowTargetGroup;
	private HowToPlayGroup mHowToPlayGroup;
	private ExitGroup mExitGroup;
	
	private GameEndGroup mGameEndGroup;
	private PropUnlockGroup mPropUnlockGroup;
	private PropChooseGroup mPropChooseGroup;
	private PropBuyGroup mPropBuyGroup;
	
	private BillingGroup mBillingGroup;
	
	private WinLeadToScoreImage mWinLeadToScoreImage;
	private PlayOnAddLeadImage mPlayOnAddLeadImage;
	
	private AudioUtil mAudioUtil;
	
	
	/**
	 * Starts at the int default 0, which matches no case in any switch until show() reaches
	 * setTargetState.
	 */
	private int state;
	/**
	 * Seconds spent in a FRUIT level with no shots left and no leads in the world; checkGameEnd
	 * resets it to 0 as soon as either condition fails, and reaching 5 ends the level.
	 */
	private float leadNumZeroTime;
	
	public static final int velocityIterations = 8;
	public static final int positionIterations = 3;
	public World mWorld;
	public Vector2 gravity;
	
	public GameScreen mGameScreen;
	
	
	
	public GameStage(GameScreen gameScreen , SpriteBatch spriteBatch){
		
		// All popup positions below, such as the centre (400,240), are given in this 800x480
		// virtual space.
		super(new StretchViewport(800,480),spriteBatch);
		mGameScreen = gameScreen;
		mAudioUtil = gameScreen.mAudioUtil;
		gravity = new Vector2(0, -20);
		mWorld = new World(gravity, false);
		// With auto clearing off, forces applied to bodies stay in place after a step until
		// whatever steps mWorld clears them itself.
		mWorld.setAutoClearForces(false);
		mWorld.setContactListener(new WorldContactListener());
		
		mWorldGroup = new WorldGroup(mWorld,mAudioUtil);
		// The world starts frozen; setRunState is the only place that turns its acting back on.
		mWorldGroup.setAct(false);
		addActor(mWorldGroup);
		
		mUIGroup = new UIGroup();
		mUIGroup.setTrajectoryWorld(mWorld);
		mUIGroup.setAudioUtil(mAudioUtil);
		addActor(mUIGroup);
		
		
		// Every panel starts hidden through setInitState, and the order of addActor calls fixes
		// which panel draws on top.
		mShowTargetGroup = new ShowTargetGroup();
		mShowTargetGroup.setInitState();
		addActor(mShowTargetGroup);
		
		mHowToPlayGroup = new HowToPlayGroup();
		mHowToPlayGroup.setInitState();
		mHowToPlayGroup.setAudioUtil(mAudioUtil);
		addActor(mHowToPlayGroup);
		
		
		
		mExitGroup = new ExitGroup();
		mExitGroup.setInitState();
		mExitGroup.setAudioUtil(mAudioUtil);
		addActor(mExitGroup);
		
		
		mGameEndGroup = new GameEndGroup();
		mGameEndGroup.setInitState();
		mGameEndGroup.setAudioUtil(mAudioUtil);
		addActor(mGameEndGroup);
		
		mPropUnlockGroup = new PropUnlockGroup();
		mPropUnlockGroup.setInitState();
		addActor(mPropUnlockGroup);
		
		mPropChooseGroup = new PropChooseGroup();
		mPropChooseGroup.setInitState();
		mPropChooseGroup.setAudioUtil(mAudioUtil);
		addActor(mPropChooseGroup);
		
		mPropBuyGroup = new PropBuyGroup();
		mPropBuyGroup.setInitState();
		mPropBuyGroup.setAudioUtil(mAudioUtil);
		addActor(mPropBuyGroup);
		
		mBillingGroup = new BillingGroup();
		mBillingGroup.setInitState();
		mBillingGroup.setAudioUtil(mAudioUtil);
		addActor(mBillingGroup);
		
		// Both pop images stay hidden and inactive until their show methods position them and
		// start their actions.
		mWinLeadToScoreImage = new WinLeadToScoreImage();
		mWinLeadToScoreImage.setVisible(false);
		mWinLeadToScoreImage.setAct(false);
		addActor(mWinLeadToScoreImage);
		
		mPlayOnAddLeadImage = new PlayOnAddLeadImage();
		mPlayOnAddLeadImage.setVisible(false);
		mPlayOnAddLeadImage.setAct(false);
		addActor(mPlayOnAddLeadImage);
		
		
	}
	
	/**
	 * Takes input for this stage, resets LevelMessage's shot and static data, then clears and
	 * recreates the world for the current level number before entering TARGET. The prop choose
	 * panel's GO button also comes through here, so restart and next level reload the same way.
	 */
	public void show(){
		Gdx.input.setInputProcessor(this);
		
		LevelMessage.initLeadCanFireNum();
		LevelMessage.initStaticParame();
		
		mWorldGroup.clearWorld();
		mWorldGroup.create(LevelMessage.getLevelNum()+"");
		mUIGroup.init();
		
		setTargetState();
		
	}
	
	
	
	
	
	
	/**
	 * Only hideShowTargetGroup calls this, and only on level 1. The tutorial runs with the world
	 * frozen, and hideHowToPlay later adds props and moves to RUN.
	 */
	public void setCourseState(){
		state = COURSE;
		mWorldGroup.setAct(false);
		showHowToPlayGroup();
		playMusic();
		setFeatureView();
	}
	
	/**
	 * UI touch goes off here and only setRunState turns it back on, so the UI ignores touches
	 * while the target panel is up.
	 */
	public void setTargetState(){
		state = TARGET;
		mUIGroup.setTouchable(Touchable.disabled);
		mWorldGroup.setAct(false);
		showShowTargetGroup();
		playMusic();
		setFeatureView();
	}
	
	/**
	 * Freezes the world and hides the trajectory but leaves the UI group's touchability unchanged.
	 */
	public void setPauseState(){
		state = PAUSE;
		mWorldGroup.setAct(false);
		mUIGroup.hideTrajectory();
		playMusic();
		setFeatureView();
	}
	
	/**
	 * The only state that resumes the world and enables UI touch. It is reached from the target
	 * and how-to-play panels, the exit panel's play-on choice and processFinishPlayOnAddLead.
	 */
	public void setRunState(){
		state = RUN;
		mWorldGroup.setAct(true);
		mUIGroup.setTouchable(Touchable.enabled);
		mUIGroup.showTrajectory();
		playMusic();
		setFeatureView();
	}
	
	/**
	 * The world is not frozen here, so it keeps acting from RUN while the win image plays.
	 * processFinishLeadToScore later adds the score and moves to END.
	 */
	public void setLeadToScoreState(){
		state = LEAD_TO_SCORE;
		showWinLeadToScore();
		mUIGroup.setTouchable(Touchable.disabled);
		mUIGroup.hideTrajectory();	
		playMusic();
		mAudioUtil.add(mAudioUtil.lead_to_score);
		setFeatureView();
	}
	
	/**
	 * showGameEndGroup also calls setFeatureView, so it runs twice on this path, both times with
	 * state already END.
	 */
	public void setEndState(){
		state = END;
		mWorldGroup.setAct(false);
		mWorldGroup.setStateByGameEnd();
		mUIGroup.setTouchable(Touchable.disabled);
		mUIGroup.hideTrajectory();
		showGameEndGroup();
		playMusic();
		setFeatureView();
	}
	
	/**
	 * Reached from the end panel's play-on choice. The world stays frozen from END until
	 * processFinishPlayOnAddLead adds shots and calls setRunState.
	 */
	public void setPlayOnAddLeadState(){
		state = PLAY_ON_ADD_LEAD;		
		showPlayOnAddLeadImage();
		playMusic();
		mAudioUtil.add(mAudioUtil.lead_to_score);
		setFeatureView();
	}
	
	
	
	/**
	 * super.act runs first so actors update before the end checks. Only RUN does work.
	 * PLAY_ON_ADD_LEAD has no case.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		
		switch(state){
		case COURSE:	
			break;
		case TARGET:
			break;
		case PAUSE:
			break;
		case RUN:
			checkTarget();
			checkGameEnd(delta);
			break;
		case END:
			break;
		case LEAD_TO_SCORE:
			break;
		}
		
	}
	
	
	/**
	 * When LevelMessage.checkTargetFinishTime reports true, the trajectory is hidden, except in
	 * score-only levels.
	 */
	public void checkTarget(){
		if(LevelMessage.checkTargetFinishTime()){
			if(LevelMessage.getTarget() != TargetEnum.SCORE_ONLY){
				mUIGroup.hideTrajectory();
			}
		}
	}
	
	
	
	/**
	 * Runs each RUN frame after super.act. Score-only levels end once no shots remain and nothing
	 * flies. For other targets, a finished target waits until nothing flies, then either turns
	 * leftover shots into score through LEAD_TO_SCORE or ends.
	 */
	public void checkGameEnd(float delta){
			if(LevelMessage.getTarget() == TargetEnum.SCORE_ONLY){
				if(LevelMessage.getLeadCanFireNum() == 0 && mWorldGroup.isNoPicsFly()){
					setEndState();
				}
			}else if(LevelMessage.getTarget() == TargetEnum.FRUIT ){				
				if(LevelMessage.isTargetFinish()){
					if(mWorldGroup.isNoPicsFly()){
						if(LevelMessage.getLeadCanFireNum() > 0){
							setLeadToScoreState();
						}else{
							setEndState();
						}
					}
				}else{
					// The target is not met, no shots are left and nothing flies. The level ends
					// only once judgeFruitSleep, fed this frame's delta, reports true.
					if(LevelMessage.getLeadCanFireNum() == 0 && mWorldGroup.isNoPicsFly()){
						if(mWorldGroup.judgeFruitSleep(delta)){
							setEndState();
						}						
					}
					// Fallback timer: with no shots and no leads in the world, the level ends
					// after 5 seconds even if isNoPicsFly is false. At a delta of 1/60 that is
					// about 300 frames.
					if(LevelMessage.getLeadCanFireNum() == 0 && mWorldGroup.getLeadGroupSize() == 0){
						leadNumZeroTime += delta;
						if(leadNumZeroTime >= 5){
							setEndState();
						}
					}else{
						// Any frame with a shot left or a lead present resets the timer, so the 5
						// seconds must be unbroken.
						leadNumZeroTime = 0;
					}		
				}
				
				
			}else{
				// Every target other than SCORE_ONLY and FRUIT uses the same finished-target rule,
				// but ends as soon as shots reach 0 and nothing flies, with no settle check or
				// timer.
				if(LevelMessage.isTargetFinish()){
					if(mWorldGroup.isNoPicsFly()){
						if(LevelMessage.getLeadCanFireNum() > 0){
							setLeadToScoreState();
						}else{
							setEndState();
						}
					}
				}else{	
					if(LevelMessage.getLeadCanFireNum() == 0 && mWorldGroup.isNoPicsFly()){
						setEndState();
					}
				}
			}
		
	}
	
	/**
	 * Passes each texture set to the actors that draw from it: game screen textures to the world,
	 * UI, four panels and both pop images, prop textures to the three prop panels, billing
	 * textures to the billing panel. The world group's setup time in milliseconds is printed to
	 * standard output.
	 */
	public void initTexture(GameScreenTextures gameScreenTextures ,BillingTexture billingTextures, PropTexture propTextures){
		long time0 = System.currentTimeMillis();
		mWorldGroup.initTexture(gameScreenTextures);
		long time1 = System.currentTimeMillis();
		System.out.println("worldgroup init texture == "+ (time1 - time0));
		mUIGroup.initTexture(gameScreenTextures);
		mShowTargetGroup.initTexture(gameScreenTextures);
		mHowToPlayGroup.initTexture(gameScreenTextures);
		mExitGroup.initTexture(gameScreenTextures);
		mGameEndGroup.initTexture(gameScreenTextures);
		mPropUnlockGroup.initTexture(propTextures);
		mPropChooseGroup.initTexture(propTextures);
		mPropBuyGroup.initTexture(propTextures);
		mBillingGroup.initTexture(billingTextures);
		mWinLeadToScoreImage.initTexture(gameScreenTextures);
		mPlayOnAddLeadImage.initTexture(gameScreenTextures);		
	}
	
	
	
	
	public void subtractLevelLeadCanFireNum(){
		mUIGroup.subtractLevelLeadCanFireNum();
	}
	
	public Launcher getLauncher(){
		return mUIGroup.getLauncher();
	}
	
	public void addLevelLeadCanFireNum(int n){
		mUIGroup.addLevelLeadCanFireNum(n);
	}
	
	
	/**
	 * True while the world holds at most 3 leads and the shot count is not 0. For example, 4 leads
	 * present or 0 shots left gives false.
	 */
	public boolean launchCanFill(){
		return mWorldGroup.getLeadGroupSize() <= 3 && LevelMessage.getLeadCanFireNum() != 0;
	}
	
	public int getLeadGroupSize(){
		return mWorldGroup.getLeadGroupSize();
	}
	
	
	
	/**
	 * Starts the win image at (479,450), then sets the UI group's remaining shot count to zero and
	 * calls its launchComplete.
	 */
	public void showWinLeadToScore(){
		mWinLeadToScoreImage.initPosition(479,450);
		mWinLeadToScoreImage.setActions();
		mUIGroup.setLeadCanFireNumToZero();
		mUIGroup.launchComplete();
	}
	
	public void showPlayOnAddLeadImage(){
		// The colour is set back to white before each showing, so a colour left from an earlier
		// showing does not carry over.
		mPlayOnAddLeadImage.setColor(Color.WHITE);
		mPlayOnAddLeadImage.initPosition(400,240);
		mPlayOnAddLeadImage.addMoveAction();
	}
	
	
	public void showGameEndGroup(){	
		mGameEndGroup.setEnterState();
		setFeatureView();
	}
	
	/**
	 * Routes the end panel's choice. setFeatureView runs first while state is still END, and
	 * play-on sends again for PLAY_ON_ADD_LEAD. RESTART and NEXT stay on this stage and reach
	 * show() through the prop choose panel's GO button.
	 */
	public void hideGameEndGroup(int i){
		setFeatureView();
		switch(i){
		case GameEndGroup.PLAY_ON:
			setPlayOnAddLeadState();
			break;
		case GameEndGroup.MAIN:
			mWorldGroup.clearWorld();
			mGameScreen.setLevelScreen(LevelStage.FROM_GAMESCREEN_MAIN_BTN);
			break;
		case GameEndGroup.RESTART:
			if(mPropUnlockGroup.judgePropUnlockToShow()){
				showPropUnlockGroup();
			}else{
				showPropChooseGroup();
			}
			break;
		case GameEndGroup.NEXT:
			// A newly unlocked level returns to the level screen. Otherwise level 60 leaves with
			// setLevelScreen(4), and any other level advances LevelMessage's level number and
			// opens prop choose for the next level.
			if(mGameEndGroup.isUnlockNewLevel()){
				mWorldGroup.clearWorld();
				mGameScreen.setLevelScreen(LevelStage.FROM_GAMESCREEN_NEXT_BTN);
			}else{
				if(LevelMessage.getLevelNum() == 60){
					mWorldGroup.clearWorld();
					mGameScreen.setLevelScreen(4);
				}else{
					LevelMessage.addLevelNum();
					showPropChooseGroup();
				}
			}
			break;
		}
	}
	
	public void showPropUnlockGroup(){		
		mPropUnlockGroup.setEnterState();
		setFeatureView();
	}
	
	public void hidePropUnlockGroup(){
		showPropChooseGroup();
		setFeatureView();
	}
	
	public void showPropChooseGroup(){
		mPropChooseGroup.setEnterState();
		setFeatureView();
	}
	
	/**
	 * BACK clears the world and leaves, GO reloads through show(), and COIN only calls
	 * setFeatureView again; any other value does nothing.
	 */
	public void hidePropChooseGroup(int i){
		switch(i){
		case PropChooseGroup.BACK_BTN:	
			mWorldGroup.clearWorld();
			mGameScreen.setLevelScreen(3);
			break;
		case PropChooseGroup.GO_BTN:
			show();
			break;
		case PropChooseGroup.COIN_BTN:
			setFeatureView();
			break;
		}
		
	}
	
	public void showPropBuyGroup(int i){
		mPropBuyGroup.setType(i);
		mPropBuyGroup.setNum();
		mPropBuyGroup.setEnterState();
		setFeatureView();
	}
	
	public void hidePropBuyGroup(){	
		setFeatureView();
	}
	
	/**
	 * The end panel under the billing panel stops taking touches until hideBillingGroup enables it
	 * again.
	 */
	public void showBillingGroup(){
		mGameEndGroup.setTouchable(Touchable.disabled);
		mBillingGroup.setEnterState();
		setFeatureView();
	}
	
	public void hideBillingGroup(){
		mGameEndGroup.setTouchable(Touchable.enabled);
		setFeatureView();
	}
	
	public void showShowTargetGroup(){
		mShowTargetGroup.setEnterState();
	}
	
	/**
	 * Level 1 goes to the tutorial first, and hideHowToPlay adds the props later; other levels add
	 * props now. Either way addProps runs once before RUN.
	 */
	public void hideShowTargetGroup(){
		if(LevelMessage.getLevelNum() == 1){
			setCourseState();
		}else{
			mWorldGroup.addProps();
			setRunState();
		}
	}
	
	/**
	 * UI touch goes off while the exit panel is up; its PLAY_ON choice turns it back on through
	 * setRunState.
	 */
	public void showExitGroup(){
		mUIGroup.setTouchable(Touchable.disabled);
		mExitGroup.setEnterState();
	}
	
	public void hideExitGroup(int i){
		switch(i){
		case ExitGroup.PLAY_ON:
			setRunState();
			break;
		case ExitGroup.QUIT:
			mWorldGroup.clearWorld();
			mGameScreen.setLevelScreen(LevelStage.FROM_GAMESCREEN_QUIT_BTN);
			break;
		}
	}
	
	public void showHowToPlayGroup(){
		mHowToPlayGroup.setStepOneEnterState();
	}
	
	public void hideHowToPlay(){
		mWorldGroup.addProps();
		setRunState();
	}
	
	
	
	public World getWorld(){
		return mWorld;
	}
	
	/**
	 * Only sets a flag on the world group rather than adding a lead to the world directly.
	 */
	public void fireALead(){
		mWorldGroup.setAddLead(true);
	}
	
	/**
	 * The score is added before setEndState, so it is already in place when the end panel opens.
	 */
	public void processFinishLeadToScore(int n){
		mWorldGroup.addLevelScore(n);
		setEndState();
	}
	
	/**
	 * Shots are added before RUN starts, so RUN's end checks never see a zero count left from the
	 * end screen on their first frame.
	 */
	public void processFinishPlayOnAddLead(int n){
		addLevelLeadCanFireNum(n);
		setRunState();
	}
	
	public void updatePropChooseGroup(){
		mPropChooseGroup.setPropCellMsg();
		mPropChooseGroup.setCoinNum();
	}
	
	public AudioUtil getAudioUtil(){
		return mAudioUtil;
	}
	
	
	
	
	
	
	@Override
	public boolean keyUp(int keyCode) {
		// the first group that consumes the back key stops the chain
		if(keyCode == Keys.BACK){
			// Panels are asked from the one added last, which draws on top, down to the target
			// panel. The UI group handles the key only when no panel consumed it.
			if(mBillingGroup.processBackKey()){
			}else if(mPropBuyGroup.processBakcKey()){
			}else if(mPropChooseGroup.processBackKey()){
			}else if(mPropUnlockGroup.processBackkey()){		
			}else if(mGameEndGroup.processBackKey()){
			}else if(mExitGroup.processBackKey()){
			}else if(mHowToPlayGroup.processBackKey()){
				
			}else if(mShowTargetGroup.processBackKey()){
				
			}else{
				mUIGroup.processBackKey();
			}
		}
		// Stage's own keyUp still runs for every key, whether or not the back key was consumed.
		return super.keyUp(keyCode);
	}
	
	public int getState(){
		return state;
	}
	
	
	public CatchCandiesActivity getActivity(){
		return mGameScreen.mGame.activity;
	}
	
	/**
	 * The world group's bodies are cleared before the World they live in is disposed.
	 */
	public void disposeRes(){
		if(mWorldGroup != null){
			mWorldGroup.clearWorld();
		}
		if(mWorld != null){
			mWorld.dispose();
		}
		
	}
	
	/**
	 * Ad-free always sends message 6, whatever the state. In END it picks by the top
	 * visible panel and sends nothing if none is visible. The GameEndGroup branch sends the same
	 * Rect whether or not the target is finished.
	 */
	public void setFeatureView(){
		if(GamePreferences.isAdFree){
			Platform.getHandler(getActivity()).sendEmptyMessage(6);
			return;
		}
		switch(state){
		case COURSE:			
			Platform.getHandler(getActivity()).sendEmptyMessage(6);
			break;
		case TARGET:
			Platform.getHandler(getActivity()).sendEmptyMessage(6);
			break;
		case PAUSE:
			// Message.obtain takes the handler, what, arg1, arg2 and obj in that order, so the
			// Rect travels as the message's obj.
			Message.obtain(Platform.getHandler(getActivity()), 5, 14, 12, new Rect(100, 380, 700, 480)).sendToTarget();
			break;
		case RUN:
			Platform.getHandler(getActivity()).sendEmptyMessage(6);
			break;
		case LEAD_TO_SCORE:
			Platform.getHandler(getActivity()).sendEmptyMessage(6);
			break;
		case END:
			// Panels are tested in the same top-down order as keyUp, so only the topmost visible
			// panel decides the message.
			if(mBillingGroup.isVisible()){
				Platform.getHandler(getActivity()).sendEmptyMessage(6);
			}else if(mPropBuyGroup.isVisible()){
				Message.obtain(Platform.getHandler(getActivity()), 5, 11, 10, new Rect(200, 0, 800, 100)).sendToTarget();
			}else if(mPropChooseGroup.isVisible()){
				Message.obtain(Platform.getHandler(getActivity()), 5, 11, 10, new Rect(400, 0, 800, 100)).sendToTarget();
			}else if(mPropUnlockGroup.isVisible()){
				Platform.getHandler(getActivity()).sendEmptyMessage(6);
			}else if(mGameEndGroup.isVisible()){
				if(LevelMessage.isTargetFinish()){
					Message.obtain(Platform.getHandler(getActivity()), 5, 11, 10, new Rect(200, 0, 800, 100)).sendToTarget();
				}else{
					Message.obtain(Platform.getHandler(getActivity()), 5, 11, 10, new Rect(200, 0, 800, 100)).sendToTarget();
				}
				
			}
			break;
		case PLAY_ON_ADD_LEAD:
			Platform.getHandler(getActivity()).sendEmptyMessage(6);
			break;
		
		}
	}
	
	/**
	 * Skipped when there is no audio util. Every state except PAUSE and END keeps the
	 * game music looping with main music paused. PAUSE pauses both, and END swaps them.
	 */
	public void playMusic(){
		if(mAudioUtil != null){
			switch(state){
			case COURSE:			
				mAudioUtil.pauseMusic(mAudioUtil.mainscreen_bgm);
				mAudioUtil.playMusicLoop(mAudioUtil.gamescreen_bgm);
				break;
			case TARGET:
				mAudioUtil.pauseMusic(mAudioUtil.mainscreen_bgm);
				mAudioUtil.playMusicLoop(mAudioUtil.gamescreen_bgm);
				break;
			case PAUSE:
				mAudioUtil.pauseMusic(mAudioUtil.mainscreen_bgm);
				mAudioUtil.pauseMusic(mAudioUtil.gamescreen_bgm);
				break;
			case RUN:
				mAudioUtil.pauseMusic(mAudioUtil.mainscreen_bgm);
				mAudioUtil.playMusicLoop(mAudioUtil.gamescreen_bgm);
				break;
			case LEAD_TO_SCORE:
				mAudioUtil.pauseMusic(mAudioUtil.mainscreen_bgm);
				mAudioUtil.playMusicLoop(mAudioUtil.gamescreen_bgm);
				break;
			case END:
				mAudioUtil.playMusicLoop(mAudioUtil.mainscreen_bgm);
				mAudioUtil.pauseMusic(mAudioUtil.gamescreen_bgm);
				break;
			case PLAY_ON_ADD_LEAD:
				mAudioUtil.pauseMusic(mAudioUtil.mainscreen_bgm);
				mAudioUtil.playMusicLoop(mAudioUtil.gamescreen_bgm);
				break;
			
			}
		}
	}
}
