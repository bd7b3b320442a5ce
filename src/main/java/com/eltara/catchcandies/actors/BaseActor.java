/*
 * Base for game actors that pair a scene2d Actor with a Box2D body; subclasses supply textures,
 * body creation, reset, actions and the four contact callbacks. Body position and angle are kept
 * in meters and radians, and updateXYRPerFrame turns them into pixel coordinates and degrees for
 * drawing, so createBody and initPosition must run before any per-frame update. Contact helpers
 * turn a WorldManifold into a pixel-space point and can ask the enclosing WorldGroup to show a
 * contact flash.
 */
package com.eltara.catchcandies.actors;

import com.dalralio.frame.flash.BatchDraw;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.eltara.catchcandies.lead.LeadFixtureUserData;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.world.WorldGroup;

public abstract class BaseActor extends Actor {
	public TextureRegion texReg;
	public Body body;
	/**
	 * Body-space values in meters; updateXYR scales them by 30 to get pixels. previousPosition and
	 * previousRadians hold an earlier copy, seeded equal to the current values by initPosition.
	 */
	public Vector2 previousPosition = new Vector2();
	public Vector2 position = new Vector2();
	/**
	 * Reused result of getContactPosition, in pixels; each call overwrites it, so a caller that
	 * needs a stable point must copy it.
	 */
	public Vector2 contactPosition = new Vector2();
	/** 旋转弧度 */
	public float radians;
	public float previousRadians;
	/** 角度 */
	public float degree;
	// 组类型
	public int groupId;
	public String type;
	/** 中心 */
	public float centerX;
	public float centerY;

	public BaseActor() {
	}

	/**
	 * 初始化Box2D图片
	 * @param mGameScreenTextures
	 */
	public abstract void initTextures(GameScreenTextures mGameScreenTextures);

	/**
	 * 创建Box2D对象
	 * @param mWorld
	 */
	public abstract void createBody(World mWorld);

	/**
	 * 游戏重置
	 */
	public abstract void reset();

	/**
	 * 初始化位置
	 */
	public void initPosition() {
		// createBody must have run first. The angle is taken from degree, not from the body.
		position.set(body.getPosition());
		previousPosition.set(position);
		// 角度转弧度
		radians = degree * MathUtils.degreesToRadians;
		previousRadians = radians;
	}

	/**
	 * 获得游戏世界
	 */
	public WorldGroup getWorldGroup() {
		// Assumes the actor sits two levels below a WorldGroup; a missing parent throws
		// NullPointerException and any other grandparent type throws ClassCastException.
		return (WorldGroup) this.getParent().getParent();
	}

	/**
	 * 更新坐标和旋转
	 */
	public void updateXYRPerFrame() {
		// 是否存在body
		if (null != body) {
			// 静态的无需改变
			if (body.getType() != BodyDef.BodyType.StaticBody && body.isActive()) {
				updateXYR();
			}
		}
	}

	/**
	 * 更新坐标和旋转
	 */
	public void updateXYR() {
		// 坐标（米转像素）
		setX(position.x * 30.0f - this.getWidth() / 2);
		// Both axes subtract half the actor size so the actor is centered on the body, e.g.
		// position (2, 3) with a 60x40 actor gives x = 2*30 - 30 = 30 and y = 3*30 - 20 = 70.
		setY(position.y * 30.0f - this.getHeight() / 2);
		// 角度
		setRotation(radians * MathUtils.radiansToDegrees);
	}

	/**
	 * 获得当前Contact碰撞中心
	 * @param mWorldManifold
	 */
	public Vector2 getContactPosition(final WorldManifold mWorldManifold) {
		final Vector2[] vAry = mWorldManifold.getPoints();
		// Two points are averaged before conversion, e.g. (1, 2) and (3, 2) give (2, 2) meters,
		// i.e. (60, 60) pixels; a single point is only converted; with no points null is returned
		// and contactPosition is left unchanged.
		if (mWorldManifold.getNumberOfContactPoints() == 2) {
			contactPosition.x = (vAry[0].x + vAry[1].x) / 2 * 30.0f;
			contactPosition.y = (vAry[0].y + vAry[1].y) / 2 * 30.0f;
		} else if (mWorldManifold.getNumberOfContactPoints() == 1) {
			contactPosition.x = vAry[0].x * 30.0f;
			contactPosition.y = vAry[0].y * 30.0f;
		} else {
			return null;
		}
		return contactPosition;
	}

	/**
	 * 添加碰撞发光
	 * @param mFUD
	 */
	public void addContactFlashPosition(final LeadFixtureUserData mFUD, final WorldManifold mWorldManifold) {
		// 获得当前Contact碰撞中心
	    this.getContactPosition(mWorldManifold);
		// The flash uses the shared contactPosition filled by the call above.
		if (mFUD.getType() == 101) {
			this.getWorldGroup().addContactFlash(contactPosition.x, contactPosition.y);
		}
	}

	/**
	 * 动作：飞行
	 */
	public abstract void addFlyAction();

	/**
	 * 动作：目标前瞄准
	 */
	public abstract void addTargetAction();

	/**
	 * 动作：目标前瞄准完毕
	 */
	public abstract void removeTargetAction();

	/**
	 * 碰撞最后阶段
	 */
	public abstract void processPostSolve(final Fixture fA, final Fixture fB, final WorldManifold mWorldManifold, final ContactImpulse mContactImpulse);

	/**
	 * 碰撞求解前
	 */
	public abstract void processPreSolve(final Contact mContact);

	/**
	 * 碰撞开始
	 */
	public abstract void processBeginContact(final Fixture fA, final Fixture fB, final WorldManifold mWorldManifold);

	/**
	 * 碰撞结束
	 */
	public abstract void processEndContact(final Fixture fA, final Fixture fB, final WorldManifold mWorldManifold);

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.Actor#draw(com.badlogic.gdx.graphics.g2d.SpriteBatch, float)
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		float x = getX();
		float y = getY();
		float scaleX = getScaleX();
		float scaleY = getScaleY();
		float width = getWidth();
		float height = getHeight();

		if (texReg != null) {
			float rot = getRotation();
			// Unscaled, unrotated actors use the simpler draw overload; otherwise the actor's
			// origin is the pivot for scaling and rotation.
			if (scaleX == 1 && scaleY == 1 && rot == 0) {
				batch.draw(texReg, x, y, width, height);
			} else {
				batch.draw(texReg, x, y, this.getOriginX(), this.getOriginY(), width, height, scaleX, scaleY, rot);
			}
		}
	}

	/**
	 * 带两次旋转的绘制
	 */
	public void drawTwoRotation(Batch batch, float parentAlpha, float beforeVortexRotation) {
		float x = getX();
		float y = getY();
		float scaleX = getScaleX();
		float scaleY = getScaleY();
		float width = getWidth();
		float height = getHeight();

		if (texReg != null) {
			float rot = getRotation();
			// Delegates to BatchDraw with both the actor's own rotation and beforeVortexRotation;
			// as in draw, a null texReg draws nothing.
			BatchDraw.drawTwoRotation(batch, texReg, x, y, this.getOriginX(), this.getOriginY(), width, height, scaleX, scaleY, rot, beforeVortexRotation);
		}
	}
}
