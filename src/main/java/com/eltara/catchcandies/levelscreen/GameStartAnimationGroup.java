/*
 * Plays an intro of two side-by-side pictures as a state machine INIT, ENTER, MOVE, EXIT and back
 * to INIT. setEnterState starts it. Each state queues one action, and act moves to the next state
 * once the group's action list is empty. When EXIT finishes, the group asks its LevelStage to hide
 * it and resets. A tap or the back key during MOVE skips straight to EXIT.
 */
package com.eltara.catchcandies.levelscreen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.eltara.catchcandies.textures.LevelScreenTextures;
import com.eltara.catchcandies.ui.ExtendsActGroup;
import com.eltara.catchcandies.ui.SingleClickListener;
import com.eltara.catchcandies.ui.TextureRegionActor;

public class GameStartAnimationGroup extends ExtendsActGroup {
	
	public static final int INIT  = 1;
	public static final int ENTER  = 2;
	public static final int MOVE = 3;
	public static final int EXIT  = 4;
	
	/**
	 * Starts at 0, which matches no state, so the constructor's setInitState call gets past its
	 * guard.
	 */
	public int state;
	
	public  TextureRegionActor animOne = new TextureRegionActor();
	public  TextureRegionActor animTwo;
	
	public GameStartAnimationGroup() {
		addActor(animOne);
		
		animTwo = new TextureRegionActor();
		addActor(animTwo);
		
		// The group is 1200 wide so it can hold both 600-wide slots, at x 0 and x 600.
		setBounds(0,  0,  1200, 480);
		// ENTER's scale-up pivots on (400, 240) instead of the group's corner.
		setOrigin(400, 240);
		
		setInitState();
		
		addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// a tap while the pictures scroll skips to the fade-out
				if(state == MOVE){
					setExitState();
				}
			}
		});
	}
	
	public void initTexture(LevelScreenTextures levelScreenTextures){
		animOne.setTexReg(levelScreenTextures.gameStartOneTexReg);
		animOne.setPosition(0, 0);
		
		animTwo.setTexReg(levelScreenTextures.gameStartTwoTexReg);
		animTwo.setPosition(600, 0);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		switch (state) {
		
		case ENTER:
			// This counts the group's own actions, not its children's. A size of 0 means the
			// entrance tween has finished.
			int size = getActions().size;
			if(size == 0){
				setMoveState();
			}
			break;
		
		case MOVE:
			size = getActions().size;
			if(size == 0){
				setExitState();
			}
			break;
		
		case EXIT:
			size = getActions().size;
			if(size == 0){
				// The cast requires a LevelStage. If the group is off-stage, it stays in EXIT and
				// checks again every frame.
				LevelStage levelStage = (LevelStage)getStage();
				if(levelStage != null){
					levelStage.hideGameStartAnimaGroup();
					setInitState();
				}
			}
			break;
		}
	}
	
	public void setInitState() {
		if(state != INIT){
			state = INIT;
			setVisible(false);
			setAct(false);
			
			// Undoes the -400 offset left by MOVE. Alpha stays at 0 from EXIT until setEnterState
			// restores it.
			setPosition(0, 0);
			setTouchable(Touchable.disabled);
		}
	}
	
	public void setEnterState(){
		if(state != ENTER){
			state = ENTER;
			setVisible(true);
			setAct(true);
			setPosition(0, 0);
			
			setTouchable(Touchable.enabled);
			
			// Dropping any leftover actions makes the empty-list check in act reflect only this
			// state's tween.
			clearActions();
			setScale(0.7f);
			setColor(1, 1, 1, 0);
			addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut), Actions.alpha(1,0.5f)));
		}
	}
	
	public void setMoveState(){
		if(state != MOVE){
			state = MOVE;
			setVisible(true);
			setAct(true);
			
			setTouchable(Touchable.enabled);
			
			clearActions();
			// The sequence lasts 0.1 + 4 + 0.5 = 4.6 s. The trailing delay holds the final
			// position before act switches to EXIT.
			addAction(Actions.sequence(Actions.delay(0.1f), Actions.moveBy(-400, 0, 4), Actions.delay(0.5f)));
		}
	}
	
	public void setExitState(){
		if(state != EXIT){
			state = EXIT;
			
			setVisible(true);
			setAct(true);
			
			setTouchable(Touchable.enabled);
			
			clearActions();
			// Fades from the current alpha, so skipping in mid-scroll fades out at the current
			// offset.
			addAction(Actions.alpha(0, 0.5f));
		}
	}
	
	public boolean processBackKey(){
		// In ENTER and EXIT the key is consumed but changes nothing, so back cannot cut those
		// transitions short. Only INIT lets the key pass on.
		boolean consumed = true;
		
		switch (state) {
		case INIT:
			consumed = false;
			break;
			
		case MOVE:
			setExitState();
			break;
		}
		return consumed;
	}
	
}
