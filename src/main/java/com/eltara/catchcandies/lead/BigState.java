/*
 * Runs the enlarged lead through four sub-states kept in the int state: normal, attached to a
 * transfer point, appearing again after a transfer, and dying after touching a cactus. Box2D
 * contact callbacks mostly queue int flags on mLead.contactList or set flags on mLead. logic()
 * then takes one queued flag per frame through processContactFlag(), in the normal and cactus
 * sub-states. A flag may hand the lead to another state and call reset() here. FlashPlayer end
 * callbacks arrive in playerEnd(), which repeats the bounce animation while bounces are pending
 * and finishes the appear sequence. initTexture() must run before logic, draw or reset, because
 * they use the players and texture it creates.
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

/**
 * 变大的状态
 * 分成下面几种:1.正常状态;2.附着状态;3.出现状态;4.接触仙人掌状态
 * 
 */
public class BigState extends LeadState implements FlashListener {
	//有不同的状态
	/**正常的状态*/
	public final static int state_normal = 1;
	/**附着状态*/
	public final static int state_attach = 2;
	/**出现后的状态*/
	public final static int state_appear = 3;
	/**接触到带刺仙人掌*/
	public final static int state_contact_cactus = 4;
	/**当前的状态*/
	public int state;
	/**最基本的动画*/
	public FlashPlayer contactBasicFlash;
	//是否播放基本动画
	public boolean startPlayContactBasicFlash;
	//contactBasicFlash动画反复播放的次数
	public int contactBasicFlashNum;
	/**当前附着的时间*/
	float curAttachTime;
	
	/**当前的变大时间*/
	public float curBigTime;
	
	/**接触到带刺仙人掌后播放的动画*/
	public FlashPlayer destroyFlash;
	
	//接触处理的类型
	public int curContactFlag;

	//记录的普通的纹理
	public TextureRegion normalTexReg;
	

	//是否处于转型状态
	private boolean isTranslateState;
	
	/**
	 * Only the counters and sub-state are set here; the flash players and normalTexReg are created
	 * later in initTexture().
	 */
	public BigState(LeadActor lead) {
		mLead = lead;
		startPlayContactBasicFlash = false;
		contactBasicFlashNum = 0;
		state = state_normal;
		curBigTime = 0f;
	}

	/**
	 * 直接设置变大的时间,便于直接切换速度
	 * @param time
	 */
	public void setCurBigTime(float time) {
		// The 5-second limit in logic() counts on from the given value, so passing 3 leaves 2
		// seconds of big state.
		curBigTime = time;
	}
	
	@Override
	public void logic(float delta) {
		//增加生存时间
		mLead.addSurvivalTime(delta);
		// Only the normal and attach branches call superAct; the appear branch advances nothing
		// but the appear flash.
		switch (state) {
		case state_normal:
			mLead.superAct(delta);
			mLead.updateXYRByWorld();
			// This can switch the lead to another state and reset this one, which sets
			// isTranslateState so the timer and flash steps below are skipped this frame.
			processContactFlag();
			if(!isTranslateState){
				curBigTime += delta;
				// For example, 4.99 + 0.02 = 5.01 reaches the limit; the lead shrinks and reset()
				// clears the bounce flag, so the flash update below does not run.
				if(curBigTime >= 5){
					//回到正常的状态
					mLead.setBigToNormalState();
					curBigTime = 0f;
					//重置最新的状态
					reset();
				}
				if(startPlayContactBasicFlash) {
					contactBasicFlash.updateRunTime(delta);
				}
			}
			
			break;
		case state_attach:
			mLead.superAct(delta);
			
			// curAttachTime is zeroed only in setAttachState(), so after 5 seconds isBugDestroy is
			// set again on every frame spent in this branch.
			curAttachTime += delta;
			//超过预定的时间了
			if(curAttachTime >= 5) {
				mLead.isBugDestroy = true;
			}
			//播放转移相关的动画
			if(startPlayContactBasicFlash) {
				contactBasicFlash.updateRunTime(delta);
			}
			
			//如果转移状态执行完毕,才进入到下一个状态
			if(mLead.getActions().size == 0) {
				//判断是否达到了转移边缘
				if(mLead.getTransferExitPosition()) {
					setAppearState();
				}
			} else {
				//等待动画执行完
				mLead.updateOriginalXY(delta);
			}
			break;
		case state_appear:
			//播放破壳的动画
			mLead.appearFlash.updateRunTime(delta);
			break;
		case state_contact_cactus:
			// Position and queued flags are still processed while the destroy animation plays.
			mLead.updateXYRByWorld();
			processContactFlag();
			//消失
			destroyFlash.updateRunTime(delta);
			break;
		}
		
	}
	
