/*
 * Hosts the home pager and sends taps to the settings, app-selection, filter and rating actions. A
 * fresh launch resets InterstitialAdManager's static state and starts loading an ad, and the three
 * screens are opened through its showAd call. If no camera package is stored yet,
 * DefaultAppResolver runs on a background thread. Rating either opens the store listing or starts
 * the Play in-app review flow, depending on two values in AdPrefs.
 */
package com.gartatra.island.ios.notification.activites;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import app.ads.interstitial.InterstitialAdManager;
import app.ui.DefaultAppResolver;
import app.ui.ReviewFlowListener;

import com.gartatra.island.ios.notification.R;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import androidx.appcompat.app.AppCompatActivity;

import notification.list.HomePagerAdapter;

import java.util.concurrent.Executor;

import prefs.AdPrefs;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    public ViewPager2 pager;
    public static final int initialFlag = 0;

    /**
     * Only passes the result to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_drawer);

        // A null bundle means a new launch rather than recreation after a configuration change, so
        // ad counters and the manager are reset once per launch and a rotation keeps the existing
        // instance.
        if (bundle == null) {
            InterstitialAdManager.lastShownTime = 0L;
            InterstitialAdManager.skippedCount = 0;
            InterstitialAdManager.instance = null;
            InterstitialAdManager.instance = new InterstitialAdManager();
            Log.i("Admob", "ADMOB ads: 1");
            InterstitialAdManager.instance.loadAd();
        }
        this.pager = findViewById(R.id.viewpager);
        this.pager.setOffscreenPageLimit(1);
        this.pager.setAdapter(new HomePagerAdapter(this));
        // With state saving off the pager does not restore its page, so a recreated screen starts
        // on the first page.
        this.pager.setSaveEnabled(false);

        // Read from the default shared preferences, not from AdPrefs; a missing key counts as
        // empty and triggers the resolver.
        if (PreferenceManager.getDefaultSharedPreferences(this).getString("CAMERA_PKG", "").equals("")) {

            new Thread(new DefaultAppResolver(this)).start();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_island_position) {
            // Each screen's intent goes through showAd, which decides how it is started around an
            // interstitial.
            InterstitialAdManager.showAd(this, new Intent(this, Activity_IslandPosition.class), true, false);
        } else if (id == R.id.btn_select_apps) {
            InterstitialAdManager.showAd(this, new Intent(this, AppsListActivity.class), true, false);
        } else if (id == R.id.btn_filter_apps) {
            InterstitialAdManager.showAd(this, new Intent(this, AppsFilterListActivity.class), true, false);
        } else if (id == R.id.btn_rate_app) {
            rateApp();
        }
    }


    /**
     * A stored "1" under USER_ALREADY_RATED ends with a toast. If in_app_rating_active is absent,
     * empty or "0", the store page is opened and the rated flag is saved only when startActivity
     * succeeds. Any other value, for example "1", or a failed store launch, falls through to the
     * in-app review.
     */
    public void rateApp() {
        AdPrefs adPrefs = AdPrefs.getInstance(this);
        String rated = adPrefs.preferences.getString("USER_ALREADY_RATED", null);
        if (!TextUtils.isEmpty(rated) && rated.equals("1")) {
            Toast.makeText(this, "You already rated.", Toast.LENGTH_SHORT).show();
            return;
        }
        String inAppRating = adPrefs.preferences.getString("in_app_rating_active", null);
        if (TextUtils.isEmpty(inAppRating) || inAppRating.equals("0")) {
            Uri parse = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, parse);
            try {
                startActivity(intent);
                adPrefs.saveString("USER_ALREADY_RATED", "1");
                return;
            } catch (Exception unused) {
            }
        }
        // In-app review flow, also used when no market app could be opened
        PackageManager packageManager = getPackageManager();
        // The Play Core review dialog activity lives under this app's package and is enabled
        // before the flow starts; DONT_KILL_APP stops the change from ending the process.
        ComponentName componentName = new ComponentName(getPackageName(), "com.google.android.play.core.common.PlayCoreDialogWrapperActivity");
        packageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Context applicationContext = getApplicationContext();
        // Falls back to the activity when no application context is returned.
        if (applicationContext == null) {
            applicationContext = this;
        }
        ReviewManager manager = ReviewManagerFactory.create(applicationContext);
        Task<ReviewInfo> task = manager.requestReviewFlow();
        ReviewFlowListener listener = new ReviewFlowListener(this, manager, adPrefs);
        Executor executor = TaskExecutors.MAIN_THREAD;
        // The listener is called on the main thread with the manager and AdPrefs, so it can launch
        // the flow and record the result.
        task.addOnCompleteListener(executor, listener);
    }
}
