/*
 * Pooled pop-up group that shows a picture, the score 500 and the tag "x5". It springs from half
 * size to full size, shrinks to half size while flying to a fixed point, then swells and fades.
 * act only advances actions while the state is moving or destroying, and it moves from the flight
 * to the fade when the action list empties. When the fade ends, the group calls
 * addLevelLeadCanFireNum(1) on its stage, hands itself back to ImagePopManager and leaves the
 * world group. initTexture must run before initPosition, because initPosition reads the width and
 * height that the layout sets.
 */
package com.eltara.catchcandies.popimage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.SnapshotArray;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.ui.MActor;

public class AddLeadImage extends MultipleActorImage {
	/**
	 * Point the group's centre ends on; moveTo subtracts half the width and height to turn it into
	 * a lower-left position.
	 */
	private float DEST_X = 311f,DEST_Y = 465f;                           //用于发射
	public final static int SCORE = 500;  //分数
	public final static String X_NUM = "x5";
	private final static int ACTION_OFF = 1,ACTION_MOVE = 2,ACTION_DESTROY = 3;          //状态
	private ImagePopManager manager;
	private int state;

	public AddLeadImage(ImagePopManager ipm) {
		super();
		manager = ipm;
		state = ACTION_OFF;
	}
	
	@Override
	public void act(float delta) {
		// In ACTION_OFF nothing runs, so queued actions do not advance until addMoveAction sets
		// ACTION_MOVE.
		switch (state) {
	    case ACTION_MOVE:                                    //移动动作
	    	super.act(delta);
			// An empty action list means the whole sequence finished; moveActionEnd then queues
			// the fade and switches to ACTION_DESTROY, which the next frame handles.
			if(getActions().size == 0)                       //移动完毕
				moveActionEnd();
			break;
	    case ACTION_DESTROY:
	    	super.act(delta);
			if(getActions().size == 0)                       //销毁动作完毕
				destroyActionEnd();
			break;
		}
	}
	
	@Override
	public void initTexture(GameScreenTextures gameScreenTextures) {
		// Restarts from child 0 so a repeat call reuses the same children; initInnerLayout carries
		// on from index 1.
		usedActorIndex = 0;
		MActor actor = (MActor)getChildren().get(usedActorIndex++);
		actor.setTexRegAndWH(gameScreenTextures.addLeadTexReg);
		scoreNumberTexs = gameScreenTextures.yellowScoreNumberTexs;
		xNumberTexs = gameScreenTextures.xNumberTexs;

		initInnerLayout();
	}
	
	/**
	 * Sizes the group as child 0 plus a 10 by 20 margin and puts the picture at the top left. It
	 * lays the three digits of SCORE left to right from x 0 and places "x5" a third of the way up.
	 * The group needs at least six children or get fails, and any beyond those used are hidden.
	 */
	public void initInnerLayout(){
		SnapshotArray<Actor> children = getChildren();
		MActor actor = (MActor)children.get(0);
		float groupW = actor.getWidth() + 10;
		float groupH = actor.getHeight() + 20;
		// Origin at the centre so the scale actions grow and shrink around the middle.
		setOriginX(groupW/2);
		setOriginY(groupH/2);
		setWidth(groupW);
		setHeight(groupH);

		actor.setX(0);
		actor.setY(groupH - actor.getHeight());
		actor.setVisible(true);
		String text = String.valueOf(SCORE);

		float leftX = 0,bottomY = 0,height,maxHeight = 0;
		for(int i = 0,textLen = text.length();i < textLen;i++){//获取最大的字符高度
			height = scoreNumberTexs.getNumHeight(text.charAt(i));
			if(maxHeight < height)
				maxHeight = height;
		}
		for(int i = 0,textLen = text.length();i < textLen;i++){
			actor = (MActor)children.get(usedActorIndex++);
			actor.setVisible(true);
			actor.setTexRegAndWH(scoreNumberTexs.getRegion(String.valueOf(text.charAt(i))));
			actor.setX(leftX);
			// Shorter glyphs are centred on the tallest: with maxHeight 20 and a digit 16 high, y
			// is 2.
			actor.setY((maxHeight - scoreNumberTexs.getNumHeight(text.charAt(i)))/2 + bottomY);
			leftX += actor.getWidth() + scoreNumberTexs.spanX;
		}
		text = X_NUM;
		// Starts "x5" so that it ends at groupW, going by the width xNumberTexs reports for the
		// text.
		leftX = groupW - xNumberTexs.getNumWidth(text);
		bottomY = groupH/3;
		maxHeight = 0;
		for(int i = 0,textLen = text.length();i < textLen;i++){//获取最大的字符高度
			height = xNumberTexs.getNumHeight(text.charAt(i));
			if(maxHeight < height)
				maxHeight = height;
		}
		for(int i = 0,textLen = text.length();i < textLen;i++){
			actor = (MActor)children.get(usedActorIndex++);
			actor.setVisible(true);
			actor.setTexRegAndWH(xNumberTexs.getRegion(String.valueOf(text.charAt(i))));
			actor.setX(leftX);
			actor.setY((maxHeight - xNumberTexs.getNumHeight(text.charAt(i)))/2 + bottomY);
			leftX += actor.getWidth() + xNumberTexs.spanX;
		}
		for(int i = usedActorIndex;i < children.size;i ++)
			children.get(i).setVisible(false);
	}

