/*
 * Saves the apps ticked in the apps list: each selected entry of activity.appDetails goes into an
 * AppPackageList, stored as Gson JSON under SELECTED_PKG in the default shared preferences. The
 * activity then finishes.
 */
package app.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.gartatra.island.ios.notification.activites.AppsListActivity;
import com.gartatra.island.ios.notification.entity.AppDetail;
import com.gartatra.island.ios.notification.entity.AppPackageList;

import com.google.gson.Gson;

import java.util.ArrayList;

public class SelectedAppsSaveListener implements View.OnClickListener {
    public final AppsListActivity activity;

    public SelectedAppsSaveListener(AppsListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        AppPackageList appPackageList = new AppPackageList();
        ArrayList<AppDetail> arrayList = new ArrayList<>();
        for (int i = 0; i < this.activity.appDetails.size(); i++) {
            // Unlike FilterSaveClickListener, icon is left as it is, so Gson serializes it with
            // the rest of each entry.
            if (this.activity.appDetails.get(i).isSelected) {
                arrayList.add(this.activity.appDetails.get(i));
            }
        }
        appPackageList.appDetailList = arrayList;
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).edit();
        edit.putString("SELECTED_PKG", new Gson().toJson(appPackageList));
        // apply writes in the background, so finish does not wait for the save.
        edit.apply();
        this.activity.finish();
    }
}
