/*
 * Loads the prop and popup artwork from the "prop.pack" texture atlas and stores each image as a
 * public TextureRegion field that other code reads directly. loadTexture is the entry point: it
 * gets the atlas from an AssetManager, copies every named region into its field, then builds the
 * digit images, three bitmap fonts and one frame animation in a fixed order. The later steps
 * depend on the atlas and on regions the earlier steps set, so the helpers are only safe to call
 * after the atlas has been fetched. Until loadTexture runs, every field is null.
 */
package com.eltara.catchcandies.textures;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dalralio.frame.flash.Animation;
import com.eltara.catchcandies.CatchCandiesActivity;
import com.eltara.catchcandies.R;
import com.eltara.catchcandies.popimage.NumberTextures;

/**
 * A plain holder with no constructor logic: each field stays null until loadTexture or its helpers
 * assign it, and nothing is ever released here.
 */
public class PropTexture
{
  /**
   * The AssetManager owns this atlas, so the regions copied from it draw from its textures and
   * stay usable only while the manager keeps "prop.pack" loaded.
   */
  public TextureAtlas propAtlas;
  public TextureRegion closeBtnTexReg;//关闭按钮
  public TextureRegion victoryRopeTexReg;
  public TextureRegion yourCoinTexReg;//你有多少金币
  public TextureRegion propBuyBgTexReg;//购买道具弹窗背景
  public TextureRegion addPropTexReg;//加
  public TextureRegion propSubTexReg;//减
  public TextureRegion propAddTexReg;
  public TextureRegion propBuyFrameTexReg;
  public TextureRegion propTitleTexReg;
  
  public TextureRegion propUnlockFrameTexReg;
  public TextureRegion propUnlockTitleTexReg;
  public TextureRegion largePropBigTexReg;
  public TextureRegion largePropDoubleTexReg;
  public TextureRegion largePropCoinTexReg;
  public TextureRegion largePropScoreTexReg;
  public TextureRegion largePropFireTexReg;
  
  public TextureRegion targetDesTexReg;
  /**
   * Built by loadFont, with targetDesTexReg as its glyph page.
   */
  public BitmapFont gameEndTargetFont;
  public TextureRegion removeRadishTexReg;
  public TextureRegion removeChestnutTexReg;
  public TextureRegion removeStrawberryTexReg;
  public TextureRegion removeCornTexReg;
  public TextureRegion removeChilliTexReg;
  public TextureRegion blackTexReg;
  /**
   * Not drawn on its own here: loadFont hands it to gameEndLevelFont as that font's glyph image.
   */
  public TextureRegion levelNumFontTexReg;
  public TextureRegion targetFruitTexReg;
  public TextureRegion targetLightUpCandyTexReg;
  public TextureRegion targetLeadInGiraffe;
  public TextureRegion targetLeadInCat;
  public TextureRegion targetLeadInDeer;
  public TextureRegion targetLeadInRabbit;
  public TextureRegion targetLeadInBear;
  public TextureRegion targetSoreTexReg;
  public TextureRegion targetChestNutTeReg;
  public TextureRegion targetChilliTexReg;
  public TextureRegion targetCornTexReg;
  public TextureRegion targetRadishTexReg;
  public TextureRegion targetStrawberryTexReg;
  /**
   * Built by loadFont, with levelNumFontTexReg as its glyph page.
   */
  public BitmapFont gameEndLevelFont;
  /**
   * Filled by loadNumberTexture, keyed by the one-character strings "0" to "9" and "/".
   */
  public NumberTextures whiteYellowNumberTexs;
  public TextureRegion propTickBtnTexReg;
  /**
   * Used by loadFont as the glyph page of propFunctionFont.
   */
  public TextureRegion propFunctionTexReg;
  public TextureRegion propTickTexReg;
  public BitmapFont propFunctionFont;
  public TextureRegion buyBtnTexReg;
  
  public TextureRegion propChooseBgTexReg;
  public TextureRegion levelTitleBgTexReg;
  public TextureRegion coinBgTexReg;
  public TextureRegion mainBtnTexReg;
  public TextureRegion coinRopeTexReg;
  public TextureRegion goBtnTexReg;
  public TextureRegion coinBtnTexReg;
  public TextureRegion propsBgAddDownTexReg;
  public TextureRegion propsBgtickDownTexReg;
  public TextureRegion propsBgTexReg;
  public TextureRegion propsDisableTexReg;
  public TextureRegion propsLockTexReg;
  public TextureRegion victoryLevelTexReg;
  public TextureRegion propsDoubleTexReg;
  public TextureRegion propsFireTexReg;
  public TextureRegion propsScoreMultipleTexReg;
  public TextureRegion propsCoinTexReg;
  public TextureRegion propsBigTexReg;
  
