package com.eltara.catchcandies.bodys;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

/**
 * Static helpers that build Box2D bodies and fixture definitions. Angles are given in degrees and
 * converted to radians.
 */
public class Box2DFactory {

	/**
	 * Holds 15 vertices, because each vertex takes an x and a y slot.
	 */
	public static final int MAX_COUNT = 30;
	/**
	 * Shared scratch buffer of interleaved x, y pairs, reused by every polygon call. An input with
	 * more than 15 vertices throws ArrayIndexOutOfBoundsException while it is copied in.
	 */
	public static float[] verts = new float[MAX_COUNT];

	/**
	 * 创建body返回body，通过world来创建body
	 * 
	 * @param world
	 *            创建body的world
	 * @param x
	 *            创建的body中心的x坐标
	 * @param y
	 *            创建的body中心的y坐标
	 * @param cx
	 *            圆心相对body的x偏移
	 * @param cy
	 *            圆心相对body的y偏移
	 * @param radius
	 *            创建的body中的圆的半径
	 * @param degree
	 *            创建的body的角度
	 * @param type
	 *            创建的body的类型，静态，动态，关键帧
	 * @param friction
	 *            摩擦系数
	 * @param restitution
	 *            弹力系数
	 * @param density
	 *            密度
	 * @return 返回创建好的body
	 */
	public static Body createCircle(World world, float x, float y, float cx,
			float cy, float radius, float degree, BodyType type,
			float friction, float restitution, float density) {
		// The shape is only a template. It is disposed after createFixture, because the fixture
		// keeps its own copy of the shape data.
		CircleShape sd = new CircleShape();
		sd.setRadius(radius);
		sd.setPosition(new Vector2(cx, cy));

		FixtureDef fdef = new FixtureDef();
		fdef.shape = sd;
		fdef.density = density;
		fdef.friction = friction;
		fdef.restitution = restitution;

		// Degrees become radians, for example 90 / 180 * PI = PI / 2.
		BodyDef bd = new BodyDef();
		// 设置body的x，y位置
		bd.position.set(x, y);
		// 设置body的角度
		bd.angle = degree / 180 * MathUtils.PI;
		Body body = world.createBody(bd);
		body.createFixture(fdef);
		// 设置物体类型
		body.setType(type);
		sd.dispose();
		return body;
	}
	
	/**
	 * 创建圆形感应器body返回body，通过world来创建body
	 * 
	 * @param world
	 *            创建body的world
	 * @param x
	 *            创建的body中心的x坐标
	 * @param y
	 *            创建的body中心的y坐标
	 * @param radius
	 *            创建的body中的圆的半径
	 * @param type
	 *            创建的body的类型，静态，动态，关键帧
	 * @return 返回创建好的body
	 */
	public static Body createCircle(World world, float x, float y,
			 float radius,BodyType type) {
		CircleShape sd = new CircleShape();
		sd.setRadius(radius);
		// The circle is centred on the body origin, unlike the overload that takes an offset.
		sd.setPosition(new Vector2(0, 0));
		BodyDef bd = new BodyDef();
		// 设置body的x，y位置
		bd.position.set(x, y);
		Body body = world.createBody(bd);
		FixtureDef fdef = new FixtureDef();
		fdef.shape = sd;
		// Only the sensor flag is set; density, friction and restitution keep the FixtureDef
		// defaults.
		body.createFixture(fdef).setSensor(true);
		// 设置物体类型
		body.setType(type);
		sd.dispose();
		return body;
	}

	/**
	 * 创建body返回body，通过world来创建body
	 * 
	 * @param world
	 *            创建body的world
	 * @param x
	 *            创建的body中心的x坐标
	 * @param y
	 *            创建的body中心的y坐标
	 * @param vertices
	 *            创建的body中的所有顶点的集合
	 * @param degree
	 *            创建的body的角度
	 * @param type
	 *            创建的body的类型，静态，动态，关键帧
	 * @param friction
	 *            摩擦系数
	 * @param restitution
	 *            弹力系数
	 * @param density
	 *            密度
	 * @return 返回创建好的body
	 */
	public static Body createPolygon(World world, float x, float y,
			ArrayList<Vector2> vertices, float degree, BodyType type,
			float friction, float restitution, float density) {
		// Flattens the list into verts, for example [(0,0),(1,0),(0,1)] becomes 0,0,1,0,0,1 with a
		// length of 6.
		int i = 0, j = 0;
		for (int x2 = vertices.size() * 2; i < x2; i += 2, j++) {
			verts[i] = vertices.get(j).x;
			verts[i + 1] = vertices.get(j).y;
		}
		PolygonShape ps = new PolygonShape();
		// Only the first size*2 entries are read, so values left in verts by an earlier, larger
		// call are ignored.
		ps.set(verts, 0, vertices.size() * 2);
		FixtureDef fdef = new FixtureDef();
		fdef.shape = ps;
		// 定义摩擦
		fdef.friction = friction;
		// 定义弹力
		fdef.restitution = restitution;
		// 设置密度
		fdef.density = density;
		BodyDef bd = new BodyDef();
		// 设置位置
		bd.position.set(x, y);
		// 设置角度
		bd.angle = degree / 180 * MathUtils.PI;
		Body body = world.createBody(bd);
		body.createFixture(fdef);
		// 设置体类型
		body.setType(type);
		// Disposing after createFixture is safe, because the fixture holds a copy of the polygon.
		ps.dispose();
		return body;
	}

