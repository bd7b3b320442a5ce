/*
 * Runs one candy as a scene2d actor backed by a Box2D body. Each frame, act applies any pending
 * blueberry bounce and then hands control to the current LeadState, which also draws the actor and
 * receives the contact and animation-end callbacks forwarded here. The set...State methods swap
 * the current state. Most transition setters also pass the body's velocities to the new state,
 * freeze the body as kinematic and queue a sound. Collision outcomes reach the states as integer
 * flags in contactList. Static counters are shared by every instance and spawn bonus images
 * through the WorldGroup that getWorldGroup finds two parents up.
 */
package com.eltara.catchcandies.lead;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.dalralio.frame.flash.Animation;
import com.dalralio.frame.flash.FlashListener;
import com.dalralio.frame.flash.FlashPlayer;
import com.eltara.catchcandies.R;
import com.eltara.catchcandies.bodys.Box2DFactory;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.world.TransferExitPositionManager;
import com.eltara.catchcandies.world.WorldGroup;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Stage pixels are world meters times 30 throughout. Only createBody and setBodyAppear write
 * position here, and nothing here writes radians.
 */
public class LeadActor extends Actor implements FlashListener{
	
	/**
	 * In meters: 0.3333 times 30 gives a 10 pixel circle, and the big fixture doubles it to 20
	 * pixels.
	 */
	public static final float RADIUS = 0.33333334f;
	public static final float FRICTION = 0.3f;
	public static final float DENSITY = 0.5f;
	public static final float RESTITUTION = 0.1f;
	/**
	 * setSpeed rescales the current velocity to exactly this length, in meters per second.
	 */
	public static final float SPEED_VELOCITY = 35f;//加速状态速度
	/**
	 * Flag values that checkOutOfBounds, toBroken, toBeEat, eated and addContactFlag put into
	 * contactList for the current state to act on.
	 */
	public static final int fire_flag = 1;//发射flag
	public static final int big_flag = 2;//变大flag
	public static final int destroy_flag = 3;//破损flag
	public static final int transfer_flag = 4;//传送flag
	public static final int cover_flag = 5;//遮挡flag
	public static final int cactus_flag = 6;//被仙人掌灼伤
	public static final int eat_flag = 7;//被被食猎者吃
	/**
	 * World-space pose in meters; updateXYRByWorld turns position and radians into the actor's
	 * pixel position and degrees.
	 */
	public Vector2 previousPosition = new Vector2();
	public Vector2 position = new Vector2();
	public float previousRadians;
	public float radians;
	private boolean isAte;//是否被食猎者吃了
	
	/**
	 * Offset of every fixture's circle centre, so all fixtures sit on the body's centre.
	 */
	public static final float CX = 0;
	public static final float CY = 0;
	
	public boolean isSpeed;//是否处于加速状态
	
	/**碰撞数据*/
	public LinkedList<Integer> contactList = new LinkedList<Integer>();
	public int curContactNum = 0;
	public boolean contactLeftWall = false;
	public boolean contactRightWall = false;
	/**
	 * Baseline for popLeadByBlueBerry. The add call there changes it in place, so it has to be set
	 * again before each pop.
	 */
	public Vector2 popBeforeVelocity = new Vector2();//被蓝莓弹起之前的速度
	/**
	 * Hit counts keyed by name; getContactNum reads a missing key as 0.
	 */
	public HashMap<String, Integer> contactNumMap = new HashMap<String, Integer>();
	
	/**icefruit碰撞score num*/
	public static final int doubleprop_contact_num = 50;
	
	public static final int bigprop_condition = 3;//燃烧状态碰撞到三个以上生物时状态切换到大
	
	public static final int ADD_LEAD_CONDITION = 5;//破碎5次产生生命小糖果
	
	/**声音*/
	public static final int SOUND_TO_BIG = 1;
	/**
	 * Codes accepted by playSound.
	 */
	public static final int SOUND_TO_FIRE = 2;
	public static final int SOUND_BLACKHOLE_OUT= 3;//黑洞出口
	public static final int SOUND_BLACKHOLE_IN = 4;//黑洞入口
	public static final int SOUND_FIRE_STATE = 5;
	public static final int SOUND_LEAD_DIE = 6;
	