	/**
	 * 变成正常的状态
	 */
	public void setNormalState() {
		// The size is taken from the bounce animation if it is playing, else from the normal
		// texture, so initTexture() must already have run.
		state = state_normal;
		//重新设置下body和sprite的大小
		if(startPlayContactBasicFlash) {
			mLead.resetWidthAndHeight(contactBasicFlash.getWidth(), contactBasicFlash.getHeight());
		} else {
			mLead.resetWidthAndHeight(normalTexReg.getRegionWidth(), normalTexReg.getRegionHeight());
		}
	}
	
	/**
	 * 变成附着的状态
	 */
	public void setAttachState() {
		state = state_attach;
		// The lead's own attach switch runs first, then the attach timer restarts from zero.
		mLead.setToAttach();//调用父类的相关函数,父类根据状态进行切换
		curAttachTime = 0f;
	}
	
	/**
	 * 设置破壳状态
	 */
	public void setAppearState() {
		state = state_appear;
		//播放动画
		mLead.appearFlash.rePlay();
		// The sprite and body are resized to the appear animation, which is drawn in place of the
		// texture until it ends.
		mLead.resetWidthAndHeight(mLead.appearFlash.getWidth(), mLead.appearFlash.getHeight());
		//储存下最新的状态
		mLead.beforeVortexRotation = 0f;
		//播放破壳的音效
		mLead.playSound(LeadActor.SOUND_BLACKHOLE_OUT);
	}

	/**
	 * 设置接触到带刺仙人掌的状态
	 */
	public void setContactCactusState() {
		// The fixtures and size are changed before the larger die group and the death sound, all
		// before the destroy animation draws.
		state = state_contact_cactus;
		//设置成传感器
		mLead.setBodyFixturesSenser();
		//重新设置了显示的sprite的大小
		mLead.resetWidthAndHeight(destroyFlash.getWidth(), destroyFlash.getHeight());
		//摧毁的动画比较大,改变group的大小
		mLead.changeToDieGroup();
		//播放音效
		mLead.playSound(LeadActor.SOUND_LEAD_DIE);
	}
	
