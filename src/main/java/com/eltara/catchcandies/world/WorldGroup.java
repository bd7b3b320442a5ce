/*
 * Runs one level of the candy game inside a scene2d group. It holds the Box2D world and a set of
 * layered child groups: candies, fruit, live and dying leads, walls, animal boxes, score labels,
 * contact flashes and pop-up images. It also holds the managers that hand out and take back those
 * actors. initTexture loads regions, create builds a level (counters, LevelMaker content, bodies,
 * target actions), and clearWorld tears it down. While isAct is true, act steps physics at a fixed
 * 1/60 s rate with interpolated draw poses, launches a queued lead, turns moving candy groups at
 * their end points and checks bounds before running actions. Removal helpers destroy a body before
 * detaching its actor, and target actions are removed while leads are live and restored when
 * leadGroup empties.
 */
package com.eltara.catchcandies.world;

import android.util.FloatMath;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.eltara.catchcandies.actors.WallActor;
import com.eltara.catchcandies.actors.fruit.FruitActor;
import com.eltara.catchcandies.actors.fruit.FruitManager;
import com.eltara.catchcandies.actors.suger.ChestNutActor;
import com.eltara.catchcandies.actors.suger.ChilliLeftActor;
import com.eltara.catchcandies.actors.suger.ChilliMiddleActor;
import com.eltara.catchcandies.actors.suger.ChilliRightActor;
import com.eltara.catchcandies.actors.suger.CoinActor;
import com.eltara.catchcandies.actors.suger.CoinPropActor;
import com.eltara.catchcandies.actors.suger.CornActor;
import com.eltara.catchcandies.actors.suger.DoubleLeadPropActor;
import com.eltara.catchcandies.actors.suger.FireLeadPropActor;
import com.eltara.catchcandies.actors.suger.LargenLeadPropActor;
import com.eltara.catchcandies.actors.suger.RadishBendActor;
import com.eltara.catchcandies.actors.suger.RadishBottomActor;
import com.eltara.catchcandies.actors.suger.RadishMiddleActor;
import com.eltara.catchcandies.actors.suger.RadishTopActor;
import com.eltara.catchcandies.actors.suger.ScoreMultiplePropActor;
import com.eltara.catchcandies.actors.suger.StrawBerryActor;
import com.eltara.catchcandies.actors.suger.SugerActor;
import com.eltara.catchcandies.actors.suger.SugerManager;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.configs.GamePreferences;
import com.eltara.catchcandies.configs.PropsMsg;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.gamescreen.LeftUIGroup;
import com.eltara.catchcandies.gamescreen.RightBarGroup;
import com.eltara.catchcandies.lastanima.AnimaBox;
import com.eltara.catchcandies.lastanima.AnimaBoxStateEnum;
import com.eltara.catchcandies.lastanima.AnimaFive;
import com.eltara.catchcandies.lastanima.AnimaFour;
import com.eltara.catchcandies.lastanima.AnimaOne;
import com.eltara.catchcandies.lastanima.AnimaThree;
import com.eltara.catchcandies.lastanima.AnimaTwo;
import com.eltara.catchcandies.lastanima.BoxConfig;
import com.eltara.catchcandies.lead.LeadActor;
import com.eltara.catchcandies.lead.LeadFixtureUserData;
import com.eltara.catchcandies.lead.LeadFixtureUserDataManager;
import com.eltara.catchcandies.lead.LeadManager;
import com.eltara.catchcandies.popimage.AddLeadImage;
import com.eltara.catchcandies.popimage.ImagePopManager;
import com.eltara.catchcandies.popimage.LeadDirectInCandyImage;
import com.eltara.catchcandies.popimage.LeadFlyToLaunchImage;
import com.eltara.catchcandies.popimage.LeadLastSomeTimeImage;
import com.eltara.catchcandies.popimage.MultipleCollisionBlueBerryImage;
import com.eltara.catchcandies.popimage.ToProduceBigPropImage;
import com.eltara.catchcandies.popimage.ToProduceDoublePropImage;
import com.eltara.catchcandies.popimage.ToProduceFirePropImage;
import com.eltara.catchcandies.popimage.ToProduceLightUpPropImage;
import com.eltara.catchcandies.popimage.ToProduceMultipleScorePropImage;
import com.eltara.catchcandies.popimage.TopWallScoreImage;
import com.eltara.catchcandies.popimage.XMultipleImage;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.ui.TextureRegionActor;

import java.util.ArrayList;
import java.util.LinkedList;

public class WorldGroup extends Group {

	/**
	 * Drawn first, under everything else; create replaces its region according to the level
	 * number.
	 */
	public TextureRegionActor background;  
	
	/**
	 * Cached by initTexture: create picks bgThree for levels 1 to 20, bgOne for 21 to 40 and bgTwo
	 * for 41 to 60, and keeps the current region for any other number.
	 */
	public TextureRegion bgOne, bgTwo, bgThree;
	
	/**
	 * 初始发棒位置
	 */
	public final Vector2 LaunchLeadPosition = new Vector2(10.366667f, 15.166667f);
	
	/**
	 * 加牙棒的时间标识符
	 */
	private boolean isAddLead;

	/**
	 * Every layer gets bounds (168, 0, 622, 480), so their children work in coordinates local to
	 * the play field to the right of the left panel; draw order comes from the addActor order in
	 * the constructor, not from this declaration order.
	 */
	public Group sugerGroup;
	public Group fruitGroup;
	public Group leadGroup;
	public Group leadToDieGroup;
	public Group wallGroup;
	public Group animaBoxGroup;
	public Group popImageGroup;

	/**
	 * 刚体组：按groupId分组的糖果列表，同组的运动刚体一起改变方向
	 */
	public ArrayList<LinkedList<SugerActor>> bodyItemList;
	
	/**
	 * Cap on physics steps per frame in box2dSmooth. With a delta of 0.125 s the accumulator
	 * yields 7 whole steps, but only 5 run, and the time for all 7 has already been subtracted, so
	 * a slow frame slows the simulation instead of piling up steps.
	 */
	final int MaxStep = 5;

	/**
	 * 世界
	 */
	public World mWorld;

	/**
	 * 低级用户数据管理类
	 */
	public LeadFixtureUserDataManager fixtureDataManager;

	/**
	 * 牙棒工厂
	 */
	public LeadManager mLeadManager;

	/**
	 * When false, act skips everything, including super.act, so physics, launches and scene2d
	 * actions on the children all freeze together.
	 */
	private boolean isAct;// 控制运行或暂停
	
	/**
	 * Time not yet simulated, carried between frames; after box2dSmooth subtracts whole steps it
	 * stays below one 1/60 s step.
	 */
	float fixedTimestepAccumulator = 0;
	
	long _currentTime = -1;
	
	/**
	 * create calls its getLevel before any bodies are built, so whatever actors it places in the
	 * groups are picked up by createWorldBody.
	 */
	public LevelMaker mLevelMaker;

	private AudioUtil mAudioUtil;

	public LeftUIGroup mLeftUIGroup;
	
	public RightBarGroup mRightBarGroup;
	
	/**
	 * Scratch vector reused by hit for each child's local coordinates, so hit does not allocate
	 * per call.
	 */
	public Vector2 touchPosition;
	
	public ScoreManager scoreManager;
	
	public LeadContactFlashActorManager leadContactFlashActorManager;
	
	public Group contactFlashGroup;
	
	public Group scoreGroup;
	
	/**
	 * Candy, fruit and pop-up actors are taken from these managers and handed back through the
	 * remove helpers below.
	 */
	public SugerManager sugerManager;
	
	public FruitManager fruitManager;
	
	public ImagePopManager imagePopManager;
	
