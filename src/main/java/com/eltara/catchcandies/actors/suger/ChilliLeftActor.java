/*
 * A two-hit candy in a Box2D world: its polygon body is static, or kinematic when it moves; each
 * hit from the lead's fixtures scores and plays a crash animation. After the second hit the body
 * is removed, and the candy either flies off as a level target or is removed. `state` (normal,
 * playing flash, flying) drives `act` and `draw`, while `contactState` counts hits and picks the
 * score and animation. The contact callbacks take flash players from the shared `FlashCache`, and
 * `playerEnd` fires when an animation finishes to choose the next stage. `initTextures` must run
 * before `init`, which uses `texRegOne`.
 */
package com.eltara.catchcandies.actors.suger;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.LongMap;
import com.dalralio.frame.flash.FlashListener;
import com.dalralio.frame.flash.FlashPlayer;
import com.eltara.catchcandies.bodys.Box2DFactory;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.lead.LeadActor;
import com.eltara.catchcandies.lead.LeadFixtureUserData;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.world.LevelMessage;
import com.eltara.catchcandies.world.TargetEnum;

import java.util.ArrayList;

public class ChilliLeftActor extends SugerActor implements FlashListener{
	/**
	 * Set by the second hit; `act` removes the body on a later frame, because Box2D forbids
	 * destroying bodies inside contact callbacks.
	 */
	public boolean isToDestroyBody=false;
	//分数
	public static final int score_one=150;//一阶
	public static final int score_two=250;//二阶
	//状态
	public int state;
	public static final int state_normal=1;
	public static final int state_playflash=2;
	public static final int state_fly=3;
	//接触状态
	public static final int contact_state_zero=0;//未接触
	public static final int contact_state_one=1;//接触一阶
	public static final int contact_state_two=2;//接触二阶
	/**
	 * 0 = untouched, 1 = hit once, 2 = hit twice; only moves upward and is reset by `init`.
	 */
	public int contactState;

	//连续接触标识
	public LongMap<Long> contactMap=new LongMap<Long>();	
	private TextureRegion texRegOne;
	private TextureRegion texRegTwo;
	private FlashCache flashCache;
	
	//爆破动画
	private FlashPlayer crashFlashOne;
	private FlashPlayer crashFlashTwo;

	private static final float friction=0.3f,restitution=0.9f,density=0f;
	/**
	 * Only shape type 1 is handled; any other value makes `createBody` throw.
	 */
	private static int physicsType=1;
	/**
	 * Polygon corners in pixels divided by 30 to get metres, e.g. (6,8) becomes (0.2, 0.267); the
	 * box spans 14×15 pixels.
	 */
	private static final ArrayList<Vector2> vecList=new ArrayList<Vector2>();
	static{
		//顶点1
		vecList.add(new Vector2(6,8).scl(1f / 30f));
		//顶点2
		vecList.add(new Vector2(-8,8).scl(1f / 30f));
		//顶点3
		vecList.add(new Vector2(-8,-7).scl(1f / 30f));
		//顶点4
		vecList.add(new Vector2(6,-7).scl(1f / 30f));

	}

	public ChilliLeftActor() {
		super();
	}
	
	public void init(){
		contactState=contact_state_zero;
		state=state_normal;
		setTexReg(texRegOne);
		isToDestroyBody=false;
	}
		
	@Override
	public void createBody(World mWorld) {
		if(1==physicsType){
			if(isMove){//移动刚体
				body=Box2DFactory.createPolygon(mWorld, moveStPoint.x, moveStPoint.y, vecList, degree, BodyDef.BodyType.KinematicBody,
						friction, restitution, density);
				body.setUserData(this);
				// The velocity is the displacement over `moveTime`, so the body covers start to
				// end in `moveTime` seconds, e.g. (0,0)→(3,0) over 2 gives (1.5, 0); `moveTime`
				// must be nonzero.
				body.setLinearVelocity((moveEndPoint.x-moveStPoint.x)/moveTime, (moveEndPoint.y-moveStPoint.y)/moveTime);
			}else{//静止刚体
				body=Box2DFactory.createPolygon(mWorld, centerX, centerY, vecList, degree, BodyDef.BodyType.StaticBody,
						friction, restitution, density);			
				body.setUserData(this);				
			}
		}else{
			throw new GdxRuntimeException("shape error");
		}	
	}
	
