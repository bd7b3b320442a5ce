/*
 * Collects the images the game screen draws. It takes three texture atlases from an AssetManager,
 * copies named regions into public fields, fills four digit-glyph tables, and has the flash
 * library build animations from Android drawable resources. loadTexture is the only method that
 * sets the three atlas fields. It runs the other loaders in the order they need: background and
 * main atlases first, then the info atlas just before the info loader, then the flash resources.
 * Last, it passes the filled object to its FlashCache. Other code then reads the public fields
 * directly.
 */
package com.eltara.catchcandies.textures;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dalralio.frame.flash.Animation;
import com.dalralio.frame.flash.Fanimation;
import com.dalralio.frame.flash.Layer;
import com.eltara.catchcandies.CatchCandiesActivity;
import com.eltara.catchcandies.R;
import com.eltara.catchcandies.actors.suger.FlashCache;
import com.eltara.catchcandies.popimage.NumberTextures;

/**
 * All fields are public and stay null until loadTexture runs. Nothing here guards against reading
 * them earlier or against calling a single loader on its own before the atlas it reads is set. The
 * regions point into atlas textures that the AssetManager owns, so those packs must stay loaded
 * for as long as any field is drawn.
 */
public class GameScreenTextures {

	// ========================== total main texture
	// ==============================
	public TextureAtlas mainAtlas;// main picture all in one texture;
	/**
	 * The three background fields hold the AtlasRegion objects that findRegion returns, not
	 * copies. Every other region field is wrapped in a new TextureRegion, so changing the bounds
	 * or flip of one of those does not touch the atlas's shared region, but changing a background
	 * field does.
	 */
	public TextureAtlas bgAtlas;// this file has three bg;
	/**
	 * Assigned only partway through loadTexture, after the main-atlas loaders have run.
	 * loadGameInfoTexture reads it, so that call must come after this assignment.
	 */
	public TextureAtlas infoAtlas;// has all the textures use to show game info;

	// ======================== main bgs texturs ==============================
	public TextureRegion bgOneTexReg;
	/**
	 * Filled from "gamescreen_bg2" in loadTexture; like the other two background fields it is read
	 * straight from bgAtlas without a copy.
	 */
	public TextureRegion bgTwoTexReg;
	public TextureRegion bgThreeTexReg;

	// ========================main textures in gamescreen ======================
	public TextureRegion leftUIBgTexReg;
	/**
	 * Built from the same "tracksparta" region that teachDotsTexReg uses. The two fields are
	 * separate TextureRegion objects over the same pixels, so changing one leaves the other as it
	 * was.
	 */
	public TextureRegion trackspartaTex;
	/**
	 * Shares the "black" atlas region with teachBlackTexReg; each holds its own TextureRegion
	 * copy.
	 */
	public TextureRegion blackTexReg;
	public TextureRegion channelTexReg;
	public TextureRegion lineTexReg;
	public TextureRegion nutTexReg;
	/**
	 * Declared with the main-screen textures but loaded from infoAtlas in loadGameInfoTexture. It
	 * stays null until after the info atlas is assigned.
	 */
	public TextureRegion objectsTexReg;

	// ======================== bombs textures ==============================
	public TextureRegion fireBtnTexReg;
	/**
	 * Each plain monster has a fire twin: monsterOne comes from "monster1" and fireMonsterOne from
	 * "fire_monster1", and the same holds for the Two pair. All four are set in loadGameScreenUI,
	 * not in a monster-specific loader.
	 */
	public TextureRegion fireMonsterOne;
	public TextureRegion fireMonsterTwo;
	public TextureRegion monsterOne;
	public TextureRegion monsterTwo;

	// ======================== bambo textures ==============================
	public TextureRegion bambooBendTexReg;
	public TextureRegion bambooStraightTexReg;

	// ======================== berry textures ==============================
	public TextureRegion blueBerryTexReg;
	public TextureRegion strawBerryTexReg;
	public TextureRegion berriesTexReg;

	// ======================== cactus textures ==============================
	public TextureRegion cactusSleepTexReg;
	public TextureRegion cactusFiredTexReg;

	// ======================== chestnut textures ==============================
	public TextureRegion chestNutTexReg1;
	public TextureRegion chestNutTexReg2;
	public TextureRegion chestNutTexReg3;

	// ======================== chilli textures ==============================
	public TextureRegion chilliLeftTexRegOne;
	/**
	 * Left, middle and right chilli fields are loaded from differently numbered atlas entries. The
	 * exact mapping is given where they are assigned in loadSugerFruitTexReg.
	 */
	public TextureRegion chilliLeftTexRegTwo;
	public TextureRegion chilliRightTexRegOne;
	public TextureRegion chilliRightTexRegTwo;
	public TextureRegion chilliMiddleTexRegOne;
	public TextureRegion chilliMiddleTexRegTwo;

	// ======================== corn textures ==============================
	public TextureRegion cornBlueTexRegOne;
	/**
	 * Corn fields are paired by colour and frame. The atlas names they come from are listed at
	 * their assignment in loadSugerFruitTexReg.
	 */
	public TextureRegion cornBlueTexRegTwo;
	public TextureRegion cornRedTexRegOne;
	public TextureRegion cornRedTexRegTwo;

	// ============================= else ======================================
	public TextureRegion radishBendTexReg;
	public TextureRegion radishBottomTexReg;
	public TextureRegion radishMiddleTexReg;
	public TextureRegion radishTopTexReg;
	public TextureRegion appleTexReg;
	public TextureRegion orangeTexReg;
	public TextureRegion lemonTexReg;
	public TextureRegion peachTexReg;
	public TextureRegion removeStrawberryTexReg;
	public TextureRegion removeCornTexReg;
	public TextureRegion removeChestnutTexReg;
	public TextureRegion removeChilliTexReg;
	public TextureRegion rightBarTexReg;
	public TextureRegion removeRadishTexReg;