	/**
	 * 创建body返回body，通过world来创建body
	 * 
	 * @param world
	 *            创建body的world
	 * @param x
	 *            创建的body中心的x坐标
	 * @param y
	 *            创建的body中心的y坐标
	 * @param vertexs
	 *            创建的body中链段依次各个顶点的集合
	 * @param degree
	 *            创建的body的角度
	 * @param type
	 *            创建的body的类型，静态，动态，关键帧
	 * @param friction
	 *            摩擦系数
	 * @param restitution
	 *            弹力系数
	 * @param density
	 *            密度
	 * @return 返回创建好的body
	 */
	public static Body createChain(World world, float x, float y,
			ArrayList<Vector2> vertexs, float degree, BodyType type,
			float friction, float restitution, float density) {
		Vector2[] vecAry = new Vector2[vertexs.size()];
		for (int i = 0; i < vertexs.size(); i++) {
			vecAry[i] = vertexs.get(i);
		}
		// Fewer than 2 points fails here, before any native ChainShape is allocated. The error
		// type is NullPointerException, not IllegalArgumentException.
		if (vecAry.length < 2)
			throw new NullPointerException("chain vec < 2");
		ChainShape cs = new ChainShape();
		cs.createChain(vecAry);
		FixtureDef fdef = new FixtureDef();
		fdef.shape = cs;
		fdef.friction = friction;
		fdef.restitution = restitution;
		fdef.density = density;
		BodyDef bd = new BodyDef();
		bd.position.set(x, y);
		bd.angle = degree / 180 * MathUtils.PI;
		Body body = world.createBody(bd);
		body.createFixture(fdef);
		body.setType(type);
		cs.dispose();
		return body;
	}

	/**
	 * 创建body返回body，通过world来创建body
	 * 
	 * @param world
	 *            创建body的world
	 * @param x
	 *            创建的body中心的x坐标
	 * @param y
	 *            创建的body中心的y坐标
	 * @param vertexs
	 *            创建的body中链段依次各个顶点的集合
	 * @param degree
	 *            创建的body的角度
	 * @param type
	 *            创建的body的类型，静态，动态，关键帧
	 * @param friction
	 *            摩擦系数
	 * @param restitution
	 *            弹力系数
	 * @param density
	 *            密度
	 * @return 返回创建好的body
	 */
	public static Body createLoop(World world, float x, float y,
			ArrayList<Vector2> vertexs, float degree, BodyType type,
			float friction, float restitution, float density) {
		Vector2[] vecAry = new Vector2[vertexs.size()];
		for (int i = 0; i < vertexs.size(); i++) {
			vecAry[i] = vertexs.get(i);
		}
		// A closed loop needs at least 3 points; the check runs before the ChainShape is
		// allocated.
		if (vecAry.length < 3)
			throw new NullPointerException("CreateLoop failed");
		ChainShape cs = new ChainShape();
		// createLoop joins the last point back to the first, so the first point must not be
		// repeated at the end.
		cs.createLoop(vecAry);
		FixtureDef fdef = new FixtureDef();
		fdef.shape = cs;
		fdef.friction = friction;
		fdef.restitution = restitution;
		fdef.density = density;
		BodyDef bd = new BodyDef();
		bd.position.set(x, y);
		bd.angle = degree / 180 * MathUtils.PI;
		Body body = world.createBody(bd);
		body.createFixture(fdef);
		body.setType(type);
		cs.dispose();
		return body;
	}

