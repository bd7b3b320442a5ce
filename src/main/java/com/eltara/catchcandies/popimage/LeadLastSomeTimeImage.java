/*
 * A pop-up group that shows a bonus picture with "500" in yellow digits below it and "x10s" at the
 * right. It grows in, shrinks while flying to a fixed point, and then adds SCORE to the level.
 * initTexture assigns the textures and lays out the pooled child actors, initPosition places the
 * group inside fixed bounds, and setActions starts the animation and switches state to ACTION_ON.
 * When the action list empties, processActionEnd credits the score, removes the group from the
 * WorldGroup and returns it to the ImagePopManager; reset readies it for reuse.
 */
package com.eltara.catchcandies.popimage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.SnapshotArray;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.ui.MActor;

public class LeadLastSomeTimeImage extends MultipleActorImage {
	public static final int SCORE = 500;
	public static final float DEST_X = -84;
	public static final float DEST_Y = 276;
	public static final String X_NUM = "x10s";
	private static final int ACTION_OFF = 1;
	private static final int ACTION_ON = 2;
	private ImagePopManager manager;
	private int state;
	
	public LeadLastSomeTimeImage(ImagePopManager ipm) {
		this.manager = ipm;		
		state = ACTION_OFF;
		setTouchable(Touchable.disabled);
	}
	
	@Override
	public void act(float delta) {
		switch (state) {
		case ACTION_ON:
			super.act(delta);
			if(getActions().size == 0)
				processActionEnd();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void initTexture(GameScreenTextures gst) {
		// Child 0 holds the bonus picture; usedActorIndex then counts children as the digits claim
		// them.
		usedActorIndex = 0;
		MActor template = (MActor)getChildren().get(usedActorIndex++);
		template.setTexRegAndWH(gst.leadLastSomeTimeTexReg);
		scoreNumberTexs = gst.yellowScoreNumberTexs;
		xNumberTexs = gst.xNumberTexs;
		initInnerLayout();
	}
	
	public void initInnerLayout() {
		SnapshotArray<Actor> actorArr = getChildren();
		MActor template = (MActor)actorArr.get(0);
		// The group is 30 wider and 15 taller than the picture to leave room for the digits, and
		// the picture sits at its top-left.
		float groupW = template.getWidth() + 30;
		float groupH = template.getHeight() + 15;
		setOriginX(groupW/2);
		setOriginY(groupH/2);	
		setWidth(groupW);
		setHeight(groupH);
		
		template.setX(0);
		template.setY(groupH - template.getHeight());
		template.setVisible(true);
		
		String str = String.valueOf(SCORE);
		float maxHeight = scoreNumberTexs.getMaxHeight(str);
		float posX = 0;
		float baseY = 0;	
		for(int i = 0, len = str.length(); i < len; i++) {
			MActor m = (MActor)actorArr.get(usedActorIndex++);
			m.setVisible(true);
			m.setTexRegAndWH(scoreNumberTexs.getRegion(String.valueOf(str.charAt(i))));
			m.setX(posX);
			// Each glyph is centered vertically in the tallest glyph's height, e.g. a maximum of
			// 20 and a glyph of 16 give y 2 above baseY.
			m.setY(((maxHeight - scoreNumberTexs.getNumHeight(str.charAt(i)))) / 2 + baseY);
			posX += m.getWidth() + NumberTextures.spanX;
		}	
		
		str = X_NUM;
		// The "x10s" run is right-aligned to the group width and raised by a third of the group's
		// height.
		posX = groupW - xNumberTexs.getNumWidth(str);
		baseY = groupH / 3;
		maxHeight = xNumberTexs.getMaxHeight(str);
		for(int i = 0, len = str.length(); i < len; i++) {
			MActor m = (MActor)actorArr.get(usedActorIndex++);
			m.setVisible(true);
			m.setTexRegAndWH(xNumberTexs.getRegion(String.valueOf(str.charAt(i))));
			m.setX(posX);
			m.setY(((maxHeight - xNumberTexs.getNumHeight(str.charAt(i)))) / 2 + baseY);
			posX += m.getWidth() + NumberTextures.spanX;
		}
		
		// Here 1 + 3 + 4 = 8 children are used, and the rest of the 15 are hidden.
		for(int i = usedActorIndex, len = actorArr.size; i< len; i++) {
			actorArr.get(i).setVisible(false);
		}
	}
	
	@Override
	public void initPosition(float centerX, float centerY) {
		float w = getWidth();
		float h = getHeight();
		
		// Keeps the group inside fixed bounds: with width 100, center x 30 gives x 10 and center x
		// 600 gives 622 - 100 - 10 = 512; with height 60, center y 70 gives 50 and center y 460
		// gives 400.
		if(centerX - w/2 <= 0)
			setX(10);
		else if(w/2 + centerX >= 622)
			setX(622 - w - 10);
		else
			setX(centerX - w/2);
		
		if(centerY - h/2 <=50)
			setY(50);
		else if(h/2 + centerY >= 480)
			setY(480 - h - 20);
		else
			setY(centerY - h/2);
	}
	
	public void setActions() {
		float dx = DEST_X - getWidth()/2 - getX();
		float dy = DEST_Y - getHeight()/2 - getY();
		float duration = 0.2f + (float)Math.sqrt(dx*dx + dy*dy)/1500;
		// Starts at half scale, springs to full size in 1 s, then shrinks to 0.2 while moving its
		// center to DEST_X, DEST_Y; the duration comes from the distance before the scale-up,
		// which leaves the position unchanged.
		setScale(0.5f, 0.5f);
		addAction(Actions.sequence(Actions.scaleTo(1, 1, 1, Interpolation.elasticOut), 
				Actions.parallel(Actions.scaleTo(0.2f, 0.2f, duration, Interpolation.pow2Out),
				Actions.moveTo(DEST_X - getWidth()/2, DEST_Y - getHeight()/2, 
				duration, Interpolation.pow3Out))));			
		state = ACTION_ON;
	}
	
	@Override
	public void reset() {
		clearActions();
		setScale(1, 1);
		setColor(1, 1, 1, 1);
		state = ACTION_OFF;
	}
	
	public void processActionEnd() {
		getWorldGroup().addLevelScore(SCORE);
		getWorldGroup().removePopImage(this);
		manager.freeLeadLastSomeTimeImage(this);
	}
}
