/*
 * Pooled pop-up group showing a picture over the score 1000. It springs from half size to full
 * size, then shrinks to a fifth while flying to a fixed point. setActions starts the motion and
 * switches to ACTION_ON, and act runs actions only in that state. When the actions run out,
 * processActionEnd adds SCORE to the world group's level score, removes the group and returns it
 * to ImagePopManager.
 */
package com.eltara.catchcandies.popimage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.SnapshotArray;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.ui.MActor;

/**
 * 注入糖罐的分数
 */
public class LeadDirectInCandyImage extends MultipleActorImage {

	private final static int ACTION_OFF = 1,ACTION_ON  = 2;          //状态
	public final static float DEST_X = -84,DEST_Y = 276;             //注入糖罐位置
	public final static int SCORE = 1000;                            //分数
	private int state;
	public ImagePopManager manager;
	
	public LeadDirectInCandyImage(ImagePopManager ipm) {
		super();
		manager = ipm;                              //重复利用
		state = ACTION_OFF;                          
		// Disabled so the flying image is skipped by touch hit tests.
		setTouchable(Touchable.disabled);
	}
	
	@Override
	public void act(float delta) {
		switch (state) {
		case ACTION_ON:
			super.act(delta);
			// Checked right after super.act, so the frame that finishes the last action also
			// scores and frees the image.
			if(getActions().size <= 0)               //如果动作结束
				processActionEnd();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void initTexture(GameScreenTextures gameScreenTextures) {
		usedActorIndex = 0;     //重新利用时作用
		MActor actor = (MActor)getChildren().get(usedActorIndex++);
		actor.setTexRegAndWH(gameScreenTextures.leadDirectInCandyTexReg);
		scoreNumberTexs = gameScreenTextures.yellowScoreNumberTexs;
		xNumberTexs = gameScreenTextures.xNumberTexs;

				
		initInnerLayout();
	}

	//需要再初始化纹理后调用
	public void initInnerLayout(){
		// The group is child 0 plus a 30 by 15 margin, with the picture centred at the top and the
		// four digits of SCORE centred along the bottom. The group must hold at least five
		// children. It relies on usedActorIndex being 1 after initTexture.
		SnapshotArray<Actor> children = getChildren();
		MActor actor = (MActor)children.get(0);
		float groupW = actor.getWidth() + 30;
		float groupH = actor.getHeight() + 15;
		setWidth(groupW);
		setHeight(groupH);
		setOriginX(groupW/2);
		setOriginY(groupH/2);
		
		
		actor.setX((groupW - actor.getWidth())/2);
		actor.setY(groupH - actor.getHeight());
		actor.setVisible(true);
		String text = String.valueOf(SCORE);
		
		float leftX = 0,bottomY = 0,height,maxHeight = 0;
		
		
		// Centres the digit run: leftX is half of groupW minus the reported text width.
		leftX = (groupW - scoreNumberTexs.getNumWidth(text))/2;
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
			actor.setY((maxHeight - scoreNumberTexs.getNumHeight(text.charAt(i)))/2 + bottomY);
			leftX += actor.getWidth() + scoreNumberTexs.spanX;
		}
		
		for(int i = usedActorIndex;i < children.size;i ++)
			children.get(i).setVisible(false);
		 
	}

	@Override
	public void initPosition(float x, float y) {
		// Centres the group on (x, y) without clamping it to the screen.
		setX(x - getWidth()/2);
		setY(y - getHeight()/2);
	}

	public void setActions(){
		float disX = DEST_X - getWidth()/2 - getX();
		float disY = DEST_Y - getHeight()/2 - getY();
		
		float speed = 1500;
		// Same timing rule as AddLeadImage: 0.2 s plus distance over 1500 px/s, so a 750 px trip
		// takes 0.7 s.
		float time = 0.2f + (float)Math.sqrt(disX * disX + disY * disY) / speed;
		
		
		setScale(0.5f,0.5f);
		addAction(Actions.sequence
				(Actions.scaleTo(1.0f, 1.0f,1f,Interpolation.elasticOut),
				Actions.parallel(Actions.scaleTo(0.2f, 0.2f,time,Interpolation.pow2Out),
								 Actions.moveTo(DEST_X - getWidth()/2, DEST_Y - getHeight()/2, time,Interpolation.pow3Out))));
		state = ACTION_ON;
	}
	
	@Override
	public void reset() {
		clearActions();
		// Unlike AddLeadImage.reset, visibility is left unchanged here.
		setScale(1f,1f);
		setColor(1f,1f,1f,1);  //颜色默认，不透明
		state = ACTION_OFF;
	}
	
	
	public void processActionEnd(){                //完成动作后的处理
		// The score is added before removal; freeLeadDirectInCandyImage then calls reset, which
		// clears actions and returns to ACTION_OFF.
		getWorldGroup().addLevelScore(SCORE);
		getWorldGroup().removePopImage(this);
		
		manager.freeLeadDirectInCandyImage(this);
	}
}
