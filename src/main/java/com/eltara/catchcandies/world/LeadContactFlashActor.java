/*
 * An actor that plays a contact animation centred on a collision point and asks its WorldGroup to
 * remove it when the animation ends. LeadContactFlashActorManager pools these actors and calls
 * reset when one is freed. initTexture must run before positioning, act or draw, because each uses
 * the player.
 */
package com.eltara.catchcandies.world;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dalralio.frame.flash.Animation;
import com.dalralio.frame.flash.FlashListener;
import com.dalralio.frame.flash.FlashPlayer;
import com.eltara.catchcandies.R;
import com.eltara.catchcandies.textures.GameScreenTextures;

public class LeadContactFlashActor extends Actor implements FlashListener
{
	private FlashPlayer contactFlash;
	
	/** 初始化纹理*/
	public void initTexture(GameScreenTextures textures)
	{
		contactFlash = new FlashPlayer(Animation.getFanimation(R.drawable.contact),
				textures.mainAtlas, false, true);
		contactFlash.setEndListener(this);
		contactFlash.play();
	}
	
	/** 设置碰撞位置（中心点）*/
	public void setContactPosition(float x , float y)
	{
		// Converts a centre to the bottom-left corner; for example, a 40x40 animation at (100,
		// 100) is placed at (80, 80).
		setPosition(x - contactFlash.getWidth() / 2, y - contactFlash.getHeight() / 2);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		contactFlash.setalphaMultiplier(color.a * parentAlpha);
		contactFlash.drawFlash(batch, getX(), getY());
	}
	
	@Override
	public void act(float delta)
	{
		// The animation only advances here, so it plays only while the actor is on a stage that
		// acts it.
		contactFlash.updateRunTime(delta);
		super.act(delta);
	}
	
	/** 重置*/
	public void reset()
	{
		contactFlash.rePlay();
	}
	
	@Override
	public void playerEnd()
	{
		// Invoked by the player when the animation ends.
		getWorldGroup().removeContactFlash(this);
	}
	
	/** 获取世界层*/
	public WorldGroup getWorldGroup()
	{
		// Expects this actor to sit inside a group whose parent is the WorldGroup; otherwise the
		// cast or the parent lookup throws.
		return (WorldGroup)this.getParent().getParent();
	}
}
