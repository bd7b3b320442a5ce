/*
 * An actor for the cannon that draws a channel image or animation plus a rotated cannon animation,
 * driven by a state field. setLaunchState plays the launch animation; when it ends, playerEnd
 * moves to state_none. In state_none, act polls the GameStage's launchCanFill to enter state_fill,
 * whose end returns to state_normal. canLaunch is true only in normal and fill. initTextures and
 * setTrajectoryReference must run before the first act or draw, since both use those fields
 * without null checks. One playerEnd serves three animations and branches on the current state,
 * not on which animation ended.
 */
package com.eltara.catchcandies.world;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dalralio.frame.flash.Animation;
import com.dalralio.frame.flash.FlashListener;
import com.dalralio.frame.flash.FlashPlayer;
import com.eltara.catchcandies.R;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.textures.GameScreenTextures;

/** 发射器*/
public class Launcher extends Actor implements FlashListener
{
	public static final int state_none 				= 0;
	public static final int state_normal 			= 1;
	public static final int state_launch 			= 2;
	public static final int state_fill 				= 3;					// 填充
	public static final int state_no_trajectory 	= 4;			// 无弹道
	
	/** 发射器通道的起始X坐标*/
	private static final int CHANNEL_X = 298;
	private static final int CHANNEL_Y = 435;
	
	/** 发射最上部不能超过*/
	public static final int SPAN_TOP = 20;		
	
	/** 初始角度*/
	private static final float INIT_ANGLE = 90;
	
	/** 最大角度*/
	private static final int MAX_ANGLE = 90;
	
	/** 最小角度*/
	private static final int MIN_ANGLE = -90;
	
	/** 角度*/
	private float angle;
	/**
	 * Scratch vector reused by setAngle(float, float), so aiming allocates nothing per call.
	 */
	private Vector2 angleVec = new Vector2();
	
	/** 发射演员所在的状态*/
	private int state;
	
	/** 轨迹参考*/
	private TrajectoryGroup trajectoryReference;
		
	/** 发射flash*/
	private FlashPlayer launchFlash;
	private Vector2 launchFlashPosition = new Vector2();
	private float launchFlashWidth;
	private float launchFlashHeight;
	
	/** 填充flash*/
	private FlashPlayer fillFlash;
	private Vector2 fillFlashPosition = new Vector2();
	private float fillFlashWidth, fillFlashHeight;
	
	/** 通道纹理*/
	private TextureRegion channelTexReg;
	
	/** 通道动态*/
	private FlashPlayer channelFlash;
	private FlashPlayer channelWithOneFlash;
	
	private boolean isDrawChannelWithOne;
	
	/** 达成数量的动画 */
	private FlashPlayer numClearFlash;
	private boolean isPlayClearFlash;
	
	public Launcher()
	{
		state = state_normal;
	}
	
	/** 设置发射状态*/
	public void setLaunchState()
	{
		state = state_launch;
	}
	
	/** 设置填充状态*/
	public void setFillState()
	{
		state = state_fill;
		
		// Uses the single-shot channel animation when one or fewer shots remain. The choice is
		// stored, so draw and act stay on the same animation until the fill ends.
		if (LevelMessage.getLeadCanFireNum() <= 1)
		{
			isDrawChannelWithOne = true;
			channelWithOneFlash.rePlay();
		}else 
		{
			isDrawChannelWithOne = false;
			channelFlash.rePlay();
		}
	}
	
	/** 设置无路径轨迹状态*/
	public void setNoTrajectory()
	{
		state = state_no_trajectory;
		trajectoryReference.setVisible(false);
	}
	
	/** 设置正常状态*/
	public void setNormal()
	{
		state = state_normal;
	}
	
