package com.dalralio.frame.flash;

/**
 * A named layer; its frames are in time order.
 */
public class Layer {
	public String layerName;
	public int framesNumber;
	public Frame[] frames;
}
