/*
 * Drives a burning lead through four sub-states held in state: normal flight, attach (spiralling
 * into a transfer point), appear (coming out of the exit) and contact_cover. Box2D callbacks only
 * store data and queue flags on mLead.contactList, and logic takes one flag per frame in
 * processContactFlag, which may switch sub-state or hand the lead to another LeadActor state.
 * Burning lasts 5 seconds of normal flight, fire props restart it, and a fire sound repeats every
 * 0.8 seconds of burn time. initTexture must run before logic, draw or reset, because it creates
 * both flash players.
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

public class NormalFireState extends LeadState implements FlashListener {

	public static final int state_normal = 1;//正常
	
	public static final int state_appear = 3;//出现
	
	public static final int state_attach = 2;//吸附
	
	public static final int state_contact_cover = 4;//接触箱子的过程
	
	public int state;
	
	/**
	 * Set by processContactFlag when a flag moved the lead to another state this frame, so the
	 * burn timer and background flash are left alone for that frame.
	 */
	private boolean isTranslateState;//是否进行了状态转换,转换后跳过本帧的燃烧计时
	
	public int curContactFlag; //当前接触的标志
	
	public float curFireTime;//当前燃烧时间
	
	public float lastFireSoundTime;//上一次播放燃烧音效的时间
	public FlashPlayer contactCoverFlash;// 接触箱子时覆盖的闪光动画
	
	float curAttachTime;//当前吸附的时间
	
	public FlashActor flashPositionActor;
	
	public FlashPlayer bgFlash;
	public float bgFlashWidth;
	public float bgFlashHeight;
	
	public TextureRegion normalTexReg;// 正火
	public float normalTexRegWidth;
	public float normalTexRegHeight;
	
	public NormalFireState (LeadActor lead) {
		mLead = lead;
		state = state_normal;
		flashPositionActor = new FlashActor();
	}
	
	/**
	 * Moves lastFireSoundTime along with it, so the first fire sound comes 0.8 s later: passing
	 * 2.0 plays it when curFireTime reaches 2.8.
	 */
	public void setCurFireTime(float curFireTime) {
		this.curFireTime = curFireTime;
		lastFireSoundTime = curFireTime;
	}

	@Override
	public void logic(float delta) {
		mLead.addSurvivalTime(delta);//记录子弹的存活时间

		switch (state) {
		
		case state_normal:
			// Steps the actor, then copies the body pose into the actor before reading queued
			// contact flags.
			mLead.superAct(delta);
			mLead.updateXYRByWorld();
			processContactFlag ();
			// Burn time only advances in the normal sub-state; attach, appear and contact_cover
			// freeze it.
			if (!isTranslateState) {
				curFireTime += delta;
				if (curFireTime >= 5) {//燃烧时间到,转换回普通状态
					curFireTime = 0;
					mLead.setNormalFireToNormalState();
				}			
				bgFlash.updateRunTime(delta);
			}
			break;
		case state_appear:
			mLead.appearFlash.updateRunTime(delta);
			break;
		case state_attach:
			mLead.superAct(delta);
			curAttachTime += delta;
			// Staying attached for 5 seconds or more marks the lead for destruction.
			if (curAttachTime >= 5) {
				mLead.isBugDestroy = true;
			}
			flashPositionActor.act(delta);
			bgFlash.updateRunTime(delta);
			
			if (mLead.getActions().size == 0) { // 吸附结束
				if (mLead.getTransferExitPosition()) {//这里获取出口成功则进行状态转换为出现状态,否则继续吸附

					setAppearState();
					
				}
				
			}else{
				mLead.updateOriginalXY(delta);
				flashPositionActor.updateOriginalXY(delta);
			}
			break;
		// The lead keeps following its body here but skips superAct, and it leaves this sub-state
		// only through a queued flag.
		case state_contact_cover:
			mLead.updateXYRByWorld();
			processContactFlag ();
			contactCoverFlash.updateRunTime(delta);
			break;
		}
		
		// Checked after every sub-state, but because curFireTime grows only in normal flight the
		// sound repeats only there; starting from lastFireSoundTime 0 it plays at 0.8, 1.6, 2.4
		// and so on.
		if (curFireTime >=  lastFireSoundTime + 0.8f) {
			lastFireSoundTime = curFireTime;
			mLead.playSound(LeadActor.SOUND_FIRE_STATE);
		}
	}
	
	/**
	 * 处理接触标记
	 */
	public void processContactFlag () {
		// Handles at most the first queued flag per call, so further flags wait for later frames;
		// every branch removes the flag it read, so the queue cannot stall.
		isTranslateState = false;
		if (mLead.contactList.size() > 0) {
			curContactFlag = mLead.contactList.getFirst();
			switch (curContactFlag) {
			
			case LeadActor.fire_flag://火球
				curFireTime = 0;//燃烧时间归0
				mLead.contactList.removeFirst();
				break;
			case LeadActor.big_flag://大火 进行状态转换
				mLead.setNormalFireToBigFireState (curFireTime);
				mLead.contactList.removeFirst();
				// After handing over the burn time, this state rewinds to normal so the object is
				// ready when the lead returns to it.
				reset ();
				isTranslateState = true;
				break;
			case LeadActor.destroy_flag://销毁
				mLead.setDestroyState();
				mLead.contactList.removeFirst();
				reset ();
				isTranslateState = true;
				break;
			case LeadActor.transfer_flag://吸附
				// If the lead is farther than 40, the flag is still dropped, and another transfer
				// contact is needed before it can attach.
				if (mLead.getTransferRadius() <= 40) {//足够接近吸附点时进入吸附状态
					setAttachState ();
				}
				mLead.contactList.removeFirst();
				break;
			case LeadActor.cover_flag://接触箱子
				setContactCoverState ();
				mLead.contactList.removeFirst();
				break;
			case LeadActor.eat_flag:
				mLead.body.setActive(false);//直接隐藏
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
		switch (state) {
		case state_normal:
			bgFlash.setalphaMultiplier(batch.getColor().a);
			// Centres the larger background flash on the texture: with bgFlashWidth 100 and
			// normalTexRegWidth 60 it starts 20 to the left of the lead, and it rotates about its
			// own centre.
			bgFlash.drawFlashRotation(batch, mLead.getX() - ( bgFlashWidth - normalTexRegWidth ) / 2, mLead.getY() - ( bgFlashHeight - normalTexRegHeight ) / 2, bgFlashWidth / 2, bgFlashHeight / 2, mLead.getRotation());

			batch.draw(normalTexReg, mLead.getX(), mLead.getY(), mLead.getOriginX(), mLead.getOriginY(), mLead.getWidth(), mLead.getHeight(), 1, 1, mLead.getRotation());
			break;
		case state_appear:
			mLead.appearFlash.setalphaMultiplier(batch.getColor().a);
			mLead.appearFlash.drawFlash(batch);
			break;
		case state_attach:
			bgFlash.setalphaMultiplier(batch.getColor().a);
			// During attach the flash uses flashPositionActor's spiral transform plus
			// beforeVortexRotation instead of the lead's bounds.
			bgFlash.drawFlashRotation(batch, flashPositionActor.getX(), flashPositionActor.getY(), flashPositionActor.getOriginX(), flashPositionActor.getOriginY(), flashPositionActor.getRotation(),
					flashPositionActor.getScaleX(), flashPositionActor.getScaleY(), mLead.beforeVortexRotation);
			
			BatchDraw.drawTwoRotation(batch, normalTexReg, mLead.getX(), mLead.getY(), mLead.getOriginX(), mLead.getOriginY(), mLead.getWidth(), mLead.getHeight(), 
					mLead.getScaleX(), mLead.getScaleY(), mLead.getRotation(), mLead.beforeVortexRotation);
			break;
		case state_contact_cover:
			contactCoverFlash.setalphaMultiplier(batch.getColor().a);
			contactCoverFlash.drawFlashRotation(batch, mLead.getX(), mLead.getY(), mLead.getOriginX(), mLead.getOriginY(), mLead.getRotation());
			break;
		}
	}
	
	/**
	 * 设置为普通状态
	 */
	public void setNormalState () {
		state = state_normal;
		mLead.resetWidthAndHeight(normalTexRegWidth,normalTexRegHeight);
	}
	
	/**
	 * 设置为吸附状态
	 */
	public void setAttachState () {
		state = state_attach;
		mLead.setToAttach();
		// Uses the same centring as the normal draw, so the flash does not jump when attach
		// begins.
		flashPositionActor.setBounds(mLead.getX() - ( bgFlashWidth - mLead.getWidth() ) / 2, mLead.getY() - ( bgFlashHeight - mLead.getHeight() ) / 2, bgFlashWidth, bgFlashHeight);
		flashPositionActor.setVorte(mLead.transferPosition.x, mLead.transferPosition.y, mLead.position.x,mLead.position.y);
		
		curAttachTime = 0;//吸附时间归0
	}
	
	/**
	 * 设置为出现状态,从传送带出来后调用
	 */
	public void setAppearState () {
		state = state_appear;
		mLead.appearFlash.rePlay();
		mLead.resetWidthAndHeight(mLead.appearFlash.getWidth(),mLead.appearFlash.getHeight());
		
		// Cleared so the rotation built up during attach no longer affects later draws.
		mLead.beforeVortexRotation = 0;
		
		mLead.playSound(LeadActor.SOUND_BLACKHOLE_OUT);
	}
	
	/**
	 * 设置为接触盖子状态
	 */
	public void setContactCoverState () {
		state = state_contact_cover;
		mLead.setBodyFixturesSenser();
		mLead.resetWidthAndHeight(contactCoverFlash.getWidth(), contactCoverFlash.getHeight());
	}

	@Override
	public void processBeginContact(Fixture selfFixture, Fixture otherFixture) {
		// Callbacks only record data and queue flags; the state changes happen later in logic,
		// outside the Box2D step.
		Object otherUserData = otherFixture.getBody().getUserData();
		if (otherUserData instanceof BlueBerryActor) {
			mLead.popBeforeVelocity.set(mLead.body.getLinearVelocity());
		}else if (otherUserData instanceof TransferActor) {//接触吸附点
			TransferActor transferActor = (TransferActor)otherUserData;
			// Scales the transfer actor's position by 30, the same factor this class applies to
			// mLead.position when creating pop images.
			mLead.transferPosition.set(transferActor.position.x * 30, transferActor.position.y * 30);

			mLead.contactList.add(LeadActor.transfer_flag);
		}
	}

	@Override
	public void processEndContact(Fixture selfFixture, Fixture otherFixture) {
		
		Object otherUserData = otherFixture.getBody().getUserData();
		
		if (otherUserData instanceof LargenLeadPropActor) {
			mLead.contactList.add(LeadActor.big_flag);
		}else if(otherUserData instanceof FireLeadPropActor){
			mLead.contactList.add(LeadActor.fire_flag);
		}else if (otherUserData instanceof BlueBerryActor) {
			mLead.isPopByBlueBerry = true;
		}else if (otherUserData instanceof WallActor) {
			WallActor wallActor = (WallActor)otherUserData;
			if (wallActor.getType() == WallActor.type_bottom) {
				
				mLead.contactList.add(LeadActor.destroy_flag);
				
			}else if (wallActor.getType() == WallActor.type_top) {//上面墙得分
				mLead.getWorldGroup().createTopWallScoreImage(mLead.getCenterX() , mLead.getCenterY());
			}else{//左右两边的墙都要接触过
				// Left and right hits accumulate in any order; once both are set, one pop is
				// created and both are cleared, so left, left, right yields a single pop.
				if (wallActor.getType() == WallActor.type_left) {
					mLead.contactLeftWall = true;
				}else if (wallActor.getType() == WallActor.type_right){
					mLead.contactRightWall = true;
				}
				if (mLead.contactLeftWall && mLead.contactRightWall) {
					mLead.getWorldGroup().createFireLeadImagePop(mLead.position.x * 30,mLead.position.y * 30);
					
					mLead.contactLeftWall = false;
					mLead.contactRightWall = false;
				}
			}
		}
		
		//记录接触次数
		mLead.curContactNum ++;
		// Every ended contact counts, whatever it touched; on reaching doubleprop_contact_num the
		// count restarts at 0 and a pop image is created.
		if (mLead.curContactNum >= LeadActor.doubleprop_contact_num) {
			mLead.curContactNum = 0;
			mLead.getWorldGroup().createDoubleLeadImagePop(mLead.position.x * 30,mLead.position.y * 30);
		}
		
		// Any contact except an AnimaBox calls addContactBasicFlashNum, whose body is empty.
		if (!(otherUserData instanceof AnimaBox)) {
			addContactBasicFlashNum ();
		}
	}
	

	public void addContactBasicFlashNum () {
	}
	
	@Override
	public void playerEnd() {
		// Only the appear sub-state reacts; ends reported by the cover and background flashes,
		// which also use this listener, are ignored.
		switch (state) {
		case state_appear:
			mLead.setBodyAppear();
			setNormalState ();
			mLead.appearFlash.rePlay();
			break;
		}
	}
	
	@Override
	public void initTexture(GameScreenTextures gameScreenTextures) {
		//普通火焰球
		normalTexReg = gameScreenTextures.fireMonsterOne;
		
		contactCoverFlash =new FlashPlayer(Animation.getFanimation(R.drawable.fire_monster6),
				gameScreenTextures.mainAtlas,false,true);
		contactCoverFlash.setEndListener(this);
		contactCoverFlash.play();
				
		bgFlash =new FlashPlayer(Animation.getFanimation(R.drawable.fire_monster2),
				gameScreenTextures.mainAtlas,true,true);
		bgFlash.setEndListener(this);
		bgFlash.play();
		
		normalTexRegWidth = normalTexReg.getRegionWidth();
		normalTexRegHeight = normalTexReg.getRegionHeight();
		bgFlashWidth = bgFlash.getWidth();
		bgFlashHeight = bgFlash.getHeight();
	}

	@Override
	public void reset() {
		state = state_normal;
		contactCoverFlash.rePlay();
		
		curFireTime = 0;
		bgFlash.rePlay();
	}
}
