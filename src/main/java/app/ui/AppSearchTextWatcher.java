/*
 * Filters the apps list activity as the search text changes: afterTextChanged rebuilds
 * activity.visibleApps from activity.appDetails and then tells activity.adapter to redraw. A
 * non-empty query keeps the entries whose label contains it, ignoring case, sorted through
 * AppListSorter; empty text shows the appDetails entries again.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.gartatra.island.ios.notification.activites.AppsListActivity;
import com.gartatra.island.ios.notification.entity.AppDetail;

import utils.AppListSorter;

import java.util.ArrayList;

public class AppSearchTextWatcher implements TextWatcher {
    public final AppsListActivity activity;

    public AppSearchTextWatcher(AppsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!s.toString().equals("")) {
            // Query and labels are both uppercased, so "cam" matches "Camera" and also "Webcam",
            // since contains already covers every startsWith hit.
            String query = s.toString().toUpperCase();
            ArrayList<AppDetail> tempFiltered = new ArrayList<>();
            for (int i = 0; i < activity.appDetails.size(); i++) {
                // Null entries and entries with a null label are skipped, never matched.
                if (!(activity.appDetails.get(i) == null || activity.appDetails.get(i).label == null)) {
                    if (activity.appDetails.get(i).label.toUpperCase().startsWith(query) || activity.appDetails.get(i).label.toUpperCase().contains(query)) {
                        tempFiltered.add(activity.appDetails.get(i));
                    }
                }
            }

            ArrayList<AppDetail> sortedMatches = AppListSorter.sort(tempFiltered);

            activity.visibleApps.clear();

            activity.visibleApps.addAll(sortedMatches);
            activity.adapter.notifyDataSetChanged();

        } else {
            ArrayList<AppDetail> appDetails = this.activity.appDetails;
            appDetails.addAll(AppListSorter.sort(appDetails));
            // With empty text, visibleApps is cleared and then refilled with every element of
            // appDetails.
            this.activity.visibleApps.clear();
            activity.visibleApps.addAll(activity.appDetails);

            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
