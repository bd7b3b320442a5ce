/*
 * Game-play screen that shares the game's batch, billing and prop textures and audio helper, and
 * hands each frame, texture setup and resume to a GameStage. loadTexture() must run after
 * construction, as CatchCandiesGame.initScreen() does, because that is where the stage gets its
 * textures.
 */
package com.eltara.catchcandies.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.doodlemobile.gamecenter.Platform;
import com.eltara.catchcandies.CatchCandiesActivity;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.textures.BillingTexture;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.textures.PropTexture;

public class GameScreen implements Screen {
	
	private OrthographicCamera debugCamera;
	private Box2DDebugRenderer debugRenderer;
	
	public CatchCandiesGame mGame;
	
	private SpriteBatch batch;
	
	private OrthographicCamera mCamera;
	
	private GameStage mGameStage;
	
	public BillingTexture billingTexture;
	public PropTexture propTexture;	
	public GameScreenTextures gameScreenTextures;
	public AudioUtil mAudioUtil;
	

	public GameScreen(CatchCandiesGame game) {
		mGame = game;
		batch = mGame.batch;
		billingTexture = game.billingTexture;
		propTexture = game.propTexture;
		mAudioUtil = game.getAudioUtil();
		
		// Fixed 800x480 virtual view centred at (400, 240); every screen sets the shared batch to
		// this same projection, so construction order does not change it.
		mCamera = new OrthographicCamera(800, 480);
		mCamera.position.set(800/2, 480/2, 0);
		mCamera.update();
		batch.setProjectionMatrix(mCamera.combined);
		
		mGameStage = new GameStage(this, batch);
				
		gameScreenTextures = new GameScreenTextures();
		
		
	}
	

	

	@Override
	public void render(float delta) {		
		mGameStage.act(delta);
		mGameStage.draw();
	}	


	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		mGameStage.show();
	}

	@Override
	public void hide() {
		// Posts message 6 to the Platform handler each time this screen is left.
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
	
	/**
	 * Used on resume instead of show(): reattaches input to the stage and refreshes its feature
	 * view.
	 */
	public void setResume(){
		Gdx.input.setInputProcessor(mGameStage);
		mGameStage.setFeatureView();
	}
	
	public void loadTexture(AssetManager asset){
		gameScreenTextures.loadTexture(asset);	
		
		long time = System.currentTimeMillis();
		mGameStage.initTexture(this.gameScreenTextures, billingTexture, propTexture);
		System.out.println("GameScreen init texture == "+(System.currentTimeMillis()-time));
		
	}
	
	public GameStage getGameStage(){
		return mGameStage;
	}
	
	public void setLevelScreen(int from){
		mGame.setLevelScreen(from);
	}
	
	public void disposeRes(){
		if (mGameStage!=null) {
			mGameStage.disposeRes();
		}
	}
	
	public CatchCandiesActivity getActivity(){
		return mGame.activity;
	}
	
	/**
	 * Called by CatchCandiesGame.playMusic() when this screen is current; the choice of track is
	 * left to the stage.
	 */
	public void playMusic(){
		mGameStage.playMusic();
	}

		
}