	// ======================number popup texturereg ================
	public TextureRegion addLeadTexReg;// add a new lead;
	public TextureRegion mulColBlueBerryTexReg;// blue berries multiply collision;
	public TextureRegion leadLastSomeTimeTexReg;// leads last some times;can be use when catch the balls (popup flash);
	/**
	 * Loaded from "to_produce_lightup_prop", the same atlas entry as toProduceLightUpTexReg.
	 */
	public TextureRegion leadDirectInCandyTexReg;// let the leads into the candies;
	public TextureRegion playOnAddLeadTexReg;// add leas when reborn;(give you one lead);
	public TextureRegion toProduceBigPropTexReg;// to produce bigger candy;
	/**
	 * Loaded from "to_produce_double_prop", the same atlas entry that addLeadTexReg uses. The two
	 * fields draw the same image through separate region objects.
	 */
	public TextureRegion toProduceDoubleTexReg;// to produce two times more lead;
	public TextureRegion toProduceFireTexReg;// to produce fire (walking);
	public TextureRegion toProduceLightUpTexReg;// to produce lightup channel;
	public TextureRegion toProduceMulScoreChestNutTexReg;// finish to collision chestnut multiply score;
	public TextureRegion toProduceMulScoreChilliTexReg;// finish to collision chilli multiply score;
	public TextureRegion toProduceMulScoreCornTexReg;// finish to collision corn multiply score;
	public TextureRegion toProduceMulScoreRadishTexReg;// finish to collision radish multiply score;
	public TextureRegion toProduceMulScoreStrawberryTexReg;// finish to collision strawberry multiply score;
	public TextureRegion topWallScoreTexReg;// gives you top wall money;
	public TextureRegion winLeadToScoreTeReg;// gives you lead to money;
	public TextureRegion xMultipleTexReg;// multiply a number;

	// ========================== flashcache==============================
	public FlashCache flashCache = new FlashCache();

	// ======================= left top corner texture ==================
	public TextureRegion scoreTexReg;

	// ========================== score bar texture ====================
	public TextureRegion scoreBarBlackTexReg;// left one black small;
	public TextureRegion scoreBarShineTexReg;

	// ====================== set btn texture ========================
	public TextureRegion setBtnTexReg;
	public TextureRegion musicBtnOpenTexReg;
	public TextureRegion musicBtnCloseTexReg;
	public TextureRegion soundBtnOpenTexReg;
	public TextureRegion soundBtnCloseTexReg;
	public TextureRegion topBarTexReg;
	public TextureRegion exitBtnTexReg;

	// ======================== pop large set image texture===========
	public TextureRegion setPopTexReg;

	// ====================== star textures ========================
	public TextureRegion starBlackTexReg;
	public TextureRegion starShineTexReg;

	// ======================= target textures===========================
	public TextureRegion targetDesTexReg;
	public TextureRegion targetFruitTexReg;
	public TextureRegion targetLightUpCandyTexReg;
	/**
	 * The five lead-in targets map to numbered atlas entries in this order: Giraffe to eat1, Cat
	 * to eat2, Deer to eat3, Bear to eat4, Rabbit to eat5. Bear and Deer are declared here in the
	 * opposite order to their numbers.
	 */
	public TextureRegion targetLeadInGiraffe;
	public TextureRegion targetLeadInCat;
	public TextureRegion targetLeadInBear;
	public TextureRegion targetLeadInDeer;
	public TextureRegion targetLeadInRabbit;
	public TextureRegion targetSoreTexReg;
	public TextureRegion targetChestNutTeReg;
	public TextureRegion targetCornTexReg;
	public TextureRegion targetChilliTexReg;
	public TextureRegion targetRadishTexReg;
	public TextureRegion targetStrawberryTexReg;

	// ========================== info textures ==================================
	public TextureRegion showTargetFrameTexReg;

	/**
	 * These button fields, like most fields from here down to the exit frame, come from infoAtlas.
	 * They are null until loadGameInfoTexture has run.
	 */
	public TextureRegion nextBtnTexReg;
	public TextureRegion mainBtnTexReg;
	public TextureRegion playOnBtnTexReg;
	public TextureRegion coinBtnTexReg;
	public TextureRegion restartBtnTexReg;

	// =========================== star =======================

	public TextureRegion victoryStarTexReg;

	/**
	 * Loaded from "game_end_level_num". gameEndLevelTexReg comes from a separate "game_end_level"
	 * entry.
	 */
	public TextureRegion gameEndLevelNumTexReg;

	// =========================== fail win victory =======================
	public TextureRegion levelFailTexReg;
	public TextureRegion levelCompletedTexReg;

	public TextureRegion victoryBgTexReg;
	public TextureRegion gameEndLevelTexReg;
	public TextureRegion victoryStarBlackTexReg;
	public TextureRegion victoryRopeTexReg;
	public TextureRegion failedStarBlackTexReg;
	public TextureRegion coinBgTexReg;
	public TextureRegion getMoreMonsterTexReg;
	public TextureRegion coinRopeTexReg;
	public TextureRegion gameEndScoreTexReg;
	public TextureRegion targetFailTexReg;
	public TextureRegion targetFinishTexReg;

	// ======================== exit frame ========================================
	public TextureRegion quitTexReg;
	public TextureRegion exitPlayOnTexReg;
	public TextureRegion exitTitleTexReg;
	public TextureRegion quitGameFrameTexReg;
	public TextureRegion quitGameWoodBgTexReg;

	// ====================== teach textures ==================
	public TextureRegion teachHandTexReg;
	public TextureRegion teachBlackTexReg;
	public TextureRegion teachDotsTexReg;
	public TextureRegion teachCannonTexReg;
	public TextureRegion teachStepOneTextTexReg;
	public TextureRegion teachNextStepTexReg;
	/**
	 * Uses the same "button_fire" entry as fireBtnTexReg, so the tutorial fire button matches the
	 * in-game one.
	 */
	public TextureRegion teachFireBtnTexReg;
	public TextureRegion teachClickBtnTextTexReg;
	public TextureRegion teachClickScreenTextTexReg;
	public TextureRegion teachChannelTexReg;
	public TextureRegion teachFlingTexReg;

	// ======================== number textures===============================
	/** yellow digits with plus sign */
	public NumberTextures yellowScoreNumberTexs;
	/** black digits with x and s */
	public NumberTextures xNumberTexs;
	/** white and yellow digits with slash and x */
	public NumberTextures whiteYellowNumberTexs;
	/** brown digits with x */
	public NumberTextures brownNumberTextures;

