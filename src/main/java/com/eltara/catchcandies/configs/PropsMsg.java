/*
 * Static prop catalogue, with ids, the unlocked-level threshold for each prop, description texts
 * and coin prices, plus per-prop "consume" flags that setConsume writes and the isConsume getters
 * read. GamePreferences compares its levelUnlockNum against the UNLOCK_ thresholds.
 */
package com.eltara.catchcandies.configs;

public class PropsMsg {
	//道具的id
	public final static int SCORE = 1;
	public final static int BIG = 2;
	public final static int DOUBLE = 3;
	public final static int COIN = 4;
	public final static int SPEED = 5;
	
	/**
	 * Minimum levelUnlockNum at which each prop's unlock hint counts as shown (see
	 * GamePreferences.load).
	 */
	public final static int UNLOCK_COIN = 1;
	public final static int UNLOCK_SCORE_MULTIPLE = 2;
	public final static int UNLOCK_SPEED = 4;
	public final static int UNLOCK_BIG = 6;
	public final static int UNLOCK_DOUBLE = 8;
	
	public final static String SCORE_FUNCTION_DES = "Double your score!";
	public final static String SCORE_CREATED_DES = "Created by removing all candies\nof the same category.";
	public final static String BIG_FUNCTION_DES = "Make your lollipop larger!";
	public final static String BIG_CREATED_DES = "Created by continuous feeding the \nsame kind of pets 3 times.";
	public final static String DOUBLE_FUNCTION_DES = "Copy to create two new lollipops!";
	public final static String DOUBLE_CREATED_DES = "Created by continuous bouncing a\nlollipop ball 50 times.";
	public final static String COIN_FUNCTION_DES = "Generated 3 pieces of gold randomly!";
	public final static String COIN_CREATED_DES = "Created by dropping lollipop off \npets 7 times without scoring.";
	public final static String SPEED_FUNCTION_DES = "Speed up the lollipop!";
	public final static String SPEED_CREATED_DES = "Created by bouncing off both sides of wall.";
	
	public final static int PRICE_SCORE = 2000;
	public final static int PRICE_COIN = 1000;
	public final static int PRICE_BIG = 3000;
	public final static int PRICE_DOUBLE = 5000;
	public final static int PRICE_SPEED = 3000;
	
	/**
	 * Shared static state holding one flag per prop id. The flags stay set until setConsume is
	 * called again with false.
	 */
	private static boolean isConsumeScore;
	private static boolean isConsumeBig;
	private static boolean isConsumeDouble;
	private static boolean isConsumeSpeed;
	private static boolean isConsumeCoin;
	
	/**
	 * Maps a prop id to its price. Any id outside 1..5 falls through and costs 10.
	 */
	public static int getPropPrice(int type){
		switch(type){
		case SCORE:
			return PRICE_SCORE;
		case BIG:
			return PRICE_BIG;
		case DOUBLE:
			return PRICE_DOUBLE;
		case COIN:
			return PRICE_COIN;
		case SPEED:
			return PRICE_SPEED;
		}
		return 10;
	}
	
	/**
	 * Unknown ids match no case and change nothing.
	 */
	public static void setConsume(int type, boolean isConsume){
		switch(type){
		case SCORE:
			isConsumeScore = isConsume;
			break;
		case BIG:
			isConsumeBig = isConsume;
			break;
		case DOUBLE:
			isConsumeDouble = isConsume;
			break;
		case COIN:
			isConsumeCoin = isConsume;
			break;
		case SPEED:
			isConsumeSpeed = isConsume;
			break;
		}
	}
	
	/**
	 * Reports the SPEED prop's flag.
	 */
	public static boolean isConsumeFire(){
		return isConsumeSpeed;
	}
	
	public static boolean isConsumeScore(){
		return isConsumeScore;
	}
	
	public static boolean isConsumeBig(){
		return isConsumeBig;
	}
	
	public static boolean isConsumeDouble(){
		return isConsumeDouble;
	}
	
	/**
	 * Reports the COIN prop's flag.
	 */
	public static boolean isConsumeLightUp(){
		return isConsumeCoin;
	}
}
