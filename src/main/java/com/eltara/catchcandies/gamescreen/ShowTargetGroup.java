/*
 * Shows the current level's goal as a full-screen overlay. A panel drops in with one or two text
 * lines, an optional item icon and one target animation, holds briefly, then flies off, and the
 * overlay asks its GameStage to hide it. initTexture must run once before use, because the
 * constructor only creates and stacks the actors, with no textures or fonts. setEnterState picks
 * the animation through setTargetFlash and builds the text through setTargetMsg, both reading the
 * static LevelMessage; act then drives the states INIT → ENTER → ENTER_FINISH → EXIT → INIT. The
 * text helpers share one layout rule: each line is shrunk to at most 420 units wide, and both
 * lines share a left edge so that the wider one is centered on x=432.
 */
package com.eltara.catchcandies.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.ui.ExtendsActGroup;
import com.eltara.catchcandies.ui.ExtendsLabel;
import com.eltara.catchcandies.ui.RemoveItemIcon;
import com.eltara.catchcandies.ui.TextureRegionActor;
import com.eltara.catchcandies.world.LevelMessage;
import com.eltara.catchcandies.world.TargetEnum;

/**
 * Owns the overlay's state machine. It spans the whole 800 by 480 view, so its grey layer covers
 * everything while only the panel group moves over it.
 */
public class ShowTargetGroup extends ExtendsActGroup {

	/**
	 * Lifecycle states held in state. INIT is idle and hidden, ENTER runs the drop-in,
	 * ENTER_FINISH counts the hold time and EXIT runs the fly-out. act follows them in this order,
	 * but processBackKey can jump from ENTER straight to EXIT.
	 */
	public static final int INIT = 1;
	public static final int ENTER = 2;
	public static final int ENTER_FINISH = 3;
	public static final int EXIT = 4;

	/**
	 * Seconds the panel holds still after the drop-in ends, counted in clamped frame time. At 60
	 * frames per second that is about 12 frames before the exit starts.
	 */
	public static final float SHOW_TIME = 0.2f;

	/**
	 * Current lifecycle state, one of the four constants above; it is assigned only in the four
	 * set...State methods.
	 */
	private int state;
	/**
	 * Hold time accumulated during ENTER_FINISH; it is cleared only in setInitState.
	 */
	private float curShowTime;

	/**
	 * Built in initTexture; both text labels share this font through one style.
	 */
	private BitmapFont targetFont;
	private ExtendsLabel.LabelStyle targetLabelStyle;

	/**
	 * Added directly to this overlay rather than to group, so it stays in place and covers the
	 * screen while the panel moves.
	 */
	private GreyActor greyBg;// 灰色背景
	/**
	 * Holds every panel piece. The entry and exit moves act on this one group, so all its children
	 * keep their relative layout.
	 */
	private Group group;

	private TextureRegionActor showTargetBg;// 背景图
	private TextureRegionActor leftRope;// 麻绳
	private TextureRegionActor rightRope;// 麻绳
	private TextureRegionActor frame;// 边框
	private TextureRegionActor title;// 标题

	private ExtendsLabel targetOneLabel;// 第一行说明文字
	private RemoveItemIcon removeItemIcon;// 消除道具图标
	private ExtendsLabel targetTwoLabel;// 第二行说明文字

	/**
	 * setTargetFlash shows one of these nine animation actors per showing and hides the others.
	 * All of them sit in group above the text.
	 */
	private FlashPlayerActor lightUpCandyFlash;// 点亮糖果动画
	private FlashPlayerActor fruitInCandyFlash;// 水果入糖果动画
	private FlashPlayerActor leadInGiraffeFlash;// 带领长颈鹿入盒动画
	private FlashPlayerActor leadInCatFlash;// 带领猫入盒动画
	private FlashPlayerActor leadInDeerFlash;// 带领鹿入盒动画
	private FlashPlayerActor leadInBearFlash;// 带领熊入盒动画
	private FlashPlayerActor leadInRabbitFlash;// 带领兔子入盒动画
	private FlashPlayerActor destroyItemFlash;// 消除道具动画
	private FlashPlayerActor scoreFlash;// 分数动画

