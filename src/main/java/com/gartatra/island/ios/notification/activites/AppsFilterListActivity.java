/*
 * Lists the device's launchable activities so the user can mark which apps are filtered. Package
 * queries and icon loads run on a background thread that fills appDetails and appDetailsByKey,
 * then marks entries found in the list from AdPrefs.readSavedAppList. The UI is built afterwards
 * by posting FilterListInitializer to the main thread, which receives the activity and its shared
 * public fields. Each stage checks isFinishing() so a closed screen stops the work early.
 */
package com.gartatra.island.ios.notification.activites;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;

import app.ads.interstitial.InterstitialAdManager;
import app.ui.FilterListInitializer;

import com.gartatra.island.ios.notification.R;
import com.gartatra.island.ios.notification.entity.AppDetail;
import com.gartatra.island.ios.notification.entity.AppPackageList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import notification.list.AppsAdapter;

import prefs.AdPrefs;

public class AppsFilterListActivity extends Activity {

    public AppsAdapter adapter;
    public ArrayList<AppDetail> appDetails;
    /**
     * Keyed by label, activity class name and package joined with no separator, so two entries
     * with the same three strings share one slot.
     */
    public HashMap<String, AppDetail> appDetailsByKey = new HashMap<>();
    public final ArrayList<AppDetail> visibleApps = new ArrayList<>();
    /**
     * Passed as the flags argument of queryIntentActivities, so no extra match flags are
     * requested.
     */
    public static final int defaultCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applist_activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadInstalledApps(AppsFilterListActivity.this);
                    // Stops before reading saved choices if the user has already left the screen.
                    if (isFinishing()) return;
                    AppPackageList savedList = AdPrefs.readSavedAppList(AppsFilterListActivity.this);
                    if (savedList != null) {
                        if (appDetails != null) {
                            // Every saved entry is compared with every loaded one; a match needs
                            // the same package and the same activity name, and each matching
                            // duplicate is selected.
                            for (int i = 0; i < savedList.appDetailList.size(); i++) {
                                AppDetail appDetail = savedList.appDetailList.get(i);
                                for (int j = 0; j < appDetails.size(); j++) {
                                    if (appDetails.get(j).pkg.equals(appDetail.pkg) && appDetails.get(j).activityInfoName.equals(appDetail.activityInfoName)) {
                                        appDetails.get(j).isSelected = true;
                                    }
                                }
                            }
                        }
                    }
                    // Views may only be touched on the main thread, so building the list is posted
                    // there.
                    if (!isFinishing())
                        runOnUiThread(new FilterListInitializer(AppsFilterListActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
        }).start();
        findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Reuses the activity's lists, clearing them first, so calling it again rebuilds them rather
     * than appending to them.
     */
    public static void loadInstalledApps(AppsFilterListActivity activity) {

        try {
            if (activity.appDetails != null) {
                activity.appDetails.clear();
            } else {
                activity.appDetails = new ArrayList<>();
            }
            if (!activity.appDetailsByKey.isEmpty()) {
                activity.appDetailsByKey.clear();
            }

            Intent startupIntent;
            startupIntent = new Intent(Intent.ACTION_MAIN, null);
            startupIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            final PackageManager pm = activity.getPackageManager();
            List<ResolveInfo> list = null;
            list = pm.queryIntentActivities(startupIntent, defaultCode);
            for (ResolveInfo eachActivity : list) {

                // Checked once per app; returning here leaves a partly filled list, which the
                // caller's own isFinishing() check then skips.
                if (activity.isFinishing()) {
                    return;
                }
                final AppDetail appDetails = new AppDetail();

                appDetails.label = eachActivity.loadLabel(pm).toString();
                appDetails.pkg = eachActivity.activityInfo.packageName;

                try {
                    // A package whose icon cannot be read keeps a null icon instead of dropping
                    // the entry.
                    appDetails.icon = activity.getPackageManager().getApplicationIcon(appDetails.pkg);
                } catch (Exception e) {
                    appDetails.icon = null;
                }
                appDetails.activityInfoName = eachActivity.activityInfo.name;
                appDetails.isSorted = false;
                activity.appDetails.add(appDetails);

                // For example label "Mail", activity "com.x.Main" and package "com.x" give the key
                // "Mailcom.x.Maincom.x"; a later entry with the same key replaces the earlier one
                // while the list keeps both.
                activity.appDetailsByKey.put(appDetails.label + appDetails.activityInfoName + appDetails.pkg, appDetails);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        InterstitialAdManager.showAd(this, null, true, true);
    }
}
