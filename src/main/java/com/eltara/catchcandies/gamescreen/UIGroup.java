/*
 * Builds the 800x480 game-screen overlay: a touch area for aiming, a fire button, a settings
 * button with its popup and dimming backdrop, a top bar, and an untouchable launch layer holding
 * the trajectory, launcher, remaining-shot label and icon. Pan gestures on the touch area become a
 * start velocity for the trajectory, and the launcher turns to match; a tap or the fire button
 * asks the GameStage to fire. The settings button and back key toggle the popup by its state: INIT
 * opens it and pauses the stage, POP_FINISH closes it and resumes. The shot count lives in
 * LevelMessage, and each change redraws the "x" label and moves the icon. initTexture should run
 * before init and the counter methods, and setAudioUtil before any button is clicked, since those
 * click handlers use the AudioUtil directly.
 */
package com.eltara.catchcandies.gamescreen;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.ui.SingleClickListener;
import com.eltara.catchcandies.ui.SingleTextureButton;
import com.eltara.catchcandies.ui.TextureRegionActor;
import com.eltara.catchcandies.world.Launcher;
import com.eltara.catchcandies.world.LevelMessage;
import com.eltara.catchcandies.world.TrajectoryGroup;

public class UIGroup extends Group
{
	private Launcher mLauncher;
	private SettingPopGroup mSettingPopGroup;
	private SingleTextureButton mSettingBtn;
	private GreyActor greyBg;
	private TrajectoryTouchGroup trajectoryTouchGroup;
	private TrajectoryGroup trajectoryGroup;
	private Group launchGroup;
	private SingleTextureButton mFireButton;
	private TopBarGroup mTopBarGroup;
	private TextureRegionActor candyIcon;
	private MultiActorGroup availableLeadNumGroup;
	private AudioUtil mAudioUtil;
	
	public UIGroup()
	{
		// Covers the full 800x480 area that every layout coordinate below is given in.
		setBounds(0, 0, 800, 480);
		availableLeadNumGroup = new MultiActorGroup();
		mTopBarGroup = new TopBarGroup();
		trajectoryGroup = new TrajectoryGroup();
		mLauncher = new Launcher();
		mSettingPopGroup = new SettingPopGroup();
		mSettingBtn = new SingleTextureButton();
		greyBg = new GreyActor();
		trajectoryTouchGroup = new TrajectoryTouchGroup();
		launchGroup = new Group();
		mFireButton = new SingleTextureButton();
		candyIcon = new TextureRegionActor();
		
		// With Touchable.disabled, neither these actors nor their children receive touch events,
		// so touches fall through to the touch area and buttons underneath.
		availableLeadNumGroup.setTouchable(Touchable.disabled);
		mTopBarGroup.setTouchable(Touchable.disabled);
		trajectoryGroup.setTouchable(Touchable.disabled);
		mLauncher.setTouchable(Touchable.disabled);
		launchGroup.setTouchable(Touchable.disabled);
		candyIcon.setTouchable(Touchable.disabled);
		
		launchGroup.addActor(trajectoryGroup);
		launchGroup.addActor(mLauncher);
		launchGroup.addActor(availableLeadNumGroup);
		launchGroup.addActor(candyIcon);
		// Later children draw on top and are hit-tested first; launchGroup is added last but
		// cannot be touched, so a touch reaches the settings button, popup, backdrop and fire
		// button before the touch area.
		addActor(trajectoryTouchGroup);
		addActor(mFireButton);
		addActor(greyBg);
		addActor(mSettingPopGroup);
		addActor(mSettingBtn);
		addActor(mTopBarGroup);
		addActor(launchGroup);
		trajectoryTouchGroup.addListener(new TrajectoryListener());
		mLauncher.setTrajectoryReference(trajectoryGroup);
		initBtnListener();
	}
	
	/**
	 * Handles gestures on the touch area, which is only touchable between showTrajectory and
	 * hideTrajectory.
	 */
	class TrajectoryListener extends ActorGestureListener
	{
		@Override
		public void tap(InputEvent event, float x, float y, int count, int button)
		{
			((GameStage)getStage()).fireALead();
			// Firing does not depend on sound, so a tap still fires when no AudioUtil has been
			// set.
			if(mAudioUtil != null)
				mAudioUtil.add(mAudioUtil.lead_launch);
		}