	/** 是否能够发射*/
	public boolean canLaunch()
	{
		// Launching is refused during the launch animation, in state_none, and in
		// state_no_trajectory.
		return (state == state_normal || state == state_fill);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		
		switch (state)
		{
		case state_none:
			if (LevelMessage.getLeadCanFireNum() <= 1)
			{
				// The static channel texture stands in for the animated channel when one or fewer
				// shots remain.
				batch.draw(channelTexReg, CHANNEL_X + 3.5f, 447.5f);
			}else 
			{
				channelFlash.setalphaMultiplier(color.a * parentAlpha);
				channelFlash.drawFlash(batch, CHANNEL_X + 1.8f, 437.5f);
			}
			
			launchFlash.setalphaMultiplier(color.a * parentAlpha);
			// In state_none the launch animation is drawn but not advanced, because act updates it
			// only in state_launch.
			launchFlash.drawFlashRotation(batch, launchFlashWidth / 2,
					launchFlashHeight - 5, angle, true);
			break;

		case state_normal:
			if (LevelMessage.getLeadCanFireNum() <= 1)
			{
				batch.draw(channelTexReg, CHANNEL_X + 3.5f, 447.5f);
			}else 
			{
				channelFlash.setalphaMultiplier(color.a * parentAlpha);
				channelFlash.drawFlash(batch, CHANNEL_X + 1.8f, 437.5f);
			}
			
			fillFlash.setalphaMultiplier(color.a * parentAlpha);
			fillFlash.drawFlashRotation(batch, fillFlashWidth / 2, fillFlashHeight - 5,
					angle, true);
			break;

		case state_launch:
			// While launching, the static channel appears only at zero shots; the other states
			// switch at one or fewer.
			if(LevelMessage.getLeadCanFireNum() <= 0)
			{
				batch.draw(channelTexReg, CHANNEL_X + 3.5f, 447.5f);
			}else 
			{
				channelFlash.setalphaMultiplier(color.a * parentAlpha);
				channelFlash.drawFlash(batch, CHANNEL_X + 1.8f, 437.5f);
			}
			
			launchFlash.setalphaMultiplier(color.a * parentAlpha);
			launchFlash.drawFlashRotation(batch, launchFlashWidth / 2,
					launchFlashHeight - 5, angle);
			break;

		case state_fill:
			// Uses the choice made in setFillState rather than rechecking the shot count.
			if (isDrawChannelWithOne)
			{
				channelWithOneFlash.setalphaMultiplier(color.a * parentAlpha);
				channelWithOneFlash.drawFlash(batch, CHANNEL_X + 1.8f, 441.2f);
			}else 
			{
				channelFlash.setalphaMultiplier(color.a * parentAlpha);
				channelFlash.drawFlash(batch, CHANNEL_X + 1.8f, 437.5f);
			}

			fillFlash.setalphaMultiplier(color.a * parentAlpha);
			fillFlash.drawFlashRotation(batch, fillFlashWidth / 2, fillFlashHeight - 5,
					angle);
			break;

		case state_no_trajectory:
			if (LevelMessage.getLeadCanFireNum() <= 1)
			{
				batch.draw(channelTexReg, CHANNEL_X + 3.5f, 447.5f);
			}else 
			{
				channelFlash.setalphaMultiplier(color.a * parentAlpha);
				channelFlash.drawFlash(batch, CHANNEL_X + 1.8f, 437.5f);
			}
			
			fillFlash.setalphaMultiplier(color.a * parentAlpha);
			fillFlash.drawFlashRotation(batch, fillFlashWidth / 2, fillFlashHeight - 5,
					angle, true);
			
			// The count-reached animation is drawn only while the flag is set; playerEnd clears it
			// after one run.
			if (isPlayClearFlash)
			{
				numClearFlash.setalphaMultiplier(color.a * parentAlpha);
				numClearFlash.drawFlash(batch);
			}
			break;

		default:
			break;
		}
		
		super.draw(batch, parentAlpha);
	}
	
	@Override
	public void act(float delta)
	{
		switch (state)
		{
		case state_none:
			// Polled every frame. The cast requires this actor to be on a GameStage.
			if (((GameStage)getStage()).launchCanFill())
			{
				setFillState();
				trajectoryReference.setVisible(true);
			}else 
			{
				trajectoryReference.setVisible(false);
			}
			
			break;

		case state_normal:
			trajectoryReference.setVisible(true);
			break;

		case state_launch:
			// Only the active state's animations advance, so each one pauses on its current frame
			// while its state is inactive.
			launchFlash.updateRunTime(delta);
			
			trajectoryReference.setVisible(true);
			break;

		case state_fill:
			fillFlash.updateRunTime(delta);
			trajectoryReference.setVisible(true);
			
			if(isDrawChannelWithOne)
			{
				channelWithOneFlash.updateRunTime(delta);
			}else 
			{
				channelFlash.updateRunTime(delta);
			}
			
			break;

		case state_no_trajectory:
			if (isPlayClearFlash) numClearFlash.updateRunTime(delta);
			
			break;

		default:
			break;
		}
		
		super.act(delta);
	}
	