	/**
	 * Entry point for filling this object. The three packs "gamescreen_bgs.pack",
	 * "gamescreen_main.pack" and "gamescreen_info.pack" must already be finished loading in the
	 * given AssetManager. The sub-loaders must keep their order: any loader that reads mainAtlas
	 * must follow its assignment, loadGameInfoTexture must follow the infoAtlas assignment, and
	 * initFlash runs last so it sees every field and every flash resource in place.
	 */
	public void loadTexture(AssetManager asset) {
		// Wall-clock start time in milliseconds. The difference is printed to standard output at
		// the end, and it covers the flash loading as well as the atlas lookups.
		long startTime = System.currentTimeMillis();
		// AssetManager.get does not load anything. It only returns an asset already loaded under
		// that exact file name and fails if the pack is missing, so loading must be queued and
		// finished beforehand.
		bgAtlas = asset.get("gamescreen_bgs.pack", TextureAtlas.class);
		bgOneTexReg = bgAtlas.findRegion("gamescreen_bg1");
		bgTwoTexReg = bgAtlas.findRegion("gamescreen_bg2");
		bgThreeTexReg = bgAtlas.findRegion("gamescreen_bg3");

		// Must be assigned before the next four calls, because each of them reads mainAtlas for
		// all of its regions.
		mainAtlas = asset.get("gamescreen_main.pack", TextureAtlas.class);
		// =========================== begin =====================================
		loadPopImage();
		loadSugerFruitTexReg();
		loadNumberTexture();
		loadGameScreenUI();
		// =============================info ===============================
		infoAtlas = asset.get("gamescreen_info.pack", TextureAtlas.class);
		loadGameInfoTexture();
		loadTeachTextureRegion();
		// Flash resources are built before initFlash so that anything FlashCache asks the
		// Animation library for has already been created. initFlash receives this object after
		// every region field has been filled.
		loadFlashFiles();
		flashCache.initFlash(this);
		// ============================ info end =============================
		// =========================== end ========================================
		System.out.println("GameScreenTexture load all time == "
				+ (System.currentTimeMillis() - startTime));
	}

	/**
	 * Fills the popup image fields from mainAtlas, each as its own TextureRegion copy. Two pairs
	 * share an atlas entry: addLeadTexReg with toProduceDoubleTexReg, and leadDirectInCandyTexReg
	 * with toProduceLightUpTexReg.
	 */
	public void loadPopImage() {
		// ============================ popup image start =====================
		addLeadTexReg = new TextureRegion(
				mainAtlas.findRegion("to_produce_double_prop"));
		leadDirectInCandyTexReg = new TextureRegion(
				mainAtlas.findRegion("to_produce_lightup_prop"));
		// "lead_last_times" feeds leadLastSomeTimeTexReg, which is a different entry from the two
		// shared prop images above.
		leadLastSomeTimeTexReg = new TextureRegion(
				mainAtlas.findRegion("lead_last_times"));
		mulColBlueBerryTexReg = new TextureRegion(
				mainAtlas.findRegion("collision_blueberry"));
		// The play-on popup uses the "add_monster" entry, not the "to_produce_double_prop" entry
		// behind addLeadTexReg.
		playOnAddLeadTexReg = new TextureRegion(
				mainAtlas.findRegion("add_monster"));
		toProduceBigPropTexReg = new TextureRegion(
				mainAtlas.findRegion("to_produce_big_prop"));
		toProduceDoubleTexReg = new TextureRegion(
				mainAtlas.findRegion("to_produce_double_prop"));
		toProduceFireTexReg = new TextureRegion(
				mainAtlas.findRegion("to_produce_fire_prop"));
		toProduceLightUpTexReg = new TextureRegion(
				mainAtlas.findRegion("to_produce_lightup_prop"));
		toProduceMulScoreChestNutTexReg = new TextureRegion(
				mainAtlas.findRegion("chestnut_finish"));
		toProduceMulScoreChilliTexReg = new TextureRegion(
				mainAtlas.findRegion("chilli_finish"));
		toProduceMulScoreCornTexReg = new TextureRegion(
				mainAtlas.findRegion("corn_finish"));
		toProduceMulScoreRadishTexReg = new TextureRegion(
				mainAtlas.findRegion("radish_finish"));
		toProduceMulScoreStrawberryTexReg = new TextureRegion(
				mainAtlas.findRegion("strawberry_finish"));
		// Field and atlas names differ here: topWallScoreTexReg reads "top_wall", and on the next
		// line winLeadToScoreTeReg reads "lead_to_score".
		topWallScoreTexReg = new TextureRegion(mainAtlas.findRegion("top_wall"));
		winLeadToScoreTeReg = new TextureRegion(
				mainAtlas.findRegion("lead_to_score"));
		// Last popup region; "x_multiple_score" feeds xMultipleTexReg.
		xMultipleTexReg = new TextureRegion(mainAtlas.findRegion("x_multiple_score"));
	}

