/*
 * A collectible prop with a circular Box2D body that moves through three animation phases: create,
 * normal and destroy. createNewProp spawns it with an inactive body. When the create animation
 * ends, playerEnd activates the body and switches to normal. A lead fixture of type 101 ends the
 * normal phase and awards score, either in post-solve once 500 ms have passed since the stored
 * contact time, or at end of contact. act then detaches the body once, and the end of the destroy
 * animation frees the position slot and removes the actor.
 */
package com.eltara.catchcandies.actors.suger;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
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
import com.eltara.catchcandies.bodys.Box2DFactory;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.lead.LeadActor;
import com.eltara.catchcandies.lead.LeadFixtureUserData;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.world.LevelMessage;
import com.eltara.catchcandies.world.PropPositionManager;

public class LargenLeadPropActor extends SugerActor implements FlashListener {

	/**
	 * Both createBody overloads check this value and throw for anything other than 2.
	 */
	private static int physicsType = 2;

	public static final float radius = 0.31666666f;
	private static final float cx = 0;// 中心点X修正值
	private static final float cy = 0;// 中心点Y修正值
	private static final float density = 0;// 密度
	private static final float friction = 0.3f;// 摩擦力
	private static final float restitution = 0.9f;// 弹力

	public FlashPlayer createFlash;
	public FlashPlayer normalFlash;
	public FlashPlayer normalOuterFlash;
	public FlashPlayer destroyFlash;

	/**
	 * Selects which player act advances, draw renders and updateFlashPosition places; change it
	 * through setState so the actor size and player position follow.
	 */
	public int state;
	public static final int state_create = 1;
	public static final int state_normal = 2;
	public static final int state_destroy = 3;

	/**
	 * Base points; addScore adds 30 per earlier pickup of this type by the same lead and
	 * multiplies the sum by the level multiplier.
	 */
	public static final int score = 150;

	public static final int SOUND_PROP_CREATE = 1;
	public static final int SOUND_PROP_COLLISION = 2;


	public LargenLeadPropActor() {
		type = "prop_largen_lead.png";
		// Only the field is set here, because the players do not exist until initTextures, which
		// calls setState(state_normal) itself.
		state = state_normal;
	}

	/**
	 * setState(state_create) needs the body and position in place to size and place the create
	 * animation, so the steps run in this order.
	 */
	public void createNewProp(World mWorld, float bX, float bY) {
		createBody(mWorld, bX, bY);
		initPosition();
		setState(state_create);
		updateXYR();
		updateFlashPosition();
		// An inactive Box2D body takes no part in collisions, so the lead cannot collect the prop
		// until playerEnd reactivates it after the create animation.
		body.setActive(false);
		playSound(SOUND_PROP_CREATE);
	}

	/**
	 * Keyed by the lead fixture's index and holding System.currentTimeMillis of the last begin
	 * contact or scoring post-solve; end contact removes the entry.
	 */
	public LongMap<Long> contactMap = new LongMap<Long>();

	// 道具效果
	public void propEffect() {
	}

