/*
 * Runs the loading screen. On each frame, act advances either a full-screen load or a resume load,
 * depending on the static state that setFullScreenLoadingState or setResumeLoadingState must set
 * before show. Both paths poll the AssetManager and ease a displayed fraction, visualAlph, toward
 * the real fraction, amountAlph. They then use visualAlph to stretch the progress bar and roll the
 * monster along it. initTexture must run before show, because show calls initParam, which sizes
 * the bar from its texture region. The full-screen path also builds the game screens once assets
 * are loaded, and hands off only after at least TOTAL_LOAD_TIME milliseconds.
 */
package com.eltara.catchcandies.loadingscreen;

import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.doodlemobile.gamecenter.Platform;
import com.eltara.catchcandies.CatchCandiesActivity;
import com.eltara.catchcandies.configs.GamePreferences;
import com.eltara.catchcandies.screens.CatchCandiesGame;
import com.eltara.catchcandies.screens.LoadScreen;
import com.eltara.catchcandies.textures.LoadScreenTexture;
import com.eltara.catchcandies.ui.TextureRegionActor;

public class LoadStage extends Stage {

	/**
	 * Pixels the monster travels while the bar goes from empty to full.
	 */
	private static final int PROCESSBAR_LENGTH = 300;
	private static final float MONSTER_RADIUS = 40;
	private static final int FULLSCREEN_LOADING = 1;
	private static final int RESUME_LOADING = 2;
	private static final int LOAD_ASSET = 1;
	private static final int INIT_SCREEN_TEXTURE = 2;
	private static final int FINISH = 3;
	private static final int TOTAL_ROTATION = 360;
	/**
	 * Minimum full-screen loading time in milliseconds; it also sets how fast the bar eases while
	 * assets load.
	 */
	private static final long TOTAL_LOAD_TIME = 6000;
	private LoadScreen mLoadScreen;
	private AssetManager mAssetManager;
	private long loadStartTime;
	private long curLoadTime;
	/**
	 * Static, so the mode chosen through the static setters before show is shared by every
	 * LoadStage instance.
	 */
	private static int state;
	/**
	 * visualAlph is the bar fraction drawn on screen, amountAlph is the fraction it eases toward,
	 * and lastVisualAlph is the value seen by the previous processMonster call; all stay between 0
	 * and 1.
	 */
	private float visualAlph;
	private float amountAlph;
	private float lastVisualAlph;

	/* loadscreen resource */
	private TextureRegionActor bg;
	private TextureRegionActor progressBarBottom;
	private ProgressBar progressBarTop;
	private TextureRegionActor loadPics;
	private TextureRegionActor monster;

	/*
	 * 1.LOAD_ASSET:load main resource so show light.
	 * 2.INIT_SCREEN_TEXTURE:init screen initTexture operation.
	 * 3.FINISH
	 */
	private int step;

	public LoadStage(LoadScreen screen, SpriteBatch batch) {
		// The StretchViewport maps an 800 by 480 virtual screen onto any window, and all
		// coordinates below use that space.
		super(new StretchViewport(800, 480), batch);
		mLoadScreen = screen;
		mAssetManager = mLoadScreen.mAssetManager;

		// Actors are added back to front, so the bar top draws over its bottom and the monster
		// draws over both.
		bg = new TextureRegionActor();
		addActor(bg);

		progressBarBottom = new TextureRegionActor();
		addActor(progressBarBottom);

		progressBarTop = new ProgressBar();
		addActor(progressBarTop);

		loadPics = new TextureRegionActor();
		addActor(loadPics);

		monster = new TextureRegionActor();
		addActor(monster);
	}

	public void initParam() {
		visualAlph = 0;
		amountAlph = 0;
		lastVisualAlph = 0;
		// Starts the clock that processFullScreenLoading compares with TOTAL_LOAD_TIME.
		loadStartTime = System.currentTimeMillis();

		// The monster returns to its start point; processMonster then moves it right by up to 300
		// pixels, so its center ends near x 550.
		monster.setCenterXY(250, 250);
		monster.setRotation(0);
		progressBarTop.setDrawWidth(0);
	}

	public void initTexture(LoadScreenTexture loadTexture) {
		bg.setTexReg(loadTexture.bgTexReg);
		bg.setPosition(0, 0);

		progressBarBottom.setTexReg(loadTexture.progressBarBottomTexReg);
		progressBarBottom.setCenterXY(400, 230);

		progressBarTop.setTexReg(loadTexture.progressBarTopTexReg);
		progressBarTop.setCenterXY(399, 232.8f);

		loadPics.setTexReg(loadTexture.loadPicsTexReg);
		loadPics.setCenterXY(400, 180);

		monster.setTexReg(loadTexture.monsterTexReg);
		monster.setCenterXY(250, 250);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		switch (state) {
		case FULLSCREEN_LOADING:
			processFullScreenLoading(delta);
			break;
		case RESUME_LOADING:
			processResumeLoading(delta);
			break;
		}
	}

