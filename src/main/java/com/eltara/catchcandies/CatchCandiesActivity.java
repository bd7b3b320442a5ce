/*
 * Android activity that hosts the libGDX game and connects it to in-app billing, ads, analytics
 * and an offer wall that pays coins. onCreate starts the platform and billing store, resets static
 * animation caches and loads saved preferences; only then does it create and initialize the game.
 * Other code posts message codes to a Handler so rating, the offer wall, saving and coin refresh
 * run on the main thread. Purchases and offer-wall deltas add to GamePreferences.coinNum and save
 * it. Lifecycle hooks save on pause, end the analytics session on stop, and reload on every resume
 * after the first.
 */
package com.eltara.catchcandies;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.Store;
import com.doodlemobile.gamecenter.event.AdmobShowListener;
import com.flurry.android.FlurryAgent;
import com.dalralio.frame.flash.Animation;
import com.dalralio.frame.flash.ElementPlayer;
import com.dalralio.frame.flash.FlashPlayer;
import com.eltara.catchcandies.configs.GamePreferences;
import com.eltara.catchcandies.lead.LeadActor;
import com.eltara.catchcandies.loadingscreen.LoadStage;
import com.eltara.catchcandies.screens.CatchCandiesGame;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.publisher.currency.SPCurrencyServerErrorResponse;
import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccesfulResponse;

public class CatchCandiesActivity extends AndroidApplication {
	public static final String TAG = "RSM";
	
	public CatchCandiesGame mGame;
	public boolean isFirst = true;
	/**
	 * Static, so it outlives the activity instance. onDestroy ends the process with System.exit(0)
	 * when it is true, and initParam resets it to false.
	 */
	public static boolean isExit = false;

	// handler messages
	public static final int HAND_RATE = 1;
	public static final int HAND_SHOWOFFER = 2;
	public static final int HAND_FREECOINADD = 3;
	public static final int HAND_FRESH_COIN = 4;
	public static final int HAND_START_COIN_ADD_PLATEFORM = 5;
	// sponsor
	private static final int OFFERWALL_REQUEST_CODE = 879510;
	public static String appId = "YOUR_SPONSORPAY_APP_ID";
	public static String userId = null;
	public static String securityToken = "YOUR_SPONSORPAY_SECURITY_TOKEN";
	// iab
	
	private static final String SKU_ID[] = new String[]{
		"hint_10",
		"hint_30",
		"hint_70",
		"hint_150",
		"hint_320",
		"hint_700",
	};

	/**
	 * Parallel to SKU_ID: index i gives the shown price and the coins granted for product i. For
	 * example, index 1 is "hint_30" at "$4.99" and adds 30000 coins.
	 */
	public static final String SKU_PRICE[] = new String[]{
		"$1.99", 
		"$4.99", 
		"$9.99", 
		"$19.99", 
		"$49.99", 
		"$99.99"
	};

	public static final int SKU_NUM[] = new int[]{
		10000, 
		30000, 
		70000, 
		150000, 
		400000, 
		850000
	};
	
	public boolean isShowAds = false;
	
	String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	
	/**
	 * Each Goods entry pairs one SKU_ID with its SKU_NUM amount and, on a successful purchase,
	 * adds the coins and saves at once. Every product except index 0 also sets isAdFree and sends
	 * message 6 to the platform handler.
	 */
	private Store store = new Store(base64EncodedPublicKey,
									new Goods(SKU_ID[0]){
										public void onPurchaseSuccess() {
											GamePreferences.coinNum += SKU_NUM[0];
											GamePreferences.saveAll();
									    }
									}, 
									new Goods(SKU_ID[1]){
										public void onPurchaseSuccess() {
											GamePreferences.isAdFree = true;
											GamePreferences.coinNum += SKU_NUM[1];
											GamePreferences.saveAll();
											Platform.getHandler(CatchCandiesActivity.this).
											sendEmptyMessage(6);
									    }
									}, 
									new Goods(SKU_ID[2]){
										public void onPurchaseSuccess() {
											GamePreferences.isAdFree = true;
											GamePreferences.coinNum += SKU_NUM[2];
											GamePreferences.saveAll();
											Platform.getHandler(CatchCandiesActivity.this).
											sendEmptyMessage(6);
									    }
									}, 
									new Goods(SKU_ID[3]){
										public void onPurchaseSuccess() {
											GamePreferences.isAdFree = true;
											GamePreferences.coinNum += SKU_NUM[3];
											GamePreferences.saveAll();
											Platform.getHandler(CatchCandiesActivity.this).
											sendEmptyMessage(6);
									    }
									}, 
									new Goods(SKU_ID[4]){
										public void onPurchaseSuccess() {
											GamePreferences.isAdFree = true;
											GamePreferences.coinNum += SKU_NUM[4];
											GamePreferences.saveAll();
											Platform.getHandler(CatchCandiesActivity.this).
											sendEmptyMessage(6);
									    }
									},
									new Goods(SKU_ID[5]){
										public void onPurchaseSuccess() {
											GamePreferences.isAdFree = true;
											GamePreferences.coinNum += SKU_NUM[5];
											GamePreferences.saveAll();
											Platform.getHandler(CatchCandiesActivity.this).
											sendEmptyMessage(6);
									    }
									}
									);
	
	/**
	 * Read during field initialization, which runs in textual order, so store is already assigned
	 * at this point.
	 */
	public final Handler billHandler = store.getBillingHandler(); 

