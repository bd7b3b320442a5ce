/*
 * Drives the running game through its real screens to check gameplay rules. Each test opens a
 * level with play or load and clears the target board with skipBoard. It then builds lollipops
 * with lead and sends contacts straight to one WorldContactListener through begin and end, so it
 * does not wait for bodies to touch in a physics step. Points are read as changes in
 * LevelMessage's score (hit), and pieces are found by class in the world's groups (find, count,
 * wall). Game state is read and changed inside device.read blocks, and slower effects are checked
 * with await.
 */
package com.eltara.catchcandies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.eltara.catchcandies.actors.WallActor;
import com.eltara.catchcandies.actors.fruit.FruitActor;
import com.eltara.catchcandies.actors.suger.BlueBerryActor;
import com.eltara.catchcandies.actors.suger.CactusActor;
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
import com.eltara.catchcandies.actors.suger.RadishBottomActor;
import com.eltara.catchcandies.actors.suger.RadishMiddleActor;
import com.eltara.catchcandies.actors.suger.RadishTopActor;
import com.eltara.catchcandies.actors.suger.ScoreMultiplePropActor;
import com.eltara.catchcandies.actors.suger.StrawBerryActor;
import com.eltara.catchcandies.actors.suger.SugerActor;
import com.eltara.catchcandies.configs.GamePreferences;
import com.eltara.catchcandies.gamescreen.GameEndGroup;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.lastanima.AnimaBox;
import com.eltara.catchcandies.lastanima.AnimaFive;
import com.eltara.catchcandies.lastanima.AnimaFour;
import com.eltara.catchcandies.lastanima.AnimaOne;
import com.eltara.catchcandies.lastanima.AnimaThree;
import com.eltara.catchcandies.lastanima.AnimaTwo;
import com.eltara.catchcandies.lead.LeadActor;
import com.eltara.catchcandies.levelscreen.LevelPage;
import com.eltara.catchcandies.levelscreen.PropChooseGroup;
import com.eltara.catchcandies.popimage.AddLeadImage;
import com.eltara.catchcandies.popimage.ToProduceBigPropImage;
import com.eltara.catchcandies.popimage.ToProduceDoublePropImage;
import com.eltara.catchcandies.popimage.ToProduceFirePropImage;
import com.eltara.catchcandies.popimage.ToProduceMultipleScorePropImage;
import com.eltara.catchcandies.screens.GameScreen;
import com.eltara.catchcandies.screens.LevelScreen;
import com.eltara.catchcandies.screens.MainScreen;
import com.eltara.catchcandies.world.LevelMessage;
import com.eltara.catchcandies.world.TargetEnum;
import com.eltara.catchcandies.world.WorldContactListener;
import com.eltara.catchcandies.world.WorldGroup;

import org.junit.Test;

/** The gameplay rules: scoring, pets, shots, props, coins, the end of a level and stars. */
public class RulesTest extends GameTest {
	/**
	 * One listener serves every test. begin and end call its processBeginContact and
	 * processEndContact directly, so a contact takes effect at once and in a known order.
	 */
	private static final WorldContactListener CONTACTS = new WorldContactListener();
	/**
	 * Set by play and by the first test. load and skipBoard use it, so one of those must run
	 * before them.
	 */
	private GameStage stage;
	/**
	 * The stage's WorldGroup, read once in play. load does not read it again, so later levels in a
	 * test keep using this object.
	 */
	private WorldGroup world;

