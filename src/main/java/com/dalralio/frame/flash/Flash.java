package com.dalralio.frame.flash;

import com.badlogic.gdx.math.Vector2;

/**
 * Playback control of a flash animation; implemented by FlashPlayer.
 */
public interface Flash {
	void play();
	void pause();
	void stop();
	void setLooping(boolean isLooping);
	boolean isLooping();
	void setPosition(Vector2 position);
	Vector2 getPosition();
	boolean isPlaying();
	float getTimePosition();
}
