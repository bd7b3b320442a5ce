/*
 * Callback that a FlashPlayer invokes when playback reaches its end.
 */
package com.dalralio.frame.flash;

public interface FlashListener {
	void playerEnd();
}