	/**
	 * Creates the actors in draw order: the grey layer first, then group, holding the background,
	 * ropes, frame, title, text, icon and animations on top. No textures are set here, so
	 * initTexture must run before the overlay is shown; setInitState leaves it hidden and idle.
	 */
	public ShowTargetGroup() {
		greyBg = new GreyActor();
		addActor(greyBg);

		group = new Group();

		showTargetBg = new TextureRegionActor();
		group.addActor(showTargetBg);

		leftRope = new TextureRegionActor();
		group.addActor(leftRope);

		rightRope = new TextureRegionActor();
		group.addActor(rightRope);

		frame = new TextureRegionActor();
		group.addActor(frame);

		title = new TextureRegionActor();
		group.addActor(title);

		targetOneLabel = new ExtendsLabel();
		group.addActor(targetOneLabel);

		removeItemIcon = new RemoveItemIcon();
		group.addActor(removeItemIcon);

		targetTwoLabel = new ExtendsLabel();
		group.addActor(targetTwoLabel);

		lightUpCandyFlash = new FlashPlayerActor(FlashPlayerActor.TARGET_LIGHTUP_CANDY);
		group.addActor(lightUpCandyFlash);

		fruitInCandyFlash = new FlashPlayerActor(FlashPlayerActor.TARGET_FRUIT_IN_CANDY);
		group.addActor(fruitInCandyFlash);

		leadInGiraffeFlash = new FlashPlayerActor(FlashPlayerActor.TARGET_LEAD_IN_GIRAFFE);
		group.addActor(leadInGiraffeFlash);

		leadInCatFlash = new FlashPlayerActor(FlashPlayerActor.TARGET_LEAD_IN_CAT);
		group.addActor(leadInCatFlash);

		leadInDeerFlash = new FlashPlayerActor(FlashPlayerActor.TARGET_LEAD_IN_DEER);
		group.addActor(leadInDeerFlash);

		leadInBearFlash = new FlashPlayerActor(FlashPlayerActor.TARGET_LEAD_IN_BEAR);
		group.addActor(leadInBearFlash);

		leadInRabbitFlash = new FlashPlayerActor(FlashPlayerActor.TARGET_LEAD_IN_RABBIT);
		group.addActor(leadInRabbitFlash);

		destroyItemFlash = new FlashPlayerActor(FlashPlayerActor.TARGET_DESTROY_ITEM);
		group.addActor(destroyItemFlash);

		scoreFlash = new FlashPlayerActor(FlashPlayerActor.TARGET_SCORE);
		group.addActor(scoreFlash);

		addActor(group);
		// Covers the full 800 by 480 view, the same size that initTexture gives the grey layer.
		setBounds(0, 0, 800f, 480f);

		setInitState();
	}

	/**
	 * Advances the overlay one frame and steps the state machine. In INIT nothing is advanced,
	 * children included.
	 */
	@Override
	public void act(float delta) {
		// 限制单帧最大时间步长
		if (delta >= 0.033333335f)
			delta = 0.033333335f;

		// The step is capped above at about one thirtieth of a second, so a long frame stall
		// cannot skip the drop-in or jump the hold timer in a single step.
		switch (state) {
			case ENTER:
				super.act(delta);// 先行渐进

				// Actions are advanced before this check, so the frame that finishes the last move
				// also switches state. Both the grey layer and group must be idle.
				if (isActionEnd()) {
					setEnterFinishState();
				}
				break;
			case ENTER_FINISH:
				super.act(delta);// 先行渐进
				// Children keep acting during the hold, so the chosen animation and the grey layer
				// still run. The timer adds the clamped delta, not the raw one.
				curShowTime += delta;

				// Example: with 1/60 s frames the sum reaches 0.2 after about 12 frames, and the
				// exit starts.
				if (curShowTime >= SHOW_TIME) {
					setExitState();
				}
				break;
			case EXIT:
				super.act(delta);// 先行渐进

				if (isActionEnd()) {
					// The cast assumes the stage is a GameStage. getStage is null once the overlay
					// has no stage; the hide call is then skipped, but the state still resets.
					GameStage gameStage = (GameStage) getStage();
					if (gameStage != null) {
						gameStage.hideShowTargetGroup();
					}

					// Returns to INIT after the stage callback, which stops further acting and
					// hides the overlay until the next setEnterState.
					setInitState();
				}
				break;
			// Idle: super.act is skipped, so no child action or animation advances while the
			// overlay is hidden.
			case INIT:
				break;
		}

	}

