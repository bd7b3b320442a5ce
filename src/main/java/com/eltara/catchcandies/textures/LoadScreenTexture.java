/*
 * Loads the loading-screen art straight from internal files, not through an AssetManager. This
 * class therefore owns those textures and must release them with disposeTexture once the screen is
 * done.
 */
package com.eltara.catchcandies.textures;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class LoadScreenTexture {
    public Texture bgTex;
    public TextureRegion bgTexReg;
    public TextureAtlas loadAtlas;
    public TextureRegion blackTexReg;
    public TextureRegion monsterTexReg;
    public TextureRegion progressBarBottomTexReg;
    public TextureRegion progressBarTopTexReg;
    public TextureRegion loadPicsTexReg;

    public void loadTexture(){
        bgTex = new Texture(Gdx.files.internal("loadscreen_bg.jpg"));
        bgTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Takes an 800 by 480 area starting one pixel in from the image's top-left corner.
        bgTexReg = new TextureRegion(bgTex, 1, 1, 800, 480);

        loadAtlas = new TextureAtlas(Gdx.files.internal("loadscreen.pack"));
        progressBarBottomTexReg = new TextureRegion(loadAtlas.findRegion("processbar_bottom"));
        progressBarTopTexReg = new TextureRegion(loadAtlas.findRegion("processbar_top"));
        monsterTexReg = new TextureRegion(loadAtlas.findRegion("monster"));
        loadPicsTexReg = new TextureRegion(loadAtlas.findRegion("load"));
        blackTexReg = new TextureRegion(loadAtlas.findRegion("black"));
    }
    /**
     * Disposing the atlas also frees its page textures, so no region taken from loadAtlas may be
     * drawn afterwards, and neither may bgTexReg once bgTex is gone. Nulling the fields makes a
     * second call do nothing.
     */
    public void disposeTexture(){
        if(bgTex != null){
            bgTex.dispose();
            bgTex = null;
        }
        if(loadAtlas != null){
            loadAtlas.dispose();
            loadAtlas = null;
        }
    }
}