	/**
	 * 创建body返回body，通过world来创建body
	 * 
	 * @param world
	 *            创建body的world
	 * @param x
	 *            创建的body中心的x坐标
	 * @param y
	 *            创建的body中心的y坐标
	 * @param stVec
	 *            所需要创建的边的起始顶点坐标
	 * @param endVec
	 *            所需要创建的边的终止顶点坐标
	 * @param type
	 *            创建的body的类型，静态，动态，关键帧
	 * @param friction
	 *            摩擦系数
	 * @param restitution
	 *            弹力系数
	 * @param density
	 *            密度
	 * @param filter
	 *            自定义的filter，用来过滤掉指定的物体
	 * @param isSenser
	 *            是否是感应器
	 * @return 返回创建好的body
	 */
	public static Body createEdge(World world, float x, float y,
			Vector2 stVec, Vector2 endVec, BodyType type, float friction,
			float restitution, float density, Filter filter, boolean isSenser) {
		EdgeShape es = new EdgeShape();
		es.set(stVec, endVec);
		FixtureDef fdef = new FixtureDef();
		fdef.shape = es;
		fdef.friction = friction;
		fdef.restitution = restitution;
		fdef.density = density;
		// 设置碰撞目标
		fdef.filter.maskBits = filter.maskBits;
		// 设置自己的类别
		fdef.filter.categoryBits = filter.categoryBits;
		BodyDef bd = new BodyDef();
		bd.position.set(x, y);
		// No angle is set, so the edge body always starts unrotated.
		Body body = world.createBody(bd);
		// The sensor flag goes on the created fixture, because the FixtureDef's own isSensor is
		// left false.
		body.createFixture(fdef).setSensor(isSenser);
		body.setType(type);
		es.dispose();
		return body;
	}

	/**
	 * 创建并且返回EdgeShape形的FixtureDef
	 * 
	 * @param v1
	 *            所需创建边的起始坐标顶点坐标
	 * @param v2
	 *            所需创建边的终止坐标顶点坐标
	 * @return 返回创建好的EdgeShape形的FixtureDef
	 */
	public static FixtureDef createEdgeFixtureDef(Vector2 v1, Vector2 v2) {
		// The shape is not disposed. Whoever creates fixtures from this def owns fdef.shape and
		// must dispose it afterwards. The same applies to every FixtureDef factory below.
		EdgeShape es = new EdgeShape();
		es.set(v1, v2);
		FixtureDef fdef = new FixtureDef();
		fdef.shape = es;
		fdef.friction = 0.2f;
		fdef.restitution = 0.8f;
		fdef.density = 1.0f;
		return fdef;
	}

	/**
	 * 创建并且返回多边形PolygonShape形的FixtureDef
	 * 
	 * @param vertices
	 *            多边形所有顶点的集合
	 * @param friction
	 *            摩擦系数
	 * @param restitution
	 *            弹力系数
	 * @param density
	 *            密度
	 * @return 返回创建好的创建多边形PolygonShape形的FixtureDef
	 */
	public static FixtureDef createPolygonFixtureDef(Vector2[] vertices,
			float friction, float restitution, float density) {
		int i = 0;
		for (int j = 0; j < vertices.length; j++) {
			// Writes into the same shared verts buffer, so the 15-vertex limit applies here too.
			verts[i] = vertices[j].x;
			verts[i + 1] = vertices[j].y;
			i += 2;
		}
		PolygonShape ps = new PolygonShape();
		ps.set(verts, 0, vertices.length * 2);

		FixtureDef fdef = new FixtureDef();
		fdef.shape = ps;
		fdef.friction = friction;
		fdef.restitution = restitution;
		fdef.density = density;
		return fdef;
	}

	/**
	 * 创建并且返回圆形CircleShape形的FixtureDef
	 * 
	 * @param cx
	 *            圆中心的x坐标
	 * @param cy
	 *            圆中心的y坐标
	 * @param radius
	 *            圆的半径
	 * @param friction
	 *            摩擦系数
	 * @param restitution
	 *            弹力系数
	 * @param density
	 *            密度
	 * @return 返回创建好的创建圆CircleShape形的FixtureDef
	 */
	public static FixtureDef createCircleFixtureDef(float cx, float cy,
			float radius, float friction, float restitution, float density) {
		CircleShape sd = new CircleShape();
		sd.setRadius(radius);
		sd.setPosition(new Vector2(cx, cy));

		FixtureDef fdef = new FixtureDef();
		fdef.shape = sd;
		fdef.density = density;
		fdef.friction = friction;
		fdef.restitution = restitution;
		return fdef;
	}

	/**
	 * 创建并且返回圆形CircleShape形的FixtureDef
	 * 
	 * @param cx
	 *            圆中心的x坐标
	 * @param cy
	 *            圆中心的y坐标
	 * @param radius
	 *            圆的半径
	 * @return 返回创建好的圆形CircleShape形的FixtureDef
	 */
	public static FixtureDef createCircleFixtureDef(float cx, float cy,
			float radius) {
		CircleShape sd = new CircleShape();
		sd.setRadius(radius);
		sd.setPosition(new Vector2(cx, cy));

		FixtureDef fdef = new FixtureDef();
		fdef.shape = sd;
		fdef.density = 1.0f;
		fdef.friction = 0.3f;
		fdef.restitution = 0.8f;
		return fdef;
	}

