/*
 * Drives the ad shown from the splash screen. Construction registers the manager for activity
 * callbacks, which keep the current activity in activity, and for process lifecycle events.
 * loadInterstitialAd fetches an Ad Manager interstitial and, once it loads, asks the splash's
 * adManager to show it. showAd presents the held ad on the tracked activity. The no-network,
 * bad-id, load-failure, show-failure and dismissal paths end in proceedWithoutAd, which
 * unregisters the splash's adManager and navigates on.
 */
package com.gartatra.island.ios.notification.AdModule;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.gartatra.island.ios.notification.ApplicationDynamicIsland;
import com.gartatra.island.ios.notification.R;
import com.gartatra.island.ios.notification.activites.ActivitySplash;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import prefs.AdPrefs;

import utils.AppListSorter;

import app.ui.AppOpenSplashListener;

import validation.AdIdValidator;

public class AppOpenWidgetManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Static, so every manager instance shares this showing flag. It is set when an ad appears and
     * cleared on dismissal.
     */
    public static boolean isAdShowing = false;

    public final ApplicationDynamicIsland application;

    public SplashCallback callback;

    @Nullable
    public AppOpenAd appOpenAd = null;

    @Nullable
    public AdManagerInterstitialAd interstitialAd;

    public AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * Last started or resumed activity, set to null after any destroy. showAd presents ads on it.
     */
    public Activity activity;
    public boolean isLoading = false;


    public AppOpenWidgetManager(ApplicationDynamicIsland application, SplashCallback splashCallback) {
        this.application = application;
        this.callback = splashCallback;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Empty handler; the generated adapter calls it on each ON_START.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }

    public final void proceedWithoutAd() {
        if (callback != null) {
            // The callback must be an AppOpenSplashListener, or this cast throws. If the splash's
            // adManager is this manager, unregister sets callback to null, so later calls do
            // nothing and navigation happens once.
            AppOpenSplashListener listener = (AppOpenSplashListener) callback;
            listener.splash.adManager.unregister();
            listener.splash.navigateToNextScreen();
        }
    }


    public void loadInterstitialAd() {
        if (application == null) {
            proceedWithoutAd();
            return;
        }
        if (!AppListSorter.isNetworkConnected(application.getApplicationContext())) {
            proceedWithoutAd();
            return;
        }

        Context applicationContext = application.getApplicationContext();

        // A held ad or a pending load ends the call silently, without moving the splash on.
        if (interstitialAd != null || isLoading) {
            return;
        }

        String interstitialAdId = AdPrefs.getInstance(applicationContext).preferences
                .getString("adx_interstitial_id", null);

        if (!AdIdValidator.isValid(interstitialAdId)) {
            proceedWithoutAd();
            return;
        }

        // Cleared in both load callbacks, so a failed load allows a new attempt.
        isLoading = true;

        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

        ApplicationDynamicIsland.logFlurryEvent("InterstitialAd", "Action", "AdManagerRequesting");

        AdManagerInterstitialAd.load(
                applicationContext,
                interstitialAdId,
                adRequest,
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        interstitialAd = null;
                        isLoading = false;
                        proceedWithoutAd();
                    }

                    @Override
                    public void onAdLoaded(@NonNull AdManagerInterstitialAd loadedAd) {
                        super.onAdLoaded(loadedAd);
                        // The ad is kept even when the checks below return, so a later showAd can
                        // still use it.
                        interstitialAd = loadedAd;
                        isLoading = false;

                        if (callback == null) {
                            return;
                        }

                        AppOpenSplashListener listener = (AppOpenSplashListener) callback;

                        if (listener.splash.isFinishing()) {
                            return;
                        }

                        ActivitySplash activity = listener.splash;

                        // Nothing is shown and no navigation happens once the splash is finishing
                        // or has already navigated, so it is never left twice.
                        if (activity.navigated) {
                            return;
                        }

                        // A visible splash hides its spinner and shows the ad; a paused one skips
                        // the ad and navigates directly.
                        if (!activity.isPaused) {
                            activity.findViewById(R.id.spinView).setVisibility(View.GONE);
                            listener.splash.adManager.showAd();
                        } else {
                            activity.navigateToNextScreen();
                        }
                    }
                }
        );
    }

    /**
     * Undoes both registrations and drops the callback. Any exception is swallowed, so repeat
     * calls do not throw.
     */
    public void unregister() {
        try {
            application.unregisterActivityLifecycleCallbacks(this);
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
            callback = null;
        } catch (Exception e) {
        }
    }

    /**
     * Marker interface with no methods. proceedWithoutAd and onAdLoaded cast it to
     * AppOpenSplashListener.
     */
    public interface SplashCallback {
    }


    public void showAd() {
        if (application == null) {
            return;
        }

        // If an ad is already on screen or no ad is held, the splash goes straight on.
        if (!isAdShowing && (appOpenAd != null || interstitialAd != null)) {

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Both ads are cleared so a dismissed ad is never shown again.
                            appOpenAd = null;
                            interstitialAd = null;
                            isAdShowing = false;
                            proceedWithoutAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // The ads and flag are left as they are; only navigation follows.
                            proceedWithoutAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isAdShowing = true;
                        }
                    };

            try {
                // A finishing activity returns here without navigating. A null activity still
                // reaches show.
                if (activity != null && activity.isFinishing()) {
                    return;
                }
                // The app-open ad takes priority; the interstitial is shown only when no app-open
                // ad is held.
                if (appOpenAd != null) {
                    appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                    appOpenAd.show(activity);
                    return;
                }
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                    interstitialAd.show(activity);
                    return;
                }
            } catch (Exception e) {
                // A throw from show still moves the splash on.
                e.printStackTrace();
                proceedWithoutAd();
            }
        } else {
            proceedWithoutAd();
        }
    }


    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Any destroyed activity clears the reference, even one other than the tracked one.
        this.activity = null;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

}
