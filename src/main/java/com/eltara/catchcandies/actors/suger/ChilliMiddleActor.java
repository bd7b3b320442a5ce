/*
 * Models a middle chilli candy in a Box2D world that takes two scored hits from the lead actor,
 * playing a crash flash after each one. The contact callbacks move contactState from zero to one
 * to two, switch state to playflash and attach a FlashPlayer taken from flashCache; act and draw
 * then dispatch on state. When a flash finishes, playerEnd either returns the chilli to normal
 * with its second texture or, after the second hit, sends it flying as a level target or removes
 * it. contactMap holds a per-fixture timestamp that debounces repeated post-solve hits.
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
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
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

public class ChilliMiddleActor extends SugerActor implements
        FlashListener {

	/**
	 * Only value 1 is handled in createBody; any other value makes createBody throw.
	 */
	private static int physicsType = 1;
	/**
	 * Decremented in playerEnd when the second flash ends; once this count and the ChilliLeftActor
	 * and ChilliRightActor counts all reach zero, a score-multiple popup is created.
	 */
	public static int totalNum = 0;

	public static final int state_normal = 1, state_playflash = 2, state_fly = 3;
	public static final int contact_state_zero = 0, contact_state_one = 1,
			contact_state_two = 2;

	/**
	 * Each is multiplied by LevelMessage.getxMultiple(), so a multiple of 2 gives 300 for the
	 * first hit and 500 for the second.
	 */
	public static final int score_one = 150, score_two = 250;

	public int state, contactState;
	public boolean isToDestroyBody = false;

	public LongMap<Long> contactMap = new LongMap<Long>(); // 记录主角各夹具开始接触的时间

	private TextureRegion texRegOne, texRegTwo;
	public FlashCache flashCache;

	private static final float density = 0, restitution = .9f, friction = .3f;

	/** 辣椒 4个顶点 */
	private static final ArrayList<Vector2> vecList = new ArrayList<Vector2>();
	static {
		// Vertices are given in pixels and divided by 30 to get world units, so 13 px becomes
		// about 0.433; the box spans 28 by 15 pixels.
		vecList.add(new Vector2(13, 8).scl(1f / 30f));
		vecList.add(new Vector2(-15, 8).scl(1f / 30f));
		vecList.add(new Vector2(-15, -7).scl(1f / 30f));
		vecList.add(new Vector2(13, -7).scl(1f / 30f));
	}

	private FlashPlayer crashFlashOne, crashFlashTwo;

	/**
	 * setTexReg reads texRegOne's size, so initTextures must have run before this.
	 */
	public void init() {
		contactState = contact_state_zero;
		state = state_normal;
		setTexReg(texRegOne);
		isToDestroyBody = false;
	}

	@Override
	public void createBody(World mWorld) {
		switch (physicsType) {
		case 1:
			// A moving chilli is kinematic and moves at displacement divided by moveTime, e.g.
			// from (0,0) to (3,0) over 2 gives velocity (1.5, 0).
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
		// The actor alpha is combined with the parent alpha and also passed to whichever flash is
		// drawn below.
		final Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		switch (state) {
		case state_normal:
			super.draw(batch, parentAlpha);
			break;
		case state_playflash:
			// Only the flash that matches the current hit count is drawn, centred on the actor and
			// rotated by the body angle converted to degrees.
			if (contactState == contact_state_one) {
				if (crashFlashOne != null) {
					crashFlashOne.setalphaMultiplier(color.a * parentAlpha);
					crashFlashOne.drawFlashRotation(batch, getWidth() / 2,
							getHeight() / 2, radians * MathUtils.radiansToDegrees);
				}
			} else if (contactState == contact_state_two) {
				if (crashFlashTwo != null) {
					crashFlashTwo.setalphaMultiplier(color.a * parentAlpha);
					crashFlashTwo.drawFlashRotation(batch, getWidth() / 2,
							getHeight() / 2, radians * MathUtils.radiansToDegrees);
				}
			}
			break;
		case state_fly:
			super.draw(batch, parentAlpha);
			break;
		}
	}

	@Override
	public void act(float delta) {
		switch (state) {
		case state_normal:
			updateXYRPerFrame();
			super.act(delta);
			break;
		case state_playflash:
			// 第二次碰撞后移除刚体
			if (isToDestroyBody) {
				if (body != null) {
					isToDestroyBody = false;
					getWorldGroup().removeSugerBody(this);
					body = null;
				}
			}
			if (contactState == contact_state_one) {
				if (crashFlashOne != null) {
					crashFlashOne.updateRunTime(delta);
				}
			} else if (contactState == contact_state_two) {
				if (crashFlashTwo != null) {
					crashFlashTwo.updateRunTime(delta);
				}
			}
			updateXYRPerFrame();
			updateFlashPositionPerFrame();
			break;
		case state_fly:
			super.act(delta);
			// Once the fly actions have drained, the chilli counts toward the level target if
			// chillies are the target, and is then removed.
			if (getActions().size == 0) {
				if (LevelMessage.getTarget() == TargetEnum.CHILLI) {
					getWorldGroup().addLevelTargetItem();
				}
				getWorldGroup().removeSugerActor(this);
			}
			break;
		}
	}

	@Override
	public void updateFlashPosition() {
		// Keeps the active flash aligned with the actor's lower-left corner; with no hit yet,
		// nothing moves.
		switch (contactState) {
		case contact_state_one:
			if (crashFlashOne != null) {
				crashFlashOne.setPosition(getX(), getY());
			}
			break;
		case contact_state_two:
			if (crashFlashTwo != null) {
				crashFlashTwo.setPosition(getX(), getY());
			}
			break;
		}
	}

	@Override
	public void initTextures(GameScreenTextures gameScreenTextures) {
		flashCache = gameScreenTextures.flashCache;
		texRegOne = gameScreenTextures.chilliMiddleTexRegOne;
		texRegTwo = gameScreenTextures.chilliMiddleTexRegTwo;
	}

	public void addScore(LeadFixtureUserData data, LeadActor lead) {
		int score = 0;
		switch (contactState) {
		case contact_state_one:
			// With contactState still zero the score stays 0; the callbacks advance the state
			// before calling this.
			score = LevelMessage.getxMultiple() * score_one;
			break;
		case contact_state_two:
			score = LevelMessage.getxMultiple() * score_two;
			break;
		}
		// Position is multiplied by 30 to convert world units to pixels, and the floating score is
		// raised 10 px above the chilli.
		getWorldGroup().addScore(position.x * 30,
				position.y * 30 + 10, score);
		lead.totalScore += score;
		getWorldGroup().addLevelScore(score);
	}

	public void setTexReg(TextureRegion tex) {
		texReg = tex;
		setWidth(texReg.getRegionWidth());
		setHeight(texReg.getRegionHeight());
		// The origin is centred so that rotation pivots on the middle of the new size.
		setOrigin(getWidth() / 2, getHeight() / 2);
		updateXYR();
	}

	public void setFlash(FlashPlayer flash) {
		// The flash restarts from its beginning, and this actor is registered so that playerEnd
		// runs when it finishes.
		flash.rePlay();
		flash.setEndListener(this);
		setWidth(flash.getWidth());
		setHeight(flash.getHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		updateXYR();

		updateFlashPosition();
	}

	@Override
	public void processBeginContact(Fixture fixtureA, Fixture fixtureB,
			WorldManifold mWorldManifold) {
		// Only the B fixture's body is tested for the lead; its fixture index is the key in
		// contactMap.
		Object o1 = fixtureB.getBody().getUserData();
		if (o1 instanceof LeadActor) {
			LeadFixtureUserData data = (LeadFixtureUserData) fixtureB
					.getUserData();
			contactMap.put(data.getIndex(), System.currentTimeMillis());
			addContactFlashPosition(data, mWorldManifold);

			playSound();
		}
	}

	@Override
	public void processPreSolve(Contact contact) {
	}

	@Override
	public void processPostSolve(Fixture fixtureA, Fixture fixtureB,
			WorldManifold mWorldManifold, ContactImpulse impulse) {
		Object o1 = fixtureB.getBody().getUserData();
		if (o1 instanceof LeadActor) {
			LeadFixtureUserData data = (LeadFixtureUserData) fixtureB
					.getUserData();
			long startTime = contactMap.get(data.getIndex());
			// A hit is ignored until 500 ms have passed since contact began or since the last
			// counted hit, e.g. a start at 1000 and now at 1300 is skipped, while now at 1600
			// counts and resets the timestamp.
			if (System.currentTimeMillis() - startTime < 500) {// 500毫秒检测一次
				return;
			}
			// The first hit shows flash one; the second returns flash one to the cache, shows
			// flash two and flags the body for removal. Once in state two, further contacts change
			// nothing.
			switch (contactState) {
			case contact_state_zero:
				contactState = contact_state_one;
				addScore(data, (LeadActor) o1);
				addContactFlashPosition(data, mWorldManifold);
				contactMap.put(data.getIndex(), System.currentTimeMillis());
				state = state_playflash;
				if (crashFlashOne == null) {
					crashFlashOne = flashCache.obtainChilliMiddleCrashOneFlash();
				}
				setFlash(crashFlashOne);
				break;
			case contact_state_one:
				contactState = contact_state_two;
				addScore(data, (LeadActor) o1);
				addContactFlashPosition(data, mWorldManifold);
				contactMap.put(data.getIndex(), System.currentTimeMillis());
				state = state_playflash;
				freeCrashFlashOne();
				if (crashFlashTwo == null) {
					crashFlashTwo = flashCache.obtainChilliMiddleCrashTwoFlash();
				}
				setFlash(crashFlashTwo);
				isToDestroyBody = true;
				break;
			}
		}
	}

	@Override
	public void processEndContact(Fixture fixtureA, Fixture fixtureB,
			WorldManifold mWorldManifold) {
		Object o1 = fixtureB.getBody().getUserData();
		if (o1 instanceof LeadActor) {
			LeadFixtureUserData data = (LeadFixtureUserData) fixtureB
					.getUserData();
			// Separation advances the hit count without the 500 ms check, so a brief touch still
			// scores when the lead leaves.
			contactMap.remove(data.getIndex());

			switch (contactState) {
			case contact_state_zero:
				contactState = contact_state_one;
				addScore(data, (LeadActor) o1);
				state = state_playflash;
				if (crashFlashOne == null) {
					crashFlashOne = flashCache.obtainChilliMiddleCrashOneFlash();
				}
				setFlash(crashFlashOne);
				break;
			case contact_state_one:
				contactState = contact_state_two;
				addScore(data, (LeadActor) o1);
				state = state_playflash;
				freeCrashFlashOne();
				if (crashFlashTwo == null) {
					crashFlashTwo = flashCache.obtainChilliMiddleCrashTwoFlash();
				}
				setFlash(crashFlashTwo);
				isToDestroyBody = true;
				break;
			}

		}
	}

	@Override
	public void playerEnd() {
		// This is the flash end callback: after the first hit the chilli returns to normal with
		// its damaged texture and can be hit again.
		switch (contactState) {
		case contact_state_one:
			state = state_normal;
			setTexReg(texRegTwo);
			freeCrashFlashOne();
			break;
		case contact_state_two:
			totalNum--;
			if (totalNum == 0 && ChilliLeftActor.totalNum == 0
					&& ChilliRightActor.totalNum == 0) {
				getWorldGroup().createScoreMultipleImagePop(
						position.x * 30,
						position.y * 30, 3);
			}
			// A target chilli flies off with its original texture and is removed by act once its
			// actions end; otherwise it is removed at once.
			if (LevelMessage.getTarget() == TargetEnum.CHILLI) {
				addFlyAction();
				state = state_fly;
				setTexReg(texRegOne);
			} else {
				getWorldGroup().removeSugerActor(this);
			}
			// Flash two goes back to the cache in both branches.
			freeCrashFlashTwo();
			break;
		}
	}

	@Override
	public void reset() {
		// This returns the actor to a clean state for reuse: timestamps, actions, tint and scale
		// are cleared, and both flashes go back to the cache.
		contactMap.clear();
		clearActions();
		setColor(Color.WHITE);
		setScale(1);
		freeCrashFlashOne();
		freeCrashFlashTwo();
	}

	public void freeCrashFlashOne() {
		// Setting the field to null after freeing keeps the same flash from being freed twice and
		// lets the next hit obtain a fresh one.
		if (crashFlashOne != null) {
			flashCache.freeChilliMiddleCrashOneFlash(crashFlashOne);
			crashFlashOne = null;
		}
	}

	public void freeCrashFlashTwo() {
		if (crashFlashTwo != null) {
			flashCache.freeChilliMiddleCrashTwoFlash(crashFlashTwo);
			crashFlashTwo = null;
		}
	}

	@Override
	public void addTargetAction() {
		// The hint applies only to untouched chillies: it waits 5 s, then pulses twice (0.4 s per
		// pulse), and loops forever.
		if (state == state_normal && LevelMessage.getTarget() == TargetEnum.CHILLI) {
			clearActions();
			final SequenceAction sequence = Actions.sequence(
					Actions.delay(5f),
					Actions.repeat(2,
							Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.2f),
									Actions.scaleTo(1f, 1f, 0.2f))));
			addAction(Actions.forever(sequence));
		}
	}

	@Override
	public void removeTargetAction() {
		if (state == state_normal && LevelMessage.getTarget() == TargetEnum.CHILLI) {
			clearActions();
			// The hint is cancelled by easing the scale back to 1 over 0.2 s, starting from
			// wherever the pulse left it.
			addAction(Actions.scaleTo(1f, 1f, 0.2f));
		}
	}

	// 碰撞音效
	private AudioUtil mAudioUtil;

	public void playSound() {
		// The audio helper is fetched lazily from the stage; if the actor is not yet on a stage,
		// the sound is skipped and the fetch is retried on the next contact.
		if (mAudioUtil == null) {
			GameStage gameStage = (GameStage) getStage();
			if (gameStage != null) {
				mAudioUtil = gameStage.getAudioUtil();
				mAudioUtil.add(mAudioUtil.chilli);
			}
		} else {
			mAudioUtil.add(mAudioUtil.chilli);
		}
	}

}
