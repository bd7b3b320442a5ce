package com.dalralio.frame.flash;

/**
 * One loaded animation, as cached by Animation.
 */
public class Fanimation {
	public FlashElements flashElement;
}
