/*
 * Reads a level description text file line by line and builds the world from it: candy, prop and
 * fruit actors taken from the world group's managers, animal box settings in BoxConfig, the level
 * target and message in LevelMessage, and prop and transfer exit positions in their managers.
 * getLevel drives the parse. For each item it first calls createSugerAndFruitType, which records
 * the actor kind in typeTwo, then hands the same reader to createSuger or createFruit, which
 * consume that item's remaining lines. Because every method pulls lines from one shared reader,
 * the sequence of readLine calls must match the file layout exactly, or every later field is read
 * from the wrong line.
 */
package com.eltara.catchcandies.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.eltara.catchcandies.actors.BaseActor;
import com.eltara.catchcandies.actors.fruit.FruitActor;
import com.eltara.catchcandies.actors.suger.ChestNutActor;
import com.eltara.catchcandies.actors.suger.ChilliLeftActor;
import com.eltara.catchcandies.actors.suger.ChilliMiddleActor;
import com.eltara.catchcandies.actors.suger.ChilliRightActor;
import com.eltara.catchcandies.actors.suger.CornActor;
import com.eltara.catchcandies.actors.suger.RadishBendActor;
import com.eltara.catchcandies.actors.suger.RadishBottomActor;
import com.eltara.catchcandies.actors.suger.RadishMiddleActor;
import com.eltara.catchcandies.actors.suger.RadishTopActor;
import com.eltara.catchcandies.actors.suger.StrawBerryActor;
import com.eltara.catchcandies.actors.suger.SugerActor;
import com.eltara.catchcandies.lastanima.AnimaBoxEnum;
import com.eltara.catchcandies.lastanima.AnimaBoxStateEnum;
import com.eltara.catchcandies.lastanima.BoxConfig;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * 负责创造关卡地图的造影，具体有什么水果 ，什么糖果等通过读文件
 *
 *
 */
public class LevelMaker {
    public WorldGroup mWorldGroup;
    /**
     * Set by createSugerAndFruitType as a side result: 0 means the returned actor is a SugerActor,
     * 1 means a FruitActor; getLevel reads it right after that call to choose the cast and parser.
     */
    int typeTwo = 0;

    public LevelMaker(WorldGroup group) {
        this.mWorldGroup = group;
    }

