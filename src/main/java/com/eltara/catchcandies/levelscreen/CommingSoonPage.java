/*
 * Builds a static "coming soon" page as a scene2d group. The constructor adds the child actors
 * bottom to top, which sets their draw order: background, wood panel, two ropes, label, and the
 * flash animation on top. The actors get their texture regions and positions only in initTexture,
 * so it must be called before the page is shown.
 */
package com.eltara.catchcandies.levelscreen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.eltara.catchcandies.gamescreen.FlashPlayerActor;
import com.eltara.catchcandies.textures.LevelScreenTextures;
import com.eltara.catchcandies.textures.PropTexture;
import com.eltara.catchcandies.ui.TextureRegionActor;

public class CommingSoonPage extends Group {
	
	private TextureRegionActor pageBg;
	private TextureRegionActor woodBg;
	
	private TextureRegionActor leftRope;
	private TextureRegionActor rightRope;
	private TextureRegionActor commingSoon;
	
	private FlashPlayerActor   commingSoonFlash;
	
	public CommingSoonPage() {
		// Children are drawn without the group's transform, so they use the group's position only
		// and ignore any scale or rotation.
		setTransform(false);
		
		pageBg = new TextureRegionActor();
		addActor(pageBg);
		
		woodBg = new TextureRegionActor();
		addActor(woodBg);
		
		leftRope = new TextureRegionActor();
		addActor(leftRope);
		rightRope = new TextureRegionActor();
		addActor(rightRope);
		commingSoon = new TextureRegionActor();
		addActor(commingSoon);
		
		commingSoonFlash = new FlashPlayerActor(FlashPlayerActor.COMMING_SOON);
		addActor(commingSoonFlash);
	}
	
	/**
	 * Places everything in the page's local coordinates. The panel and the label share the center
	 * (400, 260), so the label sits centered on the panel. Both ropes use the same region at the
	 * same height.
	 */
	public void initTexture(LevelScreenTextures levelScreenTextures, PropTexture propTexture){
		pageBg.setTexReg(levelScreenTextures.commingSoonBgTexReg);
		pageBg.setPosition(0, 0);
		
		woodBg.setTexReg(propTexture.propBuyBgTexReg);
		woodBg.setCenterXY(400, 260);
		
		leftRope.setTexReg(levelScreenTextures.comeSoonRopeTexReg);
		leftRope.setPosition(190, 373);
		rightRope.setTexReg(levelScreenTextures.comeSoonRopeTexReg);
		rightRope.setPosition(590, 373);
		commingSoon.setTexReg(levelScreenTextures.comeSoonTexReg);
		commingSoon.setCenterXY(400, 260);
		
		commingSoonFlash.initTexture(levelScreenTextures);
		// The flash is centered 100 units below the label's center.
		commingSoonFlash.setFlashCXY(400, 160);
	}
}