	/**
	 * Lays out a fixed 800x480 area: the left panel, the right bar, the background starting at x
	 * 154, and nine layer groups offset to x 168. The managers exist after this but hold no
	 * textures until initTexture runs.
	 */
	public WorldGroup(World world,AudioUtil au) {
		setBounds(0, 0, 800, 480);

		// box2d world
		mWorld = world;

		// 音效播放类
		mAudioUtil = au;

		// 左边信息栏
		mLeftUIGroup = new LeftUIGroup();
		// With transform off, scene2d draws the children by adding the group's offset rather than
		// pushing a matrix, so rotation and scale of the group itself are not applied.
		mLeftUIGroup.setTransform(false);
		// The panel spans x from -1 to 177 and y from -1 to 481, one pixel past the screen edge on
		// three sides.
		mLeftUIGroup.setBounds(-1, -1, 178, 482);
		
		mRightBarGroup = new RightBarGroup();
		mRightBarGroup.setTransform(false);
		mRightBarGroup.setBounds(786,-1,15,482);
		
		// 背景图
		background = new TextureRegionActor();
		// Starting at x 154 puts the background's left strip under the left panel, which is added
		// after it and so drawn on top.
		background.setBounds(154, 0, 650f, 480);

		/*** 各种组，加入WorldGroup **/
		contactFlashGroup = new Group();
		contactFlashGroup.setTransform(false);
		contactFlashGroup.setBounds(168, 0, 622, 480);
		
		scoreGroup = new Group();
		scoreGroup.setTransform(false);
		scoreGroup.setBounds(168, 0, 622, 480);
		
		sugerGroup = new Group();
		sugerGroup.setBounds(168, 0, 622, 480);
		
		fruitGroup = new Group();
		fruitGroup.setBounds(168, 0, 622, 480);

		leadGroup = new Group();
		leadGroup.setTransform(true);// 控制每一个leadActor的变换
		leadGroup.setBounds(168, 0, 622, 480);
		
		leadToDieGroup = new Group();
		// Matches leadGroup, so a lead keeps the same rendering path when changeLeadGroup moves it
		// across.
		leadToDieGroup.setTransform(true);
		leadToDieGroup.setBounds(168, 0, 622, 480);

		wallGroup = new Group();
		wallGroup.setTransform(false);
		wallGroup.setBounds(168, 0, 622, 480);
		
		animaBoxGroup = new Group();
		animaBoxGroup.setTransform(false);
		animaBoxGroup.setBounds(168, 0, 622, 480);
		
		popImageGroup = new Group();
		popImageGroup.setBounds(168, 0, 622, 480);
		
		/*** 对应上面的组，增加了整体的Touchable属性 **/
		contactFlashGroup.setTouchable(Touchable.disabled);
		scoreGroup.setTouchable(Touchable.disabled);
		sugerGroup.setTouchable(Touchable.disabled);
		fruitGroup.setTouchable(Touchable.disabled);
		leadGroup.setTouchable(Touchable.disabled);
		leadToDieGroup.setTouchable(Touchable.disabled);
		wallGroup.setTouchable(Touchable.disabled);
		animaBoxGroup.setTouchable(Touchable.disabled);
		popImageGroup.setTouchable(Touchable.disabled);
		/*** 对应组Touchable属性完毕 **/

		addActor(background);
		addActor(mLeftUIGroup);
		addActor(mRightBarGroup);
		addActor(animaBoxGroup);
		addActor(scoreGroup);
		addActor(sugerGroup);
		addActor(wallGroup);
		addActor(contactFlashGroup);
		addActor(leadGroup);
		addActor(fruitGroup);
		addActor(popImageGroup);
		addActor(leadToDieGroup);

		// Filled by createSugerBody; a candy's list is found through ref[groupId], not by using
		// groupId as the index.
		bodyItemList = new ArrayList<LinkedList<SugerActor>>();

		mLeadManager = new LeadManager();

		fixtureDataManager = new LeadFixtureUserDataManager();

		mLevelMaker = new LevelMaker(this);
		
		touchPosition = new Vector2();
		
		scoreManager = new ScoreManager();
		
		leadContactFlashActorManager = new LeadContactFlashActorManager();
		
		sugerManager = new SugerManager();
		
		fruitManager = new FruitManager();
		
		imagePopManager = new ImagePopManager();
	}
	/**
	 * 关卡初始化，将各静态计数恢复为0
	 */
	public void levelInit(){
		// The counters are static, so without this reset they would carry over from the previous
		// level.
		CornActor.totalNum = 0;
		ChestNutActor.totalNum = 0;
		ChilliLeftActor.totalNum = 0;
		ChilliRightActor.totalNum = 0;
		ChilliMiddleActor.totalNum = 0;
		StrawBerryActor.totalNum = 0;
		RadishBendActor.totalNum = 0;
		RadishTopActor.totalNum = 0;
		RadishMiddleActor.totalNum = 0;
		RadishBottomActor.totalNum = 0;
	}
	/**
	 * Counters are reset before getLevel adds actors. Animal boxes join animaBoxGroup before
	 * createWorldBody builds their bodies, and target actions are added only once all bodies are
	 * in place.
	 */
	public void create(String LevelName){  //这里面创建了各组件的世界刚体
		levelInit();
		mLevelMaker.getLevel(LevelName);
		createAnimaBox();
		createWorldBody();
		setTargetItemActions();
		mLeftUIGroup.initUpdate();
		// 根据关卡改变背景
		int levelnum = LevelMessage.getLevelNum();
		// Level 25 selects bgOne. Levels 0 or 61 match no branch, so the background keeps the
		// region it already had: bgOne from initTexture, or the previous level's choice.
		if (levelnum <= 20 && levelnum >= 1) {
			background.setTexReg(bgThree);
		} else if (levelnum <= 40 && levelnum >= 21) {
			background.setTexReg(bgOne);
		} else if (levelnum <= 60 && levelnum >= 41) {
			background.setTexReg(bgTwo);
		}
	}
	
	/**
	 * 如果要关闭当前个world，作相应的清理
	 */
	public void clearWorld() {
		// Each group is walked from its last child down because the helpers remove the child being
		// visited; walking upward would skip the child that shifts into the freed slot.
		SnapshotArray<Actor> actors = contactFlashGroup.getChildren();
		for (int i = actors.size - 1; i >= 0; i--) {
			removeContactFlash((LeadContactFlashActor)actors.get(i));
		}
		actors = scoreGroup.getChildren();
		for (int i = actors.size - 1; i >= 0; i--) {
			((ScoreLabel)actors.get(i)).free();
		}
		// removeSugerBody runs here, and removeSugerActor calls it again; the second call finds
		// body null and does nothing.
		actors = sugerGroup.getChildren();
		for (int i = actors.size - 1; i >= 0; i--) {
			SugerActor sugerActor = ((SugerActor) actors.get(i));
			removeSugerBody(sugerActor);
			removeSugerActor(sugerActor);
		}
		actors = fruitGroup.getChildren();
		for (int i = actors.size - 1; i >= 0; i--) {
			FruitActor fruitActor = ((FruitActor) actors.get(i));
			removeFruitBody(fruitActor);
			removeFruitActor(fruitActor);
		}
		// destroyLeadActor reads the fixtures of lead.body, so every lead in these two groups must
		// still have a body at this point.
		actors = leadGroup.getChildren();
		for (int i = actors.size - 1; i >= 0; i--) {
			LeadActor actor = ((LeadActor) actors.get(i));
			destroyLeadActor(actor);
		}
		actors = leadToDieGroup.getChildren();
		for (int i = actors.size - 1; i >= 0; i--) {
			LeadActor actor = ((LeadActor) actors.get(i));
			destroyLeadActor(actor);
		}
		actors = wallGroup.getChildren();
		for (int i = actors.size - 1; i >= 0; i--) {
			WallActor wallActor = ((WallActor) actors.get(i));
			wallActor.destroyBody(mWorld);
			wallGroup.removeActor(wallActor);
		}
		// The five boxes are singletons reused across levels, so they are only detached from the
		// group, and each instance's body is destroyed directly, whether or not it was added this
		// level.
		animaBoxGroup.clear();
		AnimaOne.getSingleInstance().destroyBody(mWorld);
		AnimaTwo.getSingleInstance().destroyBody(mWorld);
		AnimaThree.getSingleInstance().destroyBody(mWorld);
		AnimaFour.getSingleInstance().destroyBody(mWorld);
		AnimaFive.getSingleInstance().destroyBody(mWorld);
		actors = popImageGroup.getChildren();
		for (int i = actors.size - 1; i >= 0; i--) {
			Actor actor = actors.get(i);
			removePopImage(actor);
		}
		for (int i = bodyItemList.size() - 1; i >= 0; i--) {
			bodyItemList.get(i).clear();
		}
		// ref is left as it is here; createSugerBody sets every entry back to -1 when the next
		// level builds its candies.
		bodyItemList.clear();
	}

