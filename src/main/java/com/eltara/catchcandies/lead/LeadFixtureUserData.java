/*
 * Tags a fixture with a type code and a serial number taken from a static counter on each setData.
 */
package com.eltara.catchcandies.lead;

public class LeadFixtureUserData {
	public int fixtureType;
	private long fixtureIndex;
	public static long index = 0;
	public void setData(int type) {
		this.fixtureType = type;
		this.fixtureIndex = index;//每次更新
		index++;
	}
	/**返回fixture类型*/
	public int getType() {
		return fixtureType;
	}
	/**返回fixture索引*/
	public long getIndex(){
		return fixtureIndex;
	}
}
