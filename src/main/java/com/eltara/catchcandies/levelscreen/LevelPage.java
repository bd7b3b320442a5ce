/*
 * One page of 20 level cells on the level-select screen, joined by a dotted path made of small dot
 * actors. initTexture places the cells on fixed coordinates and then lays the dots between
 * consecutive cells. It records on each cell the range of dot indices leading into it, plus five
 * extra dots leading off toward the next page. The global GamePreferences.levelUnlockNum decides
 * which cells are locked and which dots show. When a level is gained, unLockJudge either animates
 * the dots into the newly unlocked cell and then unlocks it, or animates the off-page dots and
 * then has LevelChooseGroup scroll to the next page.
 */
package com.eltara.catchcandies.levelscreen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.configs.GamePreferences;
import com.eltara.catchcandies.textures.LevelScreenTextures;
import com.eltara.catchcandies.ui.TextureRegionActor;

//关卡选择界面，每一页
public class LevelPage extends Group {
	
	public static final int LEVEL_NUM_IN_PAGE = 20; //每页放置的关卡数
	public static final int PATH_DOTS_NUM = 60; //关卡间虛线连接的上的点, 从第一个cell，到第二页的第一个cell，一共60个白点
	public static final int TotalPage = 4; //总共4页，其中最后一页，comming soon
	
	private AudioUtil mAudioUtil;
	
	private int toNextPageDotsStIndex, toNextPageDotsEndIndex; //在pathDots中, 记录下直通本页终点至下一页起点的白点虚线的起止序列
	private int unLockCellIndex; //记录此页中新解锁cell的序列
	
	/**
	 * Shifts every cell right by 100 on page 0, whose page is 900 wide instead of 800.
	 */
	private float xOffset = 0f;
	public LevelCell[] levelCells = new LevelCell[LEVEL_NUM_IN_PAGE]; //每页cell
	private TextureRegionActor[] pathDots = new TextureRegionActor[PATH_DOTS_NUM]; //本页cells之间虛线连接的上的点
	//背景图
	private TextureRegionActor bg;
	//所在页下标
	private int pageIndex;
	//所属的关卡选择容器
	private LevelChooseGroup levelChooseGroup;
	
	/**
	 * Actions run these at the end of a dot animation; toUnlockRunnable reads unLockCellIndex only
	 * when it runs, so unlockCurPageCell sets that index before starting the animation.
	 */
	private Runnable toUnlockRunnable, toNextPageRunnable, soundRunnable;
	
	public LevelPage(int pageIndex, LevelChooseGroup group) {
		//有关Group类的Transform，详解请见com.badlogic.gdx.scenes.scene2d.Group类API
		setTransform(false);
		
		levelChooseGroup = group;
		
		this.pageIndex = pageIndex;
		if(pageIndex == 0)
			xOffset = 100f;
		else xOffset = 0f;
	
		//初始化背景
		bg = new TextureRegionActor();
		// Group children draw in the order they are added, so the background goes first, then the
		// path dots, then the cells on top.
		addActor(bg);
		
		//初始化cell间虛线连接的上的点
		initPathDots();
		//初始化每页每关的cell
		initLevelCell();
		
		toUnlockRunnable = new Runnable() {
			
			@Override
			public void run() {
				levelCells[unLockCellIndex].setUnLockingState();
			}
		};
		
		toNextPageRunnable = new Runnable() {
			
			@Override
			public void run() {
				levelChooseGroup.scrollToNextPage();
			}
		};
		
		soundRunnable = new Runnable() {
			
			@Override
			public void run() {
				playSound();
			}
		};
	}
	
	//初始化每页每关的cell
	private void initLevelCell() {
		for(int i = 0; i < levelCells.length; i++) {
			// The second argument is the global level index: cell 5 on page 1 is level 25.
			levelCells[i] = new LevelCell(i, pageIndex * LEVEL_NUM_IN_PAGE + i);
			addActor(levelCells[i]);
		}
	}
	
	
	private void initPathDots() {
		for(int i = 0; i < pathDots.length; i++) {
			pathDots[i] = new TextureRegionActor();
			// Dots start hidden and are shown only by levelPathDotsVisible,
			// unLockNewLevelPathDotsVisible or an unlock animation; nothing here hides them again.
			pathDots[i].setVisible(false);
			addActor(pathDots[i]);
		}
	}
	