	/** The core loop as the player starts it: level 2 from the map, two lollipops launched. */
	@Test
	public void lollipopsLaunchedInLevelTwoScoreOnCandiesAndSpendShots() {
		awaitScreen(MainScreen.class);
		Object main = field(screen(), "mainStage");
		// State 3 is the title after it has dropped in, and the play button is tapped only then.
		await("the title", () -> (int) field(main, "state") == 3, 10);
		// Unlocks level 2 so that its cell on the map opens.
		device.read(() -> GamePreferences.levelUnlockNum = 2);
		tap(field(main, "playButton"));
		awaitScreen(LevelScreen.class);
		Object map = field(screen(), "mLevelStage");
		LevelPage page = field(field(map, "levelChooseGroup"), "pageOne");
		// levelCells is zero-based, so index 1 is level 2; its state 1 marks it open for tapping.
		await("level 2 open", () -> (int) field(page.levelCells[1], "state") == 1, 10);
		tap(page.levelCells[1]);
		Object chooser = field(map, "propChooseGroup");
		await("the prop chooser", () -> (int) field(chooser, "state") == PropChooseGroup.ENTER_FINISH, 10);
		tap(field(chooser, "goBtn"));
		awaitScreen(GameScreen.class);
		stage = device.read(() -> ((GameScreen) screen()).getGameStage());
		skipBoard();
		// Level 2 starts with 8 shots, and each launch takes one: 8, then 7, then 6.
		assertEquals(8, device.read(LevelMessage::getLeadCanFireNum).intValue());
		// A tap on the play field launches the loaded lollipop.
		device.tap(479, 240);
		await("the first shot", () -> LevelMessage.getLeadCanFireNum() == 7, 10);
		await("points from candies", () -> LevelMessage.getScore() > 0, 10);
		// The second tap comes only once the launcher can launch again, so it counts as a second
		// shot.
		await("the launcher to refill", () -> stage.getLauncher().canLaunch(), 10);
		device.tap(400, 200);
		// useLeadNum counts the lollipops launched, here both taps.
		await("the second shot", () -> LevelMessage.getLeadCanFireNum() == 6 && LevelMessage.useLeadNum == 2, 10);
	}

