/*
 * Drives the lead actor while it is in its base form, through five sub-states: normal, attach,
 * appear, contact-cover and contact-cactus. Each frame, logic advances the actor according to the
 * current sub-state, and draw renders the matching texture or flash animation. Physics contact
 * callbacks push flags onto mLead.contactList. processContactFlag consumes one flag per frame and
 * either hands the lead to another state through mLead or switches to a sub-state here. Flash
 * players report their end through playerEnd, which loops the bounce animation for queued contacts
 * or ends the appear animation by returning to normal. initTexture must run before logic, draw,
 * reset or setNormalState, because they use the players and region it sets.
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
 * 原状态(普通状态)
 */
public class NormalState extends LeadState implements FlashListener{

	/**
	 * 普通状态
	 */
	public static final int state_normal=1;
	/**
	 * 依附(挂载，旋涡)状态
	 */
	public static final int state_attach=2;
	/**
	 * 出场状态
	 */
	public static final int state_appear=3;
	/**
	 * 接触覆盖状态
	 */
	public static final int state_contact_cover=4;
	/**
	 * 接触毒草状态
	 */
	public static final int state_contact_cactus=5;
	
	/**
	 * Static image drawn when no bounce animation is playing; its region size is also what the
	 * actor shrinks back to when the bounce animation stops.
	 */
	public TextureRegion normalTexReg;
	
	public FlashPlayer contactBasicFlash;//普通接触基础动画
	/**
	 * 普通接触时播放
	 */
	public boolean startPlayContactBasicFlash;
	/**
	 * Number of bounce plays queued behind the one currently playing; the play in progress is not
	 * counted.
	 */
	public int contactBasicFlashNum;
	
	/**
	 * Shared by both the cover and the cactus sub-states, so both show the same death animation.
	 */
	public FlashPlayer contactCoverFlash;//接触覆盖时的动画
	
	/**
	 * 当前状态
	 */
	public int state;
	
	/**
	 * Starts in the normal sub-state with no bounce queued; the flash players stay null until
	 * initTexture runs.
	 */
	public NormalState(LeadActor lead) {
		super();
		mLead=lead;
		
		startPlayContactBasicFlash=false;
		contactBasicFlashNum=0;
		
		state=state_normal;
	}
	
	/**
	 * 当前接触类型标记
	 */
	private int curContactFlag;
	
	/**
	 * 在依附状态下的时间
	 */
	float curAttachTime;
	
	@Override
	public void logic(float delta) {
		// Survival time grows in every sub-state, including appear and the two death sub-states.
		mLead.addSurvivalTime(delta);
		switch (state) {
		case state_normal:
			// Only normal and attach call superAct, so in the appear and death sub-states the
			// actor's queued actions do not advance.
			mLead.superAct(delta);//调用父类的act方法
			mLead.updateXYRByWorld();//把body的坐标，旋转设置到actor
			// A sleeping lead queues destroy_flag, and the processContactFlag call just below can
			// consume it in the same frame if it is first in the list.
			processSleep(delta);//检测并处理是否睡眠
			processContactFlag();//处理接触标记
			if(startPlayContactBasicFlash){
				contactBasicFlash.updateRunTime(delta);
			}
			break;
		case state_appear:
			mLead.appearFlash.updateRunTime(delta);
			break;
		// The cover and cactus branches are identical; each keeps the sprite following the body
		// and plays the shared death flash.
		case state_contact_cover:
			mLead.updateXYRByWorld();
			processContactFlag();//处理接触标记
			contactCoverFlash.updateRunTime(delta);
			break;
		case state_contact_cactus:
			mLead.updateXYRByWorld();//把body的坐标，旋转设置到actor
			processContactFlag();//处理接触标记
			contactCoverFlash.updateRunTime(delta);
			break;
		case state_attach:
			mLead.superAct(delta);//调用父类的act方法
			curAttachTime+=delta;
			// The timer counts only attach time and restarts in setAttachState. At 60 steps per
			// second of about 0.0167 each, it reaches 5 after roughly 300 frames.
			if(curAttachTime>=5){
				mLead.isBugDestroy=true;
			}
			if(startPlayContactBasicFlash){
				contactBasicFlash.updateRunTime(delta);
			}
			// While actions remain, the original position is updated each frame. Once the actions
			// run out, the lead appears only if getTransferExitPosition returns true; otherwise it
			// stays attached and the timer keeps running.
			if(mLead.getActions().size==0){//动作结束后，到达出口位置时出场
				if(mLead.getTransferExitPosition()){
					setAppearState();
				}
			}else{
				mLead.updateOriginalXY(delta);
			}
			break;
		}
	}
	
