/*
 * Keeps the game's saved progress, currency, prop counts, hint flags and audio settings in static
 * fields, backed by an Android SharedPreferences file. initPreferences must run first, because
 * load and saveAll both use the preferences handle it sets. load parses packed comma- and
 * underscore-separated strings into the arrays and fields, and saveAll writes the same formats
 * back in matching order. load also marks unlock hints as shown for every prop whose PropsMsg
 * unlock level has been reached.
 */
package com.eltara.catchcandies.configs;

import android.content.Context;
import android.content.SharedPreferences;

public class GamePreferences {
	private final static String filename = "pegglegame";
	private static SharedPreferences preferences;
	
	public final static int LEVEL_NUM = 60;
	public final static int LEVEL_GROUP_NUM = 5;//一组关卡有多少关
	/**
	 * Per-level stats indexed 0..LEVEL_NUM-1, filled by load and written by saveAll.
	 */
	public static int[] starAry = new int[LEVEL_NUM];
	public static long[] bestScoreAry = new long[LEVEL_NUM];
	public static int[] leastLeadAry = new int[LEVEL_NUM];
	public static int levelUnlockNum;
	
	public static int coinNum;//钱币数量
	public static int scoreMultiplePropNum;//每个道具储存的数量
	public static int bigPropNum;
	public static int doublePropNum;
	public static int coinPropNum;
	public static int speedPropNum;
	
	public static boolean hasShowUnlockScoreProp;//每个道具是否已经显示过解锁的说明
	public static boolean hasShowUnlockBigProp;
	public static boolean hasShowUnlockDoubleProp;
	public static boolean hasShowUnlockCoinProp;
	public static boolean hasShowUnlockSpeedProp;
	
	public static boolean isSoundOn;
	public static boolean isMusicOn;
	public static boolean isAdFree;
	
	public static boolean isFirst;
	
	public static void initPreferences(Context context){
		preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
	}
	
	//read data from preferences
	public static void load(){
		System.out.println("GamePreferences load");
		// A fresh install starts with one level unlocked.
		levelUnlockNum = preferences.getInt("levelUnlockNum", 1);
		String[] levelSinGroupAry;
		String[] tmpAry;
		int levelIndex = 0;
		// Levels are stored in LEVEL_NUM/LEVEL_GROUP_NUM = 12 keys, "levelGroup0".."levelGroup11".
		// Each key holds five "stars,score" pairs joined by '_', for example
		// "3,1200_2,900_0,0_0,0_0,0".
		for(int i=0; i<LEVEL_NUM/LEVEL_GROUP_NUM; i++){
			levelSinGroupAry = preferences.getString("levelGroup"+i, "0,0_0,0_0,0_0,0_0,0").split("_");
			for(int j=0; j<levelSinGroupAry.length; j++){
				tmpAry = levelSinGroupAry[j].split(",");
				// levelIndex runs across all groups, so group i, entry j maps to level i*5+j.
				if(levelIndex<LEVEL_NUM){
					starAry[levelIndex] = Integer.parseInt(tmpAry[0]);
					bestScoreAry[levelIndex] = Long.parseLong(tmpAry[1]);
					levelIndex++;
				}
			}
		}
		coinNum = preferences.getInt("coinNum", 2000);
		// Field order in this string is coin, score multiple, speed, big, double (indexes 0..4).
		// It must match the concatenation in saveAll. The default gives one coin prop and none of
		// the others.
		tmpAry = preferences.getString("propsNumMsg", "1,0,0,0,0").split(",");
		scoreMultiplePropNum = Integer.parseInt(tmpAry[1]);
		bigPropNum = Integer.parseInt(tmpAry[3]);
		doublePropNum = Integer.parseInt(tmpAry[4]);
		coinPropNum = Integer.parseInt(tmpAry[0]);
		speedPropNum = Integer.parseInt(tmpAry[2]);
		
		// Same five-slot order as propsNumMsg. Only the coin hint defaults to already shown.
		tmpAry = preferences.getString("propsUnlockMsg", "true,false,false,false,false").split(",");
		hasShowUnlockScoreProp = Boolean.parseBoolean(tmpAry[1]);
		hasShowUnlockBigProp = Boolean.parseBoolean(tmpAry[3]);
		hasShowUnlockDoubleProp = Boolean.parseBoolean(tmpAry[4]);
		hasShowUnlockCoinProp = Boolean.parseBoolean(tmpAry[0]);
		hasShowUnlockSpeedProp = Boolean.parseBoolean(tmpAry[2]);
		
		tmpAry = preferences.getString("musicSoundMsg", "true,true").split(",");
		isMusicOn = Boolean.parseBoolean(tmpAry[0]);
		isSoundOn = Boolean.parseBoolean(tmpAry[1]);
		isAdFree = preferences.getBoolean("adFree", false);
		
		// "-1" is the marker for no saved entry, and every level then gets -1. Otherwise the
		// stored string must hold at least LEVEL_NUM comma-separated ints.
		String leastLeadStr = preferences.getString("leastlead", "-1");
		if(leastLeadStr.equals("-1")){
			for(int i=0; i<leastLeadAry.length; i++){
				leastLeadAry[i] = -1;
			}
		}else{
			String[] tmp = leastLeadStr.split(",");
			for(int i=0; i<leastLeadAry.length; i++){
				leastLeadAry[i] = Integer.parseInt(tmp[i]);
			}
		}
		
		// Reaching a prop's unlock level forces its hint flag on. For example, levelUnlockNum 4
		// sets the coin (1), score (2) and speed (4) flags but leaves big (6) and double (8) as
		// stored.
		if(levelUnlockNum >= PropsMsg.UNLOCK_COIN){
			hasShowUnlockCoinProp = true;
		}
		if(levelUnlockNum >= PropsMsg.UNLOCK_SCORE_MULTIPLE){
			hasShowUnlockScoreProp = true;
		}
		if(levelUnlockNum >= PropsMsg.UNLOCK_SPEED){
			hasShowUnlockSpeedProp = true;
		}
		if(levelUnlockNum >= PropsMsg.UNLOCK_BIG){
			hasShowUnlockBigProp = true;
		}
		if(levelUnlockNum >= PropsMsg.UNLOCK_DOUBLE){
			hasShowUnlockDoubleProp = true;
		}
		
		// Reads true until the first saveAll, which always stores false.
		isFirst = preferences.getBoolean("isFirst", true);
	}
	