	/**
	 * Replays and shows the animation matching LevelMessage.getTarget, and pauses and hides the
	 * other eight. The five removal targets share destroyItemFlash, and each lead-in animal has
	 * its own actor. A target not listed in the switch leaves every animation as the last showing
	 * left it. The text, by contrast, comes from the level-indexed lookups in setTargetMsg.
	 */
	public void setTargetFlash() {
		switch (LevelMessage.getTarget()) {
			// Each case touches all nine actors, so adding or removing an animation means editing
			// every case.
			case LIGHTUP_BOX:// 点亮盒子
				lightUpCandyFlash.setReplay();
				lightUpCandyFlash.setVisible(true);
				fruitInCandyFlash.setPause();
				fruitInCandyFlash.setVisible(false);
				leadInGiraffeFlash.setPause();
				leadInGiraffeFlash.setVisible(false);
				leadInCatFlash.setPause();
				leadInCatFlash.setVisible(false);
				leadInDeerFlash.setPause();
				leadInDeerFlash.setVisible(false);
				leadInBearFlash.setPause();
				leadInBearFlash.setVisible(false);
				leadInRabbitFlash.setPause();
				leadInRabbitFlash.setVisible(false);
				destroyItemFlash.setPause();
				destroyItemFlash.setVisible(false);
				scoreFlash.setPause();
				scoreFlash.setVisible(false);
				break;
			case FRUIT:// 带领水果入糖果
				lightUpCandyFlash.setPause();
				lightUpCandyFlash.setVisible(false);
				fruitInCandyFlash.setReplay();
				fruitInCandyFlash.setVisible(true);
				leadInGiraffeFlash.setPause();
				leadInGiraffeFlash.setVisible(false);
				leadInCatFlash.setPause();
				leadInCatFlash.setVisible(false);
				leadInDeerFlash.setPause();
				leadInDeerFlash.setVisible(false);
				leadInBearFlash.setPause();
				leadInBearFlash.setVisible(false);
				leadInRabbitFlash.setPause();
				leadInRabbitFlash.setVisible(false);
				destroyItemFlash.setPause();
				destroyItemFlash.setVisible(false);
				scoreFlash.setPause();
				scoreFlash.setVisible(false);
				break;
			// The chestnut, chilli, corn, radish and strawberry cases below are identical: all use
			// the shared removal animation.
			case CHESTNUT:// 栗子
				lightUpCandyFlash.setPause();
				lightUpCandyFlash.setVisible(false);
				fruitInCandyFlash.setPause();
				fruitInCandyFlash.setVisible(false);
				leadInGiraffeFlash.setPause();
				leadInGiraffeFlash.setVisible(false);
				leadInCatFlash.setPause();
				leadInCatFlash.setVisible(false);
				leadInDeerFlash.setPause();
				leadInDeerFlash.setVisible(false);
				leadInBearFlash.setPause();
				leadInBearFlash.setVisible(false);
				leadInRabbitFlash.setPause();
				leadInRabbitFlash.setVisible(false);
				destroyItemFlash.setReplay();
				destroyItemFlash.setVisible(true);
				scoreFlash.setPause();
				scoreFlash.setVisible(false);
				break;
			case CHILLI:// 辣椒
				lightUpCandyFlash.setPause();
				lightUpCandyFlash.setVisible(false);
				fruitInCandyFlash.setPause();
				fruitInCandyFlash.setVisible(false);
				leadInGiraffeFlash.setPause();
				leadInGiraffeFlash.setVisible(false);
				leadInCatFlash.setPause();
				leadInCatFlash.setVisible(false);
				leadInDeerFlash.setPause();
				leadInDeerFlash.setVisible(false);
				leadInBearFlash.setPause();
				leadInBearFlash.setVisible(false);
				leadInRabbitFlash.setPause();
				leadInRabbitFlash.setVisible(false);
				destroyItemFlash.setReplay();
				destroyItemFlash.setVisible(true);
				scoreFlash.setPause();
				scoreFlash.setVisible(false);
				break;
			case CORN:// 玉米
				lightUpCandyFlash.setPause();
				lightUpCandyFlash.setVisible(false);
				fruitInCandyFlash.setPause();
				fruitInCandyFlash.setVisible(false);
				leadInGiraffeFlash.setPause();
				leadInGiraffeFlash.setVisible(false);
				leadInCatFlash.setPause();
				leadInCatFlash.setVisible(false);
				leadInDeerFlash.setPause();
				leadInDeerFlash.setVisible(false);
				leadInBearFlash.setPause();
				leadInBearFlash.setVisible(false);
				leadInRabbitFlash.setPause();
				leadInRabbitFlash.setVisible(false);
				destroyItemFlash.setReplay();
				destroyItemFlash.setVisible(true);
				scoreFlash.setPause();
				scoreFlash.setVisible(false);
				break;
			case RADISH:// 萝卜（地瓜）
				lightUpCandyFlash.setPause();
				lightUpCandyFlash.setVisible(false);
				fruitInCandyFlash.setPause();
				fruitInCandyFlash.setVisible(false);
				leadInGiraffeFlash.setPause();
				leadInGiraffeFlash.setVisible(false);
				leadInCatFlash.setPause();
				leadInCatFlash.setVisible(false);
				leadInDeerFlash.setPause();
				leadInDeerFlash.setVisible(false);
				leadInBearFlash.setPause();
				leadInBearFlash.setVisible(false);
				leadInRabbitFlash.setPause();
				leadInRabbitFlash.setVisible(false);
				destroyItemFlash.setReplay();
				destroyItemFlash.setVisible(true);
				scoreFlash.setPause();
				scoreFlash.setVisible(false);
				break;
			case STRAWBERRY:// 草莓
				lightUpCandyFlash.setPause();
				lightUpCandyFlash.setVisible(false);
				fruitInCandyFlash.setPause();
				fruitInCandyFlash.setVisible(false);
				leadInGiraffeFlash.setPause();
				leadInGiraffeFlash.setVisible(false);
				leadInCatFlash.setPause();
				leadInCatFlash.setVisible(false);
				leadInDeerFlash.setPause();
				leadInDeerFlash.setVisible(false);
				leadInBearFlash.setPause();
				leadInBearFlash.setVisible(false);
				leadInRabbitFlash.setPause();
				leadInRabbitFlash.setVisible(false);
				destroyItemFlash.setReplay();
				destroyItemFlash.setVisible(true);
				scoreFlash.setPause();
				scoreFlash.setVisible(false);
				break;
			case LEAD_IN_GIRAFFE:// 长颈鹿入盒
				lightUpCandyFlash.setPause();
				lightUpCandyFlash.setVisible(false);
				fruitInCandyFlash.setPause();
				fruitInCandyFlash.setVisible(false);
				leadInGiraffeFlash.setReplay();
				leadInGiraffeFlash.setVisible(true);
				leadInCatFlash.setPause();
				leadInCatFlash.setVisible(false);
				leadInDeerFlash.setPause();
				leadInDeerFlash.setVisible(false);
				leadInBearFlash.setPause();
				leadInBearFlash.setVisible(false);
				leadInRabbitFlash.setPause();
				leadInRabbitFlash.setVisible(false);
				destroyItemFlash.setPause();
				destroyItemFlash.setVisible(false);
				scoreFlash.setPause();
				scoreFlash.setVisible(false);
				break;
			case LEAD_IN_CAT:// 猫入盒
				lightUpCandyFlash.setPause();
				lightUpCandyFlash.setVisible(false);
				fruitInCandyFlash.setPause();
				fruitInCandyFlash.setVisible(false);
				leadInGiraffeFlash.setPause();
				leadInGiraffeFlash.setVisible(false);
				leadInCatFlash.setReplay();
				leadInCatFlash.setVisible(true);
				leadInDeerFlash.setPause();
				leadInDeerFlash.setVisible(false);
				leadInBearFlash.setPause();
				leadInBearFlash.setVisible(false);
				leadInRabbitFlash.setPause();
				leadInRabbitFlash.setVisible(false);
				destroyItemFlash.setPause();
				destroyItemFlash.setVisible(false);
				scoreFlash.setPause();
				scoreFlash.setVisible(false);
				break;
			case LEAD_IN_DEER:// 鹿入盒
				lightUpCandyFlash.setPause();
				lightUpCandyFlash.setVisible(false);
				fruitInCandyFlash.setPause();
				fruitInCandyFlash.setVisible(false);
				leadInGiraffeFlash.setPause();
				leadInGiraffeFlash.setVisible(false);
				leadInCatFlash.setPause();
				leadInCatFlash.setVisible(false);
				leadInDeerFlash.setReplay();
				leadInDeerFlash.setVisible(true);
				leadInBearFlash.setPause();
				leadInBearFlash.setVisible(false);
				leadInRabbitFlash.setPause();
				leadInRabbitFlash.setVisible(false);
				destroyItemFlash.setPause();
				destroyItemFlash.setVisible(false);
				scoreFlash.setPause();
				scoreFlash.setVisible(false);
				break;
			case LEAD_IN_BEAR:// 熊入盒
				lightUpCandyFlash.setPause();
				lightUpCandyFlash.setVisible(false);
				fruitInCandyFlash.setPause();
				fruitInCandyFlash.setVisible(false);
				leadInGiraffeFlash.setPause();
				leadInGiraffeFlash.setVisible(false);
				leadInCatFlash.setPause();
				leadInCatFlash.setVisible(false);
				leadInDeerFlash.setPause();
				leadInDeerFlash.setVisible(false);
				leadInBearFlash.setReplay();
				leadInBearFlash.setVisible(true);
				leadInRabbitFlash.setPause();
				leadInRabbitFlash.setVisible(false);
				destroyItemFlash.setPause();
				destroyItemFlash.setVisible(false);
				scoreFlash.setPause();
				scoreFlash.setVisible(false);
				break;
			case LEAD_IN_RABBIT:// 兔子入盒
				lightUpCandyFlash.setPause();
				lightUpCandyFlash.setVisible(false);
				fruitInCandyFlash.setPause();
				fruitInCandyFlash.setVisible(false);
				leadInGiraffeFlash.setPause();
				leadInGiraffeFlash.setVisible(false);
				leadInCatFlash.setPause();
				leadInCatFlash.setVisible(false);
				leadInDeerFlash.setPause();
				leadInDeerFlash.setVisible(false);
				leadInBearFlash.setPause();
				leadInBearFlash.setVisible(false);
				leadInRabbitFlash.setReplay();
				leadInRabbitFlash.setVisible(true);
				destroyItemFlash.setPause();
				destroyItemFlash.setVisible(false);
				scoreFlash.setPause();
				scoreFlash.setVisible(false);
				break;
			case SCORE_ONLY:// 分数
				lightUpCandyFlash.setPause();
				lightUpCandyFlash.setVisible(false);
				fruitInCandyFlash.setPause();
				fruitInCandyFlash.setVisible(false);
				leadInGiraffeFlash.setPause();
				leadInGiraffeFlash.setVisible(false);
				leadInCatFlash.setPause();
				leadInCatFlash.setVisible(false);
				leadInDeerFlash.setPause();
				leadInDeerFlash.setVisible(false);
				leadInBearFlash.setPause();
				leadInBearFlash.setVisible(false);
				leadInRabbitFlash.setPause();
				leadInRabbitFlash.setVisible(false);
				destroyItemFlash.setPause();
				destroyItemFlash.setVisible(false);
				scoreFlash.setReplay();
				scoreFlash.setVisible(true);
				break;
		}
	}