    /**
     * 通过路径来获取，关卡，然后生成整个世界
     *
     * @param path
     */
    public void getLevel(String path) {
        // Any exception during parsing, including a missing line or a bad number, is rethrown as a
        // GdxRuntimeException carrying the path; with a null world group nothing is read.
        try {
            FileHandle handle;
            BufferedReader br;
            String line;
            String[] tmp;
            if (mWorldGroup != null) {
                handle = Gdx.files.internal(path);
                br = handle.reader(1024);

                line = br.readLine();
                // The first line has the form key:count, and the value after the colon is the
                // number of item blocks that follow.
                tmp = line.split(":");
                //有多少个糖果的静态
                int num = Integer.parseInt(tmp[1]);
                String type;
                BaseActor actor;
                for (int i = 0; i < num; i++) {
                    line = br.readLine();
                    // Each item block starts with a key:type line whose value is an image file
                    // name; the lines after it are consumed by createSuger or createFruit.
                    tmp = line.split(":");
                    type = tmp[1];
                    actor = createSugerAndFruitType(type);
                    //根据typeTwo让其做状态
                    switch (typeTwo) {
                        case 0://创造静态的糖果或道具
                            SugerActor suger = (SugerActor) actor;
                            createSuger(br, tmp, suger);
                            break;
                        case 1://创造固定的水果
                            FruitActor fruit = (FruitActor) actor;
                            createFruit(br, tmp, fruit);
                            break;
                    }
                }
                //这是盒子了
                line = br.readLine();
                tmp = line.split(":");
                // Only the exact value "false" selects fixed boxes; any other value selects move
                // mode, which reads a single animal,state pair instead of five states.
                if (tmp[1].equals("false")) {
                    BoxConfig.isMoveModel = false;
                    line = br.readLine();
                    tmp = line.split(":");
                    tmp = tmp[1].split(",");
                    // In fixed mode the five comma-separated states are taken in the order
                    // giraffe, cat, deer, bear, rabbit, so a line with fewer than five values
                    // fails here.
                    BoxConfig.giraffeState = AnimaBoxStateEnum.valueBy(tmp[0]);
                    BoxConfig.catState = AnimaBoxStateEnum.valueBy(tmp[1]);
                    BoxConfig.deerState = AnimaBoxStateEnum.valueBy(tmp[2]);
                    BoxConfig.bearState = AnimaBoxStateEnum.valueBy(tmp[3]);
                    BoxConfig.rabbitState = AnimaBoxStateEnum.valueBy(tmp[4]);
                } else {
                    BoxConfig.isMoveModel = true;
                    line = br.readLine();
                    tmp = line.split(":");
                    tmp = tmp[1].split(",");
                    BoxConfig.moveAnima = AnimaBoxEnum.valueBy(tmp[0]);
                    BoxConfig.moveBoxState = AnimaBoxStateEnum.valueBy(tmp[1]);
                }
                //level_target
                line = br.readLine();
                tmp = line.split(":");
                // The level target line uses the key:value form, and only the value is stored.
                LevelMessage.setLevelTarget(tmp[1]);
                //关卡信息
                line = br.readLine();
                // Unlike the other lines, the level message line has no key and is split on commas
                // directly.
                tmp = line.split(",");
                LevelMessage.initLevelMessage(tmp);

                //空了一行
                line = br.readLine();
                //propposition 这里是道具的东西
                line = br.readLine();
                // The line read just before this one is a separator and is discarded. Clearing
                // before set keeps positions from an earlier level out of this one.
                PropPositionManager.clear();
                PropPositionManager.set(line.split(","));

                //是否有传送带
                line = br.readLine();
                tmp = line.split(":");
                // The transfer exit line exists only when this flag is exactly "true"; otherwise
                // no further line is read and TransferExitPositionManager is not touched.
                if (tmp[1].equals("true")) {
                    line = br.readLine();
                    TransferExitPositionManager.clear();
                    TransferExitPositionManager.set(line.split(","));
                }
                br.close();
            }
        } catch (Exception e) {
            // Wraps the cause so the failing level file can be identified from the message.
            throw new GdxRuntimeException("Error reading level: " + path, e);
        }
    }


    /**
     * 创造糖果
     *
     * @throws IOException
     */
    public void createSuger(BufferedReader br, String[] tmp, SugerActor mSuger) throws IOException {
        // Reads the rest of a candy or prop block in this order: isMove, then start, end and time
        // only when moving, then group id, center and degree. The tmp argument is the already
        // split type line, so tmp[1] is the image name.
        String line;
        mSuger.type = tmp[1];

        //isMove
        line = br.readLine();
        tmp = line.split(":");
        // Only the value 1 marks a moving actor; any other integer leaves it static and skips the
        // three movement lines.
        if (Integer.parseInt(tmp[1]) == 1) {
            mSuger.isMove = true;
            line = br.readLine();
            tmp = line.split(":");
            tmp = tmp[1].split(",");
            // File coordinates are divided by 30, so "90,60" becomes the point (3, 2); the end
            // point and center use the same scale.
            mSuger.moveStPoint.set(Float.parseFloat(tmp[0]) / 30f, Float.parseFloat(tmp[1]) / 30f);
            //moveEnd
            line = br.readLine();
            tmp = line.split(":");
            tmp = tmp[1].split(",");
            mSuger.moveEndPoint.set(Float.parseFloat(tmp[0]) / 30f, Float.parseFloat(tmp[1]) / 30f);
            // Called only after both the start and end points are assigned.
            mSuger.setDirect();
            //moveTime
            line = br.readLine();
            tmp = line.split(":");
            // The move time is stored as read, without the 1/30 scaling used for coordinates.
            mSuger.moveTime = Float.parseFloat(tmp[1]);

        } else {
            mSuger.isMove = false;
        }
        //group id
        line = br.readLine();
        tmp = line.split(":");
        mSuger.groupId = Integer.parseInt(tmp[1]);

        //center position
        line = br.readLine();
        tmp = line.split(":");
        tmp = tmp[1].split(",");
        mSuger.centerX = Float.parseFloat(tmp[0]) / 30f;
        mSuger.centerY = Float.parseFloat(tmp[1]) / 30f;

        //degree
        line = br.readLine();
        tmp = line.split(":");
        // The angle's sign is flipped, so 45 in the file becomes -45.
        mSuger.degree = -Float.parseFloat(tmp[1]);
        // The actor is added to the world only after all its fields are filled in.
        mWorldGroup.addSugerActor(mSuger);
    }

