/*
 * Keeps one pool of ready-made actors for each candy, transfer, coin and prop type, so the game
 * screen can reuse actors instead of allocating them during play. The constructor fills every
 * pool, and initTexture then gives the shared GameScreenTextures to each stored actor. From then
 * on, callers pair an obtain method with the matching free method, or with freeSugerActor.
 * Obtaining pops from the pool, or builds and textures a new actor when the pool is empty; freeing
 * resets the actor and pushes it back.
 */
package com.eltara.catchcandies.actors.suger;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.eltara.catchcandies.textures.GameScreenTextures;

public class SugerManager {
	/**
	 * Number of actors preallocated for each of the seventeen basic pools, including coins, so 17
	 * × 60 gives 1020 actors made by the constructor.
	 */
	public static final int CACHE_BASIC_NUM = 60;
	/**
	 * Number preallocated for each of the five prop pools, so 5 × 2 gives 10 prop actors at start;
	 * initTexture also uses this count as its loop bound for props.
	 */
	public static final int CACHE_PROP_NUM = 2;
	/**
	 * Null until initTexture runs. The obtain methods pass it to initTextures on any actor they
	 * build fresh, so initTexture must come before any pool can run dry.
	 */
	public GameScreenTextures gameScreenTextures;

	/**
	 * Each pool is a libGDX Array created unordered (false), with the cache count as its starting
	 * capacity. pop takes from the end and free appends to the end, so the most recently freed
	 * actor is the next one handed out.
	 */
	public Array<BambooBendActor> bambooBendArray = new Array<BambooBendActor>(
			false, CACHE_BASIC_NUM);
	public Array<BambooStraightActor> bambooStraightArray = new Array<BambooStraightActor>(
			false, CACHE_BASIC_NUM);
	public Array<BlueBerryActor> blueBerryArray = new Array<BlueBerryActor>(
			false, CACHE_BASIC_NUM);
	public Array<CactusActor> cactusArray = new Array<CactusActor>(false,
			CACHE_BASIC_NUM);
	public Array<ChestNutActor> chestNutArray = new Array<ChestNutActor>(
			false, CACHE_BASIC_NUM);
	public Array<ChilliLeftActor> chilliLeftArray = new Array<ChilliLeftActor>(
			false, CACHE_BASIC_NUM);
	public Array<ChilliRightActor> chilliRightArray = new Array<ChilliRightActor>(
			false, CACHE_BASIC_NUM);
	public Array<ChilliMiddleActor> chilliMiddleArray = new Array<ChilliMiddleActor>(
			false, CACHE_BASIC_NUM);
	public Array<CornActor> cornArray = new Array<CornActor>(false,
			CACHE_BASIC_NUM);
	public Array<NutActor> nutArray = new Array<NutActor>(false,
			CACHE_BASIC_NUM);
	public Array<RadishBendActor> radishBendArray = new Array<RadishBendActor>(
			false, CACHE_BASIC_NUM);
	public Array<RadishTopActor> radishHeadArray = new Array<RadishTopActor>(
			false, CACHE_BASIC_NUM);
	public Array<RadishMiddleActor> radishStraightArray = new Array<RadishMiddleActor>(
			false, CACHE_BASIC_NUM);
	public Array<RadishBottomActor> radishBottomArray = new Array<RadishBottomActor>(
			false, CACHE_BASIC_NUM);
	public Array<StrawBerryActor> strawBerryArray = new Array<StrawBerryActor>(
			false, CACHE_BASIC_NUM);

	/**
	 * Transfer actors share the basic count and the same init/reset cycle as the candies.
	 */
	public Array<TransferActor> transferArray = new Array<TransferActor>(false,
			CACHE_BASIC_NUM);

	/**
	 * propActor
	 */
	public Array<DoubleLeadPropActor> doubleLeadArray = new Array<DoubleLeadPropActor>(
			false, CACHE_PROP_NUM);
	public Array<FireLeadPropActor> fireLeadArray = new Array<FireLeadPropActor>(
			false, CACHE_PROP_NUM);
	public Array<LargenLeadPropActor> largenLeadArray = new Array<LargenLeadPropActor>(
			false, CACHE_PROP_NUM);
	public Array<ScoreMultiplePropActor> scoreMultiArray = new Array<ScoreMultiplePropActor>(
			false, CACHE_PROP_NUM);