	/**
	 * 处理接触的消息队列
	 */
	public void processContactFlag() {
		// isTranslateState is cleared on every call and set only when the lead leaves this state.
		// Each call handles at most one flag; for a queue of big then fire, the first frame
		// restarts the timer and the next frame starts the fire change.
		isTranslateState = false;
		if(mLead.contactList.size() > 0) {
			// The head is read before the switch and removed in every case, the default included,
			// so an unknown flag can never stall the queue.
			curContactFlag = mLead.contactList.getFirst().intValue();
			switch (curContactFlag) {
			case LeadActor.fire_flag:
				//进入燃火状态
				mLead.setBigToBigFireState(curBigTime);
				mLead.contactList.removeFirst();
				//重置最新的状态
				reset();
				isTranslateState = true;
				break;
				
			// The lead stays big and its 5-second timer starts over.
			case LeadActor.big_flag:
				//重新设置时间,变大的过程需要中断
				curBigTime = 0f;
				mLead.contactList.removeFirst();
				break;
				
			case LeadActor.destroy_flag:
				//设置消失状态
				mLead.setDestroyState();
				mLead.contactList.removeFirst();
				//重置最新的状态
				reset();
				isTranslateState = true;
				break;
				
			case LeadActor.transfer_flag:
				//碰到了转移点
				//判断是否达到附着该点的条件
				if(mLead.getTransferRadius() <= 50) {
					setAttachState();
				}
				mLead.contactList.removeFirst();
				
				break;
				
			// Returns the lead to normal size at once, with the same reset as the 5-second
			// timeout.
			case LeadActor.cover_flag:
				//恢复正常的大小
				mLead.setBigToNormalState();
				curBigTime = 0f;
				mLead.contactList.removeFirst();
				//重置最新的状态
				reset();
				isTranslateState = true;
				break;
			// isTranslateState stays false here; the cactus sub-state goes on processing later
			// flags.
			case LeadActor.cactus_flag:
				//播放死与亡的动画
				setContactCactusState();
				mLead.contactList.removeFirst();
				break;
			case LeadActor.eat_flag:
				//使body失效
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
		// Every animated branch first copies the batch alpha into its player so that fades applied
		// to the batch also reach the animation.
		switch (state) {
		case state_normal:
			//判断状态,是否需要播放
			if(startPlayContactBasicFlash) {
				//同步透明度
				contactBasicFlash.setalphaMultiplier(batch.getColor().a);
				//动画坐标以左下角为准
				contactBasicFlash.drawFlashRotation(batch, mLead.getX(), 
						mLead.getY(), mLead.getOriginX(), mLead.getOriginY(), mLead.getRotation());
			} else {
				//正常的绘制
				basicDraw(batch);
			}
			break;
		case state_attach:
			// In the attach sub-state the scale and beforeVortexRotation are passed too, so the
			// shrinking and spinning vortex motion shows.
			if(startPlayContactBasicFlash) {
				//同步透明度
				contactBasicFlash.setalphaMultiplier(batch.getColor().a);
				//动画坐标以左下角为准
				contactBasicFlash.drawFlashRotation(batch, mLead.getX(), 
						mLead.getY(), mLead.getOriginX(), mLead.getOriginY(), mLead.getRotation(), 
						mLead.getScaleX(), mLead.getScaleY(), mLead.beforeVortexRotation);
			} else {
				BatchDraw.drawTwoRotation(batch, normalTexReg, mLead.getX(), mLead.getY(), 
						mLead.getOriginX(), mLead.getOriginY(), mLead.getWidth(), mLead.getHeight(), 
						mLead.getScaleX(), mLead.getScaleY(), mLead.getRotation(), 
						mLead.beforeVortexRotation);
			}
			
			break;
		case state_appear:
			//同步透明度
			mLead.appearFlash.setalphaMultiplier(batch.getColor().a);
			mLead.appearFlash.drawFlash(batch);
			break;
		case state_contact_cactus:
			//同步透明度
			destroyFlash.setalphaMultiplier(batch.getColor().a);
			//动画坐标以左下角为准
			destroyFlash.drawFlashRotation(batch, mLead.getX(), 
					mLead.getY(), mLead.getOriginX(), mLead.getOriginY(), mLead.getRotation());
			break;
		}
	}
	
	/**
	 * Draws nothing until initTexture() has set normalTexReg; with no scale or rotation it takes
	 * the plain draw call.
	 */
	public void basicDraw(Batch batch) {
		//绘制正常的普通小怪的样式
		float scaleX = mLead.getScaleX();
		float scaleY = mLead.getScaleY();
		if(normalTexReg == null) {
			return;
		}
		float rotation = mLead.getRotation();
		if(scaleX == 1 && scaleY == 1 && rotation == 0) {
			batch.draw(normalTexReg, mLead.getX(), mLead.getY(), 
					mLead.getWidth(), mLead.getHeight());
		} else {
			batch.draw(normalTexReg, mLead.getX(), mLead.getY(), 
					mLead.getOriginX(), mLead.getOriginY(), mLead.getWidth(), mLead.getHeight(), 
					scaleX, scaleY, rotation);
			}
	}
	
	@Override
	public void processBeginContact(Fixture selfFixture, Fixture otherFixture) {
		// Begin contacts only record data; the transfer decision waits for processContactFlag() in
		// the next logic pass.
		Object userData = otherFixture.getBody().getUserData();
		if (userData instanceof BlueBerryActor) {// 碰到蓝莓
			//记录弹起前的速度
			mLead.popBeforeVelocity.set(mLead.body.getLinearVelocity());
		} else if(userData instanceof TransferActor) {
			//碰到转移点,存储转移点的数据
			//需要乘上物理系数
			TransferActor transferActor = (TransferActor) userData;
			// The point's position is scaled by 30, so a point at (2.5, 4) is stored as (75, 120).
			mLead.transferPosition.set(transferActor.position.x * 30f
					, transferActor.position.y * 30f);
			mLead.contactList.add(LeadActor.transfer_flag);
		}
		
	}

	@Override
	public void processEndContact(Fixture selfFixture, Fixture otherFixture) {
		Object userData = otherFixture.getBody().getUserData();
		// Most pickups and the bottom wall are queued as flags at end of contact rather than
		// handled inside the Box2D callback.
		if (userData instanceof LargenLeadPropActor) {// 碰到变大药丸
			mLead.contactList.add(LeadActor.big_flag);
		} else if (userData instanceof FireLeadPropActor) {// 碰到火药
			mLead.contactList.add(LeadActor.fire_flag);
		} else if (userData instanceof BlueBerryActor) {// 碰到蓝莓
			//标记被弹起
			mLead.isPopByBlueBerry = true;
		} else if (userData instanceof WallActor) {// 碰到游戏背景墙
			WallActor wallActor = (WallActor)userData;
			if(wallActor.getType() == WallActor.type_bottom) {
				mLead.contactList.add(LeadActor.destroy_flag);
			} else if(wallActor.getType() == WallActor.type_top){
				//头上播放动画
				mLead.getWorldGroup().createTopWallScoreImage(mLead.getCenterX(), mLead.getCenterY());
			} else {
				if(wallActor.getType() == WallActor.type_left) {
					//更新状态
					mLead.contactLeftWall = true;
				} else if(wallActor.getType() == WallActor.type_right) {
					//更新状态
					mLead.contactRightWall = true;
				}
				// The pop appears once both side walls have been touched, in either order, and
				// then both flags are cleared for the next pair.
				if(mLead.contactLeftWall && mLead.contactRightWall) {
					//播放动画,两边挡住了
					mLead.getWorldGroup().createFireLeadImagePop(mLead.position.x
							* 30f, mLead.position.y
							* 30f);
					//重置状态
					mLead.contactLeftWall = false;
					mLead.contactRightWall = false;
				}
			}
		}
		//连锁技能加上去
		mLead.curContactNum++;
		// Every end contact counts, whatever it touched; when the count reaches
		// doubleprop_contact_num the pop image appears and counting restarts from 0.
		if(mLead.curContactNum >= LeadActor.doubleprop_contact_num) {
			mLead.curContactNum = 0;
			mLead.getWorldGroup().createDoubleLeadImagePop(mLead.position.x
					 * 30f, mLead.position.y
					 * 30f);
		}
		//接触就播放动画,死亡状态除外
		if(!(userData instanceof AnimaBox) && state != state_contact_cactus) {
			// Each end contact asks for one more bounce, except with an AnimaBox or while dying.
			addContactBasicFlashNum();
		}
		//高速碰撞到非墙体时,造成界面的震荡
		if(!(userData instanceof AnimaBox)
				&& !(userData instanceof WallActor)
				&& mLead.body.getLinearVelocity().len() >= 3) {
			// The screen shakes only for contacts that are neither AnimaBox nor wall, at a linear
			// velocity length of 3 or more.
			mLead.getWorldGroup().addShakeAction();
		}
	}
	
	/**
	 * 碰撞播放动画的数量+1
	 */
	public void addContactBasicFlashNum() {
		//需要进行弹跳动画
		contactBasicFlashNum++;
		// The contact that starts the animation uses its own count at once, so
		// contactBasicFlashNum holds only extra plays. Three contacts during one play leave 2, and
		// playerEnd() repeats the animation twice.
		if(!startPlayContactBasicFlash) {
			//触发动画
			//同步body与sprite的大小
			startPlayContactBasicFlash = true;
			//重新设置下body和sprite的大小
			mLead.resetWidthAndHeight(contactBasicFlash.getWidth(), contactBasicFlash.getHeight());
			contactBasicFlashNum--;
		}
	}

	//动画播放完毕,或者播放已经跳出循环
	@Override
	public void playerEnd() {
		//正常状态的播放动画
		switch (state) {
		case state_normal:
			// The bounce animation is rewound first, so each pending bounce plays from its start.
			contactBasicFlash.rePlay();
			//弹跳的动画需要在这里处理
			//正常播放中的处理
			if(startPlayContactBasicFlash && contactBasicFlashNum > 0) {
				//重新设置下body和sprite的大小
				mLead.resetWidthAndHeight(contactBasicFlash.getWidth(), contactBasicFlash.getHeight());
				contactBasicFlashNum--;
				
			} else {
				// With no bounces left the lead goes back to the normal texture size.
				startPlayContactBasicFlash = false;
				//变回原来的大小
				mLead.resetWidthAndHeight(normalTexReg.getRegionWidth(), normalTexReg.getRegionHeight());
			}
			break;
		case state_attach:
			// In the attach sub-state the else branch keeps the flag true and zeroes the count, so
			// the animation keeps looping until the sub-state changes.
			contactBasicFlash.rePlay();
			//弹跳的动画需要在这里处理
			//正常播放中的处理
			if(startPlayContactBasicFlash && contactBasicFlashNum > 0) {
				//重新设置下body和sprite的大小
				mLead.setWidth(contactBasicFlash.getWidth());
				mLead.setHeight(contactBasicFlash.getHeight());
				contactBasicFlashNum--;
				
			} else {
				contactBasicFlashNum = 0;
				startPlayContactBasicFlash = true;
			}
			break;
		// Restores the body, returns to the normal sub-state, then rewinds the shared appear
		// animation for its next use.
		case state_appear:
			//刚破壳的时候,播放动画结束后没有弹跳的动画
			//并且状态还原成正常的
			//添加body
			mLead.setBodyAppear();
			//还原状态
			setNormalState();
			//可以再次使用了
			mLead.appearFlash.rePlay();
			break;
		}
	}


	@Override
	public void initTexture(GameScreenTextures gameScreenTextures) {
		// The bounce and destroy players report their ends to this state through playerEnd().
		normalTexReg = gameScreenTextures.monsterTwo;
		contactBasicFlash = new FlashPlayer(Animation
				.getFanimation(R.drawable.monster4),
				gameScreenTextures.mainAtlas, false, false);
		contactBasicFlash.setEndListener(this);
		contactBasicFlash.play();
		destroyFlash = new FlashPlayer(Animation
				.getFanimation(R.drawable.monster6),
				gameScreenTextures.mainAtlas, false, true);
		destroyFlash.setEndListener(this);
		destroyFlash.play();
	}

	@Override
	public void reset() {
		// This does not resize the lead; callers change its size through the state they switch to.
		state = state_normal;
		startPlayContactBasicFlash = false;
		contactBasicFlashNum = 0;
		contactBasicFlash.rePlay();
		curBigTime = 0f;
	}

}
