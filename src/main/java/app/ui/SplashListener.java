/*
 * Holds the splash activity as an AppListSorter callback; it defines no methods of its own.
 */
package app.ui;

import com.gartatra.island.ios.notification.activites.ActivitySplash;

import utils.AppListSorter;

public class SplashListener implements AppListSorter.Callback {
    public final ActivitySplash splash;

    public SplashListener(ActivitySplash splash) {
        this.splash = splash;
    }
}