	public Array<CoinPropActor> coinPropAry = new Array<CoinPropActor>(false,
			CACHE_PROP_NUM);

	/**
	 * Coins use the basic count and the candy-style obtain with init, not the prop pattern
	 * declared just above them.
	 */
	public Array<CoinActor> coinAry = new Array<CoinActor>(false,
			CACHE_BASIC_NUM);

	/**
	 * Fills every pool at construction, so obtain calls can start at once, though the actors have
	 * no textures until initTexture runs.
	 */
	public SugerManager() {
		init();
	}

	/**
	 * Appends to the pools rather than replacing them, so each extra call adds another 60 actors
	 * to every basic pool and 2 to every prop pool. The actors are created bare; their textures
	 * come later from initTexture.
	 */
	public void init() {
		int i;
		for (i = 0; i < CACHE_BASIC_NUM; i++) {
			bambooBendArray.add(new BambooBendActor());
			bambooStraightArray.add(new BambooStraightActor());
			blueBerryArray.add(new BlueBerryActor());
			cactusArray.add(new CactusActor());
			chestNutArray.add(new ChestNutActor());
			chilliLeftArray.add(new ChilliLeftActor());
			chilliRightArray.add(new ChilliRightActor());
			chilliMiddleArray.add(new ChilliMiddleActor());
			cornArray.add(new CornActor());
			nutArray.add(new NutActor());
			radishBendArray.add(new RadishBendActor());
			radishHeadArray.add(new RadishTopActor());
			radishStraightArray.add(new RadishMiddleActor());
			radishBottomArray.add(new RadishBottomActor());
			strawBerryArray.add(new StrawBerryActor());
			transferArray.add(new TransferActor());

			coinAry.add(new CoinActor());
		}

		for (i = 0; i < CACHE_PROP_NUM; i++) {
			doubleLeadArray.add(new DoubleLeadPropActor());
			fireLeadArray.add(new FireLeadPropActor());
			largenLeadArray.add(new LargenLeadPropActor());
			scoreMultiArray.add(new ScoreMultiplePropActor());
			coinPropAry.add(new CoinPropActor());

		}

	}

	/**
	 * Stores the textures for actors built later and pushes them into each actor sitting in a pool
	 * right now. Actors already handed out when this runs are not reached. Called right after the
	 * constructor, it textures all 1030 preallocated actors.
	 */
	public void initTexture(GameScreenTextures gameScreenTextures){
		this.gameScreenTextures = gameScreenTextures;
        for ( int i=0;i<bambooBendArray.size;i++ ) {
        	bambooBendArray.get(i).initTextures(gameScreenTextures);
        }
        for ( int i=0;i<bambooStraightArray.size;i++ ) {
        	bambooStraightArray.get(i).initTextures(gameScreenTextures);
        }
        for ( int i=0;i<blueBerryArray.size;i++ ) {
        	blueBerryArray.get(i).initTextures(gameScreenTextures);
        }
        for ( int i=0;i<cactusArray.size;i++ ) {
        	cactusArray.get(i).initTextures(gameScreenTextures);
        }
        for ( int i=0;i<chestNutArray.size;i++ ) {
        	chestNutArray.get(i).initTextures(gameScreenTextures);
        }
        for ( int i=0;i<chilliLeftArray.size;i++ ) {
        	chilliLeftArray.get(i).initTextures(gameScreenTextures);
        }
        for ( int i=0;i<chilliRightArray.size;i++ ) {
        	chilliRightArray.get(i).initTextures(gameScreenTextures);
        }
        for ( int i=0;i<chilliMiddleArray.size;i++ ) {
        	chilliMiddleArray.get(i).initTextures(gameScreenTextures);
        }
        for ( int i=0;i<cornArray.size;i++ ) {
        	cornArray.get(i).initTextures(gameScreenTextures);
        }
        for ( int i=0;i<nutArray.size;i++ ) {
        	nutArray.get(i).initTextures(gameScreenTextures);
        }
        for ( int i=0;i<radishBendArray.size;i++ ) {
        	radishBendArray.get(i).initTextures(gameScreenTextures);
        }
        for ( int i=0;i<radishHeadArray.size;i++ ) {
        	radishHeadArray.get(i).initTextures(gameScreenTextures);
        }
        for ( int i=0;i<radishStraightArray.size;i++ ) {
        	radishStraightArray.get(i).initTextures(gameScreenTextures);
        }
        for ( int i=0;i<radishBottomArray.size;i++ ) {
        	radishBottomArray.get(i).initTextures(gameScreenTextures);
        }
        for ( int i=0;i<strawBerryArray.size;i++ ) {
        	strawBerryArray.get(i).initTextures(gameScreenTextures);
        }
        for ( int i=0;i<transferArray.size;i++ ) {
        	transferArray.get(i).initTextures(gameScreenTextures);
        }
        for ( int i=0;i<coinAry.size;i++ ) {
        	coinAry.get(i).initTextures(gameScreenTextures);
        }
        
        // The prop pools are walked by index up to CACHE_PROP_NUM instead of by size, so each prop
        // pool must still hold at least two actors here; libGDX Array.get throws for an index at
        // or past size.
        for ( int i=0;i<CACHE_PROP_NUM;i++ ) {
        	doubleLeadArray.get(i).initTextures(gameScreenTextures);
        	fireLeadArray.get(i).initTextures(gameScreenTextures);
        	largenLeadArray.get(i).initTextures(gameScreenTextures);
        	scoreMultiArray.get(i).initTextures(gameScreenTextures);
        	coinPropAry.get(i).initTextures(gameScreenTextures);

        }
	}
	/**
	 * Every candy obtain method has this shape: reuse the last pooled actor, or, when the pool is
	 * empty, build one and give it the stored textures first. Either way init is then called, so
	 * the caller never receives an actor that skipped it.
	 */
	public BambooBendActor obtainBamBooBend() {
		Object actor = null;
		// The size check comes first because libGDX Array.pop on an empty array fails rather than
		// returning null.
		if (bambooBendArray.size > 0) {
			BambooBendActor tempActor = bambooBendArray.pop();
			tempActor.init();
			actor = tempActor;
		} else {
			// When the pool is exhausted, the new actor is not put into the pool here. It joins
			// only when freed, so a pool that starts at 60 can grow to 61 or more.
			BambooBendActor tempActor = new BambooBendActor();
			tempActor.initTextures(gameScreenTextures);
			tempActor.init();
			actor = tempActor;
		}
		return (BambooBendActor) actor;
	}

