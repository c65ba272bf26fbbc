/*
 * Keeps one shared interstitial, either a standard ad or an Ad Manager ad, and shows it behind
 * screen changes. loadAd picks the source, and the load callbacks store the ad and tell listeners.
 * showAd saves a navigation request and uses stored frequency settings to decide whether to show
 * the ad or skip it. proceedAfterAd carries out that request, either at once or from the content
 * callbacks after the ad closes or fails to show.
 */
package app.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.gartatra.island.ios.notification.ApplicationDynamicIsland;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import prefs.AdPrefs;
import utils.AppListSorter;

import java.util.ArrayList;
import java.util.Calendar;

public class InterstitialAdManager {

	public Activity activity;
	public Intent intent;
	public InterstitialAd interstitialAd;
	public AdManagerInterstitialAd adManagerAd;
	public static InterstitialAdManager instance;
	/**
	 * Counts showAd calls that had an ad loaded but skipped it for frequency. It is static, so all
	 * instances share it, and notifyAdOpened resets it to 0.
	 */
	public static int skippedCount;
	/**
	 * Time in milliseconds when an ad last opened. The value 0 means none has opened yet, and then
	 * showAd shows the first loaded ad without a frequency check.
	 */
	public static long lastShownTime;
	public boolean finishActivity = false;
	public boolean reloadOnClose;
	/**
	 * True while a load of either kind is pending. Both load methods return early while it is set,
	 * and the load callbacks clear it.
	 */
	public boolean loading = false;
	public ArrayList<InterstitialAdListener> listeners=new ArrayList<>();
	public interface InterstitialAdListener {
		public void onAdFailedToLoad(int errorCode);
		public void onAdLoaded();
		public void onAdOpened();
		public void onAdClosed();
	}
	/**
	 * Code 0 is sent for local reasons (no network, ads disabled, no Ad Manager unit id). Failures
	 * from the ad SDK pass the SDK's error code.
	 */
	public final void notifyAdFailedToLoad(int errorCode) {
		if(listeners!=null&&listeners.size()>0) {
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onAdFailedToLoad(errorCode);
			}
		}
	}
	public static void notifyAdLoaded(InterstitialAdManager manager) {
		if(manager.listeners!=null&&manager.listeners.size()>0) {
			for (int i = 0; i < manager.listeners.size(); i++) {
				manager.listeners.get(i).onAdLoaded();
			}
		}
	}
	/**
	 * Frequency state is reset before listeners run, so they already see the new skip count and
	 * show time.
	 */
	public static void notifyAdOpened(InterstitialAdManager manager) {
		skippedCount=0;
		lastShownTime= Calendar.getInstance().getTimeInMillis();
		if(manager.listeners!=null&&manager.listeners.size()>0) {
			for (int i = 0; i < manager.listeners.size(); i++) {
				manager.listeners.get(i).onAdOpened();
			}
		}
	}
	/**
	 * Navigation is carried out before listeners get onAdClosed.
	 */
	public static void notifyAdClosed(InterstitialAdManager manager) {

		manager.proceedAfterAd();
		if(manager.listeners!=null&&manager.listeners.size()>0) {
			for (int i = 0; i < manager.listeners.size(); i++) {
				manager.listeners.get(i).onAdClosed();
			}
		};
	}
	/**
	 * Runs once per showAd: right away, after dismissal or after a failed show. It resets the
	 * one-shot flags so a later close does not repeat the navigation.
	 */
	public final void proceedAfterAd() {
		// The target is started before the current activity is finished. Each step needs a
		// non-null activity.
		if(activity!=null&&intent!=null)	activity.startActivity(intent);
		if(activity!=null&&finishActivity)	activity.finish();
		// A new load happens only when the caller asked for it and the network is up.
		if(reloadOnClose&&AppListSorter.isNetworkConnected(ApplicationDynamicIsland.instance)) loadAd();
		reloadOnClose=false;
		intent=null;
		finishActivity=false;
	}
	/**
	 * Creates the shared instance lazily on the first call and overwrites any earlier navigation
	 * request. With no ad loaded it only proceeds at once and does not start a load itself.
	 */
	public static void showAd(Activity activityOpen, Intent intentOpen, boolean reloadOnClose, boolean finishOnOpen) {
		if(instance==null) {
			instance=new InterstitialAdManager();
			Log.i("Admob","ADMOB ads: 1");
		}
		InterstitialAdManager adManager=instance;
		adManager.activity = activityOpen;
		adManager.intent = intentOpen;
		adManager.reloadOnClose=reloadOnClose;
		adManager.finishActivity=finishOnOpen;
		if(adManager.hasLoadedAd()) {
			boolean showNow=true;
			long currentTimeInMillis= Calendar.getInstance().getTimeInMillis();
			Log.i("isTimeToAdDisplay","ADMOB ads click_count::"+skippedCount+" :: "+"Total:"+(currentTimeInMillis-lastShownTime));
			int freq_time;
			int freq_count;
			// The first ad of the process (lastShownTime 0) skips the frequency check and is
			// shown.
			if(lastShownTime!=0) {
				// Both settings are stored as strings, the time in milliseconds. A missing value
				// makes parseInt throw, so the defaults 30000 ms and 3 apply.
				try{
					AdPrefs adPrefs = AdPrefs.getInstance(ApplicationDynamicIsland.instance.getApplicationContext());
					String timeStr = adPrefs.preferences.getString("ad_freq_time", null);
					String countStr = adPrefs.preferences.getString("ad_freq_count", null);
					freq_time = Integer.parseInt(timeStr);
					freq_count = Integer.parseInt(countStr);
				}
				catch(Exception e){
					e.printStackTrace();
					freq_time=30*1000;
					freq_count=3;
				}
				// Example: last ad 20 s ago with skippedCount 2 means no ad and the count rises to
				// 3; the next call shows the ad.
				showNow=(currentTimeInMillis-lastShownTime > freq_time);//enough time since the last ad - show ad
				showNow=showNow||(skippedCount >= freq_count);//enough skipped chances - show ad
			}

			if(showNow){
				// When both slots are filled, the standard ad is shown and the Ad Manager ad stays
				// for later.
				if (adManager.interstitialAd != null) {
					adManager.interstitialAd.show(activityOpen);
				}else if (adManager.adManagerAd != null) {
					adManager.adManagerAd.show(activityOpen);
				}
				// Returns without proceeding; proceedAfterAd runs from the dismissal or show-failure
				// callback instead.
				return;
			}
		}
		// Only a skip with a loaded ad counts. A call with no ad leaves skippedCount unchanged.
		if(adManager.hasLoadedAd()) skippedCount++;
		adManager.proceedAfterAd();
	}
	public boolean hasLoadedAd() {
		return interstitialAd!= null||adManagerAd!= null;
	}
	/**
	 * Checks in order: app instance, network, ads enabled, an ad already held, a load pending. A
	 * missing or empty admob_interstitial_id goes straight to the Ad Manager path. Otherwise a
	 * standard request is sent, and if it fails InterstitialLoadCallback falls back to Ad Manager.
	 */
	public void loadAd() {
		if(ApplicationDynamicIsland.instance==null) return;
		Context applicationContext=ApplicationDynamicIsland.instance.getApplicationContext();
		Log.i("Admob","ADMOB ads: 4");
		if(!AppListSorter.isNetworkConnected(applicationContext)){
			notifyAdFailedToLoad(0);
			Log.i("Admob","ADMOB ads: 2");
			return;
		}
		if(!ApplicationDynamicIsland.isAdEnabled()){
			notifyAdFailedToLoad(0);
			return;
		}

		if(hasLoadedAd()) {
			return;
		}
		if(loading) { return; }
		AdPrefs adPrefs=AdPrefs.getInstance(applicationContext);
		String adUnitId = adPrefs.preferences.getString("admob_interstitial_id", null);
		if(TextUtils.isEmpty(adUnitId)) adUnitId="";
		boolean fetchUsingLocalAd = TextUtils.isEmpty(adUnitId);
		if (fetchUsingLocalAd){
			loadAdManagerAd(applicationContext);
			return;
		}
		if (interstitialAd!= null||loading)
			return;
		loading = true;
		AdRequest adRequest = new AdRequest.Builder().build();
		ApplicationDynamicIsland.logFlurryEvent("InterstitialAd", "Action", "AdRequesting");

		// The callback keeps applicationContext so that its Ad Manager fallback loads with the
		// same context.
		InterstitialAd.load(applicationContext,adUnitId, adRequest, new InterstitialLoadCallback(this, applicationContext));
	}
	/**
	 * Fills only the adManagerAd slot. It returns if that slot is filled or any load is pending,
	 * and reports code 0 when no adx_interstitial_id is stored.
	 */
	public final void loadAdManagerAd(Context applicationContext) {

		if (adManagerAd != null||loading)
			return;

		AdPrefs adPrefs = AdPrefs.getInstance(applicationContext);
		String adUnitId = adPrefs.preferences.getString("adx_interstitial_id", null);
		if (TextUtils.isEmpty(adUnitId)) {
			notifyAdFailedToLoad(0);
			return;
		}
		loading = true;

		AdManagerAdRequest adManagerRequest = new AdManagerAdRequest.Builder().build();
		ApplicationDynamicIsland.logFlurryEvent("InterstitialAd", "Action", "AdManagerRequesting");
		AdManagerInterstitialAd.load(applicationContext, adUnitId, adManagerRequest, new AdManagerInterstitialAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				super.onAdFailedToLoad(adError);
				// Clearing loading lets a later loadAd retry. No further fallback follows this
				// failure.
				adManagerAd = null;
				loading = false;
				try {
					ApplicationDynamicIsland.logFlurryEvent("InterstitialAd", "Action", "AdManagerFailToLoad" + ":" + adError.toString());
				}
				catch (Error | Exception ignored){}
				Log.i("ADMANAGER","ADMANAGER ads: "+"onAdFailedToLoad"+":"+adError.getCode());
				notifyAdFailedToLoad(adError.getCode());
			}

			@Override
			public void onAdLoaded(AdManagerInterstitialAd adManagerAd) {
				super.onAdLoaded(adManagerAd);
				InterstitialAdManager.this.adManagerAd = adManagerAd;
				loading = false;
				Log.i("ADMANAGER","ADMANAGER ads: onAdLoad");
				// The content callback is attached before listeners hear of the load, so a show
				// started from onAdLoaded is already tracked.
				InterstitialAdManager.this.adManagerAd.setFullScreenContentCallback(new AdManagerContentCallback(InterstitialAdManager.this));

				Log.i("Admob","ADMOB ads: 0");
				ApplicationDynamicIsland.logFlurryEvent("InterstitialAd", "Action", "AdManagerLoaded");

				notifyAdLoaded(InterstitialAdManager.this);
			}
		});

	}
}
