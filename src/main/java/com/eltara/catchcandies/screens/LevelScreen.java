/*
 * Level-select screen built like the game screen: it shares the game's batch, textures and audio,
 * delegates drawing and input to a LevelStage, and sends navigation back to CatchCandiesGame. The
 * origin state set before it is shown is stored on the stage.
 */
package com.eltara.catchcandies.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.doodlemobile.gamecenter.Platform;
import com.eltara.catchcandies.CatchCandiesActivity;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.levelscreen.LevelStage;
import com.eltara.catchcandies.textures.BillingTexture;
import com.eltara.catchcandies.textures.LevelScreenTextures;
import com.eltara.catchcandies.textures.PropTexture;

public class LevelScreen implements Screen {
	
	public CatchCandiesGame mGame;
	
	private SpriteBatch batch;
	
	private OrthographicCamera mCamera;
	
	private LevelStage mLevelStage;
	
	private BillingTexture billingTexture;
	private PropTexture propTexture;	
	private LevelScreenTextures levelScreenTextures;
	private AudioUtil mAudioUtil;
	

	public LevelScreen(CatchCandiesGame game) {
		mGame = game;
		batch = game.batch;
		
		billingTexture = game.billingTexture;
		propTexture = game.propTexture;
		mAudioUtil = game.getAudioUtil();
		
		mCamera = new OrthographicCamera(800, 480);
		mCamera.position.set(800/2, 480/2, 0);
		mCamera.update();
		batch.setProjectionMatrix(mCamera.combined);
		
		mLevelStage = new LevelStage(this, batch);
				
		levelScreenTextures = new LevelScreenTextures();
		
		
	}
	
	public void setGameScreeen(){
		mGame.setGameScreen();
	}
	
	public void setMainScreen(){
		mGame.setMainScreen();
	}	

	@Override
	public void render(float delta) {		
		mLevelStage.act(delta);
		mLevelStage.draw();
	}
	

	@Override
	public void resize(int width, int height) {
		
	}
	
	public void loadTexture(AssetManager asset){
		levelScreenTextures.loadTexture(asset);	
		// The stage textures need levelScreenTextures loaded first, which the line above does.
		mLevelStage.initTexture(this.levelScreenTextures, billingTexture, propTexture);
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(mLevelStage);
		// Loops the main screen's track here too, matching the level-screen branch of
		// CatchCandiesGame.playMusic().
		mAudioUtil.playMusicLoop(mAudioUtil.mainscreen_bgm);
		mLevelStage.show();
	}

	@Override
	public void hide() {
		// Sends the same handler message as GameScreen.hide() whenever this screen is left.
		Platform.getHandler(getActivity()).sendEmptyMessage(6);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {


	}	
	
	public int getFromScreenState(){
		// Returns 0 when there is no stage; setFromScreenState() likewise does nothing in that
		// case.
		return mLevelStage!=null?mLevelStage.getFromScreenState():0;
	}
	
	public void setFromScreenState(int fromScreenState){
		if (mLevelStage!=null) {
			mLevelStage.setFromScreenState(fromScreenState);
		}
	}

	
	public AudioUtil getAudioUtil (){
		return mAudioUtil;
	}	
	
	/**
	 * Resume path that skips show(): restores input and the feature view but does not restart
	 * music, which CatchCandiesGame.setResumeScreen() does afterwards through playMusic().
	 */
	public void setResume(){
		Gdx.input.setInputProcessor(mLevelStage);
		mLevelStage.setFeatureView();
	}
	
	public CatchCandiesActivity getActivity(){
		return mGame.activity;
	}
		
}
