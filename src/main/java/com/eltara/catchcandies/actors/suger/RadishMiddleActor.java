/*
 * Models one breakable radish piece as a Box2D polygon body that the lead breaks on its first
 * counted touch. Begin-contact records the touch time and plays a sound. Post-solve, 500 ms or
 * more after the recorded time, or end-contact scores once: it switches from drawing the texture
 * to playing a pooled crash flash. After 0.42 of flash time the body is removed from the world.
 * When the flash ends, playerEnd lowers a static counter shared across four radish classes, then
 * flies the actor off as a level target or removes it, and frees the flash.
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

public class RadishMiddleActor extends SugerActor implements FlashListener {

	private static final float friction = 0.3f;

	private static final float restitution = 0.9f;

	private static final float density = 0f;

	public static final int score = 150;

	private static int physicsType = 1;

	/**
	 * Polygon vertices given in pixels and scaled by 1/30 into world units, matching the ×30 used
	 * for score popups; for example (5,16) becomes about (0.167,0.533).
	 */
	private static final ArrayList<Vector2> vecList = new ArrayList<Vector2>();

	// 时刻有多少个
	public static int totalNum = 0;

	/**
	 * Holds state_normal, state_playflash or state_fly, and both draw and act branch on it.
	 */
	public int state;

	public static final int state_normal = 1;

	public static final int state_playflash = 2;

	public static final int state_fly = 3;

	private FlashCache flashCache;

	/**
	 * Flash time position at which the body is removed, in the same units as the delta passed to
	 * updateRunTime.
	 */
	public static final float bodyDeadTime = 0.42f;

	private FlashPlayer crashFlash;

	public static final int contact_state_init = 0;

	public static final int contact_state_crash = 1;

	/**
	 * Maps a lead fixture index to the millisecond time of its last counted touch, so the same
	 * fixture is rechecked only after 500 ms.
	 */
	public LongMap<Long> contactMap = new LongMap<Long>();

	/**
	 * Starts at contact_state_init and moves to contact_state_crash on the first scoring contact,
	 * so score and flash happen once per init.
	 */
	public int contactState;

	private AudioUtil mAudioUtil;

	static {
		vecList.add(new Vector2(5, 16).scl(1f / 30f));
		vecList.add(new Vector2(-6, 8).scl(1f / 30f));
		vecList.add(new Vector2(-6, -13).scl(1f / 30f));
		vecList.add(new Vector2(5, -6).scl(1f / 30f));
	}

	public RadishMiddleActor() {

	}

	/**
	 * Resets both state machines for reuse; texReg must already be set by initTextures, because
	 * setTexReg reads its region size.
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
			// A moving piece starts at moveStPoint with constant velocity displacement/moveTime;
			// start (2,3), end (5,3), moveTime 3 gives (1,0) per second.
			if (isMove) {
				body = Box2DFactory.createPolygon(mWorld, moveStPoint.x,
						moveStPoint.y, vecList, degree,
						BodyDef.BodyType.KinematicBody, friction, restitution, density);
				body.setUserData(this);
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
		// Tints the batch with the actor colour, with alpha scaled by the parent alpha, before
		// either branch draws.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		switch (state) {
		case state_normal:
			super.draw(batch, parentAlpha);
			break;
		case state_playflash:
			if (crashFlash != null) {
				crashFlash.setalphaMultiplier(color.a * parentAlpha);
				// Rotates the flash about its own centre by the body angle, converted from radians
				// to degrees.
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
			// Copies the body pose onto the actor before running actions such as the target pulse.
			updateXYRPerFrame();
			super.act(delta);
			break;
		case state_playflash:
			if (crashFlash != null) {
				crashFlash.updateRunTime(delta);
			}

			// The body null check makes this removal run once; nulling body afterwards stops later
			// frames from touching a destroyed body.
			if (crashFlash != null && crashFlash.getTimePosition() >= bodyDeadTime && body != null) {
				// 添加过程调用flash为null,物体被销毁后为null
				getWorldGroup().removeSugerBody(this);
				body = null;
			}
			// Keeps the flash following the actor while it plays, even after the body is gone.
			updateXYRPerFrame();
			updateFlashPositionPerFrame();
			break;
		case state_fly:
			super.act(delta);
			// Waits for the fly action to finish, then counts the piece toward the radish target
			// before removing the actor.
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
			// Fixed offset for this piece's flash art, so the burst lines up with the texture.
			crashFlash.setPosition(getX() - 0.4f,
					getY() - 1.0f);
		}
	}

	public void addScore(LeadFixtureUserData fixtureUserData,
			LeadActor leadActor) {
		// Each earlier hit of this type by the lead adds 30 before the level multiplier;
		// contactNum 2 with multiplier 1 gives (150+60)×1 = 210, shown 10 pixels above the body.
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
		texReg = gameScreenTextures.radishMiddleTexReg;
	}

	@Override
	public void playerEnd() {

		// Called through the end listener set in setFlash once the crash flash finishes.
		totalNum--;

		// When the counters of all four radish classes reach zero, a ×5 multiplier image pops at
		// this piece's position.
		if (RadishTopActor.totalNum == 0 && RadishBendActor.totalNum == 0 && totalNum == 0 && RadishBottomActor.totalNum == 0) {
			getWorldGroup().createScoreMultipleImagePop(position.x * 30f, position.y * 30f, 5);
		}

		// 目标判定
		if (LevelMessage.getTarget() == TargetEnum.RADISH) {
			addFlyAction();// body动画移除
			// Restores the texture-sized bounds, because setFlash resized the actor to the flash.
			setTexReg(texReg);// texture重新设置
			state = RadishMiddleActor.state_fly;// 绘制设置
		} else {
			getWorldGroup().removeSugerActor(this);
		}

		// Returns the player to the shared cache so later pieces can reuse it.
		if (crashFlash != null) {
			flashCache.freeRadishMiddleCrashFlash(crashFlash);
			crashFlash = null;
		}
	}

	public void setTexReg(TextureRegion tex) {
		texReg = tex;
		setWidth(texReg.getRegionWidth());
		setHeight(texReg.getRegionHeight());
		// Centres the origin so scale and rotation act about the middle of the region.
		setOrigin(getWidth() / 2, getHeight() / 2);
		updateXYR();
	}

	public void setFlash() {
		// Reuses a player already held by this actor and only takes a new one from the cache when
		// none is held.
		if (crashFlash == null) {
			crashFlash = flashCache.obtainRadishMiddleCrashFlash();
		}
		crashFlash.rePlay();
		crashFlash.setEndListener(this);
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
			// Recording the time here means a touch shorter than 500 ms never scores in
			// post-solve: begin at 1000 and post-solve at 1200 gives 200, which is skipped, and
			// end-contact scores instead.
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
			// Relies on begin-contact having stored an entry for this fixture index.
			long time = contactMap.get(leadFixtureUserData.getIndex());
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
			// Drops the fixture's entry, then scores here if post-solve has not already done so.
			contactMap.remove(leadFixtureUserData.getIndex());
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

	@Override
	public void reset() {
		// Clears per-use state before the actor is reused and hands any flash back to the cache.
		contactMap.clear();
		clearActions();
		setColor(Color.WHITE);
		setScale(1.0f);

		if (crashFlash != null) {
			flashCache.freeRadishMiddleCrashFlash(crashFlash);
			crashFlash = null;
		}
	}

	@Override
	public void addTargetAction() {
		// Pulses only an unbroken piece on radish-target levels: 5 s wait, then two 0.4 s
		// shrink-grow pulses, so the cycle repeats every 5.8 s.
		if (state == state_normal && LevelMessage.getTarget() == TargetEnum.RADISH) {
			clearActions();

			// 跳动
			addAction(Actions.forever(Actions.sequence(Actions.delay(5), Actions.repeat(2, Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.2f), Actions.scaleTo(1, 1, 0.2f))))));
		}
	}

	@Override
	public void removeTargetAction() {
		if (state == state_normal && LevelMessage.getTarget() == TargetEnum.RADISH) {
			clearActions();
			// Eases the scale back to 1 over 0.2 s instead of snapping it.
			addAction(Actions.scaleTo(1, 1, 0.2f));
		}
	}

	public void playSound() {
		// Looks up the audio helper on the first sound; while the actor has no stage, nothing
		// plays and the lookup is tried again next time.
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
