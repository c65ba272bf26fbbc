/*
 * Runnable that scans the launcher activities and saves package names into the default shared
 * preferences. The app labelled "camera" goes under CAMERA_PKG, and the one labelled "phone" or
 * whose activity class name is "dialler" goes under PHONE_PKG.
 */
package app.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;

import com.gartatra.island.ios.notification.activites.HomeActivity;

import java.util.List;

public class DefaultAppResolver implements Runnable {

    public final HomeActivity activity;

    public DefaultAppResolver(HomeActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            PackageManager pm = activity.getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);
            // When several entries match, each one overwrites the key, so the last match in query
            // order is kept.
            for (ResolveInfo info : pkgAppsList) {
                String title = info.loadLabel(pm).toString();
                if (title.toLowerCase().equals("camera")) {
                    String cameraPkg = info.activityInfo.packageName;
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("CAMERA_PKG", cameraPkg).apply();
                }
                // Both tests lowercase first and compare whole strings, so a label such as "Phone
                // app" does not match.
                if (info.loadLabel(pm).toString().toLowerCase().equals("phone") || info.activityInfo.name.toLowerCase().equals("dialler")) {
                    String phonePkg = info.activityInfo.packageName;
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("PHONE_PKG", phonePkg).apply();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