	/** Candy points, the multiple, pets paying a lollipop's points, and the other score pops. */
	@Test
	public void candiesAndPetsScoreByKindEarlierHitsAndTheMultiple() {
		play(2);
		// One lollipop at x 100 scores a series of hits. The block returns a second lollipop,
		// whose removal is awaited below.
		LeadActor stuck = device.read(() -> {
			LeadActor lead = lead(100);
			// A strawberry pays 150, a second strawberry pays 180, and the first one hit again
			// pays nothing.
			assertEquals(150, hit(find(StrawBerryActor.class, 0), lead));
			assertEquals(180, hit(find(StrawBerryActor.class, 1), lead));
			assertEquals(0, hit(find(StrawBerryActor.class, 0), lead));
			BlueBerryActor blueberry = find(BlueBerryActor.class, 0);
			// The same blueberry pays on every hit, 30 more each time: 150, 180, and so on up to
			// 420 over ten hits, 2850 in all.
			for (int n = 0; n < 10; n++) {
				assertEquals(150 + 30 * n, hit(blueberry, lead));
			}
			ScoreMultiplePropActor prop = find(ScoreMultiplePropActor.class, 0);
			// Touching the score prop adds 150 and, as awaited below, raises the multiple to 2.
			begin(prop.body, lead);
			end(prop.body, lead);
			// 150 + 180 + 0 + 2850 = 3180 from candies, plus 150 from the prop, gives 3330; the
			// lollipop's totalScore holds the same sum.
			assertEquals(3330, LevelMessage.getScore());
			assertEquals(3330, lead.totalScore);
			end(wall(WallActor.type_top).body, lead);
			// The full lollipop goes into pet Three, which pays its 3330 again.
			begin(AnimaThree.getSingleInstance().body, lead);
			// A second lollipop is left where it is. Ten seconds of survival do not mark it,
			// twenty do, and a marked one loses its body, as awaited below.
			LeadActor still = lead(200);
			still.addSurvivalTime(10);
			assertFalse(still.isBugDestroy);
			still.addSurvivalTime(10);
			assertTrue(still.isBugDestroy);
			return still;
		});
		// 3330 plus the 3330 the pet pays again, plus four pops of 500, gives 6660 + 2000 = 8660.
		await("the deer to pay again, the pops and the multiple", () -> LevelMessage.getScore() == 3330 * 2 + 500 * 4
				&& LevelMessage.getxMultiple() == 2 && stuck.body == null, 10);

		// Same order as fedTo below: index 0 is fed under the giraffe target, 1 the cat, 2 the
		// deer, 3 the bear and 4 the rabbit.
		AnimaBox[] pets = {AnimaOne.getSingleInstance(), AnimaTwo.getSingleInstance(), AnimaThree.getSingleInstance(),
				AnimaFour.getSingleInstance(), AnimaFive.getSingleInstance()};
		device.read(() -> {
			LeadActor lead = lead(100);
			// With the multiple at 2, a first and a second strawberry pay double: 300 and 360.
			assertEquals(300, hit(find(StrawBerryActor.class, 2), lead));
			assertEquals(360, hit(find(StrawBerryActor.class, 3), lead));
			world.destroyLeadActor(lead);
			// Seven lollipops with no points go into pets One and Two in turn, at x 30, 55 and so
			// on up to 180.
			for (int i = 0; i < 7; i++) {
				begin(pets[i % 2].body, lead(30 + 25 * i));
			}
			// The bear's big-prop pop appears only with the third lollipop into it, not the first
			// two.
			for (int i = 0; i < 3; i++) {
				assertEquals(0, count(world.popImageGroup, ToProduceBigPropImage.class));
				begin(pets[3].body, lead(300 + 25 * i));
			}
			assertEquals(1, count(world.popImageGroup, ToProduceBigPropImage.class));
			return null;
		});
		// Each of the ten empty lollipops pays 1000: 8660 + 660 (300 + 360) + 10000 = 19320.
		await("ten empty lollipops to pay 1000 each, a big and a coin prop", () -> LevelMessage.getScore() == 8660 + 660 + 10000
				&& count(world.sugerGroup, LargenLeadPropActor.class) == 1 && count(world.sugerGroup, CoinPropActor.class) == 1, 10);
		device.read(() -> {
			// Pets One to Four have each taken a lollipop by now, and four boxes count as lit.
			assertEquals(4, LevelMessage.getCurFinishedLightUpBoxNum());
			assertEquals(3, LeadActor.noScoreInCandyNum);
			return null;
		});

		TargetEnum[] fedTo = {TargetEnum.LEAD_IN_GIRAFFE, TargetEnum.LEAD_IN_CAT, TargetEnum.LEAD_IN_DEER, TargetEnum.LEAD_IN_BEAR,
				TargetEnum.LEAD_IN_RABBIT};
		// Each round feeds two pets but sets the target to the first, so only one lollipop counts
		// and the fed count rises by exactly one per round.
		for (int i = 0; i < 5; i++) {
			int pet = i;
			device.read(() -> {
				LevelMessage.setTarget(fedTo[pet]);
				begin(pets[pet].body, lead(100));
				begin(pets[(pet + 1) % 5].body, lead(200));
				return null;
			});
			await("lollipops eaten under " + fedTo[pet], () -> noLollipops() && LevelMessage.getCurFinishedLeadInBoxNum() == pet + 1, 10);
		}

		// Level 25 starts with the multiple back at 1 and the cat asleep.
		load(25);
		skipBoard();
		AnimaTwo cat = AnimaTwo.getSingleInstance();
		device.read(() -> {
			assertEquals(1, LevelMessage.getxMultiple());
			assertEquals(AnimaBox.SLEEP, cat.state);
			// A lollipop on the sleeping cat only wakes it and pays nothing, as the score of 0
			// below shows.
			begin(cat.body, lead(100));
			assertEquals(AnimaBox.WAKE_UP, cat.state);
			return null;
		});
		await("the cat awake and the lollipop gone", () -> cat.state == AnimaBox.WAKE_MOUSE_CLOSE && noLollipops(), 10);
		assertEquals(0, device.read(LevelMessage::getScore).intValue());

		load(5);
		skipBoard();
		device.read(() -> {
			// The first fruit on level 5 is pushed into the deer by one begin call, in
			// pet-then-fruit order only.
			Body fruit = ((FruitActor) world.fruitGroup.getChildren().first()).body;
			CONTACTS.processBeginContact(fixture(pets[2].body), fixture(fruit), new WorldManifold() {});
			return null;
		});
		await("the deer to eat a fruit", () -> LevelMessage.getCurFinishedFruitInBoxNum() == 1, 10);

		// On one piece of corn, or of each chilli part, the hits pay 150, 250 and then nothing,
		// while a second piece starts again at 150.
		load(29);
		assertStages(CornActor.class, 150, 250, 0, 150);
		load(35);
		assertStages(ChilliLeftActor.class, 150, 250, 0, 150);
		assertStages(ChilliMiddleActor.class, 150, 250, 0, 150);
		assertStages(ChilliRightActor.class, 150, 250, 0, 150);
		// A chestnut takes three paying hits, 150, 280 and 410, then pays nothing; a second
		// chestnut then pays 240.
		load(11);
		assertStages(ChestNutActor.class, 150, 280, 410, 0, 240);
	}