	/**
	 * Loads the still images of the game pieces and fruit from mainAtlas. Many atlas names repeat
	 * a part, for example "chestnut1_chestnut1" or "strawberry_strawberry". Lookup compares the
	 * full string, so each key must be written exactly as the pack has it.
	 */
	public void loadSugerFruitTexReg() {
		bambooBendTexReg = new TextureRegion(mainAtlas.findRegion("bamboo_bend"));
		bambooStraightTexReg = new TextureRegion(
				mainAtlas.findRegion("bamboo_straight"));
		blueBerryTexReg = new TextureRegion(mainAtlas.findRegion("blueberry"));
		cactusSleepTexReg = new TextureRegion(mainAtlas.findRegion("cactus_sleep"));
		cactusFiredTexReg = new TextureRegion(mainAtlas.findRegion("cactus_fired"));
		// The three chestnut fields come from "chestnut1_…", "chestnut2_…" and "chestnut3_…", in
		// the same order as their suffixes 1, 2 and 3.
		chestNutTexReg1 = new TextureRegion(
				mainAtlas.findRegion("chestnut1_chestnut1"));
		chestNutTexReg2 = new TextureRegion(
				mainAtlas.findRegion("chestnut2_chestnut2"));
		chestNutTexReg3 = new TextureRegion(
				mainAtlas.findRegion("chestnut3_chestnut3"));
		// Chilli sides do not follow the atlas numbers. Left reads chilli3, middle reads chilli1,
		// and right reads chilli2. In each pair, One is the "_a" entry and Two the "_b" entry.
		chilliLeftTexRegOne = new TextureRegion(
				mainAtlas.findRegion("chilli3_a_chilli3"));
		chilliLeftTexRegTwo = new TextureRegion(
				mainAtlas.findRegion("chilli3_b_chilli3_a"));
		chilliMiddleTexRegOne = new TextureRegion(
				mainAtlas.findRegion("chilli1_a_chilli1"));
		chilliMiddleTexRegTwo = new TextureRegion(
				mainAtlas.findRegion("chilli1_b_chilli1_a"));
		chilliRightTexRegOne = new TextureRegion(
				mainAtlas.findRegion("chilli2_a_chilli2"));
		chilliRightTexRegTwo = new TextureRegion(
				mainAtlas.findRegion("chilli2_b_chilli2_a"));
		// Blue corn reads corn1 and red corn reads corn2. One is the entry ending "_a" and Two the
		// entry ending "_b", so cornBlueTexRegTwo comes from "corn1_a_corn1_b".
		cornBlueTexRegOne = new TextureRegion(mainAtlas.findRegion("corn1_a_corn1_a"));
		cornBlueTexRegTwo = new TextureRegion(mainAtlas.findRegion("corn1_a_corn1_b"));
		cornRedTexRegOne = new TextureRegion(mainAtlas.findRegion("corn2_a_corn2_a"));
		cornRedTexRegTwo = new TextureRegion(mainAtlas.findRegion("corn2_a_corn2_b"));
		// nutTexReg is declared with the main game-screen textures but is filled in this loader.
		nutTexReg = new TextureRegion(mainAtlas.findRegion("nut"));
		// The radish parts carry numbers in their atlas names: bend is radish1, middle radish2,
		// top radish3 and bottom radish4.
		radishBendTexReg = new TextureRegion(
				mainAtlas.findRegion("radish_bend_radish1"));
		radishBottomTexReg = new TextureRegion(
				mainAtlas.findRegion("radish_bottom_radish4"));
		radishMiddleTexReg = new TextureRegion(
				mainAtlas.findRegion("radish_middle_radish2"));
		radishTopTexReg = new TextureRegion(
				mainAtlas.findRegion("radish_top_radish3"));
		strawBerryTexReg = new TextureRegion(
				mainAtlas.findRegion("strawberry_strawberry"));
		// The five fruit fields all read "fruit_"-prefixed entries. berriesTexReg is loaded here
		// alongside them, apart from blueBerryTexReg and strawBerryTexReg.
		appleTexReg = new TextureRegion(mainAtlas.findRegion("fruit_apple"));
		berriesTexReg = new TextureRegion(mainAtlas.findRegion("fruit_berries"));
		lemonTexReg = new TextureRegion(mainAtlas.findRegion("fruit_lemon"));
		orangeTexReg = new TextureRegion(mainAtlas.findRegion("fruit_orange"));
		peachTexReg = new TextureRegion(mainAtlas.findRegion("fruit_peach"));
	}

	/**
	 * Reads only infoAtlas. Calling it before loadTexture has assigned that field fails on the
	 * first line. It covers the end-of-level screens, the quit dialog, the target frame and
	 * objectsTexReg.
	 */
	public void loadGameInfoTexture() {
		// ======================== info load start ==========================
		victoryBgTexReg = new TextureRegion(infoAtlas.findRegion("victory_bg"));
		getMoreMonsterTexReg = new TextureRegion(infoAtlas.findRegion("get_more_monster"));
		coinBgTexReg = new TextureRegion(
				infoAtlas.findRegion("coin_bg"));
		levelFailTexReg = new TextureRegion(
				infoAtlas.findRegion("level_fail"));
		levelCompletedTexReg = new TextureRegion(
				infoAtlas.findRegion("level_completed"));
		gameEndScoreTexReg = new TextureRegion(
				infoAtlas.findRegion("game_end_score"));
		victoryRopeTexReg = new TextureRegion(
				infoAtlas.findRegion("victory_rope"));
		coinRopeTexReg = new TextureRegion(
				infoAtlas.findRegion("coin_rope"));
		victoryStarBlackTexReg = new TextureRegion(
				infoAtlas.findRegion("victory_star_black"));
		failedStarBlackTexReg = new TextureRegion(
				infoAtlas.findRegion("failed_star_black"));
		// The four end-screen buttons read names with a "button_" prefix that their field names
		// lack, for example "button_nextlevel" for nextBtnTexReg.
		restartBtnTexReg = new TextureRegion(
				infoAtlas.findRegion("button_restart"));
		mainBtnTexReg = new TextureRegion(
				infoAtlas.findRegion("button_main"));
		nextBtnTexReg = new TextureRegion(
				infoAtlas.findRegion("button_nextlevel"));
		coinBtnTexReg = new TextureRegion(
				infoAtlas.findRegion("button_coin"));
		victoryStarTexReg = new TextureRegion(
				infoAtlas.findRegion("victory_star"));
		targetDesTexReg = new TextureRegion(
				infoAtlas.findRegion("target_des"));
		playOnBtnTexReg = new TextureRegion(
				infoAtlas.findRegion("button_play_on"));
		gameEndLevelNumTexReg = new TextureRegion(
				infoAtlas.findRegion("game_end_level_num"));
		targetFailTexReg = new TextureRegion(
				infoAtlas.findRegion("target_fail"));
		targetFinishTexReg = new TextureRegion(
				infoAtlas.findRegion("target_finish"));
		gameEndLevelTexReg = new TextureRegion(
				infoAtlas.findRegion("game_end_level"));
		quitGameWoodBgTexReg = new TextureRegion(
				infoAtlas.findRegion("quit_game_wood_bg"));
		quitGameFrameTexReg = new TextureRegion(
				infoAtlas.findRegion("quit_game_frame"));
		exitTitleTexReg = new TextureRegion(
				infoAtlas.findRegion("exit_title"));
		// exitPlayOnTexReg reads "button_exit_play_on". playOnBtnTexReg above reads the separate
		// "button_play_on", so the quit dialog and the end screen each have their own play-on
		// image.
		exitPlayOnTexReg = new TextureRegion(
				infoAtlas.findRegion("button_exit_play_on"));
		quitTexReg = new TextureRegion(
				infoAtlas.findRegion("button_quit"));
		showTargetFrameTexReg = new TextureRegion(
				infoAtlas.findRegion("game_showtarget_frame"));
		// objectsTexReg is grouped with the main-screen fields but comes from the info pack, and
		// it is the last region this loader sets.
		objectsTexReg = new TextureRegion(
				infoAtlas.findRegion("objects"));
		// ======================== info load end==========================
	}

