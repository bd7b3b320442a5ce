/*
 * A non-touchable actor that draws a single TextureRegion at the region's pixel size. It can be
 * anchored by its centre, and that centre is kept when the texture changes. setSelfRegionHeight
 * crops the stored region object itself, not a copy, by moving its top V. This reveals the image
 * from the bottom up between the V captured at setTexReg and V2.
 */
package com.eltara.catchcandies.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/** 单个纹理的actor*/
public class TextureRegionActor extends Actor
{
	private TextureRegion texReg;
	/** 指定中心位置*/
	private boolean isSetCenter;
	private float centerX, centerY;
	
	/**
	 * Top V of the region as it was when set, used as the uncropped baseline by
	 * setSelfRegionHeight.
	 */
	private float oldV;
	
	
	public TextureRegionActor()
	{
		oldV = 0;
		
		setTouchable(Touchable.disabled);
	}
	
	/** 设置演员的图片*/
	public void setTexReg(TextureRegion tex)
	{
		// Setting the same region again does nothing, so oldV is not recaptured from an already
		// cropped region. tex must not be null, because it is dereferenced just below.
		if(texReg != null && texReg == tex) return;
		
		texReg = tex;
		
		float width = texReg.getRegionWidth();
		float height = texReg.getRegionHeight();
		
		// Re-centres on the stored point with the new size; for example, centre (100, 50) and a
		// 40x20 region give x 80, y 40.
		if(isSetCenter)
		{
			setX(centerX - width / 2);
			setY(centerY - height / 2);
		}
		
		setWidth(width);
		setHeight(height);
		
		setOriginX(width / 2);
		setOriginY(height / 2);
		
		oldV = texReg.getV();
	}
	
	public TextureRegion getTexReg()
	{
		return texReg;
	}
	
	/** 设置大小比例*/
	public void setSizeScale(float scaleWidth, float scaleheight)
	{
		// Multiplies the current size, so repeated calls compound. The origin is left unchanged.
		setWidth(getWidth() * scaleWidth);
		setHeight(getHeight() * scaleheight);
	}
	
	/** 设置长宽根据纹理区域*/
	public void setWidthAndHeightByTexReg()
	{
		setWidth(texReg.getRegionWidth());
		setHeight(texReg.getRegionHeight());
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		
		float x = getX();
		float y = getY();
		float scaleX = getScaleX();
		float scaleY = getScaleY();
		float width = getWidth();
		float height = getHeight();
		
		if (texReg != null)
		{
			float rotation = getRotation();
			if (scaleX == 1.0f && scaleY == 1.0f && rotation == 0.0f)
			{
				batch.draw(texReg, x, y, width, height);
			} else
			{
				batch.draw(texReg, x, y, getOriginX(), getOriginY(), width, height,
						scaleX, scaleY, rotation);
			}
		}
	}
	
	/** 设置真实的纹理区域高度*/
	public void setSelfRegionHeight(float alph)
	{
		// Only values above 1 are clamped; 0 leaves zero height.
		if(alph >= 1) alph = 1;
		
		// Example: oldV 0.2, V2 0.6, alph 0.5 give a span of 0.4 and a new V of 0.4, keeping the
		// half nearest V2. V2 is drawn at the actor's bottom edge, so the image grows upward.
		float v = texReg.getV2() - oldV;
		v = texReg.getV2() - v * alph;
		
		texReg.setV(v);
		setHeight(texReg.getRegionHeight());
	}
	
	/** 设置位置 - 中心点*/
	public void setCenterXY(float x, float y)
	{
		// Remembered so that a later setTexReg keeps the same centre.
		isSetCenter = true;
		centerX = x;
		centerY = y;
		
		setX(x - getWidth() / 2);
		setY(y - getHeight() / 2);
	}
}
