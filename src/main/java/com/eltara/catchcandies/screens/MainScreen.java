/*
 * Title screen: shares the game's batch, billing texture and audio helper, delegates drawing and
 * input to a MainStage, and opens the level screen through toLevelScreen().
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
import com.eltara.catchcandies.mainscreen.MainStage;
import com.eltara.catchcandies.textures.BillingTexture;
import com.eltara.catchcandies.textures.MainScreenTexture;

public class MainScreen implements Screen {
	
	public CatchCandiesGame mGame;
	
	private SpriteBatch batch;
	
	private OrthographicCamera mCamera;
	
	private MainStage mainStage;
	
	private BillingTexture billingTexture;
	
	private MainScreenTexture mainScreenTexture;
	
	private AudioUtil mAudioUtil;

	public MainScreen(CatchCandiesGame game) {
		
		this.mGame = game;
		this.batch = game.batch;
		
		billingTexture = game.billingTexture;
		mAudioUtil = game.getAudioUtil();
		
		mCamera = new OrthographicCamera(800, 480);
		mCamera.position.set(800/2, 480/2, 0);
		mCamera.update();
		// Applies the same 800x480 projection as the other screens to the shared batch.
		batch.setProjectionMatrix(mCamera.combined);
		
		mainStage = new MainStage(this, batch);
		
		mainScreenTexture = new MainScreenTexture( );
		
		
	}
	

	@Override
	public void render(float delta) {		
		mainStage.act(delta);
		mainStage.draw();	
	}

	@Override
	public void resize(int width, int height) {
		
	}
	
	public void toLevelScreen(int from){
		mGame.setLevelScreen(from);
	}
	
	public void loadTexture(AssetManager asset){
		
		mainScreenTexture.loadTexture(asset);	
		// The stage is given its textures only after the line above loads them from the manager.
		mainStage.initTexture(mainScreenTexture);

	}	

	@Override
	public void show() {
		Gdx.input.setInputProcessor(mainStage);
		mAudioUtil.playMusicLoop(mAudioUtil.mainscreen_bgm);
		mainStage.show();
		// Posts handler message 1 only when Platform reports that no full-screen view is showing.
		if (!Platform.isFullScreenShowing()) {
			Platform.getHandler(getActivity()).sendEmptyMessage(1);
		}

		
	}

	@Override
	public void hide() {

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
	
	public AudioUtil getmAudioUtil(){
		return mAudioUtil;
	}
	
	/**
	 * Resume path that skips show(): only input is restored here; CatchCandiesGame.playMusic()
	 * restarts the music, and message 1 is not sent again.
	 */
	public void setResume(){
		Gdx.input.setInputProcessor(mainStage);
	}
	
	public CatchCandiesActivity getActivity(){
		return mGame.activity;
	}
	
	
}
