/*
 * Draws one texture region as a non-touchable actor sized from that region. Its width can be set
 * as a fraction of the region width to show progress. setCenterXY stores a center that setTexReg
 * reuses to recenter the actor when the region changes. draw takes a simple path when there is no
 * scale or rotation.
 */
package com.eltara.catchcandies.loadingscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class ProgressBar extends Actor {	
	
	private TextureRegion texReg;

	private boolean isSetCenter;
	private float centerX;
	private float centerY;
	
	public ProgressBar() {
		setTouchable(Touchable.disabled);
	}
	
	public void setTexReg(TextureRegion tex) {
		// Passing the region already held leaves position and size unchanged.
		if (texReg == null || texReg != tex) {
			texReg = tex;
			float width = texReg.getRegionWidth();
			float height = texReg.getRegionHeight();
			
			// Recenters using the new region size, but only if setCenterXY was called earlier.
			if (isSetCenter) {
				setX(centerX - width / 2f);
				setY(centerY - height / 2f);
			}
			
			setWidth(width);
			setHeight(height);
			// The origin sits at the middle, so scaling and rotation in draw pivot around the
			// center.
			setOriginX(width / 2f);
			setOriginY(height / 2f);
		}
	}

	public TextureRegion getTexReg() {
		return texReg;
	}
	
	public void setSizeScale(float scaleX, float scaleY) {
		// Multiplies the current size, so repeated calls compound.
		setWidth(getWidth() * scaleX);
		setHeight(getHeight() * scaleY);
	}
	
	public void setWidthAndHeightByTexReg() {
		setWidth(texReg.getRegionWidth());
		setHeight(texReg.getRegionHeight());
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {	
		final Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        
        final float x = getX();
        final float y = getY();
        final float scaleX = getScaleX();
        final float scaleY = getScaleY();
        final float width = getWidth();
        final float height = getHeight();
        
        if (texReg != null) {
            final float rotation = getRotation();
        	// The plain draw call ignores origin, scale and rotation, so it is used only when none
        	// of them applies.
        	if (scaleX == 1 && scaleY == 1 && rotation == 0) {
        		// The region is stretched into width rather than cropped, so a partial bar shows
        		// the whole image squeezed.
        		batch.draw(texReg, x, y, width, height);
        	} else {
                batch.draw(texReg, x, y, getOriginX(), getOriginY(), 
                		width, height, scaleX, scaleY, rotation);
        	}
        }
	}
	
	public void setCenterXY(float x, float y) {
		isSetCenter = true;
		this.centerX = x;
		this.centerY = y;
		
		// Uses the current size, so call it after setTexReg to get a true center.
		setX(x - getWidth() / 2f);
		setY(y - getHeight() / 2f);
	}
	
	public void setDrawWidth(float alph) {
		// x stays where it is, so the bar grows from its left edge; for example, alph 0.5 on a 200
		// px region gives 100 px.
		setWidth(texReg.getRegionWidth() * alph);
	}
}