	//write data to preferences
	public static void saveAll(){
		System.out.println("GamePreferences save");
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("levelUnlockNum", levelUnlockNum);
		
		StringBuffer sb = new StringBuffer();
		int levelIndex = 0;
		for(int i=0; i<LEVEL_NUM/LEVEL_GROUP_NUM; i++){
			// The buffer is reused, so it is cleared before building each group's string.
			sb.setLength(0);
			for(int j=0; j<LEVEL_GROUP_NUM; j++){
				if(levelIndex<LEVEL_NUM){
					sb.append(starAry[levelIndex]).append(',').append(bestScoreAry[levelIndex]);
				}else{
					sb.append("0,0");
				}
				// '_' goes only between pairs, never after the fifth.
				if(j!=LEVEL_GROUP_NUM-1){
					sb.append('_');
				}
				levelIndex++;
				
			}
			editor.putString("levelGroup"+i, sb.toString());
		}
		
		editor.putInt("coinNum", coinNum);
		
		// Order must mirror the index mapping in load: coin, score, speed, big, double.
		editor.putString("propsNumMsg", coinPropNum+","+scoreMultiplePropNum+","+
		speedPropNum+","+bigPropNum+","+doublePropNum);
		
		editor.putString("propsUnlockMsg",hasShowUnlockCoinProp+","+hasShowUnlockScoreProp+","+
				hasShowUnlockSpeedProp+","+hasShowUnlockBigProp+","+hasShowUnlockDoubleProp);
		
		editor.putString("musicSoundMsg", String.valueOf(isMusicOn)+","+String.valueOf(isSoundOn));
		editor.putBoolean("adFree", isAdFree);
		
		sb.setLength(0);
		for(int i=0; i<leastLeadAry.length; i++){
			sb.append(leastLeadAry[i]);
			if(leastLeadAry.length-1!=i){
				sb.append(',');
			}
		}
		editor.putString("leastlead", sb.toString());
		
		editor.putBoolean("isFirst", false);
		// commit writes synchronously before returning.
		editor.commit();
	}
}
