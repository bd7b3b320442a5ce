/*
 * Tests whether a libGDX Circle and a second circle, given by centre and radius, touch or overlap.
 */
package com.eltara.catchcandies.world;

import android.util.FloatMath;

import com.badlogic.gdx.math.Circle;

/** 碰撞检测*/
public class CollisionTest
{
	static float dxSquared;
	static float dySquared;
	static float distance;
	
	public static boolean test(Circle c1, float x2, float y2, float r2)
	{
		boolean result = false;
		if (c1 != null)
		{
			dxSquared = ((c1.x - x2) * (c1.x - x2));
			dySquared = ((c1.y - y2) * (c1.y - y2));

			distance = FloatMath.sqrt(dxSquared + dySquared);

			// Touching counts: radii 3 and 4 with centres 7 apart return true. A null c1 returns
			// false.
			if ((c1.radius + r2) >= distance)
			{
				result = true;
			}
		}
		return result;
	}
}
