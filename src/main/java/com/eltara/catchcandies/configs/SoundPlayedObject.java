/*
 * Holds a Sound and an int id; it declares no methods.
 */
package com.eltara.catchcandies.configs;

import com.badlogic.gdx.audio.Sound;

public class SoundPlayedObject {
	private Sound sound;
	private int soundId;
}
