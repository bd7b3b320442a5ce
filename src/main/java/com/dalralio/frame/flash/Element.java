package com.dalralio.frame.flash;

/**
 * One textured quad: an atlas region name, an alpha and the quad corners.
 */
public class Element {
	public String textureName;
	public float alphaMultiplier;
	public Vertex4 vertex4;
}
