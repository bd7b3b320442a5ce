/*
 * Builds the level-select screen: a horizontally paging scroll pane holding three level pages and
 * a final coming-soon page, a row of page-indicator dots and a back button. The pages sit side by
 * side, each at an x equal to the sum of the widths before it (0, 900, 1700, 2500). Every frame,
 * act refreshes the dots from the scroll pane's current page index. A LevelPage that finishes its
 * off-page unlock animation calls scrollToNextPage. That scrolls one page on and, when the scroll
 * ends, unlocks the landing page's first cell or, on the coming-soon page, calls the stage's
 * unLockStage.
 */
package com.eltara.catchcandies.levelscreen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.textures.LevelScreenTextures;
import com.eltara.catchcandies.textures.PropTexture;
import com.eltara.catchcandies.ui.ExtendsActGroup;
import com.eltara.catchcandies.ui.PageScrollPane;
import com.eltara.catchcandies.ui.SingleClickListener;
import com.eltara.catchcandies.ui.SingleTextureButton;

//LevelChooseGroup继承自ExtendsActGroup，作为关卡选择界面的容器
public class LevelChooseGroup extends ExtendsActGroup {

	private AudioUtil mAudioUtil;
	
	/**
	 * One dot per page, sized from LevelPage.TotalPage so it matches the four pages added in the
	 * constructor.
	 */
	private Dots[] dots = new Dots[LevelPage.TotalPage]; //四个dots，显示关卡所在的page
	//滚动组件，用于放置关卡所在页面
	private PageScrollPane pageScrollPane = new PageScrollPane();
	
	//每页关卡
	private LevelPage pageOne, pageTwo, pageThree;
	private CommingSoonPage pageFour;
	private SingleTextureButton backButton;
	
	private Runnable unLockNextPageRun; //当页面切换结束后，进入下一页，解锁第一个Cell
	
	public LevelChooseGroup() {	
		//设置滚动组件大小并且放入LevelChooseGroup中
		pageScrollPane.setBounds(0f, 0f, 800f, 480f);
		addActor(pageScrollPane);
		
		//初始化四页关卡，然后放入滚动组件中
		pageOne = new LevelPage(0, this);
		// The first page is 100 wider than the rest; LevelPage shifts its cells right by 100 on
		// page 0 to fill that extra width.
		pageOne.setBounds(0f, 0f, 900f, 480f);
		pageScrollPane.addPage(pageOne);
		pageTwo = new LevelPage(1, this);
		pageTwo.setBounds(900f, 0f, 800f, 480f);
		pageScrollPane.addPage(pageTwo);
		pageThree = new LevelPage(2, this);
		pageThree.setBounds(1700f, 0f, 800f, 480f);
		pageScrollPane.addPage(pageThree);
		pageFour = new CommingSoonPage();
		pageFour.setBounds(2500f, 0f, 900f, 480f);
		pageScrollPane.addPage(pageFour);
		
		//初始化滚动组件参数，参数设定请见PageScrollPane类API
		pageScrollPane.initPagesPosition(-100f);
		pageScrollPane.setOverScrollDistance(100f);
		pageScrollPane.setMaxX(2400f);
		
		//初始化显示page的dot
		for(int i = 0; i < dots.length; i++) {
			dots[i] = new Dots();
			addActor(dots[i]);
		}
		
		backButton = new SingleTextureButton();
		addActor(backButton);
		
		//初始化按钮点击事件
		initBtnListener();
		
		unLockNextPageRun = new Runnable() {

			@Override
			public void run() {
				// The index is read when the runnable runs, so it unlocks the page the scroll
				// landed on. The last page has no level to unlock and only gives input back.
				int curPage = pageScrollPane.getCurPageIndex();
				if(curPage == 0) {
					pageOne.unLockFirstCell();
				} else if(curPage == 1) {
					pageTwo.unLockFirstCell();
				} else if(curPage == 2) {
					pageThree.unLockFirstCell();
				} else {
					((LevelStage) getStage()).unLockStage();
				}
			}
			
		};
	}
	
	//初始化按钮点击事件
	public void initBtnListener() {
		backButton.addClickListener(new SingleClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				LevelStage stage = (LevelStage) getStage();
				if(stage != null) {
					stage.setMainScreen();
				}
				
				// mAudioUtil must have been set through setAudioUtil before the first click; the
				// sound is queued even when the group has no stage.
				mAudioUtil.add(mAudioUtil.btnClick);
			}
			
		});
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// Runs after the children act, so the highlighted dot follows the page index the scroll
		// pane reports for this frame.
		updateDots();
	}
	
	//初始化纹理
	public void initTexture(LevelScreenTextures levelScreenTextures, PropTexture propTexture) {
		pageOne.initTexture(levelScreenTextures);
		pageTwo.initTexture(levelScreenTextures);
		pageThree.initTexture(levelScreenTextures);
		pageFour.initTexture(levelScreenTextures, propTexture);
		
		//初始化dots纹理，并按此时处于的关卡页面，设定具体显示的dots
		float leftX = (800 - (dots.length - 1) * 30) / 2 - 80;
		for(int i = 0; i < dots.length; i++) {
			dots[i].initTexture(levelScreenTextures.dotsTexReg, levelScreenTextures.targetDotsTexReg);
			dots[i].setCenterXY(leftX + i * 30, 35);
			dots[i].setNormal();
		}
		
		backButton.initTexture(levelScreenTextures.backBtnTexReg);
		backButton.setCenterXY(105, 35);
		
	}
	
	/**
	 * Resets every other dot and then highlights the current one; the page index must lie in 0..3,
	 * the range of the dots array.
	 */
	public void updateDots() {
		int cur = pageScrollPane.getCurPageIndex();
		for(int i = 0; i < dots.length; i++) {
			if(i != cur) {
				dots[i].setNormal();
			}
		}
		
		dots[cur].setTarget();
	}
	
	/**
	 * Rebuilds the lock state of every level cell; the coming-soon page has no cells and is left
	 * out.
	 */
	public void setLevelCellsMsg() {
		pageOne.setLevelCellsMsg();
		pageTwo.setLevelCellsMsg();
		pageThree.setLevelCellsMsg();
	}
	
	/**
	 * Refreshes stars and path dots after a level result, leaving the newest unlocked cell's path
	 * hidden for its unlock animation.
	 */
	public void checkLevelCellsMsg() {
		pageOne.checkLevelCellMsg();
		pageTwo.checkLevelCellMsg();
		pageThree.checkLevelCellMsg();
	}

	public void scrollToNextPage() {
		int curPage = pageScrollPane.getCurPageIndex();
		pageScrollPane.scrollToPageIndex(curPage + 1);
		pageScrollPane.setRunnable(unLockNextPageRun);
	}
	
	//保存当前的声音管理实例AudioUtil
	public void setAudioUtil(AudioUtil mAudioUtil) {
		this.mAudioUtil = mAudioUtil;
	}
}