	/** Shots lost and returned, what each prop does, props earned in play, and coins. */
	@Test
	public void shotsComeBackPropsActAndPropsAreEarned() {
		play(2);
		device.read(() -> {
			// A lollipop fixed in place is the resting one that gives its shot back.
			lead(300).setBodyFixed();
			end(wall(WallActor.type_bottom).body, lead(330));
			// Five cacti at x 30 + 40i pixels are each broken by a lollipop of their own, and the
			// extra-shot pop must not show before the fifth.
			for (int i = 0; i < 5; i++) {
				assertEquals(0, count(world.popImageGroup, AddLeadImage.class));
				CactusActor cactus = world.sugerManager.obtainCactus();
				// Positions are in world units, pixels divided by 30, the same scale lead uses.
				cactus.centerX = (30 + 40 * i) / 30f;
				cactus.centerY = 395 / 30f;
				world.addSugerActor(cactus);
				cactus.createBody(world.mWorld);
				cactus.initPosition();
				begin(cactus.body, lead(30 + 40 * i));
			}
			assertEquals(1, count(world.popImageGroup, AddLeadImage.class));
			return null;
		});
		// 8 + 1 for the resting lollipop + 1 for the five cacti = 10 shots.
		await("a shot back for the resting lollipop and one for five cactus breaks", () -> LevelMessage.getLeadCanFireNum() == 10
				&& noLollipops(), 10);

		SugerActor[] props = device.read(() -> {
			world.createBigProp(new Vector2(420, 395));
			world.createFireLeadProp(new Vector2(470, 395));
			world.createDoubleLeadProp(new Vector2(520, 395));
			world.createLightUpCandyProp(new Vector2(570, 395));
			return new SugerActor[] {find(LargenLeadPropActor.class, 0), find(FireLeadPropActor.class, 0),
					find(DoubleLeadPropActor.class, 0), find(CoinPropActor.class, 0)};
		});
		// The new props are used only once their bodies are active.
		await("the props made", () -> props[0].body.isActive() && props[1].body.isActive() && props[2].body.isActive()
				&& props[3].body.isActive(), 10);
		LeadActor[] leads = device.read(() -> {
			// Gravity 0 keeps this lollipop in place while it grows.
			LeadActor floating = lead(350);
			floating.body.setGravityScale(0);
			end(props[0].body, floating);
			LeadActor moving = lead(300);
			// The fire prop is tried on a lollipop that is already moving.
			moving.body.setLinearVelocity(-2, 0);
			end(props[1].body, moving);
			LeadActor twin = lead(200);
			// The twin lollipop is removed at once. The two lollipops it brings still arrive, so
			// with floating and moving the group reaches 4.
			end(props[2].body, twin);
			world.destroyLeadActor(twin);
			LeadActor coins = lead(500);
			end(props[3].body, coins);
			world.destroyLeadActor(coins);
			return new LeadActor[] {floating, moving};
		});
		LeadActor big = leads[0];
		LeadActor fast = leads[1];
		await("two more lollipops from the double prop", () -> world.getLeadGroupSize() == 4, 10);
		device.read(() -> {
			// Props neither spend nor give back shots, so the count is still 10.
			assertEquals(10, LevelMessage.getLeadCanFireNum());
			// toArray works on a copy, so lollipops can be destroyed during the loop.
			for (Actor lead : world.leadGroup.getChildren().toArray()) {
				if (lead != big && lead != fast) world.destroyLeadActor((LeadActor) lead);
			}
			return null;
		});
		await("the big state", () -> big.state == big.bigState, 10);
		// Start of the big state, for the 4.5-second check below.
		double bigSince = device.seconds();
		// The big state doubles the fixture's radius.
		assertEquals(2 * LeadActor.RADIUS, device.read(() -> fixture(big.body).getShape().getRadius()), 1e-6);
		await("the speed state", () -> fast.state == fast.normalFireState, 10);
		device.read(() -> {
			assertTrue(fast.isSpeed);
			// The fire prop sets the speed to about 35 and halves gravity.
			assertEquals(35, fast.body.getLinearVelocity().len(), 0.5);
			assertEquals(0.5f, fast.body.getGravityScale(), 0);
			world.destroyLeadActor(fast);
			return null;
		});
		await("three coins from the coin prop", () -> count(world.sugerGroup, CoinActor.class) == 3
				&& ((CoinActor) find(CoinActor.class, 0)).state == CoinActor.state_normal, 10);
		device.read(() -> {
			LeadActor lead = lead(300);
			// Hitting a coin pays 150 points, and collecting it brings the level's coins to 1000.
			assertEquals(150, hit(find(CoinActor.class, 0), lead));
			world.destroyLeadActor(lead);
			return null;
		});
		await("the coin", () -> LevelMessage.getCurCoinNum() == 1000, 10);
		await("the normal size again", () -> big.state == big.normalState, 10);
		// The big state lasts more than 4.5 seconds before the radius goes back to RADIUS.
		assertTrue(device.seconds() - bigSince > 4.5);
		assertEquals(LeadActor.RADIUS, device.read(() -> fixture(big.body).getShape().getRadius()), 1e-6);

		device.read(() -> {
			world.destroyLeadActor(big);
			// One lollipop counts wall contacts. The fire-prop pop comes with the second contact
			// (left, then right), and the double-prop pop with the fiftieth (2 + 47 + 1).
			LeadActor lead = lead(100);
			end(wall(WallActor.type_left).body, lead);
			assertEquals(0, count(world.popImageGroup, ToProduceFirePropImage.class));
			end(wall(WallActor.type_right).body, lead);
			assertEquals(1, count(world.popImageGroup, ToProduceFirePropImage.class));
			for (int i = 0; i < 47; i++) {
				end(wall(WallActor.type_left).body, lead);
			}
			assertEquals(0, count(world.popImageGroup, ToProduceDoublePropImage.class));
			end(wall(WallActor.type_left).body, lead);
			assertEquals(1, count(world.popImageGroup, ToProduceDoublePropImage.class));
			world.destroyLeadActor(lead);
			return null;
		});

		load(8);
		skipBoard();
		// On level 8 the 26 tops and middles leave two score props, counting those still flying
		// in. The twelve bottoms bring the count of finished pieces to 38 and add a third prop.
		hitAll(RadishTopActor.class, RadishMiddleActor.class);
		await("the tops and middles gone", () -> LevelMessage.getCurFinishItemNum() == 26, 10);
		assertEquals("score props while radish bottoms remain", 2, device.read(this::scoreProps).intValue());
		hitAll(RadishBottomActor.class);
		await("every radish gone", () -> LevelMessage.getCurFinishItemNum() == 38, 10);
		assertEquals(3, device.read(this::scoreProps).intValue());
	}

