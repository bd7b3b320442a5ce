/*
 * Renders a string as a horizontal row of per-character images taken from a NumberTextures, using
 * a pool of MAX_NUM child actors created once in the constructor. setMsg lays the row out centered
 * on (centerX, centerY), and setMsgRightX lays it out with its right edge at rightX and its middle
 * on centerY. Both layouts start again from scale 1 and shrink the whole row evenly when it is
 * wider than maxLength. They then hide the pool actors that the message did not use.
 * numberTextures must be set before either setter is called, because the layout reads it at once.
 */
package com.eltara.catchcandies.gamescreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.eltara.catchcandies.popimage.NumberTextures;
import com.eltara.catchcandies.ui.TextureRegionActor;

/**
 * 主要是在中心显示多个一样的actor;
 * childACtor显示多个TextureRegion;
 * 
 */
public class MultiActorGroup extends Group {
	private float centerX=0.0f;
	private float centerY=0.0f;
	
	private NumberTextures numberTextures;
	
	private String msg;
	
	/**
	 * Size of the child pool. A message needs one child per character, so it may hold at most this
	 * many characters.
	 */
	public static final int MAX_NUM=12;
	
	private float fontScaleX=1.0f;
	private float fontScaleY=1.0f;
	/**
	 * Widest the row may be before the layout scales it down. A value set with setMaxLength takes
	 * effect at the next layout.
	 */
	private float maxLength=120f;
	
	public MultiActorGroup(){
	
		setTransform(false);
		
		for (int i = 0; i < MAX_NUM; i++) {
			TextureRegionActor childActor = new TextureRegionActor();
			addActor(childActor);
		}
		// The group and its children are skipped by scene2d hit detection, so the digits never
		// receive touches.
		setTouchable(Touchable.disabled);
	}
	
	
	public void layout() {
		fontScaleX = 1.0f;
		fontScaleY = 1.0f;
		
		// msg的 width,height
		float msgW = numberTextures.getNumWidth(msg);
		float msgH = numberTextures.getMaxHeight(msg);
		// msg Size 应用Scale
		float groupW = msgW * fontScaleX;
		float groupH = msgH * fontScaleY;
	
		// The shrink factor makes the row exactly maxLength wide. For example, msgW 240 with
		// maxLength 120 gives newScale 0.5 and groupW 120, and every glyph and gap is drawn at
		// half size.
		if (groupW > maxLength) {
			float newScale = maxLength / groupW;
			fontScaleX *= newScale;
			fontScaleY *= newScale;
			groupW = msgW * fontScaleX;
			groupH = msgH * fontScaleY;
		}
	
		setWidth(groupW);
		setHeight(groupH);
		// The row starts half its width to the left of centerX so that it straddles the center.
		// Each child is also centered vertically on centerY using its own scaled height.
		float leftX = centerX - groupW / 2f;
		int index = 0;
		SnapshotArray<Actor> children = getChildren();
		for (int i = 0, n = msg.length(); i < n; i++) {
			TextureRegion tmpReg = numberTextures.getRegion(String.valueOf(msg
					.charAt(i)));
			// actor 应用 Scale
			float tmpWidth = tmpReg.getRegionWidth() * fontScaleX;
			float tmpHeight = tmpReg.getRegionHeight() * fontScaleY;
			TextureRegionActor child = (TextureRegionActor) children.get(index++);
			child.setVisible(true);
			child.setTexReg(tmpReg);
			child.setWidth(tmpWidth);
			child.setHeight(tmpHeight);
			child.setX(leftX);
			child.setY(centerY - tmpHeight / 2);
			// Moves right by this glyph's scaled width plus the spanX gap, which is scaled the
			// same way.
			leftX += child.getWidth() + NumberTextures.spanX * fontScaleX;
			
		}
		
		// Children past the message length still hold their old regions, so they are hidden here.
		// An empty msg hides all twelve.
		for (int i = index; i < MAX_NUM; i++) {
			Actor childActor = children.get(i);
			childActor.setVisible(false);
		}
	}
	
	
	public void setCenterXY(float x, float y) {
		this.centerX = x;
		this.centerY = y;
	}
	
	public float getCenterX() {
		return centerX;
	}


	public void setCenterX(float centerX) {
		this.centerX = centerX;
	}


	public float getCenterY() {
		return centerY;
	}


	public void setCenterY(float centerY) {
		this.centerY = centerY;
	}


	public NumberTextures getNumberTextures() {
		return numberTextures;
	}


	public void setNumberTextures(NumberTextures numberTextures) {
		this.numberTextures = numberTextures;
	}


	public String getMsg() {
		return msg;
	}

	public  void setMsg(String msg) {
		this.msg = msg;
		layout();
	}


	public float getFontScaleX() {
		return fontScaleX;
	}


	/**
	 * layout and layoutRightX reset both scales to 1, so a value set here is replaced at the next
	 * layout.
	 */
	public void setFontScaleX(float fontScaleX) {
		this.fontScaleX = fontScaleX;
	}


	public float getFontScaleY() {
		return fontScaleY;
	}


	public void setFontScaleY(float fontScaleY) {
		this.fontScaleY = fontScaleY;
	}


	public void setMaxLength(float maxLength) {
		this.maxLength = maxLength;
	}
	
	/**
	 * Right edge used only by layoutRightX. It is set through setRightX, which also sets centerY.
	 */
	float rightX=0.0f;
	public void setRightX(float rX,float cY){
		this.rightX=rX;
		this.centerY=cY;
	}
	
	public void setMsgRightX(String msg){
		this.msg = msg;
		layoutRightX();
	}
	/**
	 * Like layout(), this resets fontScaleX/Y to 1 first, so a shrink from an earlier call does
	 * not carry over.
	 */
	public void layoutRightX() {
		fontScaleX = 1.0f;
		fontScaleY = 1.0f;
		
		// msg的 width,height
		float msgW = numberTextures.getNumWidth(msg);
		float msgH = numberTextures.getMaxHeight(msg);
		// msg Size 应用Scale
		float groupW = msgW * fontScaleX;
		float groupH = msgH * fontScaleY;
	
		if (groupW > maxLength) {
			float newScale = maxLength / groupW;
			fontScaleX *= newScale;
			fontScaleY *= newScale;
			groupW = msgW * fontScaleX;
			groupH = msgH * fontScaleY;
		}
	
		setWidth(groupW);
		setHeight(groupH);
		// Same steps as layout, except the row ends at rightX. With rightX 300 and groupW 80, the
		// first glyph starts at 220.
		float leftX = rightX - groupW;
		int index = 0;
		SnapshotArray<Actor> children = getChildren();
		for (int i = 0, n = msg.length(); i < n; i++) {
			TextureRegion tmpReg = numberTextures.getRegion(String.valueOf(msg
					.charAt(i)));
			// actor 应用 Scale
			float tmpWidth = tmpReg.getRegionWidth() * fontScaleX;
			float tmpHeight = tmpReg.getRegionHeight() * fontScaleY;
			TextureRegionActor child = (TextureRegionActor) children.get(index++);
			child.setVisible(true);
			child.setTexReg(tmpReg);
			child.setWidth(tmpWidth);
			child.setHeight(tmpHeight);
			child.setX(leftX);
			child.setY(centerY - tmpHeight / 2);
			leftX += child.getWidth() + NumberTextures.spanX * fontScaleX;
			
		}
		
		for (int i = index; i < MAX_NUM; i++) {
			Actor childActor = children.get(i);
			childActor.setVisible(false);
		}
	}
}
