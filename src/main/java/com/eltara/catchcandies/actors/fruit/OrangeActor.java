/*
 * A fruit actor drawn with the orange texture and backed by a dynamic Box2D circle. The inherited
 * state field is set by contact callbacks and acted on in the next act call. A bottom-wall contact
 * leads to state_destroy_body, which removes the body and the actor. A TransferActor contact leads
 * to state_attach, where the body is switched off and a vortex action runs until an exit position
 * is found; state_appear then plays the exit animation, and its end calls setBodyAppear. Lead
 * contacts trigger throttled flashes, and reset readies a used actor for FruitManager's pool.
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

public class OrangeActor extends FruitActor implements FlashListener {

	private static final float cx = 0.0f;
	private static final float cy = 0.0f;
	private static final float density = 0.1f;
	private static final float friction = 0.5f;
	private static final float radius = 0.65f;

	/**
	 * Checked by createBody: only the value 2 lets a body be built, and any other value throws.
	 */
	private static int physicsType = 2;

	/**
	 * Maps a lead fixture index to the millisecond time of its last contact flash. It is set on
	 * begin contact, refreshed in post-solve, removed on end contact and cleared by reset.
	 */
	public LongMap<Long> contactMap;
	public Circle shape;
	/**
	 * Used when the body is built and again in processPreSolve, which sets it on each contact
	 * passed in.
	 */
	private static final float restitution = 0.3f;

	public OrangeActor() {
		state = state_normal;
		contactMap = new LongMap<Long>();
		shape = new Circle();
		exitPosition = new Vector2();
	}

	@Override
	public void createBody(World mWorld) {
		// only the circle shape is supported
		if (2 != physicsType) {
			throw new GdxRuntimeException("shape error");
		}
		body = Box2DFactory.createCircle(mWorld, centerX, centerY, cx, cy, radius, degree, BodyDef.BodyType.DynamicBody, friction, restitution, density);
		body.setUserData(this);
	}

	@Override
	public void act(float delta) {
		switch (state) {
		case state_normal:
			updateXYRPerFrame();
			super.act(delta);
			// Once isAte is set, the next frame disables the body so it stops colliding; the
			// isActive check keeps this to a single call.
			if (isAte && body.isActive())
				body.setActive(false);
			break;
		case state_destroy_body:
			// The bottom-wall contact only switches the state. Body and actor are removed here on
			// the next act, since Box2D does not allow destroying bodies inside a contact
			// callback.
			getWorldGroup().removeFruitBody(this);
			getWorldGroup().removeFruitActor(this);
			break;
		case state_fly:
			super.act(delta);
			// Flight ends when all actions finish; the fruit then counts toward the level target
			// and is removed.
			if (getActions().size == 0) {
				getWorldGroup().addLevelTargetFruit();
				getWorldGroup().removeFruitActor(this);
			}
			break;
		case state_attach:
			// The isActive guard makes the deactivation and the vortex action run only on the
			// first frame of state_attach. Box2D also forbids setActive inside the contact callback
			// that set state_attach.
			if (body.isActive()) {
				body.setActive(false);
				addVortexAction(vortexX, VortexY);
			}
			super.act(delta);
			if (getActions().size == 0) {
				// Stays in state_attach and retries every frame until an exit position is found.
				if (getTransferExitPosition()) {
					state = state_appear;
					playSound(SOUND_BLACKHOLE_OUT);
				}
			} else {
				updateOriginalXY(delta);
			}
			break;
		case state_appear:
			// Only the exit animation advances in this state; its end calls playerEnd.
			appearFlash.updateRunTime(delta);
			break;
		default:
			break;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();

		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		switch (state) {
		case state_normal:
			super.draw(batch, parentAlpha);
			break;
		case state_attach:
			super.drawTwoRotation(batch, parentAlpha, beforeVortexRotation);
			break;
		case state_appear:
			appearFlash.setalphaMultiplier(color.a * parentAlpha);
			appearFlash.drawFlash(batch);
			break;
		case state_destroy_body:
			super.draw(batch, parentAlpha);
			break;
		case state_fly:
			super.draw(batch, parentAlpha);
			break;
		}
	}

	@Override
	public void initTextures(GameScreenTextures gameScreenTextures) {
		texReg = gameScreenTextures.orangeTexReg;
		setTexReg();
		// Each actor owns its exit animation. play starts it at once, but act only advances it in
		// state_appear, and reset rewinds it with rePlay.
		appearFlash = new FlashPlayer(
				Animation.getFanimation(R.drawable.blackhole_exit),
				gameScreenTextures.mainAtlas, false, false);
		appearFlash.setEndListener(this);
		appearFlash.play();

	}

	@Override
	public void processBeginContact(Fixture fixtureA, Fixture fixtureB, WorldManifold mWorldManifold) {
		Object obj = fixtureB.getBody().getUserData();
		if (obj instanceof LeadActor) {
			LeadFixtureUserData leadFixtureUserData = (LeadFixtureUserData) fixtureB.getUserData();
			contactMap.put(leadFixtureUserData.getIndex(), System.currentTimeMillis());
			addContactFlashPosition(leadFixtureUserData, mWorldManifold);
		} else if (obj instanceof TransferActor) {
			// Only the state and the attach point change during the contact; the body is switched
			// off on the next act.
			state = state_attach;
			TransferActor mTransferActor = (TransferActor) obj;
			setToAttach(mTransferActor.position.x, mTransferActor.position.y);
		} else if (obj instanceof WallActor) {
			WallActor mWallActor = (WallActor) obj;
			if (WallActor.type_bottom == mWallActor.getType())
				state = state_destroy_body;
		}
		toPlaySound(fixtureB);
	}

	@Override
	public void processPreSolve(Contact contact) {
		contact.setRestitution(restitution);
	}

	@Override
	public void processPostSolve(Fixture fixtureA, Fixture fixtureB, WorldManifold mWorldManifold, ContactImpulse contactImpulse) {

		Object obj = fixtureB.getBody().getUserData();
		if (obj instanceof LeadActor) {
			LeadFixtureUserData leadFixtureUserData = (LeadFixtureUserData) fixtureB.getUserData();
			// Throttles flashes per lead fixture. A flash at 1000 ms blocks further flashes from
			// the same index until a post-solve at 1500 ms or later.
			if (System.currentTimeMillis() - contactMap.get(leadFixtureUserData.getIndex()) >= 500) {
				contactMap.put(leadFixtureUserData.getIndex(), System.currentTimeMillis());
				addContactFlashPosition(leadFixtureUserData, mWorldManifold);
			}
		}

	}

	@Override
	public void processEndContact(Fixture fixtureA, Fixture fixtureB, WorldManifold mWorldManifold) {
		Object obj = fixtureB.getBody().getUserData();
		if (obj instanceof LeadActor) {
			LeadFixtureUserData leadFixtureUserData = (LeadFixtureUserData) fixtureB.getUserData();
			contactMap.remove(leadFixtureUserData.getIndex());
		}

	}

	@Override
	public void reset() {
		// Restores first-use state so FruitManager can hand the actor out again. It calls
		// appearFlash, so initTextures must have run first; the body is left untouched.
		state = state_normal;
		contactMap.clear();
		appearFlash.rePlay();
		clearActions();
		setColor(Color.WHITE);
		setScale(1F);
		lastTime = 0f;
		isAte = false;
	}

	@Override
	public Circle getShape() {
		if (state == state_normal) {
			// Converts physics units to pixels at 30 per unit. The radius of 21 px is slightly
			// larger than the body's 0.65 × 30 = 19.5 px. Returns null in every state except state_normal.
			shape.set(position.x * 30.0f, position.y * 30.0f, 21);
			return shape;
		}
		return null;
	}

	@Override
	public void playerEnd() {
		// Exit-animation end callback, registered in initTextures.
		setBodyAppear();
	}

}
