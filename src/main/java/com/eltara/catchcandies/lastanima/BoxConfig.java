/*
 * Static holders for per-animal box states and the moving-box mode, shared by whatever code reads
 * or sets them.
 */
package com.eltara.catchcandies.lastanima;

public class BoxConfig {
	public static AnimaBoxStateEnum rabbitState;
	public static AnimaBoxStateEnum bearState;
	public static AnimaBoxStateEnum deerState;
	public static AnimaBoxStateEnum giraffeState;
	public static AnimaBoxStateEnum catState;
	public static AnimaBoxEnum moveAnima;
	public static boolean isMoveModel;
	public static AnimaBoxStateEnum moveBoxState;
}
