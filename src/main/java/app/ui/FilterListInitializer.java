/*
 * Runnable that sets up the filter list screen. It attaches the search watcher and gives the
 * RecyclerView a vertical layout and an AppsAdapter over activity.visibleApps. It then fills
 * visibleApps from appDetails and wires the OK and cancel buttons to save and close.
 */
package app.ui;

import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartatra.island.ios.notification.R;
import com.gartatra.island.ios.notification.activites.AppsFilterListActivity;
import com.gartatra.island.ios.notification.entity.AppDetail;

import utils.AppListSorter;

import notification.list.AppsAdapter;

import java.util.ArrayList;

public class FilterListInitializer implements Runnable {
    public final AppsFilterListActivity activity;

    public FilterListInitializer(AppsFilterListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        ((EditText) activity.findViewById(R.id.search_field)).addTextChangedListener(new FilterTextWatcher(activity));
        RecyclerView rvApps = activity.findViewById(R.id.rv_apps);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvApps.setLayoutManager(linearLayoutManager);

        ArrayList<AppDetail> appDetails = activity.appDetails;
        appDetails.addAll(AppListSorter.sort(appDetails));

        activity.visibleApps.clear();
        activity.visibleApps.addAll(activity.appDetails);

        // The adapter is built over activity.visibleApps, the same list the watcher later clears
        // and refills before calling notifyDataSetChanged.
        activity.adapter = new AppsAdapter(activity, activity.visibleApps, activity.appDetailsByKey);

        rvApps.setAdapter(activity.adapter);

        activity.findViewById(R.id.tv_ok).setOnClickListener(new FilterSaveClickListener(activity));
        activity.findViewById(R.id.tv_cancel).setOnClickListener(new FilterCancelClickListener(activity));
        this.activity.adapter.notifyDataSetChanged();
    }
}
