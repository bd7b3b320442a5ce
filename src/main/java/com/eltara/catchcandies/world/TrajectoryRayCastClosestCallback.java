/*
 * Ray-cast callback that records whether the ray meets any fixture not on ignoreBody, and where.
 * Returning -1 skips that body's fixtures, while returning fraction clips the ray so later reports
 * are nearer. isHit is never reset here, so the caller must clear it.
 */
package com.eltara.catchcandies.world;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

/**
 * 主角轨迹射线碰撞检测回调
 */
class TrajectoryRayCastClosestCallback implements RayCastCallback {
	
	public boolean isHit = false;
	public Vector2 point;
	public Body ignoreBody;
	
	@Override
	public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
		if (fixture.getBody() == ignoreBody)
	        return -1;//忽略此fixture，射线继续
			isHit = true;
			this.point = point;
		return fraction;
	}
}