	/**
	 * Every free method resets the actor before storing it, so whatever the actor holds is
	 * released while it sits in the pool. Nothing checks for duplicates: freeing one actor twice
	 * stores it twice, and two later obtain calls would return the same object.
	 */
	public void freeBamBooBend(BambooBendActor actor) {
		actor.reset();
		bambooBendArray.add(actor);
	}

	public BambooStraightActor obtainBambooStraight() {
		Object actor = null;
		if (bambooStraightArray.size > 0) {
			BambooStraightActor tempActor = bambooStraightArray.pop();
			tempActor.init();
			actor = tempActor;
		} else {
			BambooStraightActor tempActor = new BambooStraightActor();
			tempActor.initTextures(gameScreenTextures);
			tempActor.init();
			actor = tempActor;
		}

		return (BambooStraightActor) actor;
	}

	public void freeBambooStraight(BambooStraightActor actor) {
		actor.reset();
		bambooStraightArray.add(actor);
	}

	public BlueBerryActor obtainBlueBerry() {
		Object actor = null;
		if (blueBerryArray.size > 0) {
			BlueBerryActor tempActor = blueBerryArray.pop();
			tempActor.init();
			actor = tempActor;
		} else {
			BlueBerryActor tempActor = new BlueBerryActor();
			tempActor.initTextures(gameScreenTextures);
			tempActor.init();
			actor = tempActor;
		}
		return (BlueBerryActor) actor;
	}

	public void freeBlueBerry(BlueBerryActor actor) {
		actor.reset();
		blueBerryArray.add(actor);
	}

	public CactusActor obtainCactus() {
		Object actor = null;
		if (cactusArray.size > 0) {
			CactusActor tempActor = cactusArray.pop();
			tempActor.init();
			actor = tempActor;
		} else {
			CactusActor tempActor = new CactusActor();
			tempActor.initTextures(gameScreenTextures);
			tempActor.init();
			actor = tempActor;
		}
		return (CactusActor) actor;
	}

	public void freeCactus(CactusActor actor) {
		actor.reset();
		cactusArray.add(actor);
	}