	/** How a level ends, the bonus for unused shots, stars, and coins kept only on a win. */
	@Test
	public void levelsEndByTargetShotsAndFlyingLollipops() {
		play(2);
		device.read(() -> {
			// A lost level: 1000 coins and 5000 points, with no shots left.
			world.addLevelCoin(1000);
			world.addLevelScore(5000);
			LevelMessage.setLeadCanFireNum(0);
			LeadActor lead = lead(100);
			// checkGameEnd keeps the level running while a lollipop is still in the group.
			stage.checkGameEnd(0);
			assertEquals(GameStage.RUN, stage.getState());
			world.destroyLeadActor(lead);
			// With no shots and no lollipop, the level ends without its target.
			stage.checkGameEnd(0);
			assertEquals(GameStage.END, stage.getState());
			assertFalse(LevelMessage.isTargetFinish());
			// On a loss the 1000 level coins are dropped, so coinNum stays at 2000. The best score
			// is kept anyway, at index 1 for level 2.
			assertEquals(2000, GamePreferences.coinNum);
			assertEquals(5000, GamePreferences.bestScoreAry[1]);
			return null;
		});

		load(2);
		skipBoard();
		device.read(() -> {
			world.addLevelCoin(1000);
			world.addLevelScore(35999);
			// One star needs 36000 points, so 35999 gives none.
			assertEquals(0, LevelMessage.getStarNum());
			world.addLevelScore(1);
			assertEquals(1, LevelMessage.getStarNum());
			// Four lit boxes meet level 2's target.
			LevelMessage.setCurFinishedLightUpBoxNum(4);
			stage.checkTarget();
			assertTrue(LevelMessage.isTargetFinish());
			// 122000 points give two stars.
			world.addLevelScore(122000 - 36000);
			assertEquals(2, LevelMessage.getStarNum());
			LeadActor lead = lead(100);
			stage.checkGameEnd(0);
			assertEquals(GameStage.RUN, stage.getState());
			world.destroyLeadActor(lead);
			stage.checkGameEnd(0);
			// With the target met and no lollipop flying, the 8 unused shots are paid out: the
			// state becomes LEAD_TO_SCORE and the shot count drops to 0.
			assertEquals(GameStage.LEAD_TO_SCORE, stage.getState());
			assertEquals(0, LevelMessage.getLeadCanFireNum());
			return null;
		});
		await("the end", () -> stage.getState() == GameStage.END, 10);
		device.read(() -> {
			// Each unused shot pays 5000: 122000 + 40000 = 162000, enough for three stars, which
			// are saved for level 2.
			assertEquals(122000 + 8 * 5000, LevelMessage.getScore());
			assertEquals(3, LevelMessage.getStarNum());
			assertEquals(3, GamePreferences.starAry[1]);
			// A win keeps the level's coins: 2000 + 1000 = 3000.
			assertEquals(3000, GamePreferences.coinNum);
			return null;
		});

		load(2);
		skipBoard();
		device.read(() -> {
			// With only a score target, meeting it does not end the level while shots remain. The
			// level ends when the shots run out, and the target counts as finished.
			LevelMessage.setTarget(TargetEnum.SCORE_ONLY);
			world.addLevelScore(36000);
			stage.checkTarget();
			stage.checkGameEnd(0);
			assertEquals(GameStage.RUN, stage.getState());
			LevelMessage.setLeadCanFireNum(0);
			stage.checkGameEnd(0);
			assertEquals(GameStage.END, stage.getState());
			assertTrue(LevelMessage.isTargetFinish());
			return null;
		});

		// Level 5 with no shots, where each checkGameEnd(1) call passes one second. If the fruit
		// stops in the fourth second the level ends then; if it keeps moving every second it ends
		// at the fifth. The target is unmet both times.
		for (boolean settles : new boolean[] {true, false}) {
			load(5);
			skipBoard();
			device.read(() -> {
				LevelMessage.setLeadCanFireNum(0);
				int end = settles ? 4 : 5;
				for (int second = 1; second <= end; second++) {
					for (Actor fruit : world.fruitGroup.getChildren()) {
						((FruitActor) fruit).body.setLinearVelocity(0, settles && second == end ? 0 : 1);
					}
					stage.checkGameEnd(1);
					assertEquals(second == end ? GameStage.END : GameStage.RUN, stage.getState());
				}
				assertFalse(LevelMessage.isTargetFinish());
				return null;
			});
		}
	}

