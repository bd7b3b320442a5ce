/*
 * Drives the lead actor while it is in its big fire form. On each logic call it advances a fire
 * timer and a big timer, and it reacts to contact flags that the physics callbacks only queue on
 * mLead.contactList. It hands the lead to another form through mLead when either timer reaches 5
 * seconds or a contact calls for it. The state field chooses between normal play, being drawn into
 * a transfer, and reappearing, and draw follows the same switch. initTexture must run before
 * logic, draw or reset, because they all use bgFlash.
 */
package com.eltara.catchcandies.lead;

import com.dalralio.frame.flash.BatchDraw;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.dalralio.frame.flash.Animation;
import com.dalralio.frame.flash.FlashListener;
import com.dalralio.frame.flash.FlashPlayer;
import com.eltara.catchcandies.R;
import com.eltara.catchcandies.actors.WallActor;
import com.eltara.catchcandies.actors.suger.BlueBerryActor;
import com.eltara.catchcandies.actors.suger.FireLeadPropActor;
import com.eltara.catchcandies.actors.suger.LargenLeadPropActor;
import com.eltara.catchcandies.actors.suger.TransferActor;
import com.eltara.catchcandies.lastanima.AnimaBox;
import com.eltara.catchcandies.textures.GameScreenTextures;

public class BigFireState extends LeadState implements FlashListener {

	public static final int state_normal = 1;// 稳定状态

	public static final int state_attach = 2;// 吸附状态

	public static final int state_appear = 3;// 重生状态

	/**
	 * Seconds since the last fire or big prop; either one reaching 5 ends this form. curBigTime
	 * only advances on calls where curFireTime stays below 5.
	 */
	private float curBigTime, curFireTime;

	/**
	 * Seconds spent in state_attach, restarted by setAttachState.
	 */
	float curAttachTime;

	/**
	 * Until setNormalState or reset runs, state is 0, which no case handles, so logic and draw
	 * skip all per-state work.
	 */
	public int state;

	public TextureRegion normalTexReg;

	public float normalTexRegWidth;

	public float normalTexRegHeight;

	public FlashPlayer bgFlash;

	public float bgFlashWidth;

	public float bgFlashHeight;

	/**
	 * Holds position, rotation and scale for the background flash while attached; its box is set
	 * in setAttachState.
	 */
	public FlashActor flashPositionActor;// 吸附位置；

	/**
	 * Set by processConatctFlag once it has already moved the lead out of this form, so the timers
	 * and bgFlash are left alone for the rest of that call.
	 */
	private boolean isTranslateState;// 对于设置了STATE的contactstate,不用继续执行了；

	private int curContactFlag;// 当前碰撞的标志；

	/**
	 * Fire-time value at which the fire sound last played; logic plays the sound again after every
	 * 0.8 seconds of fire time.
	 */
	public float lastFireSoundTime;

	/**
	 * Timers start at zero, but state stays 0 and bgFlash stays null until initTexture and then
	 * setNormalState or reset have run.
	 */
	public BigFireState(LeadActor lead) {
		super();
		mLead = lead;
		curBigTime = curFireTime = 0;
		flashPositionActor = new FlashActor();// 吸附位置；

	}

	/**
	 * Moves the sound marker together with the timer, so the 0.8-second spacing restarts from the
	 * new time; setCurFireTime(0) makes the next sound play at 0.8.
	 */
	public void setCurFireTime(float time) {
		curFireTime = time;
		lastFireSoundTime = curFireTime;
	}

	public void setCurBigTime(float time) {
		curBigTime = time;
	}

	@Override
	public void logic(float delta) {
		mLead.addSurvivalTime(delta);// 先增加生存时间；
		switch (state) {

		case state_normal:
			mLead.superAct(delta);
			mLead.updateXYRByWorld();
			processConatctFlag();
			if (!isTranslateState) {
				// 火焰能量时间的累计；
				curFireTime += delta;
				// The fire timer is checked first, and when it fires the big timer is passed on
				// without advancing. Example: curFireTime 4.99 plus delta 0.02 gives 5.01, so it
				// resets and calls setBigFireToBigState(curBigTime).
				if (curFireTime >= 5) {

					curFireTime = 0;
					mLead.setBigFireToBigState(curBigTime);
				} else {
					// bigstate的时间；
					curBigTime += delta;
					// When the big timer reaches 5, the lead drops to the normal fire form and
					// carries over the fire time built up so far.
					if (curBigTime >= 5) {
						curBigTime = 0;
						mLead.setBigFireToNormalFireState(curFireTime);
					}
				}
				bgFlash.updateRunTime(delta);
			}
			break;
		case state_attach:
			mLead.superAct(delta);
			curAttachTime += delta;
			if (curAttachTime >= 5) {// 5s内吸附不出来，就炸死它；
				mLead.isBugDestroy = true;
			}
			flashPositionActor.act(delta);
			bgFlash.updateRunTime(delta);
			if (mLead.getActions().size == 0) {// 准备脱离陷阱；
				// The lead stays in state_attach until getTransferExitPosition reports true.
				if (mLead.getTransferExitPosition()) {
					setAppearState();
				}
			} else {
				mLead.updateOriginalXY(delta);// 跟新被夹的位置；
				flashPositionActor.updateOriginalXY(delta);
			}
			break;
		case state_appear:
			mLead.appearFlash.updateRunTime(delta);
			break;
		}

		// This check runs in every state, but curFireTime only advances in state_normal. Example:
		// with a marker of 1.6 and curFireTime 2.41, the sound plays and the marker moves to 2.41.
		if (curFireTime >= (lastFireSoundTime + 0.8f)) {
			lastFireSoundTime = curFireTime;
			mLead.playSound(LeadActor.SOUND_FIRE_STATE);
		}
	}

