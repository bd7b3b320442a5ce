/*
 * Implements a stationary or side-to-side patrolling "monster" that sleeps until a lead actor
 * touches it, then wakes and swallows leads and fruit that reach it. Box2D contact callbacks queue
 * touching actors into two pending lists and send each one flying toward the mouth point (eatX,
 * eatY). act() drives a six-state animation machine; 0.2 s into an eat animation it consumes
 * everything queued, and at the end of that animation it drops back to waiting. Callers must run
 * init(), then optionally setMove(), before createBody(), because createBody reads isMove to pick
 * a kinematic or static body.
 */
package com.eltara.catchcandies.lastanima;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.dalralio.frame.flash.Animation;
import com.dalralio.frame.flash.FlashPlayer;
import com.eltara.catchcandies.R;
import com.eltara.catchcandies.actors.fruit.FruitActor;
import com.eltara.catchcandies.bodys.Box2DFactory;
import com.eltara.catchcandies.lead.LeadActor;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.world.LevelMessage;
import com.eltara.catchcandies.world.TargetEnum;

import java.util.ArrayList;

public class AnimaFour extends AnimaBox {

	public static AnimaFour singleAnimaFour;

	/**
	 * 张嘴时的精灵动画
	 */
	public FlashPlayer mouseOpenToEatFlash;
	/**
	 * 闭嘴时的精灵动画
	 */
	public FlashPlayer mouseCloseToEatFlash;
	/**
	 * 苏醒时的精灵动画
	 */
	public FlashPlayer wakeUpFlash;
	/**
	 * 睡眠时的精灵动画
	 */
	public FlashPlayer sleepFlash;
	
	/**
	 * 静态
	 */
	public static final int relativeX = 0;
	public static final int relativeY = 0;
	public static final int bodyX = 372;
	public static final int bodyY = -20;

	/**
	 * 碰撞刚体顶点坐标
	 */
	public static final Vector2 v1 = new Vector2(0, 40).scl(1f / 30f);
	public static final Vector2 v2 = new Vector2(0, 20).scl(1f / 30f);
	public static final Vector2 v3 = new Vector2(124, 20).scl(1f / 30f);
	public static final Vector2 v4 = new Vector2(124, 40).scl(1f / 30f);

	/**
	 * 吃东西的目标位置
	 */
	public float eatX;
	public float eatY;

	/**
	 * Actors queued to be swallowed on the next eat frame; they are cleared together with
	 * leadToEat in eatLeadAndFruit.
	 */
	private ArrayList<FruitActor> fruitToEat;
	private ArrayList<LeadActor> leadToEat;

	/**
	 * Makes sure an eat animation consumes the queue only once, even though its time position
	 * stays at or above 0.2 for many frames.
	 */
	private boolean isEat;

	public AnimaFour() {
		position = new Vector2(0, 0);
		previousPosition = new Vector2(0, 0);

		fruitToEat = new ArrayList<FruitActor>();
		leadToEat = new ArrayList<LeadActor>();
	}

	/**
	 * Resets every per-level flag and clears the queues; it also resets isMove, so a setMove()
	 * call must come after this.
	 */
	public void init() {
		// 非移动动物
		isMove = false;

		fruitToEat.clear();
		leadToEat.clear();
		isEat = false;
		hasLightUp = false;

		setX(bodyX);
		setY(bodyY);
		// Eat target is 60 px right and 70 px above the body position; when moving, updateX keeps
		// eatX at x + 60.
		eatX = getX() + 60;
		eatY = getY() + 70;
	}

	public static AnimaFour getSingleInstance() {
		// Lazily creates one shared instance, which init() reuses for each level.
		if (singleAnimaFour == null) {
			singleAnimaFour = new AnimaFour();
		}
		return singleAnimaFour;
	}

	public void setMove() {
		isMove = true;
	}
	
