package com.dalralio.frame.flash;

/**
 * Quad corners in pixels relative to the player's position, y up: 0 = bottom-left, 1 = top-left,
 * 2 = top-right, 3 = bottom-right.
 */
public class Vertex4 {
	public float x0, y0, x1, y1, x2, y2, x3, y3;
}
