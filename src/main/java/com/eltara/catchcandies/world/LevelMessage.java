/*
 * Keeps the state of the level being played in static fields: the level number, score, combo
 * multiplier, coins, shots left and the goal counts. A level is set up by initStaticParame, which
 * zeroes progress, then setLevelTarget, which picks the goal kind, then initLevelMessage, which
 * parses the goal and star values, then initLeadCanFireNum, which reads the shot count from the
 * table. During play the add methods raise the counters. checkTargetFinishTime compares each
 * counter with its goal. The LevelTarget table gives each level's goal type, count and score by
 * zero-based index.
 */
package com.eltara.catchcandies.world;

public class LevelMessage
{
	/**
	 * Level numbers start at 1, and initLeadCanFireNum reads LeadNumInLevelAry at levelNum - 1.
	 * initStaticParame does not reset this field, so it carries over from level to level.
	 */
	private static int levelNum = 1; // 关卡数
	private static int score; // 总分数，游戏中获得的分数
	/**
	 * Starts at 1 and goes back to 1 in initStaticParame. addXMultiple raises it by one each call,
	 * and nothing in this class lowers it.
	 */
	private static int xMultiple = 1; // 连击倍数
	private static int curCoinNum; // 当前金币
	
	// 每关可发射的铅糖数
	public static final int[] LeadNumInLevelAry = new int[] {
		8, 8, 8, 9, 10, 12, 12, 13, 13, 14, 
		16, 12, 12, 15, 16, 11, 12, 12, 12, 15, 
		14, 14, 15, 15, 16, 15, 12, 15, 16, 18, 
		16, 15, 14, 20, 21, 19, 15, 20, 21, 22, 
		25, 18, 20, 22, 18, 16, 18, 24, 25, 16, 
		26, 30, 24, 26, 27, 26, 28, 21, 24, 25};
	/**
	 * Filled by initLeadCanFireNum from LeadNumInLevelAry. addLeadCanFireNum raises it and
	 * subtractLeadCanFireNum lowers it by one per shot.
	 */
	private static int leadCanFireNum; // 管子当前可发射次数
	private static int starNum = 0; // 得到的星星数目
	/**
	 * Public, and counts one for each subtractLeadCanFireNum call. initStaticParame sets it back
	 * to 0 at the start of a level.
	 */
	public static int useLeadNum; // 该关结束使用的铅糖数
	
	// 星级内容
	private static int oneStarScore;
	/**
	 * The three star thresholds come from initLevelMessage entries 5, 6 and 7. This class only
	 * stores and returns them.
	 */
	private static int twoStarScore;
	private static int threeStarScore;
	
	/**
	 * Latches to true the first time checkTargetFinishTime finds the goal met, so later calls
	 * return false until setLevelTarget, initStaticParame or setTargetFinish clears it.
	 */
	private static boolean isTargetFinish; // 判断当前关卡是否达成目标
	
	/**
	 * Must be set by setLevelTarget or setTarget before checkTargetFinishTime runs, because a
	 * switch on a null enum throws NullPointerException.
	 */
	private static TargetEnum target; // 当前关卡目标类型
	
	// 目标内容
	private static String targetItemType; // 目标蔬菜种类
	private static int targetItemNum; // 目标蔬菜数目
	/**
	 * Shared by all five item goals (CHESTNUT, CHILLI, CORN, RADISH, STRAWBERRY). The item kind
	 * only decides whether addFinishedTargetItem counts.
	 */
	private static int curFinishItemNum; // 当前完成蔬菜数目
	private static int targetLightUpBoxNum; // 目标照亮宠物数目
	private static int curFinishedLightUpBoxNum; //当前完成照亮宠物数目
	private static int targetFruitInBoxNum; // 目标水果掉入宠物嘴中数目
	private static int curFinishedFruitInBoxNum; // 当前完成水果掉入宠物嘴中数目
	private static int targetLeadInBoxNum; // 目标铅糖喂入活动宠物数目
	private static int curFinishedLeadInBoxNum; // 当前完成铅糖喂入活动宠物数目
	private static int targetScore; // 目标分数
	
	/**
	 * Resets only the per-level progress. levelNum, target, the goal numbers, the star thresholds
	 * and leadCanFireNum keep their values, so the other setup calls are still needed.
	 */
	public static void initStaticParame()
	{
		score = 0;
		xMultiple = 1;
		
		curFinishItemNum = 0;
		curFinishedLightUpBoxNum = 0;
		curFinishedFruitInBoxNum = 0;
		curFinishedLeadInBoxNum = 0;
		
		curCoinNum = 0;
		isTargetFinish = false;
		
		starNum = 0;
		useLeadNum = 0;
	}
	
