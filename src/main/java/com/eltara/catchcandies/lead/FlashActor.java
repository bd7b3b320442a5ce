/*
 * Scene2d actor that pulls itself into a transfer vortex, moving, shrinking and spinning over one
 * second. setVorte starts the actions and an origin offset, which updateOriginalXY then shrinks
 * each frame.
 */
package com.eltara.catchcandies.lead;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * 显示动画的精灵
 * 
 */
public class FlashActor extends Actor {
	/** 当前吸附的时间 */
	public float curVortexTime;
	/** 吸附点的原点x-y */
	public float vortexOriginalX;
	public float vortexOriginalY;

	/**
	 * 设置转入转移点的旋涡动作
	 * 
	 * @param centerX
	 * @param centerY
	 * @param curTransfersCX
	 * @param curTransfersCY
	 */
	public void setVorte(float centerX, float centerY, float curTransfersCX,
			float curTransfersCY) {
		// The target puts the actor's centre on the given point, so centerX 200 with width 40
		// gives x 180.
		float toRightX = centerX - getWidth() / 2;
		float toRightY = centerY - getHeight() / 2;
		// 需要旋转,并且逐渐消失,达到一种转进的状态
		clearActions();
		// All three run for 1 second: 360 degrees in 0.66 s and then 180 degrees in 0.34 s, 540 in
		// all.
		addAction(Actions.parallel(Actions.moveTo(toRightX, toRightY, 1),
				Actions.scaleTo(0, 0, 1), Actions.sequence(Actions.rotateBy(
						360, 0.66f), Actions.rotateBy(180, 0.34f))));
		// 原点相对的偏移,乘上物理系数
		vortexOriginalX = centerX - curTransfersCX
				* 30f;
		vortexOriginalY = centerY - curTransfersCY
				* 30f;
		// 设置当前的动画时间为0
		curVortexTime = 0;
		// 重置旋转
		setRotation(0);
		// 设置为初始的scale
		setScale(1, 1);

	}

	/**
	 * 转移时,更新动画的原点
	 * 
	 * @param delta
	 */
	public void updateOriginalXY(float delta) {
		// The offset shrinks linearly over 1 s. With vortexOriginalX 60 and width 40, origin x is
		// 80 at 0 s, 50 at 0.5 s and 20 at 1 s.
		curVortexTime += delta;
		// 在绘制方式为原点的正中心的情况下,设置原点需要加上体积的一半
		setOriginX(vortexOriginalX
				* (1 - curVortexTime / 1f) + getWidth() / 2);
		setOriginY(vortexOriginalY
				* (1 - curVortexTime / 1f) + getHeight() / 2);
	}
}