    /**
     * 创造水果class
     *
     * @param br
     * @param tmp
     * @param mFruit
     * @throws IOException
     */
    public void createFruit(BufferedReader br, String[] tmp, FruitActor mFruit) throws IOException {
        // Fruit blocks share the candy layout but never carry movement lines: isMove, group id,
        // center, degree.
        String line;
        mFruit.type = tmp[1];

        //isMove
        line = br.readLine();
        tmp = line.split(":");
        if (Integer.parseInt(tmp[1]) == 1) {
            // A fruit marked as moving stops the whole level load, because its movement lines
            // would otherwise be misread as group id and position.
            throw new GdxRuntimeException("Fruit can not move", null);
        }
        //group id
        line = br.readLine();
        tmp = line.split(":");
        mFruit.groupId = Integer.parseInt(tmp[1]);

        //center position
        line = br.readLine();
        tmp = line.split(":");
        tmp = tmp[1].split(",");
        mFruit.centerX = Float.parseFloat(tmp[0]) / 30f;
        mFruit.centerY = Float.parseFloat(tmp[1]) / 30f;

        //degree
        line = br.readLine();
        tmp = line.split(":");
        mFruit.degree = -Float.parseFloat(tmp[1]);
        // Like candy, the fruit is added to the world only after its position and angle are set.
        mWorldGroup.addFruitActor(mFruit);
    }

    public void createProp() {

    }

