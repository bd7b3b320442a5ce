/*
 * Collects the main-menu art: a background image plus button, prop and help regions from
 * "mainscreen.pack", all fetched from an AssetManager that must have finished loading both files.
 * loadTexture assigns every field and then creates the play_monster animation from resources. The
 * textures belong to the AssetManager, so this class keeps references only and has no dispose
 * step.
 */
package com.eltara.catchcandies.textures;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dalralio.frame.flash.Animation;
import com.eltara.catchcandies.CatchCandiesActivity;
import com.eltara.catchcandies.R;

public class MainScreenTexture {
    public Texture mainBgTex;
    public TextureRegion mainScreenBgTexReg;
    public TextureAtlas mainScreenAtlas;

    public TextureRegion setBtnTexReg;
    public TextureRegion setBtnBgTexReg;
    public TextureRegion rateBtnTexReg;
    public TextureRegion moreGameBtnTexReg;
    public TextureRegion soundBtnOpenTexReg;
    public TextureRegion soundBtnCloseTexReg;
    public TextureRegion musicBtnOpenTexReg;
    public TextureRegion musicBtnCloseTexReg;
    public TextureRegion helpBtnTexReg;
    public TextureRegion titleCandyBounceTexReg;
    public TextureRegion titleRopeTexReg;
    public TextureRegion playBtnTexReg;
    public TextureRegion playBtnBgRopeTexReg;
    public TextureRegion closeBtnTexReg;
    public TextureRegion blackTexReg;

    public TextureRegion largePropBigTexReg;
    public TextureRegion largePropDoubleTexReg;
    public TextureRegion largePropCoinTexReg;
    public TextureRegion largePropScoreTexReg;
    public TextureRegion largePropSpeedTexReg;

    public TextureRegion helpBgTexReg;

    /**
     * Stretchable help panel built from the pack's "help" region.
     */
    public NinePatch help9Pach;

    public TextureRegion propCreatedTexReg;
    public TextureRegion propFunctionTexReg;

    public void loadTexture(AssetManager asset){
        // Throws if the JPEG was not loaded into the AssetManager; the linear filter smooths the
        // background when it is scaled to the screen.
        mainBgTex = asset.get("mainscreen_bg.jpg",Texture.class);
        mainBgTex.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        // Takes an 800 by 480 area starting one pixel in from the top-left corner, the same crop
        // as the loading-screen background.
        mainScreenBgTexReg = new TextureRegion(mainBgTex,1,1,
                800,480);

        mainScreenAtlas = asset.get("mainscreen.pack",TextureAtlas.class);

        setBtnBgTexReg= new TextureRegion(mainScreenAtlas.findRegion("button_setting_bg"));
        titleCandyBounceTexReg = new TextureRegion(mainScreenAtlas.findRegion("title_candy_bounce"));
        // The pack's "victory_cord" region serves as the title rope, and "coin_cord" as the rope
        // behind the play button.
        titleRopeTexReg = new TextureRegion(mainScreenAtlas.findRegion("victory_cord"));
        playBtnBgRopeTexReg = new TextureRegion(mainScreenAtlas.findRegion("coin_cord"));
        setBtnTexReg = new TextureRegion(mainScreenAtlas.findRegion("button_setting"));
        rateBtnTexReg = new TextureRegion(mainScreenAtlas.findRegion("button_rate"));
        moreGameBtnTexReg = new TextureRegion(mainScreenAtlas.findRegion("button_moregame"));
        playBtnTexReg = new TextureRegion(mainScreenAtlas.findRegion("button_play"));
        helpBtnTexReg = new TextureRegion(mainScreenAtlas.findRegion("button_help"));
        musicBtnOpenTexReg = new TextureRegion(mainScreenAtlas.findRegion("button_music_open"));
        musicBtnCloseTexReg = new TextureRegion(mainScreenAtlas.findRegion("button_music_close"));
        soundBtnOpenTexReg = new TextureRegion(mainScreenAtlas.findRegion("button_sound_open"));
        soundBtnCloseTexReg = new TextureRegion(mainScreenAtlas.findRegion("button_sound_close"));
        // As with every findRegion call here, a name missing from the pack gives null, and the
        // copy constructor fails right away.
        blackTexReg = new TextureRegion(mainScreenAtlas.findRegion("black"));
        closeBtnTexReg = new TextureRegion(mainScreenAtlas.findRegion("button_close"));

        largePropBigTexReg = new TextureRegion(mainScreenAtlas.findRegion("largeprop_big"));
        largePropDoubleTexReg = new TextureRegion(mainScreenAtlas.findRegion("largeprop_double"));
        largePropCoinTexReg = new TextureRegion(mainScreenAtlas.findRegion("largeprop_coin"));
        largePropScoreTexReg = new TextureRegion(mainScreenAtlas.findRegion("largeprop_score"));
        largePropSpeedTexReg = new TextureRegion(mainScreenAtlas.findRegion("largeprop_speed"));

        helpBgTexReg = new TextureRegion(mainScreenAtlas.findRegion("help_bg"));

        // createPatch needs "help" to exist in the pack with nine-patch split data; it builds a
        // new NinePatch rather than a plain region copy.
        help9Pach = mainScreenAtlas.createPatch("help");

        propCreatedTexReg = new TextureRegion(mainScreenAtlas.findRegion("prop_create"));
        propFunctionTexReg = new TextureRegion(mainScreenAtlas.findRegion("prop_function"));

        loadFlash();
    }

    public void loadFlash(){
        // The cast throws ClassCastException unless the running application is
        // CatchCandiesActivity, whose application context lets Animation read the play_monster
        // drawable resource.
        Context context = ((CatchCandiesActivity) Gdx.app).getApplicationContext();
        Animation.createAnimationFromResouce(R.drawable.play_monster,context);
    }
}
