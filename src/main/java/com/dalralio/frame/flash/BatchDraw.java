package com.dalralio.frame.flash;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * Quad draws that libGDX's Batch lacks. Corners are given bottom-left, top-left, top-right,
 * bottom-right, and every quad is drawn with the batch's current colour.
 */
public class BatchDraw {
	private static final float[] vertices = new float[20];

	/** Draws the region onto an arbitrary quad. */
	public static void draw(Batch batch, TextureRegion region, float x1, float y1, float x2, float y2,
			float x3, float y3, float x4, float y4) {
		float color = batch.getPackedColor();
		float[] v = vertices;
		v[0] = x1; v[1] = y1; v[2] = color; v[3] = region.getU(); v[4] = region.getV2();
		v[5] = x2; v[6] = y2; v[7] = color; v[8] = region.getU(); v[9] = region.getV();
		v[10] = x3; v[11] = y3; v[12] = color; v[13] = region.getU2(); v[14] = region.getV();
		v[15] = x4; v[16] = y4; v[17] = color; v[18] = region.getU2(); v[19] = region.getV2();
		batch.draw(region.getTexture(), v, 0, 20);
	}

	/** Draws the quad as {@link #draw} does, turned by selfRotation degrees about its own centre. */
	public static void drawSelfRotation(Batch batch, TextureRegion region, float x1, float y1, float x2, float y2,
			float x3, float y3, float x4, float y4, float selfRotation) {
		float cx = (x1 + x2 + x3 + x4) / 4f;
		float cy = (y1 + y2 + y3 + y4) / 4f;
		float cos = MathUtils.cosDeg(selfRotation);
		float sin = MathUtils.sinDeg(selfRotation);
		draw(batch, region,
				cx + (x1 - cx) * cos - (y1 - cy) * sin, cy + (x1 - cx) * sin + (y1 - cy) * cos,
				cx + (x2 - cx) * cos - (y2 - cy) * sin, cy + (x2 - cx) * sin + (y2 - cy) * cos,
				cx + (x3 - cx) * cos - (y3 - cy) * sin, cy + (x3 - cx) * sin + (y3 - cy) * cos,
				cx + (x4 - cx) * cos - (y4 - cy) * sin, cy + (x4 - cx) * sin + (y4 - cy) * cos);
	}

	/**
	 * Like Batch.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation), with
	 * the sprite first turned by secondRotation degrees about its own centre.
	 */
	public static void drawTwoRotation(Batch batch, TextureRegion region, float x, float y, float originX,
			float originY, float width, float height, float scaleX, float scaleY, float rotation, float secondRotation) {
		float[] c = {0, 0, 0, height, width, height, width, 0};
		float cos2 = MathUtils.cosDeg(secondRotation), sin2 = MathUtils.sinDeg(secondRotation);
		float cos = MathUtils.cosDeg(rotation), sin = MathUtils.sinDeg(rotation);
		for (int i = 0; i < 8; i += 2) {
			float dx = c[i] - width / 2f, dy = c[i + 1] - height / 2f;
			float lx = (width / 2f + dx * cos2 - dy * sin2 - originX) * scaleX;
			float ly = (height / 2f + dx * sin2 + dy * cos2 - originY) * scaleY;
			c[i] = x + originX + lx * cos - ly * sin;
			c[i + 1] = y + originY + lx * sin + ly * cos;
		}
		draw(batch, region, c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7]);
	}
}
