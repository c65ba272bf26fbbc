/*
 * Static helpers for the Robolectric tests. waitFor pumps the main looper until a condition holds,
 * nextStarted takes the next started intent from the application's shadow, and installLauncherApp
 * registers a launcher entry with the package manager's shadow.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Helpers the tests share: running the main looper until a condition holds, installing apps. */
public final class TestSupport {

    /**
     * Idles the main looper, then checks the condition, sleeping 20 ms between rounds for up to
     * ten seconds. The sleep gives work running off the main thread time to post its results to
     * the looper. If time runs out, it fails with an AssertionError.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("condition not reached");
    }

    /**
     * Each call takes the intent off the shadow's queue, so calls in a row see successive starts.
     * It returns null when nothing was started, which tests assert to show that no screen opened.
     */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Installs a launcher activity with the given label through the package manager's shadow. */
    public static void installLauncherApp(String label, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.nonLocalizedLabel = label;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        // The activity name is the package plus ".Main"; for example, package "a.b" gives
        // "a.b.Main".
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
    }
}
