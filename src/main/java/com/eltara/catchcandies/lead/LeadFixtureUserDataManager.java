/*
 * Pools LeadFixtureUserData objects: 100 are created up front, allocAUserData takes the head and
 * stamps it with a handle id, and recoveryAUserData appends it back. The pool never grows, so
 * allocating with none left throws NoSuchElementException.
 */
package com.eltara.catchcandies.lead;

import java.util.LinkedList;

public class LeadFixtureUserDataManager {
	
	public LinkedList<LeadFixtureUserData>list;

	public static final int init_capacity = 100;
	
	public LeadFixtureUserDataManager() {
		list = new LinkedList<LeadFixtureUserData>();
		init ();
	}
	
	/* 初始化*/
	public void init () {
		for (int i = 0; i < init_capacity; i++) {
			list.add(new LeadFixtureUserData());
		}
	}
	
	public LeadFixtureUserData allocAUserData (int handleId) {
		LeadFixtureUserData data = list.removeFirst();
		data.setData(handleId);
		return data;
	}
	
	public void recoveryAUserData (LeadFixtureUserData data) {
		list.add(data);
	}
}
