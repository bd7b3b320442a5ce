/*
 * Lists the 13 goal kinds a level can have. Each constant carries a text equal to its own name.
 * valueBy turns a text into a constant without throwing for unknown input, falling back to
 * SCORE_ONLY, and value() returns the text.
 */
package com.eltara.catchcandies.world;

public enum TargetEnum {
	LEAD_IN_GIRAFFE("LEAD_IN_GIRAFFE"),
	LEAD_IN_CAT("LEAD_IN_CAT"), 
	LEAD_IN_DEER("LEAD_IN_DEER"),
	LEAD_IN_BEAR("LEAD_IN_BEAR"),
	LEAD_IN_RABBIT("LEAD_IN_RABBIT"),
	
	FRUIT("FRUIT"),
	LIGHTUP_BOX("LIGHTUP_BOX"),
	SCORE_ONLY("SCORE_ONLY"),
	CHESTNUT("CHESTNUT"),
	CHILLI("CHILLI"),
	CORN("CORN"),
	RADISH("RADISH"),
	STRAWBERRY("STRAWBERRY");
	
	  private String value;
	  
	  private TargetEnum(String value) {
	    this.value = value;
	  }
	  
	  public static TargetEnum valueBy(String value) {
		  // The match is exact and case-sensitive, so "fruit" gives SCORE_ONLY, not FRUIT. A null
		  // value throws NullPointerException at the first equals call.
		  return value.equals("LEAD_IN_GIRAFFE") ? LEAD_IN_GIRAFFE:
			  	value.equals("LEAD_IN_CAT") ? LEAD_IN_CAT :
			  	value.equals("LEAD_IN_DEER") ? LEAD_IN_DEER: 
			  	value.equals("LEAD_IN_BEAR") ? LEAD_IN_BEAR :
			  	value.equals("LEAD_IN_RABBIT") ? LEAD_IN_RABBIT :
			  	
				value.equals("FRUIT") ? FRUIT :
				value.equals("LIGHTUP_BOX") ? LIGHTUP_BOX :
				value.equals("SCORE_ONLY") ? SCORE_ONLY :
				value.equals("CHESTNUT") ? CHESTNUT :
				value.equals("CHILLI") ? CHILLI :
				value.equals("CORN") ? CORN :
				value.equals("RADISH") ? RADISH: 
				value.equals("STRAWBERRY") ? STRAWBERRY: 
				SCORE_ONLY;
	  }
	  
	  public String value() {
	    // Returns the same text as name(). This is why strings built from value() can be read back
	    // with either valueBy or TargetEnum.valueOf.
	    return this.value;
	  }
}
