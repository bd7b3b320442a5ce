/*
 * Pulls the shop and billing art out of the already loaded "billing.pack" atlas into public
 * fields, so screens can draw from them without repeated lookups. One call to loadTexture fills
 * every field, and until then they are all null. The same atlas also supplies the bitmap font and
 * the digit table, so the AssetManager must have finished loading the pack before loadTexture
 * runs.
 */
package com.eltara.catchcandies.textures;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.eltara.catchcandies.popimage.NumberTextures;

public class BillingTexture {
    /**
     * Belongs to the AssetManager that loaded it; this class only keeps a reference and has no
     * dispose step of its own.
     */
    public TextureAtlas billingAtlas;
    public TextureRegion adFreeTexReg;
    public TextureRegion blackTexReg;

    public BitmapFont billingFont;
    public TextureRegion billingFontTexReg;

    public TextureRegion shopBgTexReg;
    public TextureRegion freeCoinTexReg;

    public TextureRegion buyCoinsTexReg;
    public TextureRegion shopCoinBgTexReg;
    public TextureRegion coin1TexReg;
    public TextureRegion coin2TexReg;
    public TextureRegion coin3TexReg;
    public TextureRegion coin4TexReg;
    public TextureRegion coin5TexReg;
    public TextureRegion coin6TexReg;
    public TextureRegion ropeTexReg;
    public TextureRegion buyBtnTexReg;
    public TextureRegion closeBtnTexReg;

    /**
     * Digit glyphs keyed by their character; loadTexture fills it with "0" to "9" plus "/".
     */
    public NumberTextures whiteYellowNumberTexs;

    public void loadTexture(AssetManager asset){
        // AssetManager.get throws if "billing.pack" has not finished loading, so this must run
        // only after loading completes.
        billingAtlas = asset.get("billing.pack",TextureAtlas.class);
        // Each region is copied into its own TextureRegion; findRegion returns null for a missing
        // name, which makes the copy constructor fail here rather than later at draw time.
        blackTexReg =new TextureRegion(billingAtlas.findRegion("black"));
        shopBgTexReg =new TextureRegion(billingAtlas.findRegion("shop_bg"));
        buyCoinsTexReg = new TextureRegion(billingAtlas.findRegion("buy_coins"));
        shopCoinBgTexReg = new TextureRegion(billingAtlas.findRegion("shop_coin_bg"));
        coin6TexReg = new TextureRegion(billingAtlas.findRegion("coin6"));
        coin5TexReg = new TextureRegion(billingAtlas.findRegion("coin5"));
        coin4TexReg = new TextureRegion(billingAtlas.findRegion("coin4"));
        coin3TexReg = new TextureRegion(billingAtlas.findRegion("coin3"));
        coin2TexReg = new TextureRegion(billingAtlas.findRegion("coin2"));
        coin1TexReg = new TextureRegion(billingAtlas.findRegion("coin1"));
        ropeTexReg = new TextureRegion(billingAtlas.findRegion("victory_cord"));
        buyBtnTexReg =new TextureRegion(billingAtlas.findRegion("button_buy"));
        closeBtnTexReg = new TextureRegion(billingAtlas.findRegion("button_close"));
        adFreeTexReg = new TextureRegion(billingAtlas.findRegion("adfree"));
        // The font region must be assigned before the next line, because the glyph positions in
        // billing_font.fnt are read relative to this region; false keeps the glyphs unflipped.
        billingFontTexReg = new TextureRegion(billingAtlas.findRegion("billing_font"));
        billingFont = new BitmapFont(Gdx.files.internal("billing_font.fnt"),billingFontTexReg,false);
        whiteYellowNumberTexs = new NumberTextures();
        whiteYellowNumberTexs.putKeyValue("0", new TextureRegion(billingAtlas.findRegion("whiteyellow0")));
        whiteYellowNumberTexs.putKeyValue("1", new TextureRegion(billingAtlas.findRegion("whiteyellow1")));
        whiteYellowNumberTexs.putKeyValue("2", new TextureRegion(billingAtlas.findRegion("whiteyellow2")));
        whiteYellowNumberTexs.putKeyValue("3", new TextureRegion(billingAtlas.findRegion("whiteyellow3")));
        whiteYellowNumberTexs.putKeyValue("4", new TextureRegion(billingAtlas.findRegion("whiteyellow4")));
        whiteYellowNumberTexs.putKeyValue("5", new TextureRegion(billingAtlas.findRegion("whiteyellow5")));
        whiteYellowNumberTexs.putKeyValue("6", new TextureRegion(billingAtlas.findRegion("whiteyellow6")));
        whiteYellowNumberTexs.putKeyValue("7",new TextureRegion(billingAtlas.findRegion("whiteyellow7")));
        whiteYellowNumberTexs.putKeyValue("8",new TextureRegion(billingAtlas.findRegion("whiteyellow8")));
        whiteYellowNumberTexs.putKeyValue("9",new TextureRegion(billingAtlas.findRegion("whiteyellow9")));
        // Registers the slash under "/", so a string such as "3/5" has a glyph for each of its
        // three characters.
        whiteYellowNumberTexs.putKeyValue("/",new TextureRegion(billingAtlas.findRegion("whiteyellowxiexian")));
        freeCoinTexReg = new TextureRegion(billingAtlas.findRegion("freecoin"));
    }
}