	//初始化本页上元素的纹理，本页上的元素：1、背景；2、所有cell；3、cell间虛线连接的上的点；
	public void initTexture(LevelScreenTextures levelScreenTextures) {
		//初始化背景
		if(pageIndex == 0) {
			bg.setTexReg(levelScreenTextures.stageOneBgTexReg);
		} else if(pageIndex == 1) {
			bg.setTexReg(levelScreenTextures.stageTwoBgTexReg);
		} else if(pageIndex == 2) {
			bg.setTexReg(levelScreenTextures.stageThreeBgTexReg);
		}
		
		//初始化每页cell元素
		for(int i = 0; i < levelCells.length; i++) {
			levelCells[i].initTexture(levelScreenTextures);
		}
		
		//设置每页cell的位置
		levelCells[0].setCenterXY(81+xOffset, 413);
		levelCells[1].setCenterXY(81+xOffset, 314); 
		levelCells[2].setCenterXY(81+xOffset, 181);
		levelCells[3].setCenterXY(208+xOffset, 117);
		levelCells[4].setCenterXY(208+xOffset, 215);
		levelCells[5].setCenterXY(208+xOffset, 314); 
		levelCells[6].setCenterXY(208+xOffset, 413); 
		levelCells[7].setCenterXY(338+xOffset, 413);
		levelCells[8].setCenterXY(338+xOffset, 266);
		levelCells[9].setCenterXY(338+xOffset, 117); 
		levelCells[10].setCenterXY(468+xOffset, 117); 
		levelCells[11].setCenterXY(468+xOffset, 215);
		levelCells[12].setCenterXY(468+xOffset, 314);
		levelCells[13].setCenterXY(468+xOffset, 413); 
		levelCells[14].setCenterXY(595+xOffset, 413);
		levelCells[15].setCenterXY(595+xOffset, 314); 
		levelCells[16].setCenterXY(595+xOffset, 181); 
		levelCells[17].setCenterXY(724+xOffset, 117); 
		levelCells[18].setCenterXY(724+xOffset, 216); 
		levelCells[19].setCenterXY(724+xOffset, 345); 
		
		//初始化cell间虛线连接的上的点的纹理
		for(int i = 0; i < pathDots.length; i++) {
			pathDots[i].setTexReg(levelScreenTextures.levelPathTexReg);
		}
		
		//调整虛线定位的位置，调节前请详细阅读该函数里面的注释
		initPathDotsPosition();
	}
	
