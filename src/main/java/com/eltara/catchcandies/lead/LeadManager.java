/*
 * Pools LeadActor instances: five are made in the constructor, allocALead pops one, and
 * recoverALead resets it and pushes it back. When the pool is empty, allocALead builds a fresh
 * actor with the stored textures, so initTextures must run first.
 */
package com.eltara.catchcandies.lead;

import com.badlogic.gdx.utils.Array;
import com.eltara.catchcandies.textures.GameScreenTextures;

public class LeadManager {

	public static final int LEAD_CACHE_NUM = 5;
	
	public GameScreenTextures gameScreenTextures;
	
	public Array<LeadActor> leadCacheList;
	
	public LeadManager () {
		leadCacheList = new Array<LeadActor>(false, LEAD_CACHE_NUM);
		init ();
	}
	
	public void initTextures (GameScreenTextures gameScreenTextures) {
		// Reads all five slots by index, so it has to be called before any allocALead takes one
		// out.
		for (int i = 0; i < LEAD_CACHE_NUM; i++) {
			leadCacheList.get(i).initTextures(gameScreenTextures);
		}
		this.gameScreenTextures = gameScreenTextures;
	}
	
	public void init () {
	    for(int i = 0;i < LEAD_CACHE_NUM;i++) {
	    	leadCacheList.add(new LeadActor());
	    }
	}
	
	public LeadActor allocALead () {
		LeadActor lead = null;
		if( leadCacheList.size > 0 ) {
			lead = leadCacheList.pop();
		}else{
			lead = new LeadActor();
			lead.initTextures(gameScreenTextures);
		}
		return lead;
	}
	
	public void recoverALead (LeadActor lead) {
		lead.reset();
		leadCacheList.add(lead);
	}
}