	public ChestNutActor obtainChestNut() {
		Object actor = null;
		if (chestNutArray.size > 0) {
			ChestNutActor tempActor = chestNutArray.pop();
			tempActor.init();
			actor = tempActor;
		} else {
			ChestNutActor tempActor = new ChestNutActor();
			tempActor.initTextures(gameScreenTextures);
			tempActor.init();
			actor = tempActor;
		}

		return (ChestNutActor) actor;
	}

	public void freeChestNut(ChestNutActor actor) {
		actor.reset();
		chestNutArray.add(actor);
	}

	public ChilliLeftActor obtainChilliLeft() {
		Object actor = null;
		if (chilliLeftArray.size > 0) {
			ChilliLeftActor tempActor = chilliLeftArray.pop();
			tempActor.init();
			actor = tempActor;
		} else {
			ChilliLeftActor tempActor = new ChilliLeftActor();
			tempActor.initTextures(gameScreenTextures);
			tempActor.init();
			actor = tempActor;
		}

		return (ChilliLeftActor) actor;
	}

	public void freeChilliLeft(ChilliLeftActor actor) {
		actor.reset();
		chilliLeftArray.add(actor);
	}

	public ChilliRightActor obtainChilliRight() {
		Object actor = null;
		if (chilliRightArray.size > 0) {
			ChilliRightActor tempActor = chilliRightArray.pop();
			tempActor.init();
			actor = tempActor;
		} else {
			ChilliRightActor tempActor = new ChilliRightActor();
			tempActor.initTextures(gameScreenTextures);
			tempActor.init();
			actor = tempActor;
		}
		return (ChilliRightActor) actor;
	}

	public void freeChilliRight(ChilliRightActor actor) {
		actor.reset();
		chilliRightArray.add(actor);
	}

	public ChilliMiddleActor obtainChilliMiddle() {
		Object actor = null;
		if (chilliMiddleArray.size > 0) {
			ChilliMiddleActor tempActor = chilliMiddleArray.pop();
			tempActor.init();
			actor = tempActor;
		} else {
			ChilliMiddleActor tempActor = new ChilliMiddleActor();
			tempActor.initTextures(gameScreenTextures);
			tempActor.init();
			actor = tempActor;
		}
		return (ChilliMiddleActor) actor;
	}

	public void freeChilliMiddle(ChilliMiddleActor actor) {
		actor.reset();
		chilliMiddleArray.add(actor);
	}

	public CornActor obtainCorn() {
		Object actor = null;
		if (cornArray.size > 0) {
			CornActor tempActor = cornArray.pop();
			tempActor.init();
			actor = tempActor;
		} else {
			CornActor tempActor = new CornActor();
			tempActor.initTextures(gameScreenTextures);
			tempActor.init();
			actor = tempActor;
		}
		return (CornActor) actor;
	}

	public void freeCorn(CornActor actor) {
		actor.reset();
		cornArray.add(actor);
	}

	public NutActor obtainNut() {
		Object actor = null;
		if (nutArray.size > 0) {
			NutActor tempActor = nutArray.pop();
			tempActor.init();
			actor = tempActor;
		} else {
			NutActor tempActor = new NutActor();
			tempActor.initTextures(gameScreenTextures);
			tempActor.init();
			actor = tempActor;
		}
		return (NutActor) actor;
	}

	public void freeNut(NutActor actor) {
		actor.reset();
		nutArray.add(actor);
	}

	public RadishBendActor obtainRadishBend() {
		Object actor = null;
		if (radishBendArray.size > 0) {
			RadishBendActor tempActor = radishBendArray.pop();
			tempActor.init();
			actor = tempActor;
		} else {
			RadishBendActor tempActor = new RadishBendActor();
			tempActor.initTextures(gameScreenTextures);
			tempActor.init();
			actor = tempActor;
		}
		return (RadishBendActor) actor;
	}

	public void freeRadishBend(RadishBendActor actor) {
		actor.reset();
		radishBendArray.add(actor);
	}

	/**
	 * The head pool and its methods hold RadishTopActor, and the straight ones below hold
	 * RadishMiddleActor.
	 */
	public RadishTopActor obtainRadishHead() {
		Object actor = null;
		if (radishHeadArray.size > 0) {
			RadishTopActor tempActor = radishHeadArray.pop();
			tempActor.init();
			actor = tempActor;
		} else {
			RadishTopActor tempActor = new RadishTopActor();
			tempActor.initTextures(gameScreenTextures);
			tempActor.init();
			actor = tempActor;
		}
		return (RadishTopActor) actor;
	}

