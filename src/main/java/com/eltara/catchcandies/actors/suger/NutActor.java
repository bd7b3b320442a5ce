/*
 * A nut actor with a circular Box2D body, static or kinematic-moving, drawn as a texture region in
 * the normal state. When a lead fixture of type 101 touches it, the nut switches to a size
 * animation borrowed from a shared FlashCache. When that animation finishes, playerEnd returns the
 * player to the cache and restores the normal state. The contact callbacks share contactMap
 * timestamps per fixture index, which limits post-solve reactions to one per 500 ms. initTextures
 * must run before init or setState, because the texture and the cache come from it.
 */
package com.eltara.catchcandies.actors.suger;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.LongMap;
import com.dalralio.frame.flash.FlashListener;
import com.dalralio.frame.flash.FlashPlayer;
import com.eltara.catchcandies.bodys.Box2DFactory;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.lead.LeadActor;
import com.eltara.catchcandies.lead.LeadFixtureUserData;
import com.eltara.catchcandies.textures.GameScreenTextures;

public class NutActor extends SugerActor implements FlashListener {

	/**
	 * The pool the size animation is borrowed from and returned to.
	 */
	public FlashCache flashCache;

	private static int physicsType = 2;

	private static final float radius = 0.35f;
	private static final float cx = 0;// 中心点X修正值
	private static final float cy = 0;// 中心点Y修正值
	private static final float density = 0;// 密度
	private static final float friction = 0.3f;// 摩擦力
	private static final float restitution = 0.5f;// 弹力
	// ====================================================
	// 当前将要变换尺寸
	public static final int state_normal = 1;
	public static final int state_playflash = 2;
	public int state;

	/**
	 * Null except while borrowed; setFlash borrows it, and playerEnd and reset return it.
	 */
	private FlashPlayer sizeFlash;

	/**
	 * Needs texReg from initTextures, because setTexReg sizes the actor from it.
	 */
	public void init() {
		setState(state_normal);
	}

	public LongMap<Long> contactMap = new LongMap<Long>();

	@Override
	public void createBody(World mWorld) {
		if (physicsType != 2) {
			throw new GdxRuntimeException("shape error");
		}
		// A moving nut is kinematic with velocity equal to displacement divided by moveTime, as in
		// the prop actors.
		if (isMove) {
			body = Box2DFactory.createCircle(mWorld, moveStPoint.x,
					moveStPoint.y, cx, cy, radius, degree,
					BodyDef.BodyType.KinematicBody, friction, restitution, density);
			body.setUserData(this);
			body.setLinearVelocity(
					(moveEndPoint.x - moveStPoint.x) / moveTime,
					(moveEndPoint.y - moveStPoint.y) / moveTime);
		} else {
			body = Box2DFactory.createCircle(mWorld, centerX, centerY,
					cx, cy, radius, degree,
					BodyDef.BodyType.StaticBody, friction, restitution, density);
			body.setUserData(this);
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
		case state_playflash:
			if (sizeFlash != null) {
				sizeFlash.setalphaMultiplier(color.a * parentAlpha);
				// Drawn rotated about the actor's center by the body angle converted from radians
				// to degrees.
				sizeFlash.drawFlashRotation(batch, getWidth() / 2,
						getHeight() / 2, radians * MathUtils.radiansToDegrees);
			}
			break;
		}
	}

	@Override
	public void act(float delta) {
		switch (state) {
		case state_normal:
			// Both states keep x, y and rotation following the body each frame.
			updateXYRPerFrame();
			break;
		case state_playflash:
			if (sizeFlash != null) {
				sizeFlash.updateRunTime(delta);
			}
			updateXYRPerFrame();
			updateFlashPositionPerFrame();
			break;
		}
	}

	public void setState(int s_) {
		this.state = s_;
		switch (state) {
		case state_normal:
			setTexReg();
			break;
		case state_playflash:
			setFlash();
			break;
		}
	}

