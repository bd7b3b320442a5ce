/*
 * A settings pop-up panel that animates open and closed through a small state machine: INIT keeps
 * it at scale 0 with the buttons hidden and untouchable, POP_ARC grows the whole group from 0.3 to
 * 1, POP_BTN shows the music, sound and exit buttons and springs them from 0.7 to 1, POP_FINISH is
 * the open resting state, and SHRINK scales it back to 0 before returning to INIT. act moves
 * between phases by polling until the relevant action lists are empty. initTexture must run before
 * the panel is opened, because it sets the group's size and origin. The panel is opened with
 * setPopArc and closed with setShrink.
 */
package com.eltara.catchcandies.gamescreen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.ui.SingleClickListener;
import com.eltara.catchcandies.ui.SingleTextureButton;

/**
 * 设置按钮的弹出面板（音乐、音效、退出按钮）
 */
public class SettingPopGroup extends Group{

	/**
	 * Current animation phase, one of INIT through SHRINK; act reads it to decide which completion
	 * check to run each frame.
	 */
	private int state = INIT;

	private SettingPopBg mSettingPopBg = new SettingPopBg();

	private MusicButton mMusicBtn = new MusicButton(MusicButton.TYPE_MUSIC);

	private MusicButton mSoundBtn = new MusicButton(MusicButton.TYPE_SOUND);

	private SingleTextureButton mExitButton = new SingleTextureButton();

	public static final int INIT = 0;
	public static final int POP_ARC = 1;
	public static final int POP_BTN = 2;
	public static final int POP_FINISH = 3;
	public static final int SHRINK = 4;
	
	public SettingPopGroup() {
		// The background never takes touches, so only the three buttons can react inside the
		// panel.
		mSettingPopBg.setTouchable(Touchable.disabled);
		mMusicBtn.setVisible(false);
		mSoundBtn.setVisible(false);
		mExitButton.setVisible(false);
		addActor(mSettingPopBg);
		addActor(mMusicBtn);
		addActor(mSoundBtn);
		addActor(mExitButton);
		// Collapses the panel to scale 0 with untouchable buttons, so it stays hidden until
		// setPopArc is called.
		setInit();
		initBtnListener();
	}
	
