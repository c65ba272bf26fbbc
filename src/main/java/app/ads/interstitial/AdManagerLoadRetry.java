/*
 * Retries a failed standard interstitial load as an Ad Manager load, reusing the failed callback's
 * manager and context.
 */
package app.ads.interstitial;

public class AdManagerLoadRetry implements Runnable {
	public final InterstitialLoadCallback loadCallback;
	public AdManagerLoadRetry(InterstitialLoadCallback interstitialLoadCallback) {
		this.loadCallback=interstitialLoadCallback;
	}

	@Override
	public void run() {
		loadCallback.manager.loadAdManagerAd(loadCallback.context);
	}
}
