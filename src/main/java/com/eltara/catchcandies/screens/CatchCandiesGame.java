/*
 * Owns the shared SpriteBatch, AssetManager and audio helper, and switches among four screens:
 * create() shows the load screen, initScreen() builds the other three, and the set*Screen methods
 * swap between them. pause() remembers the current screen and stops both background tracks.
 * setResumeScreen() builds the screens if they are missing, returns to the remembered screen and
 * restarts music. Screens call back here for navigation and for the activity's handler.
 */
package com.eltara.catchcandies.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.eltara.catchcandies.CatchCandiesActivity;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.textures.BillingTexture;
import com.eltara.catchcandies.textures.PropTexture;

public class CatchCandiesGame extends Game {
	
	public SpriteBatch batch;
	
	public AssetManager mAssetManager;
	
	private LoadScreen mLoadScreen;
	private MainScreen mMainScreen;
	private LevelScreen mLevelScreen;
	private GameScreen mGameScreen;
	
	public BillingTexture billingTexture;
	public PropTexture propTexture;
	
	/**
	 * Screen to return to after a pause; written in pause() and read by setResumeScreen().
	 */
	private Screen lastScreen;
	
	private AudioUtil mAudioUtil;
	
	public CatchCandiesActivity activity;
	
	public boolean isFocus;// 是否显示在桌面
	
	public boolean isResumeFinish;// 恢复操作是否完成
	
	public CatchCandiesGame(CatchCandiesActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void create() {		
		batch = new SpriteBatch();
		
		mAssetManager = new AssetManager();
		// Lets libGDX reload managed textures through this manager after the GL context is lost.
		Texture.setAssetManager(mAssetManager);
		
		mAudioUtil = new AudioUtil();
		
		// The load screen's constructor reads batch and mAssetManager, so both must exist before
		// this line.
		mLoadScreen = new LoadScreen(this);
		setScreen(mLoadScreen);
		
		Gdx.input.setCatchBackKey(true);// 接管系统返回键
	}
	
	public void initScreen(){
		// Billing and prop textures are created before any screen because the screen constructors
		// copy game.billingTexture and game.propTexture into their own fields; if they were built
		// later, those fields would stay null.
		mAudioUtil.initAudio(mAssetManager);
		
		billingTexture = new BillingTexture();
		billingTexture.loadTexture(mAssetManager);
		
		propTexture = new PropTexture();
		propTexture.loadTexture(mAssetManager);
		
		mMainScreen = new MainScreen(this);
		mMainScreen.loadTexture(mAssetManager);
		
		long time = System.currentTimeMillis();
		mGameScreen = new GameScreen(this);
		System.out.println("new GameScreen(this) == "+(System.currentTimeMillis()-time));
		
		time = System.currentTimeMillis();
		mGameScreen.loadTexture(mAssetManager);		
		System.out.println("mGameScreen.loadTexture() == "+(System.currentTimeMillis()-time));
		
		mLevelScreen = new LevelScreen(this);
		mLevelScreen.loadTexture(mAssetManager);
	}

	@Override
	public void render() {		
		 super.render();	 
		 mAudioUtil.play();
	}
	
	public void setLoadScreen(){
		setScreen(mLoadScreen);
	}
	
	
	public void setMainScreen() {
		setScreen(mMainScreen);
	}
	
	public void setGameScreen() {		
		setScreen(mGameScreen);
	}
	
	/**
	 * The origin is handed to the level screen before setScreen(), so it is already in place when
	 * show() runs.
	 */
	public void setLevelScreen(int from) {
		mLevelScreen.setFromScreenState(from);
		setScreen(mLevelScreen);
	}
	

	public AssetManager getAssetManager() {
		return mAssetManager;
	}

	@Override
	public void pause() {
		System.out.println("game pause");
		
		Screen tmpScreen = getScreen();
		// While the load screen is current, an earlier remembered screen is kept rather than
		// replaced, so a resume that passes through the load screen still returns to it; the load
		// screen itself is stored only when nothing was remembered.
		if (tmpScreen instanceof LoadScreen) {
			if (lastScreen==null) {
				lastScreen = tmpScreen;
			}			
		}else {
			lastScreen = tmpScreen;
		}		
		
		if (mAudioUtil!=null) {
			mAudioUtil.stopMusic(mAudioUtil.mainscreen_bgm);
			mAudioUtil.stopMusic(mAudioUtil.gamescreen_bgm);
		}
		
		super.pause();
	}
	
	public void loadFinish(){
		setMainScreen();
		activity.handler.sendEmptyMessage(CatchCandiesActivity.HAND_START_COIN_ADD_PLATEFORM);
	}
	
	public AudioUtil getAudioUtil (){
		return mAudioUtil;
	}
	
	/**
	 * Makes the screen current without calling show(): its setResume() has already restored input.
	 */
	public void setResumeScreen(Screen screen){
		this.screen = screen;
	}
	
	public void setResumeScreen(){
		// Builds the screens here if a resume arrives before initScreen() has run.
		if (mMainScreen==null) {
			initScreen();
		}
		
		// A null lastScreen fails every instanceof test and falls through to the main screen.
		if (lastScreen instanceof LoadScreen) {
			setMainScreen();
		}else if (lastScreen instanceof MainScreen) {
			((MainScreen)lastScreen).setResume();
			setResumeScreen(lastScreen);
		}else if (lastScreen instanceof LevelScreen) {
			((LevelScreen)lastScreen).setResume();
			setResumeScreen(lastScreen);
		}else if (lastScreen instanceof GameScreen) {
			((GameScreen)lastScreen).setResume();
			setResumeScreen(lastScreen);
		}else {
			setMainScreen();
		}
		
		isResumeFinish = true;
		
		playMusic();
		
		activity.handler.sendEmptyMessage(CatchCandiesActivity.HAND_FRESH_COIN);  
	}
	
	public void disposeRes(){
		if (batch!=null) {
			batch.dispose();
		}
		
		if (mAssetManager!=null) {
			try {
				mAssetManager.dispose();
			} catch (Exception e) {
				
			}
			
			mAssetManager = null;
		}
		
		if (mGameScreen!=null) {
			mGameScreen.disposeRes();
		}
		
	}
	
	public void playMusic(){
		// Music starts only when the resume has finished and the window has focus; the level
		// screen shares the main screen's track.
		if (mAudioUtil!=null && isResumeFinish && isFocus) {
			Screen screen = getScreen();
			if (screen instanceof MainScreen) {
				mAudioUtil.playMusicLoop(mAudioUtil.mainscreen_bgm);
			}else if (screen instanceof LevelScreen) {
				mAudioUtil.playMusicLoop(mAudioUtil.mainscreen_bgm);
			}else if (screen instanceof GameScreen) {
				((GameScreen)screen).playMusic();
			}
		}		
	}
	
}