	/**生存时间*/
	public static final float LEAD_LAST_SOME_TIMES = 10;
	/**
	 * Grows in addSurvivalTime and goes back to 0 each time it reaches LEAD_LAST_SOME_TIMES.
	 */
	public float survivalTime;
	
	/**状态*/
	public BigFireState bigFireState;
	public BigFireToBigState bigFireToBigState;
	public BigFireToNormalFireState bigFireToNormalFireState;
	public BigState bigState;
	public BigToBigFireState bigToBigFireState;
	public BigToNormalState bigToNormalState;
	public DestroyState destroyState;
	public NormalFireState normalFireState;
	public NormalFireToBigFireState normalFireToBigFireState;
	public NormalFireToNormalState normalFireToNormalState;
	public NormalState normalState;
	public NormalToBigState normalToBigState;
	public NormalToNormalFireState normalToNormalFireState;
	/**
	 * Starts as normalState and is set back to it by reset.
	 */
	public LeadState state;
	/**
	 * Filled lazily from the GameStage on the first playSound call that finds a stage.
	 */
	private AudioUtil mAudioUtil;
	
	public int totalScore;
	
	/**其他信息*/
	public Body body;
	/**
	 * One-shot request that the next act consumes before the state logic runs.
	 */
	public boolean isPopByBlueBerry;
	public Vector2 transferPosition;//黑洞入口位置
	public Vector2 exitPosition;//黑洞出口位置
	/**
	 * Pixel offset from the candy centre to the black hole centre. updateOriginalXY shrinks it to
	 * zero over vortexTotalTime.
	 */
	public float vortexOriginalX;//旋涡效果围绕的原点
	public float vortexOriginalY;
	public float curVortexTime;
	public float beforeVortexRotation;
	public FlashPlayer appearFlash;//出现动画
	/**
	 * Applied by setBodyFixturesSenser. With category 4 and mask 2, Box2D lets these fixtures
	 * touch only fixtures whose category has bit 2 and whose mask has bit 4.
	 */
	public Filter hitCoverFilter;
	
	/**
	 * Length in seconds of the black hole vortex: the move, the shrink and both rotation steps.
	 */
	public static final float vortexTotalTime = 1;
	//连续生成小糖果管理变量
	public static final int COLLISION_BLUEBERRY_10 = 10;
	/**
	 * Static, so breaks by all candies add up. Only initProcessProp clears it between rounds.
	 */
	public static int leadDestroyByCactusNum;
	public static int noScoreInCandyNum;
	
	/**
	 * Run tracker for toBeEat. The index resets on reaching 2, so only slots 0 to 2 are ever
	 * written.
	 */
	public static int[] leadInAnimaAry = new int[5];
	public static int curLeadInAnimaAryIndex = 0;
	public static final int LIGHTUP_CANFY_PROP_CONDITION = 7;
	
	/**
	 * Pixel spot of the last extra-life image. The start value of (-100,-100) lies off the play
	 * area, so the first spawn never counts as a repeat.
	 */
	private Vector2 preLastImgPosition;
	public boolean isBugDestroy;//是否存在生命小糖果的bug被遮住，所以需要破碎

	/**
	 * All states are built before anything else, so state is never null. The body is made later in
	 * createBody because that needs a WorldGroup parent.
	 */
	public LeadActor(){
		initAllState();
		transferPosition = new Vector2();
		exitPosition = new Vector2();
		hitCoverFilter = new Filter();
		hitCoverFilter.categoryBits = 4;
		hitCoverFilter.maskBits = 2;
		
		preLastImgPosition = new Vector2(-100,-100);
		isBugDestroy = false;
	}
	/**
	 * One instance of each state, each holding this actor, reused for the actor's whole life.
	 */
	public void initAllState(){
		bigFireState = new BigFireState(this);
		bigFireToBigState = new BigFireToBigState(this);
		bigFireToNormalFireState = new BigFireToNormalFireState(this);
		bigState = new BigState(this);
		bigToBigFireState = new BigToBigFireState(this);
		bigToNormalState = new BigToNormalState(this);
		destroyState = new DestroyState(this);
		normalFireState = new NormalFireState(this);
		normalFireToBigFireState = new NormalFireToBigFireState(this);
		normalFireToNormalState = new NormalFireToNormalState(this);
		normalState = new NormalState(this);
		normalToBigState = new NormalToBigState(this);
		normalToNormalFireState = new NormalToNormalFireState(this);
		
		state = normalState;
	}
	
