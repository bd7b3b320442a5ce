/*
 * Implements a Box2D-backed box creature that sleeps until a LeadActor touches it, then wakes and
 * pulls touching lead and fruit actors into its mouth. Contact callbacks queue actors in two
 * lists, and act advances the current FlashPlayer and changes state. Partway through each eating
 * animation, eatLeadAndFruit consumes everything queued. Pixels and world units differ by a factor
 * of 30 throughout. initTexture must run before any state setter, act or draw, and setMove must
 * precede createBody to get a moving body.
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

public class AnimaTwo extends AnimaBox {
	
	/**
	 * Makes eatLeadAndFruit run once per eating animation; it is set at the 0.2 s mark and cleared
	 * when the animation ends.
	 */
	private boolean isEat;
	public FlashPlayer sleepFlash; 
	public FlashPlayer wakeUpFlash;
	public FlashPlayer mouseOpenToEatFlash;
	public FlashPlayer mouseCloseToEatFlash;
	
	/**
	 * Created lazily by getSingleInstance and reused afterwards.
	 */
	public static AnimaTwo singleAnimaTwo = null;
	/**
	 * Polygon corners in world units for the pixel rectangle (0,20)–(124,40), for example 124 / 30
	 * ≈ 4.13.
	 */
	public static final Vector2 v1 = new Vector2(0, 40).scl(1f / 30f);
	public static final Vector2 v2 = new Vector2(0, 20).scl(1f / 30f);
	public static final Vector2 v3 = new Vector2(124, 20).scl(1f / 30f);
	public static final Vector2 v4 = new Vector2(124, 40).scl(1f / 30f);

	
	public static final int bodyX = 124;
	public static final int bodyY = -20;
	/**
	 * The pixel point that queued actors fly to: 60 right of and 70 above the actor's origin, so
	 * (184, 50) after init.
	 */
	public float eatX;
	public float eatY;
	
	public static final int relativeX = 0;
	public static final int relativeY = 0;
	
	/**
	 * Filled by fruitToBeEat and leadToBeEat, emptied by eatLeadAndFruit.
	 */
	private ArrayList<FruitActor> fruitToEat;
	private ArrayList<LeadActor> leadToEat;
	
	public AnimaTwo(){
		position = new Vector2(0.0f, 0.0f);
		previousPosition = new Vector2(0.0f, 0.0f);
		fruitToEat = new ArrayList<FruitActor>();
		leadToEat = new ArrayList<LeadActor>();
	}
	
	/**
	 * Resets the movement flag, queues and light-up flag and places the actor, but leaves state
	 * and the body untouched.
	 */
	public void init(){
		isMove = false;
		fruitToEat.clear();
		leadToEat.clear();
		isEat = false;
		hasLightUp = false;
		setX(bodyX);
		setY(bodyY);
		eatX = getX() + 60;
		eatY = getY() + 70;
	}
	
	public static AnimaTwo getSingleInstance(){
		if (singleAnimaTwo == null) {
			singleAnimaTwo = new AnimaTwo();
		}
		return singleAnimaTwo;
	}
	
	public void setMove(){
		isMove = true;
	}
	
	/**
	 * Places the body at (124/30, -20/30) ≈ (4.13, -0.67) world units.
	 */
	@Override
	public void createBody(World mWorld) {
		Vector2[] tmpVecAry;
		FixtureDef fdef; 
		BodyDef bdDef = new BodyDef();
		// 30 pixels per world unit
		bdDef.position.set((bodyX + relativeX) / 30.0f,
				(bodyY + relativeY) / 30.0f);
		body = mWorld.createBody(bdDef);
		
		tmpVecAry = new Vector2[4];
		tmpVecAry[0] = v1;
		tmpVecAry[1] = v2;
		tmpVecAry[2] = v3;
		tmpVecAry[3] = v4;
		fdef = Box2DFactory.createPolygonFixtureDef(tmpVecAry, 0.2f, 0.5f, 1f);

		// The shape can be disposed right after createFixture because Box2D keeps its own copy.
		body.createFixture(fdef);
		fdef.shape.dispose();
		// Lets contact handlers on either side recognise this box through the body's user data.
		body.setUserData(this);
		
		// isMove is read only here, so setMove must be called before this method. A kinematic body
		// keeps its velocity regardless of collisions.
		if (isMove) {
			body.setType(BodyDef.BodyType.KinematicBody);
			body.setLinearVelocity(VELOCITY_X, 0);
		}else {
			body.setType(BodyDef.BodyType.StaticBody);
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		switch (state) {
		case SLEEP:
			sleepFlash.updateRunTime(delta);
			break;
		case WAKE_UP:
			wakeUpFlash.updateRunTime(delta);
			// The wake-up animation plays through once, then the box idles with its mouth closed.
			if (wakeUpFlash.getIsEnd()) {//微笑
				setWakeMouseCloseState();
				
			}
			break;
		case WAKE_MOUSE_CLOSE:
			// Which idle state the box is in decides whether the closed- or open-mouth eating
			// animation plays.
			if (fruitToEat.size() > 0 || leadToEat.size() > 0) {
				setMouseCloseToEatState();
			}
			break;
		case WAKE_MOUSE_OPEN:
			if (fruitToEat.size() > 0 || leadToEat.size() > 0) {
				setMouseOpenToEatState();
			}
			break;
		case MOUSE_OPEN_EAT:
			mouseOpenToEatFlash.updateRunTime(delta);
			// Eating happens 0.2 s into the animation, and isEat blocks repeats on later frames.
			if (mouseOpenToEatFlash.getTimePosition() >= 0.2f){
				if (!isEat) {
					isEat = true;
					eatLeadAndFruit();
				}
			}
			if (mouseOpenToEatFlash.getIsEnd()) {
				isEat = false;
				// Both eating states return to the open-mouth idle, so every meal after the first
				// uses the open-mouth animation.
				setWakeMouseOpenState();
			}
			break;
		case MOUSE_CLOSE_EAT:
			mouseCloseToEatFlash.updateRunTime(delta);
			if (mouseCloseToEatFlash.getTimePosition() >= 0.2f){
				if (!isEat) {
					isEat = true;
					eatLeadAndFruit();
				}
			}
			if (mouseCloseToEatFlash.getIsEnd()) {
				isEat = false;
				setWakeMouseOpenState();
			}
			break;
		default:
			break;
		}
		updateX();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = this.getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		switch (state) {
		case SLEEP:
			sleepFlash.setalphaMultiplier(batch.getColor().a);
			sleepFlash.drawFlash(batch, getX(), getY());
			break;
		case WAKE_UP:
			wakeUpFlash.setalphaMultiplier(batch.getColor().a);
			wakeUpFlash.drawFlash(batch, getX() - 7, getY() - 10);
			break;
		case WAKE_MOUSE_CLOSE:
			mouseCloseToEatFlash.setalphaMultiplier(batch.getColor().a);
			mouseCloseToEatFlash.drawFlash(batch, getX() - 7, getY() - 10);
			break;
		case WAKE_MOUSE_OPEN:
			mouseOpenToEatFlash.setalphaMultiplier(batch.getColor().a);
			mouseOpenToEatFlash.drawFlash(batch, getX() - 7, getY() - 10);
			break;
		case MOUSE_OPEN_EAT:
			mouseOpenToEatFlash.setalphaMultiplier(batch.getColor().a);
			mouseOpenToEatFlash.drawFlash(batch, getX() - 7, getY() - 10);
			break;
		case MOUSE_CLOSE_EAT:
			mouseCloseToEatFlash.setalphaMultiplier(batch.getColor().a);
			mouseCloseToEatFlash.drawFlash(batch, getX() - 7, getY() - 10);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only the sleep player gets true as its third argument. act, draw and every state setter
	 * dereference these players.
	 */
	public void initTexture(GameScreenTextures gameScreenTextures){
		sleepFlash = new FlashPlayer(Animation.getFanimation(R.drawable.monster2_sleep),
				gameScreenTextures.mainAtlas,true, false);
		wakeUpFlash = new FlashPlayer(Animation.getFanimation(R.drawable.monster2_wakeup),
					gameScreenTextures.mainAtlas,false,false);
		mouseOpenToEatFlash = new FlashPlayer(Animation.getFanimation(R.drawable.monster2_eat2),
				gameScreenTextures.mainAtlas,false,false);
		mouseCloseToEatFlash = new FlashPlayer(Animation.getFanimation(R.drawable.monster2_eat1),
				gameScreenTextures.mainAtlas,false,false);
	}

	/**
	 * Converts the body's world x to pixels and reverses at the left edge or when the right edge
	 * reaches 622. With a width of 130, that happens at x ≥ 492. Only eatX follows, since motion
	 * is horizontal.
	 */
	public void updateX(){
		if (isMove) {
			float tx = position.x * 30.0f;
			setX(tx + relativeX);
			eatX = getX() + 60;
			// bounce between the left edge and the right limit of the play area
			if (getX() <= 0) {
				body.setLinearVelocity(VELOCITY_X, 0);
			}else if (getX() + getWidth() >= 622) {
				body.setLinearVelocity(-VELOCITY_X, 0);
			}
		}
	}
	
	/**
	 * Like the other setters, this acts only on a real change, restarting the animation and
	 * resizing the actor to its frames. Repeating the call does not restart it.
	 */
	public void setSleepState(){
		if (state != SLEEP) {
			state = SLEEP;
			sleepFlash.rePlay();
			setWidth(sleepFlash.getWidth());
			setHeight(sleepFlash.getHeight());
		}
	}
	
	public void setWakeUpState(){
		if (state != WAKE_UP) {
			state = WAKE_UP;
			wakeUpFlash.rePlay();
			setWidth(wakeUpFlash.getWidth());
			setHeight(wakeUpFlash.getHeight());
		}
	}
	
	public void setWakeMouseCloseState(){//微笑
		if (state != WAKE_MOUSE_CLOSE) {
			state = WAKE_MOUSE_CLOSE;
			mouseCloseToEatFlash.rePlay();
			setWidth(mouseCloseToEatFlash.getWidth());
			setHeight(mouseCloseToEatFlash.getHeight());
			
		}
	}
	
	public void setWakeMouseOpenState(){  //张嘴
		if (state != WAKE_MOUSE_OPEN) {
			state = WAKE_MOUSE_OPEN;
			mouseOpenToEatFlash.rePlay();
			setWidth(mouseOpenToEatFlash.getWidth());
			setHeight(mouseOpenToEatFlash.getHeight());
			
		}
	}
	
	public void setMouseCloseToEatState(){
		if (state != MOUSE_CLOSE_EAT) {
			state = MOUSE_CLOSE_EAT;
			mouseCloseToEatFlash.rePlay();
			setWidth(mouseCloseToEatFlash.getWidth());
			setHeight(mouseCloseToEatFlash.getHeight());
			
		}
	}
	
	public void setMouseOpenToEatState(){
		if (state != MOUSE_OPEN_EAT) {
			state = MOUSE_OPEN_EAT;
			mouseOpenToEatFlash.rePlay();
			setWidth(mouseOpenToEatFlash.getWidth());
			setHeight(mouseOpenToEatFlash.getHeight());
			
		}
	}
	
	@Override
	public void destroyBody(World mWorld) {
		if (body != null) {
			try {
				mWorld.destroyBody(body);
			} catch (Exception e) {}
			body = null;
		}
	}
	
	@Override
	public void processBeginContact(Fixture fixtureA, Fixture fixtureB,
			WorldManifold mWorldManifold) {
		// Treats fixtureB as the other body.
		Object obj = fixtureB.getBody().getUserData();
		if (obj instanceof LeadActor) {
			LeadActor lead = (LeadActor) obj;
			switch (state) {
			case SLEEP:
				//块钱醒盒子
				lead.addContactFlag(LeadActor.cover_flag);
				setWakeUpState();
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
		} else if (obj instanceof FruitActor) {
			FruitActor fruit = (FruitActor) obj;
			switch (state) {
			case SLEEP:
				//不能吃水果
				break;
			case WAKE_UP:
				fruitToBeEat(fruit);
				break;
			case WAKE_MOUSE_CLOSE:
				fruitToBeEat(fruit);
				break;	
			case WAKE_MOUSE_OPEN:
				fruitToBeEat(fruit);
				break;	
			case MOUSE_OPEN_EAT:
				fruitToBeEat(fruit);
				break;
			case MOUSE_CLOSE_EAT:
				fruitToBeEat(fruit);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void processPostSolve(Fixture fixtureA, Fixture fixtureB) {
		Object obj = fixtureB.getBody().getUserData();
		if (state == SLEEP) {
			return;
		}
		if (obj instanceof FruitActor) {
			FruitActor fruit = (FruitActor) obj;
			fruitToBeEat(fruit);
		}
	}
	
	@Override
	public void processEndContact(Fixture fixtureA, Fixture fixtureB,
			WorldManifold mWorldManifold) {
		Object obj = fixtureB.getBody().getUserData();
		if (obj instanceof LeadActor) {
			LeadActor actor = (LeadActor) obj;
			switch (state) {
			case SLEEP:
				break;
			case WAKE_UP:
				break;
			case WAKE_MOUSE_CLOSE:
				break;
			case WAKE_MOUSE_OPEN:
				break;
			case MOUSE_OPEN_EAT:
				break;
			case MOUSE_CLOSE_EAT:
				break;
			default:
				break;
			}
		}
	}

	
	/**
	 * Flight time is 0.2 s plus pixel distance divided by 600. For a fruit at (120, 0) px: dx 64,
	 * dy 50, distance ≈ 81.2, time ≈ 0.335 s.
	 */
	public void fruitToBeEat(FruitActor fruit){
		if (!fruit.getAte()) {
			float toX = eatX;
			float toY = eatY;
			float tx = eatX - fruit.position.x * 30.0f;
			float ty = eatY - fruit.position.y * 30.0f;
			float time = 0.2f + (float)Math.sqrt(tx * tx + ty * ty) / 600;
			// A moving box leads the target by velocity × time × 30, clamped to [50, 572]. At
			// velocity 2 that is ≈ 20 px ahead.
			if (isMove && body != null) {
				float velocityX = body.getLinearVelocity().x;
				toX += velocityX * time * 30.0f;
				if (toX < 50) {
					toX = 50;
				}else if (toX > 572) {
					toX = 572;
				}
			}
			fruit.toBeEat(toX, toY,time);
			fruitToEat.add(fruit);
		}
	}
	
	public void leadToBeEat(LeadActor lead){
		if (!lead.getAte()) {
			float toX = eatX;
			float toY = eatY;
			// Measures from the lead's pixel centre, unlike fruit, which uses its world position.
			float tx = eatX - lead.getCenterX();
			float ty = eatY - lead.getCenterY();
			float time = 0.2f + (float)Math.sqrt(tx * tx + ty * ty) / 600;
			if (isMove && body != null) {
				float velocityX = body.getLinearVelocity().x;
				toX += velocityX * time * 30.0f;
				if (toX < 50) {
					toX = 50;
				}else if (toX > 572) {
					toX = 572;
				}
			}
			lead.toBeEat(toX, toY,time, 2);
			leadToEat.add(lead);
		}
	}
	
	public void eatLeadAndFruit(){
		// Runs from last to first. Light-up counts once until init resets hasLightUp, while
		// lead-in counts every lead.
		for (int i = leadToEat.size() - 1; i >= 0; i--) {
			leadToEat.get(i).eated();
			if (LevelMessage.getTarget() == TargetEnum.LIGHTUP_BOX && hasLightUp == false) {
				hasLightUp = true;
				getWorldGroup().addLevelTargetLightUpCandy();
			}
			if(LevelMessage.getTarget() == TargetEnum.LEAD_IN_CAT ){
				getWorldGroup().addLevelTargetLeadInCandy();
			}
			candyScore(leadToEat.get(i),getX() + 60,-20);
		}
		for (int i = fruitToEat.size() - 1; i >= 0; i--) {
			fruitToEat.get(i).eated();
		}
		leadToEat.clear();
		fruitToEat.clear();
		// The sound plays even when both queues were empty.
		playSound();
	}
	
}
