package com.eltara.catchcandies.bodys;

/**
 * Integer codes for shape kinds. The values start at 1, so 0 matches no kind.
 */
public class PhysicsShapeType {
	/** 多边形定义  <br> */
	public static final int POLYGON = 1;
	
	/** 圆形定义  <br> */
	public static final int CIRCLE = 2;
	
	/** 链段定义  <br> */
	public static final int CHAIN = 3;
	
	/** 环形定义  <br> */
	public static final int LOOP = 4;
	
	/** 边缘（线段）定义  <br> */
	public static final int EDGE = 5;
}
