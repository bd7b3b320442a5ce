/*
 * Gathers the level-select and game-start art from three preloaded atlases and prepares the flash
 * animations shown on the level grid. loadTexture fills every field in a fixed order: regions from
 * "levelscreen.pack", stage backgrounds from "levelscreen_bg.pack", then the animations, the
 * level-number font and finally the game-start frames. The animations are fetched from Animation
 * by resource id, so loadFlashFiles has to create them first, and it needs Gdx.app to be the
 * CatchCandiesActivity.
 */
package com.eltara.catchcandies.textures;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dalralio.frame.flash.Animation;
import com.dalralio.frame.flash.FlashPlayer;
import com.eltara.catchcandies.CatchCandiesActivity;
import com.eltara.catchcandies.R;

public class LevelScreenTextures {
    public TextureAtlas levelScreenAtlas;
    public TextureRegion comeSoonRopeTexReg;
    public TextureRegion cellHaloTexReg;
    public TextureRegion levelLockTexReg;
    public TextureRegion levelCellBgTexReg;
    public TextureRegion comeSoonTexReg;

    public TextureRegion target9LightUpTexReg;
    public TextureRegion target9ScoreTexReg;
    public TextureRegion target9DelItemTexReg;
    public TextureRegion target9LeadInGirffeTexReg;
    public TextureRegion target9LeadInCatTexReg;
    public TextureRegion target9LeadInDeerTexReg;
    public TextureRegion target9LeadInBearTexReg;
    public TextureRegion target9LeadInRabbitTexReg;
    public TextureRegion target9FruitTexReg;



    public TextureRegion levelCellShineStarTexReg;
    public TextureRegion levelPathTexReg;
    public TextureRegion dotsTexReg;
    public TextureRegion targetDotsTexReg;

    public TextureRegion backBtnTexReg;
    public TextureRegion levelNumTexReg;
    public BitmapFont levelNumFont;

    /**
     * Separate atlas for the full-screen stage backgrounds; it and gameStartBgAtlas come from the
     * AssetManager, and this class only holds references to them.
     */
    public TextureAtlas levelChooseBgAtlas;

    public TextureRegion stageOneBgTexReg;
    public TextureRegion stageTwoBgTexReg;
    public TextureRegion stageThreeBgTexReg;
    public TextureRegion commingSoonBgTexReg;

    public TextureAtlas gameStartBgAtlas;
    public TextureRegion gameStartOneTexReg;
    public TextureRegion gameStartTwoTexReg;

    /**
     * Three separate players are built from the same star animation rather than one shared
     * instance.
     */
    public FlashPlayer cellStarFlashOne;
    public FlashPlayer cellStarFlashTwo;
    public FlashPlayer cellStarFlashThree;
    public FlashPlayer unLockFlash;