	/**
	 * 创建不带fixture的主角body
	 * 
	 * @param x
	 *            body中心的x坐标
	 * @param y
	 *            body中心的y坐标
	 * @param degree
	 *            body的角度
	 * @param type
	 *            body的类型
	 * @return 返回创建好的body
	 * 
	 */
	public static Body createLeadBody(World world, float x, float y,
			float degree, BodyType type) {
		// The body has no fixtures; the caller attaches them.
		BodyDef bd = new BodyDef();
		bd.position.set(x, y);
		bd.angle = degree / 180 * MathUtils.PI;
		Body body = world.createBody(bd);
		body.setType(type);
		return body;
	}

	/**
	 * 创建糖果body
	 * 
	 * @param x
	 *            糖果中心的x坐标
	 * @param y
	 *            糖果中心的y坐标
	 * @return 返回创建好的糖果body
	 */
	public static Body createCandyBody(World world, float x, float y) {
		// Always static and without fixtures, whatever the caller later attaches.
		BodyDef bd = new BodyDef();
		bd.position.set(x, y);
		Body body = world.createBody(bd);
		body.setType(BodyType.StaticBody);
		return body;
	}

	/**
	 * 创建封闭图层body
	 * 
	 * @param x
	 *            封闭图层中心的x坐标
	 * @param y
	 *            封闭图层中心的y坐标
	 * @return 返回创建好的封闭图层body
	 */
	public static Body createCoverBody(World world, float x, float y) {
		BodyDef bd = new BodyDef();
		bd.position.set(x, y);
		Body body = world.createBody(bd);
		body.setType(BodyType.StaticBody);
		return body;
	}
	
	/**
	 * 创建并且返回链段ChainShape形的FixtureDef
	 * @param vecAry
	 *            链段依次各个顶点的集合
	 * @param friction
	 *            摩擦系数
	 * @param restitution
	 *            弹力系数
	 * @param density
	 *            密度
	 * @return 返回创建好的FixtureDef
	 */
	public static FixtureDef createChainFixtureDef(Vector2[]vecAry,
			float friction, float restitution, float density){
		// Same 2-point minimum as createChain, checked before the native shape is created.
		if (vecAry.length < 2)
			throw new NullPointerException("chain vec < 2");
		ChainShape cs = new ChainShape();
		cs.createChain(vecAry);
		FixtureDef fdef = new FixtureDef();
		fdef.shape = cs;
		fdef.friction = friction;
		fdef.restitution = restitution;
		fdef.density = density;
		return fdef;
	}
	
	/**
	 * 创建并且返回多边形PolygonShape形的FixtureDef
	 * @param vecAry
	 *            依次排列的顶点x、y坐标
	 * @param friction
	 *            摩擦系数
	 * @param restitution
	 *            弹力系数
	 * @param density
	 *            密度
	 * @return 返回创建好的FixtureDef
	 */
	public static FixtureDef createPolygonFixtureDef(float[] vecAry,
			float friction, float restitution, float density){
		PolygonShape ps = new PolygonShape();
		// The whole array is used as x, y pairs, so its length must be even.
		ps.set(vecAry);
		FixtureDef fdef = new FixtureDef();
		fdef.shape = ps;
		fdef.friction = friction;
		fdef.restitution = restitution;
		fdef.density = density;
		return fdef;
	}
	
	/**
	 * 创建静态边body返回body，通过world来创建body
	 * 
	 * @param world
	 *            创建body的world
	 * @param x
	 *            创建的body中心的x坐标
	 * @param y
	 *            创建的body中心的y坐标
	 * @param x1
	 *            边起点的x坐标
	 * @param y1
	 *            边起点的y坐标
	 * @param x2
	 *            边终点的x坐标
	 * @param y2
	 *            边终点的y坐标
	 * @param friction
	 *            摩擦系数
	 * @param restitution
	 *            弹力系数
	 * @param density
	 *            密度
	 * @return 返回创建好的body
	 */
	public static Body createEdge(World world, float x, float y,
			float x1, float y1, float x2, float y2, 
			float friction,float restitution, float density) {
		EdgeShape es = new EdgeShape();
		es.set(x1, y1, x2, y2);
		FixtureDef fdef = new FixtureDef();
		fdef.shape = es;
		fdef.friction = friction;
		fdef.restitution = restitution;
		fdef.density = density;
		BodyDef bd = new BodyDef();
		bd.position.set(x, y);
		Body body = world.createBody(bd);
		body.createFixture(fdef);
		// This overload always makes a static, non-sensor body with no filter.
		body.setType(BodyType.StaticBody);
		es.dispose();
		return body;
	}

	
}
