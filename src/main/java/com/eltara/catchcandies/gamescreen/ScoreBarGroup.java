/*
 * Shows level progress as a vertical bar made of a black background, a yellow fill, two threshold
 * lines and three StarActor icons. update sizes the yellow fill from the current score, and the
 * lines and stars sit at the one-, two- and three-star thresholds from LevelMessage. initTexture
 * must run first so the group takes the black bar's size. initStars then places the stars and
 * lines using that height, and update is called to refresh the fill and the stars.
 */
package com.eltara.catchcandies.gamescreen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.ui.TextureRegionActor;
import com.eltara.catchcandies.world.LevelMessage;

public class ScoreBarGroup extends Group {
	private TextureRegionActor blackBar;
	private TextureRegionActor yellowBar;
	private StarActor oneStar;
	private StarActor twoStar;
	private StarActor threeStar;
	
	private TextureRegionActor oneStarLine;
	private TextureRegionActor twoStarLine;

	public ScoreBarGroup() {
		
		setTouchable(Touchable.disabled);
		setTransform(false);
		
		blackBar = new TextureRegionActor();
		yellowBar = new TextureRegionActor();
		
		oneStar = new StarActor(StarActor.TYPE_ONE);
		twoStar = new StarActor(StarActor.TYPE_TWO);
		threeStar = new StarActor(StarActor.TYPE_THREE);
		
		oneStarLine = new TextureRegionActor();
		twoStarLine = new TextureRegionActor();
		
		// Add order is draw order: the black bar at the back, then the threshold lines, then the
		// yellow fill over them, and the stars on top.
		addActor(blackBar);
	
		addActor(oneStarLine);
		addActor(twoStarLine);
		addActor(yellowBar);
		
		addActor(oneStar);
		addActor(twoStar);
		addActor(threeStar);
  
	}

	public void initTexture(GameScreenTextures gameScreenTextures) {
		blackBar.setTexReg(gameScreenTextures.scoreBarBlackTexReg);
		yellowBar.setTexReg(gameScreenTextures.scoreBarShineTexReg);

		oneStar.initTexture(gameScreenTextures);
		twoStar.initTexture(gameScreenTextures);
		threeStar.initTexture(gameScreenTextures);
		
		oneStarLine.setTexReg(gameScreenTextures.lineTexReg);
		twoStarLine.setTexReg(gameScreenTextures.lineTexReg);
		
		blackBar.setPosition(0f, 0f);
		yellowBar.setPosition(2f, 1f);

		setWidth(blackBar.getWidth());
		setHeight(blackBar.getHeight());
	}

	public void update() {
		// Passes the fraction of the three-star score reached so far. Multiplying by 1.0f forces
		// floating-point division, so a score of 300 out of 1000 gives 0.3 rather than 0.
		yellowBar.setSelfRegionHeight(LevelMessage.getScore()*1.0f/LevelMessage.getThreeStarScore());
		
		oneStar.update();
		twoStar.update();
		threeStar.update();
	}

	public void initStars() {
		float h=getHeight();
		// Each star is centered on its threshold height. With a one-star score of 400, a
		// three-star score of 1000 and a height of 150, the line sits at y 60 and the star's
		// center is there as well. The three-star icon uses a fixed y of 145 instead.
		oneStar.setPosition(20f,(LevelMessage. getOneStarScore()*1.0f/LevelMessage.getThreeStarScore()*h-oneStar.getHeight()/2f));
		twoStar.setPosition(20f, (LevelMessage. getTwoStarScore()*1.0f/LevelMessage.getThreeStarScore()*h-twoStar.getHeight()/2f));
		threeStar.setPosition(20f, 145f);
			
		oneStar.setBlackState();
		twoStar.setBlackState();
		threeStar.setBlackState();
			
		oneStarLine.setPosition(2f, LevelMessage. getOneStarScore()*1.0f/LevelMessage.getThreeStarScore()*h);
		twoStarLine.setPosition(2f, LevelMessage. getTwoStarScore()*1.0f/LevelMessage.getThreeStarScore()*h);
	}

	public void setStateByGameEnd(){
		oneStar.setStateByGameEnd();
		twoStar.setStateByGameEnd();
		threeStar.setStateByGameEnd();
	}
}
