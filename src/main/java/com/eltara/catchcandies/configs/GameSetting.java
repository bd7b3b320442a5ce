/*
 * Fixed play-field constants: the simulation step, ball and hole sizes, collision filter bits,
 * wall edge geometry, and where the 622x480 world sits inside the 800x480 stage.
 */
package com.eltara.catchcandies.configs;

public class GameSetting {
	
	public static final int LEVEL_NUM_X = 620;
	public static final int LEVEL_NUM_Y = 460;
	
	/**
	 * One simulation step is a sixtieth of a second.
	 */
	public static final float TIME_STEP = 1/60f;
	public static final float LEAD_RADIUS = 11.5f;
	public static final int TRAJECTORY_NUM = 60;//轨迹点的数量，值越大，轨迹越长
	public static final float RATE = 30;
	public static final float LEAD_POSITION_X = 311;
	public static final float LEAD_POSITION_Y = 455;
	public static final float BIG_FIRE_HOLE_RADIUS = 40;
	public static final float NORMAL_FIRE_HOLE_RADIUS = 20;
	public static final long CONTACT_SPAN_TIME = 500;
	public static final int COMB_ADD_SCORE = 30;//连击时给的分数
	public static final float FIRE_LAST_TIEM = 5;
	public static final float BIG_LAST_TIEM = 5;
	
	//碰撞过滤的category和mask值
	public static final short WALL_CATEGORY = 0x0002;
	/**
	 * 0x0005 covers bits 0x0001 and 0x0004, so walls accept LEAD_HIT_COVER_CATEGORY fixtures.
	 * LEAD_HIT_COVER_MASK 0x0002 accepts walls in return, and both sides must agree for a contact.
	 */
	public static final short WALL_MASK = 0x0005;
	public static final short LEAD_HIT_COVER_CATEGORY = 0x0004;
	public static final short LEAD_HIT_COVER_MASK = 0x0002;
	
	/**
	 * Distinct int tags that let fixtures of bodies be told apart from fire-hole fixtures.
	 */
	public static final int FIXTURE_BODY_FLAG = 101;
	public static final int FIXTURE_FIRE_HOLE_FLAG = 100;
	
	public static final float WALL_LEFT_ST_X = 0;
	/**
	 * Each wall is an edge from ST to END, relative to its CENTER. The left wall spans y -265..265
	 * around 215, which is -50..480 in absolute terms.
	 */
	public static final float WALL_LEFT_ST_Y = -265;
	public static final float WALL_LEFT_END_X = 0;
	public static final float WALL_LEFT_END_Y = 265;
	public static final float WALL_LEFT_CENTER_X = 0;
	public static final float WALL_LEFT_CENTER_Y = 215;
	
	public static final float WALL_RIGHT_ST_X = 0;
	public static final float WALL_RIGHT_ST_Y = -265;
	public static final float WALL_RIGHT_END_X = 0;
	public static final float WALL_RIGHT_END_Y = 265;
	public static final float WALL_RIGHT_CENTER_X = 622;
	public static final float WALL_RIGHT_CENTER_Y = 215;
	
	/**
	 * The top and bottom edges run ±311 around x = 311, which gives 0..622, the full WORLD_WIDTH.
	 */
	public static final float WALL_TOP_ST_X = -311;
	public static final float WALL_TOP_ST_Y = 0;
	public static final float WALL_TOP_END_X = 311;
	public static final float WALL_TOP_END_Y = 0;
	public static final float WALL_TOP_CENTER_X = 311;
	public static final float WALL_TOP_CENTER_Y = 470;
	
	public static final float WALL_BOTTOM_ST_X = -311;
	public static final float WALL_BOTTOM_ST_Y = 0;
	public static final float WALL_BOTTOM_END_X = 311;
	public static final float WALL_BOTTOM_END_Y = 0;
	public static final float WALL_BOTTOM_CENTER_X = 311;
	public static final float WALL_BOTTOM_CENTER_Y = -50;
		
	/**
	 * The world's left edge sits 168 units into the stage.
	 */
	public static final int WORLD_X = 168;//world position
	public static final int WORLD_Y = 0;//world position

	public static final int WORLD_WIDTH = 622;//world size
	public static final int WORLD_HEIGHT = 480;
	
	public static final int GAME_STAGE_WIDTH = 800;//游戏stage的尺寸
	public static final int GAME_STAGE_HEIGHT = 480;//游戏stage的尺寸
	

	public static final int GAME_PLAY_MAX_LEAD_NUM = 3;//统计当前游戏中，最多有多少个quan
}