	/** The pieces the level files place: level 14's black hole, level 9's moving candies and level 7's cacti. */
	@Test
	public void blackHolesMoveLollipopsCandiesMoveAndOnlyFireBurnsCacti() {
		play(14);
		// A lollipop dropped at x 311 is taken in by the black hole, which deactivates its body,
		// and is then let out.
		LeadActor taken = device.read(() -> lead(311));
		await("the black hole to take the lollipop in", () -> !taken.body.isActive(), 10);
		await("the lollipop out", () -> taken.body.isActive(), 10);
		// scl(30) turns world units back into pixels.
		Vector2 out = device.read(() -> taken.body.getPosition().cpy().scl(30));
		// It must come out within 15 pixels of one of the two exits, at (30, 280) or (592, 280).
		assertTrue(out + " is at neither exit", out.dst(30, 280) < 15 || out.dst(592, 280) < 15);

		load(9);
		skipBoard();
		SugerActor candy = device.read(() -> {
			// The first candy with isMove set; level 9 must have one.
			for (Actor piece : world.sugerGroup.getChildren()) {
				if (((SugerActor) piece).isMove) return (SugerActor) piece;
			}
			throw new AssertionError("no moving candy");
		});
		// Copies, so the checks use the end points as they are read now.
		Vector2 start = candy.moveStPoint.cpy();
		Vector2 end = candy.moveEndPoint.cpy();
		// The candy reaches its end point and comes back to its start, each within 0.2 world
		// units.
		await("the candy at its end", () -> candy.body.getPosition().dst(end) < 0.2f, 10);
		await("the candy back at its start", () -> candy.body.getPosition().dst(start) < 0.2f, 10);

		load(7);
		skipBoard();
		CactusActor struck = device.read(() -> find(CactusActor.class, 0));
		CactusActor burnt = device.read(() -> find(CactusActor.class, 1));
		// A plain lollipop on the first cactus moves the cactus out of its awake state and is
		// broken itself.
		LeadActor plain = device.read(() -> lead(103, 260));
		await("the cactus struck", () -> (int) field(struck, "state") != CactusActor.state_awake, 10);
		assertTrue("the plain lollipop is broken", device.read(() -> world.leadToDieGroup.getChildren().contains(plain, true)));
		// A lollipop moving down first touches the fire prop, then reaches the second cactus.
		LeadActor fire = device.read(() -> {
			LeadActor lead = lead(311, 300);
			lead.body.setLinearVelocity(0, -2);
			end(find(FireLeadPropActor.class, 0).body, lead);
			return lead;
		});
		await("the cactus burning", () -> (int) field(burnt, "state") >= CactusActor.state_to_fired, 10);
		// The fire lollipop burns the cactus and stays in play in its fire state.
		device.read(() -> {
			assertTrue(world.leadGroup.getChildren().contains(fire, true));
			assertEquals(fire.normalFireState, fire.state);
			return null;
		});
	}

