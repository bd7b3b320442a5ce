/*
 * First screen shown: it draws its own loading stage from textures loaded without the asset
 * manager, and its constructor queues every sound, music track, atlas and background the later
 * screens need. loadFinish() and resumeScreen() forward to CatchCandiesGame so the stage can move
 * on to the main screen or to the screen remembered at pause.
 */
package com.eltara.catchcandies.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.eltara.catchcandies.loadingscreen.LoadStage;
import com.eltara.catchcandies.textures.LoadScreenTexture;

public class LoadScreen implements Screen {
	
	private CatchCandiesGame mGame;
	
	private SpriteBatch batch;
	
	public AssetManager mAssetManager;
	
	private OrthographicCamera mCamera;
	
	private LoadStage loadStage;
	
	private LoadScreenTexture loadTexture;
	

	public LoadScreen(CatchCandiesGame game) {
		mGame = game;
		batch = game.batch;
		
		
		// Taken from the game, so the game must create its AssetManager before this constructor
		// runs.
		mAssetManager = game.mAssetManager;
		
		mCamera = new OrthographicCamera(800, 480);
		mCamera.position.set(800/2, 480/2, 0);
		mCamera.update();
		batch.setProjectionMatrix(mCamera.combined);
		
		loadStage = new LoadStage(this, batch);
		
		loadTexture = new LoadScreenTexture();
		// Loaded directly rather than queued, so the loading stage has its textures before the
		// queue below is processed.
		loadTexture.loadTexture();
		loadStage.initTexture(loadTexture);
		
		// load() only queues files; nothing is read until the manager is updated or finished,
		// which happens outside this class.
		addAudioToAssetManager();
		addTextureToAssetManager();
		
	}
	
	public void addTextureToAssetManager(){
		TextureLoader.TextureParameter pngFormat = new TextureLoader.TextureParameter();
		TextureLoader.TextureParameter jpgFormat = new TextureLoader.TextureParameter();
		
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();
		
		System.out.println("w == "+w+"   h == "+h);
		
		// Example: a 480x320 display takes the first branch and pngFormat becomes RGBA4444, while
		// an 800x480 display takes the second and gets RGBA8888; jpgFormat is RGB565 either way.
		if (w < 600 || h < 400)
		{
			// 小屏幕：png使用RGBA4444，jpg使用RGB565
			pngFormat.format = Pixmap.Format.RGBA4444;
			jpgFormat.format = Pixmap.Format.RGB565;
		}
		else
		{
			// 大屏幕：png使用RGBA8888，jpg使用RGB565
			pngFormat.format = Pixmap.Format.RGBA8888;
			jpgFormat.format = Pixmap.Format.RGB565;
		}
		
		mAssetManager.load("prop.pack", TextureAtlas.class);
		mAssetManager.load("billing.pack", TextureAtlas.class);
		// Only this JPEG is given jpgFormat; the atlases load with default parameters.
		mAssetManager.load("mainscreen_bg.jpg", Texture.class, jpgFormat);
		mAssetManager.load("mainscreen.pack", TextureAtlas.class);
		mAssetManager.load("levelscreen_bg.pack", TextureAtlas.class);
		mAssetManager.load("levelscreen.pack", TextureAtlas.class);
		mAssetManager.load("gamescreen_bgs.pack", TextureAtlas.class);
		mAssetManager.load("gamescreen_main.pack", TextureAtlas.class);
		mAssetManager.load("gamescreen_info.pack", TextureAtlas.class);
		mAssetManager.load("gamestart_bg.pack", TextureAtlas.class);
	}
	
	public void addAudioToAssetManager (){
		mAssetManager.load("bamboo.wav", Sound.class);
		mAssetManager.load("blueberry.wav", Sound.class);
		mAssetManager.load("cactus.wav", Sound.class);
		mAssetManager.load("chestnut.wav", Sound.class);
		mAssetManager.load("chilli.wav", Sound.class);
		mAssetManager.load("corn.wav", Sound.class);
		mAssetManager.load("nut.wav", Sound.class);
		mAssetManager.load("radish.wav", Sound.class);
		mAssetManager.load("strawberry.wav", Sound.class);
		
		mAssetManager.load("btn_click.ogg", Sound.class);
		mAssetManager.load("btn_hit.ogg", Sound.class);
		mAssetManager.load("lead_to_big.wav", Sound.class);
		mAssetManager.load("game_fail.ogg", Sound.class);
		mAssetManager.load("lead_to_fire.wav", Sound.class);
		mAssetManager.load("prop_create.wav", Sound.class);
		mAssetManager.load("blackhole_in.wav", Sound.class);
		mAssetManager.load("blackhole_out.wav", Sound.class);
		mAssetManager.load("lead_launch.wav", Sound.class);
		mAssetManager.load("collision_coin.wav", Sound.class);
		mAssetManager.load("collision_prop.wav", Sound.class);
		mAssetManager.load("collision_wall.wav", Sound.class);
		mAssetManager.load("level_pot.ogg", Sound.class);
		mAssetManager.load("game_win.ogg", Sound.class);
		mAssetManager.load("lead_fire_state.wav", Sound.class);
		mAssetManager.load("star.ogg", Sound.class);
		mAssetManager.load("lead_to_score.ogg", Sound.class);
		mAssetManager.load("fruit.wav", Sound.class);
		
		// Background tracks are queued as Music, which libGDX streams, unlike Sound effects, which
		// are held fully in memory.
		mAssetManager.load("mainscreen_bgm.ogg", Music.class);
		mAssetManager.load("gamescreen_bgm.ogg", Music.class);
	}

	@Override
	public void render(float delta) {
		loadStage.act(delta);
		loadStage.draw();
		
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		// Input goes to the loading stage until another screen replaces it.
		Gdx.input.setInputProcessor(loadStage);
		loadStage.show();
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
	
	public void setMainScreen (){
		mGame.setMainScreen();
	}
	
	/**
	 * Goes to CatchCandiesGame.setResumeScreen(), which returns to the screen remembered at pause.
	 */
	public void resumeScreen (){
		mGame.setResumeScreen();
	}
	
	/**
	 * Switches to the main screen and posts the activity's coin message.
	 */
	public void loadFinish(){
		mGame.loadFinish();
	}
	
	public CatchCandiesGame getGame(){
		return mGame;
	}

	
}