		@Override
		public void pan(InputEvent event, float x, float y, float deltaX,
				float deltaY)
		{
			// Scales each drag delta by the touch area's size: deltaX over its 622 width times 50,
			// deltaY over its 480 height times 23; e.g. a 311 right, 240 up drag gives (25, 11.5).
			float deltaVX = (deltaX / 622) * 1 * 50;
			float deltaVY = (deltaY / 480) * 1 * 23;
			trajectoryGroup.setStartVelocity(deltaVX, deltaVY);
			// Reads the velocity back from the static field after it is updated, so the launcher
			// angle (Vector2.angle, in degrees) follows the trajectory.
			mLauncher.setAngle(TrajectoryGroup.startingVelocity.angle());
		}
	}
	
	public void initBtnListener()
	{
		// A click on the dimming backdrop closes the popup only once its opening animation has
		// finished.
		greyBg.addClickListener(new SingleClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Only POP_FINISH closes the popup and resumes the stage. In any other state a click
				// just plays the sound.
				if(mSettingPopGroup.getState() == SettingPopGroup.POP_FINISH)
				{
					greyBg.setDisappearingState();
					mSettingPopGroup.setShrink();
					GameStage stage = (GameStage) getStage();
					if(stage != null)
					{
						stage.setRunState();
					}
				}
				// The click sound plays whatever the popup state was.
				mAudioUtil.add(mAudioUtil.btnClick);
			}
		});
		
		mFireButton.addClickListener(new SingleClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				((GameStage)getStage()).fireALead();
				mAudioUtil.add(mAudioUtil.lead_launch);
			}
		});
		
		
		mSettingBtn.addClickListener(new SingleClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// The sound plays before the state check, so ignored clicks still make it.
				mAudioUtil.add(mAudioUtil.btnClick);
				// INIT opens the popup and pauses, and POP_FINISH closes it and resumes. Any other
				// state is ignored.
				if(mSettingPopGroup.getState() == SettingPopGroup.INIT)
				{
					greyBg.setAppearingState();
					mSettingPopGroup.setPopArc();
					GameStage stage = (GameStage) getStage();
					if(stage != null)
					{
						stage.setPauseState();
					}
				}
				else if(mSettingPopGroup.getState() == SettingPopGroup.POP_FINISH)
				{
					greyBg.setDisappearingState();
					mSettingPopGroup.setShrink();
					GameStage stage = (GameStage) getStage();
					if(stage != null)
					{
						stage.setRunState();
					}
				}
			}
		});
	}
	
	public void init()
	{
		// Example: the label is right-anchored at x=620, so with a label 40 wide the icon sits at
		// 620 - 40 - 23 = 557.
		availableLeadNumGroup.setMsgRightX("x" + String.valueOf(LevelMessage.getLeadCanFireNum()));
		// right 是MultiActorGroup的控制点，图标放在数字左边
		candyIcon.setX(620 - availableLeadNumGroup.getWidth() - 23);
	}
	
	/**
	 * Loads textures and sets fixed positions; the label's anchor and maximum length are set here,
	 * so the label methods rely on this having run.
	 */
	public void initTexture(GameScreenTextures gameScreenTextures)
	{
		mFireButton.initTexture(gameScreenTextures.fireBtnTexReg);
		mFireButton.setPosition(7, 5);
		mTopBarGroup.initTexture(gameScreenTextures.topBarTexReg);
		availableLeadNumGroup.setNumberTextures(gameScreenTextures.whiteYellowNumberTexs);
		// Anchors the count label's right edge at (620, 460), near the top of the screen, and caps
		// its length at 60.
		availableLeadNumGroup.setRightX(620, 460);
		availableLeadNumGroup.setMaxLength(60);
		mLauncher.initTextures(gameScreenTextures);
		mSettingPopGroup.initTexture(gameScreenTextures);
		mSettingBtn.initTexture(gameScreenTextures.setBtnTexReg);
		mSettingPopGroup.setPosition(0, 270);
		mSettingBtn.setPosition(-15, 380);
		greyBg.setTexReg(gameScreenTextures.blackTexReg);
		greyBg.setBounds(0, 0, 800, 480);
		trajectoryGroup.initTextures(gameScreenTextures);
		// The touch area and the launch layer share bounds x 168 to 790, so the 622 used in pan
		// scaling equals the touch area's width; the strip left of x=168 holds the fire and
		// settings buttons.
		trajectoryTouchGroup.setBounds(168, 0, 622, 480);
		launchGroup.setBounds(168, 0, 622, 480);
		candyIcon.setTexReg(gameScreenTextures.monsterOne);
		candyIcon.setPosition(562, 448);
	}
	
	public void addLevelLeadCanFireNum(int levelLeadCanFireNum)
	{
		LevelMessage.addLeadCanFireNum(levelLeadCanFireNum);
		availableLeadNumGroup.setMsgRightX("x" + String.valueOf(LevelMessage.getLeadCanFireNum()));
		// right 是MultiActorGroup的控制点，图标放在数字左边
		candyIcon.setX(620 - availableLeadNumGroup.getWidth() - 23);
		// Restores the normal launcher only when the new count is exactly 1, e.g. after adding 1
		// to an empty count.
		if(LevelMessage.getLeadCanFireNum() == 1)
		{
			mLauncher.setNormal();
		}
	}
	
	public void subtractLevelLeadCanFireNum()
	{
		LevelMessage.subtractLeadCanFireNum();
		availableLeadNumGroup.setMsgRightX("x" + String.valueOf(LevelMessage.getLeadCanFireNum()));
		// right 是MultiActorGroup的控制点，图标放在数字左边
		candyIcon.setX(620 - availableLeadNumGroup.getWidth() - 23);
		// Reaching zero shots hides the trajectory on the launcher.
		if(LevelMessage.getLeadCanFireNum() == 0)
		{
			mLauncher.setNoTrajectory();
		}
	}
	
	public void setLeadCanFireNumToZero()
	{
		// Clears the count unconditionally, then always hides the trajectory.
		LevelMessage.setLeadCanFireNum(0);
		availableLeadNumGroup.setMsgRightX("x" + String.valueOf(LevelMessage.getLeadCanFireNum()));
		// right 是MultiActorGroup的控制点，图标放在数字左边
		candyIcon.setX(620 - availableLeadNumGroup.getWidth() - 23);
		mLauncher.setNoTrajectory();
	}
	
	public Launcher getLauncher()
	{
		return mLauncher;
	}

	public void launchComplete()
	{
		mLauncher.setPlayNumClearFlash(true);
	}
	
	public void showTrajectory()
	{
		mLauncher.setNormal();
		// Enabling touch lets pan and tap gestures reach TrajectoryListener; hideTrajectory
		// disables it again, while the fire button stays active.
		trajectoryTouchGroup.setTouchable(Touchable.enabled);
	}
	
	public void hideTrajectory()
	{
		mLauncher.setNoTrajectory();
		trajectoryTouchGroup.setTouchable(Touchable.disabled);
	}
	
	public void changeGreyBgState(boolean isAppearingState)
	{
		if(isAppearingState)
		{
			greyBg.setAppearingState();
		}
		else
		{
			greyBg.setDisappearingState();
		}
	}
	
	public void setTrajectoryWorld(World world)
	{
		trajectoryGroup.setWorld(world);
	}

	/**
	 * Toggles the popup like the settings button but without sound, and always returns true, so
	 * the key counts as handled even mid-animation.
	 */
	public boolean processBackKey()
	{
		if(mSettingPopGroup.getState() == SettingPopGroup.INIT)
		{
			greyBg.setAppearingState();
			mSettingPopGroup.setPopArc();
			GameStage stage = (GameStage) getStage();
			if(stage != null)
			{
				stage.setPauseState();
			}
		}
		else if(mSettingPopGroup.getState() == SettingPopGroup.POP_FINISH)
		{
			greyBg.setDisappearingState();
			mSettingPopGroup.setShrink();
			GameStage stage = (GameStage) getStage();
			if(stage != null)
			{
				stage.setRunState();
			}
		}
		return true;
	}

	public void setAudioUtil(AudioUtil audioUtil)
	{
		mAudioUtil = audioUtil;
	}
	
}