	/**
	 * Fills the main-screen frame, its buttons, the score bar and stars, the target icons, the
	 * monsters, the remove icons, and the line and channel images, all from mainAtlas.
	 */
	public void loadGameScreenUI() {
		leftUIBgTexReg = new TextureRegion(
				mainAtlas.findRegion("gamescreen_leftui_bg"));
		trackspartaTex = new TextureRegion(
				mainAtlas.findRegion("tracksparta"));
		scoreTexReg = new TextureRegion(mainAtlas.findRegion("score"));
		topBarTexReg = new TextureRegion(
				mainAtlas.findRegion("gamescreen_top_bar"));
		rightBarTexReg = new TextureRegion(
				mainAtlas.findRegion("gamescreen_right_bar"));
		fireBtnTexReg = new TextureRegion(mainAtlas.findRegion("button_fire"));
		exitBtnTexReg = new TextureRegion(mainAtlas.findRegion("button_leavegame"));
		// Lookup keys are compared character by character with the region names in the pack.
		// "button_muisc_open" and "button_muisc_close" must stay spelled as the pack has them, or
		// the lookup finds nothing.
		musicBtnOpenTexReg = new TextureRegion(
				mainAtlas.findRegion("button_muisc_open"));
		musicBtnCloseTexReg = new TextureRegion(
				mainAtlas.findRegion("button_muisc_close"));
		setBtnTexReg = new TextureRegion(mainAtlas.findRegion("button_setting"));
		soundBtnCloseTexReg = new TextureRegion(
				mainAtlas.findRegion("button_sound_close"));
		soundBtnOpenTexReg = new TextureRegion(
				mainAtlas.findRegion("button_sound_open"));
		scoreBarBlackTexReg = new TextureRegion(
				mainAtlas.findRegion("score_bar_black"));
		scoreBarShineTexReg = new TextureRegion(
				mainAtlas.findRegion("score_bar_shine"));
		setPopTexReg = new TextureRegion(
				mainAtlas.findRegion("setting_bg"));
		// Star and score-bar images come in black and shine pairs, one entry each.
		starShineTexReg = new TextureRegion(
				mainAtlas.findRegion("star_shine"));
		starBlackTexReg = new TextureRegion(
				mainAtlas.findRegion("star_black"));
		targetFruitTexReg = new TextureRegion(
				mainAtlas.findRegion("target_fruit"));
		targetLightUpCandyTexReg = new TextureRegion(
				mainAtlas.findRegion("target_all_eat"));
		// The atlas number decides which animal each lead-in target uses: eat1 to Giraffe, eat2 to
		// Cat, eat3 to Deer, eat4 to Bear, eat5 to Rabbit.
		targetLeadInGiraffe = new TextureRegion(
				mainAtlas.findRegion("target_monster_eat1"));
		targetLeadInCat = new TextureRegion(
				mainAtlas.findRegion("target_monster_eat2"));
		targetLeadInDeer = new TextureRegion(
				mainAtlas.findRegion("target_monster_eat3"));
		targetLeadInBear = new TextureRegion(
				mainAtlas.findRegion("target_monster_eat4"));
		targetLeadInRabbit = new TextureRegion(
				mainAtlas.findRegion("target_monster_eat5"));
		// targetSoreTexReg reads "target_score". The five fields after it read "target_shoot"
		// entries for chestnut, chilli, corn, radish and strawberry.
		targetSoreTexReg = new TextureRegion(
				mainAtlas.findRegion("target_score"));
		targetChestNutTeReg = new TextureRegion(
				mainAtlas.findRegion("target_shootchestnut"));
		targetChilliTexReg = new TextureRegion(
				mainAtlas.findRegion("target_shootchilli"));
		targetCornTexReg = new TextureRegion(
				mainAtlas.findRegion("target_shootcorn"));
		targetRadishTexReg = new TextureRegion(
				mainAtlas.findRegion("target_shootradish"));
		targetStrawberryTexReg = new TextureRegion(
				mainAtlas.findRegion("target_shootstrawberry"));
		// Also read from the same "black" entry by loadTeachTextureRegion, which builds a second,
		// independent TextureRegion over it.
		blackTexReg = new TextureRegion(mainAtlas.findRegion("black"));
		monsterOne = new TextureRegion(mainAtlas.findRegion("monster1"));
		fireMonsterOne = new TextureRegion(mainAtlas.findRegion("fire_monster1"));
		monsterTwo = new TextureRegion(mainAtlas.findRegion("monster2"));
		fireMonsterTwo = new TextureRegion(mainAtlas.findRegion("fire_monster2"));
		// The five remove icons follow the pattern "remove_" plus the piece name, matching the
		// five multiply-score popups in loadPopImage.
		removeRadishTexReg = new TextureRegion(
				mainAtlas.findRegion("remove_radish"));
		removeChestnutTexReg = new TextureRegion(
				mainAtlas.findRegion("remove_chestnut"));
		removeStrawberryTexReg = new TextureRegion(
				mainAtlas.findRegion("remove_strawberry"));
		removeCornTexReg = new TextureRegion(
				mainAtlas.findRegion("remove_corn"));
		removeChilliTexReg = new TextureRegion(
				mainAtlas.findRegion("remove_chilli"));
		lineTexReg = new TextureRegion(mainAtlas.findRegion("line"));
		// channelTexReg is taken from the atlas entry "channel_cannon3", not from an entry named
		// "channel".
		channelTexReg = new TextureRegion(mainAtlas.findRegion("channel_cannon3"));
	}