	/**
	 * 请先设置图片宽和高，再设置中心点的XY值（不要调转顺序）
	 */
	public void initTexture(GameScreenTextures gameScreenTextures) {
		// Glyphs are drawn from gameScreenTextures.targetDesTexReg, with the glyph layout read
		// from the internal game_end_target.fnt. false keeps y pointing up, as scene2d expects.
		targetFont = new BitmapFont(Gdx.files.internal("game_end_target.fnt"), gameScreenTextures.targetDesTexReg, false);
		// One white style serves both labels.
		targetLabelStyle = new ExtendsLabel.LabelStyle(targetFont, Color.WHITE);

		greyBg.setTexReg(gameScreenTextures.blackTexReg);
		greyBg.setBounds(0, 0, 800f, 480f);

		showTargetBg.setTexReg(gameScreenTextures.quitGameWoodBgTexReg);
		showTargetBg.setPosition(132f, 127f);

		// Both ropes start at y=385 and are stretched to 200 units tall, reaching 585. That is
		// past the 480-unit top edge, so they run off the top of the screen while the panel is in
		// place.
		leftRope.setTexReg(gameScreenTextures.victoryRopeTexReg);
		leftRope.setPosition(180f, 385f);
		leftRope.setHeight(200f);

		rightRope.setTexReg(gameScreenTextures.victoryRopeTexReg);
		rightRope.setPosition(595f, 385f);
		rightRope.setHeight(200f);

		frame.setTexReg(gameScreenTextures.showTargetFrameTexReg);// 边框
		frame.setPosition(214f, 200f);

		title.setTexReg(gameScreenTextures.objectsTexReg);
		// The title is centered at x=400, half the 800-unit width.
		title.setCenterXY(400, 400);

		targetOneLabel.setStyle(targetLabelStyle);

		// The icon sets up its own textures; removeItemTargetDes later reads its width to place
		// it.
		removeItemIcon.initTexture(gameScreenTextures);

		targetTwoLabel.setStyle(targetLabelStyle);

		lightUpCandyFlash.initTexture(gameScreenTextures);
		// The light-up animation alone sits at (210, 280); the other eight share (220, 208).
		lightUpCandyFlash.setFlashCXY(210f, 280f);

		fruitInCandyFlash.initTexture(gameScreenTextures);
		fruitInCandyFlash.setFlashCXY(220f, 208f);

		leadInGiraffeFlash.initTexture(gameScreenTextures);
		leadInGiraffeFlash.setFlashCXY(220f, 208f);

		leadInCatFlash.initTexture(gameScreenTextures);
		leadInCatFlash.setFlashCXY(220f, 208f);

		leadInDeerFlash.initTexture(gameScreenTextures);
		leadInDeerFlash.setFlashCXY(220f, 208f);

		leadInBearFlash.initTexture(gameScreenTextures);
		leadInBearFlash.setFlashCXY(220f, 208f);

		leadInRabbitFlash.initTexture(gameScreenTextures);
		leadInRabbitFlash.setFlashCXY(220f, 208f);

		destroyItemFlash.initTexture(gameScreenTextures);
		destroyItemFlash.setFlashCXY(220f, 208f);

		scoreFlash.initTexture(gameScreenTextures);
		scoreFlash.setFlashCXY(220f, 208f);
	}

