/*
 * Draws one of two texture regions, normal or target, centered on a stored point, and ignores
 * touch input. setCenterXY stores the point, and setNormal or setTarget swap the region and
 * recompute the bounds from it. The center should therefore be set before the first swap.
 */
package com.eltara.catchcandies.levelscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class Dots extends Actor {
	
	public static final int DOTS_SPAN = 30;
	
	private TextureRegion texReg, normalTexReg, targetTexReg;
	
	private float centerX, centerY;
	
	public Dots() {
		setTouchable(Touchable.disabled);
	}
	
	public void initTexture(TextureRegion normalTexReg, TextureRegion targetTexReg){
		this.normalTexReg = normalTexReg;
		this.targetTexReg = targetTexReg;
	}
	
	public void setTarget(){
		// This is a reference comparison, so bounds are recomputed only when the shown region
		// actually changes.
		if(texReg != targetTexReg){
			texReg = targetTexReg;
			initXYWH();
		}
	}
	
	public void setNormal(){
		if(texReg != normalTexReg){
			texReg = normalTexReg;
			initXYWH();
		}
	}
	
	/**
	 * Sizes the actor to the region and centers it on the stored point. For example, center (100,
	 * 50) with a 20x10 region gives x=90, y=45 and origin (10, 5), so scale and rotation pivot on
	 * the center. texReg must already be set.
	 */
	public void initXYWH(){
		float w = texReg.getRegionWidth();
		float h = texReg.getRegionHeight();
		setX(centerX  - w / 2);
		setY(centerY - h / 2);
		setWidth(w);
		setHeight(h);
		setOriginX(w / 2);
		setOriginY(h / 2);
	}
	
	/**
	 * Only stores the point. If the region is unchanged, setNormal or setTarget won't re-layout,
	 * so call initXYWH to apply a new center.
	 */
	public void setCenterXY(float centerX, float centerY){
		this.centerX = centerX;
		this.centerY = centerY;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		
		float x = getX();
		float y = getY();
		float scaleX = getScaleX();
		float scaleY = getScaleY();
		
		float w = getWidth();
		float h = getHeight();
		
		if(texReg != null){
			float rotation = getRotation();
			
			// When there is no scale or rotation, the cheaper draw call gives the same result.
			if (scaleX == 1 && scaleY == 1 && rotation == 0){
				batch.draw(texReg, x, y, w, h);
			}else {
				batch.draw(texReg, x, y, getOriginX(), getOriginY(), w, h, scaleX, scaleY, rotation);
			}
		}
	}
}
