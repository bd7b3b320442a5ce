/*
 * Provides a grey overlay that fades in to alpha 0.7 and out to 0, each over 0.3 seconds, through
 * four states. act advances actions only while fading and moves to the resting state once the
 * action list is empty. Touch is enabled only in VISIBLE, so listeners added through
 * addClickListener fire only when the overlay is fully shown.
 */
package com.eltara.catchcandies.gamescreen;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.eltara.catchcandies.ui.SingleClickListener;
import com.eltara.catchcandies.ui.TextureRegionActor;

public class GreyActor extends TextureRegionActor{
	private static final int INViSIBLE = 0;
	private static final int APPEARING = 1;
	private static final int VISIBLE = 2;
	private static final int DISAPPEARING = 3;
	
	private int state;
	
	public GreyActor(){
		setInVisiableState();
	}
	
	@Override
	public void act(float delta) {
		switch(state){
		case INViSIBLE:
			break;
		case APPEARING:
			super.act(delta);
			// An empty action list means the fade has ended; any other action added to this actor
			// in the meantime would delay the switch.
			if(getActions().size == 0){
				setVisiableState();				
			}
			break;
		case VISIBLE:
			break;
		case DISAPPEARING:
			super.act(delta);
			if(getActions().size == 0){
				setInVisiableState();
			}
			break;
		}
	}
	
	public void setInVisiableState(){
		state = INViSIBLE;
		setTouchable(Touchable.disabled);
		setVisible(false);
	}
	
	public void setAppearingState(){
		state = APPEARING;
		setTouchable(Touchable.disabled);
		setVisible(true);
		setColor(1, 1, 1, 0);
		addAction(Actions.alpha(0.7f, 0.3f));
	}
	
	public void setVisiableState(){
		state = VISIBLE;
		setTouchable(Touchable.enabled);
		setVisible(true);
	}
	
	public void setDisappearingState(){
		state = DISAPPEARING;
		setTouchable(Touchable.disabled);
		setVisible(true);
		setColor(1, 1, 1, 0.7f);
		addAction(Actions.alpha(0.0f, 0.3f));
	}

	public void addClickListener(SingleClickListener listener){
		addListener(listener);
	}
	
	
	
	
	
	
}
