/*
 * Runs a collectible prop that goes through three animation states (create, normal, destroy) and
 * awards score when a LeadActor fixture touches it. createNewProp builds a static circle body and
 * plays the create animation with the body inactive. When that animation ends, playerEnd turns the
 * body on and switches to normal. The Box2D contact callbacks record per-fixture contact times in
 * contactMap, and a qualifying contact switches to destroy and adds score. In destroy, act removes
 * the body once and passes the prop's position to addLeaderByProp; when the destroy animation
 * ends, the spawn point is freed and the actor removed. initTextures must run before act, draw or
 * setState, because these dereference the four FlashPlayer fields.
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

public class DoubleLeadPropActor extends SugerActor implements FlashListener  {
	
	// 音效定义
	public static final int SOUND_PROP_CREATE              = 1 ;    //  创建
	public static final int SOUND_PROP_COLLISION           = 2 ;    //  碰撞
	public static final int state_create = 1 ;
	public static final int state_normal = 2 ;
	public static final int state_destroy = 3 ;
	public static final float radius = 0.31666666f;
	public static final int score = 150;
	/**
	 * createBody only accepts the value 2 here and throws a GdxRuntimeException for anything else.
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
	 * Holds one of state_create, state_normal or state_destroy, and selects which players act,
	 * draw and updateFlashPosition use.
	 */
	public int state;
	
	private AudioUtil mAudioUtil;//音频管理器
	/**
	 * Maps a LeadFixtureUserData index to the System.currentTimeMillis() of its latest begin
	 * contact or scoring post-solve; entries are dropped on end contact and by reset.
	 */
	public LongMap<Long> contactMap = null ;
	
	/**
	 * Only the state and map are set here; the flash players stay null until initTextures.
	 */
	public DoubleLeadPropActor(){
		type = "prop_double_lead.png";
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
			// Body-to-actor position syncing only happens in the normal state, so the actor stays
			// put while the create or destroy animation plays.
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
		// In the normal state the outer animation is drawn before the inner one, so the inner one
		// appears on top; the actor alpha times parentAlpha scales each player.
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a*parentAlpha);
		switch(state){
		case state_create:
			createFlash.setalphaMultiplier(color.a*parentAlpha);
			createFlash.drawFlash(batch);
			break;
		case state_normal:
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
	 * The body must exist before setState, because setFlash calls updateXYR and
	 * updateFlashPosition.
	 */
	public void createNewProp(World mWorld, float bX, float bY){
		createBody(mWorld,bX,bY);
		initPosition();
		setState(state_create);
		updateXYR();
		updateFlashPosition();
		// The body stays inactive during the create animation so no contacts fire until playerEnd
		// turns it on.
		body.setActive(false);
		playSound(SOUND_PROP_CREATE);
	}
	
	public void propEffect(){
		getWorldGroup().addLeaderByProp(position);
	}
	/**
	 * 处理开始碰撞
	 */
	@Override
	public void processBeginContact(Fixture myFixture,Fixture otherFixture,WorldManifold mWorldManifold) {
		// Only LeadActor bodies count; their fixture user data is cast to LeadFixtureUserData.
		Object otherObj = otherFixture.getBody().getUserData();
		if(otherObj instanceof LeadActor){
			LeadFixtureUserData mLeadFixtureUserData = (LeadFixtureUserData)otherFixture.getUserData();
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
			// Reads the time stored by processBeginContact for this fixture index.
			long contactTime = contactMap.get(mLeadFixtureUserData.getIndex());
			//防止同一刚体重复添加
			if(state == state_normal&&mLeadFixtureUserData.getType()==101
					&& System.currentTimeMillis()-contactTime>=500){
				contactMap.put(mLeadFixtureUserData.getIndex(), System.currentTimeMillis());
				// Leaving the normal state first makes any later post-solve or end contact in the
				// same step fail the state check, so score is added once.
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
			// Ending a contact also destroys a normal prop, without the 500 ms wait, if the
			// fixture type is 101.
			contactMap.remove(mLeadFixtureUserData.getIndex());
			if(state == state_normal&&mLeadFixtureUserData.getType()==101){
				setState(state_destroy);
				addScore(mLeadFixtureUserData,(LeadActor)otherObj);
			}
		}
	}
	@Override
	public void initTextures(GameScreenTextures gameScreenTextures){
		// Every player reports to this actor's playerEnd. Create and destroy use false flags and
		// normal uses true, and playerEnd only reacts in the create and destroy states.
		createFlash = new FlashPlayer(Animation.getFanimation(R.drawable.double_a), gameScreenTextures.mainAtlas, false, false);
		createFlash.setEndListener(this);
		createFlash.play();
		normalFlash = new FlashPlayer(Animation.getFanimation(R.drawable.double_b2), gameScreenTextures.mainAtlas, true, true);
		normalFlash.setEndListener(this);
		normalFlash.play();
		normalOuterFlash = new FlashPlayer(Animation.getFanimation(R.drawable.double_b1), gameScreenTextures.mainAtlas, true, true);
		normalOuterFlash.setEndListener(this);
		normalOuterFlash.play();
		destroyFlash = new FlashPlayer(Animation.getFanimation(R.drawable.double_c), gameScreenTextures.mainAtlas, false, false);
		destroyFlash.setEndListener(this);
		destroyFlash.play();
		
		// Sizes the actor to normalFlash and positions the players, as the constructor only sets
		// the state field.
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
	 * Restarts the given player and sizes the actor to it, with the origin at the center. The
	 * position refresh then uses the new size.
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
		// Moving props use a kinematic body at moveStPoint with a constant velocity; others use a
		// static body at centerX, centerY.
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
		// Stores the spawn center before creating the body at it.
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

	/**
	 * Returns the actor to normal with all players rewound, an empty contact map, no actions,
	 * white color and scale 1.
	 */
	@Override
	public void reset() {
		setState(state_normal);
		createFlash.rePlay();
		normalFlash.rePlay();
		normalOuterFlash.rePlay();
		destroyFlash.rePlay();
		contactMap.clear();
		clearActions();
		setColor(Color.WHITE);
		setScale(1.0f);
	}
	@Override
	public void playerEnd() {
		switch(state){
		case state_create:
			// Runs when the create animation ends; the prop then becomes collidable.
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
			createFlash.setPosition(getX()-1.0f, getY()+1.0f);
			break;
		case state_normal:
			normalFlash.setPosition(getX(), getY());
			// Centers the outer animation on the inner one; for example, an outer width of 80 and
			// an inner width of 60 shifts the outer animation 10 left.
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
		// Counts hits of this prop type per LeadActor: each earlier hit adds 30 to the base 150
		// before the level multiplier.
		if(contactFixtureUserData.getType()==101){
			int contactNum = lead.getContactNum(type);
			// For example, with 2 earlier hits and a multiplier of 3, the score is (150 + 60) * 3
			// = 630.
			int finalScore = (score+contactNum*30)*LevelMessage.getxMultiple();
			getWorldGroup().addScore(position.x*30.0f, position.y*30.0f+10, finalScore);
			// Increments the counter after computing, so the next hit of this type is worth 30
			// more before the multiplier.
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
			// Resolves the audio manager on first use, from the stage; while the actor has no
			// stage, the sound is silently skipped.
			GameStage gameStage = (GameStage) getStage();
			if(gameStage!=null){
				mAudioUtil=gameStage.getAudioUtil();
			}
		}

		if(mAudioUtil!=null){
			// Any sound type other than SOUND_PROP_COLLISION plays the create sound.
			if (soundType == SOUND_PROP_COLLISION){
				mAudioUtil.add(mAudioUtil.collision_prop);
			} else {
				mAudioUtil.add(mAudioUtil.prop_create);
			}

		}
	}
}
