/*
 * Models a breakable candy in the Box2D world: the player's lead body scores by hitting it twice,
 * and then it either flies toward the level target display or is removed. Box2D contact callbacks
 * store per-fixture timestamps in contactMap and advance contactState from zero to one to two.
 * Each step adds score and queues a crash animation in flashList. In state_playflash, act() plays
 * the queued animations one at a time, removes the body after the second hit, and advances the
 * current animation; playerEnd(), called when an animation finishes, picks the next state.
 * Animations are obtained from the FlashCache stored by initTextures() and returned by the free
 * methods, so initTextures() must run before init() and before any contact.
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
import java.util.LinkedList;

public class CornActor extends SugerActor implements FlashListener {
    public static final int contact_state_zero = 0;//接触状态：初始状态
    public static final int contact_state_one = 1;//接触状态：只接触过一次
    public static final int contact_state_two = 2;//接触状态：只接触过两次
    public static final int state_normal = 1;//状态：正常显示状态
    public static final int state_playflash = 3;//状态：播放火焰状态
    public static final int state_fly = 4;//状态：飞行状态
    public static final int score_one = 150;//碰撞一次得分
    public static final int score_two = 250;//碰撞两次得分
    /**
     * Physics material for every corn body; a restitution of 0.9 makes the lead bounce off
     * strongly.
     */
    private static final float restitution = 0.9f;
    private static final float friction = 0.3f;
    private static final float density = 0.0f;
    /**
     * Only the value 1 (polygon) is accepted; createBody throws for anything else.
     */
    private static int physicsType = 1;//形状类型  1：多边形
    /**
     * Shared outline: a 34 by 12 box spanning x from -18 to 16 and y from -6 to 6 in pixels,
     * divided by 30 to get Box2D units, the same factor addScore multiplies by to get back to
     * pixels. For example, 16 becomes about 0.533.
     */
    private static final ArrayList<Vector2> vecList = new ArrayList<Vector2>();

    static {
        vecList.add(new Vector2(16, 6).scl(1f / 30f));
        vecList.add(new Vector2(-18, 6).scl(1f / 30f));
        vecList.add(new Vector2(-18, -6).scl(1f / 30f));
        vecList.add(new Vector2(16, -6).scl(1f / 30f));
    }

    /**
     * Static, so the count is shared by all instances; the score multiplier pop-up appears when a
     * second crash animation finishes and brings it to exactly zero.
     */
    public static int totalNum = 0;//游戏中产生的实际玉米数量  每当实际显示出来的玉米销毁时，总数减一
    public int contactState;
    public int state;
    public FlashCache flashCache;
    /**
     * Maps a lead fixture index to the System.currentTimeMillis() of its begin contact or last
     * scored hit, used for the 500 ms gap in processPostSolve.
     */
    public LongMap<Long> contactMap;//碰撞集合
    /**
     * Set by the second hit inside a physics callback and consumed by act() in state_playflash,
     * which removes the body there.
     */
    public boolean isToDestroyBody;//是否要销毁Body
    /**
     * The animation being drawn; null while none is playing.
     */
    private FlashPlayer curFlash;
    private FlashPlayer crashFlashOne;
    private FlashPlayer crashFlashTwo;
    private boolean isBlue;
    private TextureRegion cornTexRegOne;//碰到一次的玉米
    private TextureRegion cornTexRegTwo;//碰到两次的玉米
    /**
     * FIFO of crash animations waiting to play; contact callbacks append, and act() and
     * playerEnd() take from the front.
     */
    private LinkedList<FlashPlayer> flashList;
    private AudioUtil mAudioUtil;

    /**
     * Builds the containers once; per-use state is set in init(), which relies on the textures
     * loaded by initTextures().
     */
    public CornActor() {
        super();
        isToDestroyBody = false;
        flashList = new LinkedList<FlashPlayer>();
        contactMap = new LongMap<Long>();
    }

    /**
     * Returns the actor to its unhit look and state, sized to the one-hit texture.
     */
    public void init() {
        contactState = contact_state_zero;
        state = state_normal;
        setTexReg(cornTexRegOne);
        isToDestroyBody = false;
        curFlash = null;
    }

    @Override
    public void createBody(World mWorld) {
        if (1 != physicsType) {
            throw new GdxRuntimeException("shape error");
        }
        // A moving corn starts at moveStPoint as a kinematic body, so it moves at a fixed velocity
        // and is not pushed by collisions.
        if (isMove) {
            body = Box2DFactory.createPolygon(mWorld, moveStPoint.x, moveStPoint.y, vecList, degree, BodyDef.BodyType.KinematicBody, friction, restitution, density);
            body.setUserData(this);
            // Covers the whole path in moveTime: start (2,3), end (5,3) and moveTime 1.5 give a
            // velocity of (2,0).
            body.setLinearVelocity((moveEndPoint.x - moveStPoint.x) / moveTime, (moveEndPoint.y - moveStPoint.y) / moveTime);
        } else {
            // Otherwise the body sits at the actor centre and never moves.
            body = Box2DFactory.createPolygon(mWorld, centerX, centerY, vecList, degree, BodyDef.BodyType.StaticBody,
                    friction, restitution, density);
            body.setUserData(this);
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        switch (state) {
            case state_normal:
                super.draw(batch, parentAlpha);
                break;
            case state_playflash://当有碰撞的时候 画碰撞火焰
                if (curFlash != null) {
                    // The animation gets the same combined alpha and is rotated about the actor
                    // centre by the body angle, converted from radians to degrees.
                    curFlash.setalphaMultiplier(color.a * parentAlpha);
                    curFlash.drawFlashRotation(batch, getWidth() / 2, getHeight() / 2, radians * MathUtils.radiansToDegrees);
                }
                break;
            case state_fly:
                super.draw(batch, parentAlpha);
                break;
        }
    }

    @Override
    public void act(float delta) {
        switch (state) {
            case state_normal:
                // Keeps the actor's position and angle in step with the body before the superclass
                // runs actions.
                updateXYRPerFrame();
                super.act(delta);
                break;
            case state_playflash:
                // Clearing the flag first makes the removal happen once; nulling body makes later
                // frames skip it.
                if (isToDestroyBody && body != null) {
                    isToDestroyBody = false;
                    getWorldGroup().removeSugerBody(this);
                    body = null;
                }
                // A new animation starts only when none is playing, so one queued by a contact is
                // picked up on a following frame.
                if (curFlash == null) {
                    if (flashList.size() > 0) {
                        setFlash(flashList.removeFirst());
                    }
                } else {
                    curFlash.updateRunTime(delta);//更新flash时间
                }
                // Position is still followed while the flash plays, so a moving corn's animation
                // keeps up with its body until the body is removed.
                updateXYRPerFrame();
                updateFlashPositionPerFrame();
                break;
            case state_fly://吃掉玉米时 玉米变成飞向目标显示的状态
                super.act(delta);
                // No actions left means the fly action from playerEnd() has finished; the actor
                // then counts toward the corn target if that is the level goal, and leaves the
                // world.
                if (getActions().size == 0) {
                    if (LevelMessage.getTarget() == TargetEnum.CORN) {
                        getWorldGroup().addLevelTargetItem();
                    }
                    getWorldGroup().removeSugerActor(this);
                }
                break;
        }
    }

    @Override
    public void updateFlashPosition() {
        if (curFlash != null) {
            // Each animation has its own offset from the actor's lower-left corner: both move 1 to
            // the left, and the first is also raised by 3.
            if (curFlash == crashFlashOne) {
                curFlash.setPosition(getX() - 1, getY() + 3);
            } else if (curFlash == crashFlashTwo) {
                curFlash.setPosition(getX() - 1, getY());
            }
        }
    }

    @Override
    public void initTextures(GameScreenTextures gameScreenTextures) {
        flashCache = gameScreenTextures.flashCache;
        // The colour is picked once per call; the same flag later decides which pool each crash
        // animation comes from and returns to.
        if (MathUtils.randomBoolean()) {
            isBlue = true;
            cornTexRegOne = gameScreenTextures.cornBlueTexRegOne;
            cornTexRegTwo = gameScreenTextures.cornBlueTexRegTwo;
        } else {
            isBlue = false;
            cornTexRegOne = gameScreenTextures.cornRedTexRegOne;
            cornTexRegTwo = gameScreenTextures.cornRedTexRegTwo;
        }
    }

    /**
     * 增加碰撞分数
     */
    public void addScore(LeadFixtureUserData data, LeadActor lead) {
        // Stays 0 when contactState is zero, so a call before any hit shows and adds no points.
        // With a multiplier of 2, the first hit is worth 300 and the second 500.
        int totalScore = 0;
        switch (contactState) {
            case contact_state_one:
                totalScore = score_one * LevelMessage.getxMultiple();
                break;
            case contact_state_two:
                totalScore = score_two * LevelMessage.getxMultiple();
                break;
        }
        // Converts the body position back to pixels and lifts the pop-up 10 pixels above the corn.
        getWorldGroup().addScore(this.position.x * 30.0f, this.position.y * 30.0f + 10, totalScore);
        // The same amount goes to the lead's own total and to the level score.
        lead.totalScore += totalScore;
        getWorldGroup().addLevelScore(totalScore);
    }

    /**
     * Resizes the actor to the region and recentres the origin so rotation and scaling stay
     * centred.
     */
    public void setTexReg(TextureRegion tex) {
        this.texReg = tex;
        setWidth(texReg.getRegionWidth());
        setHeight(texReg.getRegionHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);
        updateXYR();
    }

    public void setFlash(FlashPlayer flash) {
        this.curFlash = flash;
        // Restarts the animation and registers this actor so that playerEnd() is called when it
        // ends.
        curFlash.rePlay();
        curFlash.setEndListener(this);
        // The actor takes the animation's size; setTexReg() later sets it back to a texture size.
        setWidth(curFlash.getWidth());
        setHeight(curFlash.getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);
        updateXYR();
        updateFlashPosition();
    }

    @Override
    public void processBeginContact(Fixture fixtureA, Fixture fixtureB, WorldManifold mWorldManifold) {
        // Only fixtureB is checked, so the lead is expected on side B; its fixture user data
        // supplies the index that keys contactMap.
        Object relObj = fixtureB.getBody().getUserData();
        if (relObj instanceof LeadActor) {
            LeadFixtureUserData data = (LeadFixtureUserData) fixtureB.getUserData();
            // Stamps the start of the touch; processPostSolve waits 500 ms from here before
            // scoring.
            contactMap.put(data.getIndex(), System.currentTimeMillis());
            addContactFlashPosition(data, mWorldManifold);
            playSound();
        }
    }

    @Override
    public void processPreSolve(Contact contact) {

    }

    @Override
    public void processPostSolve(Fixture fixtureA, Fixture fixtureB, WorldManifold mWorldManifold, ContactImpulse impulse) {
        Object relObj = fixtureB.getBody().getUserData();
        if (relObj instanceof LeadActor) {
            LeadActor lead = (LeadActor) relObj;
            LeadFixtureUserData data = (LeadFixtureUserData) fixtureB.getUserData();
            long time = contactMap.get(data.getIndex());
            // Example: contact begins at t=0, solver callbacks at 100 and 300 ms do nothing, and
            // at 520 ms the hit scores and the stamp moves to 520. The next scored step then needs
            // another 500 ms of contact, or the end of the contact.
            if (System.currentTimeMillis() - time >= 500) {
                switch (contactState) {
                    case contact_state_zero:
                        contactState = contact_state_one;
                        addScore(data, lead);
                        addContactFlashPosition(data, mWorldManifold);
                        contactMap.put(data.getIndex(), System.currentTimeMillis());
                        if (crashFlashOne == null) {
                            if (isBlue) {
                                crashFlashOne = flashCache.obtainCornBlueCrashFlashOneFlash();
                            } else {
                                crashFlashOne = flashCache.obtainCornRedCrashFlashOneFlash();
                            }
                        }
                        // The animation is obtained from the pool once and reused while this field
                        // holds it; act() drains the queue.
                        flashList.add(crashFlashOne);
                        state = state_playflash;
                        break;
                    case CornActor.contact_state_one:
                        contactState = contact_state_two;
                        addScore(data, lead);
                        addContactFlashPosition(data, mWorldManifold);
                        contactMap.put(data.getIndex(), System.currentTimeMillis());
                        if (crashFlashTwo == null) {
                            if (isBlue) {
                                crashFlashTwo = flashCache.obtainCornBlueCrashFlashTwoFlash();
                            } else {
                                crashFlashTwo = flashCache.obtainCornRedCrashFlashTwoFlash();
                            }
                        }
                        flashList.add(crashFlashTwo);
                        state = state_playflash;
                        // Second hit: the body is removed on the next act() in state_playflash.
                        isToDestroyBody = true;
                        break;
                }
            }
        }
    }

    @Override
    public void processEndContact(Fixture fixtureA, Fixture fixtureB, WorldManifold mWorldManifold) {
        Object relObj = fixtureB.getBody().getUserData();
        if (relObj instanceof LeadActor) {
            LeadActor lead = (LeadActor) relObj;
            LeadFixtureUserData data = (LeadFixtureUserData) fixtureB.getUserData();
            // The stamp is dropped so a later touch by the same fixture starts a fresh 500 ms
            // wait.
            contactMap.remove(data.getIndex());
            // Separation always counts as a hit, even a short one. Combined with processPostSolve,
            // one long touch can advance the state twice: once after 500 ms and again on release.
            switch (contactState) {
                case contact_state_zero:
                    contactState = contact_state_one;
                    addScore(data, lead);
                    if (crashFlashOne == null) {
                        if (isBlue) {
                            crashFlashOne = flashCache.obtainCornBlueCrashFlashOneFlash();
                        } else {
                            crashFlashOne = flashCache.obtainCornRedCrashFlashOneFlash();
                        }
                    }
                    flashList.add(crashFlashOne);
                    state = state_playflash;
                    break;
                case CornActor.contact_state_one:
                    contactState = contact_state_two;
                    addScore(data, lead);
                    if (crashFlashTwo == null) {
                        if (isBlue) {
                            crashFlashTwo = flashCache.obtainCornBlueCrashFlashTwoFlash();
                        } else {
                            crashFlashTwo = flashCache.obtainCornRedCrashFlashTwoFlash();
                        }
                    }
                    flashList.add(crashFlashTwo);
                    state = state_playflash;
                    isToDestroyBody = true;
                    break;
            }
        }
    }

    @Override
    public void playerEnd() {
        // After the first animation, the second plays if a second hit already queued it. Otherwise
        // the corn returns to normal with the two-hit texture and waits for another hit.
        if (curFlash == crashFlashOne) {
            if (flashList.size() > 0) {
                setFlash(flashList.removeFirst());
            } else {
                state = state_normal;
                curFlash = null;
                setTexReg(cornTexRegTwo);
            }
            // Returned to the pool only after curFlash has switched away from it.
            freeCrashFlashOne();
        } else if (curFlash == crashFlashTwo) {
            // Second animation done: this corn no longer counts toward the total.
            totalNum--;
            if (totalNum == 0) {
                getWorldGroup().createScoreMultipleImagePop(position.x * 30.0f, position.y * 30.0f, 1);
            }
            // With a corn target, the corn is shown whole again and flies off; state_fly in act()
            // removes it when the flight ends.
            if (LevelMessage.getTarget() == TargetEnum.CORN) {
                addFlyAction();
                state = state_fly;
                setTexReg(cornTexRegOne);
            } else {
                getWorldGroup().removeSugerActor(this);
            }
            freeCrashFlashTwo();

        }
    }

    /**
     * Clears per-use data so the instance can be reused, and gives pooled animations back; init()
     * must still run to restore state and texture.
     */
    @Override
    public void reset() {
        contactMap.clear();
        clearActions();
        flashList.clear();
        setColor(Color.WHITE);
        setScale(1);
        freeCrashFlashOne();
        freeCrashFlashTwo();
    }

    /**
     * Only an untouched corn in a corn-target level pulses. After 5 seconds it shrinks to half
     * size and back twice, 0.2 s each way, giving a 5.8 s cycle that repeats forever.
     */
    @Override
    public void addTargetAction() {
        if (state == state_normal && LevelMessage.getTarget() == TargetEnum.CORN) {
            clearActions();
            addAction(Actions.forever(Actions.sequence(Actions.delay(5), Actions.repeat(2, Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.2f), Actions.scaleTo(1.0f, 1.0f, 0.2f))))));
        }
    }

    /**
     * Drops the pulse and eases back to full scale over 0.2 s, under the same conditions as
     * addTargetAction.
     */
    @Override
    public void removeTargetAction() {
        if (state == state_normal && LevelMessage.getTarget() == TargetEnum.CORN) {
            clearActions();
            addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f));
        }
    }


    /**
     * Returns the animation to the pool matching the colour chosen in initTextures(); the null
     * check makes repeat calls do nothing.
     */
    public void freeCrashFlashOne() {
        if (crashFlashOne != null) {
            if (isBlue) {
                flashCache.freeCornBlueCrashFlashOneFlash(crashFlashOne);
            } else {
                flashCache.freeCornRedCrashFlashOneFlash(crashFlashOne);
            }
            crashFlashOne = null;
        }
    }

    public void freeCrashFlashTwo() {
        if (crashFlashTwo != null) {
            if (isBlue) {
                flashCache.freeCornBlueCrashFlashTwoFlash(crashFlashTwo);
            } else {
                flashCache.freeCornRedCrashFlashTwoFlash(crashFlashTwo);
            }
            crashFlashTwo = null;
        }
    }

    public void playSound() {
        // AudioUtil is fetched from the stage on first use; if the actor is not yet on a stage,
        // the sound is skipped and the lookup is tried again next time.
        if (mAudioUtil == null) {
            GameStage stage = (GameStage) getStage();
            if (stage != null) {
                mAudioUtil = stage.getAudioUtil();
                mAudioUtil.add(mAudioUtil.corn);
            }
        } else {
            mAudioUtil.add(mAudioUtil.corn);
        }
    }

}