    //通过TYPE 来创造糖果
    public BaseActor createSugerAndFruitType(String type) {
        // Maps an image file name to a pooled actor from the suger or fruit manager and sets
        // typeTwo to match. The chestnut, chilli, corn, radish and strawberry branches also
        // increment their actor class's static totalNum once per occurrence, so those counters
        // accumulate across every block parsed.
        BaseActor actor;
        //创造含糖的静态东西
        if (type.equals("bamboo_bend.png")) {
            typeTwo = 0;
            actor = mWorldGroup.sugerManager.obtainBamBooBend();
        } else if (type.equals("bamboo_straight.png")) {
            typeTwo = 0;
            actor = mWorldGroup.sugerManager.obtainBambooStraight();
        } else if (type.equals("blueberry.png")) {
            typeTwo = 0;
            actor = mWorldGroup.sugerManager.obtainBlueBerry();
        } else if (type.equals("cactus.png")) {
            typeTwo = 0;
            actor = mWorldGroup.sugerManager.obtainCactus();
        } else if (type.equals("chestnut.png")) {
            ChestNutActor.totalNum++;
            typeTwo = 0;
            actor = mWorldGroup.sugerManager.obtainChestNut();
        } else if (type.equals("chilli_left.png")) {
            ChilliLeftActor.totalNum++;
            typeTwo = 0;
            actor = mWorldGroup.sugerManager.obtainChilliLeft();
        } else if (type.equals("chilli_right.png")) {
            ChilliRightActor.totalNum++;
            typeTwo = 0;
            actor = mWorldGroup.sugerManager.obtainChilliRight();
        } else if (type.equals("chilli_middle.png")) {
            ChilliMiddleActor.totalNum++;
            typeTwo = 0;
            actor = mWorldGroup.sugerManager.obtainChilliMiddle();
        } else if (type.equals("corn.png")) {
            CornActor.totalNum++;
            typeTwo = 0;
            actor = mWorldGroup.sugerManager.obtainCorn();
        } else if (type.equals("nut.png")) {
            typeTwo = 0;
            actor = mWorldGroup.sugerManager.obtainNut();
        } else if (type.equals("radish_bend.png")) {
            RadishBendActor.totalNum++;
            typeTwo = 0;
            actor = mWorldGroup.sugerManager.obtainRadishBend();
        } else if (type.equals("radish_top.png")) {
            RadishTopActor.totalNum++;
            typeTwo = 0;
            actor = mWorldGroup.sugerManager.obtainRadishHead();
        } else if (type.equals("radish_middle.png")) {
            RadishMiddleActor.totalNum++;
            typeTwo = 0;
            actor = mWorldGroup.sugerManager.obtainRadishStraight();
        } else if (type.equals("radish_bottom.png")) {
            RadishBottomActor.totalNum++;
            typeTwo = 0;
            actor = mWorldGroup.sugerManager.obtainRadishBottom();
        } else if (type.equals("strawberry.png")) {
            StrawBerryActor.totalNum++;
            typeTwo = 0;
            actor = mWorldGroup.sugerManager.obtainStrawBerry();
        } else if (type.endsWith("transfer.png")) {
            typeTwo = 0;
            actor = mWorldGroup.sugerManager.obtainTransferActor();
        }
        //创造固定的水果
        else if (type.equals("fruit_apple.png")) {
            // The fruit branches set typeTwo to 1 so getLevel casts the actor to FruitActor and
            // parses it with createFruit.
            typeTwo = 1;
            actor = mWorldGroup.fruitManager.obtainApple();
        } else if (type.equals("fruit_berries.png")) {
            typeTwo = 1;
            actor = mWorldGroup.fruitManager.obtainBerries();
        } else if (type.equals("fruit_orange.png")) {
            typeTwo = 1;
            actor = mWorldGroup.fruitManager.obtainOrange();
        } else if (type.equals("fruit_peach.png")) {
            typeTwo = 1;
            actor = mWorldGroup.fruitManager.obtainPeach();
        }
        //创造固定的道具
        else if (type.equals("prop_double_lead.png")) {
            // Props are obtained from the suger manager and use typeTwo 0, so they are parsed with
            // the same layout as candy.
            typeTwo = 0;
            actor = mWorldGroup.sugerManager.obtainDoubleLeadProp();
        } else if (type.equals("prop_largen_lead.png")) {
            typeTwo = 0;
            actor = mWorldGroup.sugerManager.obtainLargenLeadProp();
        } else if (type.equals("prop_fire_lead.png")) {
            typeTwo = 0;
            actor = mWorldGroup.sugerManager.obtainFireLeadProp();
        } else if (type.equals("prop_lightup_candy.png")) {
            typeTwo = 0;
            actor = mWorldGroup.sugerManager.obtainCoinProp();
        } else if (type.equals("prop_score_multiple.png")) {
            typeTwo = 0;
            actor = mWorldGroup.sugerManager.obtainScoreMultipleProp();
        } else if (type.equals("coin.png")) {
            typeTwo = 0;
            actor = mWorldGroup.sugerManager.obtainCoin();
        } else if (type.equals("fruit_lemon.png")) {
            // Lemon appears after the props but is still a fruit, with typeTwo 1 and the fruit
            // manager.
            typeTwo = 1;
            actor = mWorldGroup.fruitManager.obtainLemon();
        } else {
            // An unknown name is printed and then rejected; getLevel wraps the exception with the
            // level path.
            System.out.println("type==" + type);
            throw new GdxRuntimeException("type error");
        }
        return actor;
    }

}
