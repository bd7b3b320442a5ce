/*
 * An icon that shows whether a level target was met by drawing one of two texture regions centered
 * on a stored point. initTexture loads both regions, and setCenterXY fixes the center. setFinish
 * picks the region, then resizes and re-centers the actor; nothing is drawn until setFinish has
 * been called.
 */
package com.eltara.catchcandies.gamescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.eltara.catchcandies.textures.GameScreenTextures;

/**
 *
 * @Package com.eltara.catchcandies.gamescreen
 * @Description:	判断某个目标是否达成图标
 * 如果达成显示√，没达成显示×
 */
public class TargetFinishFlag extends Actor{
	private float x;
	private float y;
	private float scaleX=1;
	private float scaleY=1;
	private float rotation;
	private float width;
	private float height;
	
	private float centerX; 
	private float centerY; 
	
	private TextureRegion finishTexReg;
	private TextureRegion notFinishTexReg;
	
	/**
	 * Region chosen by setFinish; while it is null, draw skips drawing entirely.
	 */
	private TextureRegion curTexReg;
	
	public TargetFinishFlag(){
		
	}
	
	public void initTexture(GameScreenTextures gameScreenTextures){
		finishTexReg = gameScreenTextures.targetFinishTexReg;
		notFinishTexReg = gameScreenTextures.targetFailTexReg;
	}
	
	@Override
	public void draw(Batch spriteBatch, float parentAlpha) {
		Color color = getColor();
        spriteBatch.setColor( color.r, color.g, color.b, color.a * parentAlpha );
        x = getX();
		y = getY();
		scaleX = getScaleX();
		scaleY = getScaleY();
		width = getWidth();
		height = getHeight();
		if(curTexReg != null){
			rotation = getRotation();
			if(scaleX == 1 && scaleY == 1 && rotation == 0){
				spriteBatch.draw(curTexReg, x, y, width, height);
			} else {	//设置有缩放和旋转才将坐标系转换到世界坐标系下
				spriteBatch.draw(curTexReg, x, y, getOriginX(), getOriginY(), width, height, scaleX, scaleY, rotation);
			}
		}
	}
	/**
	* @Title: setFinish 
	* @Description: 根据传入参数确定是哪种类型的（完成、未完成）
	* @param isFinish
	 */
	public void setFinish(boolean isFinish) {
		// Requires initTexture to have run first; otherwise curTexReg is null and reading its size
		// throws.
		if(isFinish){
			curTexReg = finishTexReg;
		} else {
			curTexReg = notFinishTexReg;
		}
		width = curTexReg.getRegionWidth();
		height = curTexReg.getRegionHeight();
		// Centers on the stored point: with center (100, 50) and a 30x20 region, the actor lands
		// at (85, 40).
		setX(centerX - width / 2);
		setY(centerY - height / 2);
		setWidth(width);
		setHeight(height);
	}

	public void setCenterXY(float cx, float cy) {
		centerX = cx;
		centerY = cy;
		// Uses the width and height cached by the last setFinish or draw; before either has run
		// these are 0, so the corner lands exactly on the center.
		setX(centerX - width / 2);
		setY(centerY - height / 2);
	}
}
