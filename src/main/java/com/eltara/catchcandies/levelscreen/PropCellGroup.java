/*
 * Shows one prop as a 69 by 94 cell with its icon, owned count and overlays, and lets the player
 * select it for use or open a buy panel for it. A caller creates the cell with a prop type, then
 * calls initTexture, then updateState. updateState reads the shared counts and unlock level in
 * GamePreferences and picks one of four display states. Clicks act on the current state: an empty
 * prop asks the stage to show its buy panel, and a usable prop toggles a consume flag that is also
 * written to PropsMsg. act swaps in pressed textures every frame while the cell is held down.
 */
package com.eltara.catchcandies.levelscreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.configs.GamePreferences;
import com.eltara.catchcandies.configs.PropsMsg;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.gamescreen.MultiActorGroup;
import com.eltara.catchcandies.textures.PropTexture;
import com.eltara.catchcandies.ui.SingleClickListener;
import com.eltara.catchcandies.ui.TextureRegionActor;

public class PropCellGroup extends Group {
	/**
	 * These are the values of state; processClick and act respond only to ZERO and USABLE.
	 */
	private static final int LOCK = 1;
	private static final int DISABLE = 2;
	private static final int ZERO = 3;
	private static final int USABLE = 4;
	
	private SingleClickListener clickListener;
	
	private int state;
	private int type;
	/**
	 * Marks the prop as chosen for use; setToConsume keeps it in step with PropsMsg and the tick.
	 */
	private boolean isToConsume;
	
	private TextureRegionActor propBg;
	private TextureRegionActor propIcon;
	private MultiActorGroup propNum;
	private TextureRegionActor greyCover;
	private TextureRegionActor lock;
	private TextureRegionActor add;
	private TextureRegionActor squareBox;
	private TextureRegionActor tick;
	
	private TextureRegion fireTexReg;
	private TextureRegion scoreMultipleTexReg;
	private TextureRegion lightUpTexReg;
	private TextureRegion doubleTexReg;
	private TextureRegion bigTexReg;
	private TextureRegion propNormalBgTexReg;
	private TextureRegion propDownTickBgTexReg;
	private TextureRegion propDownAddBgTexReg;
	private TextureRegion addDownTexReg;
	private TextureRegion addUpTexReg;
	private TextureRegion squareBoxDownTexReg;
	private TextureRegion squareBoxUpTexReg;
	
