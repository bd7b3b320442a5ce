package com.dalralio.frame.flash;

/**
 * Shown while the run time is in [startTime, endTime), in seconds. Element 0 is drawn on top.
 */
public class Frame {
	public int elementsNumber;
	public Element[] elements;
	public float startTime, endTime;
}