	/**
	 * Returns true only on the call where the goal is first met. Every kind except SCORE_ONLY also
	 * needs score >= targetScore. Example: with LIGHTUP_BOX, a goal of 3 and targetScore 10000, 3
	 * lit boxes with score 9999 give false. The first call after score reaches 10000 gives true,
	 * and any call after that gives false.
	 */
	public static boolean checkTargetFinishTime()
	{
		boolean result = false;
		if (!isTargetFinish)
		{
			// The five LEAD_IN_* cases all test curFinishedLeadInBoxNum, and the four item cases
			// test curFinishItemNum. The animal or item in the case name does not change which
			// counter is compared.
			switch(target)
			{
			case LEAD_IN_GIRAFFE:
				if (curFinishedLeadInBoxNum >= targetLeadInBoxNum
				&& score >= targetScore)
				{
					isTargetFinish = true;
					result = true;
				}
				break;
			case LEAD_IN_CAT:
				if (curFinishedLeadInBoxNum >= targetLeadInBoxNum
				&& score >= targetScore)
				{
					isTargetFinish = true;
					result = true;
				}
				break;
			case LEAD_IN_DEER:
				if (curFinishedLeadInBoxNum >= targetLeadInBoxNum
				&& score >= targetScore)
				{
					isTargetFinish = true;
					result = true;
				}
				break;
			case LEAD_IN_BEAR:
				if (curFinishedLeadInBoxNum >= targetLeadInBoxNum
				&& score >= targetScore)
				{
					isTargetFinish = true;
					result = true;
				}
				break;
			case LEAD_IN_RABBIT:
				if (curFinishedLeadInBoxNum >= targetLeadInBoxNum
				&& score >= targetScore)
				{
					isTargetFinish = true;
					result = true;
				}
				break;
			case CHESTNUT:
				if (curFinishItemNum >= targetItemNum
				&& score >= targetScore)
				{
					isTargetFinish = true;
					result = true;
				}
				break;
			case CHILLI:
				if (curFinishItemNum >= targetItemNum
				&& score >= targetScore)
				{
					isTargetFinish = true;
					result = true;
				}
				break;
			case CORN:
				if (curFinishItemNum >= targetItemNum
				&& score >= targetScore)
				{
					isTargetFinish = true;
					result = true;
				}
				break;
			case FRUIT:
				if (curFinishedFruitInBoxNum >= targetFruitInBoxNum
				&& score >= targetScore)
				{
					isTargetFinish = true;
					result = true;
				}
				break;
			case LIGHTUP_BOX:
				if (curFinishedLightUpBoxNum >= targetLightUpBoxNum
				&& score >= targetScore)
				{
					isTargetFinish = true;
					result = true;
				}
				break;
			case RADISH:
				if (curFinishItemNum >= targetItemNum
				&& score >= targetScore)
				{
					isTargetFinish = true;
					result = true;
				}
				break;
			case SCORE_ONLY:
				if (score >= targetScore)
				{
					isTargetFinish = true;
					result = true;
				}
				break;
			case STRAWBERRY:
				if (curFinishItemNum >= targetItemNum
				&& score >= targetScore)
				{
					isTargetFinish = true;
					result = true;
				}
				break;
			}
		}
		return result;
	}
	
	public static void setLevelTarget(String targetStr)
	{
		// Clears the latch so that checkTargetFinishTime can report this level's completion.
		// valueBy maps an unknown string to SCORE_ONLY instead of throwing.
		isTargetFinish = false;
		target = TargetEnum.valueBy(targetStr);
	}
	
	// initNum有9个项
	public static void initLevelMessage(String[] initNum)
	{
		// Entries are, in order: item type, item count, light-up count, fruit count, target score,
		// one-, two- and three-star scores, and lead-in count. Numbers are trimmed before parsing,
		// so " 3" reads as 3. Text that is not a number throws NumberFormatException, and fewer
		// than nine entries throws ArrayIndexOutOfBoundsException. The item type is stored
		// untrimmed.
		targetItemType = initNum[0];
		targetItemNum = Integer.parseInt(initNum[1].trim());
		targetLightUpBoxNum = Integer.parseInt(initNum[2].trim());
		targetFruitInBoxNum = Integer.parseInt(initNum[3].trim());
		targetScore = Integer.parseInt(initNum[4].trim());
		oneStarScore = Integer.parseInt(initNum[5].trim());
		twoStarScore = Integer.parseInt(initNum[6].trim());
		threeStarScore = Integer.parseInt(initNum[7].trim());
		targetLeadInBoxNum = Integer.parseInt(initNum[8].trim());
	}
	
