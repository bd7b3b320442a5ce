/*
 * Runs a Box2D-backed monster actor that sleeps until a lead actor touches it, then wakes and
 * draws in each lead and fruit that contacts it, finishing them partway through an eating
 * animation. Contact callbacks send each target flying toward the mouth point and queue it in one
 * of two lists. act() advances a state machine, and once an eat animation passes 0.2 seconds it
 * calls eatLeadAndFruit, which completes the queued targets, updates level goals and score, then
 * empties the lists. getSingleInstance lazily creates a shared instance; init resets queues and
 * position, setMove must precede createBody for a moving body, and initTexture must run before act
 * or draw.
 */
package com.eltara.catchcandies.lastanima;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.dalralio.frame.flash.Animation;
import com.dalralio.frame.flash.FlashPlayer;
import com.eltara.catchcandies.R;
import com.eltara.catchcandies.actors.fruit.FruitActor;
import com.eltara.catchcandies.bodys.Box2DFactory;
import com.eltara.catchcandies.lead.LeadActor;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.world.LevelMessage;
import com.eltara.catchcandies.world.TargetEnum;

import java.util.ArrayList;

public class AnimaFive extends AnimaBox {
	public static AnimaFive singleAnimaFive;
	
	public static final int relativeX = 0;
	public static final int relativeY = 0;
	public static final int bodyX = 496;
	public static final int bodyY = -20;  //初始高度
	
	/**
	 * Collision polygon vertices in pixels scaled by 1/30 into Box2D meters: a 124 by 20 px strip
	 * lying 20 to 40 px above the body origin.
	 */
	public static final Vector2 v1 = new Vector2(0, 40).scl(1f / 30f);
	public static final Vector2 v2 = new Vector2(0, 20).scl(1f / 30f);
	public static final Vector2 v3 = new Vector2(124, 20).scl(1f / 30f);
	public static final Vector2 v4 = new Vector2(124, 40).scl(1f / 30f);
	
	public FlashPlayer sleepFlash;
	public FlashPlayer wakeUpFlash;
	public FlashPlayer mouseOpenToEatFlash;
	public FlashPlayer mouseCloseToEatFlash;
	public float eatX;
	public float eatY;
	
	
	private ArrayList<FruitActor> fruitToEat;
	private ArrayList<LeadActor> leadToEat;
	
	/**
	 * Makes sure eatLeadAndFruit runs once per eat animation rather than on every frame after the
	 * 0.2 second mark.
	 */
	private boolean isEat;

	public AnimaFive(){
		position = new Vector2(0,0);
		previousPosition = new Vector2(0,0);
		this.fruitToEat = new ArrayList<FruitActor>();
		this.leadToEat = new ArrayList<LeadActor>();
	}
	
	public void init(){
		// Clears isMove, so setMove must be called after init and before createBody for the body
		// to be kinematic.
		this.isMove = false;
		this.fruitToEat.clear();
		this.leadToEat.clear();
		isEat = false;
		
		hasLightUp = false;
		setX(bodyX);
		setY(bodyY);
		// Mouth point that targets fly toward; with bodyX 496 and bodyY -20 it starts at (556,
		// 50).
		eatX = this.getX()+60;
		eatY = this.getY()+70;
		
	}
	
	public static AnimaFive getSingleInstance(){
		if(singleAnimaFive==null)
			singleAnimaFive = new AnimaFive();
		return singleAnimaFive;
	}
	
	public void setMove(){
		isMove = true;
	}
	
