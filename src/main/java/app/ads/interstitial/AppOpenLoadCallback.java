/*
 * Receives the result of an app open ad load for AppOpenWidgetManager. A loaded ad is stored in
 * the manager's appOpenAd field and its showAd is called at once. A failed load falls back to the
 * manager's loadInterstitialAd.
 */
package app.ads.interstitial;

import com.gartatra.island.ios.notification.AdModule.AppOpenWidgetManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
	public final AppOpenWidgetManager manager;

	public AppOpenLoadCallback(AppOpenWidgetManager appOpenWidgetManager) {
		super();
		this.manager=appOpenWidgetManager;
	}

	@Override
	public void onAdLoaded(AppOpenAd loadAd) {
		super.onAdLoaded(loadAd);

		manager.appOpenAd = loadAd;
		manager.showAd();
	}

	@Override
	public void onAdFailedToLoad(LoadAdError loadAdError) {
		super.onAdFailedToLoad(loadAdError);
		manager.loadInterstitialAd();
	}
}
