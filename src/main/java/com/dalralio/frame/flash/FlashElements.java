package com.dalralio.frame.flash;

/**
 * The whole animation: its layers (layer 0 on top), its bounds in pixels and its length in seconds.
 */
public class FlashElements {
	public int layersNumer;
	public Layer[] layers;
	public float endTime;
	public float width, height;
}