	//创建主体Fixture
    @Override
    public void createBody(World mWorld) {	
	    Vector2[] tmpVecAry = new Vector2[4];
	    BodyDef bdDef = new BodyDef();
	    // Pixel origin to meters, e.g. 496/30 ≈ 16.53 and -20/30 ≈ -0.67.
	    bdDef.position.set((relativeX+bodyX)/30f, (relativeY+bodyY)/30f);
	    body = mWorld.createBody(bdDef);
	    tmpVecAry[0] = v1;
	    tmpVecAry[1] = v2;
	    tmpVecAry[2] = v3;
	    tmpVecAry[3] = v4;
	    FixtureDef fdef = Box2DFactory.createPolygonFixtureDef(tmpVecAry, 0.2f, 0.5f, 1f);  //碰撞body  
	    body.createFixture(fdef);
	    // The created fixture keeps its own copy of the shape, so the factory's shape can be freed
	    // here.
	    fdef.shape.dispose(); 
	    // Lets the contact handlers on other bodies recognise this actor.
	    body.setUserData(this);
	    // isMove is only read here, so the body type is fixed at creation time.
	    if(isMove){
	    	body.setType(BodyDef.BodyType.KinematicBody);
	    	body.setLinearVelocity(VELOCITY_X, 0);
	    }else{
	    	body.setType(BodyDef.BodyType.StaticBody);
	    }
    }
    
    
    @Override
	public void act(float delta) {
		super.act(delta);
		switch(state){
		case SLEEP: // sleep
			sleepFlash.updateRunTime(delta);
			break;
		case WAKE_UP: // wake up
			wakeUpFlash.updateRunTime(delta);
			if(wakeUpFlash.getIsEnd()){
				setWakeMouseCloseState();
			}
			break;
		case WAKE_MOUSE_CLOSE: // awake, mouth closed
			// The awake idle states wait for queued targets; the first meal after waking uses the
			// closed-mouth animation.
			if(this.fruitToEat.size()>0||this.leadToEat.size()>0){
				this.setMouseCloseToEatState();
			}
			break;
		case WAKE_MOUSE_OPEN: // awake, mouth open
			if(this.fruitToEat.size()>0||this.leadToEat.size()>0){
				this.setMouseOpenToEatState();
			}
			break;
		case MOUSE_OPEN_EAT: // eating from open mouth
			mouseOpenToEatFlash.updateRunTime(delta);
			// Targets are consumed 0.2 s into the eat animation, giving their flight a moment to
			// land before they are removed.
			if(mouseOpenToEatFlash.getTimePosition()>=0.2f&&!isEat){
				isEat = true;
				eatLeadAndFruit();
			}
			if(mouseOpenToEatFlash.getIsEnd()){
				isEat = false;
				setWakeMouseOpenState();
			}
			break;
		case MOUSE_CLOSE_EAT: // eating from closed mouth
			mouseCloseToEatFlash.updateRunTime(delta);
			if(mouseCloseToEatFlash.getTimePosition()>=0.2f&&!isEat){
				isEat = true;
				eatLeadAndFruit();
			}
			if(mouseCloseToEatFlash.getIsEnd()){
				isEat = false;
				// Both eating paths return to the open-mouth idle state, so after the first meal
				// the closed-mouth idle is not re-entered from here.
				setWakeMouseOpenState();
			}
			break;
		}
		// Runs after the state step so the actor and the eat point follow the body every frame.
		updateX();
	}
    
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = this.getColor();
		// Combines the actor tint with the parent alpha; the resulting alpha is passed to
		// whichever animation is drawn.
		batch.setColor(color.r, color.g, color.b, color.a*parentAlpha);
		switch(state){
		case SLEEP:
			sleepFlash.setalphaMultiplier(batch.getColor().a);
			this.sleepFlash.drawFlash(batch, this.getX(), this.getY());
			break;
		case WAKE_UP:
			wakeUpFlash.setalphaMultiplier(batch.getColor().a);
			// Awake animations are drawn 7 px left and 10 px lower than the sleeping one.
			this.wakeUpFlash.drawFlash(batch, this.getX()-7, this.getY()-10);
			break;
		case WAKE_MOUSE_CLOSE:
			mouseCloseToEatFlash.setalphaMultiplier(batch.getColor().a);
			this.mouseCloseToEatFlash.drawFlash(batch, this.getX()-7, this.getY()-10);
			break;
		case WAKE_MOUSE_OPEN:
			mouseOpenToEatFlash.setalphaMultiplier(batch.getColor().a);
			this.mouseOpenToEatFlash.drawFlash(batch, this.getX()-7, this.getY()-10);
			break;
		case MOUSE_OPEN_EAT:
			mouseOpenToEatFlash.setalphaMultiplier(batch.getColor().a);
			this.mouseOpenToEatFlash.drawFlash(batch, this.getX()-7, this.getY()-10);
			break;
		case MOUSE_CLOSE_EAT:
			mouseCloseToEatFlash.setalphaMultiplier(batch.getColor().a);
			this.mouseCloseToEatFlash.drawFlash(batch, this.getX()-7, this.getY()-10);
			break;
		}
	}
	
	public void initTexture(GameScreenTextures gameScreenTextures){
		sleepFlash = new FlashPlayer(Animation.getFanimation(R.drawable.monster5_sleep), gameScreenTextures.mainAtlas, true, false);
		wakeUpFlash = new FlashPlayer(Animation.getFanimation(R.drawable.monster5_wakeup), gameScreenTextures.mainAtlas, false, false);
		mouseOpenToEatFlash = new FlashPlayer(Animation.getFanimation(R.drawable.monster5_eat2), gameScreenTextures.mainAtlas, false, false);
		mouseCloseToEatFlash = new FlashPlayer(Animation.getFanimation(R.drawable.monster5_eat1), gameScreenTextures.mainAtlas, false, false);
	}
	
	public void updateX(){
		if(isMove){
			// position is treated as meters and scaled by 30 into pixels; only eatX is moved, eatY
			// stays at its init value.
			float tx = position.x*30f;
			this.setX(tx + relativeX);
			eatX = this.getX()+60;
			// Reverses direction at the left edge (x ≤ 0) or when the right side reaches 622 px,
			// making the body bounce across the play area.
			if(this.getX()<=0){
				body.setLinearVelocity(VELOCITY_X, 0);
			}else if(this.getX()+this.getWidth()>=622){
				body.setLinearVelocity(-VELOCITY_X, 0);
			}
		}
		
	}
	
	/**
	 * Each state setter ignores a repeat of the current state so its animation is not restarted
	 * every frame, and resizes the actor to the animation's frame size.
	 */
	public void setSleepState(){
		if(state!=SLEEP){
			state = SLEEP;
			sleepFlash.rePlay();
			this.setWidth(sleepFlash.getWidth());
			this.setHeight(sleepFlash.getHeight());
		}
	}
	
	public void setWakeUpState(){
		if(state!=WAKE_UP){
			state = WAKE_UP;
			wakeUpFlash.rePlay();
			this.setWidth(wakeUpFlash.getWidth());
			this.setHeight(wakeUpFlash.getHeight());
		}
	}
	
	public void setWakeMouseCloseState(){
		if(state!=WAKE_MOUSE_CLOSE){
			state = WAKE_MOUSE_CLOSE;
			mouseCloseToEatFlash.rePlay();
			this.setWidth(mouseCloseToEatFlash.getWidth());
			this.setHeight(mouseCloseToEatFlash.getHeight());
		}
	}
	
	public void setWakeMouseOpenState(){
		if(state!=WAKE_MOUSE_OPEN){
			state = WAKE_MOUSE_OPEN;
			mouseOpenToEatFlash.rePlay();
			this.setWidth(mouseOpenToEatFlash.getWidth());
			this.setHeight(mouseOpenToEatFlash.getHeight());
		}
	}
	
	public void setMouseCloseToEatState(){
		if(state!=MOUSE_CLOSE_EAT){
			state = MOUSE_CLOSE_EAT;
			mouseCloseToEatFlash.rePlay();
			this.setWidth(mouseCloseToEatFlash.getWidth());
			this.setHeight(mouseCloseToEatFlash.getHeight());
		}
	}
	
	public void setMouseOpenToEatState(){
		if(state!=MOUSE_OPEN_EAT){
			state = MOUSE_OPEN_EAT;
			mouseOpenToEatFlash.rePlay();
			this.setWidth(mouseOpenToEatFlash.getWidth());
			this.setHeight(mouseOpenToEatFlash.getHeight());
		}
	}
	
    @Override
    public void destroyBody(World mWorld) {
		if(body != null) {
			try {
				mWorld.destroyBody(body);
			} catch(Exception e) {
				
			}
			// Clearing the reference makes later destroy calls no-ops and turns off the velocity
			// lead in the ToBeEat methods.
			body = null;
		}
	}
    
    @Override
    public void processBeginContact(Fixture fixtureA, Fixture fixtureB, WorldManifold mWorldManifold) {
    	// The other party is read from fixtureB's body, so this actor's fixture is expected as
    	// fixtureA.
    	Object obj = fixtureB.getBody().getUserData();
		if(obj instanceof LeadActor){
			LeadActor lead = (LeadActor) obj;
			switch (this.state) {
			// A sleeping monster only wakes on a lead and does not queue it; fruit touching a
			// sleeping monster falls to the default case and is ignored.
			case SLEEP:
				lead.addContactFlag(LeadActor.cover_flag);
				this.setWakeUpState();
				break;
			case WAKE_UP:
				leadToBeEat(lead);
				break;
			case WAKE_MOUSE_CLOSE:
				leadToBeEat(lead);
				break;
			case WAKE_MOUSE_OPEN:
				leadToBeEat(lead);
				break;
			case MOUSE_OPEN_EAT:
				leadToBeEat(lead);
				break;
			case MOUSE_CLOSE_EAT:
				leadToBeEat(lead);
				break;
			default:
				break;
			}
		}else if(obj instanceof FruitActor){
			FruitActor fruit = (FruitActor) obj;
			switch (this.state) {
			case WAKE_UP:
				this.fruitToBeEat(fruit);
				break;
			case WAKE_MOUSE_CLOSE:
				this.fruitToBeEat(fruit);
				break;
			case WAKE_MOUSE_OPEN:
				this.fruitToBeEat(fruit);
				break;
			case MOUSE_OPEN_EAT:
				this.fruitToBeEat(fruit);
				break;
			case MOUSE_CLOSE_EAT:
				this.fruitToBeEat(fruit);
				break;
			default:
				break;
			}
		}
    }
    
    @Override
    public void processPostSolve(Fixture fixtureA, Fixture fixtureB) {
		Object obj = fixtureB.getBody().getUserData();
		// Post-solve re-offers fruit on every solver step while awake; fruitToBeEat skips fruit
		// already marked as eaten.
		if(state!=SLEEP&&obj instanceof FruitActor){
			FruitActor fruit = (FruitActor) obj;
			this.fruitToBeEat(fruit);
		}
    }
    
    @Override
    public void processEndContact(Fixture fixtureA, Fixture fixtureB, WorldManifold mWorldManifold) {
		Object obj = fixtureB.getBody().getUserData();
		if(obj instanceof LeadActor){
			LeadActor actor = (LeadActor) obj;
			switch (this.state) {
			default:
				break;
			}
		}
    }
    
    public void fruitToBeEat(FruitActor fruit) {
		if(!fruit.getAte()){
			float toX = eatX;
			float toY = eatY;
			float tx = eatX - fruit.position.x*30f;
			float ty = eatY - fruit.position.y*30f;
			// Flight time is 0.2 s plus distance at 600 px per second; for an offset of (300, 400)
			// the distance is 500 px, giving about 1.03 s.
			float time = 0.2f+(float)Math.sqrt(tx*tx+ty*ty)/600;
			if(isMove&&this.body!=null){
				float velocityX = this.body.getLinearVelocity().x;
				// Aims where the mouth will be on arrival: velocity in m/s times time times 30
				// px/m, e.g. 2 m/s over 1 s shifts 60 px, then clamps to 50–572 px.
				toX += velocityX*time*30f;
				if(toX<50){
					toX = 50;
				}else if(toX>572){
					toX = 572;
				}
			}
			fruit.toBeEat(toX, toY, time);
			fruitToEat.add(fruit);
		}
	}
	
	public void leadToBeEat(LeadActor lead) {
		if(!lead.getAte()){
			float toX = eatX;
			float toY = eatY;
			// Leads measure from their centre, while fruit use their physics position in meters
			// converted to pixels.
			float tx = eatX - lead.getCenterX();
			float ty = eatY - lead.getCenterY();
			float time = 0.2f+(float)Math.sqrt(tx*tx+ty*ty)/600;
			if(isMove&&this.body!=null){
				float velocityX = this.body.getLinearVelocity().x;
				toX += velocityX*time*30f;
				if(toX<50){
					toX = 50;
				}else if(toX>572){
					toX = 572;
				}
			}
			lead.toBeEat(toX, toY, time,5);
			leadToEat.add(lead);
		}
	}
	
	public void eatLeadAndFruit(){
		// Each queued lead is finished, counted toward level targets and scored before both queues
		// are emptied.
		for(int i = leadToEat.size()-1; i >= 0 ; i--) {
			leadToEat.get(i).eated();
			// hasLightUp limits the light-up target to one candy between init calls, whereas the
			// lead-in target counts every lead eaten.
			if(LevelMessage.getTarget()==TargetEnum.LIGHTUP_BOX&&!hasLightUp){
				hasLightUp = true;
				this.getWorldGroup().addLevelTargetLightUpCandy();//灯箱亮蛋
			}
			if(LevelMessage.getTarget()==TargetEnum.LEAD_IN_RABBIT){
				this.getWorldGroup().addLevelTargetLeadInCandy();//入口亮蛋
			}
			// Score is shown 60 px right of the actor at a fixed y of -20.
			candyScore(leadToEat.get(i),this.getX()+60, -20);
		}
		for(int i = fruitToEat.size()-1; i >= 0 ; i--) {
			fruitToEat.get(i).eated();
		}
		leadToEat.clear();
		fruitToEat.clear();
		// The sound plays once per eat, however many targets were consumed.
		playSound();
	}
}