	/** 设置角度- 参数为目标位置（舞台上）*/
	public void setAngle(float x, float y)
	{
		// The vector runs from the target to the pivot (311, 455). Clamping y to 0 keeps
		// Vector2.angle() within 0 to 180. For example, a target straight below gives 90 and angle
		// 0; a target at (211, 355) gives vector (100, 100), 45 degrees and angle -45; a target
		// above the pivot gives -90 or 90.
		angleVec.set((CHANNEL_X + 13) - x, CHANNEL_Y + 20 - y);
		
		if(angleVec.y <= 0)
		{
			angleVec.y = 0;
		}
		
		angle = angleVec.angle() - INIT_ANGLE;		
		
		if(angle <= MIN_ANGLE)
		{
			angle = MIN_ANGLE;
		}else if(angle >= MAX_ANGLE)
		{
			angle = MAX_ANGLE;
		}
	}
	
	public void setAngle(float angle)
	{
		// Shifts by 270 without clamping, so 270 maps to 0 and 180 to -90.
		this.angle = angle - 270;
	}
	
	/** 初始化纹理*/
	public void initTextures(GameScreenTextures textures)
	{
		//发射flash
		launchFlash = new FlashPlayer(Animation.getFanimation(R.drawable.cannon_shoot),
				textures.mainAtlas,
				launchFlashPosition, false, false);
		
		//填充flash
		fillFlash = new FlashPlayer(Animation.getFanimation(R.drawable.cannon_fill),
				textures.mainAtlas,
				fillFlashPosition, false, false);
		
		launchFlashWidth = launchFlash.getWidth();
		launchFlashHeight = launchFlash.getHeight();
		// (622 - width) / 2 centres the animation on x 311, the same x as the aiming pivot, and
		// puts its top edge at CHANNEL_Y + 25.
		launchFlashPosition.set((622.0F - launchFlashWidth) / 2, CHANNEL_Y + 25 - launchFlashHeight);
		launchFlash.setPosition(launchFlashPosition);
		// With this actor as end listener, playerEnd is where launch and fill change state.
		launchFlash.setEndListener(this);
		launchFlash.play();
		
		fillFlashWidth = fillFlash.getWidth();
		fillFlashHeight = fillFlash.getHeight();
		// The fill animation sits one unit left of the launch animation's position.
		fillFlashPosition.set((622.0F - fillFlashWidth) / 2 - 1, CHANNEL_Y + 25 - fillFlashHeight);
		fillFlash.setPosition(fillFlashPosition);
		fillFlash.setEndListener(this);
		fillFlash.play();
		
		numClearFlash = new FlashPlayer(Animation.getFanimation(R.drawable.cannon_completed), textures.mainAtlas, false, false);
		// This player has no shared position vector; it is placed once with setPosition.
		numClearFlash.setPosition((622.0F - numClearFlash.getWidth()) / 2, 
				CHANNEL_Y + 25 - numClearFlash.getHeight());
		numClearFlash.setEndListener(this);
		numClearFlash.play();
		
		//设置通道的纹理
		channelTexReg = textures.channelTexReg;
		
		//通道动态
		channelFlash = new FlashPlayer(Animation.getFanimation(R.drawable.channel),
				textures.mainAtlas, false, true);
		// The channel animations get no end listener, so their endings never reach playerEnd.
		channelFlash.play();
		
		//通道动态 - 子弹数为1
		channelWithOneFlash = new FlashPlayer(Animation.getFanimation(R.drawable.channelwithone),
				textures.mainAtlas, false, true);
		channelWithOneFlash.play();
	}
	
	@Override
	public void playerEnd()
	{
		switch (state)
		{
		case state_launch:
			// Rewinds the launch animation for the next shot; state_none then waits for the stage
			// to allow a fill.
			launchFlash.rePlay();
			state = state_none;
			break;

		case state_fill:
			fillFlash.rePlay();
			state = state_normal;
			
			// Both channel animations are rewound, whichever of them was being drawn.
			channelFlash.rePlay();
			channelWithOneFlash.rePlay();
			break;
			
		case state_no_trajectory:
			// The count-reached animation plays once; the state stays state_no_trajectory.
			if (isPlayClearFlash)
			{
				isPlayClearFlash = false;
			}
			break;

		default:
			break;
		}
	}

	public void setTrajectoryReference(TrajectoryGroup referenceGroup)
	{
		this.trajectoryReference = referenceGroup;
	}

	/** 设置播放 Num 达成动画*/
	public void setPlayNumClearFlash(boolean isPlayClearFlash)
	{
		this.isPlayClearFlash = isPlayClearFlash;
	}
}