	/**
	 * 加载资源
	 */
	public void initTexture(GameScreenTextures gameScreenTextures) {

		bgOne = gameScreenTextures.bgOneTexReg;
		bgTwo = gameScreenTextures.bgTwoTexReg;
		bgThree = gameScreenTextures.bgThreeTexReg;

		// bgOne stays in place until create chooses a region by level number.
		background.setTexReg(gameScreenTextures.bgOneTexReg);

		mLeftUIGroup.initTexture(gameScreenTextures);
		
		mRightBarGroup.initTexture(gameScreenTextures.rightBarTexReg);
		
		// Load times in milliseconds for three of the managers are printed to standard output.
		long start = System.currentTimeMillis();
		mLeadManager.initTextures(gameScreenTextures);
		System.out.println("leadManager == " + (System.currentTimeMillis() - start));
		scoreManager.initTexture(gameScreenTextures);

		leadContactFlashActorManager.initTexture(gameScreenTextures);
		
		start = System.currentTimeMillis();
		sugerManager.initTexture(gameScreenTextures);
		System.out.println("sugerManager == " + (System.currentTimeMillis() - start));
		start = System.currentTimeMillis();
		fruitManager.initTexture(gameScreenTextures);
		System.out.println("fruitManager == " + (System.currentTimeMillis() - start));
		imagePopManager.initTexture(gameScreenTextures);
		
		// The animal box singletons get their regions here, so they are ready before
		// createAnimaBox adds them to a level.
		animaBoxInitTexTure(gameScreenTextures);

	}

	public void animaBoxInitTexTure(GameScreenTextures gameScreenTextures) {
		// Each of the five singletons loads its own regions from the shared texture set.
		AnimaOne.getSingleInstance().initTexture(gameScreenTextures);
		AnimaTwo.getSingleInstance().initTexture(gameScreenTextures);
		AnimaThree.getSingleInstance().initTexture(gameScreenTextures);
		AnimaFour.getSingleInstance().initTexture(gameScreenTextures);
		AnimaFive.getSingleInstance().initTexture(gameScreenTextures);
	}

	/**
	 * 把所有box2d的刚体创建
	 */
	public void createWorldBody() {
		// Each helper only reads or fills its own group, and walls are created fresh here, not by
		// LevelMaker.
		createSugerBody();
		createFruitBody();
		createWallBody();
		createAnimaBoxBody();
	}
	/**
	 * groupId到bodyItemList下标的映射，-1表示该组还没有列表
	 */
	int[] ref = new int[100];
	
	/**
	 * Creates each candy's body and files the candy in a list per groupId. The first candy seen
	 * with a given groupId opens a new list and records that list's index in ref. Children a(3),
	 * b(7), c(3) are visited c, b, a, giving ref[3]=0 and ref[7]=1, with lists [c, a] and [b].
	 * groupId must lie in 0..99 to fit ref.
	 */
	public void createSugerBody() {
		// Without this reset, indices left over from the last level would point into a
		// bodyItemList that clearWorld has emptied.
		for (int i = 0; i < ref.length; i++) {
			ref[i] = -1;
		}
		Array<Actor> actors = sugerGroup.getChildren();
		for (int i = actors.size - 1; i >= 0; i--) {
			SugerActor sugerActor = (SugerActor) actors.get(i);
			sugerActor.createBody(mWorld);
			sugerActor.initPosition();
			sugerActor.updateXYR();
			
			sugerActor.updateFlashPosition();
			
			if (ref[sugerActor.groupId] == -1) {
				ref[sugerActor.groupId] = bodyItemList.size();
				bodyItemList.add(new LinkedList<SugerActor>());
			}
			bodyItemList.get(ref[sugerActor.groupId]).add(sugerActor);
		}
	}
	
	/**
	 * Same body set-up as for candy but with no grouping, so fruit never takes part in
	 * processDirect.
	 */
	private void createFruitBody() {
		Array<Actor> actors = fruitGroup.getChildren();
		for (int i = actors.size - 1; i >= 0; i--) {
			FruitActor fruitActor = (FruitActor) actors.get(i);
			fruitActor.createBody(mWorld);
			fruitActor.initPosition();
			fruitActor.updateXYR();
		}
	}
	
	private void createWallBody() {
		// Four new wall actors, each with its own body, are added every level; clearWorld destroys
		// their bodies and removes them again.
		wallGroup.addActor(new WallActor(WallActor.type_left, mWorld));
		wallGroup.addActor(new WallActor(WallActor.type_right, mWorld));
		wallGroup.addActor(new WallActor(WallActor.type_top, mWorld));
		wallGroup.addActor(new WallActor(WallActor.type_bottom, mWorld));
	}