	/** Opens the game screen on a level, as GO on the map does, and starts play. */
	private void play(int level) {
		awaitScreen(MainScreen.class);
		device.read(() -> {
			// The level number is set before the game screen is made, as the map's GO leaves it.
			LevelMessage.setLevelNum(level);
			game().setGameScreen();
			return null;
		});
		stage = device.read(() -> ((GameScreen) screen()).getGameStage());
		world = field(stage, "mWorldGroup");
		skipBoard();
	}

	/** Restarts the game stage on a level, as GO in its prop chooser does. */
	private void load(int level) {
		device.read(() -> {
			// Only show is called here. Callers must still call skipBoard before play, and world
			// keeps the group read in play.
			LevelMessage.setLevelNum(level);
			stage.show();
			return null;
		});
	}

	/**
	 * Skips the target board with Back. While an end panel is up it takes Back first, so the board is
	 * waited out, with the panel settled so that the next end shows it again.
	 */
	private void skipBoard() {
		await("the target board", () -> stage.getState() == GameStage.TARGET, 10);
		GameEndGroup panel = field(stage, "mGameEndGroup");
		if (device.read(panel::isVisible)) {
			await("the end panel to settle", () -> panel.getState() != GameEndGroup.ENTER, 10);
		} else {
			device.key(KeyEvent.KEYCODE_BACK);
		}
		await("play", () -> stage.getState() == GameStage.RUN, 10);
	}

	/** A resting lollipop near the top of the play field, clear of candies. */
	private LeadActor lead(float x) {
		// y 440 pixels is about 14.7 world units.
		return lead(x, 440);
	}