	/**
	 * Builds four NumberTextures glyph sets, keyed by one-character strings. Each set contains
	 * only the keys put in here. For example, yellow has "0" to "9" and "+" but no "x", while
	 * black has "x" and "s" but no "+". A caller asking a set for a character it was not given
	 * gets no glyph from this loader.
	 */
	public void loadNumberTexture() {
		// =================================load number =====================================================
		// ======yellowScoreNumberTexs=====
		yellowScoreNumberTexs = new NumberTextures();
		yellowScoreNumberTexs.putKeyValue("0",
				new TextureRegion(mainAtlas.findRegion("yellow0")));
		yellowScoreNumberTexs.putKeyValue("1",
				new TextureRegion(mainAtlas.findRegion("yellow1")));
		yellowScoreNumberTexs.putKeyValue("2",
				new TextureRegion(mainAtlas.findRegion("yellow2")));
		yellowScoreNumberTexs.putKeyValue("3",
				new TextureRegion(mainAtlas.findRegion("yellow3")));
		yellowScoreNumberTexs.putKeyValue("4",
				new TextureRegion(mainAtlas.findRegion("yellow4")));
		yellowScoreNumberTexs.putKeyValue("5",
				new TextureRegion(mainAtlas.findRegion("yellow5")));
		yellowScoreNumberTexs.putKeyValue("6",
				new TextureRegion(mainAtlas.findRegion("yellow6")));
		yellowScoreNumberTexs.putKeyValue("7",
				new TextureRegion(mainAtlas.findRegion("yellow7")));
		yellowScoreNumberTexs.putKeyValue("8",
				new TextureRegion(mainAtlas.findRegion("yellow8")));
		yellowScoreNumberTexs.putKeyValue("9",
				new TextureRegion(mainAtlas.findRegion("yellow9")));
		yellowScoreNumberTexs.putKeyValue("+",
				new TextureRegion(mainAtlas.findRegion("yellowadd")));
		// ===== xNumberTexs=====
		xNumberTexs = new NumberTextures();
		xNumberTexs.putKeyValue("0",
				new TextureRegion(mainAtlas.findRegion("black0")));
		xNumberTexs.putKeyValue("1",
				new TextureRegion(mainAtlas.findRegion("black1")));
		xNumberTexs.putKeyValue("2",
				new TextureRegion(mainAtlas.findRegion("black2")));
		xNumberTexs.putKeyValue("3",
				new TextureRegion(mainAtlas.findRegion("black3")));
		xNumberTexs.putKeyValue("4",
				new TextureRegion(mainAtlas.findRegion("black4")));
		xNumberTexs.putKeyValue("5",
				new TextureRegion(mainAtlas.findRegion("black5")));
		xNumberTexs.putKeyValue("6",
				new TextureRegion(mainAtlas.findRegion("black6")));
		xNumberTexs.putKeyValue("7",
				new TextureRegion(mainAtlas.findRegion("black7")));
		xNumberTexs.putKeyValue("8",
				new TextureRegion(mainAtlas.findRegion("black8")));
		xNumberTexs.putKeyValue("9",
				new TextureRegion(mainAtlas.findRegion("black9")));
		xNumberTexs.putKeyValue("x",
				new TextureRegion(mainAtlas.findRegion("blackx")));
		xNumberTexs.putKeyValue("s",
				new TextureRegion(mainAtlas.findRegion("blacks")));
		// ===== whiteYellowNumberTexs======
		whiteYellowNumberTexs = new NumberTextures();
		whiteYellowNumberTexs.putKeyValue("0",
				new TextureRegion(mainAtlas.findRegion("whiteyellow0")));
		whiteYellowNumberTexs.putKeyValue("1",
				new TextureRegion(mainAtlas.findRegion("whiteyellow1")));
		whiteYellowNumberTexs.putKeyValue("2",
				new TextureRegion(mainAtlas.findRegion("whiteyellow2")));
		whiteYellowNumberTexs.putKeyValue("3",
				new TextureRegion(mainAtlas.findRegion("whiteyellow3")));
		whiteYellowNumberTexs.putKeyValue("4",
				new TextureRegion(mainAtlas.findRegion("whiteyellow4")));
		whiteYellowNumberTexs.putKeyValue("5",
				new TextureRegion(mainAtlas.findRegion("whiteyellow5")));
		whiteYellowNumberTexs.putKeyValue("6",
				new TextureRegion(mainAtlas.findRegion("whiteyellow6")));
		whiteYellowNumberTexs.putKeyValue("7",
				new TextureRegion(mainAtlas.findRegion("whiteyellow7")));
		whiteYellowNumberTexs.putKeyValue("8",
				new TextureRegion(mainAtlas.findRegion("whiteyellow8")));
		whiteYellowNumberTexs.putKeyValue("9",
				new TextureRegion(mainAtlas.findRegion("whiteyellow9")));
		whiteYellowNumberTexs.putKeyValue("/",
				new TextureRegion(mainAtlas.findRegion("whiteyellowxiexian")));
		whiteYellowNumberTexs.putKeyValue("x",
				new TextureRegion(mainAtlas.findRegion("whiteyellowx")));
		// ======brownNumberTextures======
		brownNumberTextures = new NumberTextures();
		brownNumberTextures.putKeyValue("0",
				new TextureRegion(mainAtlas.findRegion("brown0")));
		brownNumberTextures.putKeyValue("1",
				new TextureRegion(mainAtlas.findRegion("brown1")));
		brownNumberTextures.putKeyValue("2",
				new TextureRegion(mainAtlas.findRegion("brown2")));
		brownNumberTextures.putKeyValue("3",
				new TextureRegion(mainAtlas.findRegion("brown3")));
		brownNumberTextures.putKeyValue("4",
				new TextureRegion(mainAtlas.findRegion("brown4")));
		brownNumberTextures.putKeyValue("5",
				new TextureRegion(mainAtlas.findRegion("brown5")));
		brownNumberTextures.putKeyValue("6",
				new TextureRegion(mainAtlas.findRegion("brown6")));
		brownNumberTextures.putKeyValue("7",
				new TextureRegion(mainAtlas.findRegion("brown7")));
		brownNumberTextures.putKeyValue("8",
				new TextureRegion(mainAtlas.findRegion("brown8")));
		brownNumberTextures.putKeyValue("9",
				new TextureRegion(mainAtlas.findRegion("brown9")));
		brownNumberTextures.putKeyValue("x",
				new TextureRegion(mainAtlas.findRegion("brownx")));
		// =================================end=====================================================
	}

