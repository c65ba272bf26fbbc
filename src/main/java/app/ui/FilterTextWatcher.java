/*
 * Search watcher that FilterListInitializer attaches to the filter screen's search field.
 * afterTextChanged refills activity.visibleApps from activity.appDetails and calls
 * notifyDataSetChanged on activity.adapter. A non-empty query keeps the entries whose label
 * contains it, ignoring case, sorted by AppListSorter, and empty text brings back the appDetails
 * entries.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.gartatra.island.ios.notification.activites.AppsFilterListActivity;
import com.gartatra.island.ios.notification.entity.AppDetail;

import utils.AppListSorter;

import java.util.ArrayList;

public class FilterTextWatcher implements TextWatcher {
    public final AppsFilterListActivity activity;

    public FilterTextWatcher(AppsFilterListActivity activity) {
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
            // Uppercasing query and label makes the match case-insensitive: "mail" becomes "MAIL"
            // and matches "Email" through contains, which already covers every startsWith hit.
            String query = s.toString().toUpperCase();

            ArrayList<AppDetail> tempFiltered = new ArrayList<>();
            for (int i = 0; i < activity.appDetails.size(); i++) {
                // Entries that are null or have a null label are skipped.
                if (!(activity.appDetails.get(i) == null || activity.appDetails.get(i).label == null)) {
                    if (activity.appDetails.get(i).label.toUpperCase().startsWith(query) || activity.appDetails.get(i).label.toUpperCase().contains(query)) {
                        tempFiltered.add(activity.appDetails.get(i));
                    }
                }
            }

            ArrayList<AppDetail> sortedMatches = AppListSorter.sort(tempFiltered);
            // visibleApps is cleared first so that matches from the previous query do not remain.
            activity.visibleApps.clear();
            activity.visibleApps.addAll(sortedMatches);
            activity.adapter.notifyDataSetChanged();

        } else {
            ArrayList<AppDetail> appDetails = this.activity.appDetails;
            appDetails.addAll(AppListSorter.sort(appDetails));

            this.activity.visibleApps.clear();
            activity.visibleApps.addAll(activity.appDetails);

            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