	// 设置好初始状态，和吸附这类外在的因素无关；
	public void setNormalState() {
		state = state_normal;

		mLead.resetWidthAndHeight(normalTexRegWidth, normalTexRegHeight);

	}

	/**
	 * Centres the background box on the lead: with bgFlashWidth 120 and a lead width of 80, the
	 * box starts 20 left of the lead's x. setVorte receives the transfer point and the lead's
	 * position.
	 */
	public void setAttachState() {
		state = state_attach;
		mLead.setToAttach();
		flashPositionActor.setBounds(mLead.getX() - (bgFlashWidth - mLead.getWidth()) / 2, mLead.getY()
				- (bgFlashHeight - mLead.getHeight()) / 2, bgFlashWidth, bgFlashHeight);
		flashPositionActor.setVorte(mLead.transferPosition.x, mLead.transferPosition.y, mLead.position.x,
				mLead.position.y);
		curAttachTime = 0;
	}

	/**
	 * Switches drawing to appearFlash, sizes the lead to it, drops any scale, and clears the
	 * vortex rotation left over from the attach.
	 */
	public void setAppearState() {
		state = state_appear;
		mLead.appearFlash.rePlay();
		mLead.resetWidthAndHeight(mLead.appearFlash.getWidth(), mLead.appearFlash.getHeight());
		mLead.setScale(1, 1);
		mLead.beforeVortexRotation = 0;
		mLead.playSound(LeadActor.SOUND_BLACKHOLE_OUT);
	}

	/**
	 * Handles only the first queued flag per call, so several flags from one step are spread over
	 * later calls. Every branch removes the flag it read.
	 */
	public void processConatctFlag() {
		isTranslateState = false;
		if (mLead.contactList.size() > 0) {
			curContactFlag = mLead.contactList.getFirst();
			switch (curContactFlag) {
			case LeadActor.fire_flag:// 火焰道具
				setCurFireTime(0);
				mLead.contactList.removeFirst();
				break;
			case LeadActor.big_flag:// 变大道具
				setCurBigTime(0);
				mLead.contactList.removeFirst();
				break;
			// Destroy and cover both leave this form, so reset readies it for the next time and
			// isTranslateState stops the timers for this call.
			case LeadActor.destroy_flag:// 被消灭
				mLead.setDestroyState();
				mLead.contactList.removeFirst();
				this.reset();
				isTranslateState = true;
				break;
			case LeadActor.transfer_flag:// 传送
				// A transfer only captures the lead when getTransferRadius is at most 50;
				// otherwise the flag is simply dropped.
				if (mLead.getTransferRadius() <= 50.0F) {
					setAttachState();
				}
				mLead.contactList.removeFirst();
				break;
			case LeadActor.cover_flag:
				mLead.setBigFireToNormalFireState(curFireTime);
				mLead.contactList.removeFirst();
				this.reset();
				isTranslateState = true;
				break;
			case LeadActor.eat_flag:
				mLead.body.setActive(false);
				mLead.contactList.removeFirst();
				break;
			default:
				mLead.contactList.removeFirst();
				break;
			}
		}
	}

	@Override
	public void draw(Batch batch) {
		// Normal drawing centres bgFlash on the normal texture's box and turns it about its own
		// centre with the lead. Attach drawing uses flashPositionActor's transform plus
		// beforeVortexRotation.
		switch (state) {
		case state_normal:
			bgFlash.setalphaMultiplier(batch.getColor().a);
			bgFlash.drawFlashRotation(batch, mLead.getX() - (bgFlashWidth - normalTexRegWidth) / 2,
					mLead.getY() - (bgFlashHeight - normalTexRegHeight) / 2, bgFlashWidth / 2, bgFlashHeight / 2,
					mLead.getRotation());
			// normalTexReg is drawn with the lead's own size and origin at scale 1.
			batch.draw(normalTexReg, mLead.getX(), mLead.getY(), mLead.getOriginX(), mLead.getOriginY(),
					mLead.getWidth(), mLead.getHeight(), 1, 1, mLead.getRotation());
			break;
		case state_attach:
			bgFlash.setalphaMultiplier(batch.getColor().a);
			bgFlash.drawFlashRotation(batch, flashPositionActor.getX(), flashPositionActor.getY(),
					flashPositionActor.getOriginX(), flashPositionActor.getOriginY(), flashPositionActor.getRotation(),
					flashPositionActor.getScaleX(), flashPositionActor.getScaleY(), mLead.beforeVortexRotation);
			BatchDraw.drawTwoRotation(batch, normalTexReg, mLead.getX(), mLead.getY(), mLead.getOriginX(), mLead.getOriginY(),
					mLead.getWidth(), mLead.getHeight(), mLead.getScaleX(), mLead.getScaleY(), mLead.getRotation(),
					mLead.beforeVortexRotation);
			break;
		case state_appear:
			mLead.appearFlash.setalphaMultiplier(batch.getColor().a);
			mLead.appearFlash.drawFlash(batch);
			break;
		}
	}

