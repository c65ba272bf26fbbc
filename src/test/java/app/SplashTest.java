/*
 * Drives the splash screen end to end under Robolectric against a local MockWebServer, which
 * answers the check-user request with a JSON body whose "extra" object carries the settings. Each
 * test points the saved check_user_url preference at that server in setUp and builds an activity.
 * It then pumps the main looper until the splash finishes or a dialog appears, and reads where the
 * splash went from the next started intent. The cases cover stored settings, the permission and
 * home routes, the update, maintenance and offline dialogs, and which full-screen ad the splash
 * shows before moving on.
 */
package app;

import static app.TestSupport.nextStarted;
import static app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.gartatra.island.ios.notification.ApplicationDynamicIsland;
import com.gartatra.island.ios.notification.AdModule.AppOpenWidgetManager;
import com.gartatra.island.ios.notification.R;
import com.gartatra.island.ios.notification.activites.ActivityPermissions;
import com.gartatra.island.ios.notification.activites.ActivitySplash;
import com.gartatra.island.ios.notification.activites.HomeActivity;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import app.ui.AppOpenSplashListener;
import prefs.AdPrefs;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Settings fragment without the outer braces that turns ads, maintenance and forced update
     * off; tests splice it into the extra object and append more keys after a comma.
     */
    static final String ADS_OFF = "\"ad_enable\":\"0\",\"under_maintenance\":\"0\",\"needToForceUpdate\":\"0\"";

    /**
     * A fresh server per test, started in setUp and shut down in tearDown, so queued responses and
     * request counts never carry from one test into the next.
     */
    MockWebServer server;
    Context app;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The same preferences AdPrefs writes to, read directly to check what the splash stored.
        prefs = AdPrefs.getInstance(app).preferences;
        server = new MockWebServer();
        server.start();
        // Every test builds its splash only after this save, which is why the splash's request
        // lands on this test's mock server.
        AdPrefs.getInstance(app).saveString("check_user_url", server.url("/DynamicIsland/APIs/check_user.php").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Queues the response before the splash is built, so the request made during setup is answered
     * at once. It then idles the main looper until the splash finishes or shows a dialog. For
     * example, an extra of "ad_enable":"0" sends the body {"extra":{"ad_enable":"0"}}.
     */
    ActivitySplash startWith(String extra) throws Exception {
        server.enqueue(new MockResponse().setBody("{\"extra\":{" + extra + "}}"));
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        waitFor(() -> splash.isFinishing() || ShadowDialog.getLatestDialog() != null);
        return splash;
    }

    /**
     * A null active network info is what offline means here, and a connected Wi-Fi info means
     * online.
     */
    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * The application object exists before any test runs, so its instance and helper are already
     * set. isAdEnabled follows the stored ad_enable string on each call: true for "1" and false
     * for "0".
     */
    @Test
    public void appStartSetsTheInstanceAndReadsAdEnable() {
        ApplicationDynamicIsland started = (ApplicationDynamicIsland) app;
        assertSame(started, ApplicationDynamicIsland.instance);
        assertNotNull(started.appHelper);
        assertFalse(ApplicationDynamicIsland.isAdEnabled());
        AdPrefs.getInstance(app).saveString("ad_enable", "1");
        assertTrue(ApplicationDynamicIsland.isAdEnabled());
        AdPrefs.getInstance(app).saveString("ad_enable", "0");
        assertFalse(ApplicationDynamicIsland.isAdEnabled());
    }

    @Test
    public void allClearStoresSettingsAndLeadsToPermissions() throws Exception {
        ActivitySplash splash = startWith(ADS_OFF + ",\"ad_freq_time\":\"5000\"");
        assertEquals("1", server.takeRequest().getRequestUrl().queryParameter("version_code"));
        // Extra values are stored as sent, so ad_freq_time stays the string "5000", and the whole
        // response is kept under splash_response.
        assertEquals("5000", prefs.getString("ad_freq_time", null));
        assertTrue(prefs.getString("splash_response", "").contains("ad_freq_time"));
        assertFalse(ApplicationDynamicIsland.isAdEnabled());
        // With ads off, no ad manager is created.
        assertNull(splash.adManager);
        assertEquals(ActivityPermissions.class.getName(), nextStarted().getComponent().getClassName());

        // A 503 with a non-JSON body still ends with the splash finishing and opening the
        // permissions screen, the same route as the all-clear case.
        server.enqueue(new MockResponse().setResponseCode(503).setBody("Service Unavailable"));
        ActivitySplash failed = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        waitFor(failed::isFinishing);
        assertEquals(ActivityPermissions.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void grantedAccessLeadsHome() throws Exception {
        // The listener entry is the package name plus the listener's full class name, and overlays
        // are allowed too, so both checks pass and the splash goes straight home.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.gartatra.island.ios.notification.NotificationListener");
        ShadowSettings.setCanDrawOverlays(true);
        startWith(ADS_OFF);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void permissionsScreenGoesHomeOnceBothAreGranted() {
        // The controller is kept so the activity can be paused and resumed, which is when it
        // rechecks the two grants.
        org.robolectric.android.controller.ActivityController<ActivityPermissions> controller =
                Robolectric.buildActivity(ActivityPermissions.class).setup();
        controller.get().findViewById(R.id.btn_overlay).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        // The overlay grant alone is not enough: after a resume with only that granted, no
        // activity is started.
        assertNull(nextStarted());
        // The short ".NotificationListener" form of the entry also counts as granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/.NotificationListener");
        controller.pause().resume();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void forceUpdateShowsUpdateDialogThatOpensTheLink() throws Exception {
        ActivitySplash splash = startWith("\"under_maintenance\":\"0\",\"needToForceUpdate\":\"1\","
                + "\"version_update_msg\":\"Please update\",\"update_redirect_link\":\"https://example.com/app\"");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Please update", ((TextView) dialog.findViewById(R.id.tv_update_message)).getText().toString());
        // Apply opens the update link and dismisses the dialog, but the splash is not finished.
        dialog.findViewById(R.id.tv_apply).performClick();
        assertEquals("https://example.com/app", nextStarted().getDataString());
        assertFalse(dialog.isShowing());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void maintenanceDialogClosesTheSplash() throws Exception {
        ActivitySplash splash = startWith("\"under_maintenance\":\"1\",\"needToForceUpdate\":\"0\"");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Our Application Under Maintenance So Please Try Again Later.",
                ((TextView) dialog.findViewById(R.id.tv_update_message)).getText().toString());
        // Here apply finishes the splash and starts nothing else.
        dialog.findViewById(R.id.tv_apply).performClick();
        assertTrue(splash.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void offlineDialogRetriesAndCancels() throws Exception {
        // Offline at startup, the splash shows its dialog without sending any request, which the
        // zero request count confirms.
        setOnline(false);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No internet Connection", shadowOf(dialog).getTitle().toString());
        assertEquals(0, server.getRequestCount());

        // The response is queued before the retry, so the request sent from the positive button
        // gets an answer; the test only waits for that one request to arrive.
        server.enqueue(new MockResponse().setBody("{\"extra\":{" + ADS_OFF + "}}"));
        setOnline(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.getRequestCount() == 1);

        setOnline(false);
        ActivitySplash offline = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button finishes the splash; idle runs any posted work before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offline.isFinishing());
    }

    /**
     * Steps the main looper one task at a time, sleeping while it is idle, until the splash
     * finishes or ten seconds pass. Checking isAdShowing after every task catches the short window
     * between the ad's shown and dismissed callbacks, which run as separate tasks. The label is
     * "app-open" if the manager holds an app-open ad at that moment, otherwise "interstitial", and
     * null if no ad ever showed.
     */
    String splashAdShown(String adIds) throws Exception {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Answered only now, so that the ad's steps run below, one task at a time.
        server.enqueue(new MockResponse().setBody("{\"extra\":{\"ad_enable\":\"1\",\"ad_splash\":\"1\",\"open_ads_enable\":\"1\","
                + adIds + "\"under_maintenance\":\"0\",\"needToForceUpdate\":\"0\"}}"));
        String shown = null;
        for (long end = System.currentTimeMillis() + 10000; !splash.isFinishing() && System.currentTimeMillis() < end; ) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            if (AppOpenWidgetManager.isAdShowing) {
                shown = splash.adManager.appOpenAd != null ? "app-open" : "interstitial";
            }
        }
        // Once the splash has moved on, no ad may still be flagged as showing.
        assertFalse(AppOpenWidgetManager.isAdShowing);
        assertEquals(ActivityPermissions.class.getName(), nextStarted().getComponent().getClassName());
        return shown;
    }

    @Test
    public void anAdThatThrowsOnShowStillMovesTheSplashOn() {
        // Offline, the splash sends no request, so the ad manager set by hand below is the only
        // one in play.
        setOnline(false);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        splash.adManager = new AppOpenWidgetManager((ApplicationDynamicIsland) app, new AppOpenSplashListener(splash));
        splash.adManager.appOpenAd = new AppOpenAd("open-unit") {
            @Override
            public void show(Activity shownOn) {
                throw new IllegalStateException("no activity to show on");
            }
        };
        // show throws inside showAd, yet the splash still finishes and starts the permissions
        // screen.
        splash.adManager.showAd();
        assertTrue(splash.isFinishing());
        assertEquals(ActivityPermissions.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashShowsTheAppOpenAdOrFallsBackToTheInterstitialThenMovesOn() throws Exception {
        // A valid open unit shows the app-open ad. An open unit listed in unfilledUnits fails with
        // no fill, so the interstitial unit is shown instead. An empty open unit id shows no ad at
        // all, even with an interstitial unit set.
        assertEquals("app-open", splashAdShown("\"admob_open_ads_id\":\"open-unit\",\"adx_interstitial_id\":\"adx-unit\","));
        FullScreenAd.unfilledUnits.add("unfilled-unit");
        try {
            assertEquals("interstitial", splashAdShown("\"admob_open_ads_id\":\"unfilled-unit\",\"adx_interstitial_id\":\"adx-unit\","));
        } finally {
            FullScreenAd.unfilledUnits.clear();
        }
        assertNull(splashAdShown("\"admob_open_ads_id\":\"\",\"adx_interstitial_id\":\"adx-unit\","));
    }
}
