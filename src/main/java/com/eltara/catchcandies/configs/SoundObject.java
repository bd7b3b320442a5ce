/*
 * Pairs a Sound with a millisecond timestamp taken by setTime. reset clears both so the pool can
 * reuse the object.
 */
package com.eltara.catchcandies.configs;

import com.badlogic.gdx.audio.Sound;

public class SoundObject {
	private Sound sound;
	private long time;
	
	public Sound getSound() {
		return sound;
	}
	public void setSound(Sound sound) {
		this.sound = sound;
	}
	public void setTime() {
		time = System.currentTimeMillis();
	}
	public long getTime() {
		return time;
	}
	
	public void reset(){
		time = 0;
		sound = null;
	}
}
