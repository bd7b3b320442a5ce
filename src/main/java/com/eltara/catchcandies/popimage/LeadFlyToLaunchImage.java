/*
 * A single-texture actor that flies from where it was placed to a fixed point and then credits one
 * launch to the game stage. A caller resets it, sets its texture and center, and then calls
 * setFlyAction. From then on, act watches for the move action to finish and calls flyActionEnd.
 * That method adds one to the stage's count, hands the actor back to its ImagePopManager and
 * removes it from the WorldGroup two parents up. Size and origin follow the texture, and draw
 * applies color, scale and rotation about that origin.
 */
package com.eltara.catchcandies.popimage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.world.WorldGroup;

/**
 * 领取提示图片
 */
public class LeadFlyToLaunchImage extends Actor {
	/**
	 * STATE_INIT means idle; STATE_FLY makes act treat an empty action list as the end of the
	 * flight.
	 */
	public static final int STATE_INIT = 1;
	public static final int STATE_FLY = 2;
	/**
	 * 飞往发射车的终点x坐标
	 */
	private float DEST_X = 311;
	/**
	 * 飞往发射车的终点y坐标
	 */
	private float DEST_Y = 465;
	/**
	 * Set by setCenterXY so that a later texture change keeps the actor centered on centerX,
	 * centerY.
	 */
	private boolean isSetCenter;
	private float centerX;
	private float centerY;
	private int state;
	private ImagePopManager manager;
	/**
	 * 当前所显示的纹理
	 */
	private TextureRegion texReg;
	/**
	 * 
	 * @param manager
	 */
	public LeadFlyToLaunchImage(ImagePopManager manager) {
		setTouchable(Touchable.disabled);
		state = STATE_INIT;
		this.manager = manager;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		switch (state) {
		case STATE_FLY:
			if(getActions().size == 0)
				flyActionEnd();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置纹理，并根据纹理尺寸设置图片尺寸。
	 * 如果纹理与原纹理引用一样，则不进行第二次设置。
	 * @param tr
	 */
	public void setTexReg(TextureRegion tr) {
		// A new texture resizes the actor and moves its origin to the middle; when a center was
		// set, the position is recomputed from it, e.g. center (100, 200) with a 40x20 region
		// gives x 80, y 190.
		if(texReg == null || this.texReg != tr) {
			this.texReg = tr;
			float w = this.texReg.getRegionWidth();
			float h = this.texReg.getRegionHeight();
			if(isSetCenter) {
				setX(centerX - w/2);
				setY(centerY - h/2);
			}
			setWidth(w);
			setHeight(h);
			setOriginX(w / 2);
			setOriginY(h / 2);
		}
	}
	
	/**
	 * 取得纹理
	 */
	public TextureRegion getTexReg() {
		return this.texReg;
	}
	
	public void setSizeScale(float scaleX, float scaleY) {
		setWidth(getWidth() * scaleX);
		setHeight(getHeight() * scaleY);
	}
	
	/**
	 * 根据纹理设置按钮长/宽值
	 */
	public void setWidthAndHeightByTexReg() {
		setWidth(texReg.getRegionWidth());
		setHeight(texReg.getRegionHeight());
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		float x = getX();
		float y = getY();
		float scaleX = getScaleX();
		float scaleY = getScaleY();
		float w = getWidth();
		float h = getHeight();
		TextureRegion tr = texReg;
		if(tr != null) {
			float rotation = getRotation();
			// Uses the plain draw when there is no scale or rotation; otherwise the origin-based
			// overload scales and rotates around the middle.
			if (scaleX == 1 && scaleY == 1 && rotation == 0)
				batch.draw(tr, x, y, w, h);
			else {
				batch.draw(tr, x, y, getOriginX(), getOriginY(), w, h, scaleX, scaleY, rotation);
			}
		}
	}
	
	/**
	 * 设置按钮中心位置
	 * @param x
	 * @param y
	 */
	public void setCenterXY(float x, float y) {
		isSetCenter = true;
		centerX = x;
		centerY = y;
		setX(x - getWidth()/2);	
		setY(y - getHeight()/2);			
	}
	
	public void reset() {
		// reset puts the actor straight into STATE_FLY with no actions, so setFlyAction must be
		// called before its next act or the flight ends at once.
		state = STATE_FLY;
		setScale(1);
		setColor(Color.WHITE);
		clearActions();
	}
	
	public void setFlyAction() {
		// The target is DEST_X, DEST_Y minus half the size, so the actor's center lands on that
		// point; duration grows with distance, e.g. dx 300, dy 400 gives 0.8 + 500/1500 ≈ 1.13 s.
		float dx = DEST_X - getWidth()/2 - getX();
		float dy = DEST_Y - getHeight()/2 - getY();
		float duration = 0.8f + (float)Math.sqrt(dx*dx + dy*dy)/1500;
		addAction(Actions.moveTo(DEST_X - getWidth()/2, DEST_Y - getHeight()/2, 
				duration, Interpolation.pow3Out));			
		state = STATE_FLY;
	}
	
	public void flyActionEnd() {
		((GameStage)getStage()).addLevelLeadCanFireNum(1);
		manager.freeLeadFlyToLaunchImage(this);
		// Assumes the actor sits in a group whose parent is the WorldGroup.
		WorldGroup wg = (WorldGroup)getParent().getParent();
		wg.removePopImage(this);
	}
}
