/*
 * An actor that draws one texture region and gives press feedback by scaling: a press with pointer
 * 0 shrinks it to 0.85 over 0.15 s, and the release springs it back to 1.0. Its own InputListener
 * only animates. Click handling comes from a SingleClickListener added through addClickListener,
 * and isPressed asks that listener. initTexture sizes the actor and centres its origin, so scale
 * animations pivot on the middle. appearElasticOutAction and hideSwingInActions queue show and
 * hide effects made from scene2d actions.
 */
package com.eltara.catchcandies.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;

public class SingleTextureButton extends Actor
{
	public SingleClickListener clickListener;
	public TextureRegion btnTexReg;
	
	/**
	 * Both scale actions are made once and reused for every touch, and are restarted rather than
	 * reallocated.
	 */
	private ScaleToAction touchDownAction;
	private ScaleToAction touchUpAction;
	
	public SingleTextureButton()
	{
		touchDownAction = new ScaleToAction();
		touchDownAction.setScale(0.85F);
		touchDownAction.setDuration(0.15f);
		touchDownAction.setInterpolation(Interpolation.swingOut);
		
		touchUpAction = new ScaleToAction();
		touchUpAction.setScale(1.0F);
		touchUpAction.setDuration(0.15f);
		touchUpAction.setInterpolation(Interpolation.swingOut);
		
		addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button)
			{
				// Only the first pointer reacts. Returning false for other pointers also means
				// this listener is not sent their touchUp.
				if (pointer != 0) return false; 
				
				// Both actions are removed before one is re-added, so a quick press during the
				// release animation never leaves two ScaleToActions fighting over the scale.
				// restart resets the elapsed time, so the action starts again from the current
				// scale.
				SingleTextureButton.this.removeAction(touchDownAction);
				SingleTextureButton.this.removeAction(touchUpAction);
				SingleTextureButton.this.touchDownAction.restart();
				SingleTextureButton.this.touchDownAction.setInterpolation(Interpolation.swingOut);
				SingleTextureButton.this.addAction(touchDownAction);
				
				// Returning true makes scene2d route the matching touchUp for pointer 0 to this
				// listener.
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button)
			{
				if (pointer != 0) return;
				
				SingleTextureButton.this.removeAction(touchDownAction);
				SingleTextureButton.this.removeAction(touchUpAction);
				SingleTextureButton.this.touchUpAction.restart();
				SingleTextureButton.this.touchUpAction.setInterpolation(Interpolation.swingOut);
				SingleTextureButton.this.addAction(touchUpAction);
				
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}
	
	public void initTexture(TextureRegion tex)
	{
		btnTexReg = tex;
		
		// The region's pixel size becomes the actor size; for example, a 120x60 region gives width
		// 120 and height 60 with origin (60, 30).
		setWHOriginalXY(btnTexReg.getRegionWidth(), btnTexReg.getRegionHeight());
	}
	
	public void setWHOriginalXY(float width, float height)
	{
		setWidth(width);
		setHeight(height);
		// A centred origin makes the scale and rotation in draw pivot on the middle of the button
		// instead of its bottom-left corner.
		setOriginX(width / 2);
		setOriginY(height / 2);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		Color color = getColor();
		// The actor's alpha is multiplied by the parent's, so fading an enclosing group also fades
		// the button.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		
		float x = getX();
		float y = getY();
		float scaleX = getScaleX();
		float scaleY = getScaleY();
		float width = getWidth();
		float height = getHeight();
		float rotation = getRotation();
		if (btnTexReg != null)
		{
			// When untransformed it uses the plain draw call; otherwise it uses the overload that
			// applies origin, scale and rotation. Nothing is drawn while btnTexReg is null.
			if (scaleX == 1.0f && scaleY == 1.0f && rotation == 0.0f)
			{
				batch.draw(btnTexReg, x, y, width, height);
			} else
			{
				batch.draw(btnTexReg, x, y, getOriginX(), getOriginY(), width, height,
						scaleX, scaleY, rotation);
			}
		}
	}
	
	/** 设置按钮图片的中心位置*/
	public void setCenterXY(float x, float y)
	{
		// This uses the current size, so it belongs after initTexture; for example, width 100 and
		// centre x 200 give x 150.
		setX(x - getWidth() / 2);
		setY(y - getHeight() / 2);
	}
	
	public boolean isPressed()
	{
		// Without an attached click listener the button never reports pressed.
		if(clickListener != null)
		{
			return clickListener.isPressed();
		}
		return false;
	}
	
	/** 添加点击事件*/
	public void addClickListener(SingleClickListener listener)
	{
		// Each call adds the listener to the actor, but isPressed consults only the most recent
		// one.
		this.clickListener = listener;
		addListener(clickListener);
	}
	
	public void appearElasticOutAction()
	{
		//设好初始状态
		setScaleX(0.5F);
		// Start state: half scale, fully transparent.
		setScaleY(0.5F);
		setColor(1, 1, 1, 0);
		
		// After a 0.3 s delay it fades in over 0.5 s while scaling to 1 over 1 s with elasticOut,
		// so the alpha finishes before the scale settles.
		addAction(Actions.sequence(Actions.delay(0.3f), Actions.parallel(Actions.alpha(1, 0.5f),
				Actions.scaleTo(1, 1, 1, Interpolation.elasticOut))));
	}
	
	public void hideSwingInActions()
	{
		// Fades to alpha 0 and shrinks to 0.5 over 0.3 s. The actor stays on stage and keeps its
		// listeners.
		addAction(Actions.parallel(Actions.alpha(0, 0.3f),
				Actions.scaleTo(0.5f, 0.5f, 0.3f, Interpolation.swingIn)));
	}
}