	/**
	 * 建立关卡第一次出来的小动物
	 */
	public void createAnimaBox() {
		// In move mode at most one animal, chosen by moveAnima, is added and set moving. Otherwise
		// each of the five is added when its state is Open or Close and left out for any other
		// state.
		if (BoxConfig.isMoveModel) { // 移动模式
			switch (BoxConfig.moveAnima) {
			case Giraffe: {
				AnimaOne animaOne = AnimaOne.getSingleInstance();
				animaOne.init();
				animaOne.setMove();
				animaBoxGroup.addActor(animaOne);
				// Open calls setWakeMouseCloseState; any other moveBoxState, not only Close, ends
				// in setSleepState.
				if (BoxConfig.moveBoxState == AnimaBoxStateEnum.Open) {
					animaOne.setWakeMouseCloseState();
				} else {
					animaOne.setSleepState();
				}
			}
				break;
			case Cat: {
				AnimaTwo animaTwo = AnimaTwo.getSingleInstance();
				animaTwo.init();
				animaTwo.setMove();
				animaBoxGroup.addActor(animaTwo);
				if (BoxConfig.moveBoxState == AnimaBoxStateEnum.Open) {
					animaTwo.setWakeMouseCloseState();
				} else {
					animaTwo.setSleepState();
				}
			}
				break;
			case Deer: {
				AnimaThree animaThree = AnimaThree.getSingleInstance();
				animaThree.init();
				animaThree.setMove();
				animaBoxGroup.addActor(animaThree);
				if (BoxConfig.moveBoxState == AnimaBoxStateEnum.Open) {
					animaThree.setWakeMouseCloseState();
				} else {
					animaThree.setSleepState();
				}
			}
				break;
			case Bear: {
				AnimaFour animaFour = AnimaFour.getSingleInstance();
				animaFour.init();
				animaFour.setMove();
				animaBoxGroup.addActor(animaFour);
				if (BoxConfig.moveBoxState == AnimaBoxStateEnum.Open) {
					animaFour.setWakeMouseCloseState();
				} else {
					animaFour.setSleepState();
				}
			}
				break;
			case Rabbit: {
				AnimaFive animaFive = AnimaFive.getSingleInstance();
				animaFive.init();
				animaFive.setMove();
				animaBoxGroup.addActor(animaFive);
				if (BoxConfig.moveBoxState == AnimaBoxStateEnum.Open) {
					animaFive.setWakeMouseCloseState();
				} else {
					animaFive.setSleepState();
				}
			}
				break;
			}
		} else { // 非移动模式
			// 长颈鹿
			if (BoxConfig.giraffeState == AnimaBoxStateEnum.Open) {
				AnimaOne animaOne = AnimaOne.getSingleInstance();
				animaOne.init();
				animaOne.setWakeMouseCloseState();
				animaBoxGroup.addActor(animaOne);
			} else if(BoxConfig.giraffeState == AnimaBoxStateEnum.Close){
				AnimaOne animaOne = AnimaOne.getSingleInstance();
				animaOne.init();
				animaOne.setSleepState();
				animaBoxGroup.addActor(animaOne);
			}
			// 猫
			if (BoxConfig.catState == AnimaBoxStateEnum.Open) {
				AnimaTwo animaTwo = AnimaTwo.getSingleInstance();
				animaTwo.init();
				animaTwo.setWakeMouseCloseState();
				animaBoxGroup.addActor(animaTwo);
			}else if(BoxConfig.catState == AnimaBoxStateEnum.Close){
				AnimaTwo animaTwo = AnimaTwo.getSingleInstance();
				animaTwo.init();
				animaTwo.setSleepState();
				animaBoxGroup.addActor(animaTwo);
			}
			// 鹿
			if (BoxConfig.deerState == AnimaBoxStateEnum.Open) {
				AnimaThree animaThree = AnimaThree.getSingleInstance();
				animaThree.init();
				animaThree.setWakeMouseCloseState();
				animaBoxGroup.addActor(animaThree);
			}else if(BoxConfig.deerState == AnimaBoxStateEnum.Close){
				AnimaThree animaThree = AnimaThree.getSingleInstance();
				animaThree.init();
				animaThree.setSleepState();
				animaBoxGroup.addActor(animaThree);
			}
			// 熊
			if (BoxConfig.bearState == AnimaBoxStateEnum.Open) {
				AnimaFour animaFour = AnimaFour.getSingleInstance();
				animaFour.init();
				animaFour.setWakeMouseCloseState();
				animaBoxGroup.addActor(animaFour);
			}else if(BoxConfig.bearState == AnimaBoxStateEnum.Close){
				AnimaFour animaFour = AnimaFour.getSingleInstance();
				animaFour.init();
				animaFour.setSleepState();
				animaBoxGroup.addActor(animaFour);
			}
			// 兔子
			if (BoxConfig.rabbitState == AnimaBoxStateEnum.Open) {
				AnimaFive animaFive = AnimaFive.getSingleInstance();
				animaFive.init();
				animaFive.setWakeMouseCloseState();
				animaBoxGroup.addActor(animaFive);
			}else if(BoxConfig.rabbitState == AnimaBoxStateEnum.Close){
				AnimaFive animaFive = AnimaFive.getSingleInstance();
				animaFive.init();
				animaFive.setSleepState();
				animaBoxGroup.addActor(animaFive);
			}
		}

	}

	/**
	 * 建立关卡第一次出来的小动物刚体
	 */
	public void createAnimaBoxBody() {
		// Only boxes that createAnimaBox added get bodies, so this has to run after it, as create
		// arranges through createWorldBody.
		SnapshotArray<Actor> children = animaBoxGroup.getChildren();
		for (int i = children.size - 1; i >= 0; i--) {
			AnimaBox box = (AnimaBox) children.get(i);
			box.createBody(mWorld);
		}
	}

	/**
	 * 运动刚体到达目标点后，整组反向运动
	 */
	public void processDirect(){
		// A moving candy group turns around when its first member reaches dstPoint, and only that
		// body is tested. direct selects the test: 3 waits for y >= dst.y, -3 for y <= dst.y, and
		// 2 needs both x >= dst.x and y >= dst.y. When the test passes, every kinematic member
		// reverses together. Values not listed, such as 0, never trigger a turn.
		boolean isUpdate;
		for (int i = 0; i < bodyItemList.size(); i++) {
			isUpdate = false;
			LinkedList<SugerActor> list = bodyItemList.get(i);
			if (list.size() != 0) {
				Body _body = list.getFirst().body;
				if (_body.getType() == BodyDef.BodyType.KinematicBody) {
					Vector2 p = _body.getPosition();
					// direct and dstPoint are read from the body's user data, cast to SugerActor,
					// not from the list entry.
					SugerActor tmpSuger = (SugerActor) _body.getUserData();
					switch (tmpSuger.direct) {
					case -4:
						if (p.x >= tmpSuger.dstPoint.x)
							isUpdate = true;
						break;
					case -3:
						if (p.y <= tmpSuger.dstPoint.y)
							isUpdate = true;
						break;
					case -2:
						if (p.x <= tmpSuger.dstPoint.x && p.y <= tmpSuger.dstPoint.y)
							isUpdate = true;
						break;
					case -1:
						if (p.x >= tmpSuger.dstPoint.x && p.y <= tmpSuger.dstPoint.y)
							isUpdate = true;
						break;
					case 1:
						if (p.x <= tmpSuger.dstPoint.x && p.y >= tmpSuger.dstPoint.y)
							isUpdate = true;
						break;
					case 2:
						if (p.x >= tmpSuger.dstPoint.x && p.y >= tmpSuger.dstPoint.y)
							isUpdate = true;
						break;
					case 3:
						if (p.y >= tmpSuger.dstPoint.y)
							isUpdate = true;
						break;
					case 4:
						if (p.x <= tmpSuger.dstPoint.x)
							isUpdate = true;
						break;
					}
				}
				if (isUpdate) {
					for (int j = 0; j < list.size(); j++) {
						SugerActor temp = list.get(j);
						// Static or dynamic members of a group keep their motion; only kinematic
						// ones are reversed.
						if (temp.body.getType() == BodyDef.BodyType.KinematicBody) {
							Vector2 v = temp.body.getLinearVelocity();
							// Negating direct makes the opposite test apply from the next frame: 2
							// becomes -2, which then waits for both x and y to fall to the point
							// that changeDstPoint sets.
							temp.direct = 0 - temp.direct;
							temp.body.setLinearVelocity(-v.x, -v.y);
							temp.changeDstPoint();
						}
					}
				}
			}
		}
	}
	@Override
	public void act(float delta) {
		// 判断游戏是否是暂停或运行
		if (isAct) {
			box2dSmooth(delta);
			addLeader();
			processDirect(); // 动物移动运算
			checkBodyOutOfBounds();
			super.act(delta);
		}
	}
	

	/**
	 * Spawns two leads at once with velocities (10, 10) and (-10, 10). Vector2.add changes
	 * tmpVector in place: the first lead gets p+0.433 on x, then the second add brings the vector
	 * back, so the second lead gets the original p and the caller's vector reads p again
	 * afterwards. Unlike addLeader, there is no launcher, lead-count or shot-count check.
	 */
	public void addLeaderByProp(Vector2 tmpVector) {
		Vector2 linerV = new Vector2();
		// left
		LeadActor lead = mLeadManager.allocALead();
		lead.setNormalState();
		leadGroup.addActor(lead);
		lead.createBody(linerV.set(10f, 10f), tmpVector.add(0.43333334f, 0));
		// right
		lead = mLeadManager.allocALead();
		lead.setNormalState();
		leadGroup.addActor(lead);
		lead.createBody(linerV.set(-10f, 10f), tmpVector.add(-0.43333334f, 0));
		removeSugerTargetActions();
		removeFruitTargetActions();
	}

