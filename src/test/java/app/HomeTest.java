/*
 * Robolectric tests for the home screen and the two app list screens. setUp installs four launcher
 * apps with mixed-case labels, so the lists must sort ignoring case. Tests click through the UI
 * and read each started intent with nextStarted. They poll with waitFor wherever results arrive
 * after setup or a click returns, such as list loading and the stored default camera and phone
 * packages.
 */
package app;

import static app.TestSupport.installLauncherApp;
import static app.TestSupport.nextStarted;
import static app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartatra.island.ios.notification.R;
import com.gartatra.island.ios.notification.activites.Activity_IslandPosition;
import com.gartatra.island.ios.notification.activites.AppsFilterListActivity;
import com.gartatra.island.ios.notification.activites.AppsListActivity;
import com.gartatra.island.ios.notification.activites.HomeActivity;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.ui.ReviewFlowListener;
import prefs.AdPrefs;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    Context app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Labels mix cases on purpose: a case-sensitive sort would put Camera and Phone before
        // apple and banana.
        installLauncherApp("banana", "com.example.banana");
        installLauncherApp("Camera", "com.example.camera");
        installLauncherApp("apple", "com.example.apple");
        installLauncherApp("Phone", "com.example.phone");
    }

    @Test
    public void homeButtonsOpenTheirScreensAndTheResolverRecordsDefaultApps() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // buttons[i] must start screens[i]; the two arrays are matched by index.
        int[] buttons = {R.id.btn_island_position, R.id.btn_select_apps, R.id.btn_filter_apps};
        Class<?>[] screens = {Activity_IslandPosition.class, AppsListActivity.class, AppsFilterListActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        home.findViewById(R.id.btn_rate_app).performClick();
        // The rate button opens this package's store listing through a market URI.
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        // The default camera and phone packages are stored later than the clicks, so the test
        // waits for PHONE_PKG before reading both.
        waitFor(() -> prefs.contains("PHONE_PKG"));
        assertEquals("com.example.camera", prefs.getString("CAMERA_PKG", null));
        assertEquals("com.example.phone", prefs.getString("PHONE_PKG", null));
    }

    @Test
    public void rateAppByStorePageInAppFlowOrAlreadyRated() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AdPrefs adPrefs = AdPrefs.getInstance(app);
        adPrefs.saveString("in_app_rating_active", "1");
        // With in-app rating active, rateApp starts no intent, and the Play Core dialog activity
        // ends up enabled.
        home.rateApp();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        ComponentName dialog = new ComponentName(app.getPackageName(),
                "com.google.android.play.core.common.PlayCoreDialogWrapperActivity");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(dialog));

        FakeReviewManager review = new FakeReviewManager(app);
        // FakeReviewManager completes the review request locally. Feeding its task to
        // ReviewFlowListener stores USER_ALREADY_RATED as 1 and shows a thank-you toast.
        new ReviewFlowListener(home, review, adPrefs).onComplete(review.requestReviewFlow());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", prefs.getString("USER_ALREADY_RATED", null));
        assertEquals("Thank you for feedback", ShadowToast.getTextOfLatestToast());

        // With the rated flag cleared and in-app rating off, rateApp opens the store page and also
        // records the user as rated.
        prefs.edit().remove("USER_ALREADY_RATED").apply();
        adPrefs.saveString("in_app_rating_active", "0");
        home.rateApp();
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        assertEquals("1", prefs.getString("USER_ALREADY_RATED", null));

        // With the flag set, a further call starts nothing and only shows a toast.
        home.rateApp();
        assertNull(nextStarted());
        assertEquals("You already rated.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads only rows currently attached to the RecyclerView, in on-screen order.
     */
    static List<String> shownLabels(Activity list) {
        RecyclerView apps = list.findViewById(R.id.rv_apps);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < apps.getChildCount(); i++) {
            labels.add(((TextView) apps.getChildAt(i).findViewById(R.id.tv_app_name)).getText().toString());
        }
        return labels;
    }

    static CheckBox checkBox(Activity list, int position) {
        RecyclerView apps = list.findViewById(R.id.rv_apps);
        return apps.getChildAt(position).findViewById(R.id.cb_apps);
    }

    <T extends Activity> T open(Class<T> screen) throws Exception {
        T list = Robolectric.buildActivity(screen).setup().get();
        RecyclerView apps = list.findViewById(R.id.rv_apps);
        // Waits until the adapter is set and rows are laid out, since the list fills after setup
        // returns.
        waitFor(() -> apps.getAdapter() != null && apps.getChildCount() > 0);
        return list;
    }

    /**
     * Shared checks for both list screens, keyed by the preference each one saves to. They cover
     * case-insensitive sorting, search filtering, Cancel discarding and OK saving a selection, and
     * the saved selection being checked again on reopen.
     */
    void listSortsSearchesAndKeepsASelection(Class<? extends Activity> screen, String key) throws Exception {
        Activity list = open(screen);
        List<String> all = shownLabels(list);
        List<String> sorted = new ArrayList<>(all);
        sorted.sort(String.CASE_INSENSITIVE_ORDER);
        assertEquals(sorted, all);
        assertTrue(all.containsAll(List.of("apple", "banana", "Camera", "Phone")));

        EditText search = list.findViewById(R.id.search_field);
        // Search ignores case: NAN matches only banana.
        search.setText("NAN");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("banana"), shownLabels(list));
        // An empty search brings back the full list in the same order.
        search.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(all, shownLabels(list));

        // Checking Camera and then pressing Cancel finishes the screen without writing the key.
        checkBox(list, all.indexOf("Camera")).performClick();
        list.findViewById(R.id.tv_cancel).performClick();
        assertTrue(list.isFinishing());
        assertFalse(prefs.contains(key));

        list = open(screen);
        checkBox(list, all.indexOf("Camera")).performClick();
        // OK writes the selection, so the stored string contains the camera package.
        list.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isFinishing());
        assertTrue(prefs.getString(key, "").contains("com.example.camera"));

        list = open(screen);
        // On reopening, Camera is the only checked row.
        for (int i = 0; i < all.size(); i++) {
            assertEquals(all.get(i).equals("Camera"), checkBox(list, i).isChecked());
        }
    }

    @Test
    public void appsList() throws Exception {
        listSortsSearchesAndKeepsASelection(AppsListActivity.class, "SELECTED_PKG");
    }

    @Test
    public void filterList() throws Exception {
        listSortsSearchesAndKeepsASelection(AppsFilterListActivity.class, "FILTER_PKG");
    }
}
