/*
 * A pop-up group that shows a blue-berry bonus picture with "500" below it and "x10" at the right.
 * It springs in, shrinks while flying to a fixed point, and then adds SCORE to the level.
 * initTexture sets the picture and digit textures and lays out the pooled children, initPosition
 * centers the group on the given point, and setActions starts the animation and sets ACTION_ON.
 * Once no actions remain, processActionEnd credits the score, removes the group from the
 * WorldGroup and returns it to the ImagePopManager; reset clears it for reuse.
 */
package com.eltara.catchcandies.popimage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.SnapshotArray;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.ui.MActor;

public class MultipleCollisionBlueBerryImage extends MultipleActorImage {
	public static final int SCORE = 500;
	public static final float DEST_X = -84;
	public static final float DEST_Y = 276;
	public static final String X_NUM = "x10";
	private static final int ACTION_OFF = 1;
	private static final int ACTION_ON = 2;
	private ImagePopManager manager;
	private int state;
	
	public MultipleCollisionBlueBerryImage(ImagePopManager ipm) {
		this.manager = ipm;		
		state = ACTION_OFF;
		setTouchable(Touchable.disabled);
	}
	
	@Override
	public void act(float delta) {
		// Outside ACTION_ON nothing advances, including the child actors.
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
		usedActorIndex = 0;
		MActor template = (MActor)getChildren().get(usedActorIndex++);
		template.setTexRegAndWH(gst.mulColBlueBerryTexReg);
		scoreNumberTexs = gst.yellowScoreNumberTexs;
		xNumberTexs = gst.xNumberTexs;
		initInnerLayout();
	}
	
	public void initInnerLayout() {
		SnapshotArray<Actor> actorArr = getChildren();
		MActor template = (MActor)actorArr.get(0);
		// Width and height add 30 and 15 to the picture so the digits fit; the origin at the
		// middle makes scaling shrink toward the center.
		float w = template.getWidth() + 30;
		float h = template.getHeight() + 15;
		setWidth(w);
		setHeight(h);
		setOriginX(w/2);
		setOriginY(h/2);
		
		template.setX(0);
		template.setY(h - template.getHeight());
		template.setVisible(true);
		
		String str = String.valueOf(SCORE);
		float maxHeight = scoreNumberTexs.getMaxHeight(str);
		float posX = 0;
		float baseY = 0;	
		// The digits of "500" go left to right from x 0, each centered in the tallest digit's
		// height.
		for(int i = 0, len = str.length(); i < len; i++) {
			MActor m = (MActor)actorArr.get(usedActorIndex++);
			m.setVisible(true);
			m.setTexRegAndWH(scoreNumberTexs.getRegion(String.valueOf(str.charAt(i))));
			m.setX(posX);
			m.setY(((maxHeight - scoreNumberTexs.getNumHeight(str.charAt(i)))) / 2 + baseY);
			posX += m.getWidth() + NumberTextures.spanX;
		}	
		
		str = X_NUM;
		// "x10" ends at the right edge: its total width, glyphs plus one spanX between each, is
		// subtracted from w.
		posX = w - xNumberTexs.getNumWidth(str);
		baseY = h / 3;
		maxHeight = xNumberTexs.getMaxHeight(str);
		for(int i = 0, len = str.length(); i < len; i++) {
			MActor m = (MActor)actorArr.get(usedActorIndex++);
			m.setVisible(true);
			m.setTexRegAndWH(xNumberTexs.getRegion(String.valueOf(str.charAt(i))));
			m.setX(posX);
			m.setY(((maxHeight - xNumberTexs.getNumHeight(str.charAt(i)))) / 2 + baseY);
			posX += m.getWidth() + NumberTextures.spanX;
		}
		
		// Here 1 + 3 + 3 = 7 children are used, and the other 8 are hidden.
		for(int i = usedActorIndex, len = actorArr.size; i< len; i++) {
			actorArr.get(i).setVisible(false);
		}
	}
	
	@Override
	public void initPosition(float centerX, float centerY) {
		// Centers the group on the point with no bounds check, so initInnerLayout must have set
		// the size first.
		setX(centerX - getWidth()/2);
		setY(centerY - getHeight()/2);
	}
	
	public void setActions() {
		float dx = DEST_X - getWidth()/2 - getX();
		float dy = DEST_Y - getHeight()/2 - getY();
		// Duration is 0.2 s plus distance over 1500, e.g. a 750-unit trip gives 0.7 s, and it is
		// used for both the shrink and the move.
		float duration = 0.2f + (float)Math.sqrt(dx*dx + dy*dy)/1500;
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
		manager.freeMultipleCollisionBlueBerryImage(this);
	}
}