	public void freeRadishHead(RadishTopActor actor) {
		actor.reset();
		radishHeadArray.add(actor);
	}

	public RadishMiddleActor obtainRadishStraight() {
		Object actor = null;
		if (radishStraightArray.size > 0) {
			RadishMiddleActor tempActor = radishStraightArray.pop();
			tempActor.init();
			actor = tempActor;
		} else {
			RadishMiddleActor tempActor = new RadishMiddleActor();
			tempActor.initTextures(gameScreenTextures);
			tempActor.init();
			actor = tempActor;
		}

		return (RadishMiddleActor) actor;
	}

	public void freeRadishStraight(RadishMiddleActor actor) {
		actor.reset();
		radishStraightArray.add(actor);
	}

	public RadishBottomActor obtainRadishBottom() {
		Object actor = null;
		if (radishBottomArray.size > 0) {
			RadishBottomActor tempActor = radishBottomArray.pop();
			tempActor.init();
			actor = tempActor;
		} else {
			RadishBottomActor tempActor = new RadishBottomActor();
			tempActor.initTextures(gameScreenTextures);
			tempActor.init();
			actor = tempActor;
		}

		return (RadishBottomActor) actor;
	}

	public void freeRadishBottom(RadishBottomActor actor) {
		actor.reset();
		radishBottomArray.add(actor);
	}

	public StrawBerryActor obtainStrawBerry() {
		Object actor = null;
		if (strawBerryArray.size > 0) {
			StrawBerryActor tempActor = strawBerryArray.pop();
			tempActor.init();
			actor = tempActor;
		} else {
			StrawBerryActor tempActor = new StrawBerryActor();
			tempActor.initTextures(gameScreenTextures);
			tempActor.init();
			actor = tempActor;
		}
		return (StrawBerryActor) actor;
	}

	public void freeStrawBerry(StrawBerryActor actor) {
		actor.reset();
		strawBerryArray.add(actor);
	}

	/**
	 * For transfer actors, init runs setFlash, which needs the flash cache stored by initTextures.
	 * A fresh actor must therefore be textured before init, as this order does.
	 */
	public TransferActor obtainTransferActor() {
		Object actor = null;
		if (transferArray.size > 0) {
			TransferActor tempActor = transferArray.pop();
			tempActor.init();
			actor = tempActor;
		} else {
			TransferActor tempActor = new TransferActor();
			tempActor.initTextures(gameScreenTextures);
			tempActor.init();
			actor = tempActor;
		}
		return (TransferActor) actor;
	}

	public void freeTransfer(TransferActor actor) {
		actor.reset();
		transferArray.add(actor);
	}

	/**
	 * Unlike the candy methods, the prop obtain methods call no init on either path. A prop comes
	 * back exactly as reset left it, or as freshly built and textured, and any further setup falls
	 * to the caller.
	 */
	public DoubleLeadPropActor obtainDoubleLeadProp() {
		DoubleLeadPropActor actor;
		if (doubleLeadArray.size > 0) {
			actor = doubleLeadArray.pop();
		} else {
			actor = new DoubleLeadPropActor();
			actor.initTextures(gameScreenTextures);
		}
		return actor;
	}

	public void freeDoubleLeadProp(DoubleLeadPropActor actor) {
		// Because props are not re-initialised on obtain, reset alone has to leave a prop ready
		// for its next use.
		actor.reset();
		doubleLeadArray.add(actor);
	}

	public FireLeadPropActor obtainFireLeadProp() {
		FireLeadPropActor actor;
		if (fireLeadArray.size > 0) {
			actor = fireLeadArray.pop();
		} else {
			actor = new FireLeadPropActor();
			actor.initTextures(gameScreenTextures);
		}

		return actor;
	}

	public void freeFireLeadProp(FireLeadPropActor actor) {
		actor.reset();
		fireLeadArray.add(actor);
	}

	public LargenLeadPropActor obtainLargenLeadProp() {
		LargenLeadPropActor actor;
		if (largenLeadArray.size > 0) {
			actor = largenLeadArray.pop();
		} else {
			actor = new LargenLeadPropActor();
			actor.initTextures(gameScreenTextures);
		}
		return actor;

	}

	public void freeLargenLeadProp(LargenLeadPropActor actor) {
		actor.reset();
		largenLeadArray.add(actor);
	}