	public static void addFinishedTargetItem()
	{
		// Counts only while the goal is one of the five item kinds. Under any other goal the call
		// does nothing.
		if (target == TargetEnum.CHESTNUT
		|| target == TargetEnum.CHILLI
		|| target == TargetEnum.CORN
		|| target == TargetEnum.RADISH
		|| target == TargetEnum.STRAWBERRY)
			curFinishItemNum++;
	}
	
	public static void addFinishedTargetFruit()
	{
		if (target == TargetEnum.FRUIT)
			curFinishedFruitInBoxNum++;
	}
	
	public static void addFinishedTargetLightUpCandy()
	{
		if (target == TargetEnum.LIGHTUP_BOX)
			curFinishedLightUpBoxNum++;
	}
	
	public static void addFinishedTargetLeadInCandy()
	{
		// Unlike the other add methods, this one counts whatever the target is. It only affects
		// the result under a LEAD_IN_* goal.
		curFinishedLeadInBoxNum++;
	}
	
	public static void addScore(int add)
	{
		score += add;
	}
	
	public static void addXMultiple()
	{
		xMultiple++;
	}
	
	// 当前金币数目改变
	public static void addCoinNum(int addNum)
	{
		curCoinNum += addNum;
	}
	
	// 增加发射铅糖管数量
	public static void addLeadCanFireNum(int addNum)
	{
		leadCanFireNum += addNum;
	}
	
	// 减少发射铅糖管数量
	public static void subtractLeadCanFireNum()
	{
		// Each shot adds one to useLeadNum and takes one from leadCanFireNum. Their sum therefore
		// stays fixed within a level unless addLeadCanFireNum, setLeadCanFireNum or a direct write
		// changes it.
		useLeadNum++;
		leadCanFireNum--;
	}
	
	public static int getLevelNum() {
		return levelNum;
	}
	public static void setLevelNum(int levelNum) {
		LevelMessage.levelNum = levelNum;
	}
	public static void addLevelNum()
	{
		// Does not refresh leadCanFireNum, so initLeadCanFireNum has to run afterwards for the new
		// level's shot count to take effect.
		levelNum++;
	}
	public static int getScore() {
		return score;
	}
	public static void setScore(int score) {
		LevelMessage.score = score;
	}
	public static int getxMultiple() {
		return xMultiple;
	}
	public static void setxMultiple(int multiple) {
		LevelMessage.xMultiple = multiple;
	}
	public static TargetEnum getTarget() {
		return target;
	}
	public static void setTarget(TargetEnum target) {
		LevelMessage.target = target;
	}
	public static String getTargetItemType() {
		return targetItemType;
	}
	public static void setTargetItemType(String targetItemType) {
		LevelMessage.targetItemType = targetItemType;
	}
	public static int getTargetItemNum() {
		return targetItemNum;
	}
	public static void setTargetItemNum(int targetItemNum) {
		LevelMessage.targetItemNum = targetItemNum;
	}
	public static int getCurFinishItemNum() {
		return curFinishItemNum;
	}
	public static void setCurFinishItemNum(int curFinishItemNum) {
		LevelMessage.curFinishItemNum = curFinishItemNum;
	}
	public static int getTargetLightUpBoxNum() {
		return targetLightUpBoxNum;
	}
	public static void setTargetLightUpBoxNum(int targetLightUpBoxNum) {
		LevelMessage.targetLightUpBoxNum = targetLightUpBoxNum;
	}
	public static int getCurFinishedLightUpBoxNum() {
		return curFinishedLightUpBoxNum;
	}
	public static void setCurFinishedLightUpBoxNum(int curFinishedLightUpBoxNum) {
		LevelMessage.curFinishedLightUpBoxNum = curFinishedLightUpBoxNum;
	}
	public static int getTargetFruitInBoxNum() {
		return targetFruitInBoxNum;
	}
	public static void setTargetFruitInBoxNum(int targetFruitInBoxNum) {
		LevelMessage.targetFruitInBoxNum = targetFruitInBoxNum;
	}
	public static int getCurFinishedFruitInBoxNum() {
		return curFinishedFruitInBoxNum;
	}
	public static void setCurFinishedFruitInBoxNum(int curFinishedFruitInBoxNum) {
		LevelMessage.curFinishedFruitInBoxNum = curFinishedFruitInBoxNum;
	}
	public static int getTargetLeadInBoxNum() {
		return targetLeadInBoxNum;
	}
	public static void setTargetLeadInBoxNum(int targetLeadInBoxNum) {
		LevelMessage.targetLeadInBoxNum = targetLeadInBoxNum;
	}
	public static int getCurFinishedLeadInBoxNum() {
		return curFinishedLeadInBoxNum;
	}
	public static void setCurFinishedLeadInBoxNum(int curFinishedLeadInBoxNum) {
		LevelMessage.curFinishedLeadInBoxNum = curFinishedLeadInBoxNum;
	}
	public static int getTargetScore() {
		return targetScore;
	}
	public static void setTargetScore(int targetScore) {
		LevelMessage.targetScore = targetScore;
	}
	public static int getOneStarScore() {
		return oneStarScore;
	}
	public static void setOneStarScore(int oneStarScore) {
		LevelMessage.oneStarScore = oneStarScore;
	}
	public static int getTwoStarScore() {
		return twoStarScore;
	}
	public static void setTwoStarScore(int twoStarScore) {
		LevelMessage.twoStarScore = twoStarScore;
	}
	public static int getThreeStarScore() {
		return threeStarScore;
	}
	public static void setThreeStarScore(int threeStarScore) {
		LevelMessage.threeStarScore = threeStarScore;
	}
	public static int getCurCoinNum() {
		return curCoinNum;
	}
	public static void setCurCoinNum(int curCoinNum) {
		LevelMessage.curCoinNum = curCoinNum;
	}
	