	//调整虛线定位的位置，调节前请详细阅读该函数里面的注释
	//注意此处的虛线的总数，是经过计算的，一共60个，如果变更关卡cell的数量，修改虛线数，请先重新计算
	//另：每条虚线是由几个宽高为(8,11)的小图片，依次排列组成的
	private void initPathDotsPosition() {
		//虛线点的存取序列，每存入一个就会加1
		int pathDotsIndex = 0;
		//表示虛线点与虛线点的间距
		int pathDotsSpan = 2;
		//上面小图片的宽高(8,11)即width，height
		float pathDotsHeight = 11f;//这个参数最重要，关乎白点纹理的长度，如果纹理改动，这里要跟着改
		// The width is used only where a line turns a corner, to start a horizontal run at the
		// right edge of the vertical dots.
		float pathDotsWidth = 8f;
		//cell的宽高，每页20个cell，大小、形状都一样
		float cellWidth = levelCells[0].getWidth(), cellHeight = levelCells[0].getHeight();
		//substart和subend表示起始两点的坐标
		float substart, subend, frontX, frontY;
		float nextCellX, nextCellY;
		//subDis表示是substart与subend的距离
		float subDis;
		//n表示虚线白点的数量
		int n;
		//totalLen表示虚线中，某些虚线点，连接后的总长度，
		float totalLen;
		//cur在整个起始两点间虚线总长度上游走的指针
		float cur;
		// Each pass lays the segment from cell i-1 into cell i and stores its dot range on cell i,
		// so cell 0 gets no range. The index sets below follow the layout in initTexture: the next
		// cell is below, above, to the right at the same y, or below and to the right, which needs
		// a corner.
		for(int i = 1; i < levelCells.length; i++) {
			//front，next表示虚线连接的起始两点
			int front = i - 1, next = i;
			levelCells[i].setPathDotStartIndex(pathDotsIndex);
			//frontX, frontY表示虚线起始点，一般此时是cell的中点
			frontX = levelCells[front].getX() + cellWidth / 2;
			frontY = levelCells[front].getY() + cellHeight / 2;
			//nextCellX，nextCellY，frontX, frontY一样，也表示cell的中点
			nextCellX = levelCells[next].getX() + cellWidth / 2;
			nextCellY = levelCells[next].getY() + cellHeight / 2;
			// Downward run. For a gap of 41, n = round((41 - 2) / 13) = 3 dots and totalLen = 3 *
			// 11 + 4 * 2 = 41, so the run fills the gap with no slack left to centre.
			if(i == 1 || i == 2 || i == 8 || i == 9 || i == 15 || i == 16) {
				//虛线的纵向统计，更新substart，subend为起始两点的y坐标
				substart = levelCells[front].getY() + 1;
				subend = levelCells[next].getY() + cellHeight - 1;
				//调整substart与subend的差，一般的，当间距正好合适时，substart与subend的距离就是虛线
				subDis = substart - subend;
				//虚线个数n，通过起始点的距离，虛线间距，虛线的总长度计算得来
				n = Math.round((subDis - pathDotsSpan) / (pathDotsSpan + pathDotsHeight));
				//如果间距非常小，使得连一个虛线都放不下，则会导致n = 0；这时将n强制指定为1
				if(n < 1)
					n = 1;
				//虛线总长度，已包含虚线间距
				totalLen = n * pathDotsHeight + (n + 1) * pathDotsSpan;
				//cur记录某虛线的中点坐标，找到第一个虚线中点，然后向下逐一放置，代码中为cur -= ...
				cur = substart - (subDis - totalLen) / 2;
				//虛线的放置
				for(int j = 1; j <= n; j++) {
					pathDots[pathDotsIndex++].setCenterXY(frontX, cur - pathDotsHeight / 2 - pathDotsSpan);
					cur -= pathDotsHeight + pathDotsSpan;
				}
			} else	if(i == 4 || i == 5 || i == 6 || i == 11 || i == 12 || i == 13 || i == 18 || i == 19) {
				//基本逻辑与上一个条件几近相同
				substart = levelCells[front].getY() + cellHeight - 1;
				subend = levelCells[next].getY() + 1;
				//调整substart与subend的差
				subDis = subend - substart;
				n = Math.round((subDis - pathDotsSpan) / (pathDotsSpan + pathDotsHeight));
				if(n < 1)
					n = 1;
				totalLen = n * pathDotsHeight + (n + 1) * pathDotsSpan;
				//cur记录某虛线的中点坐标，找到第一个虚线中点，然后向上逐一放置，代码中为cur += ...
				cur = substart + (subDis - totalLen) / 2;
				for(int j = 1; j <= n; j++){
					pathDots[pathDotsIndex++].setCenterXY(frontX, cur + pathDotsHeight / 2 + pathDotsSpan);
					cur += pathDotsHeight + pathDotsSpan;
				}
			} else if(i == 7 || i == 10 || i == 14) {
				//基本逻辑与上上个条件不相同，而与上一个条件几近相同
				substart = levelCells[front].getX() + cellWidth - 1;
				subend = levelCells[next].getX() + 1;
				subDis = subend - substart;
				// Horizontal runs truncate instead of rounding, so a partial dot is dropped: a gap
				// of 45 gives (45 - 2) / 13 = 3.3, which becomes 3 dots.
				n = (int)((subDis - pathDotsSpan) / (pathDotsSpan + pathDotsHeight));
				if(n < 1)
					n = 1;
				totalLen = n * pathDotsHeight + (n + 1) * pathDotsSpan;
				cur = substart + (subDis - totalLen) / 2;
				for(int j = 1; j <= n; j++) {
					// Rotated by 90 degrees, the 11-high dot lies along x, which is why the step
					// along x uses pathDotsHeight.
					pathDots[pathDotsIndex].setRotation(90);
					pathDots[pathDotsIndex++].setCenterXY(cur + pathDotsSpan + pathDotsHeight / 2, frontY);
					cur += pathDotsSpan + pathDotsHeight;
				}
			} else if(i == 3 || i == 17) {
				//先向下放置两个白点，再横向放置至下一个cell
				substart = levelCells[front].getY();
				// The two corner dots hang straight below the previous cell's bottom edge, 13
				// apart, without the 1-pixel inset the straight runs use.
				pathDots[pathDotsIndex++].setCenterXY(frontX, substart - pathDotsHeight / 2);
				substart -= pathDotsHeight + pathDotsSpan;
				pathDots[pathDotsIndex++].setCenterXY(frontX, substart - pathDotsHeight / 2);
				// The horizontal run starts half a dot width right of frontX, at the edge of the
				// corner dots, and ends 1 inside the next cell's left edge, on the next cell's
				// centre y.
				subend = frontX + pathDotsWidth/2;
				nextCellX = levelCells[next].getX() + 1;
				subDis = nextCellX - subend;
				n = Math.round((subDis - pathDotsSpan) / (pathDotsSpan + pathDotsHeight));
				if(n < 1)
					n = 1;
				totalLen = n * pathDotsHeight + (n + 1) * pathDotsSpan;
				cur = subend + (subDis - totalLen) / 2;
				
				for(int j = 1; j <= n; j++) {
					pathDots[pathDotsIndex].setRotation(90);
					pathDots[pathDotsIndex++].setCenterXY(cur + pathDotsSpan + pathDotsHeight / 2, nextCellY);
					cur += pathDotsSpan + pathDotsHeight;
				}
			}
			// The range is inclusive: a segment of three dots starting at index 10 stores 10 to
			// 12.
			levelCells[i].setPathDotEndIndex(pathDotsIndex - 1);
		}
		
		//处理通往下一页的白点：先向上两个，再横向三个
		toNextPageDotsStIndex = pathDotsIndex;
		frontX = levelCells[19].getX() + cellWidth / 2;
		substart = levelCells[19].getY() + cellHeight;
		pathDots[pathDotsIndex++].setCenterXY(frontX, substart + pathDotsHeight / 2);
		substart += pathDotsHeight + pathDotsSpan;
		pathDots[pathDotsIndex++].setCenterXY(frontX, substart + pathDotsHeight / 2);
		subend = levelCells[19].getX() + cellWidth / 2 + pathDotsWidth/2;
		pathDots[pathDotsIndex].setRotation(90);
		// 413 is the centre y of the top-row cells, the row that also holds the next page's first
		// cell, so the run heads toward it.
		pathDots[pathDotsIndex++].setCenterXY(subend + pathDotsHeight / 2, 413);
		subend += pathDotsHeight + pathDotsSpan;
		pathDots[pathDotsIndex].setRotation(90);
		pathDots[pathDotsIndex++].setCenterXY(subend + pathDotsHeight / 2, 413);
		subend += pathDotsHeight + pathDotsSpan;
		pathDots[pathDotsIndex].setRotation(90);
		pathDots[pathDotsIndex++].setCenterXY(subend + pathDotsHeight / 2, 413);
		toNextPageDotsEndIndex = pathDotsIndex - 1;
	}
	
	
	//当提升关卡时，首先判断下一个要解锁的关卡是否是此关页面中的最后一个关卡？
	public void unLockJudge() {
		//最后一个关卡，需要翻至下一关卡页
		if(GamePreferences.levelUnlockNum == 21 || GamePreferences.levelUnlockNum == 41 || GamePreferences.levelUnlockNum == 61) {
			unLockNextPageCell();
		} else {
			unlockCurPageCell();
		}
	}
	
