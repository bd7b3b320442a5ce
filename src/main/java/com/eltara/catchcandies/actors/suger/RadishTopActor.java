/*
 * Represents the top radish piece, a breakable Box2D polygon that is static or kinematic and that
 * breaks once when the lead touches it. A touch records the fixture's time and plays a sound. The
 * first post-solve 500 ms or more later, or the first end-contact, switches the actor to a pooled
 * crash flash and awards score. The flash's time position decides when the body leaves the world.
 * The flash's end callback lowers this class's share of a radish counter read by four classes,
 * then flies the actor off on radish-target levels or removes it.
 */
package com.eltara.catchcandies.actors.suger;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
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
import com.eltara.catchcandies.world.LevelMessage;
import com.eltara.catchcandies.world.TargetEnum;

import java.util.ArrayList;

public class RadishTopActor extends SugerActor implements FlashListener {

	private static final float friction = 0.3f;

	private static final float restitution = 0.9f;

	private static final float density = 0f;

	public static final int score = 150;

	private static int physicsType = 1;

	/**
	 * Four vertices in pixels scaled by 1/30 to Box2D units; (-6,-16) becomes (-0.2,-0.533).
	 */
	private static final ArrayList<Vector2> vecList = new ArrayList<Vector2>();

	// 当前有多少个
	public static int totalNum = 0;

	public static final int state_normal = 1;

	public static final int state_playflash = 2;

	public static final int state_fly = 3;

	/**
	 * Selects the draw and act branch: texture when normal or flying, flash while breaking.
	 */
	public int state = state_normal;

	private FlashCache flashCache;

	/**
	 * Once the flash run time passes this value, act removes the body while the flash keeps
	 * playing.
	 */
	public static final float bodyDeadTime = 0.42f;

	private FlashPlayer crashFlash;

	public static final int contact_state_init = 0;

	public static final int contact_state_crash = 1;

	/**
	 * Keyed by lead fixture index; its value is the millisecond time of the last touch, which sets
	 * the 500 ms gap in post-solve.
	 */
	public LongMap<Long> contactMap = new LongMap<Long>();

	/**
	 * The switch from init to crash guards addScore and setFlash, so they run once until init
	 * resets it.
	 */
	public int contactState = contact_state_init;

	private AudioUtil mAudioUtil;

	static {
		vecList.add(new Vector2(5, 19).scl(1f / 30f));
		vecList.add(new Vector2(-6, 19).scl(1f / 30f));
		vecList.add(new Vector2(-6, -16).scl(1f / 30f));
		vecList.add(new Vector2(5, -10).scl(1f / 30f));
	}

	public RadishTopActor() {
		
	}

	/**
	 * Makes a pooled actor start unbroken; requires initTextures to have set texReg first.
	 */
	public void init() {
		contactState = contact_state_init;
		state = state_normal;
		setTexReg(texReg);
	}

	@Override
	public void createBody(World mWorld) {
		switch (physicsType) {
		case 1:
			if (isMove) {
				body = Box2DFactory.createPolygon(mWorld, moveStPoint.x,
						moveStPoint.y, vecList, degree,
						BodyDef.BodyType.KinematicBody, friction, restitution, density);
				body.setUserData(this);
				// Velocity is displacement over moveTime per axis: start (0,0), end (4,2),
				// moveTime 2 gives (2,1).
				body.setLinearVelocity((moveEndPoint.x - moveStPoint.x)
						/ moveTime, (moveEndPoint.y - moveStPoint.y) / moveTime);
			} else {
				body = Box2DFactory.createPolygon(mWorld, centerX, centerY,
						vecList, degree, BodyDef.BodyType.StaticBody, friction,
						restitution, density);
				body.setUserData(this);
			}
			break;
		default:
			throw new GdxRuntimeException("shape error");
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
			if (crashFlash != null) {
				// Applies the combined alpha to the flash, since it does not draw through the
				// actor's own draw.
				crashFlash.setalphaMultiplier(color.a * parentAlpha);
				crashFlash.drawFlashRotation(batch, crashFlash.getWidth() / 2,
						crashFlash.getHeight() / 2, radians * MathUtils.radiansToDegrees);
			}
			break;
		case state_fly:
			super.draw(batch, parentAlpha);
			break;
		default:
			break;
		}
	}

