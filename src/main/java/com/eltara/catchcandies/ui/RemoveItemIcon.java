/*
 * Shows one of five removal icons picked by TargetEnum, kept centered on a stored point and tinted
 * by color, parent alpha, scale and rotation. initTexture, from either GameScreenTextures or
 * PropTexture, fills the five regions. setTargetType then passes the chosen region to layout,
 * which sizes the actor to it, centers it on centerX and centerY, and puts the origin at its
 * middle so addLargeAction scales around the center. setCenterXY moves the actor at once using its
 * current size, while setCenterX and setCenterY only store values for the next layout.
 */
package com.eltara.catchcandies.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.textures.PropTexture;
import com.eltara.catchcandies.world.TargetEnum;

public class RemoveItemIcon extends Actor {
    
    private TextureRegion curTargetTexReg;
    private TextureRegion targetShootChestNutTexReg;
    private TextureRegion targetShootCornTexReg;
    private TextureRegion targetShootChilliTexReg;
    private TextureRegion targetShootRadishTexReg;

    private TextureRegion targetShootStrawberryTexReg;
    
    /**
     * Copies refreshed from the actor on every draw; they keep no state between frames.
     */
    private float x;
    private float y;
    
    private float width;
    private float height;
    /**
     * Center point read by layout; setCenterX and setCenterY change it without moving the actor
     * until the next layout.
     */
    private float centerX;
    private float centerY;
    private float rotation;
    private float scaleX = 1;
    private float scaleY = 1;
    
    private TargetEnum type;
    
    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        x = this.getX();
        y = this.getY();
        scaleX = this.getScaleX();
        scaleY = this.getScaleY();
        width = this.getWidth();
        height = this.getHeight();
        
        if (curTargetTexReg!= null) {
            
            rotation = this.getRotation();
            
            if (scaleX == 1 && scaleY == 1 && rotation == 0) {
                batch.draw(curTargetTexReg, x, y, width, height);
            }else{
                batch.draw(curTargetTexReg, x, y, this.getOriginX(), this.getOriginY(), width, height, scaleX, scaleY, rotation);
            }
            
        }
    }
    
    public void setTargetType(TargetEnum type) {
        this.type = type;
        // A null type throws NullPointerException at the switch, and any value not listed here
        // keeps the previous texture and size.
        switch (this.type) {
            case CHESTNUT:
                layout(targetShootChestNutTexReg);
                break;
            case CORN:
                layout(targetShootCornTexReg);
                break;
            case CHILLI:
                layout(targetShootChilliTexReg);
                break;
            case RADISH:
                layout(targetShootRadishTexReg);
                break;

            case STRAWBERRY:
                layout(targetShootStrawberryTexReg);
                break;
        }
    }
    
    /**
     * texReg must be non-null, so initTexture has to run before setTargetType; for example, a 60
     * by 40 region centered at (100, 200) lands at (70, 180) with origin (30, 20).
     */
    public void layout(TextureRegion texReg) {
        curTargetTexReg = texReg;
        float w = curTargetTexReg.getRegionWidth();
        float h = curTargetTexReg.getRegionHeight();
        setWidth(w);
        setHeight(h);
        setX(centerX - w / 2);
        setY(centerY - h / 2);
        setOriginX(w / 2);
        setOriginY(h / 2);
    }
    
    public void addLargeAction() {
        // Jumps to 0.6 scale, then springs back to 1 over 0.8 s with elasticOut; the centered
        // origin from layout keeps the icon in place while it grows.
        setScale(0.6f, 0.6f);
        addAction(Actions.scaleTo(1, 1, 0.8f, Interpolation.elasticOut));
    }

    public void initTexture(GameScreenTextures gameScreenTextures) {

        targetShootChestNutTexReg = gameScreenTextures.removeChestnutTexReg;
        targetShootChilliTexReg = gameScreenTextures.removeChilliTexReg;
        targetShootCornTexReg = gameScreenTextures.removeCornTexReg;
        targetShootRadishTexReg = gameScreenTextures.removeRadishTexReg;
        targetShootStrawberryTexReg = gameScreenTextures.removeStrawberryTexReg;
    }
    
    public void initTexture(PropTexture propTexture) {
        
        targetShootChestNutTexReg = propTexture.removeChestnutTexReg;
        targetShootChilliTexReg = propTexture.removeChilliTexReg;
        targetShootCornTexReg = propTexture.removeCornTexReg;
        targetShootRadishTexReg = propTexture.removeRadishTexReg;
        targetShootStrawberryTexReg = propTexture.removeStrawberryTexReg;
    }
    
    public void setCenterXY(float x,float y) {
        centerX = x;
        centerY = y;
        setX(centerX-getWidth()/2);
        setY(centerY-getHeight()/2);
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

}