	//如果解锁cell跨了两页，则不单是解锁本页的cell更新游戏状态，还需要解锁下一页的cell更新游戏状态
	public void unLockNextPageCell() {
		//表示每个Cell的白点渐现之间的时间间距
		float spantime;
		int st = toNextPageDotsStIndex, end = toNextPageDotsEndIndex;
		// The off-page run always has five dots, so num is 5 here and spantime is 0.15 s.
		int num = end - st + 1;
		if(num == 1)
			spantime = 0f;
		else if(num == 2 || num == 3)
			spantime = 0.25f;
		else 
			spantime = 0.15f;
		//渐现本页最后一个Cell到下一页的第一个Cell间的白点
		for(int i = st; i <= end; i++) {
			pathDots[i].setScale(0.7f);
			if(i == end) {
				//渐现本页中某一point等待时间，根据其序列决定
				pathDots[i].addAction(sequence(delay((i-st)*spantime), visible(true), run(soundRunnable),
						scaleTo(1f, 1f, 0.5f, Interpolation.swingOut), run(toNextPageRunnable)));
			} else {
				pathDots[i].addAction(sequence(delay((i-st)*spantime), visible(true), run(soundRunnable), scaleTo(1f, 1f, 0.5f, Interpolation.swingOut)));
			}
		}
	}
	
	//当提升关卡时，决定本页中要解锁的cell
	public void unlockCurPageCell() {
		// The newest unlocked level is levelUnlockNum - 1, and taking it modulo 20 gives its cell
		// on this page; for example, 25 gives cell 4. This must be the page that holds that level.
		unLockCellIndex = (GamePreferences.levelUnlockNum - 1) % LEVEL_NUM_IN_PAGE;
		//表示每个Cell的白点渐现之间的时间间距
		float spantime;
		int st = levelCells[unLockCellIndex].getPathDotStartIndex();
		int end = levelCells[unLockCellIndex].getPathDotEndIndex();
		int num = end - st + 1;
		if(num == 1)
			spantime = 0f;
		else if(num == 2 || num == 3)
			spantime = 0.25f;
		else 
			spantime = 0.15f;
		for(int i = st; i <= end; i++) {
			// Each dot starts at 0.7 scale and pops up to full size; the last one unlocks the cell
			// once its scale finishes.
			pathDots[i].setScale(0.7f);
			if(i == end) {
				pathDots[i].addAction(sequence(delay((i-st)*spantime), visible(true), run(soundRunnable),
						scaleTo(1f, 1f, 0.5f, Interpolation.swingOut), run(toUnlockRunnable)));
			} else {
				pathDots[i].addAction(sequence(delay((i-st)*spantime), visible(true), run(soundRunnable), scaleTo(1f, 1f, 0.5f, Interpolation.swingOut)));
			}
		}
	}
	