	/**
	 * 增加一条牙棒并且发射
	 */
	public void addLeader() {
		// The request set by setAddLead is handled on the next act. A lead launches only if the
		// launcher allows it, fewer than three leads are live and at least one shot remains. The
		// flag is cleared in every case, so a request that fails these checks is dropped, not
		// retried.
		if (isAddLead) {
			if (getLaunch().canLaunch() && leadGroup.getChildren().size < 3 && LevelMessage.getLeadCanFireNum() >= 1) {
				((GameStage)getStage()).subtractLevelLeadCanFireNum();
				LeadActor lead = mLeadManager.allocALead();
				lead.setNormalState();
				leadGroup.addActor(lead);
				// Every normal launch starts at LaunchLeadPosition with the shared
				// TrajectoryGroup.startingVelocity.
				lead.createBody(TrajectoryGroup.startingVelocity, LaunchLeadPosition);
				getLaunch().setLaunchState();
				// Target actions stay off while a lead is live; destroyLeadActor adds them back
				// once leadGroup is empty.
				removeSugerTargetActions();
				removeFruitTargetActions();
			}
			isAddLead = false;
		}
	}
	
	/**
	 * 固定时间步长推进物理世界，并按剩余时间比例插值显示位置
	 */
	public void box2dSmooth(float delta){
		// Delta is added to the accumulator, whole 1/60 s steps are taken, and the leftover
		// fraction becomes the blend ratio for smoothStates. With 0.01 carried and a delta of
		// 0.03, the total 0.04 gives 2 steps, leaves about 0.0067 s, and a ratio of about 0.4.
		final float TIME_STEP = 1/60f;
		
		fixedTimestepAccumulator += delta;
		int nSteps = (int) FloatMath.floor(fixedTimestepAccumulator/TIME_STEP);
		if (nSteps > 0) {
			fixedTimestepAccumulator -= nSteps * TIME_STEP;
		}
		float fixedTimestepAccumulatorRatio = fixedTimestepAccumulator / TIME_STEP;
		// Steps beyond MaxStep are thrown away, not saved for later frames.
		int nStepsClamped = Math.min(nSteps, MaxStep);
		for (int i = 0; i < nStepsClamped; i++) {
			// Before each step the current body pose is copied into both the drawn and the
			// previous pose, so after the last step previous holds the state one step behind the
			// body.
			resetSmoothStates();
			mWorld.step(TIME_STEP, GameStage.velocityIterations, GameStage.positionIterations);
		}
		// Forces are cleared once, after all steps, so any force applied before act acts on every
		// step taken in this frame.
		mWorld.clearForces();

		// This also runs when no step was taken; then the ratio has grown while body and previous
		// poses are unchanged, so the drawn pose moves further toward the body's pose.
		smoothStates(fixedTimestepAccumulatorRatio);
	}
	
	public void resetSmoothStates(){
		Array<Actor> actors = sugerGroup.getChildren();
		for (int i = actors.size - 1; i >= 0; i--) {
			SugerActor sugerActor = (SugerActor) actors.get(i);
			// Static candies are skipped because their pose is taken straight from the body in
			// smoothStates.
			if (sugerActor.body != null && sugerActor.body.getType() != BodyDef.BodyType.StaticBody) {
				sugerActor.position.x = sugerActor.previousPosition.x = sugerActor.body.getPosition().x;
				sugerActor.position.y = sugerActor.previousPosition.y = sugerActor.body.getPosition().y;
				sugerActor.radians = sugerActor.previousRadians = sugerActor.body.getAngle();
			}
		}
		actors = fruitGroup.getChildren();
		for (int i = actors.size - 1; i >= 0; i--) {
			FruitActor fruitActor = (FruitActor) actors.get(i);
			if (fruitActor.body != null) {
				fruitActor.position.x = fruitActor.previousPosition.x = fruitActor.body.getPosition().x;
				fruitActor.position.y = fruitActor.previousPosition.y = fruitActor.body.getPosition().y;
				fruitActor.radians = fruitActor.previousRadians = fruitActor.body.getAngle();
			}
		}
		actors = leadGroup.getChildren();
		for (int i = actors.size - 1; i >= 0; i--) {
			LeadActor leadActor = (LeadActor) actors.get(i);
			if (leadActor.body != null) {
				leadActor.position.x = leadActor.previousPosition.x = leadActor.body.getPosition().x;
				leadActor.position.y = leadActor.previousPosition.y = leadActor.body.getPosition().y;
				leadActor.radians = leadActor.previousRadians = leadActor.body.getAngle();
			}
		}
		actors = leadToDieGroup.getChildren();
		for (int i = actors.size - 1; i >= 0; i--) {
			LeadActor leadActor = (LeadActor) actors.get(i);
			if (leadActor.body != null) {
				leadActor.position.x = leadActor.previousPosition.x = leadActor.body.getPosition().x;
				leadActor.position.y = leadActor.previousPosition.y = leadActor.body.getPosition().y;
				leadActor.radians = leadActor.previousRadians = leadActor.body.getAngle();
			}
		}
		// Animal boxes are tracked only in move mode and only while their body is active, and only
		// their position is copied, not an angle.
		if (BoxConfig.isMoveModel) {
			SnapshotArray<Actor> children = animaBoxGroup.getChildren();
			for (int i = children.size - 1; i >= 0; i--) {
				AnimaBox box = (AnimaBox) children.get(i);
				if (box.body != null && box.body.isActive()) {
					box.position.x = box.previousPosition.x = box.body.getPosition().x;
					box.position.y = box.previousPosition.y = box.body.getPosition().y;
				}
			}
		}
	}
	
	/**
	 * Drawn pose = ratio times the body pose plus (1 - ratio) times the previous pose. With
	 * previous x 4.0, body x 4.2 and ratio 0.4 this gives 1.68 + 2.4 = 4.08. Static candies take
	 * the body pose as it is.
	 */
	public void smoothStates(float fixedTimestepAccumulatorRatio){
		float oneMinusRatio = 1.0f - fixedTimestepAccumulatorRatio;
		Array<Actor> actors = sugerGroup.getChildren();
		for (int i = actors.size - 1; i >= 0; i--) {
			SugerActor sugerActor = (SugerActor) actors.get(i);
			if (sugerActor.body != null) {
				if(sugerActor.body.getType() != BodyDef.BodyType.StaticBody){
					sugerActor.position.x = sugerActor.body.getPosition().x * fixedTimestepAccumulatorRatio + sugerActor.previousPosition.x * oneMinusRatio;
					sugerActor.position.y = sugerActor.body.getPosition().y * fixedTimestepAccumulatorRatio + sugerActor.previousPosition.y * oneMinusRatio;
					sugerActor.radians = sugerActor.body.getAngle() * fixedTimestepAccumulatorRatio + sugerActor.previousRadians * oneMinusRatio;
				}else{
					sugerActor.position.x = sugerActor.body.getPosition().x;
					sugerActor.position.y = sugerActor.body.getPosition().y;
					sugerActor.radians = sugerActor.body.getAngle();
				}
			}
		}
		
		actors = fruitGroup.getChildren();
		for (int i = actors.size - 1; i >= 0; i--) {
			FruitActor fruitActor = (FruitActor) actors.get(i);
			if (fruitActor.body != null) {
					fruitActor.position.x = fruitActor.body.getPosition().x * fixedTimestepAccumulatorRatio + fruitActor.previousPosition.x * oneMinusRatio;
					fruitActor.position.y = fruitActor.body.getPosition().y * fixedTimestepAccumulatorRatio + fruitActor.previousPosition.y * oneMinusRatio;
					fruitActor.radians = fruitActor.body.getAngle() * fixedTimestepAccumulatorRatio + fruitActor.previousRadians * oneMinusRatio;
			}
		}
		
		actors = leadGroup.getChildren();
		for (int i = actors.size - 1; i >= 0; i--) {
			LeadActor leadActor = (LeadActor) actors.get(i);
			if (leadActor.body != null) {
					leadActor.position.x = leadActor.body.getPosition().x * fixedTimestepAccumulatorRatio + leadActor.previousPosition.x * oneMinusRatio;
					leadActor.position.y = leadActor.body.getPosition().y * fixedTimestepAccumulatorRatio + leadActor.previousPosition.y * oneMinusRatio;
					leadActor.radians = leadActor.body.getAngle() * fixedTimestepAccumulatorRatio + leadActor.previousRadians * oneMinusRatio;
			}
		}
		
		actors = leadToDieGroup.getChildren();
		for (int i = actors.size - 1; i >= 0; i--) {
			LeadActor leadActor = (LeadActor) actors.get(i);
			if (leadActor.body != null) {
					leadActor.position.x = leadActor.body.getPosition().x * fixedTimestepAccumulatorRatio + leadActor.previousPosition.x * oneMinusRatio;
					leadActor.position.y = leadActor.body.getPosition().y * fixedTimestepAccumulatorRatio + leadActor.previousPosition.y * oneMinusRatio;
					leadActor.radians = leadActor.body.getAngle() * fixedTimestepAccumulatorRatio + leadActor.previousRadians * oneMinusRatio;
			}
		}
		
		// Only moving boxes with an active body are blended; in fixed mode this method leaves the
		// boxes untouched.
		if (BoxConfig.isMoveModel) {
			SnapshotArray<Actor> children = animaBoxGroup.getChildren();
			for (int i = children.size - 1; i >= 0; i--) {
				AnimaBox box = (AnimaBox) children.get(i);
				if (box.body != null && box.body.isActive()) {
					box.position.x = box.body.getPosition().x * fixedTimestepAccumulatorRatio + box.previousPosition.x * oneMinusRatio;
					box.position.y = box.body.getPosition().y * fixedTimestepAccumulatorRatio + box.previousPosition.y * oneMinusRatio;
				}
				if (box.body != null && box.body.isActive()) {
					box.position.x = box.body.getPosition().x * fixedTimestepAccumulatorRatio + box.previousPosition.x * oneMinusRatio;
					box.position.y = box.body.getPosition().y * fixedTimestepAccumulatorRatio + box.previousPosition.y * oneMinusRatio;
				}
			}
		}
	}
	
