/*
 * Click listener that finishes the splash activity it holds when its view is clicked; it does
 * nothing else.
 */
package app.ui;

import android.view.View;

import com.gartatra.island.ios.notification.activites.ActivitySplash;

public class SplashFinishClickListener implements View.OnClickListener {
    public final ActivitySplash splash;

    public SplashFinishClickListener(ActivitySplash splash) {
        this.splash = splash;
    }

    public void onClick(View view) {
        this.splash.finish();
    }
}