	/**
	 * Resets to idle: hidden, not acting, hold timer cleared. Both the constructor and act (when
	 * the exit finishes) call this.
	 */
	public void setInitState() {
		state = INIT;
		setAct(false);
		setVisible(false);
		curShowTime = 0;
	}

	/**
	 * Starts a showing. The animation and text are set before the drop begins, and the grey layer
	 * is told to appear alongside.
	 */
	public void setEnterState() {
		state = ENTER;
		setAct(true);
		setVisible(true);

		greyBg.setAppearingState();

		setTargetFlash();

		setTargetMsg();

		// group is lifted 200 units, then eased back to 0 over 1.5 s with an elastic overshoot, so
		// the panel drops in and bounces. ENTER ends once this move and the grey layer's actions
		// are done.
		group.setY(200f);
		group.addAction(Actions.moveTo(0, 0, 1.5f, Interpolation.elasticOut));
	}

	/**
	 * Only switches state. curShowTime is not reset here; it relies on setInitState having cleared
	 * it.
	 */
	public void setEnterFinishState() {
		state = ENTER_FINISH;
	}

	/**
	 * Begins the fly-out from wherever the panel currently is, which is what lets processBackKey
	 * cut the drop-in short.
	 */
	public void setExitState() {
		state = EXIT;

		greyBg.setDisappearingState();

		// Clearing first removes any unfinished elastic drop, so it cannot fight the exit move.
		// The grey layer's own actions are not cleared here.
		group.clearActions();
		// Moves group to y=500, past the 480-unit top, over 0.5 s with a swing that pulls back
		// before leaving. The sequence wraps only this one move.
		group.addAction(Actions.sequence(Actions.moveTo(0, 500f, 0.5f, Interpolation.swingIn)));
	}

