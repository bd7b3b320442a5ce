/*
 * A scene2d group that shows the panel players see before a level, where they review the level's
 * targets and props and choose to start or go back. A grey backdrop, a wooden panel group
 * (groupOne) with the level title, target rows, best score, coin count and five prop cells, and
 * two bottom buttons are built once in the constructor. A state machine runs INIT → ENTER →
 * ENTER_FINISH → EXIT → INIT. act() advances it by watching when groupOne's move action ends, and
 * on the way out it tells the owning LevelStage or GameStage which button closed the panel.
 * initTexture must run before setEnterState, because layout reads texture sizes, and setAudioUtil
 * must run before any button can be clicked, because the listeners call mAudioUtil.
 */
package com.eltara.catchcandies.levelscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.configs.GamePreferences;
import com.eltara.catchcandies.configs.PropsMsg;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.gamescreen.GreyActor;
import com.eltara.catchcandies.gamescreen.MultiActorGroup;
import com.eltara.catchcandies.gamescreen.TargetItemActor;
import com.eltara.catchcandies.textures.PropTexture;
import com.eltara.catchcandies.ui.ExtendsActGroup;
import com.eltara.catchcandies.ui.ExtendsLabel;
import com.eltara.catchcandies.ui.RemoveItemIcon;
import com.eltara.catchcandies.ui.SingleClickListener;
import com.eltara.catchcandies.ui.SingleTextureButton;
import com.eltara.catchcandies.ui.TextureRegionActor;
import com.eltara.catchcandies.world.LevelMessage;
import com.eltara.catchcandies.world.TargetEnum;

/**进入关卡前的道具选择UI*/
public class PropChooseGroup extends ExtendsActGroup {
    //状态声明
    public static final int INIT = 1;//初始化
    /**
     * Set by setEnterState while groupOne springs in; act() switches to ENTER_FINISH once groupOne
     * has no actions left.
     */
    public static final int ENTER = 2;//进入
    public static final int ENTER_FINISH = 3;//进入完成
    /**
     * While in EXIT, act() waits for groupOne's delayed move-out to end, then hides the group and
     * notifies the stage.
     */
    public static final int EXIT = 4;//退出

    //按钮标志位声明
    public static final int BACK_BTN = 1;//返回键
    /**
     * These flags go into btnIndex, which act() passes to the stage's hidePropChooseGroup when the
     * exit animation ends.
     */
    public static final int GO_BTN = 2;//开始按钮
    /**
     * The coin button records this flag but does not start an exit; the panel stays open while the
     * billing group is shown.
     */
    public static final int COIN_BTN = 3;//大量金币购买点

    /**
     * Holds one of INIT, ENTER, ENTER_FINISH or EXIT; act() and processBackKey both branch on it.
     */
    private int state;//状态

    /**
     * setInitState does not clear this, so after the panel hides it still holds the last button
     * pressed for the stage to read through getBtnIndex.
     */
    private int btnIndex = 0;//按钮标志位，0表示没有按，1表示按下返回键，2表示按下前进键，3表示按下金币按钮

    //背景
    private GreyActor greyBg = new GreyActor(); //灰色背景

    //子Group
    private Group groupOne;
    private TextureRegionActor woodBg;
    private TextureRegionActor propLeftRope;//左边的绳子
    private TextureRegionActor propRightRope;//右边的绳子

    //包含关卡信息的活动组
    private Group levelTitleGroup;
    private TextureRegionActor levelTitleBg;//关卡标题背景
    private TextureRegionActor levelPic;//关卡图片，图片显示“数字LEVEL”
    private ExtendsLabel levelNumLabel;//关卡数label

    //目标道具图标
    private TargetItemActor targetOnePic;//目标道具1号
    private ExtendsLabel targetOneLabel;//目标道具1号静态标题
    /**
     * Shown only for remove-item targets, placed right after targetOneLabel on row one.
     */
    private RemoveItemIcon removeItemIcon;
    private TargetItemActor targetTwoPic;//目标道具2号
    private ExtendsLabel targetTwoLabel;//目标道具2号静态标题

    //最高分图标
    private MultiActorGroup bestScore;

    //硬币图标
    private TextureRegionActor coinBg;
    private TextureRegionActor coinLeftRope;
    private TextureRegionActor coinRightRope;

    //硬币数目框
    private MultiActorGroup coinNum;

    //硬币按钮
    private SingleTextureButton coinBtn;

    //道具框
    private PropCellGroup scoreMultiCellGroup;//分数连乘
    private PropCellGroup doubleCellGroup;//双倍能量
    private PropCellGroup bigCellGroup;//变大道具
    private PropCellGroup speedCellGroup;//变速道具
    private PropCellGroup coinCellGroup;//金币雨

    //主界面按钮
    private SingleTextureButton mainBtn;

    //开始游戏按钮
    private SingleTextureButton goBtn;