  /**
   * The caller must already have queued "prop.pack" as a TextureAtlas and finished loading it;
   * AssetManager.get throws if that asset is not loaded yet.
   */
  public void loadTexture(AssetManager asset){
    // Every other step in this method reads propAtlas, so it has to be assigned first.
    propAtlas=asset.get("prop.pack", TextureAtlas.class);
    
    // Each lookup is wrapped in a new TextureRegion, so a field can later be flipped or resized
    // without changing the atlas's own region or the other fields built from the same name.
    propChooseBgTexReg=new TextureRegion(propAtlas.findRegion("prop_choose_bg"));
    levelTitleBgTexReg=new TextureRegion(propAtlas.findRegion("leveltitlebg"));
    coinBgTexReg=new TextureRegion(propAtlas.findRegion("coin_bg"));
    mainBtnTexReg=new TextureRegion(propAtlas.findRegion("button_main"));
    coinRopeTexReg=new TextureRegion(propAtlas.findRegion("coin_cord"));
    victoryRopeTexReg=new TextureRegion(propAtlas.findRegion("victory_cord"));
    goBtnTexReg=new TextureRegion(propAtlas.findRegion("button_go"));
    coinBtnTexReg=new TextureRegion(propAtlas.findRegion("button_coin"));
    propsBgAddDownTexReg=new TextureRegion(propAtlas.findRegion("props_bg_add_down"));
    propsBgtickDownTexReg=new TextureRegion(propAtlas.findRegion("props_bg_tick_down"));
    propsBgTexReg=new TextureRegion(propAtlas.findRegion("props_bg"));
    propsDisableTexReg=new TextureRegion(propAtlas.findRegion("props_disable"));
    propsLockTexReg=new TextureRegion(propAtlas.findRegion("props_lock"));
    victoryLevelTexReg=new TextureRegion(propAtlas.findRegion("victory_level"));
    propsDoubleTexReg=new TextureRegion(propAtlas.findRegion("props_double"));
    propsFireTexReg=new TextureRegion(propAtlas.findRegion("props_fire"));
    propsScoreMultipleTexReg=new TextureRegion(propAtlas.findRegion("props_score"));
    propsCoinTexReg=new TextureRegion(propAtlas.findRegion("props_coin"));
    propsBigTexReg=new TextureRegion(propAtlas.findRegion("props_big"));
    addPropTexReg=new TextureRegion(propAtlas.findRegion("button_addprop"));
    targetFruitTexReg=new TextureRegion(propAtlas.findRegion("target_fruit"));
    targetLightUpCandyTexReg=new TextureRegion(propAtlas.findRegion("target_lightbottle"));
    targetLeadInGiraffe=new TextureRegion(propAtlas.findRegion("target_leadin_giraffe"));
    targetLeadInCat=new TextureRegion(propAtlas.findRegion("target_leadin_cat"));
    targetLeadInDeer=new TextureRegion(propAtlas.findRegion("target_leadin_deer"));
    targetLeadInBear=new TextureRegion(propAtlas.findRegion("target_leadin_bear"));
    targetLeadInRabbit=new TextureRegion(propAtlas.findRegion("target_leadin_rabbit"));
    // The field name says "Sore" while the region name is "target_score"; callers must use the
    // field name exactly as written.
    targetSoreTexReg=new TextureRegion(propAtlas.findRegion("target_score"));
    targetChestNutTeReg=new TextureRegion(propAtlas.findRegion("target_shootchestnut"));
    targetChilliTexReg=new TextureRegion(propAtlas.findRegion("target_shootchilli"));
    targetCornTexReg=new TextureRegion(propAtlas.findRegion("target_shootcorn"));
    targetRadishTexReg=new TextureRegion(propAtlas.findRegion("target_shootradish"));
    targetStrawberryTexReg=new TextureRegion(propAtlas.findRegion("target_shootstrawberry"));
    
    // The three regions that later serve as font pages, "game_end_level_num", "target_des" and
    // "prop_function", are set in this block and must be set before loadFont runs.
    blackTexReg=new TextureRegion(propAtlas.findRegion("black"));
    propTickBtnTexReg=new TextureRegion(propAtlas.findRegion("button_prop_tick"));
    propTickTexReg=new TextureRegion(propAtlas.findRegion("prop_tick"));
    levelNumFontTexReg=new TextureRegion(propAtlas.findRegion("game_end_level_num"));
    targetDesTexReg=new TextureRegion(propAtlas.findRegion("target_des"));
    closeBtnTexReg=new TextureRegion(propAtlas.findRegion("button_close"));
    largePropBigTexReg=new TextureRegion(propAtlas.findRegion("largeprop_big"));
    largePropDoubleTexReg=new TextureRegion(propAtlas.findRegion("largeprop_double"));
    largePropCoinTexReg=new TextureRegion(propAtlas.findRegion("largeprop_coin"));
    largePropScoreTexReg=new TextureRegion(propAtlas.findRegion("largeprop_score"));
    largePropFireTexReg=new TextureRegion(propAtlas.findRegion("largeprop_fire"));
    propAddTexReg=new TextureRegion(propAtlas.findRegion("prop_add"));
    propBuyBgTexReg=new TextureRegion(propAtlas.findRegion("prop_buy_bg"));
    propBuyFrameTexReg=new TextureRegion(propAtlas.findRegion("prop_buy_frame"));
    propSubTexReg=new TextureRegion(propAtlas.findRegion("prop_sub"));
    propTitleTexReg=new TextureRegion(propAtlas.findRegion("prop_title"));
    yourCoinTexReg=new TextureRegion(propAtlas.findRegion("yourcoin"));
    buyBtnTexReg=new TextureRegion(propAtlas.findRegion("button_buy"));
    // The region name is spelled "prop_unlock_fram" and must match the atlas entry exactly,
    // because findRegion looks regions up by exact name.
    propUnlockFrameTexReg=new TextureRegion(propAtlas.findRegion("prop_unlock_fram"));
    propUnlockTitleTexReg=new TextureRegion(propAtlas.findRegion("booster_unlocked"));
    propFunctionTexReg=new TextureRegion(propAtlas.findRegion("prop_function"));
    removeRadishTexReg=new TextureRegion(propAtlas.findRegion("remove_radish"));
    removeChestnutTexReg=new TextureRegion(propAtlas.findRegion("remove_chestnut"));
    removeStrawberryTexReg=new TextureRegion(propAtlas.findRegion("remove_strawberry"));
    removeCornTexReg=new TextureRegion(propAtlas.findRegion("remove_corn"));
    removeChilliTexReg=new TextureRegion(propAtlas.findRegion("remove_chilli"));
    // The order matters: the digits need propAtlas, the fonts need the regions set above, and the
    // animation step comes last.
    loadNumberTexture();
    loadFont();
    loadFlashFils();
  }
  /**
   * Each call makes a new NumberTextures, so calling it again replaces the earlier set instead of
   * adding to it.
   */
  public void loadNumberTexture(){
    whiteYellowNumberTexs=new NumberTextures();
    // One entry per character, so a caller can map each character of a string such as "12/30" to
    // an image, as long as it contains only digits and the slash.
    whiteYellowNumberTexs.putKeyValue("0", new TextureRegion(propAtlas.findRegion("whiteyellow0")));
    whiteYellowNumberTexs.putKeyValue("1", new TextureRegion(propAtlas.findRegion("whiteyellow1")));
    whiteYellowNumberTexs.putKeyValue("2", new TextureRegion(propAtlas.findRegion("whiteyellow2")));
    whiteYellowNumberTexs.putKeyValue("3", new TextureRegion(propAtlas.findRegion("whiteyellow3")));
    whiteYellowNumberTexs.putKeyValue("4", new TextureRegion(propAtlas.findRegion("whiteyellow4")));
    whiteYellowNumberTexs.putKeyValue("5", new TextureRegion(propAtlas.findRegion("whiteyellow5")));
    whiteYellowNumberTexs.putKeyValue("6", new TextureRegion(propAtlas.findRegion("whiteyellow6")));
    whiteYellowNumberTexs.putKeyValue("7", new TextureRegion(propAtlas.findRegion("whiteyellow7")));
    whiteYellowNumberTexs.putKeyValue("8", new TextureRegion(propAtlas.findRegion("whiteyellow8")));
    whiteYellowNumberTexs.putKeyValue("9", new TextureRegion(propAtlas.findRegion("whiteyellow9")));
    // The slash is stored under the key "/" so that value pairs can be shown with a separator.
    whiteYellowNumberTexs.putKeyValue("/", new TextureRegion(propAtlas.findRegion("whiteyellowxiexian")));
  }
  /**
   * Needs levelNumFontTexReg, targetDesTexReg and propFunctionTexReg to be non-null, so it must
   * only run after loadTexture has assigned them.
   */
  public void loadFont(){
    // The three-argument BitmapFont constructor takes glyph positions from the .fnt file in
    // internal storage but uses the given atlas region as the page image; false means no y-flip,
    // matching libGDX's default y-up drawing.
    gameEndLevelFont = new BitmapFont(Gdx.files.internal("game_end_level.fnt") , levelNumFontTexReg, false);
    gameEndTargetFont = new BitmapFont(Gdx.files.internal("game_end_target.fnt") , targetDesTexReg, false);
    propFunctionFont=new BitmapFont(Gdx.files.internal("prop_function.fnt") ,propFunctionTexReg, false);
  }
  
  /**
   * Relies on the running libGDX application being a CatchCandiesActivity, since it reaches the
   * Android context through Gdx.app.
   */
  public void loadFlashFils(){
    // The cast throws ClassCastException if Gdx.app is any other Application type; the application
    // context is taken rather than the activity itself.
    Context context=((CatchCandiesActivity)Gdx.app).getApplicationContext();
    // Builds a frame animation from the drawable resource prop_unlock_monster; this class keeps no
    // field for the returned animation.
    Animation.createAnimationFromResouce(R.drawable.prop_unlock_monster, context);
  }
}