	/**
	 * 组件只负责添加并且在自己位置上等待body创建
	 */
	public void addSugerActor(SugerActor starChild) {
		// No body is made here. createSugerBody builds bodies only when create runs, so actors
		// added later create their own, as the prop helpers do through createNewProp.
		sugerGroup.addActor(starChild);
	}
	
	public void addFruitActor(FruitActor fruit){
		fruitGroup.addActor(fruit);
	}

	/**
	 * Body first, then detach, then back to sugerManager; removeSugerBody is a no-op if the body
	 * is already gone.
	 */
	public void removeSugerActor(SugerActor starChild) {
		removeSugerBody(starChild);
		sugerGroup.removeActor(starChild);
		sugerManager.freeSugerActor(starChild);
	}
	
	/**
	 * The null check makes repeated calls do nothing. The list removal goes through ref, so ref
	 * must still match the current bodyItemList. A ref of -1 skips the list step.
	 */
	public void removeSugerBody(SugerActor suger){
		if (suger.body != null) {
			mWorld.destroyBody(suger.body);
			suger.body = null;
			if (ref[suger.groupId] >= 0 && bodyItemList.get(ref[suger.groupId]) != null) {
				bodyItemList.get(ref[suger.groupId]).remove(suger);
			}
		 }
	}
	/**
	 * A repeated call finds body null and does nothing; fruit has no group list to update.
	 */
	public void removeFruitBody(FruitActor fruit){
		if (fruit.body != null) {
			mWorld.destroyBody(fruit.body);
			fruit.body = null;
		}
	}
	
	/**
	 * Detaches and returns the fruit to its pool without touching its body, so callers run
	 * removeFruitBody first, as clearWorld does.
	 */
	public void removeFruitActor(FruitActor fruit) {
		fruitGroup.removeActor(fruit);
		fruitManager.freeFruit(fruit);
	}
	
	/**
	 * Each fixture's user data goes back to fixtureDataManager before destroyBody, since the
	 * fixtures are gone afterwards. The lead is removed from both lead groups because it may sit
	 * in either; removal from the other one does nothing. When no live lead remains, candy and
	 * fruit target actions are restored.
	 */
	public void destroyLeadActor(LeadActor lead){
		// 1.销毁Body
		int n = lead.body.getFixtureList().size;
		for (int i = 0; i < n; i++) {
			fixtureDataManager.recoveryAUserData(
					(LeadFixtureUserData)lead.body
					.getFixtureList()
					.get(i).getUserData());
		}
		mWorld.destroyBody(lead.body);
		lead.body = null;
		// 2.清除相应的Group,leadGroup or leadToDieGroup
		leadGroup.removeActor(lead);
		leadToDieGroup.removeActor(lead);
		// 3.回收LeadActor
		mLeadManager.recoverALead(lead);
		// 4.判断是否所有牙棒都处于死亡状态
		if (leadGroup.getChildren().size == 0) {
			addSugerTargetActions();
			addFruitTargetActions();
		}
	}

	/**
	 * Counts live leads only; those moved to leadToDieGroup are not included.
	 */
	public int getLeadGroupSize() {
		return leadGroup.getChildren().size;
	}

	public void addScore(float cx, float cy, int num) {
		// A label is taken from the pool, set at (cx, cy) with the number as its text, and starts
		// its actions; clearWorld frees any label still in scoreGroup.
		ScoreLabel scoreObj = scoreManager.obtainScoreLabel();
		scoreGroup.addActor(scoreObj);
		scoreObj.setScore(cx, cy, String.valueOf(num));
		scoreObj.setActions();
	}

	public void addContactFlash(float cx,float cy){
		// Flash actors come from leadContactFlashActorManager, and removeContactFlash hands them
		// back before detaching them.
		LeadContactFlashActor lcfa = leadContactFlashActorManager.obtain();
		lcfa.setContactPosition(cx, cy);
		contactFlashGroup.addActor(lcfa);
	}
	public void removeContactFlash(LeadContactFlashActor lcfa) {
		leadContactFlashActorManager.free(lcfa);
		contactFlashGroup.removeActor(lcfa);
	}

	/**
	 * Used by create after bodies are built; destroyLeadActor calls the same two methods once the
	 * last live lead is gone.
	 */
	public void setTargetItemActions(){
		addSugerTargetActions();
		addFruitTargetActions();
	}

	/**
	 * 给糖设置TargetAction
	 */
	public void addSugerTargetActions(){
		// Applies to every child of sugerGroup, whatever its type, including props and coins added
		// during play.
		SnapshotArray<Actor> children = sugerGroup.getChildren();
		for (int i = children.size - 1; i >= 0; i--) {
			SugerActor actor = (SugerActor) children.get(i);
			actor.addTargetAction();
		}
	}
	public void removeSugerTargetActions(){
		Array<Actor> children = sugerGroup.getChildren();
		for (int i = children.size - 1; i >= 0; i--) {
			SugerActor actor = (SugerActor) children.get(i);
			actor.removeTargetAction();
		}
	}
	/**
	 * 给水果设置TargetAction
	 */
	public void addFruitTargetActions(){
		// Fruit get target actions only in fruit-target levels, while removeFruitTargetActions
		// clears them in any level.
		if (LevelMessage.getTarget() == TargetEnum.FRUIT) {
			// 向fruitActor添加Target Action
			Array<Actor> children = fruitGroup.getChildren();
			for (int i = children.size - 1; i >= 0; i--) {
				FruitActor actor = (FruitActor) children.get(i);
				actor.addTargetAction();
			}
		}
	}
	public void removeFruitTargetActions(){
		Array<Actor> children = fruitGroup.getChildren();
		for (int i = children.size - 1; i >= 0; i--) {
			FruitActor actor = (FruitActor) children.get(i);
			actor.removeTargetAction();
		}
	}
	
