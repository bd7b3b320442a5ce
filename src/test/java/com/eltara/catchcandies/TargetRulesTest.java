/*
 * Checks LevelMessage's target bookkeeping alone, without starting the game. For every TargetEnum
 * value it sets the level target, loads GOALS and counts pieces of the target's kind with the
 * matching add call. checkTargetFinishTime must turn true only when both the count and 500 points
 * are reached, must report once per level, and must report again after setLevelTarget starts a new
 * level.
 */
package com.eltara.catchcandies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltara.catchcandies.world.LevelMessage;
import com.eltara.catchcandies.world.TargetEnum;

import org.junit.Test;

/** Each target kind counts its own pieces, needs the target score too, and reports once. */
public class TargetRulesTest {
	/** Goals as a level file's message line gives them: 1 item, 2 pets lit, 3 fruit, 500 points, 4 lollipops fed. */
	private static final String[] GOALS = {"none", "1", "2", "3", "500", "0", "0", "1", "4"};

	@Test
	public void eachTargetNeedsItsOwnCountAndTheScoreAndFiresOnce() {
		for (TargetEnum target : TargetEnum.values()) {
			String kind = target.name();
			LevelMessage.setLevelTarget(target.value());
			LevelMessage.initLevelMessage(GOALS);
			assertEquals(target, LevelMessage.getTarget());
			int goal = goal(target);

			// Score first: with 500 points already in, only the count holds the target back, and
			// the check stays false until the last piece.
			LevelMessage.initStaticParame();
			LevelMessage.addScore(500);
			for (int i = 0; i < goal; i++) {
				assertFalse(kind + " after " + i, LevelMessage.checkTargetFinishTime());
				count(target);
			}
			assertTrue(kind, LevelMessage.checkTargetFinishTime());
			// Another count after the report does not report again.
			count(target);
			assertFalse(kind + " reports once", LevelMessage.checkTargetFinishTime());
			assertTrue(LevelMessage.isTargetFinish());

			// Counts first, score last: 499 points are one short.
			LevelMessage.initStaticParame();
			for (int i = 0; i < goal; i++) {
				count(target);
			}
			LevelMessage.addScore(499);
			assertFalse(kind + " short of the score", LevelMessage.checkTargetFinishTime());
			LevelMessage.addScore(1);
			assertTrue(kind + " with the score", LevelMessage.checkTargetFinishTime());
			// Setting the target again resets the report.
			LevelMessage.setLevelTarget(target.value());
			assertTrue(kind + " again for a new level", LevelMessage.checkTargetFinishTime());
		}
	}

	private static int goal(TargetEnum target) {
		switch (target) {
		// Matches GOALS: one item for the candy kinds, two lit pets, three fruit, none for a
		// score-only target and four fed lollipops for the others.
		case CHESTNUT: case CHILLI: case CORN: case RADISH: case STRAWBERRY: return 1;
		case LIGHTUP_BOX: return 2;
		case FRUIT: return 3;
		case SCORE_ONLY: return 0;
		default: return 4;
		}
	}

	/** One more of what the target counts, as the pets, fruit and candies report it. */
	private static void count(TargetEnum target) {
		switch (target) {
		case CHESTNUT: case CHILLI: case CORN: case RADISH: case STRAWBERRY:
			LevelMessage.addFinishedTargetItem();
			break;
		case LIGHTUP_BOX:
			LevelMessage.addFinishedTargetLightUpCandy();
			break;
		case FRUIT:
			LevelMessage.addFinishedTargetFruit();
			break;
		case SCORE_ONLY:
			break;
		default:
			LevelMessage.addFinishedTargetLeadInCandy();
		}
	}
}
