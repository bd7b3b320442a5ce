/*
 * Abstract base for Box2D-backed scene2d actors that catch leads: subclasses create and destroy
 * their bodies and react to contacts, while the base moves bodies back and forth between fixed
 * edges, sends scores to the WorldGroup, and plays a sound. State is shared through public fields
 * that subclasses and callers set directly.
 */
package com.eltara.catchcandies.lastanima;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.lead.LeadActor;
import com.eltara.catchcandies.world.WorldGroup;

public abstract class AnimaBox extends Actor {

    /**
     * Horizontal speed given to the body whenever it reverses at an edge.
     */
    public final static float VELOCITY_X = 4;

    /**
     * Codes stored in state; state starts at 0, which matches none of them.
     */
    public final static int SLEEP = 1;

    public final static int WAKE_UP = 2;

    public final static int WAKE_MOUSE_CLOSE = 3;

    public final static int WAKE_MOUSE_OPEN = 4;

    public final static int MOUSE_OPEN_EAT = 5;

    public final static int MOUSE_CLOSE_EAT = 6;

    public int state = 0;

    public Body body;

    public Vector2 previousPosition;

    public Vector2 position;

    public boolean isMove; // 是否能左右滑动

    public boolean hasLightUp; // 灯是否亮起

    public AudioUtil mAudioUtil;

    public abstract void createBody(World world);

    public abstract void processBeginContact(Fixture fixtureSelf, Fixture fixtureOther, WorldManifold worldManifold);

    public abstract void processEndContact(Fixture fixtureSelf, Fixture fixtureOther, WorldManifold worldManifold);

    public abstract void processPostSolve(Fixture fixtureSelf, Fixture fixtureOther);

    public abstract void destroyBody(World world);

    /**
     * Only when isMove is set, reverses a moving body: rightward once both x and its right edge
     * reach 572, leftward once x is at most 10 and its left edge at most 50; a body with zero x
     * velocity is left alone, and reversal also clears vertical velocity.
     */
    public void checkMoveCollision(float x) {
        if (isMove) {
            float selfX = getX();
            float selfWidth = getWidth();
            float velocityX = body.getLinearVelocity().x;
            if (velocityX > 0) {
                if (x >= 572 && (selfX + selfWidth) >= 572) {
                    body.setLinearVelocity(-VELOCITY_X, 0);
                }
            } else if (velocityX < 0) {
                if (x <= 10 && selfX <= 50) {
                    body.setLinearVelocity(VELOCITY_X, 0);
                }
            }
        }
    }

    /**
     * A lead with zero totalScore gets a no-score marker 30 above (x, y) and a big score from the
     * WorldGroup 90 above; otherwise a score popup shows 50 above and the amount is added to the
     * level score.
     */
    public void candyScore(LeadActor lead, float x, float y) {
        int candyScoreInt = lead.totalScore;
        if (candyScoreInt == 0) {
            lead.addNoScoreInCandyNum(x, y + 30);
            getWorldGroup().addBigScoreFromCandy(x, y + 90);
        } else {
            getWorldGroup().addScore(x, y + 50, candyScoreInt);
            getWorldGroup().addLevelScore(candyScoreInt);
        }
    }

    /**
     * Expects this actor to sit two levels below a WorldGroup; any other parent chain throws
     * ClassCastException.
     */
    public WorldGroup getWorldGroup() {
        return (WorldGroup) getParent().getParent();
    }

    /**
     * Fetches the AudioUtil from the stage on first use and keeps it; off-stage with none set, the
     * sound is skipped.
     */
    public void playSound() {
        if (mAudioUtil == null) {
            GameStage stage = (GameStage) getStage();
            if (stage != null) {
                mAudioUtil = stage.getAudioUtil();
            }
        }
        if (mAudioUtil != null) {
            mAudioUtil.add(mAudioUtil.fruit);
        }
    }
}
