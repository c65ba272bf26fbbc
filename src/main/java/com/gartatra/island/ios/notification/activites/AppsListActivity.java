/*
 * Shows launchable apps with a search field and lets the user choose some, saving or cancelling
 * through listeners that receive this activity. Everything is loaded synchronously in onCreate, on
 * the main thread, before the RecyclerView gets its adapter. Entries found in
 * AdPrefs.readSavedApps are marked selected afterwards, and the adapter is told to redraw. Search,
 * save and cancel work through the public fields shared with those helper classes.
 */
package com.gartatra.island.ios.notification.activites;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AppSearchTextWatcher;
import app.ui.AppsCancelClickListener;
import app.ui.SelectedAppsSaveListener;

import com.gartatra.island.ios.notification.R;
import com.gartatra.island.ios.notification.entity.AppDetail;
import com.gartatra.island.ios.notification.entity.AppPackageList;

import utils.AppListSorter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import notification.list.AppsAdapter;

import prefs.AdPrefs;

public class AppsListActivity extends Activity {

    public AppsAdapter adapter;
    public ArrayList<AppDetail> appDetails;
    public HashMap<String, AppDetail> appDetailsByKey = new HashMap<>();
    /**
     * Final, so helpers such as the search watcher can only refill it in place; the adapter keeps
     * this same list object.
     */
    public final ArrayList<AppDetail> visibleApps = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applist_activity);


        //LOAD ALL APPS
        try {
            // On a fresh create appDetails is still null, so a new list is made here.
            if (appDetails != null) {
                appDetails.clear();
            } else {
                appDetails = new ArrayList<>();
            }
            if (!appDetailsByKey.isEmpty()) {
                appDetailsByKey.clear();
            }

            Intent startupIntent;
            startupIntent = new Intent(Intent.ACTION_MAIN, null);
            startupIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            final PackageManager pm = getPackageManager();
            List<ResolveInfo> list = null;
            // Flags 0: the query returns every activity handling MAIN with the LAUNCHER category,
            // with no extra match options.
            list = pm.queryIntentActivities(startupIntent, 0);

            for (ResolveInfo eachActivity : list) {

                final AppDetail appDetails = new AppDetail();

                appDetails.label = eachActivity.loadLabel(pm).toString();
                appDetails.pkg = eachActivity.activityInfo.packageName;
                appDetails.activityInfoName = eachActivity.activityInfo.name;

                appDetails.isSorted = false;
                // this. is needed because the local variable shadows the field of the same name.
                this.appDetails.add(appDetails);

                appDetailsByKey.put(appDetails.label + appDetails.activityInfoName + appDetails.pkg, appDetails);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        ((EditText) findViewById(R.id.search_field)).addTextChangedListener(
                new AppSearchTextWatcher(this)
        );

        RecyclerView rvApps = findViewById(R.id.rv_apps);

        rvApps.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // AppListSorter's result is appended to appDetails rather than replacing it, and
        // visibleApps then copies that whole list.
        appDetails.addAll(AppListSorter.sort(appDetails));
        visibleApps.clear();
        visibleApps.addAll(appDetails);
        // The adapter gets the visible list and the key map, not appDetails itself.
        adapter = new AppsAdapter(this,
                visibleApps,
                appDetailsByKey);
        rvApps.setAdapter(
                adapter
        );
        findViewById(R.id.tv_ok).setOnClickListener(new SelectedAppsSaveListener(this));
        findViewById(R.id.tv_cancel).setOnClickListener(new AppsCancelClickListener(this));

        //Get Already Saved Apps
        AppPackageList savedList = AdPrefs.readSavedApps(this);
        // ArrayList.addAll copies references, so flags set on appDetails entries also show through
        // visibleApps; the saved list is read from AdPrefs.readSavedApps, a different reader from
        // the one the filter screen uses.
        if (savedList != null) {
            if (appDetails != null) {
                for (int i = 0; i < savedList.appDetailList.size(); i++) {
                    AppDetail appDetail = savedList.appDetailList.get(i);

                    for (int j = 0; j < appDetails.size(); j++) {
                        if (appDetails.get(j).pkg.equals(appDetail.pkg) && appDetails.get(j).activityInfoName.equals(appDetail.activityInfoName)) {
                            appDetails.get(j).isSelected = true;
                        }
                    }
                }

                //and now notify to list adapter for item status change
                adapter.notifyDataSetChanged();
            }

        }
    }




}
