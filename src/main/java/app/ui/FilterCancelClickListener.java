/*
 * Click listener for the filter list's cancel button that finishes the activity and writes
 * nothing, leaving FILTER_PKG as FilterSaveClickListener last stored it.
 */
package app.ui;

import android.view.View;

import com.gartatra.island.ios.notification.activites.AppsFilterListActivity;

public class FilterCancelClickListener implements View.OnClickListener {
    public final AppsFilterListActivity activity;

    public FilterCancelClickListener(AppsFilterListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