	/**
	 * Walks PropPositionManager's slots in order, looking for the first point where
	 * CollisionTest.test reports no hit against any fruit at radius re, and swaps that slot to the
	 * last place. With slots A, B, C where only A hits a fruit, the order becomes A, C, B. If
	 * every slot hits, nothing is moved. Returns true whenever there is at least one slot, and
	 * false only when there are none.
	 */
	public boolean getRightPropPosition(float re){
		// 1.道具位置集合
		int index = 0;
		Array<Actor> children = fruitGroup.getChildren();
		if (PropPositionManager.getSize() != 0) {
			boolean isRightPosition = true;
			int n = PropPositionManager.getSize();
			for (int i = 0; i < n; i++) {
				Vector2 tmp = PropPositionManager.obtain(i);
				isRightPosition = true;
				// 2.与水果位置做碰撞检测
				for (int j = children.size - 1; j >= 0; j--) {
					FruitActor actor = (FruitActor)children.get(j);
					if (CollisionTest.test(actor.getShape(), tmp.x, tmp.y, re)) {
						isRightPosition = false;
						break;
					}
				}
				if (isRightPosition) {
					index = i;
					break;
				}
			}
			if (isRightPosition) {
				PropPositionManager.swap(index, PropPositionManager.getSize()-1);
			}
			return true;
		}
		return false;
	}
	
	public void createDoubleLeadProp(Vector2 p){
		DoubleLeadPropActor actor = sugerManager.obtainDoubleLeadProp();
		sugerGroup.addActor(actor);
		// p is divided by 30 before createNewProp, so (300, 300) becomes (10, 10); the prop builds
		// its own body here instead of in createSugerBody.
		actor.createNewProp(mWorld, p.x/30, p.y/30);
	}
	public void createDoubleLeadImagePop(float fromX,float fromY){
		// The pop-up flies only when PropPositionManager has slots, and it heads to whatever
		// obtain() returns after the search.
		if (getRightPropPosition(9.5f)) {
			Vector2 to = PropPositionManager.obtain();
			ToProduceDoublePropImage actor = imagePopManager.obtainToProduceDoublePropImage();
			actor.initPosition(fromX, fromY);
			actor.addMoveAction(to);
			popImageGroup.addActor(actor);
		}
	}
	
	public void createScoreMultipleProp(Vector2 p){
		ScoreMultiplePropActor actor = sugerManager.obtainScoreMultipleProp();
		sugerGroup.addActor(actor);
		actor.createNewProp(mWorld, p.x/30, p.y/30);
	}
	public void createScoreMultipleImagePop(float fromX,float fromY, int type){
		if (getRightPropPosition(9.5f)) {
			Vector2 to = PropPositionManager.obtain();
			ToProduceMultipleScorePropImage actor = imagePopManager.obtainToProduceMultipleScorePropImage();
			// The type is passed on to the image before it is placed and sent moving.
			actor.setType(type);
			actor.initPosition(fromX, fromY);
			actor.addMoveAction(to);
			popImageGroup.addActor(actor);
		}
	}
	
	public void createFireLeadProp(Vector2 p){
		FireLeadPropActor actor = sugerManager.obtainFireLeadProp();
		sugerGroup.addActor(actor);
		actor.createNewProp(mWorld, p.x/30, p.y/30);
	}
	public void createFireLeadImagePop(float fromX,float fromY){
		// This search radius, 9.5, is the same as the one used by the other prop pop-ups.
		if (getRightPropPosition(9.5f)) {
			Vector2 to = PropPositionManager.obtain();
			ToProduceFirePropImage actor = imagePopManager.obtainToProduceFirePropImage();
			actor.initPosition(fromX, fromY);
			actor.addMoveAction(to);
			popImageGroup.addActor(actor);
		}
	}
	public void createBigProp(Vector2 p){
		LargenLeadPropActor actor = sugerManager.obtainLargenLeadProp();
		sugerGroup.addActor(actor);
		actor.createNewProp(mWorld, p.x/30, p.y/30);
	}
	public void createBigImagePop(float fromX,float fromY){
		if (getRightPropPosition(9.5f)) {
			Vector2 to = PropPositionManager.obtain();
			ToProduceBigPropImage actor = imagePopManager.obtainToProduceBigPropImage();
			actor.initPosition(fromX, fromY);
			actor.addMoveAction(to);
			popImageGroup.addActor(actor);
		}
	}
	
	public void createLightUpCandyProp(Vector2 p){
		// This prop is a CoinPropActor taken from the candy pool, placed like the other props.
		CoinPropActor actor = sugerManager.obtainCoinProp();
		sugerGroup.addActor(actor);
		actor.createNewProp(mWorld, p.x/30, p.y/30);
	}
	
	public void createLightUpCandyImagePop(float fromX,float fromY){
		if (getRightPropPosition(9.5f)) {
			Vector2 to = PropPositionManager.obtain();
			ToProduceLightUpPropImage actor = imagePopManager.obtainToProduceLightUpPropImage();
			actor.initPosition(fromX, fromY);
			actor.addMoveAction(to);
			popImageGroup.addActor(actor);
		}
	}
	
	/**
	 * 弹出牙棒持续时间延长的图片
	 */
	public void createLeadLastSomeTimesImage(float x,float y){
		// These one-shot images start their own actions when added and need no free prop slot.
		LeadLastSomeTimeImage actor = imagePopManager.obtainLeadLastSomeTimeImage();
		actor.initPosition(x, y);
		actor.setActions();
		popImageGroup.addActor(actor);
	}
	
	/**
	 * 弹出蓝莓多次碰撞的图片
	 */
	public void createMultipleCollisionBlueBerryImage(float x,float y){
		MultipleCollisionBlueBerryImage actor = imagePopManager.obtainMultipleCollisionBlueBerryImage();
		actor.initPosition(x, y);
		actor.setActions();
		popImageGroup.addActor(actor);
	}
	
	public void createTopWallScoreImage(float x, float y){
		TopWallScoreImage actor = imagePopManager.obtainTopWallScoreImage();
		actor.initPosition(x, y);
		actor.setActions();
		popImageGroup.addActor(actor);
	}
	public void createAddLeadImage(float x, float y) {
		AddLeadImage actor = imagePopManager.obtainAddLeadImage();
		actor.initPosition(x, y);
		// addMoveAction takes no target here, unlike the prop pop-ups that fly to a slot.
		actor.addMoveAction();
		popImageGroup.addActor(actor);
	}

	public void removePopImage(Actor actor) {
		// Only detaches the actor; no pool call is made here.
		popImageGroup.removeActor(actor);
	}

	public void addShakeAction() {
		// Each axis moves +1, then -1.5, then +0.5 over 0.1 s in total, which sums to zero, so
		// sugerGroup ends where it started.
		sugerGroup.addAction(Actions.sequence(Actions.moveBy(1f, 1f, 0.03f),
				Actions.moveBy(-1.5f, -1.5f, 0.04f), Actions.moveBy(0.5f, 0.5f, 0.03f)));
	}
	
	public void addBigScoreFromCandy(float x,float y){// 接触糖果目标
		LeadDirectInCandyImage actor = imagePopManager.obtainLeadDirectInCandyImage();
		actor.initPosition(x, y);
		actor.setActions();
		popImageGroup.addActor(actor);
	}
	