	/**
	 * 设置目标说明
	 */
	public void setTargetMsg() {
		// Level numbers are one-based while the by-level lookups take an index; for example, level
		// 1 reads index 0.
		int level = LevelMessage.getLevelNum() - 1;
		TargetEnum target = LevelMessage.getTargetByLevel(level);
		int targetNum = LevelMessage.getTargetNumByLevel(level);
		int targetScore = LevelMessage.getTargetScoreByLevel(level);
		// One libGDX StringBuilder is reused for both lines and cleared with setLength(0) before
		// each text.
		com.badlogic.gdx.utils.StringBuilder targetStr = new com.badlogic.gdx.utils.StringBuilder();
		float targetOneLabelLen;
		float targetTwoLabelLen;
		float targetOneTotalLen;
		float targetTwoTotalLen;
		float targetStartX;
		float firstHalfLen;

		// Both labels are center-aligned. Each x passed to setPosition below is the line's left
		// edge plus half its width, which is the line's middle.
		targetOneLabel.setAlignment(Align.center);
		targetTwoLabel.setAlignment(Align.center);

		switch (target) {
			case LIGHTUP_BOX:// 点亮盒子
				removeItemIcon.setVisible(false);

				targetOneLabel.setVisible(true);
				targetOneLabel.setFontScale(1f);
				targetStr.setLength(0);
				targetStr.append("feed up ").append(targetNum).append(" pets");
				targetOneLabel.setText(targetStr);
				// Width is measured at font scale 1 first; the reset above stops a shrink from a
				// previous showing from skewing the measurement.
				targetOneLabelLen = targetOneLabel.getTextBounds().width;

				targetOneTotalLen = targetOneLabelLen;
				if (targetOneTotalLen >= 420f) {
					float scale = 420f / targetOneTotalLen;

					targetOneLabel.setFontScale(scale);
					targetOneLabelLen = targetOneLabel.getTextBounds().width;
					targetOneTotalLen = 420f;
				}

				targetTwoLabel.setVisible(true);
				targetTwoLabel.setFontScale(1f);
				targetStr.setLength(0);
				targetStr.append("win ").append(targetScore).append(" points");
				targetTwoLabel.setText(targetStr);
				targetTwoLabelLen = targetTwoLabel.getTextBounds().width;

				targetTwoTotalLen = targetTwoLabelLen;
				if (targetTwoTotalLen >= 420f) {
					float scale = 420f / targetTwoTotalLen;

					targetTwoLabel.setFontScale(scale);
					targetTwoLabelLen = targetTwoLabel.getTextBounds().width;
					targetTwoTotalLen = 420f;
				}

				if (targetOneTotalLen >= targetTwoTotalLen) {
					firstHalfLen = targetOneTotalLen / 2;
					targetStartX = 432f - firstHalfLen;
				} else {
					firstHalfLen = targetTwoTotalLen / 2;
					targetStartX = 432f - firstHalfLen;
				}
				// Line one sits at y=320 and line two 56 units lower at 264; every target type
				// uses these same rows.
				targetOneLabel.setPosition(targetStartX + targetOneLabelLen / 2, 320f);
				targetTwoLabel.setPosition(targetStartX + targetTwoLabelLen / 2, 264f);
				break;
			case LEAD_IN_GIRAFFE:// 带领长颈鹿入盒
			case LEAD_IN_CAT:// 带领猫入盒
			case LEAD_IN_DEER:// 带领鹿入盒
			case LEAD_IN_BEAR:// 带领熊入盒
			case LEAD_IN_RABBIT:// 带领兔子入盒
				// All five lead-in animals use one helper with the same wording and layout.
				leadInBoxTargetDes(target, targetNum, targetScore);
				break;
			// Same two-line layout as the light-up case; only the wording of line one differs.
			case FRUIT:// 带领水果入糖果
				removeItemIcon.setVisible(false);

				targetOneLabel.setVisible(true);
				targetOneLabel.setFontScale(1f);
				targetStr.setLength(0);
				targetStr.append("drop down ").append(targetNum).append(" stars to feed pets");
				targetOneLabel.setText(targetStr);
				targetOneLabelLen = targetOneLabel.getTextBounds().width;

				targetOneTotalLen = targetOneLabelLen;
				if (targetOneTotalLen >= 420f) {
					float scale = 420f / targetOneTotalLen;

					targetOneLabel.setFontScale(scale);
					targetOneLabelLen = targetOneLabel.getTextBounds().width;
					targetOneTotalLen = 420f;
				}

				targetTwoLabel.setVisible(true);
				targetTwoLabel.setFontScale(1f);
				targetStr.setLength(0);
				targetStr.append("win ").append(targetScore).append(" points");
				targetTwoLabel.setText(targetStr);
				targetTwoLabelLen = targetTwoLabel.getTextBounds().width;

				targetTwoTotalLen = targetTwoLabelLen;
				if (targetTwoTotalLen >= 420f) {
					float scale = 420f / targetTwoTotalLen;

					targetTwoLabel.setFontScale(scale);
					targetTwoLabelLen = targetTwoLabel.getTextBounds().width;
					targetTwoTotalLen = 420f;
				}

				if (targetOneTotalLen >= targetTwoTotalLen) {
					firstHalfLen = targetOneTotalLen / 2;
					targetStartX = 432f - firstHalfLen;
				} else {
					firstHalfLen = targetTwoTotalLen / 2;
					targetStartX = 432f - firstHalfLen;
				}
				targetOneLabel.setPosition(targetStartX + targetOneLabelLen / 2, 320f);
				targetTwoLabel.setPosition(targetStartX + targetTwoLabelLen / 2, 264f);
				break;
			case RADISH:// 消除萝卜（地瓜）
			case STRAWBERRY:// 消除草莓
			case CHESTNUT:// 消除栗子
			case CHILLI:// 消除辣椒
			case CORN:// 消除玉米
				// The removal targets add an icon after the line-one text, so they need their own
				// width and position handling.
				removeItemTargetDes(target, targetNum, targetScore);
				break;
			// Only the score line shows, so its own width sets the start. The result centers it at
			// 432 whether or not it was shrunk.
			case SCORE_ONLY:// 分数
				removeItemIcon.setVisible(false);

				targetOneLabel.setVisible(false);

				targetTwoLabel.setVisible(true);
				targetTwoLabel.setFontScale(1f);
				targetStr.setLength(0);
				targetStr.append("win ").append(targetScore).append(" points");
				targetTwoLabel.setText(targetStr);
				targetTwoLabelLen = targetTwoLabel.getTextBounds().width;

				targetTwoTotalLen = targetTwoLabelLen;
				if (targetTwoTotalLen >= 420f) {
					float scale = 420f / targetTwoTotalLen;

					targetTwoLabel.setFontScale(scale);
					targetTwoLabelLen = targetTwoLabel.getTextBounds().width;
					targetTwoTotalLen = 420f;
				}

				firstHalfLen = targetTwoTotalLen / 2;
				targetStartX = 432f - firstHalfLen;

				targetTwoLabel.setPosition(targetStartX + targetTwoLabelLen / 2, 264f);
				break;
		}
	}

