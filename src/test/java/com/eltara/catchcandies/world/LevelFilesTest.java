/*
 * Loads each of levels 1 to 60 by showing the game stage, and checks that its target, target score
 * and lead count match LevelMessage's per-level tables. It also checks that the world holds enough
 * of the right actors to meet the target number. All of it runs inside one device.read call, which
 * on Device keeps the display thread from drawing a frame while a level loads or is inspected.
 */
package com.eltara.catchcandies.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.eltara.catchcandies.GameTest;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.lastanima.AnimaFive;
import com.eltara.catchcandies.lastanima.AnimaFour;
import com.eltara.catchcandies.lastanima.AnimaOne;
import com.eltara.catchcandies.lastanima.AnimaThree;
import com.eltara.catchcandies.lastanima.AnimaTwo;
import com.eltara.catchcandies.screens.GameScreen;
import com.eltara.catchcandies.screens.MainScreen;

import org.junit.Test;

public class LevelFilesTest extends GameTest {
	/** The moving pet of each LEAD_IN_* target, in TargetEnum order. */
	private static final Class<?>[] MOVING_PETS = {AnimaOne.class, AnimaTwo.class, AnimaThree.class, AnimaFour.class, AnimaFive.class};

	@Test
	public void everyLevelFileMakesItsTableTargetWithEnoughToMeetIt() {
		awaitScreen(MainScreen.class);
		GameStage stage = ((GameScreen) field(game(), "mGameScreen")).getGameStage();
		WorldGroup world = field(stage, "mWorldGroup");
		device.read(() -> {
			for (int level = 1; level <= 60; level++) {
				String at = "level " + level;
				// The tables are indexed from 0, so level 1 reads index 0, while setLevelNum takes
				// the level number itself.
				TargetEnum target = LevelMessage.getTargetByLevel(level - 1);
				int num = LevelMessage.getTargetNumByLevel(level - 1);
				LevelMessage.setLevelNum(level);
				// Cleared first so that the non-null check below proves this level's show() stored
				// a position, not an earlier level.
				PropPositionManager.clear();
				stage.show();
				assertNotNull(at + " was not read to its end", PropPositionManager.obtain(0));
				assertEquals(at, target, LevelMessage.getTarget());
				assertEquals(at, LevelMessage.getTargetScoreByLevel(level - 1), LevelMessage.getTargetScore());
				assertEquals(at, LevelMessage.LeadNumInLevelAry[level - 1], LevelMessage.getLeadCanFireNum());
				Array<Actor> pets = world.animaBoxGroup.getChildren();
				switch (target) {
				case LIGHTUP_BOX:
					assertEquals(at, num, LevelMessage.getTargetLightUpBoxNum());
					assertTrue(at, pets.size >= num);
					break;
				case FRUIT:
					assertEquals(at, num, LevelMessage.getTargetFruitInBoxNum());
					assertTrue(at, world.fruitGroup.getChildren().size >= num);
					break;
				default:
					// Ordinals below MOVING_PETS.length are the lead-in targets: for example,
					// ordinal 2 needs exactly one pet, an AnimaThree.
					if (target.ordinal() < MOVING_PETS.length) {
						assertEquals(at, num, LevelMessage.getTargetLeadInBoxNum());
						assertTrue(at, pets.size == 1 && MOVING_PETS[target.ordinal()].isInstance(pets.get(0)));
					} else {
						assertEquals(at, num, LevelMessage.getTargetItemNum());
						int items = 0;
						for (Actor item : world.sugerGroup.getChildren()) {
							// An item counts when its class's simple name, upper-cased, begins
							// with the constant's name.
							if (item.getClass().getSimpleName().toUpperCase().startsWith(target.name())) items++;
						}
						assertTrue(at, items >= num);
					}
				}
			}
			return null;
		});
	}
}
