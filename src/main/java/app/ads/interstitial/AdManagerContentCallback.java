/*
 * Routes full-screen events of the Ad Manager interstitial back to InterstitialAdManager. A
 * dismissal goes through notifyAdClosed, which carries out the pending navigation and tells
 * listeners. A successful show goes through notifyAdOpened, which resets the skip count and the
 * last-shown time.
 */
package app.ads.interstitial;

import android.util.Log;

import com.gartatra.island.ios.notification.ApplicationDynamicIsland;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdManagerContentCallback extends FullScreenContentCallback {
	public final InterstitialAdManager manager;
	public AdManagerContentCallback(InterstitialAdManager adManager) {
		this.manager=adManager;
	}
	@Override
	public void onAdDismissedFullScreenContent() {
		Log.d("TAG", "The ad was dismissed.");
		InterstitialAdManager.notifyAdClosed(manager);
	}

	@Override
	public void onAdFailedToShowFullScreenContent(AdError adError) {
		Log.d("TAG", "The ad failed to show.");
		// Drops the unusable ad so loadAd can fetch another. No close follows, so proceedAfterAd
		// runs here.
		manager.adManagerAd = null;
		manager.proceedAfterAd();
		ApplicationDynamicIsland.logFlurryEvent("InterstitialAd", "Action", "AdManagerFailToShow");
	}
	@Override
	public void onAdShowedFullScreenContent() {
		// The slot is cleared as soon as the ad is on screen, so hasLoadedAd turns false and
		// loadAd may fetch the next ad.
		manager.adManagerAd = null;

		Log.d("TAG", "The ad was shown.");
		InterstitialAdManager.notifyAdOpened(manager);

		ApplicationDynamicIsland.logFlurryEvent("InterstitialAd", "Action", "AdManagerShown");
	}
}
