/*
 * Receives the result of a standard interstitial load for InterstitialAdManager. On success it
 * stores the ad, clears loading, attaches InterstitialContentCallback and notifies listeners. On
 * failure it clears loading and falls back to an Ad Manager load, without telling listeners of the
 * standard failure.
 */
package app.ads.interstitial;

import android.content.Context;
import android.util.Log;

import com.gartatra.island.ios.notification.ApplicationDynamicIsland;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
	public final InterstitialAdManager manager;
	public final Context context;
	public InterstitialLoadCallback(InterstitialAdManager manager, Context applicationContext) {
		this.manager=manager;
		this.context=applicationContext;
	}

	@Override
	public void onAdLoaded(InterstitialAd loadAd) {
		manager.interstitialAd = loadAd;
		manager.loading = false;
		Log.i("Admob", "ADMOB ads: onAdLoad");

		// The callback is attached before listeners are notified, so a show started from
		// onAdLoaded reports its dismissal.
		manager.interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(manager));
		Log.i("Admob", "ADMOB ads: 0");
		ApplicationDynamicIsland.logFlurryEvent("InterstitialAd", "Action", "AdLoaded");
		InterstitialAdManager.notifyAdLoaded(manager);
	}

	@Override
	public void onAdFailedToLoad(LoadAdError loadAdError) {
		manager.interstitialAd = null;
		manager.loading = false;
		// Logging errors are swallowed so the fallback below still runs.
		try {
			ApplicationDynamicIsland.logFlurryEvent("InterstitialAd", "Action", "AdFailToLoad" + ":" + loadAdError.toString());
		}
        catch (Error | Exception ignored) {}
		Log.i("Admob", "ADMOB ads: " + "onAdFailedToLoad" + ":" + loadAdError.getCode());
		// When the app handler exists, the fallback is posted to it as AdManagerLoadRetry and runs
		// later, outside this callback. Otherwise loadAdManagerAd is called directly.
		if (ApplicationDynamicIsland.handler!=null) {
			ApplicationDynamicIsland.handler.post(new AdManagerLoadRetry(this));
		} else {
			manager.loadAdManagerAd(context);
		}
	}
}
