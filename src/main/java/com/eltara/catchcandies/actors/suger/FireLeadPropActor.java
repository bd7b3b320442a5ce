/*
 * Runs a collectible prop whose lifecycle matches DoubleLeadPropActor: a create animation with an
 * inactive body, a normal state that syncs to the body and scores LeadActor contacts, and a
 * destroy animation that ends by freeing the spawn point and removing the actor. Here propEffect
 * has no body, so destroying only removes the body and plays the destroy animation. The animations
 * come from the speed_* drawables, and score is a per-instance field starting at 150. reset clears
 * contactMap before switching state. The FlashPlayer fields must be set by initTextures before
 * act, draw or setState runs.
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
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.LongMap;
import com.dalralio.frame.flash.Animation;
import com.dalralio.frame.flash.FlashListener;
import com.dalralio.frame.flash.FlashPlayer;
import com.eltara.catchcandies.R;
import com.eltara.catchcandies.bodys.Box2DFactory;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.lead.LeadActor;
import com.eltara.catchcandies.lead.LeadFixtureUserData;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.world.LevelMessage;
import com.eltara.catchcandies.world.PropPositionManager;

public class FireLeadPropActor extends SugerActor implements FlashListener  {
	
	// 音效定义
	public static final int SOUND_PROP_CREATE              = 1 ;    //  创建
	public static final int SOUND_PROP_COLLISION           = 2 ;    //  碰撞
	
	public static final int state_create = 1 ;
	public static final int state_normal = 2 ;
	public static final int state_destroy = 3 ;
	public static final float radius = 0.31666666f;
	public int score = 150;
	/**
	 * Must be 2, or both createBody overloads throw a GdxRuntimeException.
	 */
	private static int physicsType = 2;
	private static final float density = 0.0f;
	private static final float friction = 0.3f;
	private static final float restitution = 0.9f;
	private static final float cx = 0.0f, cy = 0.0f;
	public FlashPlayer createFlash;
	public FlashPlayer normalFlash;
	public FlashPlayer normalOuterFlash;
	public FlashPlayer destroyFlash;
	/**
	 * One of the three state constants; act, draw, playerEnd and updateFlashPosition branch on it.
	 */
	public int state;
	
	private AudioUtil mAudioUtil;//音频管理器
	/**
	 * Keyed by LeadFixtureUserData index; the value is the millisecond time of the last begin
	 * contact or scoring post-solve for that fixture.
	 */
	public LongMap<Long> contactMap = null ;
	
	/**
	 * The players are still null after construction; initTextures creates them.
	 */
	public FireLeadPropActor(){
		type = "prop_fire_lead.png";
		state = state_normal;
		contactMap = new LongMap<Long>() ;
	}
	@Override
	public void act(float delta) {
		switch(state){
		case state_create:
			createFlash.updateRunTime(delta);
			break;
		case state_normal:
			// Only the normal state follows the body each frame; create and destroy keep the actor
			// where it is.
			updateXYRPerFrame();
			updateFlashPositionPerFrame();
			normalFlash.updateRunTime(delta);
			normalOuterFlash.updateRunTime(delta);
			break;
		case state_destroy:
			//剔除掉糖果自身，但是要再剔除掉其自身的时候执行糖果逻辑所以提前处理
			if(body!=null){
				getWorldGroup().removeSugerBody(this);
				body = null;
				propEffect();
			}
			destroyFlash.updateRunTime(delta);
			break;
		default:break;
		}
		
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a*parentAlpha);
		switch(state){
		case state_create:
			createFlash.setalphaMultiplier(color.a*parentAlpha);
			createFlash.drawFlash(batch);
			break;
		case state_normal:
			// The outer layer is drawn first so the inner layer covers it, both faded by the actor
			// alpha times parentAlpha.
			normalOuterFlash.setalphaMultiplier(color.a*parentAlpha);
			normalOuterFlash.drawFlash(batch);
			normalFlash.setalphaMultiplier(color.a*parentAlpha);
			normalFlash.drawFlash(batch);
			break;
		case state_destroy:
			destroyFlash.setalphaMultiplier(color.a*parentAlpha);
			destroyFlash.drawFlash(batch);
			break;
		default:break;
		}
	}
	
	/**
	 * createBody comes first because setState positions the players from the body.
	 */
	public void createNewProp(World mWorld, float bX, float bY){
		createBody(mWorld,bX,bY);
		initPosition();
		setState(state_create);
		updateXYR();
		updateFlashPosition();
		// An inactive body takes no part in contacts until playerEnd enables it after the create
		// animation.
		body.setActive(false);
		playSound(SOUND_PROP_CREATE);
	}
	
	public void propEffect(){
		
	}
	/**
	 * 处理开始碰撞
	 */
	@Override
	public void processBeginContact(Fixture myFixture,Fixture otherFixture,WorldManifold mWorldManifold) {
		Object otherObj = otherFixture.getBody().getUserData();
		if(otherObj instanceof LeadActor){
			LeadFixtureUserData mLeadFixtureUserData = (LeadFixtureUserData)otherFixture.getUserData();
			// Records when this fixture began touching; processPostSolve measures its 500 ms wait
			// from this time.
			contactMap.put(mLeadFixtureUserData.getIndex(), System.currentTimeMillis());
			addContactFlashPosition(mLeadFixtureUserData,mWorldManifold);
			//播放道具与主角碰撞音效
			playSound(SOUND_PROP_COLLISION);
		}
	}

	@Override
	public void processPreSolve(Contact contact) {}
	/**
	 * 处理刚体碰撞后的受力
	 */
	@Override
	public void processPostSolve(Fixture myFixture, Fixture otherFixture,
			WorldManifold mWorldManifold, ContactImpulse impulse) {
		Object otherObj = otherFixture.getBody().getUserData();
		if(otherObj instanceof LeadActor){
			LeadFixtureUserData mLeadFixtureUserData = (LeadFixtureUserData)otherFixture.getUserData();
			// The stored begin-contact time for this fixture index.
			long contactTime = contactMap.get(mLeadFixtureUserData.getIndex());
			//防止同一刚体重复添加
			if(state == state_normal&&mLeadFixtureUserData.getType()==101
					&& System.currentTimeMillis()-contactTime>=500){
				contactMap.put(mLeadFixtureUserData.getIndex(), System.currentTimeMillis());
				// Switching to destroy before scoring means the state check blocks a second award
				// from other callbacks.
				setState(state_destroy);
				addScore(mLeadFixtureUserData,(LeadActor)otherObj);
			}
		}
	}
	/**
	 * 处理刚体碰撞结束
	 */
	@Override
	public void processEndContact(Fixture myFixture, Fixture otherFixture,
			WorldManifold mWorldManifold) {
		Object otherObj = otherFixture.getBody().getUserData();
		if(otherObj instanceof LeadActor){
			LeadFixtureUserData mLeadFixtureUserData = (LeadFixtureUserData)otherFixture.getUserData();
			// End contact always drops the timer entry, and for a type 101 fixture it destroys a
			// normal prop at once.
			contactMap.remove(mLeadFixtureUserData.getIndex());
			if(state == state_normal&&mLeadFixtureUserData.getType()==101){
				setState(state_destroy);
				addScore(mLeadFixtureUserData,(LeadActor)otherObj);
			}
		}
	}
	@Override
	public void initTextures(GameScreenTextures gameScreenTextures){
		// All four players report to playerEnd. The create and destroy ones take false flags and
		// the normal ones true.
		createFlash = new FlashPlayer(Animation.getFanimation(R.drawable.speed_a), gameScreenTextures.mainAtlas, false, false);
		createFlash.setEndListener(this);
		createFlash.play();
		normalFlash = new FlashPlayer(Animation.getFanimation(R.drawable.speed_b2), gameScreenTextures.mainAtlas, true, true);
		normalFlash.setEndListener(this);
		normalFlash.play();
		normalOuterFlash = new FlashPlayer(Animation.getFanimation(R.drawable.speed_b1), gameScreenTextures.mainAtlas, true, true);
		normalOuterFlash.setEndListener(this);
		normalOuterFlash.play();
		destroyFlash = new FlashPlayer(Animation.getFanimation(R.drawable.speed_c), gameScreenTextures.mainAtlas, false, false);
		destroyFlash.setEndListener(this);
		destroyFlash.play();
		
		// Selects normalFlash so the actor gets its size and the players get positions.
		setState(state_normal);
	}
	public void setState(int s){
		state = s;
		switch(state){
		case state_create:
			setFlash(createFlash);
			break;
		case state_normal:
			setFlash(normalFlash);
			break;
		case state_destroy:
			setFlash(destroyFlash);
			break;
		default:break;
		}
	}
	
	/**
	 * Rewinds the player and adopts its size, with a centered origin, before refreshing positions
	 * from the new size.
	 */
	public void setFlash(FlashPlayer flash){
		flash.rePlay();
		setWidth(flash.getWidth());
		setHeight(flash.getHeight());
		setOrigin(getWidth()/2, getHeight()/2);
		//第一次进行更新
		updateXYR();
		updateFlashPosition();
	}
	@Override
	public void createBody(World mWorld) {
		if(2!=physicsType){
			throw new GdxRuntimeException("shape error");
		}
		// isMove picks a kinematic body moving from moveStPoint toward moveEndPoint over moveTime;
		// otherwise the body is static at centerX, centerY.
		if(isMove){
			body = Box2DFactory.createCircle(mWorld,
			moveStPoint.x,moveStPoint.y,
			cx,cy,
			radius,
			degree,
			BodyDef.BodyType.KinematicBody,
			friction,
			restitution,
			density);
			body.setUserData(this);
			//设置速度
			body.setLinearVelocity((moveEndPoint.x-moveStPoint.x)/moveTime, (moveEndPoint.y-moveStPoint.y)/moveTime);
		}else{
			body = Box2DFactory.createCircle(mWorld,
			centerX,centerY,
			cx,cy,
			radius,
			degree,
			BodyDef.BodyType.StaticBody,
			friction,
			restitution,
			density);
			body.setUserData(this);
		}
	}
	public void createBody(World mWorld, float bX, float bY){
		if(2!=physicsType){
			throw new GdxRuntimeException("shape error");
		}
		centerX = bX;
		centerY = bY;
		body = Box2DFactory.createCircle(mWorld,
				centerX,centerY,
				cx,cy,
				radius,
				degree,
				BodyDef.BodyType.StaticBody,
				friction,
				restitution,
				density);
				body.setUserData(this);
	}

	@Override
	public void reset() {
		// Empties the timer map, then rewinds every player, clears actions and restores white
		// color and scale 1.
		contactMap.clear();
		setState(state_normal);
		createFlash.rePlay();
		normalFlash.rePlay();
		normalOuterFlash.rePlay();
		destroyFlash.rePlay();
		clearActions();
		setColor(Color.WHITE);
		setScale(1.0f);
	}
	@Override
	public void playerEnd() {
		switch(state){
		case state_create:
			// Create animation finished: enable collisions and enter the normal state.
			if(!body.isActive()){
				body.setActive(true);
			}
			setState(state_normal);
			break;
		case state_destroy:
			//释放道具生成点
			PropPositionManager.free(position.x*30.0f, position.y*30.0f);
			//移除道具
			getWorldGroup().removeSugerActor(this);
			break;
		default:break;
		}
	}
	@Override
	public void updateFlashPosition() {
		switch(state){
		case state_create:
			// The create animation is offset by -1 in x and +1 in y from the actor position.
			createFlash.setPosition(getX()-1.0f, getY()+1.0f);
			break;
		case state_normal:
			normalFlash.setPosition(getX(), getY());
			// Offsets the outer animation by half the size difference so both layers share a
			// center.
			normalOuterFlash.setPosition(getX()-(normalOuterFlash.getWidth()-normalFlash.getWidth())/2.0f, getY()-(normalOuterFlash.getHeight()-normalFlash.getHeight())/2.0f);
			break;
		case state_destroy:
			destroyFlash.setPosition(getX(), getY());
			break;
		default:break;
		}
	}
	/**
	 * 道具与蝙蝠碰撞添加分数
	 */
	public void addScore(LeadFixtureUserData contactFixtureUserData,LeadActor lead){
		// Each earlier hit of this type on the same LeadActor adds 30 to the base score before
		// multiplying.
		if(contactFixtureUserData.getType()==101){
			int contactNum = lead.getContactNum(type);
			// With score 150, 1 earlier hit and a multiplier of 2, the result is (150 + 30) * 2 =
			// 360.
			int finalScore = (score+contactNum*30)*LevelMessage.getxMultiple();
			// The floating score appears at the scaled position, 10 higher.
			getWorldGroup().addScore(position.x*30.0f, position.y*30.0f+10, finalScore);
			lead.putContactNum(type, contactNum+1);
			lead.totalScore+=finalScore;
			getWorldGroup().addLevelScore(finalScore);
		}
	}
	@Override
	public void addTargetAction() {
		
	}
	@Override
	public void removeTargetAction() {
	}
	/**
	 * 播放音效
	 * @param soundType 音效类型
	 */
	public void playSound(int soundType){
		//调用音频管理器播放音频
		if(mAudioUtil==null){
			// Looks up the audio manager from the GameStage the first time a sound is needed; with
			// no stage yet, nothing plays.
			GameStage gameStage = (GameStage) getStage();
			if(gameStage!=null){
				mAudioUtil=gameStage.getAudioUtil();
			}
		}

		if(mAudioUtil!=null){
			// SOUND_PROP_COLLISION plays the collision sound; any other value plays the create
			// sound.
			if (soundType == SOUND_PROP_COLLISION){
				mAudioUtil.add(mAudioUtil.collision_prop);
			} else {
				System.out.println("to add");
				mAudioUtil.add(mAudioUtil.prop_create);
			}

		}
	}
}