    //方法内的label样式
    private ExtendsLabel.LabelStyle levelNumStyle;
    private BitmapFont levelNumFont;
    private ExtendsLabel.LabelStyle targetLabelStyle;
    private BitmapFont targetFont;

    /**
     * Set through setAudioUtil; every button listener plays its click sound through it.
     */
    private AudioUtil mAudioUtil;

    /**
     * Builds the whole actor tree without textures. The add order is the draw order: backdrop,
     * then panel contents, then the two bottom buttons. It ends in INIT state, so the group starts
     * hidden and none of its buttons take touches.
     */
    public PropChooseGroup(){
        addActor(greyBg);

        groupOne = new Group();
        groupOne.setTransform(true);
        groupOne.setBounds(0, 0, 800, 480);

        woodBg = new TextureRegionActor();
        groupOne.addActor(woodBg);

        propLeftRope = new TextureRegionActor();
        groupOne.addActor(propLeftRope);

        propRightRope = new TextureRegionActor();
        groupOne.addActor(propRightRope);

        levelTitleGroup = new Group();
        levelTitleBg = new TextureRegionActor();
        levelTitleGroup.addActor(levelTitleBg);
        levelPic = new TextureRegionActor();
        levelTitleGroup.addActor(levelPic);
        levelNumLabel = new ExtendsLabel();
        levelTitleGroup.addActor(levelNumLabel);
        groupOne.addActor(levelTitleGroup);

        targetOnePic = new TargetItemActor();
        groupOne.addActor(targetOnePic);
        targetOneLabel = new ExtendsLabel();
        groupOne.addActor(targetOneLabel);
        removeItemIcon = new RemoveItemIcon();
        groupOne.addActor(removeItemIcon);
        targetTwoPic = new TargetItemActor();
        groupOne.addActor(targetTwoPic);
        targetTwoLabel = new ExtendsLabel();
        groupOne.addActor(targetTwoLabel);

        bestScore = new MultiActorGroup();
        groupOne.addActor(bestScore);

        coinBg = new TextureRegionActor();
        groupOne.addActor(coinBg);
        coinLeftRope = new TextureRegionActor();
        groupOne.addActor(coinLeftRope);
        coinRightRope = new TextureRegionActor();
        groupOne.addActor(coinRightRope);
        coinNum = new MultiActorGroup();
        groupOne.addActor(coinNum);

        coinBtn = new SingleTextureButton();
        groupOne.addActor(coinBtn);

        scoreMultiCellGroup = new PropCellGroup(PropsMsg.SCORE);
        groupOne.addActor(scoreMultiCellGroup);
        doubleCellGroup = new PropCellGroup(PropsMsg.DOUBLE);
        groupOne.addActor(doubleCellGroup);
        bigCellGroup = new PropCellGroup(PropsMsg.BIG);
        groupOne.addActor(bigCellGroup);
        speedCellGroup = new PropCellGroup(PropsMsg.SPEED);
        groupOne.addActor(speedCellGroup);
        coinCellGroup = new PropCellGroup(PropsMsg.COIN);
        groupOne.addActor(coinCellGroup);

        addActor(groupOne);

        mainBtn = new SingleTextureButton();
        addActor(mainBtn);

        goBtn = new SingleTextureButton();
        addActor(goBtn);

        // Covers the full 800x480 layout that all the fixed coordinates below assume.
        this.setBounds(0, 0, 800, 480);

        initButtonListener();

        setInitState();
    }

