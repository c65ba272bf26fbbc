/*
 * Click listener that finishes the apps list activity it holds and does nothing else, so no
 * selection is saved.
 */
package app.ui;

import android.view.View;

import com.gartatra.island.ios.notification.activites.AppsListActivity;

public class AppsCancelClickListener implements View.OnClickListener {
    public final AppsListActivity activity;

    public AppsCancelClickListener(AppsListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
