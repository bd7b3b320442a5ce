/*
 * Builds the left-hand HUD panel: a background, number readouts for level, score, multiplier,
 * target progress and coins, a target item picture and a score bar. The constructor creates and
 * stacks the actors with touch turned off, initTexture gives them textures, positions and length
 * limits, and each update method reads one figure from the static LevelMessage state and writes it
 * into its readout. initUpdate refreshes every readout at once and also calls initStars on the
 * bar.
 */
package com.eltara.catchcandies.gamescreen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.ui.TextureRegionActor;
import com.eltara.catchcandies.world.LevelMessage;

public class LeftUIGroup extends Group{
    private TextureRegionActor background;
    private MultiActorGroup levelLabelGroup;// 关卡数字
    private MultiActorGroup scoreLabelGroup;// 分数
    private MultiActorGroup xMultipleGroup;
    private TargetItemActor mTargetItemActor;//目标物品图片
    private MultiActorGroup targetItemNumGroup;// 目标物品当前完成数目
    private MultiActorGroup coinNumGroup;
    private ScoreBarGroup mScoreBarGroup;
    
    public LeftUIGroup(){
        background=new TextureRegionActor();
        levelLabelGroup=new MultiActorGroup();
        scoreLabelGroup=new MultiActorGroup();
        xMultipleGroup=new MultiActorGroup();
        mTargetItemActor=new TargetItemActor();
        targetItemNumGroup=new MultiActorGroup();
        coinNumGroup=new MultiActorGroup();
        mScoreBarGroup=new ScoreBarGroup();
        
        // Touch is disabled on every child so none of them receives touch events.
        background.setTouchable(Touchable.disabled);
        levelLabelGroup.setTouchable(Touchable.disabled);
        scoreLabelGroup.setTouchable(Touchable.disabled);
        xMultipleGroup.setTouchable(Touchable.disabled);
        mTargetItemActor.setTouchable(Touchable.disabled);
        targetItemNumGroup.setTouchable(Touchable.disabled);
        coinNumGroup.setTouchable(Touchable.disabled);
        mScoreBarGroup.setTouchable(Touchable.disabled);
        
        // Added in this order, so the background draws beneath every readout.
        addActor(background);
        addActor(levelLabelGroup);
        addActor(scoreLabelGroup);
        addActor(xMultipleGroup);
        addActor(mTargetItemActor);
        addActor(targetItemNumGroup);
        addActor(coinNumGroup);
        addActor(mScoreBarGroup);
    }
    public void initTexture(GameScreenTextures gameScreenTextures){
        background.setTexReg(gameScreenTextures.leftUIBgTexReg);
        // Level, score and target progress use the white-yellow digits; the multiplier and coin
        // count use the brown ones.
        levelLabelGroup.setNumberTextures(gameScreenTextures.whiteYellowNumberTexs);
        scoreLabelGroup.setNumberTextures(gameScreenTextures.whiteYellowNumberTexs);
        xMultipleGroup.setNumberTextures(gameScreenTextures.brownNumberTextures);
        mTargetItemActor.initTexture(gameScreenTextures);
        targetItemNumGroup.setNumberTextures(gameScreenTextures.whiteYellowNumberTexs);
        coinNumGroup.setNumberTextures(gameScreenTextures.brownNumberTextures);
        mScoreBarGroup.initTexture(gameScreenTextures);
        
        background.setBounds(0, 0, 178, 482);
        levelLabelGroup.setCenterXY(84,363);
        scoreLabelGroup.setCenterXY(84,276);
        xMultipleGroup.setCenterXY(59,251);
        mTargetItemActor.setCenterXY(65, 212);
        targetItemNumGroup.setCenterXY(58,181);
        coinNumGroup.setCenterXY(54, 126);
        mScoreBarGroup.setPosition(107,91);
        
        levelLabelGroup.setMaxLength(120);
        scoreLabelGroup.setMaxLength(120);
        xMultipleGroup.setMaxLength(80);
        targetItemNumGroup.setMaxLength(80);
        coinNumGroup.setMaxLength(70);
    }
    /**
     * updateScore inside this also refreshes the score bar, so the bar is brought up to date
     * before initStars is called on it.
     */
    public void initUpdate(){
        updateLevelNum();
        updateScore();
        updateXMultiple();
        setTargetType();
        updateTargetNum();
        updateCoinNumGroup();
        mScoreBarGroup.initStars();
    }
    public void updateLevelNum(){
        levelLabelGroup.setMsg(String.valueOf(LevelMessage.getLevelNum()));
    }
    /**
     * Every score change also refreshes the bar, so callers need only this one call.
     */
    public void updateScore(){
        scoreLabelGroup.setMsg(String.valueOf(LevelMessage.getScore()));
        updateScoreBar();
    }
    public void updateXMultiple(){
        // Shown with an x prefix, so a multiple of 3 reads "x3".
        xMultipleGroup.setMsg("x"+String.valueOf(LevelMessage.getxMultiple()));
    }
    public void setTargetType(){
        mTargetItemActor.setTargetType(LevelMessage.getTarget());
    }
    public void updateTargetNum(){
        // Writes finished/target counts, so 4 of 10 done shows "4/10". The five LEAD_IN kinds
        // share the lead-in box counters, LIGHTUP_BOX and FRUIT each have their own, and the five
        // crop kinds share the generic item counters; a target value not listed leaves the text
        // unchanged.
        switch(LevelMessage.getTarget()){
        case LEAD_IN_CAT:{
            targetItemNumGroup.setMsg(LevelMessage.getCurFinishedLeadInBoxNum()+"/"+LevelMessage.getTargetLeadInBoxNum());
            break;
        }
        case LEAD_IN_DEER:{
            targetItemNumGroup.setMsg(LevelMessage.getCurFinishedLeadInBoxNum()+"/"+LevelMessage.getTargetLeadInBoxNum());
            break;
        }
        case LEAD_IN_BEAR:{
            targetItemNumGroup.setMsg(LevelMessage.getCurFinishedLeadInBoxNum()+"/"+LevelMessage.getTargetLeadInBoxNum());
            break;
        }
        case LEAD_IN_RABBIT:{
            targetItemNumGroup.setMsg(LevelMessage.getCurFinishedLeadInBoxNum()+"/"+LevelMessage.getTargetLeadInBoxNum());
            break;
        }
        case LEAD_IN_GIRAFFE:{
            targetItemNumGroup.setMsg(LevelMessage.getCurFinishedLeadInBoxNum()+"/"+LevelMessage.getTargetLeadInBoxNum());
            break;
        }
        case LIGHTUP_BOX:{
            targetItemNumGroup.setMsg(LevelMessage.getCurFinishedLightUpBoxNum()+"/"+LevelMessage.getTargetLightUpBoxNum());
            break;
        }
        case FRUIT:{
            targetItemNumGroup.setMsg(LevelMessage.getCurFinishedFruitInBoxNum()+"/"+LevelMessage.getTargetFruitInBoxNum());
            break;
        }
        case RADISH:{
            targetItemNumGroup.setMsg(LevelMessage.getCurFinishItemNum()+"/"+LevelMessage.getTargetItemNum());
            break;
        }
        case CHESTNUT:{
            targetItemNumGroup.setMsg(LevelMessage.getCurFinishItemNum()+"/"+LevelMessage.getTargetItemNum());
            break;
        }
        case CORN:{
            targetItemNumGroup.setMsg(LevelMessage.getCurFinishItemNum()+"/"+LevelMessage.getTargetItemNum());
            break;
        }
        case STRAWBERRY:{
            targetItemNumGroup.setMsg(LevelMessage.getCurFinishItemNum()+"/"+LevelMessage.getTargetItemNum());
            break;
        }
        case CHILLI:{
            targetItemNumGroup.setMsg(LevelMessage.getCurFinishItemNum()+"/"+LevelMessage.getTargetItemNum());
            break;
        }
            
        }
    }
    public void updateCoinNumGroup(){
        // A count of 12 coins reads "x12".
        coinNumGroup.setMsg("x"+LevelMessage.getCurCoinNum());
    }
    public void updateScoreBar(){
        mScoreBarGroup.update();
    }
    /**
     * Only the score bar reacts to the game ending; the readouts keep their values.
     */
    public void setStateByGameEnd(){
        mScoreBarGroup.setStateByGameEnd();
    }
}
