/*
 * Keeps a fixed pool of 100 Vector2 objects in static fields and uses it as a stack. set loads
 * coordinate pairs, and obtain pops the top one. When the pool is empty, obtain returns a new
 * random point. free writes a point into the next slot, then swaps it with a random lower slot, so
 * later pops come out in mixed order.
 */
package com.eltara.catchcandies.world;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class PropPositionManager
{
	private static Vector2[] freePositions = new Vector2[100];
	private static int size = 0;
	
	static
	{
		for (int i = 0; i < freePositions.length; i++) {
			freePositions[i] = new Vector2();
		}
	}
	
	public static void set(String[] numStr)
	{
		// numStr alternates x and y values. An odd length throws at numStr[i + 1], and loading
		// more than 100 points in total overruns the array.
		for (int i = 0; i < numStr.length; i+=2) {
			freePositions[size++].set(Float.parseFloat(numStr[i]), 
				Float.parseFloat(numStr[i + 1]));
		}
	}
	
	public static Vector2 obtain()
	{
		Vector2 vector;
		if (size >= 1)
		{
			// The returned object stays in the pool. The next free or set that reaches this slot
			// overwrites it in place, so callers that keep the point should copy it.
			vector = freePositions[--size];
		}
		else
		{
			// With an empty pool, the fallback point has x in 50 to 500 and y in 200 to 350.
			// MathUtils.random picks a whole number, which is then widened to float.
			final float x = MathUtils.random(50, 500);
			final float y = MathUtils.random(200, 350);
			vector = new Vector2(x, y);
		}
		return vector;
	}
	
	public static Vector2 obtain(int index)
	{
		if (index >= 0 && index < size)
		{
			return freePositions[index];
		}
		else 
		{
			return null;
		}
	}
	
	// 交换索引处的值
	static private Vector2 tmp;
	public static void swap(int n1, int n2)
	{
		tmp = freePositions[n2];
		freePositions[n2] = freePositions[n1];
		freePositions[n1] = tmp;
	}
	
	public static void free(Vector2 vec)
	{
		freePositions[size++].set(vec);
		if (size >= 2)
			swap(MathUtils.random(size - 2), size - 1);
	}
	
	public static void free(float x, float y)
	{
		freePositions[size++].set(x, y);
		if (size >= 2)
			swap(MathUtils.random(size - 2), size - 1);
	}
	
	public static void clear()
	{
		size = 0;
	}
	
	public static int getSize()
	{
		return size;
	}
}