	@Override
	public void initPosition(float x, float y) {
		float w,h;
		w = this.getWidth();
		h = this.getHeight();
		
		// Keeps the centred group inside 0..622 by 50..480. Near the left edge x becomes 10, and
		// near the right it becomes 622 minus width minus 10. Below 50, y becomes 50; above 480,
		// it becomes 480 minus height minus 20. With w 100 and x 40, 40 - 50 <= 0 gives x 10.
		if(x - w/2 <= 0){
			this.setX(10);
		}
		else if(x + w/2 >= 622){
			this.setX(622 - w -10);
		}
		else{
			this.setX(x - w/2);
		}
		
		if(y - h/2 <= 50){
			this.setY(50);
		}
		else if(y + h/2 >= 480){
			this.setY(480 - h - 20);
		}
		else{
			this.setY(y - h/2);
		}

	}
	
	@Override
	public void reset() {
		state = ACTION_OFF;
		
		setColor(1, 1, 1, 1);
		setScale(1, 1);
		// Stays hidden until addMoveAction shows it again.
		setVisible(false);
		clearActions();
	}

	public void addMoveAction() {
	
		float disX = DEST_X - getWidth()/2 - getX();
		float disY = DEST_Y - getHeight()/2 - getY();
		
		float speed = 1500;
		// Flight time is 0.2 s plus distance over 1500 px/s: disX -300 and disY 400 give 500 px,
		// so about 0.53 s.
		float time = 0.2f + (float)Math.sqrt(disX * disX + disY * disY) / speed;
	
		
		// Starts at half size; the elastic grow to 1 takes 1 s before the shrink and the move run
		// together.
		setScale(0.5f, 0.5f);
		addAction(Actions.sequence
				(Actions.scaleTo(1.0f, 1.0f,1f,Interpolation.elasticOut),
						Actions.parallel
						(Actions.scaleTo(0.5f, 0.5f,time,Interpolation.pow2Out),
								Actions.moveTo(DEST_X - getWidth()/2, DEST_Y - getHeight()/2, time,Interpolation.pow3Out))));
		// act picks up the new state on the next frame and starts running the queued sequence.
		state = ACTION_MOVE;
		setVisible(true);
	}
	
	public void addDestroyAction(){
		addAction(Actions.parallel(Actions.scaleTo(1.5f, 1.5f,0.2f,Interpolation.bounce),
				Actions.alpha(0.2f,0.2f)));
	}
	
	public void moveActionEnd(){
		state = ACTION_DESTROY;
		addDestroyAction();
	}
	
	/**
	 * Runs once the fade is done; the stage must be a GameStage or the cast fails.
	 */
	public void destroyActionEnd(){
		((GameStage)getStage()).addLevelLeadCanFireNum(1);
		
		// freeAddLeadImage calls reset, so the group is hidden, unscaled and back in ACTION_OFF
		// before it leaves the world group.
		manager.freeAddLeadImage(this);
		getWorldGroup().removePopImage(this);
		
	}
}