	//解锁本页中的第一个关卡
	public void unLockFirstCell() {
		// LevelChooseGroup calls this after scrolling onto this page, for the cell the previous
		// page's off-page dots lead to.
		levelCells[0].setUnLockingState();
	}
	
	//设置本页中每个cell的状态
	public void setLevelCellsMsg() {
		levelPathDotsVisible();
		for(int i = 0; i < levelCells.length; i++) {
			// A cell is unlocked when its global index is below levelUnlockNum: with 25, page 1
			// unlocks cells 0 to 4 (levels 20 to 24) and locks the rest.
			if(pageIndex * LEVEL_NUM_IN_PAGE + i < GamePreferences.levelUnlockNum) {
				levelCells[i].setUnlockedState();
				levelCells[i].setStarMsg();
			} else {
				levelCells[i].setLockedState();
			}
		}
	}
	
	//某cell刚解锁，或者已存在，则需要重设此cell的star总数
	public void checkLevelCellMsg() {
		// Shows every path except the one into the newest cell, then refreshes the stars on all 20
		// cells.
		unLockNewLevelPathDotsVisible();
		for(int i = 0; i < levelCells.length; i++) {
			levelCells[i].checkStar();
		}
	}
	
	//显示通往已解锁cell的白点
	public void levelPathDotsVisible() {
		// Starts at 1 because cell 0 has no incoming dot range.
		for(int i = 1; i < levelCells.length; i++)
			if(levelCells[i].getLevelIndex() <= GamePreferences.levelUnlockNum - 1) {
				int st = levelCells[i].getPathDotStartIndex(), end = levelCells[i].getPathDotEndIndex();
				for(int v = st; v <= end; v++)
					pathDots[v].setVisible(true);
			}
		//如果该页面上的最后一个cell已被解锁，那么将该cell至下一页第一个cell间的白点设为：显现
		if(GamePreferences.levelUnlockNum >= levelCells[levelCells.length - 1].getLevelIndex() + 2) {
			// The last cell on page 0 is global index 19, so its off-page dots show once
			// levelUnlockNum reaches 21, that is, once level 20 is unlocked.
			for(int i = toNextPageDotsStIndex; i <= toNextPageDotsEndIndex; i++)
				pathDots[i].setVisible(true);
		}
	}
	
	//显示通往已解锁cell的白点，最新解锁的cell除外，其白点由解锁动画显现
	public void unLockNewLevelPathDotsVisible() {
		for(int i = 1; i < levelCells.length; i++) {
			// One lower than in levelPathDotsVisible, so the newest cell (levelUnlockNum - 1) is
			// skipped and its dots stay hidden for the unlock animation.
			if(levelCells[i].getLevelIndex() <= GamePreferences.levelUnlockNum - 2) {
				int st = levelCells[i].getPathDotStartIndex(), end = levelCells[i].getPathDotEndIndex();
				for(int v = st; v <= end; v++)
					pathDots[v].setVisible(true);
			}
		}
		// Likewise one higher: at 21 on page 0, unLockNextPageCell animates the off-page dots, and
		// from 22 they are shown directly.
		if(GamePreferences.levelUnlockNum >= levelCells[levelCells.length - 1].getLevelIndex() + 3) {
			for(int i = toNextPageDotsStIndex; i <= toNextPageDotsEndIndex; i++)
				pathDots[i].setVisible(true);
		}
	}
	
	//返回此页的偏移值
	public float getPageOffsetX() {
		return xOffset;
	}
	
	public void playSound() {
		// Looks up the AudioUtil from the stage once and keeps it; while the page has no stage
		// nothing plays, and the lookup is tried again on the next call.
		if(mAudioUtil == null) {
			LevelStage stage = (LevelStage) getStage();
			if(stage != null) {
				mAudioUtil = stage.getAudioUtil();
			}
		}
		
		if(mAudioUtil != null) {
			mAudioUtil.add(mAudioUtil.level_pot);
		}
	}
		
}
