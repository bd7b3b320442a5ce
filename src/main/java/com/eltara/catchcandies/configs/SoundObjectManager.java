/*
 * A static pool that pre-creates 30 SoundObjects. obtain pops one, or allocates a new one when the
 * pool is empty. free resets an object and returns it, so the pool can grow beyond 30.
 */
package com.eltara.catchcandies.configs;

import com.badlogic.gdx.utils.Array;

public class SoundObjectManager {
	private static final int CACHE_NUM = 30;
	/**
	 * The unordered Array (false) lets pop and add work at the end without shifting elements.
	 */
	private static Array<SoundObject> soundObjectAry = new Array<SoundObject>(false, CACHE_NUM);
	
	static{
		for(int i=0; i<CACHE_NUM; i++){
			soundObjectAry.add(new SoundObject());
		}
	}
	
	public static SoundObject obtain(){
		return soundObjectAry.size > 0 ? soundObjectAry.pop() : new SoundObject();
	}
	
	public static void free(SoundObject soundObj){
		soundObj.reset();
		soundObjectAry.add(soundObj);
	}
}