	public void createXMultipleImage(float x, float y) {
		XMultipleImage actor = imagePopManager.obtainXMultipleImage();
		actor.initPosition(x, y);
		actor.setActions();
		popImageGroup.addActor(actor);
	}
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if (touchable && getTouchable() == Touchable.disabled) return null;
		Array<Actor> children = getChildren();
		for (int i = children.size - 1; i >= 0; i--) {
			Actor child = children.get(i);
			// Invisible children are skipped, and the first child in reverse draw order that
			// returns a hit wins.
			if (!child.isVisible()) continue;
			child.parentToLocalCoordinates(touchPosition.set(x, y));
			Actor hit = child.hit(touchPosition.x, touchPosition.y, touchable);
			if (hit != null) return hit;
		}
		// When touchability is required, the group returns itself only if it is enabled, not
		// childrenOnly.
		if (touchable && getTouchable() != Touchable.enabled) return null;
		return x >= -168 && x <= 632 && y >= 0 && y < 480 ? this : null;
	}
	
	public void addLevelScore(int score){
		// Each of these level-stat methods updates LevelMessage first, then refreshes the matching
		// readout on the left panel so it shows the new value.
		LevelMessage.addScore(score);
		mLeftUIGroup.updateScore();
	}
	
	public void addLevelXMultiple(){
		LevelMessage.addXMultiple();
		mLeftUIGroup.updateXMultiple();
	}
	
	public void addLevelTargetItem() {
		LevelMessage.addFinishedTargetItem();
		mLeftUIGroup.updateTargetNum();
	}
	public void addLevelTargetFruit(){
		LevelMessage.addFinishedTargetFruit();
		mLeftUIGroup.updateTargetNum();
	}
	public void addLevelTargetLightUpCandy(){
		LevelMessage.addFinishedTargetLightUpCandy();
		mLeftUIGroup.updateTargetNum();
	}
	public void addLevelTargetLeadInCandy(){
		LevelMessage.addFinishedTargetLeadInCandy();
		mLeftUIGroup.updateTargetNum();
	}
	public void addLevelCoin(int addNum){
		LevelMessage.addCoinNum(addNum);
		mLeftUIGroup.updateCoinNumGroup();
	}
	
	public void setAddLead(boolean isLead) {
		// Only queues a launch; addLeader acts on it during the next act while the world is
		// running.
		this.isAddLead = isLead;
	}

	public Launcher getLaunch() {
		// This group must be on a GameStage; a null stage or another Stage type makes this call
		// throw.
		return ((GameStage) getStage()).getLauncher();
	}
	
	public int getPopImageSize(){
		return popImageGroup.getChildren().size;
	}
	
	public boolean isNoPicsFly(){
		// True only when all five transient layers are empty: pop-ups, score labels, flashes, and
		// live and dying leads. Candies, fruit, walls and boxes are not checked.
		return popImageGroup.getChildren().size <= 0 && scoreGroup.getChildren().size <= 0 
				&& contactFlashGroup.getChildren().size <= 0 && leadGroup.getChildren().size <= 0
				&& leadToDieGroup.getChildren().size <= 0;
	}
	
	public boolean judgeFruitSleep(float delta){
		// In fruit-target levels the result is true only when every fruit reports isSleep(delta);
		// the loop keeps going after a false, so isSleep is called on each fruit every time. Other
		// target types, or no fruit left, give true.
		boolean result = true;
		// 判断关卡模式是否是水果
		if (LevelMessage.getTarget() == TargetEnum.FRUIT) {
			if (fruitGroup.getChildren().size != 0) {
				SnapshotArray<Actor> children = fruitGroup.getChildren();
				boolean flag = true;
				for (int i = children.size - 1; i >= 0; i--) {
					FruitActor fruit = (FruitActor) children.get(i);
					if (!fruit.isSleep(delta)) {
						flag = false;
					}
				}
				if (!flag) {
					result = false;
				}
			}
		}
		return result;
	}

	public boolean isAct() {
		return isAct;
	}

	public void setAct(boolean isAct) {
		this.isAct = isAct;
	}

	/**
	 * 如果有PropPosition空位，则把道具放在该位置
	 * 
	 * 如果无空位，则在（300,300）处放上道具
	 */
	public void addProps() {
		// Each prop flagged by PropsMsg takes a slot from PropPositionManager, or (300, 300) if
		// obtain() returns null, which the create helpers scale to (10, 10). The five checks are
		// independent, so several props can appear together.
		if (PropsMsg.isConsumeBig()) {
			Vector2 p = PropPositionManager.obtain();
			if (p != null) {
				createBigProp(p);
			} else {
				createBigProp(new Vector2(300, 300));
			}
			// Counts are static fields in GamePreferences; the floor keeps them from going below
			// zero.
			GamePreferences.bigPropNum--;
			if (GamePreferences.bigPropNum < 0) {
				GamePreferences.bigPropNum = 0;
			}
		}
		if (PropsMsg.isConsumeDouble()) {
			Vector2 p = PropPositionManager.obtain();
			if (p != null) {
				createDoubleLeadProp(p);
			} else {
				createDoubleLeadProp(new Vector2(300, 300));
			}
			GamePreferences.doublePropNum--;
			if (GamePreferences.doublePropNum < 0) {
				GamePreferences.doublePropNum = 0;
			}
		}
		if (PropsMsg.isConsumeFire()) {
			Vector2 p = PropPositionManager.obtain();
			if (p != null) {
				createFireLeadProp(p);
			} else {
				createFireLeadProp(new Vector2(300, 300));
			}
			GamePreferences.speedPropNum--;
			if (GamePreferences.speedPropNum < 0) {
				GamePreferences.speedPropNum = 0;
			}
		}
		if (PropsMsg.isConsumeLightUp()) {
			Vector2 p = PropPositionManager.obtain();
			if (p != null) {
				createLightUpCandyProp(p);
			} else {
				createLightUpCandyProp(new Vector2(300, 300));
			}
			GamePreferences.coinPropNum--;
			if (GamePreferences.coinPropNum < 0) {
				GamePreferences.coinPropNum = 0;
			}
		}
		if (PropsMsg.isConsumeScore()) {
			Vector2 p = PropPositionManager.obtain();
			if (p != null) {
				createScoreMultipleProp(p);
			} else {
				createScoreMultipleProp(new Vector2(300, 300));
			}
			GamePreferences.scoreMultiplePropNum--;
			if (GamePreferences.scoreMultiplePropNum < 0) {
				GamePreferences.scoreMultiplePropNum = 0;
			}
		}
	}

	public void leadSleepFlyToLaunch(float x,float y){
		// The image is centred on (x, y) and starts its fly action when added.
		LeadFlyToLaunchImage actor = imagePopManager.obtainLeadFlyToLaunchImage();
		actor.setCenterXY(x, y);
		actor.setFlyAction();
		popImageGroup.addActor(actor);
	}
	
	public void checkBodyOutOfBounds(){
		// Only leads in both lead groups and fruit are checked, not candies. The backward loops
		// let the checked actor leave its group during the call without skipping another.
		Array<Actor> children = leadGroup.getChildren();
		for (int i = children.size - 1; i >= 0; i--) {
			LeadActor actor = (LeadActor) children.get(i);
			actor.checkOutOfBounds();
		}
		
		children = leadToDieGroup.getChildren();
		for (int i = children.size - 1; i >= 0; i--) {
			LeadActor actor = (LeadActor) children.get(i);
			actor.checkOutOfBounds();
		}
		
		children = fruitGroup.getChildren();
		for (int i = children.size - 1; i >= 0; i--) {
			FruitActor actor = (FruitActor) children.get(i);
			actor.checkOutOfBounds();
		}
	}
	/**
	 * 把牙棒从leadGroup移到leadToDieGroup
	 */
	public void changeLeadGroup(LeadActor lead){
		// The lead stays alive with its body, but it stops counting toward the three-lead launch
		// limit. Target actions come back only when destroyLeadActor later finds leadGroup empty.
		if (lead != null) {
			leadGroup.removeActor(lead);
			leadToDieGroup.addActor(lead);
		}
	}
	
	public void toAddThreeCoin(float bx, float by){
		// Each coin calls obtain() on its own. bx and by go straight to createNewCoin, without the
		// division by 30 that the prop helpers apply.
		for (int i = 0; i < 3; i++) {
			Vector2 v2 = PropPositionManager.obtain();
			CoinActor coin = sugerManager.obtainCoin();
			coin.createNewCoin(mWorld, bx, by);
			coin.addFlyAction(v2.x, v2.y);
			sugerGroup.addActor(coin);
		}
	}

	public int getLeadGroupNum() {
		return leadGroup.getChildren().size;
	}

	public void setStateByGameEnd() {
		// Game-end state is passed to the left panel only; the world groups are left as they are.
		mLeftUIGroup.setStateByGameEnd();
	}
}