	@Override
	public void draw(Batch sb, float parentAlpha) {
		Color color=getColor();
		sb.setColor(color.r, color.g, color.b, color.a*parentAlpha);
		// In the flash state only the animation for the current hit count is drawn, rotated by the
		// body angle converted from radians to degrees.
		switch (state) {
		case state_normal:
			super.draw(sb, parentAlpha);
			break;
		case state_playflash:
			if(contactState==contact_state_one){
				if(null!=crashFlashOne){
					crashFlashOne.setalphaMultiplier(color.a*parentAlpha);
					crashFlashOne.drawFlashRotation(sb, getWidth()/2, getHeight()/2, radians*MathUtils.radiansToDegrees);
				}
			}else if(contactState==contact_state_two){
				if(null!=crashFlashTwo){
					crashFlashTwo.setalphaMultiplier(color.a*parentAlpha);
					crashFlashTwo.drawFlashRotation(sb, getWidth()/2, getHeight()/2, radians*MathUtils.radiansToDegrees);
				}
			}
			break;
		case state_fly:
			super.draw(sb, parentAlpha);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void act(float delta) {
		switch (state) {
		case state_normal:
			updateXYRPerFrame();
			super.act(delta);
			break;
		case state_playflash:
			// Runs at most once: the flag is cleared and `body` nulled so later frames skip
			// removal.
			if(isToDestroyBody&&null!=body){
				isToDestroyBody=false;
				getWorldGroup().removeSugerBody(ChilliLeftActor.this);
				body=null;
			}
			if(contactState==contact_state_one){
				if(crashFlashOne!=null)crashFlashOne.updateRunTime(delta);
			}else if(contactState==contact_state_two){
				if(crashFlashTwo!=null)crashFlashTwo.updateRunTime(delta);
			}

			// Keeps the actor following the body (while it exists), and the flash following the
			// actor.
			updateXYRPerFrame();
			updateFlashPositionPerFrame();
			break;
		case state_fly:
			super.act(delta);
			// The fly movement is queued by `addFlyAction` in `playerEnd`; once no actions remain,
			// the target counter is bumped for chilli levels and the actor is removed.
			if(getActions().size==0){
				if(LevelMessage.getTarget()==TargetEnum.CHILLI){
					getWorldGroup().addLevelTargetItem();
				}
				getWorldGroup().removeSugerActor(ChilliLeftActor.this);
			}	
			
			break;
		default:
			break;
		}
	}

	@Override
	public void updateFlashPosition() {
		switch (contactState){
		case contact_state_one:
			if(null!=crashFlashOne)crashFlashOne.setPosition(getX(), getY());
			break;
		case contact_state_two:
			if(null!=crashFlashTwo)crashFlashTwo.setPosition(getX(), getY());
			break;
		default:
			break;			
		}
	}

	@Override
	public void initTextures(GameScreenTextures gst) {
		this.flashCache=gst.flashCache;
		this.texRegOne=gst.chilliLeftTexRegOne;
		this.texRegTwo=gst.chilliLeftTexRegTwo;

	}
	
	/**
	 * Score is the base for the current hit count times the level multiplier, e.g. multiplier 2
	 * gives 300 for the first hit and 500 for the second; `contactState` zero yields 0. The
	 * position is multiplied by 30 to get pixels, and the popup sits 10 pixels higher.
	 */
	public void addScore(LeadFixtureUserData lfud,LeadActor lead){
		int score=0;
		switch (contactState) {
		case contact_state_one:
			score=score_one*LevelMessage.getxMultiple();
			break;
		case contact_state_two:
			score=score_two*LevelMessage.getxMultiple();
			break;
		default:
			break;
		}
		
		getWorldGroup().addScore(position.x*30f, position.y*30f+10, score);
		lead.totalScore+=score;		
		getWorldGroup().addLevelScore(score);
	}
	
	/**
	 * Resizes the actor to the region and recentres the origin so rotation stays about the middle.
	 */
	public void setTexReg(TextureRegion texReg) {
		this.texReg=texReg;
		setWidth(this.texReg.getRegionWidth());
		setHeight(this.texReg.getRegionHeight());
		setOrigin(getWidth()/2, getHeight()/2);
		updateXYR();
	}
	
	/**
	 * Restarts the animation and registers this actor so `playerEnd` is called when it ends; the
	 * actor takes the flash's size.
	 */
	public void setFlash(FlashPlayer fp){
		fp.rePlay();
		fp.setEndListener(this);
		setWidth(fp.getWidth());
		setHeight(fp.getHeight());
		setOrigin(getWidth()/2, getHeight()/2);
		updateXYR();		
		updateFlashPosition();
	}

	@Override
	public void processBeginContact(Fixture fixt0, Fixture fixt1,WorldManifold mWorldManifold) {
		// `fixt1` is treated as the other fixture; a lead body's fixtures carry
		// `LeadFixtureUserData`.
		Object obj=(fixt1.getBody().getUserData());
		if(obj instanceof LeadActor){
			LeadFixtureUserData lfud=(LeadFixtureUserData)fixt1.getUserData();
			// Records the start time that `processPostSolve` measures its 500 ms window from.
			contactMap.put(lfud.getIndex(), System.currentTimeMillis());
			addContactFlashPosition(lfud, mWorldManifold);
			playSound();
		}
	}

	@Override
	public void processPreSolve(Contact contact){		
	}
	
	@Override
	public void processPostSolve(Fixture fixt0, Fixture fixt1,WorldManifold mWorldManifold, ContactImpulse impulse) {
		Object obj=(fixt1.getBody().getUserData());
		if(obj instanceof LeadActor){
			LeadFixtureUserData lfud=(LeadFixtureUserData)fixt1.getUserData();
			// Relies on `processBeginContact` having stored a timestamp for this fixture index.
			long lastTime=contactMap.get(lfud.getIndex());
			// Debounce: with a contact begun at 1000 ms, a post-solve at 1300 is ignored and one
			// at 1600 counts as a hit.
			if(System.currentTimeMillis()-lastTime<500){
				return ;
			}
			// A third hit (`contactState` 2) falls to `default` and does nothing.
			switch (contactState) {
			case contact_state_zero:
				contactState=contact_state_one;
				addScore(lfud, (LeadActor)obj);
				addContactFlashPosition(lfud,mWorldManifold);
				contactMap.put(lfud.getIndex(), System.currentTimeMillis());
				
				state=state_playflash;
				if(null==crashFlashOne){
					crashFlashOne=flashCache.obtainChilliLeftCrashOneFlash();
				}
				setFlash(crashFlashOne);

				break;
			case contact_state_one:
				contactState=contact_state_two;
				addScore(lfud, (LeadActor)obj);
				addContactFlashPosition(lfud,mWorldManifold);
				contactMap.put(lfud.getIndex(), System.currentTimeMillis());
				
				state=state_playflash;
				// The first animation is returned to the cache before the second is taken, so only
				// one is held at a time.
				freeCrashFlashOne();
				if(null==crashFlashTwo){
					crashFlashTwo=flashCache.obtainChilliLeftCrashTwoFlash();
				}
				setFlash(crashFlashTwo);
				isToDestroyBody=true;
				
				break;
			default:
				break;
			}			
		}
	}

	@Override
	public void processEndContact(Fixture fixt0, Fixture fixt1,WorldManifold mWorldManifold) {
		Object obj=(fixt1.getBody().getUserData());
		if(obj instanceof LeadActor){
			LeadFixtureUserData lfud=(LeadFixtureUserData)fixt1.getUserData();
			// Separating also counts as a hit, with no 500 ms check and no contact flash position.
			// A touch shorter than the debounce still scores once when it ends.
			contactMap.remove(lfud.getIndex());
			
			switch (contactState) {
			case contact_state_zero:
				contactState=contact_state_one;
				addScore(lfud, (LeadActor)obj);
				
				state=state_playflash;
				if(null==crashFlashOne){
					crashFlashOne=flashCache.obtainChilliLeftCrashOneFlash();
				}
				setFlash(crashFlashOne);

				break;
			case contact_state_one:
				contactState=contact_state_two;
				addScore(lfud, (LeadActor)obj);
				
				state=state_playflash;
				freeCrashFlashOne();
				if(null==crashFlashTwo){
					crashFlashTwo=flashCache.obtainChilliLeftCrashTwoFlash();
				}
				setFlash(crashFlashTwo);
				isToDestroyBody=true;
				
				break;
			default:
				break;
			}			
		}
	}
	
	/**
	 * Decremented when a second-hit animation ends; when this counter and the middle and right
	 * chilli counters are all 0, a ×3 multiplier popup is shown.
	 */
	public static int totalNum=0;
	@Override
	public void playerEnd() {
		// After the first-hit animation the candy returns to normal with the damaged texture.
		// After the second it flies to the target on chilli levels, otherwise it is removed at
		// once.
		switch (contactState){
		case contact_state_one:
			state=state_normal;
			setTexReg(texRegTwo);
			freeCrashFlashOne();		
			break;
		case contact_state_two:
			totalNum--;
			if(ChilliMiddleActor.totalNum==0&&ChilliLeftActor.totalNum==0&&ChilliRightActor.totalNum==0){
				getWorldGroup().createScoreMultipleImagePop(position.x*30f,position.y*30f,3);
			}
			
			if(LevelMessage.getTarget()==TargetEnum.CHILLI){
				addFlyAction();
				state=state_fly;
				setTexReg(texRegOne);
			}else{
				getWorldGroup().removeSugerActor(ChilliLeftActor.this);
			}
			
			freeCrashFlashTwo();
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns any held flashes to the cache and clears scale and actions so a pooled actor starts
	 * clean.
	 */
	@Override
	public void reset(){
		contactMap.clear();
		clearActions();
		setColor(Color.WHITE);
		setScale(1f);
		freeCrashFlashOne();
		freeCrashFlashTwo();
	}

	public void freeCrashFlashOne(){
		if(null!=crashFlashOne){
			flashCache.freeChilliLeftCrashOneFlash(crashFlashOne);
			crashFlashOne=null;
		}		
	}
	
	public void freeCrashFlashTwo(){
		if(null!=crashFlashTwo){
			flashCache.freeChilliLeftCrashTwoFlash(crashFlashTwo);
			crashFlashTwo=null;
		}
	}
	
	@Override
	public void addTargetAction() {
		// Only for untouched candies on chilli levels: every 5 s it pulses twice to half scale and
		// back, 0.4 s per pulse, forever.
		if(state==state_normal){
			if(LevelMessage.getTarget()==TargetEnum.CHILLI){
				clearActions();
				addAction(Actions.forever(Actions.sequence(Actions.delay(5),
						Actions.repeat(2, Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.2f),Actions.scaleTo(1f, 1f, 0.2f))))));
			}
		}
		
	}
	
	@Override
	public void removeTargetAction() {
		// Replaces the pulse with a 0.2 s return to full scale so the candy does not stay shrunk
		// mid-pulse.
		if(state==state_normal){
			if(LevelMessage.getTarget()==TargetEnum.CHILLI){
				clearActions();
				addAction(Actions.scaleTo(1f, 1f, 0.2f));
			}
		}
		
	}
	
	//音频
	private AudioUtil mAudioUtil;
	/**
	 * Fetches the audio helper from the stage on first use; if the actor has no stage yet, that
	 * call plays nothing.
	 */
	public void playSound(){
		if(mAudioUtil==null){
			GameStage gameStage=(GameStage) getStage();
			if(gameStage!=null){
				mAudioUtil=gameStage.getAudioUtil();
				mAudioUtil.add(mAudioUtil.chilli);
			}
		}else{
			mAudioUtil.add(mAudioUtil.chilli);
		}

	}

}
