/*
 * Runs one candy monster as a Box2D body plus a set of frame animations chosen by its state.
 * Contact callbacks add touching leads and fruits to two pending lists and send each toward the
 * mouth point (eatX, eatY). act advances the current clip, and 0.2 s into an eat clip it calls
 * eatLeadAndFruit once to consume and clear both lists. initTexture must run before act, draw or
 * any state setter, because the flash players start out null. setMove must come after init, which
 * clears the flag, and before createBody, which reads it.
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

/*
 * 糖果怪兽3
 */
public class AnimaThree extends AnimaBox {
	/**
	 * Filled on the first call to getSingleInstance and reused by every later call.
	 */
	public static AnimaThree singleAnimaThree;
	/**
	 * Mouth point in pixels where eaten items are sent; init makes it (248+60, -20+70) = (308,
	 * 50), and while moving updateX refreshes only eatX.
	 */
	public float eatX;
	public float eatY; 
	/**
	 * Limits eatLeadAndFruit to one call per eat clip; it is cleared when that clip ends.
	 */
	private boolean isEat;
	/**
	 * Pending victims, filled by the contact handlers and emptied by eatLeadAndFruit or init.
	 */
	private ArrayList<FruitActor> fruitToEat;
	private ArrayList<LeadActor> leadToEat;
	/**
	 * 绝对坐标以方块左下角距离世界坐标原点水平偏移量
	 */
	public static final int bodyX = 248 - 0; 
	/**
	 * 绝对坐标以方块左下角距离世界坐标原点竖直偏移量
	 */
	public static final int bodyY = -20;
	// 相对坐标以方块中心为原点水平偏移量
	public static final int relativeX = 0;
	// 相对坐标以方块中心为原点竖直偏移量
	public static final int relativeY = 0;
	// 精灵帧动画播放器。

	public FlashPlayer mouseCloseToEatFlash;
	/**
	 * The open-mouth player serves both WAKE_MOUSE_OPEN and MOUSE_OPEN_EAT, and the closed-mouth
	 * player serves both WAKE_MOUSE_CLOSE and MOUSE_CLOSE_EAT, so a state change replays the
	 * shared clip.
	 */
	public FlashPlayer mouseOpenToEatFlash;
	public FlashPlayer sleepFlash;
	public FlashPlayer wakeUpFlash;
	// 矩形--------------------------->

	public static final Vector2 v1 = new Vector2(0, 40).scl(1f / 30f);
	/**
	 * Pixel corners divided by 30 give meters, making a strip 124 px (about 4.13 m) wide that
	 * spans y 20 to 40 px above the body origin.
	 */
	public static final Vector2 v2 = new Vector2(0, 20).scl(1f / 30f);
	public static final Vector2 v3 = new Vector2(124, 20).scl(1f / 30f);
	public static final Vector2 v4 = new Vector2(124, 40).scl(1f / 30f);

	/**
	 * Only allocates the position vectors and lists; the placement and flags are left to init.
	 */
	public AnimaThree() {
		position = new Vector2(0, 0);
		previousPosition = new Vector2(0, 0);
		fruitToEat = new ArrayList<FruitActor>();
		leadToEat = new ArrayList<LeadActor>();

	}

	/**
	 * Leaves state and body untouched, so the caller picks a state and creates the body
	 * separately.
	 */
	public void init() {
		isMove = false;
		fruitToEat.clear();
		leadToEat.clear();
		isEat = false;
		hasLightUp = false;
		this.setX(bodyX);
		this.setY(bodyY);
		eatX = this.getX() + 60;
		eatY = this.getY() + 70;

	}

	/**
	 * 获取该类单例。
	 */
	public static AnimaThree getSingleInstance() {
		if (singleAnimaThree == null) {
			singleAnimaThree = new AnimaThree();
		}
		return singleAnimaThree;
	}

	/**
	 * Has effect only if createBody runs afterwards, since the body type is chosen there.
	 */
	public void setMove() {
		isMove = true;
	}

