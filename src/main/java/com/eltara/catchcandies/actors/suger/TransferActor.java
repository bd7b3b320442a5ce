/*
 * Draws a pooled transfer actor as an animated flash taken from a shared flash cache, and gives it
 * a static circular Box2D body. initTextures must run before init, because init's setFlash draws
 * the flash from the cache stored there. reset hands the flash back, so each reuse from the pool
 * obtains one again. The contact callbacks do nothing.
 */
package com.eltara.catchcandies.actors.suger;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dalralio.frame.flash.FlashPlayer;
import com.eltara.catchcandies.bodys.Box2DFactory;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.textures.GameScreenTextures;

public class TransferActor extends SugerActor {
	private FlashPlayer rotateFlash;
	private FlashCache flashCache;
	
	private static final float radius = 0.73333335f;
	
	private AudioUtil mAudioUtil;
	
	public void init() {
		setFlash();
	}
	
	@Override
	public void addTargetAction() {
		
	}

	@Override
	public void removeTargetAction() {
		
	}
	public void processBeginContact(Fixture fixtureA, Fixture fixtureB, WorldManifold mWorldManifold) {

	}

	public void processEndContact(Fixture fixtureA, Fixture fixtureB, WorldManifold mWorldManifold) {

	}

	public void processPreSolve(Contact contact) {

	}

	public void processPostSolve(Fixture fixtureA, Fixture fixtureB, WorldManifold mWorldManifold, ContactImpulse impulse) {

	}
	
	@Override
	public void act(float delta) {
		// The flash's run time advances only while one is held; between reset and the next init,
		// the actor still processes its actions.
		if(rotateFlash != null)
			rotateFlash.updateRunTime(delta);
		super.act(delta);
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        
        if(rotateFlash != null){
        	// The flash gets the batch's combined alpha, so fading the actor or its parent fades
        	// the flash. Nothing else is drawn for this actor.
        	rotateFlash.setalphaMultiplier(batch.getColor().a);
            rotateFlash.drawFlash(batch);
        }
	}
	

	@Override
	public void initTextures(GameScreenTextures gameScreenTextures) {
		flashCache = gameScreenTextures.flashCache;
	}


	public void setFlash(){
		// An already held flash is kept, so a second init without a reset only restarts it.
		if(rotateFlash == null){
			rotateFlash = flashCache.obtainTransferFlash();
		}
		rotateFlash.rePlay();		
		setWidth(rotateFlash.getWidth());
		setHeight(rotateFlash.getHeight());
		setOrigin(getWidth()/2 , getHeight()/2);
		
		updateXYR();
		updateFlashPosition();
	}
	
	
	public void setTexReg(){
		// Sizes the actor to three times the region: for example, a 20×10 region gives a 60×30
		// actor with its origin at 30,15.
		setWidth(texReg.getRegionWidth()*3);
		setHeight(texReg.getRegionHeight()*3);
		setOrigin(getWidth()/2 , getHeight()/2);
	}
	
	public void setRotationAction(){
		com.badlogic.gdx.scenes.scene2d.actions.RotateByAction rotateAciton = Actions.rotateBy(360f, 1f);
		addAction(Actions.forever(rotateAciton));
	}

	@Override
	public void createBody(World mWorld) {

		// Setting the user data lets contact handling get from the body back to this actor.
		body = Box2DFactory.createCircle(mWorld, centerX , centerY , radius , BodyDef.BodyType.StaticBody);
		body.setUserData(this);

	}

	@Override
	public void reset() {
		setColor(Color.WHITE);
		if(rotateFlash != null){
			flashCache.freeTransferFlash(rotateFlash);
			rotateFlash = null;
		}
	}

	@Override
	public void updateFlashPosition() {
		if (rotateFlash != null) {
			rotateFlash.setPosition(getX() , getY());
		}
		
	}

	@Override
	public void updateFlashPositionPerFrame() {
		
	}
	
}
