/*
 * Saves the apps ticked in the filter list: each selected entry of activity.appDetails goes into
 * an AppPackageList, written as Gson JSON under FILTER_PKG in the default shared preferences. The
 * screen is then closed with onBackPressed.
 */
package app.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.gartatra.island.ios.notification.activites.AppsFilterListActivity;
import com.gartatra.island.ios.notification.entity.AppDetail;
import com.gartatra.island.ios.notification.entity.AppPackageList;

import com.google.gson.Gson;

import java.util.ArrayList;

public class FilterSaveClickListener implements View.OnClickListener {
    public final AppsFilterListActivity activity;

    public FilterSaveClickListener(AppsFilterListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        AppPackageList appPackageList = new AppPackageList();
        ArrayList<AppDetail> arrayList = new ArrayList<>();
        for (int i = 0; i < this.activity.appDetails.size(); i++) {
            if (this.activity.appDetails.get(i).isSelected) {
                // Clearing icon keeps it out of the JSON, since Gson skips null fields by default;
                // the entry in appDetails itself loses its icon too.
                activity.appDetails.get(i).icon = null;
                arrayList.add(activity.appDetails.get(i));
            }
        }
        appPackageList.appDetailList = arrayList;
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).edit();
        edit.putString("FILTER_PKG", new Gson().toJson(appPackageList));
        edit.apply();
        this.activity.onBackPressed();
    }
}