	@Override
	public void createBody(World mWorld) {
		Vector2[] tmpVecAry = new Vector2[4];
		BodyDef bdDef = new BodyDef();
		// 248/30 ≈ 8.27 m and -20/30 ≈ -0.67 m, the pixel offsets converted at 30 px per meter.
		bdDef.position.set(bodyX / 30.0f, bodyY / 30.0f);

		body = mWorld.createBody(bdDef);

		tmpVecAry[0] = v1;
		tmpVecAry[1] = v2;
		tmpVecAry[2] = v3;
		tmpVecAry[3] = v4;
		FixtureDef fdef = Box2DFactory.createPolygonFixtureDef(tmpVecAry, 0.2f, 0.5f, 1.0f);
		body.createFixture(fdef);
		// The fixture keeps its own copy of the shape, so the native shape memory can be freed at
		// once.
		fdef.shape.dispose();

		// Lets contact handlers map this body back to the actor.
		body.setUserData(this);
		// A moving monster is kinematic and starts heading right at VELOCITY_X; otherwise it stays
		// static.
		if (isMove) {
			body.setType(BodyDef.BodyType.KinematicBody);
			body.setLinearVelocity(VELOCITY_X, 0.0f);
		} else {
			body.setType(BodyDef.BodyType.StaticBody);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// SLEEP loops until a lead touches it, WAKE_UP plays once and then gives the closed-mouth
		// idle, idle states wait for a queued item, and both eat clips return to WAKE_MOUSE_OPEN.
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
			// Idle states do not advance their clip, so the clip holds its current frame until
			// eating begins.
			if (fruitToEat.size() > 0 || leadToEat.size() > 0) {
				setMouseCloseToEatState();
			}
			break;
		case WAKE_MOUSE_OPEN:
			if (fruitToEat.size() > 0 || leadToEat.size() > 0) {
				setMouseOpenToEatState();
			}
			break;
		case MOUSE_OPEN_EAT:
			mouseOpenToEatFlash.updateRunTime(delta);
			// timePosition stays at or above 0.2 for the rest of the clip, so isEat is what keeps
			// the eating to a single call.
			if (mouseOpenToEatFlash.getTimePosition() >= 0.2f&& !isEat) {
				isEat = true;
				eatLeadAndFruit(); // 影片播放时间达到0.2秒时，
				// 吃掉所有需要吃的糖果和水果
			}
			if (mouseOpenToEatFlash.getIsEnd()) {
				isEat = false;
				setWakeMouseOpenState();
			}
			break;
		case MOUSE_CLOSE_EAT:
			mouseCloseToEatFlash.updateRunTime(delta);
			if (mouseCloseToEatFlash.getTimePosition() >= 0.2f && !isEat) {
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
		// Runs in every state, so a moving monster keeps tracking its body even while asleep.
		updateX();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = this.getColor();
		// The actor alpha times parentAlpha becomes the batch alpha, and each branch hands it on
		// to its clip.
		batch.setColor(color.r, color.g, color.b, (color.a * parentAlpha));
		switch (state) {
		case SLEEP:
			sleepFlash.setalphaMultiplier(batch.getColor().a);
			sleepFlash.drawFlash(batch, this.getX(), this.getY());
			break;
		case WAKE_UP:
			wakeUpFlash.setalphaMultiplier(batch.getColor().a);
			// All awake clips share the (-7, -10) offset; only the sleep clip is drawn at the
			// actor origin.
			wakeUpFlash.drawFlash(batch, this.getX() - 7, this.getY() - 10);
			break;
		case WAKE_MOUSE_CLOSE:
			mouseCloseToEatFlash.setalphaMultiplier(batch.getColor().a);
			mouseCloseToEatFlash.drawFlash(batch, this.getX() - 7, this.getY() - 10);
			break;
		case WAKE_MOUSE_OPEN:
			mouseOpenToEatFlash.setalphaMultiplier(batch.getColor().a);
			mouseOpenToEatFlash.drawFlash(batch, this.getX() - 7, this.getY() - 10);
			break;
		case MOUSE_OPEN_EAT:
			mouseOpenToEatFlash.setalphaMultiplier(batch.getColor().a);
			mouseOpenToEatFlash.drawFlash(batch, this.getX() - 7, this.getY() - 10);
			break;
		case MOUSE_CLOSE_EAT:
			mouseCloseToEatFlash.setalphaMultiplier(batch.getColor().a);
			mouseCloseToEatFlash.drawFlash(batch, this.getX() - 7, this.getY() - 10);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化精灵帧动画
	 */
	public void initTexture(GameScreenTextures gameScreenTextures) {
		// Only the sleep player gets true as its first flag; the other three are the ones whose
		// getIsEnd is polled in act.
		sleepFlash = new FlashPlayer(Animation
				.getFanimation(R.drawable.monster3_sleep), gameScreenTextures.mainAtlas, true, false);
		wakeUpFlash = new FlashPlayer(Animation
				.getFanimation(R.drawable.monster3_wakeup), gameScreenTextures.mainAtlas, false, false);
		mouseOpenToEatFlash = new FlashPlayer(Animation
				.getFanimation(R.drawable.monster3_eat2), gameScreenTextures.mainAtlas, false, false);
		mouseCloseToEatFlash = new FlashPlayer(Animation
				.getFanimation(R.drawable.monster3_eat1), gameScreenTextures.mainAtlas, false, false);
	}

	public void updateX() {
		if (isMove) {
			// Converts body meters to pixels, so position.x = 10 gives x = 300.
			float tx = position.x * 30.0f;
			this.setX(tx + relativeX);
			eatX = this.getX() + 60;
			// Bounces inside 0..622 px by forcing the velocity sign, and resets it each frame
			// while past an edge.
			if (this.getX() <= 0) {
				body.setLinearVelocity(VELOCITY_X, 0f);
			} else if (this.getX() + this.getWidth() >= 622) {
				body.setLinearVelocity(-VELOCITY_X, 0f);
			}
		}
	}

	public void setSleepState() {
		// The guard stops repeated calls from restarting the clip; the actor size follows the new
		// clip.
		if (state != SLEEP) {
			state = SLEEP;
			sleepFlash.rePlay();
			this.setWidth(sleepFlash.getWidth());
			this.setHeight(sleepFlash.getHeight());
		}
	}

	public void setWakeUpState() {
		if (state != WAKE_UP) {
			state = WAKE_UP;
			wakeUpFlash.rePlay();
			this.setWidth(wakeUpFlash.getWidth());
			this.setHeight(wakeUpFlash.getHeight());
		}
	}

	public void setWakeMouseCloseState() {
		if (state != WAKE_MOUSE_CLOSE) {
			state = WAKE_MOUSE_CLOSE;
			mouseCloseToEatFlash.rePlay();
			this.setWidth(mouseCloseToEatFlash.getWidth());
			this.setHeight(mouseCloseToEatFlash.getHeight());
		}
	}

	public void setWakeMouseOpenState() {
		if (state != WAKE_MOUSE_OPEN) {
			state = WAKE_MOUSE_OPEN;
			mouseOpenToEatFlash.rePlay();
			this.setWidth(mouseOpenToEatFlash.getWidth());
			this.setHeight(mouseOpenToEatFlash.getHeight());
		}
	}

	public void setMouseCloseToEatState() {
		if (state != MOUSE_CLOSE_EAT) {
			state = MOUSE_CLOSE_EAT;
			mouseCloseToEatFlash.rePlay();
			this.setWidth(mouseCloseToEatFlash.getWidth());
			this.setHeight(mouseCloseToEatFlash.getHeight());
		}
	}

	public void setMouseOpenToEatState() {
		if (state != MOUSE_OPEN_EAT) {
			state = MOUSE_OPEN_EAT;
			mouseOpenToEatFlash.rePlay();
			this.setWidth(mouseOpenToEatFlash.getWidth());
			this.setHeight(mouseOpenToEatFlash.getHeight());
		}
	}

	/**
	 * 销毁物理包围的方形
	 */
	@Override
	public void destroyBody(World mWorld) {
		// Clearing body makes a second call do nothing; any exception from the world is swallowed.
		if (body != null) {
			try {
				mWorld.destroyBody(body);
			} catch (Exception e) {

			}
			body = null;
		}
	}

	@Override
	public void processBeginContact(Fixture fixtureA, Fixture fixtureB,
			WorldManifold mWorldManifold) {
		// Only fixtureB's body is inspected, so the other object is expected as fixtureB.
		Object obj = fixtureB.getBody().getUserData();
		if (obj instanceof LeadActor) {
			LeadActor lead = (LeadActor) obj;
			switch (state) {
			case SLEEP:
				// A lead that touches a sleeping monster is marked and wakes it but is not queued;
				// only a later contact while awake queues it.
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

		// Runs on every solver step of a contact, so a resting fruit is queued again whenever
		// getAte is still false.
		Object obj = fixtureB.getBody().getUserData();
		if (state != SLEEP) {
			if (obj instanceof FruitActor) {
				FruitActor fruit = (FruitActor) obj;
				fruitToBeEat(fruit);
			}
		}

	}

	@Override
	public void processEndContact(Fixture fixtureA, Fixture fixtureB,
			WorldManifold mWorldManifold) {
		// No state branch does any work yet.
		Object obj = fixtureB.getBody().getUserData();
		if (obj instanceof LeadActor) {
			LeadActor actor = (LeadActor) obj;
			switch (state) {
			case SLEEP:
				break;
			case WAKE_UP:

				break;
			case WAKE_MOUSE_CLOSE:

				break;
			case WAKE_MOUSE_OPEN:

				break;
			case MOUSE_OPEN_EAT:

				break;
			case MOUSE_CLOSE_EAT:

				break;
			default:
				break;
			}

		}
	}

	public  void fruitToBeEat(FruitActor fruit) {
		// Flight time is 0.2 s plus the distance at 600 px/s; a fruit at (10, 5) m is (300, 150)
		// px, giving tx = 8, ty = -100, a distance of about 100.3 and a time of about 0.367 s.
		if (!fruit.getAte()) {
			float toX = eatX;
			float toY = eatY;
			// 吃点到水果位置的x方向距离(像素)
			float tx = eatX - fruit.position.x * 30.0f;
			// 吃点到水果位置的y方向距离(像素)
			float ty = eatY - fruit.position.y * 30.0f;
			float time = 0.2f + ((float) Math.sqrt((tx * tx + ty * ty))) / 600f;
			// Leads the target by the monster's drift over the flight, for example 2 m/s × 0.367 s
			// × 30 ≈ +22 px, clamped to 50..572.
			if (isMove && body != null) {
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

	public  void leadToBeEat(LeadActor lead) {
		if (!lead.getAte()) {
			float toX = eatX;
			float toY = eatY;
			// Same timing as for fruit, but measured from the lead's center, which is already in
			// pixels.
			float tx = eatX - lead.getCenterX();
			float ty = eatY - lead.getCenterY();
			float time = 0.2f + ((float) Math.sqrt((tx * tx + ty * ty))) / 600f;
			if (isMove && body != null) {
				float v = body.getLinearVelocity().x;
				toX += v * time * 30.0f;
				if (toX < 50) {
					toX = 50;
				} else if (toX > 572) {
					toX = 572;
				}
			}
			lead.toBeEat(toX, toY, time, 3);
			leadToEat.add(lead);
		}

	}

	public void eatLeadAndFruit() {
		// The lit-up candy target counts at most once per init, while the lead-in target counts
		// every lead eaten.
		for (int i = leadToEat.size() - 1; i >= 0; i--) {
			leadToEat.get(i).eated();
			if (LevelMessage.getTarget() == TargetEnum.LIGHTUP_BOX
					&& !hasLightUp) {
				hasLightUp = true;
				this.getWorldGroup(). addLevelTargetLightUpCandy();
			} 
			if(LevelMessage.getTarget() == TargetEnum.LEAD_IN_DEER){
				this.getWorldGroup(). addLevelTargetLeadInCandy();
			}
			// The score for each lead is placed at the mouth x and a fixed y of -20.
			candyScore(leadToEat.get(i), this.getX()+60, -20);
		}
		for (int i = fruitToEat.size() - 1; i >= 0; i--) {
			fruitToEat.get(i).eated();

		}
		// Clearing happens after both loops, so items queued during them are dropped too;
		// playSound runs once per call.
		leadToEat.clear();
		fruitToEat.clear();
		playSound();
	}

}