	public void setTexReg() {
		setWidth(texReg.getRegionWidth());
		setHeight(texReg.getRegionHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		updateXYR();
	}

	public void setFlash() {
		// If a player is already held, it is reused instead of a second one being borrowed.
		if (sizeFlash == null) {
			sizeFlash = flashCache.obtainNutSizeFlash();
		}
		sizeFlash.rePlay();
		// The listener is set after borrowing so that this nut receives playerEnd when the
		// animation finishes.
		sizeFlash.setEndListener(this);
		setWidth(sizeFlash.getWidth());
		setHeight(sizeFlash.getHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		updateXYR();
		updateFlashPosition();
	}

	@Override
	public void updateFlashPosition() {
		if (sizeFlash != null) {
			sizeFlash.setPosition(getX(), getY());
		}
	}

	@Override
	public void initTextures(GameScreenTextures gameScreenTextures) {
		flashCache = gameScreenTextures.flashCache;
		texReg = gameScreenTextures.nutTexReg;
	}

	@Override
	public void processBeginContact(Fixture mf, Fixture sf,WorldManifold mWorldManifold) {
		Object obj = sf.getBody().getUserData();
		if (obj instanceof LeadActor) {
            LeadFixtureUserData fixtureUserData = (LeadFixtureUserData)sf.getUserData();
			contactMap.put(fixtureUserData.getIndex(), System.currentTimeMillis());
			addContactFlashPosition(fixtureUserData, mWorldManifold);
			playSound();
		}
	}

	@Override
	public void processPreSolve(Contact contact) {
	}

	@Override
	public void processPostSolve(Fixture mf, Fixture sf,WorldManifold mWorldManifold,
			ContactImpulse impulse) {
		Object obj = sf.getBody().getUserData();
		if (obj instanceof LeadActor) {
            LeadFixtureUserData fixtureUserData = (LeadFixtureUserData)sf.getUserData();
			long lastTime = contactMap.get(fixtureUserData.getIndex());
			// Within 500 ms of the stored time nothing happens; otherwise the time is restamped
			// and a contact flash is added, and the animation starts only from the normal state,
			// so it is never restarted mid-play.
			if ((System.currentTimeMillis() - lastTime) >= 500) {
				contactMap.put(fixtureUserData.getIndex(), System.currentTimeMillis());
				addContactFlashPosition(fixtureUserData, mWorldManifold);
				if (fixtureUserData.getType() == 101) {
					if (state == state_normal) {
						setState(state_playflash);
					}
				}
			}
		}
	}

	@Override
	public void processEndContact(Fixture mf, Fixture sf,WorldManifold mWorldManifold) {
		Object obj = sf.getBody().getUserData();
		if (obj instanceof LeadActor) {
            LeadFixtureUserData fixtureUserData = (LeadFixtureUserData)sf.getUserData();
			contactMap.remove(fixtureUserData.getIndex());
			// End of contact starts the animation without the 500 ms wait.
			if (fixtureUserData.getType() == 101) {
				if (state == state_normal) {
					setState(state_playflash);
				}
			}
		}
	}

	@Override
	public void reset() {
		contactMap.clear();
		clearActions();
		setColor(Color.WHITE);
		setScale(1f);
		// Returns any borrowed player to the cache so a reused nut starts without one.
		if (sizeFlash != null) {
			flashCache.freeNutSizeFlash(sizeFlash);
			sizeFlash = null;
		}
	}

	@Override
	public void addTargetAction() {
	}

	@Override
	public void removeTargetAction() {
	}

	@Override
	public void playerEnd() {
		// The player is returned before setState(state_normal); the next hit borrows one again
		// through setFlash.
		if (sizeFlash != null) {
			flashCache.freeNutSizeFlash(sizeFlash);
			sizeFlash = null;
		}
		setState(state_normal);
	}

	private AudioUtil mAudioUtil;

	public void playSound() {
		// The audio helper is fetched lazily from the stage; off-stage the call is silent and the
		// lookup is retried next time.
		if (mAudioUtil == null) {
			GameStage stage = (GameStage) getStage();
			if (stage != null) {
				mAudioUtil = stage.getAudioUtil();
			}
		}
		if (mAudioUtil != null) {
			mAudioUtil.add(mAudioUtil.nut);
		}
	}

}