	/**
	 * 处理睡眠
	 * @param dt
	 */
	public void processSleep(float dt){
		// When the sleep check fires, the lead is queued for destruction and the world group shows
		// its fly-back-to-launch effect from the lead's centre.
		if(mLead.sleepCheck(dt)){
			mLead.contactList.add(LeadActor.destroy_flag);
			mLead.getWorldGroup().leadSleepFlyToLaunch(mLead.getCenterX(), mLead.getCenterY());
		}
	}
	
	/**
	 * 处理接触标记，一帧只处理一个接触标记(因为有一些接触处理时要排斥的状况)
	 */
	public void processContactFlag(){
		// Only the head of the list is handled per call, so a second queued flag waits for a later
		// call. Each branch removes the head, so an unknown flag cannot block the queue.
		if(mLead.contactList.size()>0){
			curContactFlag=mLead.contactList.getFirst();
			switch (curContactFlag) {
			case LeadActor.big_flag:
				mLead.setNormalToBigState();
				mLead.contactList.removeFirst();
				// Returns this state to the normal sub-state with no queued bounce and rewound
				// flashes, so it starts fresh if the lead comes back to it.
				reset();
				break;
			case LeadActor.fire_flag:
				mLead.setNormalToNormalFireState();
				mLead.contactList.removeFirst();
				reset();
				break;
			case LeadActor.transfer_flag:
				// The flag is removed whether or not the radius check passes. At radius 41 the
				// transfer is ignored; at 40 the lead attaches.
				if(mLead.getTransferRadius()<=40){//半径过大时不被吸收
					setAttachState();
				}
				mLead.contactList.removeFirst();
				break;
			case LeadActor.cactus_flag:
				setContactCactusState();
				mLead.contactList.removeFirst();
				break;
			case LeadActor.cover_flag:
				setContactCoverState();
				mLead.contactList.removeFirst();
				break;
			case LeadActor.destroy_flag:
				mLead.setDestroyState();
				mLead.contactList.removeFirst();
				reset();
				break;
			// Eating only deactivates the body and keeps the current sub-state.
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
		switch (state) {
		case state_normal:
			if(startPlayContactBasicFlash){
				// The flash takes its alpha from the batch colour, so it fades together with
				// whatever tint the batch carries.
				contactBasicFlash.setalphaMultiplier(batch.getColor().a);
				contactBasicFlash.drawFlashRotation(batch, mLead.getX(), mLead.getY(), mLead.getOriginX(), mLead.getOriginY(), mLead.getRotation());
			}else{
				basicDraw(batch);
			}
			break;
		case state_attach:
			if(startPlayContactBasicFlash){
				contactBasicFlash.setalphaMultiplier(batch.getColor().a);
				// Attach drawing adds the actor's scale and beforeVortexRotation as a second
				// rotation on top of the body rotation.
				contactBasicFlash.drawFlashRotation(batch, mLead.getX(), mLead.getY(), mLead.getOriginX(), mLead.getOriginY(), mLead.getRotation(),mLead.getScaleX(),mLead.getScaleY(),mLead.beforeVortexRotation);
			}else{
				BatchDraw.drawTwoRotation(batch, normalTexReg, mLead.getX(), mLead.getY(), mLead.getOriginX(), mLead.getOriginY(), mLead.getWidth(), mLead.getHeight(), mLead.getScaleX(), mLead.getScaleY(), mLead.getRotation(), mLead.beforeVortexRotation);
			}
			break;
		// The appear flash is drawn without the actor's position or rotation.
		case state_appear:
			mLead.appearFlash.setalphaMultiplier(batch.getColor().a);
			mLead.appearFlash.drawFlash(batch);
			break;
		case state_contact_cover:
			contactCoverFlash.setalphaMultiplier(batch.getColor().a);
			contactCoverFlash.drawFlashRotation(batch, mLead.getX(), mLead.getY(), mLead.getOriginX(), mLead.getOriginY(), mLead.getRotation());
			break;
		case state_contact_cactus:
			contactCoverFlash.setalphaMultiplier(batch.getColor().a);
			contactCoverFlash.drawFlashRotation(batch, mLead.getX(), mLead.getY(), mLead.getOriginX(), mLead.getOriginY(), mLead.getRotation());
			break;
		}
	}
	
	/**
	 * 基础绘制
	 * @param batch
	 */
	public void basicDraw(Batch batch){
		float xSc=mLead.getScaleX();
		float ySc=mLead.getScaleY();
		// Nothing is drawn until initTexture has set the region.
		if(normalTexReg!=null){
			float rotationDegrees = mLead.getRotation();
			// Takes the simpler draw call when there is no scale or rotation to apply.
			if(xSc==1 && ySc==1 && rotationDegrees==0){
				batch.draw(normalTexReg, mLead.getX(), mLead.getY(), mLead.getWidth(), mLead.getHeight());
			}else{
				batch.draw(normalTexReg, mLead.getX(), mLead.getY(), mLead.getOriginX(), mLead.getOriginY(), mLead.getWidth(), mLead.getHeight(), xSc, ySc, rotationDegrees);
			}
		}
	}
	
	/**
	 * 设置到普通状态
	 */
	public void setNormalState(){
		state=state_normal;
		// The actor size matches whichever image draw will use in the normal sub-state.
		if(startPlayContactBasicFlash){
			mLead.resetWidthAndHeight(contactBasicFlash.getWidth(), contactBasicFlash.getHeight());
		}else{
			mLead.resetWidthAndHeight(normalTexReg.getRegionWidth(), normalTexReg.getRegionHeight());
		}
	}
	
	/**
	 * 设置成依附状态
	 */
	public void setAttachState(){
		state=state_attach;
		mLead.setToAttach();
		curAttachTime=0;
	}
	
	/**
	 * 设置到出场状态
	 */
	public void setAppearState(){
		state=state_appear;
		mLead.appearFlash.rePlay();
		mLead.resetWidthAndHeight(mLead.appearFlash.getWidth(), mLead.appearFlash.getHeight());
		// Clears the extra rotation gathered while attached, so the next attach starts without it.
		mLead.beforeVortexRotation=0;
		
		mLead.playSound(LeadActor.SOUND_BLACKHOLE_OUT);//生成音效
	}
	
	/**
	 * 设置到接触覆盖状态
	 */
	public void setContactCoverState(){
		// Entering the cover sub-state and entering the cactus sub-state run the same steps and
		// differ only in the sub-state value.
		state=state_contact_cover;
		
		mLead.setBodyFixturesSenser();//设置fixture是传感器
		mLead.resetWidthAndHeight(contactCoverFlash.getWidth(), contactCoverFlash.getHeight());
		mLead.changeToDieGroup();//切换到死亡组
		mLead.playSound(LeadActor.SOUND_LEAD_DIE);//死亡音效
	}
	
	/**
	 * 设置到接触毒草状态
	 */
	public void setContactCactusState(){
		state=state_contact_cactus;
		
		mLead.setBodyFixturesSenser();//设置fixture是传感器
		mLead.resetWidthAndHeight(contactCoverFlash.getWidth(), contactCoverFlash.getHeight());
		mLead.changeToDieGroup();//切换到死亡组
		mLead.playSound(LeadActor.SOUND_LEAD_DIE);//死亡音效
	}

	@Override
	public void processBeginContact(Fixture contact, Fixture targetFixture) {
		Object userObject = targetFixture.getBody().getUserData();
		// For a blueberry, the velocity is saved when contact begins, and processEndContact sets
		// isPopByBlueBerry when it ends.
		if(userObject instanceof BlueBerryActor){
			mLead.popBeforeVelocity.set(mLead.body.getLinearVelocity());
		}else if(userObject instanceof TransferActor){
			TransferActor taActor=(TransferActor) userObject;
			// The transfer position is scaled by 30, the same factor used for the double-prop pop
			// position below.
			mLead.transferPosition.set(taActor.position.x*30,taActor.position.y*30);
			mLead.contactList.add(LeadActor.transfer_flag);
		}
	}

	@Override
	public void processEndContact(Fixture contact, Fixture targetFixture) {
		// Flags queued here are not acted on until processContactFlag runs in a later logic call.
		Object userObject = targetFixture.getBody().getUserData();
		if(userObject instanceof LargenLeadPropActor){
			mLead.contactList.add(LeadActor.big_flag);
		}else if(userObject instanceof FireLeadPropActor){
			mLead.contactList.add(LeadActor.fire_flag);
		}else if(userObject instanceof BlueBerryActor){//将要用弹跳的方式处理是否接触时反弹
			mLead.isPopByBlueBerry=true;
		}else if(userObject instanceof WallActor){
			WallActor wa=(WallActor)userObject;
			if(wa.getType()==WallActor.type_bottom){
				mLead.contactList.add(LeadActor.destroy_flag);
			}else if(wa.getType()==WallActor.type_top){//接触到顶端墙
				mLead.getWorldGroup().createTopWallScoreImage(mLead.getCenterX(), mLead.getCenterY());
			}else{//接触到侧面墙
				if(wa.getType()==WallActor.type_left){
					mLead.contactLeftWall=true;
				}else if(wa.getType()==WallActor.type_right){
					mLead.contactRightWall=true;
				}
				// Touching both side walls, in either order and not necessarily one after the
				// other, creates one pop and clears both marks, so the next pop needs both walls
				// touched again.
				if(mLead.contactLeftWall && mLead.contactRightWall){
					mLead.getWorldGroup().createFireLeadImagePop(mLead.getCenterX(), mLead.getCenterY());
					
					mLead.contactLeftWall=false;
					mLead.contactRightWall=false;
				}
			}
		}
		
		// Every ended contact counts, whatever the fixture. If doubleprop_contact_num were 5, the
		// fifth contact would create the pop and reset the counter to 0.
		mLead.curContactNum++;
		if(mLead.curContactNum>=LeadActor.doubleprop_contact_num){
			mLead.curContactNum=0;
			mLead.getWorldGroup().createDoubleLeadImagePop(mLead.position.x*30, mLead.position.y*30);
		}
		
		// AnimaBox contacts and contacts in the death sub-states do not trigger the bounce
		// animation.
		if(!(userObject instanceof AnimaBox) && state!=state_contact_cactus && state!=state_contact_cover){
			addContactBasicFlashNum();
		}
	}
	
	/**
	 * 添加普通接触动画播放次数
	 */
	public void addContactBasicFlashNum(){
		// The first contact starts the animation at once and is not queued: 0 becomes 1 and then 0
		// again. Contacts during a play add to the queue. Two further contacts leave 2, which
		// gives two more plays after the current one.
		contactBasicFlashNum++;
		if(!startPlayContactBasicFlash){
			startPlayContactBasicFlash=true;
			mLead.resetWidthAndHeight(contactBasicFlash.getWidth(), contactBasicFlash.getHeight());
			contactBasicFlashNum--;
		}
	}
	
	@Override
	public void playerEnd() {
		switch (state) {
		case state_normal:
			// Rewinds so the next play starts from its first frame.
			contactBasicFlash.rePlay();
			// Each end uses up one queued play; when none remain, the bounce stops and the actor
			// shrinks back to the static image size.
			if(startPlayContactBasicFlash && contactBasicFlashNum>0){
				mLead.resetWidthAndHeight(contactBasicFlash.getWidth(), contactBasicFlash.getHeight());
				contactBasicFlashNum--;
			}else{
				startPlayContactBasicFlash=false;
				mLead.resetWidthAndHeight(normalTexReg.getRegionWidth(), normalTexReg.getRegionHeight());
			}
			break;
		case state_attach:
			contactBasicFlash.rePlay();
			if(startPlayContactBasicFlash && contactBasicFlashNum>0){
				mLead.setWidth(contactBasicFlash.getWidth());
				mLead.setHeight(contactBasicFlash.getHeight());
				contactBasicFlashNum--;
			}else{
				// In attach, the bounce flag is forced on and the queue is cleared, so the bounce
				// animation keeps looping for as long as the lead stays attached.
				startPlayContactBasicFlash=true;
				contactBasicFlashNum=0;
			}
			break;
		case state_appear:
			// When the appear animation ends, the body is restored, the normal sub-state resumes,
			// and the appear flash is rewound for its next use.
			mLead.setBodyAppear();
			setNormalState();
			mLead.appearFlash.rePlay();
			break;
		}
	}
	

	@Override
	public void initTexture(GameScreenTextures gameScreenTextures) {
		normalTexReg=gameScreenTextures.monsterOne;
		// Both players report their end to this state's playerEnd, which checks the sub-state to
		// decide how to respond.
		contactBasicFlash=new FlashPlayer(Animation.getFanimation(R.drawable.monster1), gameScreenTextures.mainAtlas, false, false);
		contactBasicFlash.setEndListener(this);
		contactBasicFlash.play();
		contactCoverFlash=new FlashPlayer(Animation.getFanimation(R.drawable.monster2), gameScreenTextures.mainAtlas, false,true);
		contactCoverFlash.setEndListener(this);
		contactCoverFlash.play();
	}

	@Override
	public void reset() {
		startPlayContactBasicFlash=false;
		state=state_normal;
		contactBasicFlashNum=0;
		
		contactBasicFlash.rePlay();
		contactCoverFlash.rePlay();
	}
	

}
