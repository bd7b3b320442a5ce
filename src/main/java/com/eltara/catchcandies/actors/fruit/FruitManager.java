/*
 * Pools reusable fruit actors of five kinds, one stack per kind, so that actors leaving play are
 * reset and handed out again instead of rebuilt. The constructor fills each stack with CACHE_NUM
 * fresh actors. initTexture must run before any obtain call, because it gives those actors their
 * textures and stores the texture set used for actors built later when a stack is empty. Callers
 * take an actor with an obtain method and return it with the matching free method, or with
 * freeFruit, which picks the stack by the actor's runtime type.
 */
package com.eltara.catchcandies.actors.fruit;

import com.badlogic.gdx.utils.Array;
import com.eltara.catchcandies.textures.GameScreenTextures;

/**
 * 回收管理器
 *
 * @className FruitManager
 */
public class FruitManager {
	/**
	 * Actors created up front per kind, so the pools start with 5 × 2 = 10 actors; also the
	 * initial capacity of each unordered stack.
	 */
	public static final int CACHE_NUM = 2;
    public Array<AppleActor> appleArray = new Array<AppleActor>(false,CACHE_NUM);
	public Array<BerriesActor> berriesArray = new Array<BerriesActor>(false,CACHE_NUM);
	public Array<OrangeActor> orangeArray = new Array<OrangeActor>(false,CACHE_NUM);
	public Array<PeachActor> peachArray = new Array<PeachActor>(false,CACHE_NUM);
	public Array<LemonActor> lemonArray = new Array<LemonActor>(false,CACHE_NUM);

	public GameScreenTextures gameScreenTextures;

	public FruitManager() {
		init();
	}

	public void init() {
		for (int i = 0; i < CACHE_NUM; i++) {
			appleArray.add(new AppleActor());
			berriesArray.add(new BerriesActor());
			orangeArray.add(new OrangeActor());
			peachArray.add(new PeachActor());
			lemonArray.add(new LemonActor());
		}
	}

	/**
	 * 初始化纹理
	 */
	public void initTexture(GameScreenTextures gameScreenTextures) {
		this.gameScreenTextures = gameScreenTextures;
		for (int i = 0; i < CACHE_NUM; i++) {
			appleArray.get(i).initTextures(gameScreenTextures);
			berriesArray.get(i).initTextures(gameScreenTextures);
			orangeArray.get(i).initTextures(gameScreenTextures);
			peachArray.get(i).initTextures(gameScreenTextures);
			lemonArray.get(i).initTextures(gameScreenTextures);

		}
	}

	public AppleActor obtainApple() {
		AppleActor apple = null;
		if (appleArray.size > 0) {
			apple = appleArray.pop();
		} else {
			// The stack is empty, so a new actor is built. It enters the stack only when freed, so
			// the pool grows by one for each extra apple in play at the same time.
			apple = new AppleActor();
			apple.initTextures(gameScreenTextures);
		}
		return apple;
	}

	public void freeApple(AppleActor apple) {
		// reset runs before the push so the next obtain gets a clean actor. Freeing the same actor
		// twice would push it twice and hand it to two callers.
		apple.reset();
		appleArray.add(apple);
	}

	public BerriesActor obtainBerries() {
		BerriesActor berries = null;
		if (berriesArray.size > 0) {
			berries = berriesArray.pop();
		} else {
			berries = new BerriesActor();
			berries.initTextures(gameScreenTextures);
		}
		return berries;
	}

	public void freeBerries(BerriesActor berries) {
		berries.reset();
		berriesArray.add(berries);
	}

	public OrangeActor obtainOrange() {
		OrangeActor orange = null;
		if (orangeArray.size > 0) {
			orange = orangeArray.pop();
		} else {
			orange = new OrangeActor();
			orange.initTextures(gameScreenTextures);
		}
		return orange;
	}

	public void freeOrange(OrangeActor orange) {
		orange.reset();
		orangeArray.add(orange);
	}

	public PeachActor obtainPeach() {
		PeachActor peach = null;
		if (peachArray.size > 0) {
			peach = peachArray.pop();
		} else {
			peach = new PeachActor();
			peach.initTextures(gameScreenTextures);
		}
		return peach;
	}

	public void freePeach(PeachActor peach) {
		peach.reset();
		peachArray.add(peach);
	}

	public LemonActor obtainLemon() {
		LemonActor lemon = null;
		if (lemonArray.size > 0) {
			lemon = lemonArray.pop();
		} else {
			lemon = new LemonActor();
			lemon.initTextures(gameScreenTextures);
		}
		return lemon;
	}

	public void freeLemon(LemonActor lemon) {
		lemon.reset();
		lemonArray.add(lemon);
	}

	/**
	 * Null, or any FruitActor subclass other than these five, matches no branch and is dropped
	 * without being pooled.
	 */
	public void freeFruit(FruitActor fruit) {
		if (fruit instanceof AppleActor) {
			freeApple((AppleActor) fruit);

		} else if (fruit instanceof BerriesActor) {
			freeBerries((BerriesActor) fruit);

		} else if (fruit instanceof OrangeActor) {
			freeOrange((OrangeActor) fruit);

		} else if (fruit instanceof PeachActor) {
			freePeach((PeachActor) fruit);

		} else if (fruit instanceof LemonActor) {
			freeLemon((LemonActor) fruit);
		}
	}

}