	/**
	 * Returns true once the body has stayed below 0.2 m/s for 1.5 seconds in a row; any faster
	 * frame sets the timer back to 0. At 60 fps that is 90 slow frames. With no body it returns
	 * false.
	 */
	public boolean sleepCheck(float delta){
		boolean prepareEaten = false;
		if(body!=null){
			Vector2 velocity = body.getLinearVelocity();
			if(velocity.len()<0.2f){
				lastTime += delta;
				if(lastTime>=1.5f){
					prepareEaten = true;
				}
			}else{
				lastTime = 0;
			}
		}
		return prepareEaten;
	}
	float lastTime;
	
	/**
	 * Every 10 seconds it spawns an extra-life image at the candy's pixel centre. The leftover
	 * time is dropped, so 9.99 plus 0.02 spawns one and restarts at 0, not 0.01.
	 */
	public void addSurvivalTime(float delta){
		survivalTime += delta;
		if(survivalTime>=LEAD_LAST_SOME_TIMES){
			//生成一个生命生命小糖果
			getWorldGroup().createLeadLastSomeTimesImage(position.x*30,position.y*30);
			survivalTime = 0;
			//判断生命小糖果是否会出现bug一直在原地不动
			Vector2 p = new Vector2(position.x*30,position.y*30);
			// A spawn within 5 pixels of the previous one means the candy has barely moved in 10
			// seconds. Setting the flag leaves the destroy to the next draw.
			if(preLastImgPosition.dst(p)<5){
				isBugDestroy = true;
			}else{
				preLastImgPosition.set(p);
			}
		}
	}
	