	@Override
	public void act(float delta) {
		switch (state) {
		case state_normal:
			// Syncs the actor from the body first so actions run on the current pose.
			updateXYRPerFrame();
			super.act(delta);
			break;
		case state_playflash:
			
			if (crashFlash != null) {
				crashFlash.updateRunTime(delta);
			}

			// The body check keeps removeSugerBody from being called again for the same actor.
			if (crashFlash != null && crashFlash.getTimePosition() >= bodyDeadTime && body != null) {
				// 添加过程调用flash为null,物体被销毁后为null
				getWorldGroup().removeSugerBody(this);
				body = null;
			}
			updateXYRPerFrame();
			updateFlashPositionPerFrame();
			break;
		case state_fly:
			super.act(delta);
			// The fly state ends only when all queued actions, including the fly action, are done.
			if (getActions().size == 0) {
				if (LevelMessage.getTarget() == TargetEnum.RADISH) {
					getWorldGroup().addLevelTargetItem();
				}
				getWorldGroup().removeSugerActor(this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void updateFlashPosition() {
		// flash位置根据爆开的不同而不同
		if (crashFlash != null) {
			// Places the flash relative to the actor's corner, with offsets fixed for this piece's
			// art.
			crashFlash.setPosition(getX() - 0.5f,
					getY() + 0.5f);
		}
	}

	public void addScore(LeadFixtureUserData fixtureUserData,
			LeadActor leadActor) {
		// Score rises by 30 per earlier contact of this type: a first contact with multiplier 2
		// gives 150×2 = 300, and the lead's count then becomes 1.
		int contactNum = leadActor.getContactNum(type);

		int s = (score + contactNum * 30)
				* LevelMessage.getxMultiple();
		getWorldGroup()
				.addScore(position.x * 30f,
						position.y * 30f + 10, s);
		leadActor.putContactNum(type, contactNum + 1);
		leadActor.totalScore += s;
		getWorldGroup().addLevelScore(s);
	}

	@Override
	public void initTextures(GameScreenTextures gameScreenTextures) {
		flashCache = gameScreenTextures.flashCache;
		texReg = gameScreenTextures.radishTopTexReg;
	}

	@Override
	public void playerEnd() {

		// Runs when the crash flash ends, after the body has been removed.
		totalNum--;
		// Reading all four counters means the ×5 pop appears only for the last radish piece of any
		// kind.
		if (totalNum == 0 && RadishBendActor.totalNum == 0 && RadishMiddleActor.totalNum == 0 && RadishBottomActor.totalNum == 0) {
			getWorldGroup().createScoreMultipleImagePop(position.x * 30f, position.y * 30f, 5);
		}

		// 目标判定
		if (LevelMessage.getTarget() == TargetEnum.RADISH) {
			addFlyAction();// body动画移除
			// Brings back texture bounds for the fly phase after the flash-sized bounds set in
			// setFlash.
			setTexReg(texReg);// texture重新设置
			state = RadishTopActor.state_fly;// 绘制设置
		} else {
			getWorldGroup().removeSugerActor(this);
		}

		if (crashFlash != null) {
			flashCache.freeRadishTopCrashFlash(crashFlash);
			crashFlash = null;
		}
	}

	public void setTexReg(TextureRegion tex) {
		texReg = tex;
		setWidth(texReg.getRegionWidth());
		setHeight(texReg.getRegionHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		updateXYR();
	}

	public void setFlash() {
		if (crashFlash == null) {
			crashFlash = flashCache.obtainRadishTopCrashFlash();
		}
		// Replays from the start and registers this actor so playerEnd runs when the flash
		// finishes.
		crashFlash.rePlay();
		crashFlash.setEndListener(this);
		// Sizes the actor to the flash so the centred origin matches the flash's rotation point.
		setWidth(crashFlash.getWidth());
		setHeight(crashFlash.getHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		updateXYR();
		updateFlashPosition();
	}

	@Override
	public void processBeginContact(Fixture self, Fixture other, WorldManifold worldManifold) {
		// 只与lead有碰触
		Object userData = other.getBody().getUserData();
		if (userData instanceof LeadActor) {
			LeadFixtureUserData leadFixtureUserData = (LeadFixtureUserData) other.getUserData();
			// Stores the begin time so post-solve can require 500 ms of contact before it scores.
			contactMap.put(leadFixtureUserData.getIndex(), System.currentTimeMillis());
			addContactFlashPosition(leadFixtureUserData, worldManifold);
			playSound();
		}
	}

	@Override
	public void processPreSolve(Contact contact) {
	}

	@Override
	public void processPostSolve(Fixture self, Fixture other, WorldManifold worldManifold, ContactImpulse impulse) {
		Object userData = other.getBody().getUserData();
		if (userData instanceof LeadActor) {
				LeadFixtureUserData leadFixtureUserData = (LeadFixtureUserData) other.getUserData();
				long time = contactMap.get(leadFixtureUserData.getIndex());
				// A long touch scores here once 500 ms pass; the timestamp then refreshes, and
				// contactState blocks any second score.
				if ((System.currentTimeMillis() - time) >= 500) {
					contactMap.put(leadFixtureUserData.getIndex(), System.currentTimeMillis());
					addContactFlashPosition(leadFixtureUserData, worldManifold);
					switch (contactState) {
					case contact_state_init:
						contactState = contact_state_crash;
						state = state_playflash;
						setFlash();
						addScore(leadFixtureUserData, (LeadActor) userData);
						break;
					default:
						break;
					}
				}
		}
	}

	@Override
	public void processEndContact(Fixture self, Fixture other, WorldManifold worldManifold) {
		Object userData = other.getBody().getUserData();
		if (userData instanceof LeadActor) {
				LeadFixtureUserData leadFixtureUserData = (LeadFixtureUserData) other.getUserData();
				// Removing the entry lets a later touch from the same fixture start a new timing.
				contactMap.remove(leadFixtureUserData.getIndex());
				switch (contactState) {
				// A short touch that ended before post-solve's 500 ms still breaks the piece here.
				case contact_state_init:
					contactState = contact_state_crash;
					state = state_playflash;
					setFlash();
					addScore(leadFixtureUserData, (LeadActor) userData);
					break;
				default:
					break;
				}
		}
	}

	@Override
	public void reset() {
		// Empties the contact times and stops actions so the next use starts fresh.
		contactMap.clear();
		clearActions();
		setColor(Color.WHITE);
		setScale(1.0f);

		if (crashFlash != null) {
			flashCache.freeRadishTopCrashFlash(crashFlash);
			crashFlash = null;
		}
	}

	@Override
	public void addTargetAction() {
		// Adds the endless pulse only to unbroken pieces on radish-target levels, replacing any
		// current actions.
		if (state == state_normal && LevelMessage.getTarget() == TargetEnum.RADISH) {
			clearActions();

			// 跳动
			addAction(Actions.forever(Actions.sequence(Actions.delay(5), Actions.repeat(2, Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.2f), Actions.scaleTo(1, 1, 0.2f))))));
		}
	}

	@Override
	public void removeTargetAction() {
		// Eases the scale back to 1 over 0.2 s instead of leaving it mid-pulse.
		if (state == state_normal && LevelMessage.getTarget() == TargetEnum.RADISH) {
			clearActions();
			addAction(Actions.scaleTo(1, 1, 0.2f));
		}
	}

	public void playSound() {
		// Caches the audio helper from the stage on first use; without a stage the sound is
		// skipped.
		if (mAudioUtil == null) {
			GameStage gameStage = (GameStage) getStage();
			if (gameStage != null) {
				mAudioUtil = gameStage.getAudioUtil();
			}
		}
		if (mAudioUtil != null) {
			mAudioUtil.add(mAudioUtil.radish);
		}
	}
}
