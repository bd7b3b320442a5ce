/*
 * A pop-up group that shows a picture with "+3" at its lower right; it grows in, flies to a fixed
 * point, bursts and fades, then tells the GameStage to add ADDNUM. initTexture only assigns
 * textures, while initPosition builds the layout and centers the group. addMoveAction starts the
 * flight and turns on isAct. act then drives two phases: when the move finishes, moveActionEnd
 * switches to ACTION_DESTROY and adds the burst, and when that finishes, destroyActionEnd hides
 * the group and reports to the stage.
 */
package com.eltara.catchcandies.popimage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.SnapshotArray;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.ui.MActor;

/**
 * 给玩家弹弓加一定数量
 *
 */
public class PlayOnAddLeadImage extends MultipleActorImage {
	public static final int ADDNUM = 3;
	public static final float DEST_X = 479;
	public static final float DEST_Y = 460;
	private static final int ACTION_OFF = 1;
	private static final int ACTION_MOVE = 2;
	private static final int ACTION_DESTROY = 3;
	private boolean isAct;
	private int state;
	
	public PlayOnAddLeadImage() {
		state = ACTION_OFF;
		setTouchable(Touchable.disabled);
	}
	
	@Override
	public void act(float delta) {
		// isAct gates everything: while it is false, neither the state nor the actions advance.
		if(isAct) {
			switch (state) {
			case ACTION_MOVE:
				super.act(delta);
				if(getActions().size == 0)
					moveActionEnd();
				break;
			case ACTION_DESTROY:
				super.act(delta);
				if(getActions().size == 0)
					destroyActionEnd();
				break;
			default:
				break;
			}
		}			
	}

	public void initInnerLayout() {
		// Child 0 is the picture, so glyphs start at index 1; the group takes exactly the
		// picture's size, which puts the picture at 0, 0.
		usedActorIndex = 1;
		SnapshotArray<Actor> actorArr = getChildren();		
		MActor template = (MActor)actorArr.get(0);
		float groupW = template.getWidth();
		float groupH = template.getHeight();
		setWidth(groupW);
		setHeight(groupH);
		setOriginX(groupW/2);
		setOriginY(groupH/2);			
		template.setX((groupW - template.getWidth())/2);
		template.setY(groupH - template.getHeight());
		template.setVisible(true);
		
		String str = "+" + String.valueOf(ADDNUM);
		// Right-aligns "+3" to the group width, with each glyph centered on y 15.
		float posX = groupW - scoreNumberTexs.getNumWidth(str);
		float centerY = 15;
		for(int i = 0, len = str.length(); i < len; i++) {
			MActor m = (MActor)actorArr.get(usedActorIndex++);
			m.setVisible(true);
			m.setTexRegAndWH(scoreNumberTexs.getRegion(String.valueOf(str.charAt(i))));
			m.setX(posX);
			m.setY(centerY - scoreNumberTexs.getNumHeight(str.charAt(i)) / 2);
			posX += m.getWidth() + NumberTextures.spanX;
		}	
		
		// Here 1 + 2 = 3 children are used, and the remaining 12 are hidden.
		for(int i = usedActorIndex, len = actorArr.size; i< len; i++) {
			actorArr.get(i).setVisible(false);
		}
	}
	
	@Override
	public void initTexture(GameScreenTextures gst) {
		usedActorIndex = 0;
		MActor template = (MActor)getChildren().get(usedActorIndex++);
		template.setTexRegAndWH(gst.playOnAddLeadTexReg);
		scoreNumberTexs = gst.yellowScoreNumberTexs;
		xNumberTexs = gst.yellowScoreNumberTexs;
	}
	
	@Override
	public void initPosition(float centerX, float centerY) {
		// Layout runs here because initTexture does not do it, so the size is known before
		// centering.
		initInnerLayout();
		setX(centerX - getWidth()/2);
		setY(centerY - getHeight()/2);
	}
	
	public void addMoveAction() {
		float dx = DEST_X - getWidth()/2 - getX();
		float dy = DEST_Y - getHeight()/2 - getY();
		float duration = 0.2f + (float)Math.sqrt(dx*dx + dy*dy)/1500;
		setScale(0.5f, 0.5f);
		// Springs from half to full scale in 1 s, then shrinks back to half while moving its
		// center to DEST_X, DEST_Y.
		addAction(Actions.sequence(Actions.scaleTo(1, 1, 1, Interpolation.elasticOut), 
				Actions.parallel(Actions.scaleTo(0.5f, 0.5f, duration, Interpolation.pow2Out),
				Actions.moveTo(DEST_X - getWidth()/2, DEST_Y - getHeight()/2, 
				duration, Interpolation.pow3Out))));
		state = ACTION_MOVE;
		setVisible(true);
		isAct = true;
	}
	
	public void addDestroyAction() {
		// Over 0.2 s the group grows to 1.5 and fades to alpha 0.2 in parallel.
		addAction(Actions.parallel(Actions.scaleTo(1.5f, 1.5f, 0.2f, Interpolation.bounce), Actions.alpha(0.2f, 0.2f)));
	}
	
	@Override
	public void reset() {
		// reset leaves isAct and visibility unchanged; addMoveAction sets both.
		clearActions();
		setScale(1, 1);
		setColor(1, 1, 1, 1);
		state = ACTION_OFF;
	}
	
	public void moveActionEnd() {
		state = ACTION_DESTROY;
		addDestroyAction();
	}
	
	public void destroyActionEnd() {
		state = ACTION_OFF;
		setVisible(false);
		isAct = false;
		GameStage gs = (GameStage)getStage();
		// The stage is null when the group is not on one, and then no lead is added.
		if(gs != null)
			gs.processFinishPlayOnAddLead(ADDNUM);
	}

	public void setAct(boolean isStart) {
		this.isAct = isStart;
	}
}
