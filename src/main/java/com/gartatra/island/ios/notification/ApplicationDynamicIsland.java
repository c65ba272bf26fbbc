/*
 * Application subclass that, on create, builds an AppHelper, starts Flurry with logging on,
 * publishes itself as instance and opens the "my" preferences. Its static helpers read the ad
 * switch and send Flurry events, turning any exception into a quiet result.
 */
package com.gartatra.island.ios.notification;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import helper.AppHelper;

import prefs.AdPrefs;

public class ApplicationDynamicIsland extends Application {

    /**
     * A no-argument Handler, bound to the Looper of the thread that initializes this class.
     */
    public static final Handler handler = new Handler();
    public static SharedPreferences preferences;
    public AppHelper appHelper;

    public static ApplicationDynamicIsland instance;

    public static boolean isAdEnabled() {
        try {
            // This reports false until onCreate sets instance.
            if (instance == null) {
                return false;
            }
            Context context = instance.getApplicationContext();
            Log.i("Admob", "ADMOB ads: 4");
            SharedPreferences sharedPreferences = AdPrefs.getInstance(context).preferences;
            final String ad_enable = sharedPreferences.getString(
                    "ad_enable", null);

            // Only the exact string "1" enables ads; null, empty, "0" or "true" all give false.
            if (!TextUtils.isEmpty(ad_enable)) {
                return ad_enable.equals("1");
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static void logFlurryEvent(String action, String paramName, String paramValue) {
        // ("Interstitial Ad", "Ad Action", "Ad Manager Requesting") logs Interstitial_Ad with
        // Ad_Action=Ad_Manager_Requesting. Only spaces are replaced. A null argument throws inside
        // the try and is printed.
        try {
            // Replace spaces with underscores
            action = action.replaceAll(" ", "_");
            paramName = paramName.replaceAll(" ", "_");
            paramValue = paramValue.replaceAll(" ", "_");

            // Prepare event parameters
            Map<String, String> eventParams = new HashMap<>();
            eventParams.put(paramName, paramValue);

            // Log the Flurry event
            FlurryAgent.logEvent(action, eventParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        appHelper = new AppHelper(this);
        new FlurryAgent.Builder().withLogEnabled(true).build(this, "YOUR_FLURRY_API_KEY");

        instance = this;

        preferences = getSharedPreferences("my", MODE_PRIVATE);
    }

}
