/*
 * Holds the splash activity it is built with, as a splash callback for the app-open widget
 * manager; it defines no methods of its own.
 */
package app.ui;

import com.gartatra.island.ios.notification.AdModule.AppOpenWidgetManager;
import com.gartatra.island.ios.notification.activites.ActivitySplash;

public class AppOpenSplashListener implements AppOpenWidgetManager.SplashCallback {
    public final ActivitySplash splash;

    public AppOpenSplashListener(ActivitySplash splash) {
        this.splash = splash;
    }
}