	/**
	 * Builds the tutorial images from mainAtlas. Three entries, "black", "tracksparta" and
	 * "button_fire", are the same ones loadGameScreenUI reads. Each field here still gets its own
	 * TextureRegion object, so the tutorial and game-screen fields do not share state.
	 */
	public void loadTeachTextureRegion() {
		// ===================teach start==================
		teachBlackTexReg = new TextureRegion(mainAtlas.findRegion("black"));
		teachHandTexReg = new TextureRegion(mainAtlas.findRegion("teach_hand"));
		teachDotsTexReg = new TextureRegion(
				mainAtlas.findRegion("tracksparta"));
		teachCannonTexReg = new TextureRegion(
				mainAtlas.findRegion("teach_cannon"));
		teachStepOneTextTexReg = new TextureRegion(
				mainAtlas.findRegion("teach_step_one_text"));
		teachNextStepTexReg = new TextureRegion(
				mainAtlas.findRegion("teach_next_btn"));
		teachFireBtnTexReg = new TextureRegion(
				mainAtlas.findRegion("button_fire"));
		// The two step-two text fields are crossed over: teachClickBtnTextTexReg reads "…_texttwo"
		// and teachClickScreenTextTexReg reads "…_textone".
		teachClickBtnTextTexReg = new TextureRegion(
				mainAtlas.findRegion("teach_step_two_texttwo"));
		teachClickScreenTextTexReg = new TextureRegion(
				mainAtlas.findRegion("teach_step_two_textone"));
		teachChannelTexReg = new TextureRegion(
				mainAtlas.findRegion("teach_channel"));
		teachFlingTexReg = new TextureRegion(
				mainAtlas.findRegion("hand_fling"));
		// ===================teach end==================
	}

	public void loadAnimaBoxTextureRegion() {

	}

