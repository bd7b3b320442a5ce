/*
 * Runs a two-step tutorial overlay as a state machine held in state. Step one fades in a cannon
 * with a dotted aiming line that turns to follow a moving hand. Step two shows two hands pressing
 * the screen and the fire button while a firing animation replays. Each set...State method sets
 * the field and starts fades or loops on child actors. act() polls the children's action lists
 * every frame and moves on once the watched fades are done, ending by resetting to STATE_INIT and
 * asking the GameStage to hide the overlay; the next-step button, a fling, a tap or the back key
 * jump to the current step's exit state.
 */
package com.eltara.catchcandies.gamescreen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.ui.ExtendsActGroup;
import com.eltara.catchcandies.ui.SingleClickListener;
import com.eltara.catchcandies.ui.SingleTextureButton;
import com.eltara.catchcandies.ui.TextureRegionActor;

public class HowToPlayGroup extends ExtendsActGroup{
	/**
	 * Number of dots in the aiming line; with Y_SPAN they stack from y 0 up to 34*3 = 102 inside
	 * groupOne.
	 */
	public static final int DOT_NUM=35;
	public static final int Y_SPAN=3;
	/**
	 * State values in the order act() walks through them: each ENTER fades in, each ENTER_FINISH
	 * waits for input, each EXIT fades out.
	 */
	public static final int STATE_INIT=1;
	public static final int STATE_STEP_ONE_ENTER=2;
	public static final int STATE_STEP_ONE_ENTER_FINISH=3;
	public static final int STATE_STEP_ONE_EXIT=4;
	public static final int STATE_STEP_TWO_ENTER=5;
	public static final int STATE_STEP_TWO_ENTER_FINISH=6;
	public static final int STATE_STEP_TWO_EXIT=7;
	private int state;
	private AudioUtil mAudioUtil;
	private TextureRegionActor[] dotAry=new TextureRegionActor[DOT_NUM];
	/**
	 * Scratch vector reused by getAngle so the per-frame aiming allocates nothing.
	 */
	private Vector2 angleVec;
	private GreyActor greyBg;
	private TextureRegionActor channel;
	private TextureRegionActor tip;
	/**
	 * Holds the cannon and the dots so one rotation turns the whole aiming line about the pivot
	 * set in initTexture.
	 */
	private Group groupOne;
	private TextureRegionActor cannon;
	private TextureRegionActor aimText;
	private SingleTextureButton nextStepBtn;
	private FlashPlayerActor cannonFireFlash;
	private TextureRegionActor fireBtnPic;
	private TextureRegionActor clickScreenText;
	private TextureRegionActor clickFireBtnText;
	private TextureRegionActor hand;
	private TextureRegionActor handTwo;
	/**
	 * Actors are added bottom to top, so the grey backdrop draws first and the two hands draw
	 * last, over everything else.
	 */
	public HowToPlayGroup(){
		setBounds(0, 0, 800, 480);
		angleVec=new Vector2();
		greyBg=new GreyActor();
		addActor(greyBg);
		channel=new TextureRegionActor();
		addActor(channel);
		tip=new TextureRegionActor();
		addActor(tip);
		groupOne=new Group();
		addActor(groupOne);
		cannon=new TextureRegionActor();
		groupOne.addActor(cannon);
		for(int i=0;i<dotAry.length;i++){
			dotAry[i]=new TextureRegionActor();
			groupOne.addActor(dotAry[i]);
		}
		aimText=new TextureRegionActor();
		addActor(aimText);
		nextStepBtn=new SingleTextureButton();
		addActor(nextStepBtn);
		cannonFireFlash=new FlashPlayerActor(FlashPlayerActor.TEACH_CANNON_FIRE);
		addActor(cannonFireFlash);
		fireBtnPic=new TextureRegionActor();
		addActor(fireBtnPic);
		clickScreenText=new TextureRegionActor();
		addActor(clickScreenText);
		clickFireBtnText=new TextureRegionActor();
		addActor(clickFireBtnText);
		hand=new TextureRegionActor();
		addActor(hand);
		handTwo=new TextureRegionActor();
		addActor(handTwo);
		// The button only changes state in the two ENTER_FINISH states, so presses during a fade
		// do nothing, but the click sound plays on every press and needs setAudioUtil to have been
		// called.
		nextStepBtn.addClickListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(state==STATE_STEP_ONE_ENTER_FINISH){
					setStepOneExitState();
				}else if(state==STATE_STEP_TWO_ENTER_FINISH){
					setStepTwoExitState();
				}
				mAudioUtil.add(mAudioUtil.btnClick);
				//调用声音管理器播放音效....................
			}
		});
		// Starts hidden; a caller must move it into step one.
		setInitState();
		// A fling ends step one and a tap ends step two, each only once that step's fade-in has
		// finished.
		addListener(new ActorGestureListener(){
			@Override
			public void tap(InputEvent event, float x, float y, int count,
					int button) {
				if(state==STATE_STEP_TWO_ENTER_FINISH){
					setStepTwoExitState();
				}
			}
			@Override
			public void fling(InputEvent event, float velocityX,
					float velocityY, int button) {
				if(state==STATE_STEP_ONE_ENTER_FINISH){
					setStepOneExitState();
				}
			}
		});
	}
	public void initTexture(GameScreenTextures gameScreenTextures){
		// The group sits at (455,310) with origin (25,150), which puts its pivot at (480,460), the
		// same point getAngle measures from.
		groupOne.setBounds(455, 310, 50, 160);
		groupOne.setOrigin(25,150);
		greyBg.setTexReg(gameScreenTextures.teachBlackTexReg);
		greyBg.setBounds(0, 0, 800, 480);
		cannon.setTexReg(gameScreenTextures.teachCannonTexReg);
		cannon.setCenterXY(25, 121);
		aimText.setTexReg(gameScreenTextures.teachStepOneTextTexReg);
		aimText.setCenterXY(480, 80);
		// Dots are centred at x 25 from y 0 upward in 3-unit steps, below the cannon centred at y
		// 121, so the line hangs beneath the pivot.
		float ty=0;
		for(int i=0;i<dotAry.length;i++){
			dotAry[i].setTexReg(gameScreenTextures.teachDotsTexReg);
			dotAry[i].setCenterXY(25, ty);
			ty+=Y_SPAN;
		}
		hand.setTexReg(gameScreenTextures.teachHandTexReg);
		hand.setPosition(548, 120);
		handTwo.setTexReg(gameScreenTextures.teachHandTexReg);
		handTwo.setPosition(52, -116);
		nextStepBtn.initTexture(gameScreenTextures.teachNextStepTexReg);
		nextStepBtn.setCenterXY(710,45);
		fireBtnPic.setTexReg(gameScreenTextures.teachFireBtnTexReg);
		fireBtnPic.setPosition(7, 5);
		clickScreenText.setTexReg(gameScreenTextures.teachClickScreenTextTexReg);
		clickScreenText.setPosition(350, 80);
		clickFireBtnText.setTexReg(gameScreenTextures.teachClickBtnTextTexReg);
		clickFireBtnText.setPosition(185, 20);
		cannonFireFlash.initTexture(gameScreenTextures);
		cannonFireFlash.setFlashCXY(480, 343);
		channel.setTexReg(gameScreenTextures.teachChannelTexReg);
		channel.setPosition(468, 440);
		tip.setTexReg(gameScreenTextures.teachFlingTexReg);
		tip.setCenterXY(475,260);
	}
	/**
	 * Returns every child to its starting pose so a later run looks the same: leftover loops stop,
	 * the hand's alpha and the fire button's scale are restored, the cannon group is unrotated and
	 * both hands go back to the positions initTexture gave them.
	 */
	public void setInitState(){
		state=STATE_INIT;
		
		setAct(false);
		setVisible(false);
		
		hand.setColor(Color.WHITE);
		hand.clearActions();
		fireBtnPic.clearActions();
		fireBtnPic.setScale(1);
		groupOne.clearActions();
		groupOne.setRotation(0);
		
		greyBg.setInVisiableState();
		cannon.setVisible(false);
		for(int i=0;i<dotAry.length;i++){
			dotAry[i].setVisible(false);
		}
		hand.setPosition(548, 120);
		hand.setVisible(false);
		handTwo.setPosition(52, -116);
		handTwo.setVisible(false);
		aimText.setVisible(false);
		nextStepBtn.setVisible(false);
		clickScreenText.setVisible(false);
		clickFireBtnText.setVisible(false);
		fireBtnPic.setVisible(false);
		cannonFireFlash.setVisible(false);
		channel.setVisible(false);
		tip.setVisible(false);
	}
	public void setStepOneEnterState(){
		// The guard keeps a repeated call from restarting the fades halfway through.
		if(state!=STATE_STEP_ONE_ENTER){
			state=STATE_STEP_ONE_ENTER;
			
			setAct(true);
			setVisible(true);
			
			greyBg.setAppearingState();
			
			// Aims the group at the hand before the fade-in so it doesn't jump on the first
			// tracked frame.
			float handX=hand.getX()+32;
			float handY=hand.getY()+166;
			groupOne.setRotation(getAngle(handX, handY));
			for(int i=0;i<dotAry.length;i++){
				dotAry[i].setVisible(true);
			}
			// Clearing first drops any fade still running on the group before the new fade-in
			// starts.
			groupOne.clearActions();
			groupOne.addAction(
					sequence(
							alpha(0),
							alpha(1,0.3f)
							)
					);
			
			aimText.setVisible(true);
			aimText.addAction(
					sequence(
							alpha(0),
							alpha(1,0.3f)
							)
					);
			// The hand stays hidden through step one; stepOneActions still moves it, and act()
			// turns the cannon toward where it is.
			hand.setVisible(false);
			handTwo.setVisible(false);
			nextStepBtn.setVisible(true);
			nextStepBtn.addAction(
					sequence(
							alpha(0),
							alpha(1,0.3f)
							)
					);
			cannon.setVisible(true);
			cannon.addAction(
					sequence(
							alpha(0),
							alpha(1,0.3f)
							)
					);
			channel.setVisible(true);
			channel.addAction(
					sequence(
							alpha(0),
							alpha(1,0.3f)
							)
					);
			tip.setVisible(true);
			tip.addAction(
					sequence(
							alpha(0),
							alpha(1,0.3f)
							)
					);
		}
	}
	/**
	 * Called from act() once the fade-ins end; the sweep it starts is what the
	 * STATE_STEP_ONE_ENTER_FINISH branch of act() follows.
	 */
	public void setStepOneEnterFinishState(){
		//可以开始动画Hand、文本s
		state=STATE_STEP_ONE_ENTER_FINISH;
		
		setAct(true);
		setVisible(true);
		
		stepOneActions();
	}
	public void setStepOneExitState(){
		// Only the step-one parts fade; the next-step button and the grey backdrop are left as
		// they are and carry into step two.
		if(state!=STATE_STEP_ONE_EXIT){
			state=STATE_STEP_ONE_EXIT;
			
			setAct(true);
			setVisible(true);
			
			// act() no longer aims the cannon in this state, so stopping the sweep just leaves the
			// hand where it is.
			hand.clearActions();
			handTwo.clearActions();
			aimText.addAction(
					alpha(0,0.3f)
							);
			groupOne.addAction(
					alpha(0,0.3f)
							);
			channel.addAction(
					alpha(0,0.3f)
							);
			tip.addAction(
					alpha(0,0.3f)
							);
		}
	}
	public void setStepTwoEnterState(){
		if(state!=STATE_STEP_TWO_ENTER){
			state=STATE_STEP_TWO_ENTER;
			
			setAct(true);
			setVisible(true);
			
			// The cannon points straight down from its pivot for step two.
			groupOne.setRotation(0);
			groupOne.addAction(
					sequence(
							alpha(0),
					alpha(1,0.3f)
							)
					);
			// The step-two exit fades the firing animation to alpha 0, so its colour is restored
			// here before it is shown again.
			cannonFireFlash.setStop();
			cannonFireFlash.setColor(Color.WHITE);
			cannonFireFlash.setVisible(true);
			
			hand.setVisible(true);
			// Positions are set again because the step-one sweep moved the hand.
			hand.setPosition(548, 120);
			hand.addAction(
					sequence(
							alpha(0),
							alpha(1,0.3f)
							)
					);
			handTwo.setVisible(true);
			handTwo.setPosition(52, -116);
			handTwo.addAction(
					sequence(
							alpha(0),
							alpha(1,0.3f)
							)
					);
			clickScreenText.setVisible(true);
			clickScreenText.addAction(
					sequence(
							alpha(0),
							alpha(1,0.3f)
							)
					);
			clickFireBtnText.setVisible(true);
			clickFireBtnText.addAction(
					sequence(
							alpha(0),
							alpha(1,0.3f)
							)
					);
			fireBtnPic.setVisible(true);
			fireBtnPic.addAction(
					sequence(
							alpha(0),
							alpha(1,0.3f)
							)
					);
		}
	}
	/**
	 * Called from act() once the fade-ins end; starts the looping hand presses.
	 */
	public void setStepTwoEnterFinishState(){
		state=STATE_STEP_TWO_ENTER_FINISH;
		
		setAct(true);
		setVisible(true);
		
		stepTwoAction();
	}
	public void setStepTwoExitState(){
		if(state!=STATE_STEP_TWO_EXIT){
			state=STATE_STEP_TWO_EXIT;
			
			setAct(true);
			setVisible(true);
			
			// Everything step two showed fades out together; act() waits on most of these fades
			// before resetting.
			greyBg.setDisappearingState();
			cannonFireFlash.addAction(
					alpha(0,0.3f)
							);
			groupOne.addAction(
					alpha(0,0.3f)
							);
			hand.clearActions();
			hand.addAction(
					alpha(0,0.3f)
					);
			handTwo.clearActions();
			handTwo.addAction(
					alpha(0,0.3f)
							);
			nextStepBtn.addAction(
					alpha(0,0.3f)
							);
			clickScreenText.addAction(
					alpha(0,0.3f)
							);
			clickFireBtnText.addAction(
					alpha(0,0.3f)
							);
			fireBtnPic.addAction(
					alpha(0,0.3f)
							);
		}
	}
	/**
	 * Loops the hand between x 348 and 548 at y 100, 1.5 s each way; clearing first stops a second
	 * loop stacking on the first.
	 */
	public void stepOneActions(){
		hand.clearActions();
		hand.addAction(
				forever(
						sequence(
								moveTo(348,100,1.5f),
								moveTo(548,100,1.5f)
							)
						)
				);
	}
	public void stepTwoAction(){
		// Both runnables are shared by the two loops below.
		Runnable cannonFireReplayRun=new Runnable(){
			@Override
			public void run() {
				cannonFireFlash.setReplay();
			}
		};
		Runnable fireBtnPicRun=new Runnable(){
			@Override
			public void run() {
				fireBtnPic.clearActions();
				fireBtnPic.addAction(
						sequence(
								scaleTo(0.9f,0.9f,0.1f,Interpolation.swingOut),
								scaleTo(1,1,0.1f,Interpolation.swingOut)
							)
						);
			}
		};
		// Each loop lasts 2.9 s (0.3+0.15+0.15+2.3 for this hand, 1.3+0.3+0.15+0.15+1 for the
		// second), so they stay in step: the firing animation replays at 0 s and at 1.3 s, and the
		// fire button pulses as the second hand presses.
		hand.addAction(
				forever(
						sequence(
								run(cannonFireReplayRun),
								delay(0.3f),
								scaleTo(0.85f,0.85f,0.15f),
								scaleTo(1,1,0.15f),
								delay(2.3f)
								)
						)
				);
		handTwo.addAction(
				forever(
						sequence(
								delay(1.3f),
								run(cannonFireReplayRun),
								delay(0.3f),
								scaleTo(0.85f,0.85f,0.15f),
								run(fireBtnPicRun),
								scaleTo(1,1,0.15f),
								delay(1f)
								)
						)
				);
	}
	@Override
	public void act(float delta) {
		switch(state){
		case STATE_STEP_ONE_ENTER:{
			if(isStepOneEnterFinish()){
				setStepOneEnterFinishState();
			}
			break;
		}
		// Re-aims the cannon group every frame at the hand's offset point.
		case STATE_STEP_ONE_ENTER_FINISH:{
			float handX=hand.getX()+32;
			float handY=hand.getY()+166;
			groupOne.setRotation(getAngle(handX, handY));
			break;
		}
		case STATE_STEP_ONE_EXIT:{
			if(isStepOneExitFinish()){
				setStepTwoEnterState();
			}
			break;
		}
		case STATE_STEP_TWO_ENTER:{
			if(isStepTwoEnterFinish()){
				setStepTwoEnterFinishState();
			}
			break;
		}
		case STATE_STEP_TWO_ENTER_FINISH:{
			break;
		}
		case STATE_STEP_TWO_EXIT:{
			if(isStepTwoExitFinish()){
				setInitState();
				// getStage() is null when the group is not on a stage, and then the hide call is
				// skipped.
				GameStage stage=(GameStage)getStage();
				if(stage!=null)
					stage.hideHowToPlay();
			}
			break;
		}
		default:{
			break;
		}
		}
		super.act(delta);
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	/**
	 * Gives the rotation that turns the line hanging straight down from (480,460) toward (x,y): it
	 * takes the vector from the point to the pivot, clamps its y at 0 so the line never swings
	 * above horizontal, and subtracts 90 so a point straight below gives 0. With the hand at
	 * (548,120) the point is (580,286), the vector (-100,174) has angle about 119.9, giving about
	 * 29.9.
	 */
	public float getAngle(float x,float y){
		angleVec.set(480-x, 460-y);
		if(angleVec.y<=0)
			angleVec.y=0;
		return angleVec.angle()-90;
	}
	/**
	 * scene2d removes finished actions, so an empty list means that actor's fade is done.
	 */
	public boolean isStepOneEnterFinish(){
		return greyBg.getActions().size==0 && groupOne.getActions().size==0 && aimText.getActions().size==0;
	}
	public boolean isStepOneExitFinish(){
		return aimText.getActions().size==0;
	}
	public boolean isStepTwoEnterFinish(){
		// Checked only in STATE_STEP_TWO_ENTER, before the hand's looping action is added, so the
		// hand's list empties once its fade-in ends.
		return fireBtnPic.getActions().size==0 && clickScreenText.getActions().size==0 && clickFireBtnText.getActions().size==0 && hand.getActions().size==0;
	}
	public boolean isStepTwoExitFinish(){
		return greyBg.getActions().size==0 && cannonFireFlash.getActions().size==0 && groupOne.getActions().size==0
				   && fireBtnPic.getActions().size==0 && clickScreenText.getActions().size==0 && clickFireBtnText.getActions().size==0
				   && hand.getActions().size==0 && nextStepBtn.getActions().size==0;
	}
	public void setAudioUtil(AudioUtil mAudioUtil) {
		this.mAudioUtil = mAudioUtil;
	}
	public int getState(){
		return state;
	}
	/**
	 * In an enter or waiting state the key jumps to that step's exit, during an exit it is
	 * swallowed with no change, and in STATE_INIT it is left to the caller.
	 */
	public boolean processBackKey() {
		//处理回退键，若处理了完毕，返回true，未处理返回false
		switch(state){
			case STATE_INIT:{
				break;
			}
			case STATE_STEP_ONE_ENTER:{
				setStepOneExitState();
				return true;
			}
			case STATE_STEP_ONE_ENTER_FINISH:{
				setStepOneExitState();
				return true;
			}
			case STATE_STEP_ONE_EXIT:{
				return true;
			}
			case STATE_STEP_TWO_ENTER:{
				setStepTwoExitState();
				return true;
			}
			case STATE_STEP_TWO_ENTER_FINISH:{
				setStepTwoExitState();
				return true;
			}
			case STATE_STEP_TWO_EXIT:{
				return true;
			}
		}
		return false;
	}
}