	public ScoreMultiplePropActor obtainScoreMultipleProp() {
		ScoreMultiplePropActor actor;
		if (scoreMultiArray.size > 0) {
			actor = scoreMultiArray.pop();
		} else {
			actor = new ScoreMultiplePropActor();
			actor.initTextures(gameScreenTextures);
		}

		return actor;
	}

	public void freeScoreMultipleProp(ScoreMultiplePropActor actor) {
		actor.reset();
		scoreMultiArray.add(actor);
	}

	/**
	 * Coin props follow the same no-init pattern; the two-entry pool grows by one for each actor
	 * made here and later freed.
	 */
	public CoinPropActor obtainCoinProp() {
		CoinPropActor actor;
		if (coinPropAry.size > 0) {
			actor = coinPropAry.pop();
		} else {
			actor = new CoinPropActor();
			actor.initTextures(gameScreenTextures);

		}
		return actor;
	}

	public void freeCoinProp(CoinPropActor actor) {
		actor.reset();
		coinPropAry.add(actor);
	}

	/**
	 * Coins follow the candy pattern, with init on both the reuse and the fresh path.
	 */
	public CoinActor obtainCoin() {
		Object actor = null;
		if (coinAry.size > 0) {
			CoinActor tempActor = coinAry.pop();
			tempActor.init();
			actor = tempActor;
		} else {
			CoinActor tempActor = new CoinActor();
			tempActor.initTextures(gameScreenTextures);
			tempActor.init();
			actor = tempActor;
		}
		return (CoinActor) actor;
	}

	public void freeCoin(CoinActor actor) {
		actor.reset();
		coinAry.add(actor);
	}

	/**
	 * Routes an actor known only as SugerActor to its type's free method, so callers can return
	 * any pooled actor without knowing its concrete class.
	 */
	public void freeSugerActor(SugerActor actor) {
		// The checks run in this order and the first match wins. Any other type, including null
		// (instanceof is false for null), ends in a GdxRuntimeException, and that actor is then
		// neither reset nor pooled.
		if (actor instanceof BambooBendActor)
			freeBamBooBend((BambooBendActor) actor);
		else if (actor instanceof BambooStraightActor)
			freeBambooStraight((BambooStraightActor) actor);
		else if (actor instanceof BlueBerryActor)
			freeBlueBerry((BlueBerryActor) actor);
		else if (actor instanceof CactusActor)
			freeCactus((CactusActor) actor);
		else if (actor instanceof ChestNutActor)
			freeChestNut((ChestNutActor) actor);
		else if (actor instanceof CornActor)
			freeCorn((CornActor) actor);
		else if (actor instanceof NutActor)
			freeNut((NutActor) actor);
		else if (actor instanceof ChilliLeftActor)
			freeChilliLeft((ChilliLeftActor) actor);
		else if (actor instanceof ChilliRightActor)
			freeChilliRight((ChilliRightActor) actor);
		else if (actor instanceof ChilliMiddleActor)
			freeChilliMiddle((ChilliMiddleActor) actor);

		else if (actor instanceof RadishBendActor)
			freeRadishBend((RadishBendActor) actor);
		else if (actor instanceof RadishTopActor)
			freeRadishHead((RadishTopActor) actor);
		else if (actor instanceof RadishMiddleActor)
			freeRadishStraight((RadishMiddleActor) actor);
		else if (actor instanceof RadishBottomActor)
			freeRadishBottom((RadishBottomActor) actor);
		else if (actor instanceof StrawBerryActor)
			freeStrawBerry((StrawBerryActor) actor);
		else if (actor instanceof TransferActor)
			freeTransfer((TransferActor) actor);
		else if (actor instanceof CoinActor)
			freeCoin((CoinActor) actor);
		else if (actor instanceof DoubleLeadPropActor)
			freeDoubleLeadProp((DoubleLeadPropActor) actor);
		else if (actor instanceof FireLeadPropActor)
			freeFireLeadProp((FireLeadPropActor) actor);
		else if (actor instanceof LargenLeadPropActor)
			freeLargenLeadProp((LargenLeadPropActor) actor);
		else if (actor instanceof ScoreMultiplePropActor)
			freeScoreMultipleProp((ScoreMultiplePropActor) actor);
		else if (actor instanceof CoinPropActor)
			freeCoinProp((CoinPropActor) actor);
		else
			throw new GdxRuntimeException("free suger actor error");
	}
}