	/**
	 * 接触开始；
	 */
	@Override
	public void processBeginContact(Fixture fixtureA, Fixture fixtureB) {
		// Only the body of fixtureB is inspected.
		Object userData = fixtureB.getBody().getUserData();
		if (userData instanceof BlueBerryActor) {
			// Keeps the velocity from the moment the blueberry contact starts.
			mLead.popBeforeVelocity.set(mLead.body.getLinearVelocity());

		} else if (userData instanceof TransferActor) {
			TransferActor tf = (TransferActor) userData;
			// Scaled by 30, the same factor this file applies to mLead.position for the double pop
			// image.
			mLead.transferPosition.set(tf.position.x * 30.0F, tf.position.y * 30.0F);
			// Queued rather than acted on here; processConatctFlag handles it during state_normal.
			mLead.contactList.add(LeadActor.transfer_flag);
		}
	}

	/**
	 * 接触结束；
	 */
	@Override
	public void processEndContact(Fixture fixtureA, Fixture fixtureB) {
		// Props and the bottom wall are queued as flags, while the top and side walls act at once.
		Object object = fixtureB.getBody().getUserData();
		if (object instanceof LargenLeadPropActor) {
			mLead.contactList.add(LeadActor.big_flag);
		} else if (object instanceof FireLeadPropActor) {
			mLead.contactList.add(LeadActor.fire_flag);
		} else if (object instanceof BlueBerryActor) {
			mLead.isPopByBlueBerry = true;
		} else if (object instanceof WallActor) {
			WallActor wall = (WallActor) object;
			if (wall.getType() == WallActor.type_bottom) {
				mLead.contactList.add(LeadActor.destroy_flag);
			} else if (wall.getType() == WallActor.type_top) {
				mLead.getWorldGroup().createTopWallScoreImage(mLead.getCenterX(), mLead.getCenterY());
			} else {
				// Left and right wall touches are remembered until both have happened, in either
				// order; then one pop image is made and both are cleared.
				if (wall.getType() == WallActor.type_left) {
					mLead.contactLeftWall = true;
				} else if (wall.getType() == WallActor.type_right) {
					mLead.contactRightWall = true;
				}
				if (mLead.contactLeftWall && mLead.contactRightWall) {
					mLead.getWorldGroup().createFireLeadImagePop(mLead.getCenterX(), mLead.getCenterY());
					mLead.contactLeftWall = false;
					mLead.contactRightWall = false;
				}
			}
		}
		// 连击；
		mLead.curContactNum++;
		// Counts every ended contact with any body; each time the count reaches
		// doubleprop_contact_num, a pop image is made and the count restarts.
		if (mLead.curContactNum >= LeadActor.doubleprop_contact_num) {
			mLead.curContactNum = 0;
			mLead.getWorldGroup().createDoubleLeadImagePop(mLead.position.x * 30.0F,
					mLead.position.y * 30.0F);
		}
		// Shakes only for bodies other than AnimaBox and walls, and only when the speed is at
		// least 3.
		if (!(object instanceof AnimaBox) && !(object instanceof WallActor)) {
			if (mLead.body.getLinearVelocity().len() >= 3) {
				mLead.getWorldGroup().addShakeAction();
			}
		}
	}

	@Override
	public void playerEnd() {
		// Only state_appear reacts when a flash this object listens to ends: the body is restored
		// and normal play resumes.
		switch (state) {
		case state_appear:
			mLead.setBodyAppear();
			setNormalState();
			mLead.appearFlash.rePlay();
			break;
		}
	}

	@Override
	public void initTexture(GameScreenTextures gameScreenTextures) {
		normalTexReg = gameScreenTextures.fireMonsterTwo;
		bgFlash = new FlashPlayer(Animation.getFanimation(R.drawable.fire_monster1), gameScreenTextures.mainAtlas,
				true, true);
		// bgFlash reports its end to playerEnd, which acts only in state_appear.
		bgFlash.setEndListener(this);
		bgFlash.play();

		// draw and setNormalState read these cached sizes on every call.
		normalTexRegWidth = normalTexReg.getRegionWidth();
		normalTexRegHeight = normalTexReg.getRegionHeight();

		bgFlashWidth = bgFlash.getWidth();
		bgFlashHeight = bgFlash.getHeight();
	}

	@Override
	public void reset() {
		// Returns to normal play with both timers at zero and bgFlash replayed; it does not call
		// setNormalState, so the lead's size is not changed here.
		state = state_normal;
		curFireTime = 0;
		curBigTime = 0;
		bgFlash.rePlay();
	}
}
