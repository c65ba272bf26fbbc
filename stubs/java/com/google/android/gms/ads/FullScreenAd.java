// Stand-in for the ad SDK, which is not served here: just the members the app calls.
// The base of the stand-in's full-screen ads: a load with a non-empty unit id delivers an ad on
// the main looper, one with an empty id or an id in unfilledUnits (which only tests fill) a
// LoadAdError; show reports shown, then dismissed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public abstract class FullScreenAd {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static final Set<String> unfilledUnits = new HashSet<>();

    public final String adUnitId;
    public FullScreenContentCallback fullScreenContentCallback;

    public FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static <AdT extends FullScreenAd> void deliver(AdT ad, AdLoadCallback<AdT> callback) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(ad.adUnitId)) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id"));
            } else if (unfilledUnits.contains(ad.adUnitId)) {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill"));
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback == null) {
            return;
        }
        MAIN.post(callback::onAdShowedFullScreenContent);
        MAIN.post(callback::onAdDismissedFullScreenContent);
    }
}
