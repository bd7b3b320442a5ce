/*
 * Draws one texture region at the actor's position and size, tinted by its color with the parent
 * alpha multiplied in. When scale is 1 and rotation is 0 it uses the plain draw; otherwise it
 * draws around the origin with scale and rotation. setTexRegAndWH sets the region and size but
 * leaves the origin as it was.
 */
package com.eltara.catchcandies.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MActor extends Actor{
	private TextureRegion texReg;
	/**
	 * These copies are overwritten from the actor on every draw and carry nothing between frames.
	 */
	private float x;
	private float y;
	private float width;
	private float height;
	private float scaleX = 1;
	private float scaleY = 1;
	private float rotation;
	
	public void setTexRegAndWH(TextureRegion tex){
		texReg = tex;
		setWidth(texReg.getRegionWidth());
		setHeight(texReg.getRegionHeight());
	}
	
	public TextureRegion getTexReg(){
		return this.texReg;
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
		
		if (texReg != null) {
            
            rotation = this.getRotation();
            
            if (scaleX == 1 && scaleY == 1 && rotation == 0) {
                batch.draw(texReg, x, y, width, height);
            }else{
            	batch.draw(texReg, x, y, this.getOriginX(), this.getOriginY(), width, height, scaleX, scaleY, rotation);
            }
            
        }
	}
}