	/* execute step action */
	public void processFullScreenStep() {
		switch (step) {
		case LOAD_ASSET:
			// Asset progress fills only 85 percent of the bar, leaving the last 15 percent for the
			// initScreenTexture phase.
			amountAlph = mAssetManager.getProgress() * 0.85f;
			// update loads a bit more on each call and returns true once every queued asset is
			// loaded; the step change below means this branch runs only once per load.
			if (mAssetManager.update()) {
				initScreenTexture();
				amountAlph = 1;
				step = INIT_SCREEN_TEXTURE;
			}
			break;
		case INIT_SCREEN_TEXTURE:
			// processFullScreenSmooth clamps visualAlph to exactly amountAlph, so this exact float
			// comparison does succeed.
			if (amountAlph == 1 && visualAlph == amountAlph) {
				step = FINISH;
			}
			break;
		}
	}

	public void processFullScreenLoading(float delta) {
		processFullScreenStep();
		processFullScreenSmooth(delta);
		processMonster();
		processProcessBar();
		curLoadTime = System.currentTimeMillis() - loadStartTime;
		// Even if assets finish early, the screen stays until 6000 ms have passed since initParam.
		if(step == FINISH && curLoadTime >= TOTAL_LOAD_TIME){
			mLoadScreen.loadFinish();
		}
	}

	/* smooth progress bar */
	public void processFullScreenSmooth(float delta) {
		switch (step) {
		case LOAD_ASSET:
			if (visualAlph < amountAlph) {
				// Raises the bar by delta/6 per frame, so a full bar would take six seconds; at
				// delta 0.016 that is about 0.0027 per frame.
				visualAlph += 1000f * delta / TOTAL_LOAD_TIME;
				if (visualAlph > amountAlph) {
					visualAlph = amountAlph;
				}
			}
			break;
		case INIT_SCREEN_TEXTURE:
			if (visualAlph < amountAlph) {
				// Fixed step of 1/180 per frame, so going from 0.85 to 1 takes 27 frames
				// regardless of frame time.
				visualAlph += 0.005555556f;
				if (visualAlph > amountAlph) {
					visualAlph = amountAlph;
				}
			}
			break;
		}
	}

	/* resume load */
	public void processResumeLoading(float delta) {
		processResumeSmooth(delta);
		processMonster();
		processProcessBar();
		// Hands off only after loading is complete and the bar has caught up.
		if (mAssetManager.update() && visualAlph == amountAlph) {
			mLoadScreen.resumeScreen();
		}
	}

	/* smooth progress bar */
	public void processResumeSmooth(float delta) {
		// Unlike the full-screen path, resume maps raw progress onto the whole bar with no
		// reserved share.
		amountAlph = mAssetManager.getProgress();
		if (visualAlph < amountAlph) {
			// Adds 1/150 per frame, so an empty-to-full bar needs 150 frames.
			visualAlph += 0.0066666664f;
			if (visualAlph > amountAlph) {
				visualAlph = amountAlph;
			}
		}
	}

	/* execute step action and show SDK advertisment */
	public void show() {
		switch (state) {
		case FULLSCREEN_LOADING:
			step = LOAD_ASSET;
			initParam();
			if (!GamePreferences.isAdFree) {
				// Posts an empty message with what 0 to the Platform handler, delivered after 1000
				// ms; this is skipped when GamePreferences.isAdFree is set.
				Platform.getHandler(getActivity()).sendEmptyMessageDelayed(0,
						1000);
			}
			break;
		case RESUME_LOADING:
			// step is left unchanged, since the resume path never reads it.
			initParam();
			break;
		}
	}

	public static void setFullScreenLoadingState() {
		state = FULLSCREEN_LOADING;
	}

	public static void setResumeLoadingState() {
		state = RESUME_LOADING;
	}

	/* process monster action */
	public void processMonster() {
		// Moves and spins the monster by how much the bar grew since the last call. For example,
		// visualAlph going from 0.2 to 0.3 gives len 30 px to the right and an angle of 36, so a
		// full bar means 300 px and one clockwise turn.
		if (lastVisualAlph != visualAlph) {
			float deltaAlph = visualAlph - lastVisualAlph;
			lastVisualAlph = visualAlph;
			float len = deltaAlph * PROCESSBAR_LENGTH;
			float angle = TOTAL_ROTATION * len / PROCESSBAR_LENGTH;
			monster.rotateBy(-angle);
			monster.moveBy(len, 0);
		}
	}

	public void processProcessBar() {
		// ProgressBar.setDrawWidth multiplies this fraction by the region width.
		progressBarTop.setDrawWidth(visualAlph);
	}

	public void initScreenTexture() {
		long start = System.currentTimeMillis();
		// When no game is available, screen init is skipped and step still advances.
		CatchCandiesGame game = mLoadScreen.getGame();
		if (game != null) {
			game.initScreen();
			System.out.println("init screen time == "
					+ (System.currentTimeMillis() - start));
		}
	}

	public CatchCandiesActivity getActivity() {
		return mLoadScreen.getGame().activity;
	}
}
