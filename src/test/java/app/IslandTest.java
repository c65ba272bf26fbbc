/*
 * Robolectric tests for the island position screen and the notification listener's overlay island.
 * setUp allows overlay drawing and starts the listener service. post builds a notification with
 * short text, big text, a content intent and a Reply action, and passes it to the service. If an
 * island appeared, post then measures and lays it out 300 dp wide so its rows can be found and
 * clicked. Tests cover stored position and camera settings, expanding a row, tapping an entry, and
 * the selected and filtered package lists.
 */
package app;

import static app.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gartatra.island.ios.notification.NotificationListener;
import com.gartatra.island.ios.notification.R;
import com.gartatra.island.ios.notification.activites.Activity_IslandPosition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import prefs.AdPrefs;

@RunWith(RobolectricTestRunner.class)
public class IslandTest {
    Context app;
    NotificationListener service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        service = Robolectric.setupService(NotificationListener.class);
    }

    /**
     * Converts dp to px with the display density, truncating toward zero; for example, 40 dp at
     * density 1.5 gives 60.
     */
    int px(int dp) {
        return (int) (dp * app.getResources().getDisplayMetrics().density);
    }

    @Test
    public void positionScreenStoresAndShowsItsValues() {
        Activity_IslandPosition screen = Robolectric.buildActivity(Activity_IslandPosition.class).setup().get();
        ((SeekBar) screen.findViewById(R.id.sb_top_margin)).setProgress(40);
        ((SeekBar) screen.findViewById(R.id.sb_height)).setProgress(20);
        // These radio buttons are stored as CAM_COUNT 3 and CAM_POS 1.
        screen.findViewById(R.id.three_camera).performClick();
        screen.findViewById(R.id.left_camera).performClick();

        // Seek bar progress is saved as-is, 40 and 20.
        AdPrefs settings = new AdPrefs(app);
        assertEquals(40, settings.getYPos());
        assertEquals(20, settings.getYHeight());
        assertEquals(3, settings.preferences.getInt("CAM_COUNT", 0));
        assertEquals(1, settings.preferences.getInt("CAM_POS", 0));

        // A freshly built screen must restore the saved values into its controls.
        screen = Robolectric.buildActivity(Activity_IslandPosition.class).setup().get();
        assertEquals(40, ((SeekBar) screen.findViewById(R.id.sb_top_margin)).getProgress());
        assertEquals(20, ((SeekBar) screen.findViewById(R.id.sb_height)).getProgress());
        assertTrue(((RadioButton) screen.findViewById(R.id.three_camera)).isChecked());
        assertTrue(((RadioButton) screen.findViewById(R.id.left_camera)).isChecked());
    }

    StatusBarNotification post(String pkg, int id, String text) {
        Intent open = new Intent(Intent.ACTION_VIEW).setPackage(pkg);
        Notification notification = new Notification.Builder(app, "chat")
                .setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text + ", the whole message"))
                .setContentIntent(PendingIntent.getActivity(app, id, open, PendingIntent.FLAG_IMMUTABLE))
                .addAction(new Notification.Action.Builder(null, "Reply",
                        PendingIntent.getBroadcast(app, id, new Intent("reply"), PendingIntent.FLAG_IMMUTABLE)).build())
                .build();
        // Uses the app as both package and op package, the given id as notification id, and the
        // current user.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, 0, 0, notification,
                Process.myUserHandle(), null, 0);
        service.onNotificationPosted(sbn);
        // The island is null when the notification was not shown, so layout is skipped.
        if (service.island != null) {
            service.island.measure(View.MeasureSpec.makeMeasureSpec(px(300), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(px(400), View.MeasureSpec.AT_MOST));
            service.island.layout(0, 0, px(300), service.island.getMeasuredHeight());
        }
        return sbn;
    }

    /**
     * Each child of the island holds one app's entries; two posts from the same app land in the
     * same child.
     */
    LinearLayout entries(int app) {
        return (LinearLayout) service.island.getChildAt(app);
    }

    @Test
    public void postedNotificationShowsAtTheStoredPlace() {
        AdPrefs settings = new AdPrefs(app);
        // Y_POS and Y_HEIGHT are in dp, so the window y and the minimum height are checked as
        // px(40) and px(20).
        settings.preferences.edit().putInt("Y_POS", 40).putInt("Y_HEIGHT", 20).apply();
        // With camera count 2 and position 3, the window takes gravity TOP|RIGHT and a 200 dp
        // width.
        settings.setCamCount(2);
        settings.setCamPos(3);
        post("com.example.chat", 1, "Hello");
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.island.getLayoutParams();
        assertEquals(px(40), params.y);
        assertEquals(Gravity.TOP | Gravity.RIGHT, params.gravity);
        assertEquals(px(200), params.width);
        assertEquals(px(20), service.island.getMinimumHeight());
        assertEquals("Hello", ((TextView) entries(0).getChildAt(0).findViewById(R.id.tv_text)).getText().toString());
    }

    @Test
    public void arrowExpandsToBigTextAndActionsThenCollapses() {
        post("com.example.chat", 1, "Hello");
        View row = entries(0).getChildAt(0);
        TextView text = row.findViewById(R.id.tv_text);
        LinearLayout expanded = row.findViewById(R.id.ll_expanded);
        // The arrow swaps in the big text and shows one button per action; a second click restores
        // the short text and hides the buttons.
        row.findViewById(R.id.iv_arrow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello, the whole message", text.getText().toString());
        assertEquals(View.VISIBLE, expanded.getVisibility());
        assertEquals(1, expanded.getChildCount());
        Button reply = (Button) expanded.getChildAt(0);
        assertEquals("Reply", reply.getText().toString());
        // The Reply button fires its action's broadcast PendingIntent.
        reply.performClick();
        assertEquals("reply", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        row.findViewById(R.id.iv_arrow).performClick();
        assertEquals("Hello", text.getText().toString());
        assertEquals(View.GONE, expanded.getVisibility());
    }

    @Test
    public void tappingAnEntrySendsItsIntentAndRemovesIt() {
        post("com.example.chat", 1, "Hello");
        post("com.example.chat", 2, "Again");
        assertEquals(2, entries(0).getChildCount());
        // Tapping an entry sends its content intent for the chat package and removes that entry
        // from both the view and the app's keyMap.
        entries(0).getChildAt(0).performClick();
        assertEquals("com.example.chat", nextStarted().getPackage());
        assertEquals(1, entries(0).getChildCount());
        assertEquals(1, service.apps.get("com.example.chat").keyMap.size());
    }

    @Test
    public void onlySelectedAndUnfilteredAppsShow() {
        AdPrefs settings = new AdPrefs(app);
        // The lists are JSON with an appDetailList of pkg objects. A package on the filter list is
        // not shown.
        settings.saveString("FILTER_PKG", "{\"appDetailList\":[{\"pkg\":\"com.example.ads\"}]}");
        post("com.example.ads", 1, "Buy now");
        assertNull(service.island);

        // Once a selection exists, packages outside it are hidden as well.
        settings.saveString("SELECTED_PKG", "{\"appDetailList\":[{\"pkg\":\"com.example.chat\"}]}");
        post("com.example.news", 2, "Headline");
        assertNull(service.island);
        StatusBarNotification chat = post("com.example.chat", 3, "Hello");
        assertNotNull(service.island);
        assertEquals(1, service.island.getAdapter().getItemCount());

        // Removing the only shown notification removes the island.
        service.onNotificationRemoved(chat);
        assertNull(service.island);
    }
}