	public PropCellGroup(int type){
		setTransform(false);
		this.type = type;
		
		// Children draw in the order they are added, so greyCover and lock cover the icon and
		// count, and the tick draws on top of everything.
		propBg = new TextureRegionActor();
		this.addActor(propBg);
		
		propIcon = new TextureRegionActor();
		this.addActor(propIcon);
		
		propNum = new MultiActorGroup();
		this.addActor(propNum);
		
		greyCover = new TextureRegionActor();
		this.addActor(greyCover);
		
		lock = new TextureRegionActor();
		this.addActor(lock);
		
		add = new TextureRegionActor();
		this.addActor(add);
		
		squareBox = new TextureRegionActor();
		this.addActor(squareBox);
		
		tick =  new TextureRegionActor();
		this.addActor(tick);
		
		// Gives the cell a 69 by 94 touch area and the size that setCenterXY centres on.
		this.setWidth(69);
		this.setHeight(94);
		
		clickListener = new SingleClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The state change runs before the click sound, which plays through the AudioUtil
				// of the cell's grandparent, read as a PropChooseGroup.
				PropCellGroup.this.processClick();
				PropChooseGroup tempGroup = (PropChooseGroup)PropCellGroup.this.getParent().getParent();
				if(tempGroup != null) {
					AudioUtil audioUtil = tempGroup.getAudioUtil();
					audioUtil.add(audioUtil.btnClick);
				}
			}
			
		};
		this.addListener(clickListener);
	}
	
	/**
	 * Positions are local to the cell, and 34.5 is the middle of its 69-pixel width; setPropIcon
	 * runs last because it reads the icon textures assigned just above.
	 */
	public void initTexture(PropTexture propTexture){
		fireTexReg = propTexture.propsFireTexReg;
		scoreMultipleTexReg = propTexture.propsScoreMultipleTexReg;
		lightUpTexReg = propTexture.propsCoinTexReg;
		doubleTexReg = propTexture.propsDoubleTexReg;
		bigTexReg = propTexture.propsBigTexReg;
		propNormalBgTexReg = propTexture.propsBgTexReg;
		propDownTickBgTexReg = propTexture.propsBgtickDownTexReg;
		propDownAddBgTexReg = propTexture.propsBgAddDownTexReg;
		// The up and down textures of the add mark and the square box are the same region, so a
		// press only visibly changes the background.
		addDownTexReg = propTexture.addPropTexReg;
		addUpTexReg = propTexture.addPropTexReg;
		squareBoxDownTexReg = propTexture.propTickBtnTexReg;
		squareBoxUpTexReg = propTexture.propTickBtnTexReg;
		
		propBg.setCenterXY(34.5F, 64);
		propBg.setTexReg(propNormalBgTexReg);
		
		propNum.setNumberTextures(propTexture.whiteYellowNumberTexs);
		propNum.setMaxLength(25);
		propNum.setCenterXY(15, 40);
		
		greyCover.setTexReg(propTexture.propsDisableTexReg);
		greyCover.setCenterXY(34.5F, 64);

		lock.setTexReg(propTexture.propsLockTexReg);
		lock.setCenterXY(34.5F, 64);
		
		add.setTexReg(addUpTexReg);
		add.setCenterXY(50, 27);
		
		squareBox.setTexReg(squareBoxUpTexReg);
		squareBox.setCenterXY(50, 24);
		
		tick.setTexReg(propTexture.propTickTexReg);
		tick.setCenterXY(51, 28);
		
		setPropIcon();
	}
	public void setPropIcon(){
		propIcon.setCenterXY(34.5F, 67);
		// A type with no matching case keeps whatever texture the icon already has.
		switch(type){
		case PropsMsg.SPEED:
			propIcon.setTexReg(fireTexReg);
			break;
		case PropsMsg.SCORE:
			propIcon.setTexReg(scoreMultipleTexReg);
			break;
		case PropsMsg.COIN:
			propIcon.setTexReg(lightUpTexReg);
			break;
		case PropsMsg.DOUBLE:
			propIcon.setTexReg(doubleTexReg);
			break;
		case PropsMsg.BIG:
			propIcon.setTexReg(bigTexReg);
			break;
		}
	}
	
	/**
	 * For a centre of (100, 100), the 69 by 94 cell is placed at x 65.5, y 53.
	 */
	public void setCenterXY(float cx, float cy){
		this.setX(cx - this.getWidth() / 2 );
		this.setY(cy - this.getHeight() / 2);
	}
	
	public void processClick(){
		// LOCK and DISABLE have no case, so clicks in those states change nothing.
		switch(state){
		case ZERO:
			processZeroClick();
			break;
		case USABLE:
			processUsableClick();
			break;
		}
	}
	public void processZeroClick(){
		// Which buy panel opens depends on the stage type; on any other stage, or with no stage,
		// the click does nothing.
		Stage tempStage = this.getStage();
		if(tempStage != null){
			if(tempStage instanceof LevelStage) {
				((LevelStage) tempStage).showPropBuyGroup(type);
			}else if(tempStage instanceof GameStage){
				((GameStage) tempStage).showPropBuyGroup(type);
			}
		}
	}
	public void processUsableClick(){
		if(this.isToConsume()) {
			this.setToConsume(false);
		}else {
			this.setToConsume(true);
		}
	}
	/**
	 * The count label is set first, and the lock check wins over the count: with levelUnlockNum
	 * below the type's threshold the cell shows LOCK even when the player owns five of the prop.
	 */
	public void updateState(){
		switch(type){
		case PropsMsg.SPEED:
			propNum.setMsg(String.valueOf(GamePreferences.speedPropNum));
			if(GamePreferences.levelUnlockNum < PropsMsg.UNLOCK_SPEED){
				this.setLockState();
			} else if(GamePreferences.speedPropNum > 0){
				this.setUseableState();
			} else {
				this.setZeroState();
			}
			break;
		case PropsMsg.SCORE:
			propNum.setMsg(String.valueOf(GamePreferences.scoreMultiplePropNum));
			if(GamePreferences.levelUnlockNum < PropsMsg.UNLOCK_SCORE_MULTIPLE){
				this.setLockState();
			} else if(GamePreferences.scoreMultiplePropNum > 0){
				this.setUseableState();
			} else {
				this.setZeroState();
			}
			break;
		case PropsMsg.COIN:
			propNum.setMsg(String.valueOf(GamePreferences.coinPropNum));
			if(GamePreferences.levelUnlockNum < PropsMsg.UNLOCK_COIN){
				this.setLockState();
			} else if(GamePreferences.coinPropNum > 0){
				this.setUseableState();
			} else {
				this.setZeroState();
			}
			break;
		case PropsMsg.DOUBLE:
			propNum.setMsg(String.valueOf(GamePreferences.doublePropNum));
			if(GamePreferences.levelUnlockNum < PropsMsg.UNLOCK_DOUBLE){
				this.setLockState();
			} else if(GamePreferences.doublePropNum > 0){
				this.setUseableState();
			} else {
				this.setZeroState();
			}
			break;
		case PropsMsg.BIG:
			propNum.setMsg(String.valueOf(GamePreferences.bigPropNum));
			if(GamePreferences.levelUnlockNum < PropsMsg.UNLOCK_BIG){
				this.setLockState();
			} else if(GamePreferences.bigPropNum > 0){
				this.setUseableState();
			} else {
				this.setZeroState();
			}
			break;
		}
	}
	
	public void setLockState(){
		state = LOCK;
		propIcon.setVisible(false);
		add.setVisible(false);
		squareBox.setVisible(false);
		// Clears the consume flag, which also hides the tick and drops the selection in PropsMsg.
		this.setToConsume(false);
		propNum.setVisible(false);
		lock.setVisible(true);
		greyCover.setVisible(true);
	}
	/**
	 * Hides the tick but does not call setToConsume, so isToConsume and the PropsMsg entry keep
	 * their current values; the count shows only when the stored count is above zero.
	 */
	public void setDisableState(){
		state = DISABLE;
		propIcon.setVisible(true);
		add.setVisible(false);
		squareBox.setVisible(false);
		tick.setVisible(false);
		switch(type){
		case PropsMsg.SPEED:
			if(GamePreferences.speedPropNum > 0){
				propNum.setVisible(true);
			} else {
				propNum.setVisible(false);
			}
			break;
		case PropsMsg.SCORE:
			if(GamePreferences.scoreMultiplePropNum > 0){
				propNum.setVisible(true);
			} else {
				propNum.setVisible(false);
			}
			break;
		case PropsMsg.COIN:
			if(GamePreferences.coinPropNum > 0){
				propNum.setVisible(true);
			} else {
				propNum.setVisible(false);
			}
			break;
		case PropsMsg.DOUBLE:
			if(GamePreferences.doublePropNum > 0){
				propNum.setVisible(true);
			} else {
				propNum.setVisible(false);
			}
			break;
		case PropsMsg.BIG:
			if(GamePreferences.bigPropNum > 0){
				propNum.setVisible(true);
			} else {
				propNum.setVisible(false);
			}
			break;
		}
		lock.setVisible(false);
		greyCover.setVisible(true);
	}
	public void setUseableState(){
		state = USABLE;
		propIcon.setVisible(true);
		add.setVisible(false);
		squareBox.setVisible(true);
		// Reapplies the current flag so PropsMsg and the tick match the selection that was kept
		// across earlier state changes.
		this.setToConsume(isToConsume);
		propNum.setVisible(true);
		lock.setVisible(false);
		greyCover.setVisible(false);
	}
	public void setZeroState(){
		state = ZERO;
		propIcon.setVisible(true);
		add.setVisible(true);
		squareBox.setVisible(false);
		// Selection is cleared here because the player has none of this prop left.
		this.setToConsume(false);
		propNum.setVisible(false);
		lock.setVisible(false);
		greyCover.setVisible(false);
	}
	
	/**
	 * Each frame picks the background and button textures from whether the listener is pressed, so
	 * a press shows the down look and letting go restores the normal one; LOCK and DISABLE keep
	 * their current background.
	 */
	@Override
	public void act(float delta) {
		switch(state){
		case ZERO:
			if(clickListener.isPressed()) {
				propBg.setTexReg(propDownAddBgTexReg);
				add.setTexReg(addDownTexReg);
			} else {
				propBg.setTexReg(propNormalBgTexReg);
				add.setTexReg(addUpTexReg);
			}
			break;
		case USABLE:
			if(clickListener.isPressed()) {
				propBg.setTexReg(propDownTickBgTexReg);
				squareBox.setTexReg(squareBoxDownTexReg);
			} else {
				propBg.setTexReg(propNormalBgTexReg);
				squareBox.setTexReg(squareBoxUpTexReg);
			}
			break;
		}
		// Children act after the textures are chosen.
		super.act(delta);
	}

	public boolean isToConsume() {
		return isToConsume;
	}
	/**
	 * PropsMsg records the selection under this cell's type, so the choice is visible outside the
	 * cell.
	 */
	public void setToConsume(boolean isToConsume) {
		this.isToConsume = isToConsume;
		PropsMsg.setConsume(this.type, isToConsume);
		if(isToConsume) {
			tick.setVisible(true);
		}else {
			tick.setVisible(false);
		}
	}
}