	@Override
	public void createBody(World mWorld) {
		Vector2[] tmpVecAry = new Vector2[4];
		
		BodyDef bdDef = new BodyDef();
		bdDef.position.set(bodyX / 30.0f, bodyY / 30.0f);
		body = mWorld.createBody(bdDef);
		tmpVecAry[0] = v1;
		tmpVecAry[1] = v2;
		tmpVecAry[2] = v3;
		tmpVecAry[3] = v4;
		FixtureDef fdef = Box2DFactory.createPolygonFixtureDef(tmpVecAry, 0.2f, 0.5f, 1.0f);
		body.createFixture(fdef);
		// libGDX copies the shape into the fixture, so the temporary shape can be freed here.
		fdef.shape.dispose();
		// The contact callbacks use this user data to recognise this actor among colliding bodies.
		body.setUserData(this);

		if (isMove) {
			body.setType(BodyDef.BodyType.KinematicBody);
			body.setLinearVelocity(VELOCITY_X, 0);
		} else {
			body.setType(BodyDef.BodyType.StaticBody);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// 状态: 1 睡眠, 2 苏醒, 3 闭嘴等待, 4 张嘴等待, 5 张嘴吃, 6 闭嘴吃
		switch (state) {
		case SLEEP:
			sleepFlash.updateRunTime(delta);
			break;
		case WAKE_UP:
			wakeUpFlash.updateRunTime(delta);
			if (wakeUpFlash.getIsEnd()) {
				setWakeMouseCloseState();
			}
			break;
		case WAKE_MOUSE_CLOSE:
			if ((fruitToEat.size() > 0) || (leadToEat.size() > 0)) {
				setMouseCloseToEatState();
			}
			break;
		case WAKE_MOUSE_OPEN:
			if ((fruitToEat.size() > 0) || (leadToEat.size() > 0)) {
				setMouseOpenToEatState();
			}
			break;
		// Both eat states swallow the queue at 0.2 s and return to the open-mouth wait state.
		// Items that touch after the 0.2 s mark stay queued, so WAKE_MOUSE_OPEN sees a non-empty
		// list and starts another eat cycle straight away.
		case MOUSE_OPEN_EAT:
			mouseOpenToEatFlash.updateRunTime(delta);
			if ((mouseOpenToEatFlash.getTimePosition() >= 0.2f) && !isEat) {
				isEat = true;
				eatLeadAndFruit();
			}
			if (mouseOpenToEatFlash.getIsEnd()) {
				isEat = false;
				setWakeMouseOpenState();
			}
			break;
		case MOUSE_CLOSE_EAT:
			mouseCloseToEatFlash.updateRunTime(delta);
			if ((mouseCloseToEatFlash.getTimePosition() >= 0.2f) && !isEat) {
				isEat = true;
				eatLeadAndFruit();
			}
			if (mouseCloseToEatFlash.getIsEnd()) {
				isEat = false;
				setWakeMouseOpenState();
			}
			break;
		default:
			break;
		}

		updateX();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		switch (state) {
		case SLEEP:
			sleepFlash.setalphaMultiplier(batch.getColor().a);
			sleepFlash.drawFlash(batch, getX(), getY());
			break;
		case WAKE_UP:
			wakeUpFlash.setalphaMultiplier(batch.getColor().a);
			// Every awake animation is drawn 7 px left of and 10 px below the actor's position;
			// the sleep animation is drawn unshifted.
			wakeUpFlash.drawFlash(batch, getX() - 7.0f, getY() - 10.0f);
			break;
		case WAKE_MOUSE_CLOSE:
			mouseCloseToEatFlash.setalphaMultiplier(batch.getColor().a);
			mouseCloseToEatFlash.drawFlash(batch, getX() - 7.0f, getY() - 10.0f);
			break;
		case WAKE_MOUSE_OPEN:
			mouseOpenToEatFlash.setalphaMultiplier(batch.getColor().a);
			mouseOpenToEatFlash.drawFlash(batch, getX() - 7.0f, getY() - 10.0f);
			break;
		case MOUSE_OPEN_EAT:
			mouseOpenToEatFlash.setalphaMultiplier(batch.getColor().a);
			mouseOpenToEatFlash.drawFlash(batch, getX() - 7.0f, getY() - 10.0f);
			break;
		case MOUSE_CLOSE_EAT:
			mouseCloseToEatFlash.setalphaMultiplier(batch.getColor().a);
			mouseCloseToEatFlash.drawFlash(batch, getX() - 7.0f, getY() - 10.0f);
			break;
		default:
			break;
		}
	}

	public void initTexture(GameScreenTextures gameScreenTextures) {
		sleepFlash = new FlashPlayer(Animation.getFanimation(R.drawable.monster4_sleep), gameScreenTextures.mainAtlas, true, false);
		wakeUpFlash = new FlashPlayer(Animation.getFanimation(R.drawable.monster4_wakeup), gameScreenTextures.mainAtlas, false, false);
		mouseOpenToEatFlash = new FlashPlayer(Animation.getFanimation(R.drawable.monster4_eat2), gameScreenTextures.mainAtlas, false, false);
		mouseCloseToEatFlash = new FlashPlayer(Animation.getFanimation(R.drawable.monster4_eat1), gameScreenTextures.mainAtlas, false, false);
	}

	/**
	 * Converts the body position from metres to pixels and bounces between the left edge 0 and the
	 * right edge 622. For example, with a width of 100 the velocity flips negative once x reaches
	 * 522.
	 */
	public void updateX() {
		if (isMove) {
			float tx = position.x * 30.0f;
			setX(tx + relativeX);
			eatX = getX() + 60;

			if (getX() <= 0) {
				body.setLinearVelocity(VELOCITY_X, 0);
			} else if ((getX() + getWidth()) >= 622) {
				body.setLinearVelocity(-VELOCITY_X, 0);
			}
		}
	}

	/**
	 * 设置睡眠状态
	 */
	public void setSleepState() {
		// The guard keeps repeated calls from restarting the animation. Each setter also resizes
		// the actor to its animation's frame size, and updateX uses that width for the right-edge
		// test.
		if (state != SLEEP) {
			state = SLEEP;
			sleepFlash.rePlay();
			setWidth(sleepFlash.getWidth());
			setHeight(sleepFlash.getHeight());
		}
	}

	/**
	 * 设置苏醒状态
	 */
	public void setWakeUpState() {
		if (state != WAKE_UP) {
			state = WAKE_UP;
			wakeUpFlash.rePlay();
			setWidth(wakeUpFlash.getWidth());
			setHeight(wakeUpFlash.getHeight());
		}
	}

	/**
	 * 设置闭嘴等待状态
	 */
	public void setWakeMouseCloseState() {
		if (state != WAKE_MOUSE_CLOSE) {
			state = WAKE_MOUSE_CLOSE;
			mouseCloseToEatFlash.rePlay();
			setWidth(mouseCloseToEatFlash.getWidth());
			setHeight(mouseCloseToEatFlash.getHeight());
		}
	}

	/**
	 * 设置开嘴动画
	 */
	public void setWakeMouseOpenState() {
		if (state != WAKE_MOUSE_OPEN) {
			state = WAKE_MOUSE_OPEN;
			mouseOpenToEatFlash.rePlay();
			setWidth(mouseOpenToEatFlash.getWidth());
			setHeight(mouseOpenToEatFlash.getHeight());
		}
	}

	/**
	 * 设置闭嘴准备吃状态
	 */
	public void setMouseCloseToEatState() {
		if (state != MOUSE_CLOSE_EAT) {
			state = MOUSE_CLOSE_EAT;
			mouseCloseToEatFlash.rePlay();
			setWidth(mouseCloseToEatFlash.getWidth());
			setHeight(mouseCloseToEatFlash.getHeight());
		}
	}

	/**
	 * 设置张嘴准备吃状态
	 */
	public void setMouseOpenToEatState() {
		if (state != MOUSE_OPEN_EAT) {
			state = MOUSE_OPEN_EAT;
			mouseOpenToEatFlash.rePlay();
			setWidth(mouseOpenToEatFlash.getWidth());
			setHeight(mouseOpenToEatFlash.getHeight());
		}
	}

	@Override
	public void destroyBody(World mWorld) {
		if (body != null) {
			// Any exception from destroyBody is ignored, and body is still cleared, so a second
			// call does nothing.
			try {
				mWorld.destroyBody(body);
			} catch (Exception e) {
			}
			body = null;
		}
	}

	@Override
	public void processBeginContact(Fixture fixtureA, Fixture fixtureB, WorldManifold mWorldManifold) {
		// Only fixtureB's body is inspected, so this is expected to be the other body in the
		// contact.
		Object obj = fixtureB.getBody().getUserData();
		if (obj instanceof LeadActor) {
			LeadActor lead = (LeadActor) obj;

			switch (state) {
			case SLEEP:
				// A sleeping monster only flags the lead and starts waking; that lead is not
				// queued by this contact.
				lead.addContactFlag(LeadActor.cover_flag);
				setWakeUpState();
				break;
			case WAKE_UP:
				leadToBeEat(lead);
				break;
			case WAKE_MOUSE_CLOSE:
				leadToBeEat(lead);
				break;
			case WAKE_MOUSE_OPEN:
				leadToBeEat(lead);
				break;
			case MOUSE_OPEN_EAT:
				leadToBeEat(lead);
				break;
			case MOUSE_CLOSE_EAT:
				leadToBeEat(lead);
				break;
			default:
				break;
			}
		} else if (obj instanceof FruitActor) {
			FruitActor fruit = (FruitActor) obj;

			switch (state) {
			case WAKE_UP:
				fruitToBeEat(fruit);
				break;
			case WAKE_MOUSE_CLOSE:
				fruitToBeEat(fruit);
				break;
			case WAKE_MOUSE_OPEN:
				fruitToBeEat(fruit);
				break;
			case MOUSE_OPEN_EAT:
				fruitToBeEat(fruit);
				break;
			case MOUSE_CLOSE_EAT:
				fruitToBeEat(fruit);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void processPostSolve(Fixture fixtureA, Fixture fixtureB) {
		Object obj = fixtureB.getBody().getUserData();

		// Fruit is queued again on every solved contact step while awake; fruitToBeEat skips fruit
		// that is already marked as eaten.
		if ((state != SLEEP) && (obj instanceof FruitActor)) {
			FruitActor fruit = (FruitActor) obj;
			fruitToBeEat(fruit);
		}
	}

	@Override
	public void processEndContact(Fixture fixtureA, Fixture fixtureB, WorldManifold mWorldManifold) {
		Object obj = fixtureB.getBody().getUserData();

		if (obj instanceof LeadActor) {
			LeadActor actor = (LeadActor) obj;

			switch (state) {
			default:
				break;
			}
		}
	}

	public void fruitToBeEat(FruitActor fruit) {
		if (!fruit.getAte()) {
			float toX = eatX;
			float toY = eatY;
			float tx = eatX - fruit.position.x * 30.0f;
			float ty = eatY - fruit.position.y * 30.0f;
			// Flight time is 0.2 s plus the pixel distance at 600 px/s. Fruit at (5, 10) m is at
			// (150, 300) px; with eatX 432 and eatY 50 the distance is about 376.9 px, giving a
			// time of about 0.828 s.
			float time = 0.2f + (float) Math.sqrt(tx * tx + ty * ty) / 600;

			// When moving, the target leads the mouth by the distance it will travel in that time.
			// At 2 m/s this shifts toX by about 49.7 px, and the result is clamped to the range
			// 50..572.
			if (isMove && (body != null)) {
				float v = body.getLinearVelocity().x;
				toX += v * time * 30.0f;
				if (toX < 50) {
					toX = 50;
				} else if (toX > 572) {
					toX = 572;
				}
			}

			fruit.toBeEat(toX, toY, time);

			fruitToEat.add(fruit);
		}
	}

	public void leadToBeEat(LeadActor lead) {
		if (!lead.getAte()) {
			float toX = eatX;
			float toY = eatY;
			// Uses the lead's centre directly against eatX and eatY, whereas fruit uses its body
			// position scaled by 30.
			float tx = eatX - lead.getCenterX();
			float ty = eatY - lead.getCenterY();
			float time = 0.2f + (float) Math.sqrt(tx * tx + ty * ty) / 600;

			if (isMove && (body != null)) {
				float v = body.getLinearVelocity().x;
				toX += v * time * 30.0f;
				if (toX < 50) {
					toX = 50;
				} else if (toX > 572) {
					toX = 572;
				}
			}

			lead.toBeEat(toX, toY, time, 4);

			leadToEat.add(lead);
		}
	}

	public void eatLeadAndFruit() {
		// Backward iteration calls eated() on each queued item; both lists are cleared only after
		// the loops finish.
		for (int i = leadToEat.size() - 1; i >= 0; i--) {
			leadToEat.get(i).eated();

			// The light-up target counts once per level, because hasLightUp is reset only in
			// init(). The lead-in target counts once per lead eaten.
			if ((LevelMessage.getTarget() == TargetEnum.LIGHTUP_BOX) && !hasLightUp) {
				hasLightUp = true;
				getWorldGroup().addLevelTargetLightUpCandy();
			}
			if (LevelMessage.getTarget() == TargetEnum.LEAD_IN_BEAR) {
				getWorldGroup().addLevelTargetLeadInCandy();
			}

			candyScore(leadToEat.get(i), getX() + 60, -20);
		}
		for (int i = fruitToEat.size() - 1; i >= 0; i--) {
			fruitToEat.get(i).eated();
		}
		leadToEat.clear();
		fruitToEat.clear();

		// The sound plays on every eat frame, even when both queues were empty.
		playSound();
	}
}