	private LeadActor lead(float x, float y) {
		// The manager gives a lollipop, which is set to normal, added to leadGroup and given a
		// body at rest at the pixel point divided by 30. For example, lead(100) lies at about
		// (3.33, 14.67).
		LeadActor lead = world.mLeadManager.allocALead();
		lead.setNormalState();
		world.leadGroup.addActor(lead);
		lead.createBody(new Vector2(), new Vector2(x / 30, y / 30));
		return lead;
	}

	private static Fixture fixture(Body body) {
		// Each body here is taken to have a single fixture, and the big-state check reads its
		// radius.
		return body.getFixtureList().first();
	}

	/** A contact of a body with a lollipop begins, told to both as the world's contact listener tells them. */
	private static void begin(Body body, LeadActor lead) {
		// Both orders are sent: body then lollipop, and lollipop then body. WorldManifold has no
		// public constructor, so an empty anonymous subclass is passed.
		CONTACTS.processBeginContact(fixture(body), fixture(lead.body), new WorldManifold() {});
		CONTACTS.processBeginContact(fixture(lead.body), fixture(body), new WorldManifold() {});
	}

	private static void end(Body body, LeadActor lead) {
		// End contacts are passed no manifold.
		CONTACTS.processEndContact(fixture(body), fixture(lead.body), null);
		CONTACTS.processEndContact(fixture(lead.body), fixture(body), null);
	}

	/** Ends a contact of the lollipop with the candy and tells the points it scored. */
	private static int hit(SugerActor candy, LeadActor lead) {
		// A contact that pays nothing gives 0.
		int before = LevelMessage.getScore();
		end(candy.body, lead);
		return LevelMessage.getScore() - before;
	}

	private WallActor wall(int type) {
		for (Actor actor : world.wallGroup.getChildren()) {
			if (((WallActor) actor).getType() == type) return (WallActor) actor;
		}
		throw new AssertionError("no wall " + type);
	}

	@SuppressWarnings("unchecked")
	private <T> T find(Class<T> type, int index) {
		for (Actor actor : world.sugerGroup.getChildren()) {
			// index counts down on each match, so 0 gives the first instance in sugerGroup order
			// and 1 the second. Subclasses match too.
			if (type.isInstance(actor) && index-- == 0) return (T) actor;
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private boolean noLollipops() {
		// Lollipops that are still dying count as present.
		return world.getLeadGroupSize() == 0 && world.leadToDieGroup.getChildren().size == 0;
	}

	private static int count(Group group, Class<?> type) {
		int n = 0;
		for (Actor actor : group.getChildren()) {
			// Instances of subclasses are counted as well.
			if (type.isInstance(actor)) n++;
		}
		return n;
	}

	/** Hits one candy of a kind again and again with one lollipop, then a second one of that kind once. */
	private void assertStages(Class<?> kind, int... points) {
		device.read(() -> {
			LeadActor lead = lead(100);
			// points holds the hits on the first piece, then one value for a second piece, so it
			// needs at least two entries. find runs again before each hit.
			for (int i = 0; i < points.length - 1; i++) {
				assertEquals(kind.getSimpleName() + " hit " + (i + 1), points[i], hit((SugerActor) find(kind, 0), lead));
			}
			assertEquals(kind.getSimpleName() + " another", points[points.length - 1], hit((SugerActor) find(kind, 1), lead));
			world.destroyLeadActor(lead);
			return null;
		});
	}

	private void hitAll(Class<?>... kinds) {
		device.read(() -> {
			LeadActor lead = lead(100);
			// toArray copies the children, so the loop still works if hits remove pieces.
			for (Actor piece : world.sugerGroup.getChildren().toArray()) {
				for (Class<?> kind : kinds) {
					if (kind.isInstance(piece)) hit((SugerActor) piece, lead);
				}
			}
			world.destroyLeadActor(lead);
			return null;
		});
	}

	/** Score props on the field plus those still flying to it. */
	private int scoreProps() {
		return count(world.sugerGroup, ScoreMultiplePropActor.class) + count(world.popImageGroup, ToProduceMultipleScorePropImage.class);
	}
}
