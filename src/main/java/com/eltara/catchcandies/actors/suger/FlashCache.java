/*
 * Keeps one pool of ready-made FlashPlayer animation objects for each sprite effect, so game code
 * can reuse a player instead of building a new one each time. initFlash has to run first: it
 * stores the texture holder and fills every pool, and the obtain methods later read that holder's
 * mainAtlas. Each obtain method pops the most recently added player from its own pool, or builds a
 * new one from the same drawable resource and flags when the pool is empty. Each free method
 * pushes a player back onto that same pool, with no upper limit and no check on what is pushed.
 * The result is a last-in, first-out stack per effect that can grow past its starting size.
 */
package com.eltara.catchcandies.actors.suger;

import com.badlogic.gdx.utils.Array;
import com.dalralio.frame.flash.Animation;
import com.dalralio.frame.flash.FlashPlayer;
import com.eltara.catchcandies.R;
import com.eltara.catchcandies.textures.GameScreenTextures;

public class FlashCache {

	/**
	 * Sets how many players initFlash builds for each pool and the starting capacity of each
	 * Array. It is not a cap: on-demand creation plus later frees can leave more than three
	 * players in a pool.
	 */
	public static final int CACHE_NUM = 3;
	/**
	 * In the libGDX Array(ordered, capacity) constructor, false means removals may move the last
	 * element into the gap. The pools only ever add at the end and pop from the end, so each one
	 * acts as a stack: the last player freed is the next one obtained.
	 */
	private Array<FlashPlayer> bamboobendAlphFlashAry = new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> bambooStraightAlphFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> blueberryFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> cactusAwakeToSleepFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> cactusSleepToAwakeFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> cactusAwakeFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> cactusToFireFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> chestNutCrashOneFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> chestNutCrashTwoFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> chestNutCrashThreeFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> chilliLeftCrashOneFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> chilliLeftCrashTwoFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> chilliMiddleCrashOneFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> chilliMiddleCrashTwoFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> chilliRightCrashOneFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> chilliRightCrashTwoFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> coinNormalFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> coinDestroyFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	/**
	 * Pools here and below pair names with resources that do not match them one to one: cornBlue
	 * loads corn1, cornRed loads corn2, nutSize loads nut, and transfer loads blackhole. The same
	 * pairing is repeated in initFlash and in each obtain fallback.
	 */
	private Array<FlashPlayer> cornBlueCrashFlashOneFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> cornBlueCrashFlashTwoFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> cornRedCrashFlashOneFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> cornRedCrashFlashTwoFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> nutSizeFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> radishBendCrashFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> radishBottomCrashFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> radishMiddleCrashFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> radishTopCrashFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> strawBerryCrashFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	private Array<FlashPlayer> transferFlashAry= new Array<FlashPlayer>(false,CACHE_NUM);
	/**
	 * Set by initFlash and read by every obtain fallback for mainAtlas. Before initFlash runs, all
	 * pools are empty, so an obtain call reaches the fallback and dereferences this field. It
	 * throws NullPointerException unless the public field has been set some other way.
	 */
	public GameScreenTextures gameScreenTextures;
	
