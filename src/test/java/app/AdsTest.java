/*
 * Robolectric tests for the interstitial and banner ads: unit fallback, frequency capping, failed
 * shows, install-source gating of banner requests, and the back button on the island position
 * screen. setUp enables ads and clears the static state of InterstitialAdManager and the
 * unfilled-unit set of FullScreenAd, since otherwise counters and singletons would carry over
 * between tests. loadedManager installs a fresh manager that records its listener events as
 * strings and idles the main looper, so load results have arrived before any assertion.
 */
package app;

import static app.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.gartatra.island.ios.notification.R;
import com.gartatra.island.ios.notification.activites.Activity_IslandPosition;
import com.gartatra.island.ios.notification.activites.HomeActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.ads.interstitial.AdManagerContentCallback;
import app.ads.interstitial.InterstitialAdManager;
import app.ads.interstitial.InterstitialContentCallback;
import prefs.AdPrefs;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Listener events in arrival order; a failure carries its error code, as in failed 3.
     */
    final List<String> events = new ArrayList<>();
    AdPrefs prefs;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        prefs = AdPrefs.getInstance(app);
        prefs.saveString("ad_enable", "1");
        FullScreenAd.unfilledUnits.clear();
        // Clears the static singleton, last-shown time and skip counter, which showAd reads across
        // instances.
        InterstitialAdManager.instance = null;
        InterstitialAdManager.lastShownTime = 0;
        InterstitialAdManager.skippedCount = 0;
    }

    InterstitialAdManager loadedManager() {
        InterstitialAdManager manager = new InterstitialAdManager();
        manager.listeners.add(new InterstitialAdManager.InterstitialAdListener() {
            public void onAdFailedToLoad(int errorCode) { events.add("failed " + errorCode); }
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdOpened() { events.add("opened"); }
            public void onAdClosed() { events.add("closed"); }
        });
        InterstitialAdManager.instance = manager;
        manager.loadAd();
        // Idling delivers the queued load result; without it, events would still be empty here.
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    @Test
    public void interstitialFallsBackToTheSecondUnit() {
        prefs.saveString("admob_interstitial_id", "first-unit");
        prefs.saveString("adx_interstitial_id", "second-unit");
        // With the first unit unfilled, the load falls back to the second unit. That unit lands in
        // adManagerAd, and interstitialAd stays null.
        FullScreenAd.unfilledUnits.add("first-unit");
        InterstitialAdManager manager = loadedManager();
        assertNull(manager.interstitialAd);
        assertEquals("second-unit", manager.adManagerAd.adUnitId);
        assertEquals(List.of("loaded"), events);

        // Both units are now unfilled. Clearing adManagerAd lets loadAd try again, and listeners
        // get error code 3.
        FullScreenAd.unfilledUnits.add("second-unit");
        manager.adManagerAd = null;
        manager.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "failed 3"), events);
    }

    @Test
    public void frequencyCapByTimeAndBySkippedCount() {
        prefs.saveString("admob_interstitial_id", "first-unit");
        // Frequency settings are stored as strings: a 30000 ms gap and 2 allowed skips.
        prefs.saveString("ad_freq_time", "30000");
        prefs.saveString("ad_freq_count", "2");
        InterstitialAdManager manager = loadedManager();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent next = new Intent(activity, HomeActivity.class);

        // An ad shown a second ago: the next two chances are skipped and open the intent at once.
        InterstitialAdManager.lastShownTime = Calendar.getInstance().getTimeInMillis() - 1000;
        // Each of the two skipped chances increments skippedCount and starts the intent at once,
        // without showing the ad.
        for (int skipped = 1; skipped <= 2; skipped++) {
            InterstitialAdManager.showAd(activity, next, false, false);
            assertEquals(skipped, InterstitialAdManager.skippedCount);
            assertEquals(next, nextStarted());
        }
        // The third chance shows the ad; the intent opens once it is dismissed.
        InterstitialAdManager.showAd(activity, next, true, true);
        // The ad is showing, so the intent is held back until the ad is dismissed.
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idle();
        // After closing, the manager loads again, hence the second loaded. The skip counter also
        // goes back to 0.
        assertEquals(List.of("loaded", "opened", "closed", "loaded"), events);
        assertEquals(next, nextStarted());
        assertTrue(activity.isFinishing());
        assertEquals(0, InterstitialAdManager.skippedCount);

        // Long enough since the last ad: it shows without skipping.
        InterstitialAdManager.lastShownTime = Calendar.getInstance().getTimeInMillis() - 31000;
        InterstitialAdManager.showAd(activity, next, false, false);
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(next, nextStarted());
        assertEquals(0, InterstitialAdManager.skippedCount);
    }

    @Test
    public void aFailedShowStillOpensTheIntent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent next = new Intent(activity, HomeActivity.class);
        InterstitialAdManager manager = new InterstitialAdManager();
        InterstitialAdManager.instance = manager;
        // Overrides show to report a show failure immediately through whatever content callback is
        // attached.
        manager.interstitialAd = new InterstitialAd("first-unit") {
            @Override
            public void show(Activity shownOn) {
                fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(0, "not ready"));
            }
        };
        manager.interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(manager));
        InterstitialAdManager.showAd(activity, next, false, false);
        // The content callback clears the failed ad, and the intent is still started.
        assertNull(manager.interstitialAd);
        assertEquals(next, nextStarted());

        manager.adManagerAd = new AdManagerInterstitialAd("second-unit") {
            @Override
            public void show(Activity shownOn) {
                fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(0, "not ready"));
            }
        };
        // Same failure path for the AdManager ad through its own content callback.
        manager.adManagerAd.setFullScreenContentCallback(new AdManagerContentCallback(manager));
        InterstitialAdManager.showAd(activity, next, false, true);
        assertNull(manager.adManagerAd);
        assertEquals(next, nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerLoadsOnlyForStoreInstalls() {
        prefs.saveString("admob_banner_id", "banner-unit");
        prefs.saveString("adx_banner_id", "adx-banner-unit");
        Context app = RuntimeEnvironment.getApplication();
        // Runs once with no installer, as for a sideloaded install, and once with the store's
        // package. The banner view is added in both cases, but it requests an ad only in the
        // second.
        for (String installer : new String[] {null, "com.android.vending"}) {
            app.getPackageManager().setInstallerPackageName(app.getPackageName(), installer);
            Activity_IslandPosition screen = Robolectric.buildActivity(Activity_IslandPosition.class).setup().get();
            FrameLayout container = screen.findViewById(R.id.AdContainer);
            AdManagerAdView banner = (AdManagerAdView) container.getChildAt(0);
            // The adx unit id is the one used, and the container height is set to the banner
            // size's pixel height.
            assertEquals("adx-banner-unit", banner.adUnitId);
            assertEquals(banner.adSize.getHeightInPixels(screen), container.getLayoutParams().height);
            assertEquals(installer == null ? 0 : 1, banner.requests);
        }
        // With the adx id empty, no banner view is added, even though the admob banner id is still
        // set.
        prefs.saveString("adx_banner_id", "");
        FrameLayout container = Robolectric.buildActivity(Activity_IslandPosition.class).setup().get()
                .findViewById(R.id.AdContainer);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void backFromIslandPositionGoesThroughTheInterstitial() {
        prefs.saveString("admob_interstitial_id", "first-unit");
        loadedManager();
        Activity_IslandPosition screen = Robolectric.buildActivity(Activity_IslandPosition.class).setup().get();
        // Back goes through the interstitial first. The screen finishes only after the looper runs
        // the ad's close.
        screen.findViewById(R.id.imv_back).performClick();
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertTrue(events.contains("closed"));
    }
}