	/**
	 * 设置消除道具的目标说明
	 */
	public void removeItemTargetDes(TargetEnum target, int targetNum, int targetScore) {
		// Line one is "remove N " followed by the item icon, so text and icon are sized and scaled
		// as one unit. The trailing space keeps the number from touching the icon.
		com.badlogic.gdx.utils.StringBuilder targetStr = new com.badlogic.gdx.utils.StringBuilder();

		targetOneLabel.setVisible(true);
		targetOneLabel.setFontScale(1f);
		targetStr.setLength(0);
		targetStr.append("remove ").append(targetNum).append(' ');
		targetOneLabel.setText(targetStr);

		removeItemIcon.setVisible(true);
		removeItemIcon.setScale(1f);
		// The icon is reset to scale 1 and given the target before its width is read below, so a
		// previous showing's size does not carry over.
		removeItemIcon.setTargetType(target);

		float targetOneLabelLen = targetOneLabel.getTextBounds().width;
		float removeItemIconWidth = removeItemIcon.getWidth();

		float targetTwoLabelLen;
		float firstHalfLen;
		// The width of line one counts both the text and the icon.
		float targetOneTotalLen = targetOneLabelLen + removeItemIconWidth;
		float targetTwoTotalLen;
		float targetStartX;
		// Text and icon shrink by the same factor. The icon's drawn width is taken as its getWidth
		// times the scale, matching how it was read unscaled above.
		if (targetOneTotalLen >= 420f) {
			float scale = 420f / targetOneTotalLen;

			targetOneLabel.setFontScale(scale);
			removeItemIcon.setScale(scale);
			targetOneLabelLen = targetOneLabel.getTextBounds().width;
			removeItemIconWidth = removeItemIcon.getWidth() * scale;
			targetOneTotalLen = 420f;
		}

		targetTwoLabel.setVisible(true);
		targetTwoLabel.setFontScale(1f);
		targetStr.setLength(0);
		targetStr.append("win ").append(targetScore).append(" points");
		targetTwoLabel.setText(targetStr);
		targetTwoLabelLen = targetTwoLabel.getTextBounds().width;

		targetTwoTotalLen = targetTwoLabelLen;
		if (targetTwoTotalLen >= 420f) {
			float scale = 420f / targetTwoTotalLen;

			targetTwoLabel.setFontScale(scale);
			targetTwoLabelLen = targetTwoLabel.getTextBounds().width;
			targetTwoTotalLen = 420f;
		}

		// Example: text 180 and icon 60 make 240, against a 150-wide score line, so start = 432 -
		// 120 = 312 and the text is placed at 312 + 90 = 402.
		if (targetOneTotalLen >= targetTwoTotalLen) {
			firstHalfLen = targetOneTotalLen / 2;
			targetStartX = 432f - firstHalfLen;
		} else {
			firstHalfLen = targetTwoTotalLen / 2;
			targetStartX = 432f - firstHalfLen;
		}
		targetOneLabel.setPosition(targetStartX + targetOneLabelLen / 2, 320f);
		// The icon's center follows straight after the text: in the example, 312 + 180 + 30 = 522.
		// y=317 sits 3 units below the text row.
		removeItemIcon.setCenterXY(targetStartX + targetOneLabelLen + removeItemIconWidth / 2, 317f);
		targetTwoLabel.setPosition(targetStartX + targetTwoLabelLen / 2, 264f);
	}