	public void initBtnListener(){
		// Each button handler also plays the click sound, but only when the panel is on a stage
		// that provides an AudioUtil.
		mMusicBtn.addClickListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				mMusicBtn.clicked();
				AudioUtil mAudioUtil = getAudioUtil();
				if(mAudioUtil != null){
					mAudioUtil.add(mAudioUtil.btnClick);
				}
			}
		});
		mSoundBtn.addClickListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				mSoundBtn.clicked();
				AudioUtil mAudioUtil = getAudioUtil();
				if(mAudioUtil != null){
					mAudioUtil.add(mAudioUtil.btnClick);
				}
			}
		});
		mExitButton.addClickListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setShrink();
				// Assumes the parent is a UIGroup; a parent of another type throws
				// ClassCastException, while having no parent is skipped.
				UIGroup parent = (UIGroup) getParent();
				if(parent != null){
					parent.changeGreyBgState(false);;
				}
				// Assumes the stage is a GameStage; a missing stage is skipped.
				GameStage stage = (GameStage) getStage();
				if(stage != null){
					stage.showExitGroup();
				}
				AudioUtil mAudioUtil = getAudioUtil();
				if(mAudioUtil != null){
					mAudioUtil.add(mAudioUtil.btnClick);
				}
			}
		});
	}
	
	@Override
	public void act(float delta) {
		switch(state){
		case INIT:
			super.act(delta);
			break;
		case POP_ARC:
			super.act(delta);
			// Finished actions are removed from the list, so an empty list means the scale-up from
			// setPopArc has completed.
			if(getActions().size == 0){
				setPopBtn();
			}
			break;
		case POP_BTN:
			super.act(delta);
			// Waits until all three elastic button tweens have ended before marking the pop as
			// finished.
			if(mExitButton.getActions().size == 0 && mMusicBtn.getActions().size == 0 && mSoundBtn.getActions().size == 0){
				setPopFinish();
			}
			break;
		case POP_FINISH:
			super.act(delta);
			break;
		case SHRINK:
			super.act(delta);
			// Once the shrink action has ended, the panel resets to hidden and untouchable
			// buttons.
			if(getActions().size == 0){
				setInit();
			}
			break;
		}
	}
	
	/**
	 * 初始化纹理
	 */
	public void initTexture(GameScreenTextures gameScreenTextures){
		mSettingPopBg.initTexture(gameScreenTextures.setPopTexReg);
		mMusicBtn.initTexture(gameScreenTextures.musicBtnOpenTexReg, gameScreenTextures.musicBtnCloseTexReg);
		mSoundBtn.initTexture(gameScreenTextures.soundBtnOpenTexReg, gameScreenTextures.soundBtnCloseTexReg);
		mExitButton.initTexture(gameScreenTextures.exitBtnTexReg);
		
		// The group takes the size of the background region, and the button positions below are
		// pixel offsets inside it.
		setWidth(gameScreenTextures.setPopTexReg.getRegionWidth());
		setHeight(gameScreenTextures.setPopTexReg.getRegionHeight());
		// With the origin at (0, height), which is the top-left corner in scene2d's y-up space,
		// the panel grows out of and shrinks back into that corner.
		setOriginX(0);
		setOriginY(getHeight());
		
		mSettingPopBg.setPosition(0, 0);
		mSoundBtn.setPosition(10, 8);
		mMusicBtn.setPosition(80, 46);
		mExitButton.setPosition(125, 112);
	}
	
	
	/**
	* @Title: setInit 
	* @Description: 初始化
	 */
	public void setInit(){
		state = INIT;
		setScale(0, 0);
		mMusicBtn.setVisible(false);
		mSoundBtn.setVisible(false);
		mExitButton.setVisible(false);
		mMusicBtn.setTouchable(Touchable.disabled);
		mSoundBtn.setTouchable(Touchable.disabled);
		mExitButton.setTouchable(Touchable.disabled);
	}
	
	/**
	* @Title: setPopArc 
	* @Description: 弹出弧度
	 */
	public void setPopArc(){
		state = POP_ARC;
		mMusicBtn.setVisible(false);
		mSoundBtn.setVisible(false);
		mExitButton.setVisible(false);
		// Starts at 0.3 instead of 0 so the panel is already partly visible when the 0.3-second
		// sine-out grow begins.
		setScale(0.3f, 0.3f);
		addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.sineOut));
	}
	
	public void setPopBtn(){
		state = POP_BTN;
		mMusicBtn.setVisible(true);
		mSoundBtn.setVisible(true);
		mExitButton.setVisible(true);
		// The buttons become clickable as soon as they appear, while they are still springing to
		// full size.
		mMusicBtn.setTouchable(Touchable.enabled);
		mSoundBtn.setTouchable(Touchable.enabled);
		mExitButton.setTouchable(Touchable.enabled);
		mMusicBtn.setScale(0.7f, 0.7f);
		mSoundBtn.setScale(0.7f, 0.7f);
		mExitButton.setScale(0.7f, 0.7f);
		// Elastic easing overshoots past 1 and settles back over 0.8 seconds.
		mMusicBtn.addAction(Actions.scaleTo(1, 1, 0.8f, Interpolation.elasticOut));
		mSoundBtn.addAction(Actions.scaleTo(1, 1, 0.8f, Interpolation.elasticOut));
		mExitButton.addAction(Actions.scaleTo(1, 1, 0.8f, Interpolation.elasticOut));
	}
	
	public void setPopFinish(){
		state = POP_FINISH;
		mMusicBtn.setTouchable(Touchable.enabled);
		mSoundBtn.setTouchable(Touchable.enabled);
		mExitButton.setTouchable(Touchable.enabled);
	}
	
	public void setShrink(){
		state = SHRINK;
		// Clearing the group's actions cancels an unfinished grow, so it cannot fight the shrink.
		clearActions();
		// Without an interpolation argument this scale-down runs at a linear rate over 0.3
		// seconds.
		addAction(Actions.scaleTo(0, 0, 0.3f));
		mMusicBtn.setTouchable(Touchable.disabled);
		mSoundBtn.setTouchable(Touchable.disabled);
		mExitButton.setTouchable(Touchable.disabled);
	}
	
	public UIGroup getUIGroup(){
		return (UIGroup) getParent();
	}

	public int getState() {
		return state;
	}
	
	/**
	 * Returns null when the panel is not on a stage; the cast assumes the stage is a GameStage.
	 */
	public AudioUtil getAudioUtil(){
		GameStage stage = (GameStage) getStage();
		return stage != null ? stage.getAudioUtil() : null;
	}
}
