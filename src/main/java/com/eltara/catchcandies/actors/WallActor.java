/*
 * Builds one static Box2D edge as a screen boundary, chosen by the type constant, and tags the
 * body with this actor so contact handling can find it. Beginning contact with any wall except the
 * bottom one queues a collision sound, with the AudioUtil fetched lazily from the GameStage.
 */
package com.eltara.catchcandies.actors;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.eltara.catchcandies.bodys.Box2DFactory;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.gamescreen.GameStage;

public class WallActor extends Actor {
	// 讓畫面邊界反彈之參數
	public final static float WALL_RESTITUTION = 0.8f;
	public final static float WALL_DENSITY = 0.0f;
	public final static float WALL_FRICTION = 0.3f;
	public Filter filter = new Filter();
	public Body body;
	/** left top right bottom */
	public final static int type_left = 0;
	public final static int type_top = 1;
	public final static int type_right = 2;
	public final static int type_bottom = 3;

	private int type;
	public Vector2 stVec;
	public Vector2 endVec;
	public AudioUtil mAudioUtil;

	public WallActor(final int m_type, final World mWorld) {
		// The collision filter is shared by all four edges and decides which other fixtures the
		// walls touch.
		filter.maskBits = 5;
		filter.categoryBits = 2;
		// 用于区分墙体
		type = m_type;
		switch (type) {
			case type_left:
				// Edge ends are offsets from the body center: vertical edges run 8.833333 m either
				// way from y = 7.1666665, spanning y = -1.6666666 to 16.0, i.e. from the bottom
				// edge to just past the top edge at 15.666667; horizontal edges span x = 0 to
				// 20.733334, the left and right wall positions.
				stVec = new Vector2(0, -8.833333f);
				endVec = new Vector2(0, 8.833333f);
				body =
						Box2DFactory.createEdge(mWorld, 0, 7.1666665f, stVec, endVec,
								BodyDef.BodyType.StaticBody, WALL_FRICTION, WALL_RESTITUTION, WALL_DENSITY, filter, false);
				break;
			case type_right:
				stVec = new Vector2(0, -8.833333f);
				endVec = new Vector2(0, 8.833333f);
				body =
						Box2DFactory.createEdge(mWorld, 20.733334f, 7.1666665f, stVec, endVec,
								BodyDef.BodyType.StaticBody, WALL_FRICTION, WALL_RESTITUTION, WALL_DENSITY, filter, false);
				break;
			case type_top:
				stVec = new Vector2(-10.366667f, 0);
				endVec = new Vector2(10.366667f, 0);
				body =
						Box2DFactory.createEdge(mWorld, 10.366667f, 15.666667f, stVec, endVec,
								BodyDef.BodyType.StaticBody, WALL_FRICTION, WALL_RESTITUTION, WALL_DENSITY, filter, false);
				break;
			case type_bottom:
				stVec = new Vector2(-10.366667f, 0);
				endVec = new Vector2(10.366667f, 0);
				body =
						Box2DFactory.createEdge(mWorld, 10.366667f, -1.6666666f, stVec, endVec,
								BodyDef.BodyType.StaticBody, WALL_FRICTION, WALL_RESTITUTION, WALL_DENSITY, filter, true);
				break;
		}
		// 添加数据
		body.setUserData(this);
	}

	/**
	 * 墙面类型
	 */
	public int getType() {
		return type;
	}

	/**
	 * 播放碰撞音效
	 */
	public void processBeginContact(final Fixture fA, final Fixture fB) {
		// 下方无碰撞音乐
		if (type != type_bottom) {
			// 碰撞音乐
			this.playSound();
		}
	}

	/** 碰撞结束-无 */
	public void processEndContact(final Fixture fA, final Fixture fB) {
	}

	public void destroyBody(final World mWorld) {
		if (body != null) {
			mWorld.destroyBody(body);
		}
	}

	// 音频
	public void playSound() {
		if (mAudioUtil == null) {
			// Cached after the first lookup; while the actor is not on a stage no sound plays and
			// the lookup is retried on the next call.
			final GameStage mGameStage = (GameStage) this.getStage();
			if (mGameStage != null) {
				mAudioUtil = mGameStage.getAudioUtil();
			}
		}
		if (mAudioUtil != null) {
			mAudioUtil.add(mAudioUtil.collision_wall);
		}
	}
}