	public static int getLeadCanFireNum() {
		return leadCanFireNum;
	}
	public static void setLeadCanFireNum(int leadCanFireNum) {
		LevelMessage.leadCanFireNum = leadCanFireNum;
	}
	public static void initLeadCanFireNum()
	{
		// Levels 1 to 60 read the table at levelNum - 1: level 1 gives 8 and level 60 gives 25.
		// Any level outside that range, such as 0 or 61, gets a single shot.
		if (levelNum >= 1 && levelNum <= LeadNumInLevelAry.length)
			leadCanFireNum = LeadNumInLevelAry[levelNum - 1];
		else
			leadCanFireNum = 1;
	}
	
	public static int getStarNum() {
		return starNum;
	}
	public static void setStarNum(int starNum) {
		LevelMessage.starNum = starNum;
	}
	public static boolean isTargetFinish() {
		return isTargetFinish;
	}
	public static void setTargetFinish(boolean isTargetFinish) {
		LevelMessage.isTargetFinish = isTargetFinish;
	}
	
	private static final String[][] LevelTarget = new String[][]
	{	
		// 指定目标类型，目标内容(根据具体目标内容的格式：文本 数字 分数 进行填写), 目标分数
		{TargetEnum.LIGHTUP_BOX.value(), "3", "10000"},	// 1
		{TargetEnum.LIGHTUP_BOX.value(), "4", "36000"},
		{TargetEnum.LEAD_IN_DEER.value(), "1", "18000"},
		{TargetEnum.LEAD_IN_DEER.value(), "1", "12000"},
		{TargetEnum.FRUIT.value(), "3", "40000"},		// 5
		{TargetEnum.FRUIT.value(), "4", "48000"}, 
		{TargetEnum.STRAWBERRY.value(), "15", "96000"},
		{TargetEnum.RADISH.value(), "30", "50000"},
		{TargetEnum.LIGHTUP_BOX.value(), "3", "36000"},
		{TargetEnum.LIGHTUP_BOX.value(), "3", "40000"},	// 10
		{TargetEnum.CHESTNUT.value(), "20", "120000"},
		{TargetEnum.LEAD_IN_CAT.value(), "3", "30000"},
		{TargetEnum.LEAD_IN_CAT.value(), "2", "15000"},
		{TargetEnum.FRUIT.value(), "5", "48000"},
		{TargetEnum.STRAWBERRY.value(), "30", "140000"},// 15
		{TargetEnum.LIGHTUP_BOX.value(), "4", "30000"},
		{TargetEnum.LIGHTUP_BOX.value(), "4", "38000"},
		{TargetEnum.FRUIT.value(), "5", "30000"},
		{TargetEnum.LEAD_IN_BEAR.value(), "4", "48000"},
		{TargetEnum.LIGHTUP_BOX.value(), "5", "27000"},	// 20
		{TargetEnum.STRAWBERRY.value(), "40", "85000"},
		{TargetEnum.FRUIT.value(), "5", "58000"},
		{TargetEnum.LEAD_IN_GIRAFFE.value(), "3", "38000"},
		{TargetEnum.LEAD_IN_GIRAFFE.value(), "3", "36000"},
		{TargetEnum.LIGHTUP_BOX.value(), "5", "57000"},	// 25
		{TargetEnum.LIGHTUP_BOX.value(), "4", "100000"},
		{TargetEnum.LEAD_IN_RABBIT.value(), "3", "30000"},
		{TargetEnum.LEAD_IN_RABBIT.value(), "2", "45000"},
		{TargetEnum.CORN.value(), "20", "77000"},
		{TargetEnum.FRUIT.value(), "5", "66000"},		// 30
		{TargetEnum.LEAD_IN_DEER.value(), "3", "70000"},
		{TargetEnum.LIGHTUP_BOX.value(), "5", "105000"},
		{TargetEnum.LEAD_IN_GIRAFFE.value(), "4", "36000"},
		{TargetEnum.LIGHTUP_BOX.value(), "5", "250000"},
		{TargetEnum.CHILLI.value(), "100", "560000"},	// 35
		{TargetEnum.LEAD_IN_BEAR.value(), "3", "30000"},
		{TargetEnum.LEAD_IN_BEAR.value(), "3", "45000"},
		{TargetEnum.FRUIT.value(), "4", "320000"},
		{TargetEnum.LIGHTUP_BOX.value(), "4", "125000"},
		{TargetEnum.RADISH.value(), "60", "72000"},		// 40
		{TargetEnum.FRUIT.value(), "4", "70000"},
		{TargetEnum.LEAD_IN_CAT.value(), "4", "30000"},
		{TargetEnum.LIGHTUP_BOX.value(), "5", "45000"},
		{TargetEnum.LIGHTUP_BOX.value(), "5", "58000"},
		{TargetEnum.CORN.value(), "22", "50000"},		// 45
		{TargetEnum.LEAD_IN_GIRAFFE.value(), "4", "20000"},
		{TargetEnum.LEAD_IN_RABBIT.value(), "5", "30000"},
		{TargetEnum.FRUIT.value(), "5", "60000"},
		{TargetEnum.LIGHTUP_BOX.value(), "5", "66000"},
		{TargetEnum.LEAD_IN_GIRAFFE.value(), "5", "33000"},// 50
		{TargetEnum.LEAD_IN_BEAR.value(), "4", "60000"},
		{TargetEnum.LIGHTUP_BOX.value(), "5", "110000"},
		{TargetEnum.CHESTNUT.value(), "25", "150000"},
		{TargetEnum.FRUIT.value(), "5", "65000"},
		{TargetEnum.LIGHTUP_BOX.value(), "5", "220000"},// 55
		{TargetEnum.LIGHTUP_BOX.value(), "5", "60000"},
		{TargetEnum.LEAD_IN_RABBIT.value(), "5", "88000"},
		{TargetEnum.LEAD_IN_CAT.value(), "5", "30000"},
		{TargetEnum.LIGHTUP_BOX.value(), "5", "170000"},
		{TargetEnum.LIGHTUP_BOX.value(), "5", "60000"}	// 60
	};
	/**
	 * levelIndex is zero-based, so row 0 is the level marked 1. Indexes outside 0 to 59 throw. The
	 * row stores value(), which equals the constant name, so valueOf finds it: index 0 gives
	 * LIGHTUP_BOX.
	 */
	public static TargetEnum getTargetByLevel(int levelIndex)
	{
		return TargetEnum.valueOf(LevelTarget[levelIndex][0]);
	}
	/**
	 * Reads the count column. For example, index 0 gives 3 and index 34 gives 100.
	 */
	public static int getTargetNumByLevel(int levelIndex)
	{
		return Integer.valueOf(LevelTarget[levelIndex][1]);
	}
	public static int getTargetScoreByLevel(int levelIndex)
	{
		// Reads the score column. Integer.valueOf returns an Integer that is unboxed to int, so
		// index 0 gives 10000.
		return Integer.valueOf(LevelTarget[levelIndex][2]);
	}
}