	/**
	 * 设置盒子宠物入盒的目标说明
	 */
	public void leadInBoxTargetDes(TargetEnum target, int targetNum, int targetScore) {
		// Same two-line layout as the light-up case in setTargetMsg, with the lollipop wording on
		// line one and the icon hidden.
		com.badlogic.gdx.utils.StringBuilder targetStr = new com.badlogic.gdx.utils.StringBuilder();
		float targetOneLabelLen;
		float targetTwoLabelLen;
		float targetOneTotalLen;
		float targetTwoTotalLen;
		float targetStartX;
		float firstHalfLen;

		removeItemIcon.setVisible(false);

		targetOneLabel.setVisible(true);
		targetOneLabel.setFontScale(1f);
		targetStr.setLength(0);
		targetStr.append("feed moving pets ").append(targetNum).append(" lollipops");
		targetOneLabel.setText(targetStr);
		targetOneLabelLen = targetOneLabel.getTextBounds().width;

		targetOneTotalLen = targetOneLabelLen;
		if (targetOneTotalLen >= 420f) {
			float scale = 420f / targetOneTotalLen;

			targetOneLabel.setFontScale(scale);
			targetOneLabelLen = targetOneLabel.getTextBounds().width;
			targetOneTotalLen = 420f;
		}

		targetTwoLabel.setVisible(true);
		targetTwoLabel.setFontScale(1f);
		targetStr.setLength(0);
		targetStr.append("win ").append(targetScore).append(" points");
		targetTwoLabel.setText(targetStr);
		targetTwoLabelLen = targetTwoLabel.getTextBounds().width;

		targetTwoTotalLen = targetTwoLabelLen;
		if (targetTwoTotalLen >= 420f) {
			float scale = 420f / targetTwoTotalLen;

			targetTwoLabel.setFontScale(scale);
			targetTwoLabelLen = targetTwoLabel.getTextBounds().width;
			targetTwoTotalLen = 420f;
		}

		if (targetOneTotalLen >= targetTwoTotalLen) {
			firstHalfLen = targetOneTotalLen / 2;
			targetStartX = 432f - firstHalfLen;
		} else {
			firstHalfLen = targetTwoTotalLen / 2;
			targetStartX = 432f - firstHalfLen;
		}
		targetOneLabel.setPosition(targetStartX + targetOneLabelLen / 2, 320f);
		targetTwoLabel.setPosition(targetStartX + targetTwoLabelLen / 2, 264f);
	}

	/**
	 * True once neither the grey layer nor group has a pending action. act polls this in ENTER and
	 * EXIT after actions have advanced.
	 */
	public boolean isActionEnd() {
		return greyBg.getActions().size == 0 && group.getActions().size == 0;
	}

	public int getState() {
		return state;
	}

	/**
	 * Returns whether the back press is consumed. During the drop-in or the hold it starts the
	 * exit at once; during the exit it is swallowed so the exit can finish; in INIT it returns
	 * false so the caller can handle the key.
	 */
	public boolean processBackKey() {
		boolean result = false;

		switch (state) {
			case ENTER:// 出场
				setExitState();
				result = true;
				break;
			case ENTER_FINISH:// 完全出场
				setExitState();
				result = true;
				break;
			case EXIT:// 退出场景
				result = true;
				break;
		}

		return result;
	}

}