    public void loadTexture(AssetManager asset){
        // Throws if "levelscreen.pack" has not been loaded into the AssetManager yet; the same
        // holds for the two other packs fetched below.
        levelScreenAtlas = asset.get("levelscreen.pack", TextureAtlas.class);
        // findRegion returns null for an unknown name, and copying null fails at once, so a region
        // renamed in the pack shows up here.
        comeSoonRopeTexReg = new TextureRegion(levelScreenAtlas.findRegion("victory_cord"));
        cellHaloTexReg = new TextureRegion(levelScreenAtlas.findRegion("levelcell_halo"));
        levelLockTexReg = new TextureRegion(levelScreenAtlas.findRegion("level_lock"));
        levelCellBgTexReg = new TextureRegion(levelScreenAtlas.findRegion("level_cell_bg"));
        comeSoonTexReg = new TextureRegion(levelScreenAtlas.findRegion("coming_soon"));
        target9LightUpTexReg = new TextureRegion(levelScreenAtlas.findRegion("target9_lightup"));
        target9ScoreTexReg = new TextureRegion(levelScreenAtlas.findRegion("target9_score"));
        target9DelItemTexReg = new TextureRegion(levelScreenAtlas.findRegion("target9_delate_item"));
        target9LeadInGirffeTexReg = new TextureRegion(levelScreenAtlas.findRegion("target9_leadin_giraffe"));
        target9LeadInCatTexReg = new TextureRegion(levelScreenAtlas.findRegion("target9_leadin_cat"));
        target9LeadInDeerTexReg = new TextureRegion(levelScreenAtlas.findRegion("target9_leadin_deer"));
        target9LeadInBearTexReg = new TextureRegion(levelScreenAtlas.findRegion("target9_leadin_bear"));
        target9LeadInRabbitTexReg = new TextureRegion(levelScreenAtlas.findRegion("target9_leadin_rabbit"));
        target9FruitTexReg = new TextureRegion(levelScreenAtlas.findRegion("target9_fruit"));
        levelCellShineStarTexReg = new TextureRegion(levelScreenAtlas.findRegion("levelcell_star"));
        levelPathTexReg =new TextureRegion(levelScreenAtlas.findRegion("level_path"));
        dotsTexReg =new TextureRegion(levelScreenAtlas.findRegion("dots"));
        targetDotsTexReg = new TextureRegion(levelScreenAtlas.findRegion("target_dots"));
        backBtnTexReg = new TextureRegion(levelScreenAtlas.findRegion("button_back"));
        levelNumTexReg = new TextureRegion(levelScreenAtlas.findRegion("levelchoose_levelnum"));

        levelChooseBgAtlas = asset.get("levelscreen_bg.pack", TextureAtlas.class);
        stageOneBgTexReg = new TextureRegion(levelChooseBgAtlas.findRegion("level_stage1"));
        stageTwoBgTexReg = new TextureRegion(levelChooseBgAtlas.findRegion("level_stage2"));
        stageThreeBgTexReg = new TextureRegion(levelChooseBgAtlas.findRegion("level_stage3"));
        // The fourth stage image is the one used as the coming-soon background.
        commingSoonBgTexReg = new TextureRegion(levelChooseBgAtlas.findRegion("level_stage4"));

        // Must come before the FlashPlayer lines, which fetch animations by the same resource ids
        // that loadFlashFiles creates; each player is also handed levelScreenAtlas.
        loadFlashFiles();
        unLockFlash = new FlashPlayer(Animation.getFanimation(R.drawable.level_unlock),levelScreenAtlas,false,false);
        cellStarFlashOne = new FlashPlayer(Animation.getFanimation(R.drawable.level_cell_star),levelScreenAtlas,false,true);
        cellStarFlashTwo = new FlashPlayer(Animation.getFanimation(R.drawable.level_cell_star),levelScreenAtlas,false,true);
        cellStarFlashThree = new FlashPlayer(Animation.getFanimation(R.drawable.level_cell_star),levelScreenAtlas,false,true);

        // Built after levelNumTexReg is set, since the glyph positions in levelchoose_levelnum.fnt
        // are taken relative to that region; false leaves the glyphs unflipped.
        levelNumFont = new BitmapFont(Gdx.files.internal("levelchoose_levelnum.fnt"),
                levelNumTexReg,false);

        gameStartBgAtlas = asset.get("gamestart_bg.pack",TextureAtlas.class);
        gameStartOneTexReg = new TextureRegion(gameStartBgAtlas.findRegion("anim_one"));
        gameStartTwoTexReg = new TextureRegion(gameStartBgAtlas.findRegion("anim_two"));
    }
    /**
     * Creates three animations from drawable resource ids, using the application context to reach
     * the resources.
     */
    public void loadFlashFiles(){
        // The cast throws ClassCastException unless the running application is
        // CatchCandiesActivity.
        Context context = ((CatchCandiesActivity) Gdx.app).getApplicationContext();
        Animation.createAnimationFromResouce(R.drawable.level_cell_star,context);
        Animation.createAnimationFromResouce(R.drawable.level_unlock,context);
        Animation.createAnimationFromResouce(R.drawable.coming_soon,context);
    }
}