	@Override
	public void act(float delta) {
		switch (state) {
		case state_create:
			createFlash.updateRunTime(delta);
			break;
		case state_normal:
			updateFlashPositionPerFrame();
			normalFlash.updateRunTime(delta);
			normalOuterFlash.updateRunTime(delta);
			break;
		case state_destroy:
			// body is nulled after removal, so the removal and propEffect run once even though act
			// keeps running in this state until the destroy animation ends.
			if (body != null) {
				getWorldGroup().removeSugerBody(this);
				body = null;
				propEffect();
			}
			destroyFlash.updateRunTime(delta);
			break;
		}
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		// The same product of actor alpha and parent alpha is passed to each player as its alpha
		// multiplier.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		switch (state) {
		case state_create:
			createFlash.setalphaMultiplier(color.a * parentAlpha);
			createFlash.drawFlash(batch);
			break;
		case state_normal:
			// The outer glow is drawn first so the inner animation appears on top of it.
			normalOuterFlash.setalphaMultiplier(color.a * parentAlpha);
			normalOuterFlash.drawFlash(batch);
			normalFlash.setalphaMultiplier(color.a * parentAlpha);
			normalFlash.drawFlash(batch);
			break;
		case state_destroy:
			destroyFlash.setalphaMultiplier(color.a * parentAlpha);
			destroyFlash.drawFlash(batch);
			break;
		}
	}

	@Override
	public void processBeginContact(Fixture mf, Fixture sf,WorldManifold mWorldManifold) {
		Object obj = sf.getBody().getUserData();
		if (obj instanceof LeadActor) {
            LeadFixtureUserData fixtureUserData = (LeadFixtureUserData)sf.getUserData();
			// This timestamp is the reference point for the 500 ms check in processPostSolve.
			contactMap.put(fixtureUserData.getIndex(), System.currentTimeMillis());
			addContactFlashPosition(fixtureUserData, mWorldManifold);
			playSound(SOUND_PROP_COLLISION);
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
			if (state == state_normal && fixtureUserData.getType() == 101) {
				// With begin contact at 1000 ms, post-solve at 1400 is ignored and at 1500 scores;
				// the switch to destroy makes the state check fail afterwards, so one contact
				// scores once.
				if ((System.currentTimeMillis() - lastTime) >= 500) {
					contactMap.put(fixtureUserData.getIndex(), System.currentTimeMillis());
					setState(state_destroy);
					addScore(fixtureUserData, (LeadActor) obj);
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
			// Ending contact scores without the 500 ms wait, provided the prop is still in the
			// normal phase.
			if (state == state_normal && fixtureUserData.getType() == 101) {
				setState(state_destroy);
				addScore(fixtureUserData, (LeadActor) obj);
			}
		}
	}

	@Override
	public void initTextures(GameScreenTextures gameScreenTextures) {
		createFlash = new FlashPlayer(Animation.getFanimation(R.drawable.big_a), gameScreenTextures.mainAtlas, false, false);
		// Each player reports its end to this actor's playerEnd, which acts according to the
		// current state.
		createFlash.setEndListener(this);
		createFlash.play();
		normalFlash = new FlashPlayer(Animation.getFanimation(R.drawable.big_b2), gameScreenTextures.mainAtlas, true, true);
		normalFlash.setEndListener(this);
		normalFlash.play();
		normalOuterFlash = new FlashPlayer(Animation.getFanimation(R.drawable.big_b1), gameScreenTextures.mainAtlas, true, true);
		normalOuterFlash.setEndListener(this);
		normalOuterFlash.play();
		destroyFlash = new FlashPlayer(Animation.getFanimation(R.drawable.big_c), gameScreenTextures.mainAtlas, false, false);
		destroyFlash.setEndListener(this);
		destroyFlash.play();
		// Sizes the actor to the normal animation and positions it.
		setState(state_normal);
	}

	public void setState(int s_) {
		this.state = s_;
		switch (state) {
		case state_create:
			setFlash(createFlash);
			break;
		case state_normal:
			setFlash(normalFlash);
			break;
		case state_destroy:
			setFlash(destroyFlash);
			break;
		}
	}

	/**
	 * Rewinds the player, sizes the actor to it with a centered origin, then recomputes
	 * x/y/rotation before placing the players.
	 */
	public void setFlash(FlashPlayer f) {
		f.rePlay();
		setWidth(f.getWidth());
		setHeight(f.getHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		updateXYR();
		updateFlashPosition();
	}

	@Override
	public void createBody(World mWorld) {
		if (physicsType != 2) {
			throw new GdxRuntimeException("shape error");
		}
		// A moving prop is a kinematic body whose velocity is displacement divided by moveTime;
		// for example, start (1,1), end (4,1) and moveTime 3 give velocity (1,0).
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

	/**
	 * Used by createNewProp; it stores the given center and always builds a static body.
	 */
	public void createBody(World mWorld, float bX, float bY) {
		if (physicsType != 2) {
			throw new GdxRuntimeException("shape error");
		}
		centerX = bX;
		centerY = bY;
		body = Box2DFactory.createCircle(mWorld, centerX, centerY, cx,
				cy, radius, degree, BodyDef.BodyType.StaticBody, friction,
				restitution, density);
		body.setUserData(this);
	}

	@Override
	public void reset() {
		// Returns to the normal phase and rewinds all four players.
		contactMap.clear();
		setState(state_normal);
		createFlash.rePlay();
		normalFlash.rePlay();
		normalOuterFlash.rePlay();
		destroyFlash.rePlay();
		clearActions();
		setColor(Color.WHITE);
		setScale(1);
	}

	@Override
	public void updateFlashPositionPerFrame() {
		// Only a moving kinematic body changes position, so static props skip per-frame
		// repositioning.
		if (isMove && body.getType() == BodyDef.BodyType.KinematicBody) {
			updateFlashPosition();
		}
	}

	@Override
	public void updateFlashPosition() {
		switch (state) {
		case state_create:
			createFlash.setPosition(getX() - 1, getY() + 1);
			break;
		case state_normal:
			normalFlash.setPosition(getX(), getY());
			// Centers the outer glow on the inner animation; an outer width of 100 and an inner
			// width of 80 shift it left by 10.
			normalOuterFlash.setPosition(getX() - (normalOuterFlash.getWidth() - normalFlash.getWidth()) / 2, getY() - (normalOuterFlash.getHeight() - normalFlash.getHeight()) / 2);
			break;
		case state_destroy:
			destroyFlash.setPosition(getX(), getY());
			break;
		}
	}

	@Override
	public void playerEnd() {
		switch (state) {
		case state_create:
			// The create phase ends here, so the body becomes collidable and the prop enters the
			// normal phase.
			if (!body.isActive()) {
				body.setActive(true);
			}
			setState(state_normal);
			break;
		case state_destroy:
			// Uses the same ×30 scaling of position that addScore uses for the score popup.
			PropPositionManager.free(position.x * 30, position.y * 30);
			getWorldGroup().removeSugerActor(this);
			break;
		}
	}

	public void addScore(LeadFixtureUserData fixtureUserData, LeadActor lead) {
		if (fixtureUserData.getType() == 101) {
			int oldValue = lead.getContactNum(type);
			// With two earlier pickups and a multiplier of 1: (150 + 30×2) × 1 = 210.
			int score = (LargenLeadPropActor.score + 30 * oldValue)
					* LevelMessage.getxMultiple();
			getWorldGroup().addScore(position.x * 30,
					position.y * 30 + 10, score);
			// The count is increased after the score is computed, so the first pickup yields 150
			// times the multiplier.
			lead.putContactNum(type, oldValue + 1);
			lead.totalScore += score;
			getWorldGroup().addLevelScore(score);
		}
	}

	@Override
	public void addTargetAction() {
	}

	@Override
	public void removeTargetAction() {
	}


	private AudioUtil mAudioUtil;
	public void playSound(int soundType) {
		// The audio helper is fetched lazily from the stage; while the actor is off-stage no sound
		// plays and the lookup is retried on the next call.
		if (mAudioUtil == null) {
			GameStage stage = (GameStage) getStage();
			if (stage != null) {
				mAudioUtil = stage.getAudioUtil();
			}
		}
	

		if (mAudioUtil != null) {
			// Any type other than collision plays the create sound.
			switch (soundType) {
			case SOUND_PROP_COLLISION:
				mAudioUtil.add(mAudioUtil.collision_prop);
				break;
			default:
				mAudioUtil.add(mAudioUtil.prop_create);
				break;
			}
		}
	}
}
