/*
 * Shows the icon for one level target, centered on a stored point. The icon is picked from
 * thirteen texture regions by a TargetEnum value. The regions come from either GameScreenTextures
 * or PropTexture through the matching initTexture overload. setTargetType then calls layout, which
 * sizes the actor to the region, centers it on (centerX, centerY) and puts the origin at its
 * middle. Because of that origin, the elastic scale-up from addLargeAction grows the icon from its
 * center.
 */
package com.eltara.catchcandies.gamescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.textures.PropTexture;
import com.eltara.catchcandies.world.TargetEnum;

/**
 * @ClassName: TargetItemActor 
 * @Description: 各种目标图标的显示
 *
 */
public class TargetItemActor extends Actor{
	private float x;
	private float y;
	private float scaleX=1;
	private float scaleY=1;
	private float rotation;
	private float width;
	private float height;
	
	//各种目标图标
	private TextureRegion targetShootRadishTexReg;
	private TextureRegion targetShootCornTexReg;
	private TextureRegion targetShootChilliTexReg;
	private TextureRegion targetShootStrawberryTexReg;
	private TextureRegion targetShootChestNutTexReg;
	private TextureRegion targetFruitTexReg;
	private TextureRegion targetScoreTexReg;
	private TextureRegion targetLightUpCandyTexReg;
	private TextureRegion targetLeadInGiraffe;
	private TextureRegion targetLeadInCat;
	private TextureRegion targetLeadInDeer;
	private TextureRegion targetLeadInBear;
	private TextureRegion targetLeadInRabbit;
	
	/**
	 * Remains null until layout runs; draw skips drawing while it is null.
	 */
	private TextureRegion curTargetTexReg;	//当前目标图标
	
	private float centerX; 		
	private float centerY; 
	
	private TargetEnum type;		//当前类型
	
	@Override
	public void act(float delta) {
		super.act(delta);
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
		if(curTargetTexReg != null){
			rotation = getRotation();
			// Uses the plain draw when there is no scale or rotation, and the transform draw
			// around the centered origin otherwise.
			if(scaleX == 1 && scaleY == 1 && rotation == 0){
				spriteBatch.draw(curTargetTexReg, x, y, width, height);
			} else {	//设置有缩放和旋转才将坐标系转换到世界坐标系下
				spriteBatch.draw(curTargetTexReg, x, y, getOriginX(), getOriginY(), width, height, scaleX, scaleY, rotation);
			}
		}
	}
	
	public void setTargetType(TargetEnum targetType) {
		type = targetType;
		// A TargetEnum value without a case here leaves the previous icon and bounds unchanged; a
		// null type throws when the switch runs.
		switch(type){
		case CHESTNUT:
			layout(targetShootChestNutTexReg);
			break;
		case CORN:
			layout(targetShootCornTexReg);
			break;
		case CHILLI:
			layout(targetShootChilliTexReg);
			break;
		case FRUIT:
			layout(targetFruitTexReg);
			break;
		case LIGHTUP_BOX:
			layout(targetLightUpCandyTexReg);
			break;
		case LEAD_IN_GIRAFFE:
			layout(targetLeadInGiraffe);
			break;
		case LEAD_IN_CAT:
			layout(targetLeadInCat);
			break;
		case LEAD_IN_DEER:
			layout(targetLeadInDeer);
			break;
		case LEAD_IN_BEAR:
			layout(targetLeadInBear);
			break;
		case LEAD_IN_RABBIT:
			layout(targetLeadInRabbit);
			break;
		case RADISH:
			layout(targetShootRadishTexReg);
			break;
		case SCORE_ONLY:
			layout(targetScoreTexReg);
			break;
		case STRAWBERRY:
			layout(targetShootStrawberryTexReg);
			break;
		}
	}

	public void layout(TextureRegion curTargetTexReg) {
		this.curTargetTexReg = curTargetTexReg;
		// The region must be non-null, so one of the initTexture overloads has to run before
		// setTargetType.
		float w = this.curTargetTexReg.getRegionWidth();
		float h = this.curTargetTexReg.getRegionHeight();
		setWidth(w);
		setHeight(h);
		// With center (200, 100) and a 60x40 region, the actor is placed at (170, 80) with its
		// origin at (30, 20).
		setX(centerX - w / 2);
		setY(centerY - h / 2);
		setOriginX(w / 2);
		setOriginY(h / 2);
	}
	
	//添加一个从小到大弹性恢复正常大小的动画
	public void addLargeAction(){
		// The icon jumps to 0.6 scale and springs to full size over 0.8 seconds, overshooting on
		// the way.
		setScale(0.6f, 0.6f);
		addAction(Actions.scaleTo(1, 1, 0.8f, Interpolation.elasticOut));
	}

	public void initTexture(GameScreenTextures gameScreenTextures) {
		targetFruitTexReg = gameScreenTextures.targetFruitTexReg;
		targetLightUpCandyTexReg = gameScreenTextures.targetLightUpCandyTexReg;
		targetLeadInGiraffe = gameScreenTextures.targetLeadInGiraffe;
		targetLeadInCat = gameScreenTextures.targetLeadInCat;
		targetLeadInDeer = gameScreenTextures.targetLeadInDeer;
		targetLeadInBear = gameScreenTextures.targetLeadInBear;
		targetLeadInRabbit = gameScreenTextures.targetLeadInRabbit;
		targetScoreTexReg = gameScreenTextures.targetSoreTexReg;
		targetShootChestNutTexReg = gameScreenTextures.targetChestNutTeReg;
		targetShootChilliTexReg = gameScreenTextures.targetChilliTexReg;
		targetShootCornTexReg = gameScreenTextures.targetCornTexReg;
		targetShootRadishTexReg = gameScreenTextures.targetRadishTexReg;
		targetShootStrawberryTexReg = gameScreenTextures.targetStrawberryTexReg;
	}
	
	public void initTexture(PropTexture propTexture) {
		targetFruitTexReg = propTexture.targetFruitTexReg;
		targetLightUpCandyTexReg = propTexture.targetLightUpCandyTexReg;
		targetLeadInGiraffe = propTexture.targetLeadInGiraffe;
		targetLeadInCat = propTexture.targetLeadInCat;
		targetLeadInDeer = propTexture.targetLeadInDeer;
		targetLeadInBear = propTexture.targetLeadInBear;
		targetLeadInRabbit = propTexture.targetLeadInRabbit;
		targetScoreTexReg = propTexture.targetSoreTexReg;
		targetShootChestNutTexReg = propTexture.targetChestNutTeReg;
		targetShootChilliTexReg = propTexture.targetChilliTexReg;
		targetShootCornTexReg = propTexture.targetCornTexReg;
		targetShootRadishTexReg = propTexture.targetRadishTexReg;
		targetShootStrawberryTexReg = propTexture.targetStrawberryTexReg;
	}

	public void setCenterXY(float x, float y) {
		centerX = x;
		centerY = y;
		// Re-centers using the current size, so the result is only correct once layout has sized
		// the actor; layout also re-centers from these stored values.
		setX(centerX - getWidth() / 2);
		setY(centerY - getHeight() / 2);
	}

	public float getCenterX() {
		return centerX;
	}

	public void setCenterX(float centerX) {
		// Only stores the value; the actor does not move until the next layout or setCenterXY.
		this.centerX = centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public void setCenterY(float centerY) {
		this.centerY = centerY;
	}
	
}
