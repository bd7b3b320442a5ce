// Stand-in for the Doodle Mobile game-center SDK, which is not available here: the listener that
// learns whether ads are showing.
package com.doodlemobile.gamecenter.event;

public interface AdmobShowListener {
	boolean onShowResultReturned(boolean showAdmob);
}
