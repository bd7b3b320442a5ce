/*
 * Berries fruit actor with the same state-driven life as the other fruits: a dynamic circular body
 * that contact callbacks switch into attach (entering a transfer), destroy (bottom wall) or
 * periodic lead flashes. act runs one state branch per frame. Attach shrinks the fruit into the
 * vortex, waits for a free exit and then plays the exit animation, whose end calls playerEnd to
 * restore the body there. appearFlash is created in initTextures, which must precede any act, draw
 * or reset that touches it.
 */
package com.eltara.catchcandies.actors.fruit;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.LongMap;
import com.dalralio.frame.flash.Animation;
import com.dalralio.frame.flash.FlashListener;
import com.dalralio.frame.flash.FlashPlayer;
import com.eltara.catchcandies.R;
import com.eltara.catchcandies.actors.WallActor;
import com.eltara.catchcandies.actors.suger.TransferActor;
import com.eltara.catchcandies.bodys.Box2DFactory;
import com.eltara.catchcandies.lead.LeadActor;
import com.eltara.catchcandies.lead.LeadFixtureUserData;
import com.eltara.catchcandies.textures.GameScreenTextures;

public class BerriesActor extends FruitActor implements FlashListener {
	
	// ------------------------- box2d data ------------------------------------
	private static final float cx = 0;
	private static final float cy = 0;
	/**
	 * Body-unit radius of the circle fixture, centered at the body origin.
	 */
	private static final float radius = 0.65f;

	private static final float friction = 0.5f;
	private static final float restitution = 0.3f;
	private static final float density = 0.1f;

	/**
	 * createBody accepts only 2 here and throws for anything else.
	 */
	private static int physicsType = 2;
	// -------------------------------------------------------------------------

	// ------------------------- self data -------------------------------------
	public LongMap<Long> contactMap; // 一直接触leadbody的检测————记录key————index，value——start time
	/**
	 * Single circle reused and overwritten by each getShape call.
	 */
	public Circle shape;

	// -------------------------------------------------------------------------

	@Override
	public void createBody(World mWorld) {
		if (2 == physicsType) { // 创建圆形的刚体
			this.body = Box2DFactory.createCircle(mWorld, centerX, centerY, // 位置
					cx, cy, radius, degree, BodyDef.BodyType.DynamicBody, // 形状
					friction, restitution, density); // 物理学属性
		} else {
			throw new GdxRuntimeException("shape error");
		}
		// The other party's body user data is what the contact methods below test, so this body
		// carries the actor too.
		this.body.setUserData(this);
	}

	public BerriesActor() {
		super();

		state = state_normal;
		contactMap = new LongMap<Long>();
		shape = new Circle();
		// Exit point written by getTransferExitPosition, consumed by setBodyAppear.
		exitPosition = new Vector2(); // 记录传输出来的位置信息
	}

	@Override
	public void act(float delta) {
		// One branch per frame by state; branches that change state send the next frame down
		// another path.
		switch (state) {
		case state_destroy_body:
			getWorldGroup().removeFruitBody(this);
			getWorldGroup().removeFruitActor(this);
			break;
		case state_normal:
			updateXYRPerFrame(); // 属性更新。
			super.act(delta);
			// An eaten fruit has its body disabled once, after this frame's actions, so it no
			// longer collides.
			if (isAte && body.isActive()) { // 禁用fruit的刚体
				body.setActive(false);
			}
			break;
		case state_fly:
			super.act(delta);
			// An empty action list ends the fly phase: the fruit is counted for the level target
			// and removed.
			if (getActions().size == 0) {
				getWorldGroup().addLevelTargetFruit();
				getWorldGroup().removeFruitActor(this);
			}
			break;
		case state_attach: // 通过进入inOuter进入
			// Runs only on the first attach frame, while the body is still active: body off,
			// vortex toward the stored target.
			if (body.isActive()) {
				body.setActive(false);
				addVortexAction(vortexX, VortexY);
			}
			super.act(delta);
			if (getActions().size == 0) {
				// With the vortex done, the fruit keeps asking for an exit each frame and stays in
				// attach while none is free; the origin update is skipped.
				if (getTransferExitPosition()) {
					state = state_appear;
					playSound(SOUND_BLACKHOLE_OUT);
				}
				break;
			}
			// Origin moves with vortex progress while the vortex actions still run.
			updateOriginalXY(delta);
			break;
		case state_appear:
			// Only the flash advances; its end triggers playerEnd and the return to normal state.
			appearFlash.updateRunTime(delta);
			break;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		// Batch tint includes the parent alpha before any state draws.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		switch (state) {
		case state_normal:
			super.draw(batch, parentAlpha);
			break;
		case state_destroy_body:
			super.draw(batch, parentAlpha);
			break;
		case state_fly:
			super.draw(batch, parentAlpha);
			break;
		case state_attach:
			// Uses the rotation stored before the vortex together with the current spin.
			super.drawTwoRotation(batch, parentAlpha, beforeVortexRotation);
			break;
		case state_appear:
			// The flash takes its alpha separately since it draws itself.
			appearFlash.setalphaMultiplier(color.a * parentAlpha);
			appearFlash.drawFlash(batch);
			break;
		}
	}

