/*
 * A creature actor that sleeps until a lead touches it, then pulls touching leads and fruits
 * toward its mouth point and consumes them partway through an eating animation. Contact callbacks
 * queue items in fruitToEat and leadToEat, and act() drives the state machine that empties those
 * queues through eatLeadAndFruit. Call initTexture before act, draw or any state setter, because
 * every FlashPlayer starts null. Call setMove and init before createBody, since isMove picks a
 * kinematic or static body and init resets the mouth point. When moving, updateX converts physics
 * position to pixels at 30 per unit and reverses the body at the screen edges.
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

public class AnimaOne extends AnimaBox {
	/**
	 * Mouth target in pixels that queued items fly to; init sets it to (60, 50), and updateX
	 * refreshes only eatX because the actor never moves vertically.
	 */
	public float eatX;
	public float eatY;
	public static AnimaOne singleAnimaOne;
	public FlashPlayer sleepFlash;
	public FlashPlayer wakeUpFlash;
	public FlashPlayer mouseOpenToEatFlash;
	public FlashPlayer mouseCloseToEatFlash;

	private boolean isEat;
	public static final int relativeX = 0;
	public static final int relativeY = 0;

	public static final int bodyX = 0;
	public static final int bodyY = -20;

	/**
	 * Items already sent toward the mouth and waiting for the eat moment; both lists are emptied
	 * together in eatLeadAndFruit and init.
	 */
	private ArrayList<FruitActor> fruitToEat;
	private ArrayList<LeadActor> leadToEat;

	public AnimaOne() {
		position = new Vector2(0, 0);
		previousPosition = new Vector2(0, 0);
		fruitToEat = new ArrayList<FruitActor>();
		leadToEat = new ArrayList<LeadActor>();
	}

	/**
	 * Resets per-round state, so it also re-arms the one-time light-up target count kept by
	 * hasLightUp.
	 */
	public void init() {
		isMove = false;
		fruitToEat.clear();
		leadToEat.clear();
		isEat = false;
		hasLightUp = false;
		setX(0);
		setY(bodyY);
		eatX = getX() + 60;
		eatY = getY() + 70;
	}

	public static AnimaOne getSingleInstance() {
		if (singleAnimaOne == null)
			singleAnimaOne = new AnimaOne();
		return singleAnimaOne;
	}

	public void setMove() {
		isMove = true;
	}

	/**
	 * Corners of the collision quad, given in pixels and divided by 30 into physics units: a 124 x
	 * 20 pixel strip from y 20 to 40 above the body origin.
	 */
	public static final Vector2 v1 = new Vector2(0, 40).scl(1f / 30f);
	public static final Vector2 v2 = new Vector2(0, 20).scl(1f / 30f);
	public static final Vector2 v3 = new Vector2(124, 20).scl(1f / 30f);
	public static final Vector2 v4 = new Vector2(124, 40).scl(1f / 30f);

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
		// Box2D copies the shape into the fixture, so the shape can be disposed right after
		// createFixture.
		FixtureDef fdef = Box2DFactory.createPolygonFixtureDef(tmpVecAry, 0.2f,
				0.5f, 1f);
		body.createFixture(fdef);
		fdef.shape.dispose();
		body.setUserData(this);

		// isMove must already be set, because the body type is fixed here.
		if (isMove) {
			body.setType(BodyDef.BodyType.KinematicBody);
			body.setLinearVelocity(VELOCITY_X, 0f);
		} else {
			body.setType(BodyDef.BodyType.StaticBody);
		}
	}

	// States: 1 sleep, 2 waking up, 3 awake with mouth closed,
	// 4 awake with mouth open, 5 eating from open mouth, 6 eating from closed mouth
	@Override
	public void act(float delta) {
		// In the two awake idle states the animation is not advanced, so it stays on the frame
		// rePlay left it at.
		super.act(delta);
		switch (state) {
		case SLEEP:
			sleepFlash.updateRunTime(delta);
			break;
		case WAKE_UP:
			wakeUpFlash.updateRunTime(delta);
			if (wakeUpFlash.getIsEnd())
				setWakeMouseCloseState();
			break;
		case WAKE_MOUSE_CLOSE:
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
			// isEat makes the bite happen once per animation, at 0.2 s here and 0.25 s for the
			// closed-mouth clip, and it is cleared only when the clip ends. Both eating states
			// return to the open-mouth idle state, so the closed idle state is reached only after
			// waking.
			if (mouseOpenToEatFlash.getTimePosition() >= 0.2f && !isEat) {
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
			if (mouseCloseToEatFlash.getTimePosition() >= 0.25f && !isEat) {
				isEat = true;
				eatLeadAndFruit();
			}
			if (mouseCloseToEatFlash.getIsEnd()) {
				isEat = false;
				setWakeMouseOpenState();
			}
			break;
		}
		// Runs after the state logic every frame, whatever the state.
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
			// Every state except sleep is drawn shifted 7 px left and 10 px down.
			wakeUpFlash.drawFlash(batch, getX() - 7, getY() - 10);
			break;
		case WAKE_MOUSE_CLOSE:
			mouseCloseToEatFlash.setalphaMultiplier(batch.getColor().a);
			mouseCloseToEatFlash.drawFlash(batch, getX() - 7, getY() - 10);
			break;
		case WAKE_MOUSE_OPEN:
			mouseOpenToEatFlash.setalphaMultiplier(batch.getColor().a);
			mouseOpenToEatFlash.drawFlash(batch, getX() - 7, getY() - 10);
			break;
		case MOUSE_OPEN_EAT:
			mouseOpenToEatFlash.setalphaMultiplier(batch.getColor().a);
			mouseOpenToEatFlash.drawFlash(batch, getX() - 7, getY() - 10);
			break;
		case MOUSE_CLOSE_EAT:
			mouseCloseToEatFlash.setalphaMultiplier(batch.getColor().a);
			mouseCloseToEatFlash.drawFlash(batch, getX() - 7, getY() - 10);
			break;
		}
	}

	public void initTexture(GameScreenTextures gameScreenTextures) {
		sleepFlash = new FlashPlayer(
				Animation.getFanimation(R.drawable.monster1_sleep),
				gameScreenTextures.mainAtlas, true, false);
		wakeUpFlash = new FlashPlayer(
				Animation.getFanimation(R.drawable.monster1_wakeup),
				gameScreenTextures.mainAtlas, false, false);
		mouseOpenToEatFlash = new FlashPlayer(
				Animation.getFanimation(R.drawable.monster1_eat2),
				gameScreenTextures.mainAtlas, false, false);
		mouseCloseToEatFlash = new FlashPlayer(
				Animation.getFanimation(R.drawable.monster1_eat1),
				gameScreenTextures.mainAtlas, false, false);
	}

	public void updateX() {
		if (isMove) {
			// Example: position.x 10 gives X = 300 px and eatX = 360. The edge test uses the
			// actor's width, which the state setters take from the current animation.
			float tx = position.x * 30;
			setX(tx + relativeX);
			eatX = getX() + 60;
			// bounce between the left and right edges
			if (getX() <= 0) {
				body.setLinearVelocity(VELOCITY_X, 0f);
			} else if (getX() + getWidth() >= 622) {
				body.setLinearVelocity(-VELOCITY_X, 0f);
			}
		}
	}

	public void setSleepState() {
		// Each setter does nothing when already in its state, so repeated calls do not restart the
		// animation; otherwise it replays the clip and resizes the actor to it.
		if (state != SLEEP) {
			state = SLEEP;
			sleepFlash.rePlay();
			setWidth(sleepFlash.getWidth());
			setHeight(sleepFlash.getHeight());
		}
	}

	public void setWakeUpState() {
		if (state != WAKE_UP) {
			state = WAKE_UP;
			wakeUpFlash.rePlay();
			setWidth(wakeUpFlash.getWidth());
			setHeight(wakeUpFlash.getHeight());
		}
	}

	public void setWakeMouseCloseState() {
		if (state != WAKE_MOUSE_CLOSE) {
			state = WAKE_MOUSE_CLOSE;
			mouseCloseToEatFlash.rePlay();
			setWidth(mouseCloseToEatFlash.getWidth());
			setHeight(mouseCloseToEatFlash.getHeight());
		}
	}

	public void setWakeMouseOpenState() {
		if (state != WAKE_MOUSE_OPEN) {
			state = WAKE_MOUSE_OPEN;
			mouseOpenToEatFlash.rePlay();
			setWidth(mouseOpenToEatFlash.getWidth());
			setHeight(mouseOpenToEatFlash.getHeight());
		}
	}

	public void setMouseCloseToEatState() {
		if (state != MOUSE_CLOSE_EAT) {
			state = MOUSE_CLOSE_EAT;
			mouseCloseToEatFlash.rePlay();
			setWidth(mouseCloseToEatFlash.getWidth());
			setHeight(mouseCloseToEatFlash.getHeight());
		}
	}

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
			try {
				mWorld.destroyBody(body);
			} catch (Exception e) {
			}
			// Cleared even if destroyBody threw, so later calls do nothing and the lead-ahead code
			// in the *ToBeEat methods is skipped.
			body = null;
		}
	}

	@Override
	public void processBeginContact(Fixture fixtureA, Fixture fixtureB,
			WorldManifold mWorldManifold) {
		// Only fixture B's user data is examined, so the other object is taken to be fixture B.
		Object obj = fixtureB.getBody().getUserData();
		if (obj instanceof LeadActor) {
			LeadActor lead = (LeadActor) obj;
			switch (state) {
			case SLEEP:
				// A lead that wakes the creature is flagged but not queued by this contact.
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
			}
		}
	}

	@Override
	public void processPostSolve(Fixture fixtureA, Fixture fixtureB) {
		Object obj = fixtureB.getBody().getUserData();
		// Box2D reports post-solve for each solver step while the contact lasts, so the same fruit
		// can reach fruitToBeEat many times; getAte is the check made there.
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
		Object obj = fixtureB.getBody().getUserData();
		if (obj instanceof LeadActor) {
			LeadActor actor = (LeadActor) obj;
			switch (state) {
			}
		}
	}

	public void fruitToBeEat(FruitActor fruit) {
		if (!fruit.getAte()) {
			float toX = eatX;
			float toY = eatY;
			// Flight time is 0.1 s plus 1 s per 600 px. Example: fruit 180 px across and 240 px
			// below the mouth gives 300 px and 0.6 s.
			float tx = eatX - fruit.position.x * 30;
			float ty = eatY - fruit.position.y * 30;
			float time = 0.1f
					+ (float) Math.sqrt(tx * tx + ty * ty)
					/ 600.0f;
			if (isMove && body != null) {
				// aim where the mouth will be when the fruit arrives
				float v = body.getLinearVelocity().x;
				toX += (v * time * 30);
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
			// Leads are measured from their pixel center, while fruit positions above are scaled
			// from physics units.
			float tx = eatX - lead.getCenterX();
			float ty = eatY - lead.getCenterY();
			float time = 0.1f
					+ (float) Math.sqrt(tx * tx + ty * ty)
					/ 600.0f;
			if (isMove && body != null) {
				// aim where the mouth will be when the candy arrives
				float v = body.getLinearVelocity().x;
				toX += (v * time * 30);
				if (toX < 50) {
					toX = 50;
				} else if (toX > 572) {
					toX = 572;
				}
			}
			// The mouth point is aimed at with the same flight time and lead-ahead as fruit.
			lead.toBeEat(toX, toY, time, 1);
			leadToEat.add(lead);
		}
	}

	public void eatLeadAndFruit() {
		for (int i = leadToEat.size() - 1; i >= 0; i--) {
			leadToEat.get(i).eated();
			// The light-up target is counted at most once between init calls, while the giraffe
			// target is counted once per lead eaten.
			if (LevelMessage.getTarget() == TargetEnum.LIGHTUP_BOX
					&& !hasLightUp) {
				hasLightUp = true;
				getWorldGroup().addLevelTargetLightUpCandy();
			}
			if (LevelMessage.getTarget() == TargetEnum.LEAD_IN_GIRAFFE)
				getWorldGroup().addLevelTargetLeadInCandy();
			// The score appears at 60 px right of the actor's X and at y -20.
			candyScore(leadToEat.get(i), getX() + 60, -20f);
		}
		for (int i = fruitToEat.size() - 1; i >= 0; i--) {
			fruitToEat.get(i).eated();
		}
		leadToEat.clear();
		fruitToEat.clear();
		// Called once per bite, however many items were eaten.
		playSound();
	}
}