	@Override
	public void act(float delta) {
		popLeadByBlueBerry();
		state.logic(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		state.draw(batch);
		// The destroy is deferred until after this frame's draw, and the flag is cleared first so
		// it runs only once.
		if(isBugDestroy){
			isBugDestroy = false;
			destroy();
		}
	}

	//super.act()
	public void superAct(float delta){
		super.act(delta);
	}
	
	//根据body当前在世界空间中的位置角度来更新在舞台上显示对象的位置角度
	public void updateXYRByWorld(){
		if(body!=null&&body.isActive()){
			// World meters times 30 give stage pixels.
			// Skipped while the body is inactive, so vortex actions drive the actor instead.
			setX(position.x*30-getWidth()/2);
			setY(position.y*30-getHeight()/2);
			setRotation(radians * MathUtils.radiansToDegrees);
		}
	}
	/**初始化所有textures*/
	public void initTextures(GameScreenTextures gameScreenTextures){
		//出现动画
		appearFlash = new FlashPlayer(Animation.getFanimation(R.drawable.blackhole_exit),gameScreenTextures.mainAtlas,false,false);
		// Registers this actor, so the end of the appear animation reaches playerEnd and from
		// there the current state.
		appearFlash.setEndListener(this);
		appearFlash.play();
		// Each state loads its own textures. This needs the states from the constructor, and
		// getTransferExitPosition needs appearFlash from here.
		bigFireState.initTexture(gameScreenTextures);
		bigFireToBigState.initTexture(gameScreenTextures);
		bigFireToNormalFireState.initTexture(gameScreenTextures);
		bigState.initTexture(gameScreenTextures);
		bigToBigFireState.initTexture(gameScreenTextures);
		bigToNormalState.initTexture(gameScreenTextures);
		destroyState.initTexture(gameScreenTextures);
		normalFireState.initTexture(gameScreenTextures);
		normalFireToBigFireState.initTexture(gameScreenTextures);
		normalFireToNormalState.initTexture(gameScreenTextures);
		normalState.initTexture(gameScreenTextures);
		normalToBigState.initTexture(gameScreenTextures);
		normalToNormalFireState.initTexture(gameScreenTextures);
	}
	
	/**
	 * startPosition and startVelocity are in meters. The actor must already sit two levels under a
	 * WorldGroup, because the world and the fixture data pool come from it.
	 */
	public void createBody(Vector2 startVelocity,Vector2 startPosition){
		previousPosition.set(startPosition);
		position.set(startPosition);
		body = Box2DFactory.createLeadBody(getWorldGroup().mWorld, position.x, position.y, 0, BodyDef.BodyType.DynamicBody);
		body.setLinearVelocity(startVelocity);
		// Box2D runs continuous collision for bullet bodies, which keeps a fast candy from passing
		// through thin bodies.
		body.setBullet(true);
		// Lets code that holds only the body get back to this actor.
		body.setUserData(this);
		addBasicFixture();//普通状态fixture
	}
	
	public void processBeginContact(Fixture selfFix,Fixture hitFix,WorldManifold m){
		state.processBeginContact(selfFix,hitFix);
	}
	/**
	 * Pre-solve and post-solve events are ignored; only begin and end contacts reach the state.
	 */
	public void processPreSolve(Fixture selfFix,Fixture hitFix,WorldManifold m){}
	public void processPostSolve(Fixture selfFix,Fixture hitFix,WorldManifold m){}
	public void processEndContact(Fixture selfFix,Fixture hitFix,WorldManifold m){
		state.processEndContact(selfFix,hitFix);
	}
	
	/**红色浆果击中后给个2各方向上的随机初速度*/
	public void popLeadByBlueBerry(){
		if(isPopByBlueBerry){
			isPopByBlueBerry = false;
			Vector2 tmpV = body.getLinearVelocity().sub(popBeforeVelocity);
			body.setLinearVelocity(popBeforeVelocity.add(tmpV.scl(1.2f)));//红色浆果也有一些或多或少的加速效果
			//速度调整：
			Vector2 tmpNewV = body.getLinearVelocity();
			// Caps the speed at 40 while keeping the direction. Example: (30,30) has length 42.4,
			// and scaling by 0.943 gives (28.3,28.3).
			if(tmpNewV.len()>=40f){
				float scale = 40f/tmpNewV.len();
				tmpNewV.scl(scale);
				body.setLinearVelocity(tmpNewV);
			}
			//随机方向弹起
			if(MathUtils.randomBoolean()){
				tmpNewV.x+=2;
			}else{
				tmpNewV.y+=2;
			}
			body.setLinearVelocity(tmpNewV);
		}
	}
	
	//--------------------------------状态转化处理
	public void setBigFireState(float bigTime,float fireTime){
		state = bigFireState;
		bigFireState.setCurBigTime(bigTime);
		bigFireState.setCurFireTime(fireTime);
		bigFireState.setNormalState();
	}
	public void setBigFireToBigState(float time){
		state = bigFireToBigState;
		bigFireToBigState.setCurBigTime(time);
		bigFireToBigState.init();
		// Velocities must be read before setBodyFixed zeroes them, or the state would store zero;
		// every transition setter keeps this order.
		bigFireToBigState.setVelocity(body.getLinearVelocity(),body.getAngularVelocity());
		setBodyFixed();
		playSound(SOUND_TO_FIRE);
	}
	public void setBigFireToNormalFireState(float time){
		state = bigFireToNormalFireState;
		bigFireToNormalFireState.setCurFireTime(time);
		bigFireToNormalFireState.init();
		bigFireToNormalFireState.setVelocity(body.getLinearVelocity(),body.getAngularVelocity());
		setBodyFixed();
		playSound(SOUND_TO_BIG);
	}
	public void setBigState(float time){
		state = bigState;
		bigState.setCurBigTime(time);
		bigState.setNormalState();
	}
	public void setBigToBigFireState(float time){
		state = bigToBigFireState;
		bigToBigFireState.setCurBigTime(time);
		bigToBigFireState.init();
		bigToBigFireState.setVelocity(body.getLinearVelocity(),body.getAngularVelocity());
		setBodyFixed();
		playSound(SOUND_TO_FIRE);
	}
	public void setBigToNormalState(){
		state = bigToNormalState;
		bigToNormalState.init();
		bigToNormalState.setVelocity(body.getLinearVelocity(),body.getAngularVelocity());
		setBodyFixed();
		playSound(SOUND_TO_BIG);
	}
	/**
	 * Only swaps the state: the body is neither frozen nor given a sound.
	 */
	public void setDestroyState(){
		state = destroyState;
	}
	public void setNormalFireState(float time){
		state = normalFireState;
		normalFireState.setCurFireTime(time);
		normalFireState.setNormalState();
	}
	public void setNormalFireToBigFireState(float time){
		state = normalFireToBigFireState;
		normalFireToBigFireState.setCurFireTime(time);
		normalFireToBigFireState.init();
		normalFireToBigFireState.setVelocity(body.getLinearVelocity(),body.getAngularVelocity());
		setBodyFixed();
		playSound(SOUND_TO_BIG);
	}
	public void setNormalFireToNormalState(){
		state = normalFireToNormalState;
		normalFireToNormalState.init();
		normalFireToNormalState.setVelocity(body.getLinearVelocity(),body.getAngularVelocity());
		setBodyFixed();
		playSound(SOUND_TO_FIRE);
	}
	public void setNormalState(){
		state = normalState;
		normalState.setNormalState();
	}
	public void setNormalToBigState(){
		state = normalToBigState;
		normalToBigState.init();
		normalToBigState.setVelocity(body.getLinearVelocity(),body.getAngularVelocity());
		setBodyFixed();
		playSound(SOUND_TO_BIG);
	}
	public void setNormalToNormalFireState(){
		state = normalToNormalFireState;
		normalToNormalFireState.init();
		normalToNormalFireState.setVelocity(body.getLinearVelocity(),body.getAngularVelocity());
		setBodyFixed();
		playSound(SOUND_TO_FIRE);
	}
	
	/**
	 * Inside a WorldGroup the group takes the actor back. Before that the actor is only removed
	 * from its parent, and with no parent nothing happens.
	 */
	public void destroy(){
		if(getWorldGroup()!=null){//破碎回收
			getWorldGroup().destroyLeadActor(this);
		}else{
			Group parent = getParent();
			if(parent!=null){//开场前播放第一次出现弹入动画时无group而只有父组件parent（在stage中）
				parent.removeActor(this);
			}
		}
	}
	
	/**
	 * Replaces the body fixture tagged 101 with the 20 pixel circle and leaves the fire sensor
	 * tagged 100 in place.
	 */
	public void bodySizeToBig(){
		removeFixture(101);
		addBigFixture();
	}

	public void bodySizeToNormal(){
		removeFixture(101);
		addBasicFixture();
	}
	
	
	/**
	 * Readies a recycled actor: flags, counters, actions, scale and every state go back to their
	 * starting values. The body, position and static counters are not touched; initProcessProp
	 * clears the statics.
	 */
	public void reset(){
		contactList.clear();
		state = normalState;
		curContactNum = 0;
		contactLeftWall = false;
		contactRightWall = false;
		contactNumMap.clear();
		// Drops any vortex or eat move left over from the previous use.
		clearActions();
		bigFireState.reset();
		bigFireToBigState.reset();
		bigFireToNormalFireState.reset();
		bigState.reset();
		bigToBigFireState.reset();
		bigToNormalState.reset();
		destroyState.reset();
		normalFireState.reset();
		normalFireToBigFireState.reset();
		normalFireToNormalState.reset();
		normalState.reset();
		normalToBigState.reset();
		normalToNormalFireState.reset();
		totalScore = 0;
		survivalTime = 0;
		lastTime = 0;
		isAte = false;
		isSpeed = false;
		setScale(1);
		preLastImgPosition.set(-100,-100);
		isBugDestroy = false;
	}

	@Override
	public void playerEnd() {
		state.playerEnd();
	}

	//------使用body对象和world相关联方法
	public void addBasicFixture(){
		// Tag 101 marks the solid body fixture so removeFixture can find it again. Box2D copies
		// the shape into the fixture, so the shape is disposed right away.
		FixtureDef fdef = Box2DFactory.createCircleFixtureDef(CX,CY, RADIUS, FRICTION, RESTITUTION, DENSITY);
		Fixture fixture = body.createFixture(fdef);
		fdef.shape.dispose();
		//分配一个userData对象
		fixture.setUserData(getWorldGroup().fixtureDataManager.allocAUserData(101));
	}
	public void addBigFixture(){
		FixtureDef fdef = Box2DFactory.createCircleFixtureDef(CX,CY, 2*RADIUS, FRICTION, RESTITUTION, DENSITY);
		Fixture fixture =body.createFixture(fdef);
		fdef.shape.dispose();
		//分配一个userData对象
		fixture.setUserData(getWorldGroup().fixtureDataManager.allocAUserData(101));
	}
	/**
	 * The burning area: a sensor circle of the given radius in pixels (GameSetting's
	 * NORMAL_FIRE_HOLE_RADIUS 20 or BIG_FIRE_HOLE_RADIUS 40), user data type 100. With no density
	 * and as a sensor it leaves the lollipop's mass and bounce to the body fixture.
	 */
	public void addFireFixture(float radius){
		FixtureDef fdef = Box2DFactory.createCircleFixtureDef(CX,CY, radius/30, FRICTION, RESTITUTION, 0);
		fdef.isSensor = true;
		Fixture fixture = body.createFixture(fdef);
		fdef.shape.dispose();
		fixture.setUserData(getWorldGroup().fixtureDataManager.allocAUserData(100));
	}
	/**
	 * Swaps the fire sensor for one of a new pixel radius; there must already be a type 100
	 * fixture, or an extra sensor is simply added.
	 */
	public void changeFireFixture(float radius){
		removeFixture(100);
		addFireFixture(radius);
	}
	/**
	 * Removes only the first fixture whose tag matches and stops there. Untagged fixtures are
	 * skipped, and with no match nothing changes. The tag goes back to the pool before the fixture
	 * is destroyed.
	 */
	public void removeFixture(int fixtureType){
		Array<Fixture> fixList = body.getFixtureList();
		for(int i=0;i<fixList.size;i++){
			Fixture fixture = fixList.get(i);
			if(fixture.getUserData()!=null){
				LeadFixtureUserData data = (LeadFixtureUserData) fixture.getUserData();
				if(data.getType()==fixtureType){
					getWorldGroup().fixtureDataManager.recoveryAUserData(data);
					fixture.setUserData(null);
					body.destroyFixture(fixture);
					break;
				}
			}
		}
	}
	/**
	 * Zeroed and kinematic, the body keeps its place: gravity and collision responses no longer
	 * move it.
	 */
	public void setBodyFixed(){
		body.setLinearVelocity(0, 0);
		body.setAngularVelocity(0);
		body.setType(BodyDef.BodyType.KinematicBody);
	}
	/**
	 * Bullet mode is turned on again together with the dynamic type.
	 */
	public void restoreBody(Vector2 linear,float ang){
		body.setLinearVelocity(linear);
		body.setAngularVelocity(ang);
		body.setType(BodyDef.BodyType.DynamicBody);
		body.setBullet(true);
	}
	/**
	 * Expects the hierarchy actor, then an intermediate group, then WorldGroup. It returns null
	 * with fewer than two ancestors and throws ClassCastException if the grandparent is another
	 * kind of Group.
	 */
	public WorldGroup getWorldGroup() {
		WorldGroup group = null;
		Group parent = getParent();
		if(parent!=null){
			parent = parent.getParent();
			if(parent!=null){
				group = (WorldGroup) parent;
			}
		}
		return group;
	}
	
	public void toBroken(){
		// The counter is static, so every fifth cactus break across all
		// candies spawns an extra-life image.
		contactList.add(cactus_flag);
		leadDestroyByCactusNum ++;
		if(leadDestroyByCactusNum>=ADD_LEAD_CONDITION){
			getWorldGroup().createAddLeadImage(getCenterX(), getCenterY());
			leadDestroyByCactusNum = 0;
		}
	}
	
	public int getContactNum(String loc){
		return contactNumMap.get(loc)==null?0:contactNumMap.get(loc);
	}
	/**
	 * The image spawns only when a blueberry count is stored as exactly 10, so with counts that
	 * rise one at a time it fires once.
	 */
	public void putContactNum(String name,int num){
		contactNumMap.put(name, num);
		if(name.equals("blueberry.png")&&num==COLLISION_BLUEBERRY_10){
			getWorldGroup().createMultipleCollisionBlueBerryImage(position.x*30,position.y*30);
		}
	}
	
	//添加被黑洞吸入的旋涡动作
	public void addVortexAction(){
		// transferPosition is in pixels. The actor moves to the hole centre over 1 second while
		// shrinking to 0, and turns 360 degrees in 0.66 seconds and then 180 in 0.34 seconds.
		float toX = transferPosition.x-getWidth()/2;
		float toY = transferPosition.y-getHeight()/2;
		clearActions();
		addAction(Actions.parallel(Actions.moveTo(toX, toY, vortexTotalTime), Actions.scaleTo(0, 0,vortexTotalTime),
				Actions.sequence(Actions.rotateBy(360f, vortexTotalTime*0.66f),Actions.rotateBy(180f, vortexTotalTime*0.34f))));
	}
	public void setVortexOriginalXY(){
		vortexOriginalX = transferPosition.x-position.x*30;
		vortexOriginalY = transferPosition.y-position.y*30;
		curVortexTime = 0;
	}
	/**
	 * The rotation origin slides in a straight line from the hole to the sprite centre. Example:
	 * with an offset of (30,0), after 0.5 seconds originX is 15 plus half the width.
	 */
	public void updateOriginalXY(float delta){
		curVortexTime += delta;
		setOriginX(vortexOriginalX*(1-curVortexTime/vortexTotalTime)+getWidth()/2);
		setOriginY(vortexOriginalY*(1-curVortexTime/vortexTotalTime)+getHeight()/2);
	}
	
	//获得一个传送出口位置，没有可用出口时返回false
	public boolean getTransferExitPosition(){
		Vector2 vp = TransferExitPositionManager.obtain();
		boolean check = true;
		if(vp==null){//没有可用的黑洞出口点
			check = false;
		}else{
			exitPosition.set(vp);
			appearFlash.setPosition(exitPosition.x-appearFlash.getWidth()/2, exitPosition.y-appearFlash.getHeight()/2);
		}
		
		return check;
	}
	
	/**
	 * An inactive body leaves the simulation, and updateXYRByWorld stops syncing, so the vortex
	 * actions alone move the actor. Rotation is set to 0 because the action adds its turns from
	 * the current angle.
	 */
	public void setToAttach(){
		body.setActive(false);
		addVortexAction();
		setVortexOriginalXY();
		beforeVortexRotation = getRotation();//保存当前旋转角度
		setRotation(0);
		setScale(1,1);
		
		playSound(SOUND_BLACKHOLE_IN);
	}
	/**
	 * Converts the pixel exit to meters and places the body there keeping its angle. Position and
	 * previousPosition are set equal, so nothing based on their difference spans the jump. The
	 * exit goes back to the pool as soon as it has been copied.
	 */
	public void setBodyAppear(){
		//修改body部分：重设到出口位置
		body.setActive(true);
		body.setTransform(exitPosition.x/30, exitPosition.y/30, body.getAngle());
		position.set(body.getPosition());
		previousPosition.set(position);
		TransferExitPositionManager.free(exitPosition);//使用后马上释放属性
		beforeVortexRotation = 0;
		setScale(1,1);
		setOrigin(getWidth()/2,getHeight()/2);
		updateXYRByWorld();
		setRotation(beforeVortexRotation);
	}
	
	/**设置所有body上的fixture的碰撞过滤数据为hitCoverFilter*/
	public void setBodyFixturesSenser(){
		Array<Fixture> fixList = body.getFixtureList();
		for(int i=0;i<fixList.size;i++){
			Fixture fixture = fixList.get(i);
			fixture.setFilterData(hitCoverFilter);
		}
	}
	
	/**累计未得分进入糖果的次数，达到条件时生成点亮糖果道具图片*/
	public void addNoScoreInCandyNum(float x,float y){
		noScoreInCandyNum++;
		if(noScoreInCandyNum>=LIGHTUP_CANFY_PROP_CONDITION){
			if(getWorldGroup()!=null){
				getWorldGroup().createLightUpCandyImagePop(x, y);
			}
			noScoreInCandyNum = 0;
		}
	}
	
	/**
	 * Clears the shared counters between rounds. The contents of leadInAnimaAry are kept; only its
	 * index is reset.
	 */
	public static void initProcessProp(){
		noScoreInCandyNum = 0;
		curLeadInAnimaAryIndex = 0;
		leadDestroyByCactusNum = 0;
	}
	
	/**
	 * Keeps the candy centred on its body position when the sprite size changes, and centres the
	 * rotation origin.
	 */
	public void resetWidthAndHeight(float newW,float newH){
		setX(position.x*30-newW/2);
		setY(position.y*30-newH/2);
		setWidth(newW);
		setHeight(newH);
		setOrigin(newW/2, newH/2);
	}
	public float getCenterX(){
		return position.x*30;
	}
	public float getCenterY(){
		return position.y*30;
	}
	
	/**检测小糖果位置是否出了场景*/
	public void checkOutOfBounds(){
		//如果超出页面边界就要破碎
		float tx = getCenterX();
		float ty = getCenterY();
		// Play area in stage pixels is 0..622 by 0..480; touching or passing any edge queues
		// destroy_flag.
		if(tx<=0||tx>=622||ty>=480||ty<=0){
			contactList.add(destroy_flag);
		}
	}
	
	/**切换到死亡显示使用的group*/
	public void changeToDieGroup(){
		getWorldGroup().changeLeadGroup(this);
	}
	
	/**根据类型播放声音*/
	public void playSound(int type){
		if(mAudioUtil == null){
			GameStage stage = (GameStage) getStage();
			if(stage!=null){
				mAudioUtil = stage.getAudioUtil();
			}
		}
		if(mAudioUtil!=null){
			switch(type){
			case SOUND_TO_BIG:
				mAudioUtil.add(mAudioUtil.lead_to_big);
				break;
			case SOUND_TO_FIRE:
				mAudioUtil.add(mAudioUtil.lead_to_fire);
				break;
			case SOUND_BLACKHOLE_OUT:
				mAudioUtil.add(mAudioUtil.blackhole_out);
				break;
			case SOUND_BLACKHOLE_IN:
				mAudioUtil.add(mAudioUtil.blackhole_in);
				break;
			case SOUND_FIRE_STATE:
				mAudioUtil.add(mAudioUtil.lead_fire_state);
				break;
			case SOUND_LEAD_DIE:
				break;
			}
		}
	}
	public void addContactFlag(int flag){
		contactList.add(flag);
	}
	
	public boolean getAte(){
		return isAte;
	}
	public void setAte(){
		isAte = true;
	}
	
	/**
	 * Throws away all pending flags in favour of eat_flag and slides the actor to the eater's
	 * centre over time seconds.
	 */
	public void toBeEat(float centerX,float centerY,float time,int catchFruitTotalAnimIndex){
		isAte = true;
		contactList.clear();
		contactList.add(eat_flag);
		addAction(Actions.moveTo(centerX-getWidth()/2, centerY-getHeight()/2, time));
		//检验是否适合显示一个填充果实的图片（连续三次相同动画索引）
		if(leadInAnimaAry[curLeadInAnimaAryIndex]!=catchFruitTotalAnimIndex){
			curLeadInAnimaAryIndex = 0;
			leadInAnimaAry[curLeadInAnimaAryIndex] = catchFruitTotalAnimIndex;
		}else{
			curLeadInAnimaAryIndex++;
			leadInAnimaAry[curLeadInAnimaAryIndex] = catchFruitTotalAnimIndex;
			if(curLeadInAnimaAryIndex==2){
				curLeadInAnimaAryIndex = 0;
				getWorldGroup().createBigImagePop(centerX, centerY+50);
			}
		}
		
	}
	
	/**
	 * Replaces any pending flags with a single destroy_flag.
	 */
	public void eated(){
		contactList.clear();
		contactList.add(destroy_flag);
	}
	
	/**速度编辑*/
	public void setSpeed(){
		isSpeed = true;
		body.setGravityScale(0.5f);
		Vector2 vel = body.getLinearVelocity();
		float scale = SPEED_VELOCITY/vel.len();
		body.setLinearVelocity(vel.x*scale, vel.y*scale);
	}
	/**
	 * Gravity goes back to normal, but the boosted velocity is left as it is.
	 */
	public void stopSpeed(){
		body.setGravityScale(1);
		isSpeed = false;
	}
	
	//获取到黑洞中心位置的距离
	public float getTransferRadius(){
		float lcx = getCenterX();
		float lcy = getCenterY();
		return (float) Math.sqrt((lcx-transferPosition.x)*(lcx-transferPosition.x)+
								(lcy-transferPosition.y)*(lcy-transferPosition.y));
	}
	
}