	/**
	 * Built while the activity is constructed, so messages run on that thread's looper. Other code
	 * posts the HAND_ codes here to do UI work such as starting activities.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HAND_RATE:
				rate();
				break;
			case HAND_SHOWOFFER:
				Intent offerWallIntent = SponsorPayPublisher.getIntentForOfferWallActivity(
						  getApplicationContext(),
						  true
						);
				CatchCandiesActivity.this.startActivityForResult(offerWallIntent, OFFERWALL_REQUEST_CODE);
				break;
			case HAND_FREECOINADD:
				GamePreferences.saveAll();
				break;
			case HAND_FRESH_COIN:
				// Both coin messages take the same steps. They start the offer-wall SDK and log
				// any RuntimeException it throws, then call freshCoin, which runs even if the
				// start failed.
				try{
					SponsorPay.start(appId, userId, securityToken, CatchCandiesActivity.this);
				}catch(RuntimeException e){
					Log.d(TAG, e.getLocalizedMessage());
				}
				freshCoin();
				break;
			case HAND_START_COIN_ADD_PLATEFORM:
				try{
					SponsorPay.start(appId, userId, securityToken, CatchCandiesActivity.this);
				}catch(RuntimeException e){
					Log.d(TAG, e.getLocalizedMessage());
				}
				freshCoin();
				break;
			default:
				break;
			}			
		}
	};
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);     
		Platform.onCreate(this);
		Platform.getHandler(this).sendEmptyMessage(4);

        store.onCreate(this);   
        Platform.setAdmobShowListener(new AdmobShowListener(){

			@Override
			public boolean onShowResultReturned(boolean showAdmob) {
				// isShowFreeCoin returns this flag.
				isShowAds = showAdmob;
				return false;
			}
        	
        });
        
        SponsorPayPublisher.displayNotificationForSuccessfullCoinRequest(false);

		// Static animation, region and layer maps are emptied so a new game instance in the same
		// process starts without entries from a previous one.
		initParam();
		
		// Preferences get this context and are loaded before the game is created and passed to
		// initialize.
		GamePreferences.initPreferences(this);
		GamePreferences.load();
		mGame = new CatchCandiesGame(this);
		initialize(mGame);
	}
	
	public void initParam(){
		LoadStage.setFullScreenLoadingState();
		isExit = false;
		isFirst = true;
		Animation.animationManager.clear();
		ElementPlayer.textureRegionMap.clear();
		FlashPlayer.layerPlayerMap.clear();
		LeadActor.initProcessProp();
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Saving on every pause keeps coin and ad-free changes if the process is killed in the
		// background.
		GamePreferences.saveAll();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		Platform.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The first resume follows onCreate and skips the reload; each later resume shows the
		// loading screen and marks the game as not yet resumed.
		if(isFirst){
			isFirst = false;
		}else{
			LoadStage.setResumeLoadingState();
			mGame.setLoadScreen();
			mGame.isResumeFinish = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Platform.onDestroy();
		store.onDestroy();
		if(null != mGame){
			mGame.disposeRes();
			mGame = null;
		}
		if(isExit){
			System.exit(0);
		}
	}
	    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){    	    
    	// Results go to the billing store first; only results it does not consume reach the
    	// superclass.
    	if (store.onActivityResult(requestCode, resultCode, data))
            return;
    	else
    		super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	// Music restarts on focus gain. On focus loss the game flag is cleared and message 6 goes
    	// to the platform handler.
    	if(hasFocus){
    		mGame.isFocus = true;
    		mGame.playMusic();
    	}else{
    		mGame.isFocus = false;
    		Platform.getHandler(this).sendEmptyMessage(6);
    	}
    }
    
	/**
	 * Opens this app's store page through a market: URI. If starting it throws, for example with
	 * no store app installed, a long toast is shown instead.
	 */
	public void rate(){
		Intent intent = new Intent(Intent.ACTION_VIEW);   
		String str = "market://details?id=" + this.getPackageName();      
		intent.setData(Uri.parse(str));   
		try{
			super.startActivity(intent);          
		}catch(Exception e){
			Toast toast = Toast.makeText(this, "Market Not Work", Toast.LENGTH_LONG); 					
			toast.show();
		}		
	}
		
	public boolean isShowFreeCoin(){
		return isShowAds;
	}

    /**
     * Asks the currency server for coins earned since the last request; the answer arrives later
     * in the listener. Any exception thrown while building or sending the request is caught and
     * ignored.
     */
    public void freshCoin(){

    	try{
    	SPCurrencyServerListener requestListener = new SPCurrencyServerListener() {

    		@Override
    		public void onSPCurrencyServerError(SPCurrencyServerErrorResponse response) {
    			Log.d("SPCurrencyServerListener", "Request or Response Error: " + response.getErrorType());
    		}
    		
    		/**
    		 * Adds the received coin delta, except on the first response.
    		 */
    		@Override
    		public void onSPCurrencyDeltaReceived(SPCurrencyServerSuccesfulResponse response) {
    			String message = "Response From Currency Server. " + 
    							 "Delta of Coins: " +
    							 String.valueOf(response.getDeltaOfCoins()) +
    							 ", Latest Transaction Id: " + response.getLatestTransactionId();
    			Log.d("SPCurrencyServerListener", message);
				// On the first delta, clearing isFirst is the only effect. Each later delta goes
				// into coinNum, and HAND_FREECOINADD makes the handler save it.
				if(GamePreferences.isFirst){
					GamePreferences.isFirst = false;
				}else{
					GamePreferences.coinNum += response.getDeltaOfCoins();
					handler.sendEmptyMessage(HAND_FREECOINADD);
				}
    		}
    	};
    	SponsorPayPublisher.requestNewCoins(getApplicationContext(), requestListener);

    	}catch(Exception e){	    		
    	}
    }
}