	public void loadFlashFiles() {
		// Separate timer for the flash loading alone. The Context below is obtained by casting
		// Gdx.app to CatchCandiesActivity, so this method throws ClassCastException if the running
		// application is any other class.
		long start = System.currentTimeMillis();
		// ========================= flash load start ==============================
		Context context = ((CatchCandiesActivity) Gdx.app).getApplicationContext();

		// Every call passes an R.drawable id and discards the return value, so the work kept is
		// whatever Animation stores for that id. printFalshMsg later reads an animation back by id
		// through Animation.getFanimation.
		Animation.createAnimationFromResouce(R.drawable.strawberry, context);
		Animation.createAnimationFromResouce(R.drawable.cannon_fill, context);
		Animation.createAnimationFromResouce(R.drawable.cannon_shoot, context);
		Animation.createAnimationFromResouce(R.drawable.cannon_completed,
				context);
		Animation.createAnimationFromResouce(R.drawable.chestnut1, context);
		Animation.createAnimationFromResouce(R.drawable.chestnut2, context);
		Animation.createAnimationFromResouce(R.drawable.chestnut3, context);
		Animation.createAnimationFromResouce(R.drawable.blueberry, context);
		Animation.createAnimationFromResouce(R.drawable.radish_bend, context);
		Animation
				.createAnimationFromResouce(R.drawable.radish_bottom, context);
		Animation
				.createAnimationFromResouce(R.drawable.radish_middle, context);
		Animation.createAnimationFromResouce(R.drawable.radish_top, context);
		Animation.createAnimationFromResouce(R.drawable.bamboo_bend, context);
		Animation
				.createAnimationFromResouce(R.drawable.bamboo_straight, context);
		Animation.createAnimationFromResouce(R.drawable.nut, context);
		Animation.createAnimationFromResouce(R.drawable.contact, context);
		Animation
				.createAnimationFromResouce(R.drawable.cactus_awake, context);
		Animation.createAnimationFromResouce(R.drawable.cactus_sleep_to_awake,
				context);
		Animation.createAnimationFromResouce(R.drawable.cactus_awake_to_sleep,
				context);
		Animation.createAnimationFromResouce(R.drawable.cactus_fire, context);
		// Corn and chilli animations use the same "_a" and "_b" names as their still regions.
		Animation.createAnimationFromResouce(R.drawable.corn1_a, context);
		Animation.createAnimationFromResouce(R.drawable.corn1_b, context);
		Animation.createAnimationFromResouce(R.drawable.corn2_a, context);
		Animation.createAnimationFromResouce(R.drawable.corn2_b, context);
		Animation.createAnimationFromResouce(R.drawable.chilli1_a, context);
		Animation.createAnimationFromResouce(R.drawable.chilli1_b, context);
		Animation.createAnimationFromResouce(R.drawable.chilli2_a, context);
		Animation.createAnimationFromResouce(R.drawable.chilli2_b, context);
		Animation.createAnimationFromResouce(R.drawable.chilli3_a, context);
		Animation.createAnimationFromResouce(R.drawable.chilli3_b, context);
		Animation.createAnimationFromResouce(R.drawable.blackhole, context);
		Animation.createAnimationFromResouce(R.drawable.blackhole_exit, context);
		// Five prop families follow one pattern of four ids, "_a", "_b1", "_b2" and "_c": big,
		// double, coin, speed and score.
		Animation.createAnimationFromResouce(R.drawable.big_a, context);
		Animation.createAnimationFromResouce(R.drawable.big_b1, context);
		Animation.createAnimationFromResouce(R.drawable.big_b2, context);
		Animation.createAnimationFromResouce(R.drawable.big_c, context);
		Animation.createAnimationFromResouce(R.drawable.double_a, context);
		Animation.createAnimationFromResouce(R.drawable.double_b1, context);
		Animation.createAnimationFromResouce(R.drawable.double_b2, context);
		Animation.createAnimationFromResouce(R.drawable.double_c, context);
		Animation.createAnimationFromResouce(R.drawable.coin_a, context);
		Animation.createAnimationFromResouce(R.drawable.coin_b1, context);
		Animation.createAnimationFromResouce(R.drawable.coin_b2, context);
		Animation.createAnimationFromResouce(R.drawable.coin_c, context);
		Animation.createAnimationFromResouce(R.drawable.speed_a, context);
		Animation.createAnimationFromResouce(R.drawable.speed_b1, context);
		Animation.createAnimationFromResouce(R.drawable.speed_b2, context);
		Animation.createAnimationFromResouce(R.drawable.speed_c, context);
		Animation.createAnimationFromResouce(R.drawable.score_a, context);
		Animation.createAnimationFromResouce(R.drawable.score_b1, context);
		Animation.createAnimationFromResouce(R.drawable.score_b2, context);
		Animation.createAnimationFromResouce(R.drawable.score_c, context);
		// Six plain monster ids and nine fire monster ids are loaded here. The monster state
		// animations further down cover only monster1 to monster5.
		Animation.createAnimationFromResouce(R.drawable.monster1, context);
		Animation.createAnimationFromResouce(R.drawable.monster2, context);
		Animation.createAnimationFromResouce(R.drawable.monster3, context);
		Animation.createAnimationFromResouce(R.drawable.monster4, context);
		Animation.createAnimationFromResouce(R.drawable.monster5, context);
		Animation.createAnimationFromResouce(R.drawable.monster6, context);
		Animation.createAnimationFromResouce(R.drawable.fire_monster1, context);
		Animation.createAnimationFromResouce(R.drawable.fire_monster2, context);
		Animation.createAnimationFromResouce(R.drawable.fire_monster3, context);
		Animation.createAnimationFromResouce(R.drawable.fire_monster4, context);
		Animation.createAnimationFromResouce(R.drawable.fire_monster5, context);
		Animation.createAnimationFromResouce(R.drawable.fire_monster6, context);
		Animation.createAnimationFromResouce(R.drawable.fire_monster7, context);
		Animation.createAnimationFromResouce(R.drawable.fire_monster8, context);
		Animation.createAnimationFromResouce(R.drawable.fire_monster9, context);
		Animation.createAnimationFromResouce(R.drawable.scorebar_star, context);
		Animation.createAnimationFromResouce(R.drawable.coin_normal, context);
		Animation.createAnimationFromResouce(R.drawable.coin_destroy, context);
		Animation.createAnimationFromResouce(R.drawable.game_end_star, context);
		Animation.createAnimationFromResouce(R.drawable.victory_monster,
				context);
		Animation.createAnimationFromResouce(R.drawable.faild_monster, context);
		Animation.createAnimationFromResouce(R.drawable.target_lightup, context);
		Animation.createAnimationFromResouce(R.drawable.target_fruit, context);
		Animation.createAnimationFromResouce(R.drawable.target_leadin_giraffe,
				context);
		Animation.createAnimationFromResouce(R.drawable.target_leadin_cat,
				context);
		Animation.createAnimationFromResouce(R.drawable.target_leadin_deer,
				context);
		Animation.createAnimationFromResouce(R.drawable.target_leadin_bear,
				context);
		Animation.createAnimationFromResouce(R.drawable.target_leadin_rabbit,
				context);
		Animation.createAnimationFromResouce(R.drawable.target_destroy_item,
				context);
		Animation.createAnimationFromResouce(R.drawable.target_score, context);
		Animation.createAnimationFromResouce(R.drawable.teach_cannon_fire,
				context);
		// Each of monster1 to monster5 gets four state animations in the same order: eat1, eat2,
		// sleep and wakeup.
		Animation
				.createAnimationFromResouce(R.drawable.monster1_eat1, context);
		Animation
				.createAnimationFromResouce(R.drawable.monster1_eat2, context);
		Animation.createAnimationFromResouce(R.drawable.monster1_sleep, context);
		Animation
				.createAnimationFromResouce(R.drawable.monster1_wakeup, context);
		Animation
				.createAnimationFromResouce(R.drawable.monster2_eat1, context);
		Animation
				.createAnimationFromResouce(R.drawable.monster2_eat2, context);
		Animation.createAnimationFromResouce(R.drawable.monster2_sleep, context);
		Animation
				.createAnimationFromResouce(R.drawable.monster2_wakeup, context);
		Animation
				.createAnimationFromResouce(R.drawable.monster3_eat1, context);
		Animation
				.createAnimationFromResouce(R.drawable.monster3_eat2, context);
		Animation.createAnimationFromResouce(R.drawable.monster3_sleep, context);
		Animation
				.createAnimationFromResouce(R.drawable.monster3_wakeup, context);
		Animation
				.createAnimationFromResouce(R.drawable.monster4_eat1, context);
		Animation
				.createAnimationFromResouce(R.drawable.monster4_eat2, context);
		Animation.createAnimationFromResouce(R.drawable.monster4_sleep, context);
		Animation
				.createAnimationFromResouce(R.drawable.monster4_wakeup, context);
		Animation
				.createAnimationFromResouce(R.drawable.monster5_eat1, context);
		Animation
				.createAnimationFromResouce(R.drawable.monster5_eat2, context);
		Animation.createAnimationFromResouce(R.drawable.monster5_sleep, context);
		Animation
				.createAnimationFromResouce(R.drawable.monster5_wakeup, context);
		// The channel animations are the last two ids. Timing is printed right after, so the
		// logged time covers every call above.
		Animation.createAnimationFromResouce(R.drawable.channel, context);
		Animation.createAnimationFromResouce(R.drawable.channelwithone, context);
		// ======================== flash load end =========================
		System.out.println("gameScreen load flash files time == "
				+ (System.currentTimeMillis() - start));
	}

	/**
	 * Debug helper that prints one loaded animation's structure by drawable id. It first prints
	 * the layer count stored in layersNumer, then the frame count of each layer. It reads only
	 * what loadFlashFiles has already created through Animation.
	 */
	public void printFalshMsg(int id) {
		Fanimation animation = Animation.getFanimation(id);
		System.out.println("layernum == "
				+ animation.flashElement.layersNumer);
		Layer[] layer = animation.flashElement.layers;
		// The loop runs over layers.length, not layersNumer. A null entry at index 3, for example,
		// prints "i==3" and is skipped, so a printed frame count always belongs to a non-null
		// layer.
		for (int i = 0; i < layer.length; i++) {
			if (null == layer[i]) {
				System.out.println("i==" + i);
				continue;
			}
			System.out.println(layer[i].framesNumber);
		}
	}

}