    /**
     * Called once from the constructor; it wires the coin, main and go buttons to the state
     * machine and to the stage.
     */
    public void initButtonListener(){
        coinBtn.addClickListener(new SingleClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                btnIndex = COIN_BTN;
                Stage stage = getStage();
                if(stage != null){
                    // The stage type decides which billing entry point is used; any other stage
                    // type gets no billing call.
                    if(stage instanceof GameStage) ((GameStage)stage).showBillingGroup();
                    else if(stage instanceof LevelStage) ((LevelStage)stage).showBillingGroup();
                }
                mAudioUtil.add(mAudioUtil.btnClick);
            }
        });

        mainBtn.addClickListener(new SingleClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Back and go share the same path: record the flag, then start the exit animation;
                // only the flag read later by the stage differs.
                btnIndex = BACK_BTN;
                setExitState();
                mAudioUtil.add(mAudioUtil.btnClick);
            }
        });

        goBtn.addClickListener(new SingleClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                btnIndex = GO_BTN;
                setExitState();
                mAudioUtil.add(mAudioUtil.btnClick);
            }
        });
    }

    /**
     * The frame delta is capped at 1/30 s, so a long frame (for example 0.1 s) advances the
     * animations by only about 0.033 s and the elastic move cannot jump past most of its motion.
     * The state check runs after super.act, so an action that finishes this frame is seen as
     * finished in the same frame.
     */
    @Override
    public void act(float delta) {
        float thisDelta;
        if (delta >= 1 / 30f) thisDelta = 1 / 30f;
        else thisDelta = delta;
        setCoinNum();
        super.act(thisDelta);
        //判断状态
        switch (state) {
            case PropChooseGroup.ENTER://UI进入
                // The entry move is groupOne's only action, so an empty action list means the
                // panel has landed.
                if (groupOne.getActions().size == 0) {
                    setEnterFinishState();
                }
                break;
            case PropChooseGroup.EXIT://UI退出
                // The exit sequence (0.3 s delay plus 0.5 s move) must end first. setInitState
                // hides the group before the stage is notified, so the stage's handler sees it
                // already hidden.
                if (groupOne.getActions().size == 0) {
                    setInitState();
                    Stage stage = getStage();
                    if(stage != null){
                        if(stage instanceof LevelStage) ((LevelStage)stage).hidePropChooseGroup(btnIndex);
                        else if(stage instanceof GameStage) ((GameStage)stage).hidePropChooseGroup(btnIndex);
                    }
                }
                break;
        }
    }

    /**
     * Assigns every texture and fixed position in 800x480 coordinates. It must run before the
     * first setEnterState, because setLevelNumMsg and setTargetMsg measure actor widths that only
     * exist once textures are set.
     */
    public void initTexture(PropTexture propTexture){
        levelNumFont = propTexture.gameEndLevelFont;
        levelNumStyle = new ExtendsLabel.LabelStyle(levelNumFont, Color.WHITE);
        targetFont = propTexture.gameEndTargetFont;
        targetLabelStyle = new ExtendsLabel.LabelStyle(targetFont, Color.WHITE);

        //灰色背景
        greyBg.setTexReg(propTexture.blackTexReg);
        greyBg.setBounds(0, 0, 800, 480);

        woodBg.setTexReg(propTexture.propChooseBgTexReg);
        woodBg.setPosition(116, 96);

        propLeftRope.setTexReg(propTexture.victoryRopeTexReg);
        // Each rope is 200 tall starting at y 400, so it reaches 600 and runs off the top of the
        // 480-high screen, making the board look hung from above.
        propLeftRope.setHeight(200);
        propLeftRope.setPosition(128, 400);

        propRightRope.setTexReg(propTexture.victoryRopeTexReg);
        propRightRope.setHeight(200);
        propRightRope.setPosition(488, 400);

        // The title group takes the size of the title background region; the origin is set to its
        // center before rotating, so it tilts in place instead of swinging around its corner.
        levelTitleGroup.setBounds(172, 393, propTexture.levelTitleBgTexReg.getRegionWidth(),
                propTexture.levelTitleBgTexReg.getRegionHeight());
        levelTitleGroup.setOrigin(levelTitleGroup.getWidth() / 2, levelTitleGroup.getHeight() / 2);
        levelTitleGroup.setRotation(5);

        levelTitleBg.setTexReg(propTexture.levelTitleBgTexReg);//levelTitleGroup的背景
        levelTitleBg.setPosition(0, 0);
        levelPic.setTexReg(propTexture.victoryLevelTexReg);
        levelNumLabel.setStyle(levelNumStyle);

        bestScore.setNumberTextures(propTexture.whiteYellowNumberTexs);

        targetOnePic.initTexture(propTexture);
        targetOneLabel.setStyle(targetLabelStyle);
        removeItemIcon.initTexture(propTexture);
        targetTwoPic.initTexture(propTexture);
        targetTwoLabel.setStyle(targetLabelStyle);

        coinLeftRope.setTexReg(propTexture.coinRopeTexReg);
        coinLeftRope.setPosition(548, 368);
        coinRightRope.setTexReg(propTexture.coinRopeTexReg);
        coinRightRope.setPosition(680, 368);

        coinBg.setTexReg(propTexture.coinBgTexReg);
        coinBg.setPosition(544, 235);

        coinNum.setNumberTextures(propTexture.whiteYellowNumberTexs);
        coinNum.setCenterXY(640, 338);
        // Sets 94 as the coin count's length limit, passed to the number group after its center is
        // fixed at (640, 338).
        coinNum.setMaxLength(94);

        coinBtn.initTexture(propTexture.coinBtnTexReg);
        coinBtn.setCenterXY(697, 284);

        scoreMultiCellGroup.initTexture(propTexture);
        // Cell centers step by 75 from 174.5 to 474.5; coinCellGroup takes the leftmost slot.
        scoreMultiCellGroup.setCenterXY(249.5f, 294);
        doubleCellGroup.initTexture(propTexture);
        doubleCellGroup.setCenterXY(474.5f, 294);
        bigCellGroup.initTexture(propTexture);
        bigCellGroup.setCenterXY(399.5f, 294);
        speedCellGroup.initTexture(propTexture);
        speedCellGroup.setCenterXY(324.5f, 294);
        coinCellGroup.initTexture(propTexture);
        coinCellGroup.setCenterXY(174.5f, 294);

        mainBtn.initTexture(propTexture.mainBtnTexReg);
        mainBtn.setCenterXY(300, 48);

        goBtn.initTexture(propTexture.goBtnTexReg);
        goBtn.setCenterXY(500, 48);
    }

    /**
     * 初始化状态，即UI不显示时
     */
    public void setInitState(){
        state = PropChooseGroup.INIT;

        setAct(false);
        setVisible(false);

        mainBtn.setTouchable(Touchable.disabled);
        goBtn.setTouchable(Touchable.disabled);
        coinBtn.setTouchable(Touchable.disabled);
    }

    /**
     * 进入（显示）
     */
    public void setEnterState(){
        // A second call while already entering returns at once, so the spring animation is not
        // restarted.
        if(state == PropChooseGroup.ENTER) return;

        state = PropChooseGroup.ENTER;
        setAct(true);
        setVisible(true);

        // Level data is refreshed before the panel becomes visible, so the first frame already
        // shows this level's title, targets, score and coins.
        setMsg();//更新关卡信息

        //主要UI进入
        greyBg.setAppearingState();
        // The panel starts 200 units up and springs down to y 0 over 1.5 s with elastic-out
        // easing.
        groupOne.setY(200);
        groupOne.addAction(Actions.moveTo(0, 0, 1.5f, Interpolation.elasticOut));

        mainBtn.appearElasticOutAction();
        goBtn.appearElasticOutAction();

        // Buttons accept touches from the start of the entry animation; the player does not have
        // to wait for ENTER_FINISH.
        mainBtn.setTouchable(Touchable.enabled);
        goBtn.setTouchable(Touchable.enabled);
        coinBtn.setTouchable(Touchable.enabled);
    }

    /**
     * 进入动作结束后,主按钮可以点击
     */
    public void setEnterFinishState(){
        state = PropChooseGroup.ENTER_FINISH;
        setAct(true);
        setVisible(true);

        mainBtn.setTouchable(Touchable.enabled);
        goBtn.setTouchable(Touchable.enabled);
        coinBtn.setTouchable(Touchable.enabled);

        Stage stage = getStage();
        if(stage != null){
            if(stage instanceof LevelStage) ((LevelStage)stage).unLockStage();
        }
    }

    /**退出*/
    public void setExitState(){
        // Ignores a repeat call during EXIT, so btnIndex handling and the exit animation are not
        // restarted.
        if(state == PropChooseGroup.EXIT) return;

        state = PropChooseGroup.EXIT;
        setAct(true);
        setVisible(true);

        //清除UI的行为
        groupOne.clearActions(); mainBtn.clearActions(); goBtn.clearActions();

        //主要UI退出
        greyBg.setDisappearingState();
        // After a 0.3 s pause the panel swings up to y 500, fully above the 480-high screen.
        groupOne.addAction(Actions.sequence(Actions.delay(0.3f), Actions.moveTo(0, 500, 0.5f, Interpolation.swingIn)));
        mainBtn.hideSwingInActions();
        goBtn.hideSwingInActions();

        //屏蔽点击事件
        mainBtn.setTouchable(Touchable.disabled);
        goBtn.setTouchable(Touchable.disabled);
        coinBtn.setTouchable(Touchable.disabled);
    }

    /**更新界面信息*/
    public void setMsg(){
        setPropCellNotToConsume();
        setPropCellMsg();
        setLevelNumMsg();
        setTargetMsg();
        setBestScore();
        setCoinNum();
    }

    public void setPropCellNotToConsume(){
        scoreMultiCellGroup.setToConsume(false);
        doubleCellGroup.setToConsume(false);
        bigCellGroup.setToConsume(false);
        speedCellGroup.setToConsume(false);
        coinCellGroup.setToConsume(false);
    }

    public void setPropCellMsg(){
        scoreMultiCellGroup.updateState();
        doubleCellGroup.updateState();
        bigCellGroup.updateState();
        speedCellGroup.updateState();
        coinCellGroup.updateState();
    }

    /**更新硬币个数*/
    public void setCoinNum(){
        // Reads the shared coin total straight from GamePreferences, so it reflects purchases made
        // elsewhere.
        coinNum.setMsg(String.valueOf(GamePreferences.coinNum));
    }

    /**设置最好成绩*/
    public void setBestScore(){
        bestScore.setCenterXY(380, 147);
        bestScore.setMaxLength(120);
        // Level numbers start at 1, so level 1 reads bestScoreAry[0].
        bestScore.setMsg(String.valueOf(GamePreferences.bestScoreAry[LevelMessage.getLevelNum()-1]));
    }

    /**关卡数更新，关卡数显示在levelNumLabel上*/
    public void setLevelNumMsg(){
        // Centers the pair [level image][20 gap][number text] inside the title background. For
        // example, with background width 300, image 120 and text 40, beginX = (300 - 40 - 20 -
        // 120) / 2 = 60, so the image sits at x 60 and the text center at 60 + 120 + 20 + 20 =
        // 220.
        String numStr = String.valueOf(LevelMessage.getLevelNum());

        levelNumLabel.setText(numStr);
        GlyphLayout bound = levelNumLabel.getTextBounds();
        float beginX = (levelTitleBg.getWidth() - bound.width - 20 - levelPic.getWidth())/2;
        // Centers the image vertically in the title background, then raises it 2 units.
        levelPic.setPosition(beginX, (levelTitleBg.getHeight() - levelPic.getHeight())/2 + 2);
        levelNumLabel.setAlignment(Align.center);//居中
        levelNumLabel.setPosition(beginX + levelPic.getWidth() + 20 + bound.width / 2, levelTitleBg.getHeight()/2 + 4);
    }

    /**设置目标信息*/
    public void setTargetMsg(){
        // Lays out up to two rows: row one (y 233) describes the level's special goal, and row two
        // (y 200) always shows the score goal. Each row is icon + 20 gap + label. A row at least
        // 383 wide is scaled down by 383/width, so a 460-wide row gets scale about 0.833 and a gap
        // of about 16.7. Both rows start at one shared left x that centers the wider row on x 323.
        int index = LevelMessage.getLevelNum() - 1;
        TargetEnum target = LevelMessage.getTargetByLevel(index);
        int targetNum = LevelMessage.getTargetNumByLevel(index);
        int targetScore = LevelMessage.getTargetScoreByLevel(index);

        float targetOnePicWidth, targetTwoPicWidth;//图片宽度
        float targetOneLabelLen, targetTwoLabelLen;//label长度
        float targetOneTotalLen, targetTwoTotalLen;//目标总长
        float span1 = 20;
        float span2 = 20;

        StringBuilder targetStr = new StringBuilder();
        targetOneLabel.setAlignment(Align.center);
        targetTwoLabel.setAlignment(Align.center);
        switch (target){
            // Score-only levels hide row one and the remove icon and center the single score row
            // on x 323 at y 200.
            case SCORE_ONLY: //有星掉游戏区 打得分数
                //targetOne不可见
                removeItemIcon.setVisible(false);
                targetOnePic.setVisible(false);
                targetOneLabel.setVisible(false);

                //targettwo可见
                targetTwoPic.setVisible(true);
                targetTwoPic.setScale(1);
                targetTwoPic.setTargetType(TargetEnum.SCORE_ONLY);
                targetTwoLabel.setVisible(true);
                targetTwoLabel.setFontScale(1);
                targetStr.setLength(0);
                targetStr.append("win ").append(targetScore).append(" points");
                targetTwoLabel.setText(targetStr);
                targetTwoPicWidth = targetTwoPic.getWidth();
                targetTwoLabelLen = targetTwoLabel.getTextBounds().width;
                targetTwoTotalLen = targetTwoPicWidth + span2 + targetTwoLabelLen;
                if(targetTwoTotalLen >= 383){
                    float scale = 383f / targetTwoTotalLen;
                    targetTwoPic.setScale(scale);
                    targetTwoLabel.setFontScale(scale);
                    // The icon's width is multiplied by the scale here, while the label's width is
                    // measured again from its bounds after the font scale has been applied.
                    targetTwoPicWidth = targetTwoPic.getWidth() * scale;
                    targetTwoLabelLen = targetTwoLabel.getTextBounds().width;
                    span2 = span2 * scale;
                    targetTwoTotalLen = 383;
                }

                //左侧起点x
                float tempX;
                // For example, a 300-wide row gives tempX = 323 - 150 = 173, the left edge of the
                // row.
                tempX = 323 - targetTwoTotalLen / 2;
                targetTwoPic.setCenterXY(targetTwoPicWidth / 2 + tempX, 200);
                targetTwoLabel.setPosition(tempX + targetTwoPicWidth + span2 + targetTwoLabelLen / 2, 200);
                break;
            // Row one shows the star-dropping count, and row two the score goal.
            case FRUIT: //有星掉
                //targetOne
                removeItemIcon.setVisible(false);
                targetOnePic.setVisible(true);
                targetOnePic.setScale(1);
                targetOnePic.setTargetType(TargetEnum.FRUIT);
                targetOneLabel.setVisible(true);
                targetOneLabel.setFontScale(1);
                targetStr.setLength(0);
                targetStr.append("drop down ").append(targetNum).append(" stars to feed pets");
                targetOneLabel.setText(targetStr);
                targetOnePicWidth = targetOnePic.getWidth();
                targetOneLabelLen = targetOneLabel.getTextBounds().width;
                targetOneTotalLen = targetOnePicWidth + span1 + targetOneLabelLen;
                if(targetOneTotalLen >= 383){
                    float scale = 383 / targetOneTotalLen;
                    targetOnePic.setScale(scale);
                    targetOneLabel.setFontScale(scale);
                    targetOnePicWidth = targetOnePic.getWidth() * scale;
                    targetOneLabelLen = targetOneLabel.getTextBounds().width;
                    span1 = span1 * scale;
                    targetOneTotalLen = 383;
                }

                //targettwo
                targetTwoPic.setVisible(true);
                targetTwoPic.setScale(1);
                targetTwoPic.setTargetType(TargetEnum.SCORE_ONLY);
                targetTwoLabel.setVisible(true);
                targetTwoLabel.setFontScale(1);
                targetStr.setLength(0);
                targetStr.append("win ").append(targetScore).append(" points");
                targetTwoLabel.setText(targetStr);
                targetTwoPicWidth = targetTwoPic.getWidth();
                targetTwoLabelLen = targetTwoLabel.getTextBounds().width;
                targetTwoTotalLen = targetTwoPicWidth + span2 + targetTwoLabelLen;
                if(targetTwoTotalLen >= 383){
                    float scale = 383 / targetTwoTotalLen;
                    targetTwoPic.setScale(scale);
                    targetTwoLabel.setFontScale(scale);
                    targetTwoPicWidth = targetTwoPic.getWidth() * scale;
                    targetTwoLabelLen = targetTwoLabel.getTextBounds().width;
                    span2 = span2 * scale;
                    targetTwoTotalLen = 383;
                }

                //两个目标都存在
                //按较长的目标确定左侧起点x
                if(targetOneTotalLen >= targetTwoTotalLen){
                    tempX = 323 - targetOneTotalLen / 2;
                }
                else{
                    tempX = 323 - targetTwoTotalLen / 2;
                }

                targetOnePic.setCenterXY(targetOnePicWidth / 2 + tempX, 233);
                targetOneLabel.setPosition(tempX + targetOnePicWidth + span1 + targetOneLabelLen / 2, 233);

                targetTwoPic.setCenterXY(targetTwoPicWidth / 2 + tempX, 200);
                targetTwoLabel.setPosition(tempX + targetTwoPicWidth + span2 + targetTwoLabelLen / 2, 200);
                break;
            // Same two-row layout as FRUIT, with the pet-feeding count on row one.
            case LIGHTUP_BOX: //盒子精灵下落
                //targetOne
                removeItemIcon.setVisible(false);
                targetOnePic.setVisible(true);
                targetOnePic.setScale(1);
                targetOnePic.setTargetType(TargetEnum.LIGHTUP_BOX);
                targetOneLabel.setVisible(true);
                targetOneLabel.setFontScale(1);
                targetStr.setLength(0);
                targetStr.append("feed up ").append(targetNum).append(" pets");
                targetOneLabel.setText(targetStr);
                targetOnePicWidth = targetOnePic.getWidth();
                targetOneLabelLen = targetOneLabel.getTextBounds().width;
                targetOneTotalLen = targetOnePicWidth + span1 + targetOneLabelLen;
                if(targetOneTotalLen >= 383){
                    float scale = 383 / targetOneTotalLen;
                    targetOnePic.setScale(scale);
                    targetOneLabel.setFontScale(scale);
                    targetOnePicWidth = targetOnePic.getWidth() * scale;
                    targetOneLabelLen = targetOneLabel.getTextBounds().width;
                    span1 = span1 * scale;
                    targetOneTotalLen = 383;
                }

                //targettwo
                targetTwoPic.setVisible(true);
                targetTwoPic.setScale(1);
                targetTwoPic.setTargetType(TargetEnum.SCORE_ONLY);
                targetTwoLabel.setVisible(true);
                targetTwoLabel.setFontScale(1);
                targetStr.setLength(0);
                targetStr.append("win ").append(targetScore).append(" points");
                targetTwoLabel.setText(targetStr);
                targetTwoPicWidth = targetTwoPic.getWidth();
                targetTwoLabelLen = targetTwoLabel.getTextBounds().width;
                targetTwoTotalLen = targetTwoPicWidth + span2 + targetTwoLabelLen;
                if(targetTwoTotalLen >= 383){
                    float scale = 383 / targetTwoTotalLen;
                    targetTwoPic.setScale(scale);
                    targetTwoLabel.setFontScale(scale);
                    targetTwoPicWidth = targetTwoPic.getWidth() * scale;
                    targetTwoLabelLen = targetTwoLabel.getTextBounds().width;
                    span2 = span2 * scale;
                    targetTwoTotalLen = 383;
                }

                //两个目标都存在
                //按较长的目标确定左侧起点x
                if(targetOneTotalLen >= targetTwoTotalLen){
                    tempX = 323 - targetOneTotalLen / 2;
                }
                else{
                    tempX = 323 - targetTwoTotalLen / 2;
                }

                targetOnePic.setCenterXY(targetOnePicWidth / 2 + tempX, 233);
                targetOneLabel.setPosition(tempX + targetOnePicWidth + span1 + targetOneLabelLen / 2, 233);

                targetTwoPic.setCenterXY(targetTwoPicWidth / 2 + tempX, 200);
                targetTwoLabel.setPosition(tempX + targetTwoPicWidth + span2 + targetTwoLabelLen / 2, 200);
                break;
            // All five lead-in targets share one layout and differ only in the icon chosen from
            // the target type.
            case LEAD_IN_GIRAFFE: //长颈鹿
                leadInBoxTargetDes(target, targetNum, targetScore);
                break;
            case LEAD_IN_RABBIT: //兔子
                leadInBoxTargetDes(target, targetNum, targetScore);
                break;
            case LEAD_IN_BEAR: //熊
                leadInBoxTargetDes(target, targetNum, targetScore);
                break;
            case LEAD_IN_CAT: //猫
                leadInBoxTargetDes(target, targetNum, targetScore);
                break;
            case LEAD_IN_DEER: //鹿
                leadInBoxTargetDes(target, targetNum, targetScore);
                break;
            // The five remove-item targets share a layout that adds the item icon after the count
            // text.
            case CORN:
                removeItemTargetDes(target, targetNum, targetScore);
                break;
            case RADISH:
                removeItemTargetDes(target, targetNum, targetScore);
                break;
            case STRAWBERRY:
                removeItemTargetDes(target, targetNum, targetScore);
                break;
            case CHESTNUT:
                removeItemTargetDes(target, targetNum, targetScore);
                break;
            case CHILLI:
                removeItemTargetDes(target, targetNum, targetScore);
                break;
        }
    }

    /**
     * Like the other two-row layouts, but row one is icon + gap + "remove N " + removeItemIcon,
     * and all of it is scaled together when the row reaches 383. The icon's width joins the row
     * total, so it moves the shared left edge too.
     */
    public void removeItemTargetDes(TargetEnum target, int targetNum, int targetScore){
        float targetOnePicWidth, targetTwoPicWidth;//图片宽度
        float targetOneLabelLen, targetTwoLabelLen;//label长度
        float removeItemIconWidth;
        float targetOneTotalLen, targetTwoTotalLen;//目标总长
        float span1 = 20;
        float span2 = 20;
        StringBuilder targetStr = new StringBuilder();
        targetOnePic.setVisible(true);
        targetOnePic.setScale(1);
        targetOnePic.setTargetType(target);//target
        targetOneLabel.setVisible(true);
        targetOneLabel.setFontScale(1);//label
        targetStr.setLength(0);
        // The text ends with a space so the item icon placed after it does not touch the number.
        targetStr.append("remove ").append(targetNum).append(' ');//描述
        targetOneLabel.setText(targetStr);
        removeItemIcon.setVisible(true);
        removeItemIcon.setScale(1);//icon
        removeItemIcon.setTargetType(target);

        targetOnePicWidth = targetOnePic.getWidth();
        targetOneLabelLen = targetOneLabel.getTextBounds().width;
        removeItemIconWidth = removeItemIcon.getWidth();
        targetOneTotalLen = targetOnePicWidth + span1 + targetOneLabelLen + removeItemIconWidth;
        if(targetOneTotalLen >= 383){
            float scale = 383 / targetOneTotalLen;
            targetOnePic.setScale(scale);
            targetOneLabel.setFontScale(scale);
            removeItemIcon.setScale(scale);

            targetOnePicWidth = targetOnePic.getWidth() * scale;
            span1 = span1 * scale;
            targetOneLabelLen = targetOneLabel.getTextBounds().width;
            removeItemIconWidth = removeItemIcon.getWidth() * scale;
            targetOneTotalLen = 383;
        }

        targetTwoPic.setVisible(true);
        targetTwoPic.setScale(1);
        targetTwoPic.setTargetType(TargetEnum.SCORE_ONLY);
        targetTwoLabel.setVisible(true);
        targetTwoLabel.setFontScale(1);
        targetStr.setLength(0);
        targetStr.append("win ").append(targetScore).append(" points");
        targetTwoLabel.setText(targetStr);
        targetTwoPicWidth = targetTwoPic.getWidth();
        targetTwoLabelLen = targetTwoLabel.getTextBounds().width;
        targetTwoTotalLen = targetTwoPicWidth + span2 + targetTwoLabelLen;
        if(targetTwoTotalLen >= 383){
            float scale = 383 / targetTwoTotalLen;
            targetTwoPic.setScale(scale);
            targetTwoLabel.setFontScale(scale);
            targetTwoPicWidth = targetTwoPic.getWidth() * scale;
            span2 = span2 * scale;
            targetTwoLabelLen = targetTwoLabel.getTextBounds().width;
            targetTwoTotalLen = 383;
        }

        //两个目标都存在
        float tempX; //左侧起点x
        if(targetOneTotalLen >= targetTwoTotalLen){
            tempX = 323 - targetOneTotalLen / 2;
        }
        else{
            tempX = 323 - targetTwoTotalLen / 2;
        }

        targetOnePic.setCenterXY(targetOnePicWidth / 2 + tempX, 233);
        targetOneLabel.setPosition(tempX + targetOnePicWidth + span1 + targetOneLabelLen / 2, 233);
        // The icon is centered just past the label's right edge, at y 230, 3 units below the row's
        // other parts.
        removeItemIcon.setCenterXY(tempX + targetOnePicWidth + span1 + targetOneLabelLen + removeItemIconWidth / 2, 230);

        targetTwoPic.setCenterXY(targetTwoPicWidth / 2 + tempX, 200);
        targetTwoLabel.setPosition(tempX + targetTwoPicWidth + span2 + targetTwoLabelLen / 2, 200);
    }

    /**
     * Two-row layout for lead-in targets: row one is the target icon with the lollipop-feeding
     * count, and row two is the score goal; the remove icon is hidden.
     */
    public void leadInBoxTargetDes(TargetEnum target, int targetNum, int targetScore){
        float targetOnePicWidth, targetTwoPicWidth;//图片宽度
        float targetOneLabelLen, targetTwoLabelLen;//label长度
        float targetOneTotalLen, targetTwoTotalLen;//目标总长
        float span1 = 20;
        float span2 = 20;
        StringBuilder targetStr = new StringBuilder();
        //targetOne
        removeItemIcon.setVisible(false);
        targetOnePic.setVisible(true);
        targetOnePic.setScale(1);
        targetOnePic.setTargetType(target);//target
        targetOneLabel.setVisible(true);
        targetOneLabel.setFontScale(1);//label
        targetStr.setLength(0);
        targetStr.append("feed moving pets ").append(targetNum).append(" lollipops");//描述
        targetOneLabel.setText(targetStr);
        targetOnePicWidth = targetOnePic.getWidth();
        targetOneLabelLen = targetOneLabel.getTextBounds().width;
        targetOneTotalLen = targetOnePicWidth + span1 + targetOneLabelLen;
        if(targetOneTotalLen >= 383){
            float scale = 383 / targetOneTotalLen;
            targetOnePic.setScale(scale);
            targetOneLabel.setFontScale(scale);
            targetOnePicWidth = targetOnePic.getWidth() * scale;
            span1 = span1 * scale;
            targetOneLabelLen = targetOneLabel.getTextBounds().width;
            targetOneTotalLen = 383;
        }

        //targettwo
        targetTwoPic.setVisible(true);
        targetTwoPic.setScale(1);
        targetTwoPic.setTargetType(TargetEnum.SCORE_ONLY);
        targetTwoLabel.setVisible(true);
        targetTwoLabel.setFontScale(1);
        targetStr.setLength(0);
        targetStr.append("win ").append(targetScore).append(" points");
        targetTwoLabel.setText(targetStr);
        targetTwoPicWidth = targetTwoPic.getWidth();
        targetTwoLabelLen = targetTwoLabel.getTextBounds().width;
        targetTwoTotalLen = targetTwoPicWidth + span2 + targetTwoLabelLen;
        if(targetTwoTotalLen >= 383){
            float scale = 383 / targetTwoTotalLen;
            targetTwoPic.setScale(scale);
            targetTwoLabel.setFontScale(scale);
            targetTwoPicWidth = targetTwoPic.getWidth() * scale;
            span2 = span2 * scale;
            targetTwoLabelLen = targetTwoLabel.getTextBounds().width;
            targetTwoTotalLen = 383;
        }

        //两个目标都存在
        float tempX; //左侧起点x
        if(targetOneTotalLen >= targetTwoTotalLen){
            tempX = 323 - targetOneTotalLen / 2;
        }
        else{
            tempX = 323 - targetTwoTotalLen / 2;
        }

        targetOnePic.setCenterXY(targetOnePicWidth / 2 + tempX, 233);
        targetOneLabel.setPosition(tempX + targetOnePicWidth + span1 + targetOneLabelLen / 2, 233);

        targetTwoPic.setCenterXY(targetTwoPicWidth / 2 + tempX, 200);
        targetTwoLabel.setPosition(tempX + targetTwoPicWidth + span2 + targetTwoLabelLen / 2, 200);
    }

    /**
     * Must be called before the buttons can be clicked, since each listener calls mAudioUtil.add
     * with no null check.
     */
    public void setAudioUtil(AudioUtil audioUtil){
        mAudioUtil = audioUtil;
    }

    public AudioUtil getAudioUtil(){
        return mAudioUtil;
    }

    public int getState() {
        return state;
    }

    /**
     * The stage reads this after hidePropChooseGroup to tell back (1), go (2) or coin (3); 0 means
     * no button has been pressed since construction.
     */
    public int getBtnIndex() {
        return btnIndex;
    }

    public void setBtnIndex(int btnIndex) {
        this.btnIndex = btnIndex;
    }

    /**处理back按键*/
    public boolean processBackKey(){
        boolean result = false;
        switch (state){
            case ENTER://当进入和进入结束时,收到back键信息，转成退出状态
            case ENTER_FINISH:
                btnIndex = BACK_BTN;
                setExitState();
                result = true;
                break;
            case EXIT://当退出时不做任何事，只向上返回true
                result = true;
                break;
        }
        return result;
    }
}