	// Fills every pool with CACHE_NUM players up front; obtain methods create new ones when a pool is empty.
	public void initFlash(GameScreenTextures gameScreenTextures){
		// The loops below read the parameter rather than the field. The assignment matters for
		// later obtain calls, which build extra players through this field.
		this.gameScreenTextures = gameScreenTextures;
		// Start time, used only for the elapsed-milliseconds print at the end of the method.
		long begin = System.currentTimeMillis();
		// Every iteration constructs its own FlashPlayer and calls Animation.getFanimation again,
		// so each pool ends up holding CACHE_NUM distinct player objects. All 29 loops run one
		// after another, so setup cost grows with both the pool count and CACHE_NUM.
		for (int i = 0; i < CACHE_NUM; i++) {
		bamboobendAlphFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.bamboo_bend), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		bambooStraightAlphFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.bamboo_straight), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		blueberryFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.blueberry), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		cactusAwakeToSleepFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.cactus_awake_to_sleep), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		cactusSleepToAwakeFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.cactus_sleep_to_awake), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		cactusAwakeFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.cactus_awake), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		cactusToFireFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.cactus_fire), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		chestNutCrashOneFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.chestnut1), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		chestNutCrashTwoFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.chestnut2), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		chestNutCrashThreeFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.chestnut3), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		// The left chilli pools load the chilli3 resources, the middle pools load chilli1 and the
		// right pools load chilli2. obtainChilli* uses the same pairing, so any change here has to
		// be made in the matching obtain method too.
		chilliLeftCrashOneFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.chilli3_a), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		chilliLeftCrashTwoFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.chilli3_b), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		chilliMiddleCrashOneFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.chilli1_a), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		chilliMiddleCrashTwoFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.chilli1_b), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		chilliRightCrashOneFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.chilli2_a), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		chilliRightCrashTwoFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.chilli2_b), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		// Coin-normal players get true as the third constructor flag, unlike most other pools,
		// which pass false, true. obtainCoinNormalFlash builds its fallback with the same flags,
		// so pooled and freshly built coins start out alike.
		coinNormalFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.coin_normal), gameScreenTextures.mainAtlas, true, true));
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		// Coin-destroy is the only pool built with both flags false. The fallback in
		// obtainCoinDestroyFlash repeats false, false.
		coinDestroyFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.coin_destroy), gameScreenTextures.mainAtlas, false, false));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		cornBlueCrashFlashOneFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.corn1_a), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		cornBlueCrashFlashTwoFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.corn1_b), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		cornRedCrashFlashOneFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.corn2_a), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		cornRedCrashFlashTwoFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.corn2_b), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		nutSizeFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.nut), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		radishBendCrashFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.radish_bend), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		radishBottomCrashFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.radish_bottom), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		radishMiddleCrashFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.radish_middle), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		radishTopCrashFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.radish_top), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		strawBerryCrashFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.strawberry), gameScreenTextures.mainAtlas, false, true));	
		}
		for (int i = 0; i < CACHE_NUM; i++) {
		// The transfer pool loads the blackhole resource and, like coin-normal, uses true, true
		// for the flags. The same values appear in obtainTransferFlash.
		transferFlashAry.add(new FlashPlayer(Animation.getFanimation(R.drawable.blackhole), gameScreenTextures.mainAtlas, true, true));	
		}
		// Writes the total setup time in milliseconds to standard output. It measures all pools
		// together, not each one.
		System.out.println("flashCache time == "+(System.currentTimeMillis() - begin));
	}
	
	/**
	 * Returns a pooled player when the pool has any, otherwise a new one built with the same
	 * resource, atlas and flags as initFlash. For example, after initFlash the pool holds 3: three
	 * obtains empty it, the fourth builds a new player, and freeing all four leaves 4 in the pool.
	 */
	public FlashPlayer obtainBamboobendAlphFlash(){
		return bamboobendAlphFlashAry.size>0?bamboobendAlphFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.bamboo_bend), gameScreenTextures.mainAtlas, false, true);
	}
	/**
	 * Adds the player back at the end of this pool, with nothing reset here. The next obtain
	 * returns it in whatever state it was freed. Passing a player from another effect puts that
	 * animation into this pool, and this pool's obtain will later hand it out.
	 */
	public void freeBamboobendAlphFlash(FlashPlayer f){
		bamboobendAlphFlashAry.add(f);
	}
	
	/**
	 * Follows the same pop-or-build pattern. The fallback arguments must stay the same as the
	 * bamboo_straight loop in initFlash, or players built on demand will differ from pooled ones.
	 */
	public FlashPlayer obtainBambooStraightAlphFlash(){
		return bambooStraightAlphFlashAry.size>0?bambooStraightAlphFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.bamboo_straight), gameScreenTextures.mainAtlas, false, true);
	}
	public void freeBambooStraightAlphFlash(FlashPlayer f){
		bambooStraightAlphFlashAry.add(f);
	}

	public FlashPlayer obtainBlueberryFlash(){
		return blueberryFlashAry.size>0?blueberryFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.blueberry), gameScreenTextures.mainAtlas, false, true);
	}
	public void freeBlueberryFlash(FlashPlayer f){
		blueberryFlashAry.add(f);
	}	

	public FlashPlayer obtainCactusAwakeToSleepFlash(){
		return cactusAwakeToSleepFlashAry.size>0?cactusAwakeToSleepFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.cactus_awake_to_sleep), gameScreenTextures.mainAtlas, false, true);
	}
	/**
	 * Nothing stops the same player from being freed twice. It would then sit in the stack twice,
	 * and two later obtains could return the same object.
	 */
	public void freeCactusAwakeToSleepFlash(FlashPlayer f){
		cactusAwakeToSleepFlashAry.add(f);
	}
	
	public FlashPlayer obtainCactusSleepToAwakeFlash(){
		return cactusSleepToAwakeFlashAry.size>0?cactusSleepToAwakeFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.cactus_sleep_to_awake), gameScreenTextures.mainAtlas, false, true);
	}
	public void freeCactusSleepToAwakeFlash(FlashPlayer f){
		cactusSleepToAwakeFlashAry.add(f);
	}
	
	public FlashPlayer obtainCactusAwakeFlash(){
		return cactusAwakeFlashAry.size>0?cactusAwakeFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.cactus_awake), gameScreenTextures.mainAtlas, false, true);
	}
	public void freeCactusAwakeFlash(FlashPlayer f){
		cactusAwakeFlashAry.add(f);
	}
	
	/**
	 * Uses the cactus_fire resource, as the cactusToFire loop in initFlash does.
	 */
	public FlashPlayer obtainCactusToFireFlash(){
		return cactusToFireFlashAry.size>0?cactusToFireFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.cactus_fire), gameScreenTextures.mainAtlas, false, true);
	}
	public void freeCactusToFireFlash(FlashPlayer f){
		cactusToFireFlashAry.add(f);
	}
	
	public FlashPlayer obtainChestNutCrashOneFlash(){
		return chestNutCrashOneFlashAry.size>0?chestNutCrashOneFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.chestnut1), gameScreenTextures.mainAtlas, false, true);
	}
	public void freeChestNutCrashOneFlash(FlashPlayer f){
		chestNutCrashOneFlashAry.add(f);
	}
	
	public FlashPlayer obtainChestNutCrashTwoFlash(){
		return chestNutCrashTwoFlashAry.size>0?chestNutCrashTwoFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.chestnut2), gameScreenTextures.mainAtlas, false, true);
	}
	public void freeChestNutCrashTwoFlash(FlashPlayer f){
		chestNutCrashTwoFlashAry.add(f);
	}
	
	public FlashPlayer obtainChestNutCrashThreeFlash(){
		return chestNutCrashThreeFlashAry.size>0?chestNutCrashThreeFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.chestnut3), gameScreenTextures.mainAtlas, false, true);
	}
	public void freeChestNutCrashThreeFlash(FlashPlayer f){
		chestNutCrashThreeFlashAry.add(f);
	}
	
	/**
	 * The left chilli pool maps to chilli3_a, matching the initFlash loop. The mapping is not
	 * derived from the method name.
	 */
	public FlashPlayer obtainChilliLeftCrashOneFlash(){
		return chilliLeftCrashOneFlashAry.size>0?chilliLeftCrashOneFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.chilli3_a), gameScreenTextures.mainAtlas, false, true);
	}
	public void freeChilliLeftCrashOneFlash(FlashPlayer f){
		chilliLeftCrashOneFlashAry.add(f);
	}
	
	public FlashPlayer obtainChilliLeftCrashTwoFlash(){
		return chilliLeftCrashTwoFlashAry.size>0?chilliLeftCrashTwoFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.chilli3_b), gameScreenTextures.mainAtlas, false, true);
	}
	public void freeChilliLeftCrashTwoFlash(FlashPlayer f){
		chilliLeftCrashTwoFlashAry.add(f);
	}
	
	public FlashPlayer obtainChilliMiddleCrashOneFlash(){
		return chilliMiddleCrashOneFlashAry.size>0?chilliMiddleCrashOneFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.chilli1_a), gameScreenTextures.mainAtlas, false, true);
	}
	public void freeChilliMiddleCrashOneFlash(FlashPlayer f){
		chilliMiddleCrashOneFlashAry.add(f);
	}
	
	public FlashPlayer obtainChilliMiddleCrashTwoFlash(){
		return chilliMiddleCrashTwoFlashAry.size>0?chilliMiddleCrashTwoFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.chilli1_b), gameScreenTextures.mainAtlas, false, true);
	}
	public void freeChilliMiddleCrashTwoFlash(FlashPlayer f){
		chilliMiddleCrashTwoFlashAry.add(f);
	}
	
	/**
	 * The right chilli pool maps to chilli2_a. The second right pool below maps to chilli2_b.
	 */
	public FlashPlayer obtainChilliRightCrashOneFlash(){
		return chilliRightCrashOneFlashAry.size>0?chilliRightCrashOneFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.chilli2_a), gameScreenTextures.mainAtlas, false, true);
	}
	public void freeChilliRightCrashOneFlash(FlashPlayer f){
		chilliRightCrashOneFlashAry.add(f);
	}
	
	public FlashPlayer obtainChilliRightCrashTwoFlash(){
		return chilliRightCrashTwoFlashAry.size>0?chilliRightCrashTwoFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.chilli2_b), gameScreenTextures.mainAtlas, false, true);
	}
	public void freeChilliRightCrashTwoFlash(FlashPlayer f){
		chilliRightCrashTwoFlashAry.add(f);
	}
	
	/**
	 * The fallback uses true, true, as the coin-normal loop in initFlash does. Changing the flags
	 * in one place only makes pooled and fresh coins behave differently.
	 */
	public FlashPlayer obtainCoinNormalFlash(){
		return coinNormalFlashAry.size>0?coinNormalFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.coin_normal), gameScreenTextures.mainAtlas, true, true);
	}
	public void freeCoinNormalFlash(FlashPlayer f){
		coinNormalFlashAry.add(f);
	}
	
	/**
	 * This is the only fallback built with both flags false, matching the coin-destroy loop.
	 */
	public FlashPlayer obtainCoinDestroyFlash(){
		return coinDestroyFlashAry.size>0?coinDestroyFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.coin_destroy), gameScreenTextures.mainAtlas, false, false);
	}
	public void freeCoinDestroyFlash(FlashPlayer f){
		coinDestroyFlashAry.add(f);
	}
	
	/**
	 * The blue corn pools use the corn1 resources and the red corn pools use corn2.
	 */
	public FlashPlayer obtainCornBlueCrashFlashOneFlash(){
		return cornBlueCrashFlashOneFlashAry.size>0?cornBlueCrashFlashOneFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.corn1_a), gameScreenTextures.mainAtlas, false, true);
	}
	public void freeCornBlueCrashFlashOneFlash(FlashPlayer f){
		cornBlueCrashFlashOneFlashAry.add(f);
	}
	
	public FlashPlayer obtainCornBlueCrashFlashTwoFlash(){
		return cornBlueCrashFlashTwoFlashAry.size>0?cornBlueCrashFlashTwoFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.corn1_b), gameScreenTextures.mainAtlas, false, true);
	}
	public void freeCornBlueCrashFlashTwoFlash(FlashPlayer f){
		cornBlueCrashFlashTwoFlashAry.add(f);
	}
	
	public FlashPlayer obtainCornRedCrashFlashOneFlash(){
		return cornRedCrashFlashOneFlashAry.size>0?cornRedCrashFlashOneFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.corn2_a), gameScreenTextures.mainAtlas, false, true);
	}
	public void freeCornRedCrashFlashOneFlash(FlashPlayer f){
		cornRedCrashFlashOneFlashAry.add(f);
	}	
	
	public FlashPlayer obtainCornRedCrashFlashTwoFlash(){
		return cornRedCrashFlashTwoFlashAry.size>0?cornRedCrashFlashTwoFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.corn2_b), gameScreenTextures.mainAtlas, false, true);
	}
	public void freeCornRedCrashFlashTwoFlash(FlashPlayer f){
		cornRedCrashFlashTwoFlashAry.add(f);
	}

	/**
	 * Builds from the nut resource, the same one the nutSize loop in initFlash uses.
	 */
	public FlashPlayer obtainNutSizeFlash(){
		return nutSizeFlashAry.size>0?nutSizeFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.nut), gameScreenTextures.mainAtlas, false, true);
	}
	public void freeNutSizeFlash(FlashPlayer f){
		nutSizeFlashAry.add(f);
	}
	
	public FlashPlayer obtainRadishBendCrashFlash(){
		return radishBendCrashFlashAry.size>0?radishBendCrashFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.radish_bend), gameScreenTextures.mainAtlas, false, true);
	}
	public void freeRadishBendCrashFlash(FlashPlayer f){
		radishBendCrashFlashAry.add(f);
	}
	
	public FlashPlayer obtainRadishBottomCrashFlash(){
		return radishBottomCrashFlashAry.size>0?radishBottomCrashFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.radish_bottom), gameScreenTextures.mainAtlas, false, true);
	}
	public void freeRadishBottomCrashFlash(FlashPlayer f){
		radishBottomCrashFlashAry.add(f);
	}
	
	public FlashPlayer obtainRadishMiddleCrashFlash(){
		return radishMiddleCrashFlashAry.size>0?radishMiddleCrashFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.radish_middle), gameScreenTextures.mainAtlas, false, true);
	}
	public void freeRadishMiddleCrashFlash(FlashPlayer f){
		radishMiddleCrashFlashAry.add(f);
	}

	public FlashPlayer obtainRadishTopCrashFlash(){
		return radishTopCrashFlashAry.size>0?radishTopCrashFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.radish_top), gameScreenTextures.mainAtlas, false, true);
	}
	public void freeRadishTopCrashFlash(FlashPlayer f){
		radishTopCrashFlashAry.add(f);
	}
	
	/**
	 * An empty pool makes a new player on every call, while frees keep adding players. The pool
	 * can therefore end up larger than CACHE_NUM and keeps everything freed into it.
	 */
	public FlashPlayer obtainStrawBerryCrashFlash(){
		return strawBerryCrashFlashAry.size>0?strawBerryCrashFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.strawberry), gameScreenTextures.mainAtlas, false, true);
	}
	public void freeStrawBerryCrashFlash(FlashPlayer f){
		strawBerryCrashFlashAry.add(f);
	}
	
	/**
	 * The fallback builds from the blackhole resource with true, true, matching the transfer loop
	 * in initFlash.
	 */
	public FlashPlayer obtainTransferFlash(){
		return transferFlashAry.size>0?transferFlashAry.pop():
				new FlashPlayer(Animation.getFanimation(R.drawable.blackhole), gameScreenTextures.mainAtlas, true, true);
	}
	/**
	 * Takes back players handed out by obtainTransferFlash. Like every free method, it accepts any
	 * FlashPlayer and stores it without a check.
	 */
	public void freeTransferFlash(FlashPlayer f){
		transferFlashAry.add(f);
	}	
}