	@Override
	public void initTextures(GameScreenTextures gameScreenTextures) {
		this.texReg = gameScreenTextures.berriesTexReg;
		setTexReg();
		// This actor is the end listener, so playerEnd fires when the exit animation finishes.
		appearFlash = new FlashPlayer(
				Animation.getFanimation(R.drawable.blackhole_exit),
				gameScreenTextures.mainAtlas, false, false);
		appearFlash.setEndListener(this);
		appearFlash.play();
	}

	/************************************ Contact Section Start ************************************/
	@Override
	public void processBeginContact(Fixture fixtureA, Fixture fixtureB,
			WorldManifold mWorldManifold) {
		// the contact fixture
		Object object = fixtureB.getBody().getUserData(); // 取到刚体绑定数据，可以是actor的class
		// A lead contact starts a timer under the lead fixture's index and shows a flash at the
		// contact point.
		if (object instanceof LeadActor) {
			LeadFixtureUserData userData = (LeadFixtureUserData) fixtureB
					.getUserData();
			contactMap.put(userData.getIndex(), System.currentTimeMillis());
			addContactFlashPosition(userData, mWorldManifold);
		} else if (object instanceof TransferActor) {
			// A transfer sends the fruit into attach, with vortex targets derived from the
			// transfer position.
			state = state_attach;
			TransferActor transferActor = (TransferActor) object;
			setToAttach(transferActor.position.x, transferActor.position.y);
		} else if (object instanceof WallActor) {
			WallActor wallActor = (WallActor) object;
			// Only a bottom wall marks the fruit for removal.
			if (wallActor.getType() == WallActor.type_bottom) { // outer wall
				state = state_destroy_body;
			}
		}
		// Sound is chosen for every begin contact, whatever branch ran.
		this.toPlaySound(fixtureB);
	}

	@Override
	public void processPreSolve(Contact contact) // 在碰撞解决之前处理，比如啥时开启碰撞（沉重），碰撞法线，反弹等
	{
		// Reapplied on each pre-solve so this contact always bounces with 0.3.
		contact.setRestitution(restitution); // 开始碰撞时的弹力
	}

	@Override
	public void processPostSolve(Fixture fixtureA, Fixture fixtureB,
			WorldManifold mWorldManifold, ContactImpulse impulse) // 获取impulse的值（碰撞强度）
	{
		Object object = fixtureB.getBody().getUserData(); // 取到刚体绑定数据，可以是actor的class
		if (object instanceof LeadActor) {
			// add contact flash
			LeadFixtureUserData userData = (LeadFixtureUserData) fixtureB
					.getUserData();
			// While touching a lead fixture, a new flash is added each time 500 ms have passed
			// since the last one, and the timer restarts then.
			long startTime = contactMap.get(userData.getIndex());
			// detect if the contact has lasted 500ms
			if (System.currentTimeMillis() - startTime >= 500) {
				contactMap.put(userData.getIndex(), System.currentTimeMillis());
				addContactFlashPosition(userData, mWorldManifold);
			}
		}
	}

	@Override
	public void processEndContact(Fixture fixtureA, Fixture fixtureB,
			WorldManifold mWorldManifold) {
		Object object = fixtureB.getBody().getUserData();
		if (object instanceof LeadActor) {
			LeadFixtureUserData userData = (LeadFixtureUserData) fixtureB
					.getUserData();
			// Clearing the key means a new touch of that fixture starts a new timer.
			contactMap.remove(userData.getIndex()); // 清除检查
		}
	}

	/************************************ Contact Section End **************************************/

	@Override
	public void reset() {
		// Puts the fruit back in a fresh normal state: timers, flash, actions, tint, scale, sleep
		// count and eaten flag.
		state = state_normal;
		contactMap.clear();
		appearFlash.rePlay();
		this.clearActions();
		this.setColor(Color.WHITE);
		this.setScale(1, 1);
		lastTime = 0;
		isAte = false;
	}

	@Override
	public void playerEnd() {
		// Callback at the end of appearFlash.
		setBodyAppear(); // 出现动画结束后在出口处恢复刚体
	}

	@Override
	public Circle getShape() {
		if (state == state_normal) {
			// Normal state only; position times 30 with radius 21, so body (2, 3) yields center
			// (60, 90).
			shape.set(position.x * 30, position.y * 30, 21);
			return shape;
		} else {
			return null;
		}
	}

}
