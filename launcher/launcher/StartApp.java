/*
 * The main method runs the one test through JUnit so the runner annotations take effect. start
 * seeds the settings, then repeatedly builds the activity an intent names, polls the main looper
 * for the next started activity or a newly shown dialog, and follows that intent. The locals
 * window and dialog carry across activities. Whatever window was seen last, activity or dialog, is
 * the one drawn to the PNG at the end.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.gartatra.island.ios.notification.R;
import com.gartatra.island.ios.notification.activites.ActivitySplash;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;

import prefs.AdPrefs;

/**
 * Starts the app in its host, Robolectric: ActivitySplash as the launcher intent would, or the
 * activity named by -Dstart.activity, follows each activity it starts, prints the activities and
 * dialogs it reaches, and saves the last window as target/start.png. -Dsettings.url points the
 * splash at the check_user.php stand-in; -Dgranted=true grants notification access and the overlay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        // Runs through RobolectricTestRunner because of the RunWith annotation, so start works
        // inside a Robolectric Android environment.
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Exit status 1 on any failure lets a calling script tell that the run failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // When -Dsettings.url is unset the value is null, which SharedPreferences treats as
        // removing the key.
        AdPrefs.getInstance(application).saveString("check_user_url", System.getProperty("settings.url"));
        if (Boolean.getBoolean("granted")) {
            // The entry has the package/.NotificationListener form, so it contains the package
            // name, which is what ActivityPermissions.onResume tests for.
            Settings.Secure.putString(application.getContentResolver(), "enabled_notification_listeners",
                    application.getPackageName() + "/.NotificationListener");
            // Makes Settings.canDrawOverlays, and so PermissionChecker.hasAccess, return true.
            ShadowSettings.setCanDrawOverlays(true);
        }
        String name = System.getProperty("start.activity", "");
        Intent intent = name.isEmpty()
                ? application.getPackageManager().getLaunchIntentForPackage(application.getPackageName())
                : new Intent(application, Class.forName(name));
        View window = null;
        Dialog dialog = null;
        while (intent != null) {
            // The class comes from the intent's component, so an explicit intent from the previous
            // activity is built as that activity; setup() carries it through create, start and
            // resume.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("Activity: " + activity.getClass().getSimpleName());
            window = activity.getWindow().getDecorView();
            // Cleared so that only an intent started by this activity keeps the outer loop going.
            intent = null;
            // Polls for up to 15 seconds of wall time and leaves as soon as a started activity is
            // found.
            for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end && intent == null; ) {
                shadowOf(Looper.getMainLooper()).idle();
                // Takes the oldest started intent off Robolectric's queue, so each one is followed
                // once.
                intent = shadowOf(application).getNextStartedActivity();
                Dialog latest = ShadowDialog.getLatestDialog();
                // Comparing with the last dialog prints each dialog once, and a dismissed one is
                // not taken.
                if (latest != null && latest != dialog && latest.isShowing()) {
                    dialog = latest;
                    window = dialog.getWindow().getDecorView();
                    printDialog(dialog);
                }
                // && binds before ||. Polling stops when the activity finishes having started
                // nothing, or after one pass when it is the -Dstart.activity class; an intent it
                // already started is still followed.
                if (activity.isFinishing() && intent == null || name.equals(activity.getClass().getName())) {
                    break;
                }
                // The pause lets background threads progress between looper passes.
                Thread.sleep(50);
            }
            // Intents without a component, such as the settings screens ActivityPermissions opens,
            // can't be built as activities. They are printed, and the next started intent is taken
            // instead.
            while (intent != null && intent.getComponent() == null) {
                System.out.println("Opens: " + intent.getAction() + " " + intent.getData());
                intent = shadowOf(application).getNextStartedActivity();
            }
        }
        // Each side is at least 1 because createBitmap rejects zero sizes, as a window that was
        // never laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels.
        window.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
    }

    /**
     * AlertDialog text comes from its shadow. Any other dialog is read from its tv_update_message
     * view, so it must have one.
     */
    public static void printDialog(Dialog dialog) {
        if (dialog instanceof AlertDialog) {
            System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getTitle()
                    + " / " + shadowOf((AlertDialog) dialog).getMessage());
        } else {
            TextView message = dialog.findViewById(R.id.tv_update_message);
            System.out.println("Dialog: " + message.getText());
        }
    }
}
