/*
 * Runs the app's launch screen, which decides where the user goes next. onCreate checks
 * connectivity and either shows a retry/cancel dialog or starts UserCheckTask. That task sends a
 * device-derived key to a configurable check-user endpoint and stores every key of the reply's
 * "extra" object in AdPrefs. onPostExecute then shows a maintenance dialog, a forced-update
 * dialog, or calls loadSplashAd. loadSplashAd reads those stored flags to load or show an app-open
 * ad through AppOpenWidgetManager, or goes straight to navigateToNextScreen. The lifecycle-driven
 * isPaused flag is shared state that stops ad loading while the activity is in the background.
 */
package com.gartatra.island.ios.notification.activites;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gartatra.island.ios.notification.AdModule.AppOpenWidgetManager;
import com.gartatra.island.ios.notification.ApplicationDynamicIsland;
import com.gartatra.island.ios.notification.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import androidx.appcompat.app.AppCompatActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONObject;

import prefs.AdPrefs;
import app.ads.interstitial.AppOpenLoadCallback;
import app.ui.AppOpenSplashListener;
import app.ui.OpenUrlClickListener;
import app.ui.SplashFinishClickListener;
import app.ui.SplashListener;
import utils.AppListSorter;
import d3.CancelClickListener;
import d3.CancelListener;
import d3.PermissionChecker;
import d3.RetryClickListener;

public class ActivitySplash extends AppCompatActivity
{
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Created only on the ad path of loadSplashAd and otherwise left null, which is why
     * navigateToNextScreen null-checks it before unregistering.
     */
    public AppOpenWidgetManager adManager;
    /**
     * Set by onPause and cleared by onResume; loadSplashAd reads it and navigates without an ad
     * while the activity is not in the foreground.
     */
    public boolean isPaused = false;
    /**
     * Set to true by navigateToNextScreen just before it starts the next activity.
     */
    public boolean navigated = false;

    /**
     * Called from onPostExecute only after the server reported both under_maintenance and
     * needToForceUpdate as "0". It reads flags that the same response has just written into
     * AdPrefs.
     */
    public static void loadSplashAd(final ActivitySplash activitySplash) {

        AdPrefs data = AdPrefs.getInstance(activitySplash);
        String ad_splash = data.preferences.getString("ad_splash", null);
        // A missing, empty or "0" ad_splash value turns off all splash ads and moves straight on.
        if (TextUtils.isEmpty(ad_splash) || ad_splash.equals("0")) {
            activitySplash.navigateToNextScreen();
            return;
        }

        String open_ads_enable = data.preferences.getString("open_ads_enable", null);
        // Proceed with ad loading logic
        final boolean showAppOpenAd = !TextUtils.isEmpty(open_ads_enable) && open_ads_enable.equals("1");
        final String admobAppOpenAdId = data.preferences.getString("admob_open_ads_id", null);

        // All four conditions must hold: not paused, ads enabled app-wide, app-open ads on, and a
        // non-empty ad unit id. Otherwise the else branch navigates directly.
        if (!activitySplash.isPaused && ApplicationDynamicIsland.isAdEnabled() && showAppOpenAd && !TextUtils.isEmpty(admobAppOpenAdId)) {
            ApplicationDynamicIsland application = (ApplicationDynamicIsland) activitySplash.getApplication();
            // The manager is built before the null and network checks so that proceedWithoutAd has
            // a manager, with its splash listener, to report through.
            activitySplash.adManager = new AppOpenWidgetManager(application, new AppOpenSplashListener(activitySplash));

            if (application == null) {
                activitySplash.adManager.proceedWithoutAd();
                return;
            }

            if (!AppListSorter.isNetworkConnected(application.getApplicationContext())) {
                activitySplash.adManager.proceedWithoutAd();
                return;
            }
            AdPrefs adPrefs = AdPrefs.getInstance(activitySplash.adManager.application);
            // Any exception from the read is swallowed and leaves this as the empty string, which
            // the next check sends to the interstitial path.
            String appOpenAdId = "";
            try {
                appOpenAdId = adPrefs.preferences.getString("admob_open_ads_id", null);
            } catch (Exception unused) {
            }
            if (TextUtils.isEmpty(appOpenAdId)) {
                activitySplash.adManager.loadInterstitialAd();
                return;
            }
            // An ad already held by the manager, of either kind, is shown at once instead of
            // sending a new request.
            if (activitySplash.adManager.appOpenAd != null || activitySplash.adManager.interstitialAd != null) {
                activitySplash.adManager.showAd();
            } else {
                // The callback is stored on the manager before the load starts, so the manager
                // holds the same callback instance that receives the load result.
                activitySplash.adManager.loadCallback = new AppOpenLoadCallback(activitySplash.adManager);
                AdRequest request = new AdRequest.Builder().build();
                AppOpenAd.load(activitySplash.adManager.application, appOpenAdId, request, 1, activitySplash.adManager.loadCallback);
            }
        } else {
            activitySplash.navigateToNextScreen();
        }
    }

    /**
     * Unregisters the ad manager first. It then returns early if finish() has already been called,
     * so a second call does not start a second activity.
     */
    public final void navigateToNextScreen() {
        if (adManager != null) adManager.unregister();
        if (isFinishing()) return;

        if (PermissionChecker.hasAccess(this)) {
            boolean enabled = false;
            try {
                // The secure setting holds the enabled notification listener components as one
                // string. A plain substring test on the package name decides. If the setting is
                // null, contains throws, the catch runs, and enabled stays false.
                String listeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
                enabled = listeners.contains(getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only when both PermissionChecker access and an enabled notification listener are
            // present does the user reach HomeActivity. Every other case falls through to
            // ActivityPermissions.
            if (enabled) {
                startActivity(new Intent(this, HomeActivity.class));
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                navigated = true;
                finish();
                return;
            }
        }

        navigated = true;
        startActivity(new Intent(this, ActivityPermissions.class));
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // The display cutout mode field exists only from API 28, hence the version gate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                getWindow().getAttributes().layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Exception ignored) {}
        }

        this.setContentView(R.layout.activity_splash);

        if (AppListSorter.isNetworkConnected(this)) {
            Log.d("Network", "Connected");
            // Uses the thread pool executor so the task does not wait behind other AsyncTasks on
            // the default serial executor.
            new UserCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // One SplashListener instance is shared by the retry button, the cancel button and the
            // cancel callback. setCancelable(false) keeps the back key from dismissing the dialog.
            SplashListener splashListener = new SplashListener(this);
            AlertDialog.Builder alert = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
            alert.setTitle("No internet Connection");
            alert.setCancelable(false);
            alert.setMessage("Please turn on internet connection to continue");
            alert.setPositiveButton("RETRY", new RetryClickListener(splashListener));
            alert.setNegativeButton("CANCEL", new CancelClickListener(splashListener));
            alert.setOnCancelListener(new CancelListener(splashListener));
            alert.show();
            Log.d("Network", "Not Connected");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isPaused = false;
    }

    /**
     * doInBackground always returns null and passes the HTTP body through responseJson, so
     * onPostExecute reads the field and ignores its parameter.
     */
    public class UserCheckTask extends AsyncTask<String, Void, String> {
        public String responseJson;

        @Override
        public String doInBackground(String... strings) {
            String user_device_serial_no = Settings.Secure.getString(ActivitySplash.this.getContentResolver(), "android_id");
            long time_in_millis = Calendar.getInstance().getTimeInMillis();
            String signature = null;

            try {
                // Hashes the first signing certificate with SHA-1 and Base64-encodes it with flags
                // 0 (DEFAULT). trim() strips the trailing newline that DEFAULT appends. Any
                // exception leaves signature null.
                android.content.pm.PackageInfo packageInfo = getPackageManager().getPackageInfo(
                        getPackageName(),
                        PackageManager.GET_SIGNATURES);
                Signature[] signatures = packageInfo.signatures;
                if (signatures.length > 0) {
                    Signature cert = signatures[0];

                    //SHA-1
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(cert.toByteArray());
                    signature = new String(Base64.encode(md.digest(), 0)).trim();
                }

            } catch (PackageManager.NameNotFoundException e1) {
                e1.toString();

            } catch (NoSuchAlgorithmException e) {
                e.toString();

            } catch (Exception e) {
                e.toString();
            }
            // The key input is the request time, the ANDROID_ID and the signature joined as text.
            // For example, 12345 + "abc" + "XYZ=" gives "12345abcXYZ=". The same millisecond value
            // is sent in the query, so both parts of the request use one timestamp.
            String tempKey = time_in_millis + user_device_serial_no + signature;

            String app_secret_key = "";
            try {
                // Create MD5 Hash
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(tempKey.getBytes());
                byte[] messageDigest = digest.digest();

                // Create Hex String
                StringBuilder hexString = new StringBuilder();
                for (byte aMessageDigest : messageDigest) {
                    // Masking with 0xFF turns the signed byte into the range 0–255. Padding keeps
                    // each byte at two hex digits: -1 becomes "ff", 10 becomes "a" and then "0a".
                    // The 16-byte MD5 digest therefore yields 32 characters.
                    String h = Integer.toHexString(0xFF & aMessageDigest);
                    while (h.length() < 2)
                        h = "0" + h;
                    hexString.append(h);

                }
                app_secret_key = hexString.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            int versionCode;
            try {
                // If the package lookup fails, version code 1 is reported instead.
                versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (Exception e) {
                e.printStackTrace();
                versionCode = 1;
            }
            // The endpoint comes from AdPrefs with a built-in default. Because onPostExecute
            // stores every extra key, a check_user_url sent in an earlier reply replaces the
            // default on later launches.
            String settingsUrl = AdPrefs.getInstance(ActivitySplash.this).preferences.getString(
                    "check_user_url", "https://api.example/DynamicIsland/APIs/check_user.php");
            String getUserApi = settingsUrl + "?user_device_serial_no=" + user_device_serial_no +
                    "&time_in_millis=" + time_in_millis + "&app_secret_key=" + app_secret_key + "&version_code="
                    + versionCode;
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(getUserApi)
                    .build();
            String result = null;
            // Try-with-resources closes the response. A network IOException leaves result null,
            // which later makes the JSON parse fail.
            try (Response response = client.newCall(request).execute()) {
                result = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                result = null;
            }

            responseJson = result;
            return null;
        }


        @Override
        public void onPostExecute(String jsonString) {
            try {
                // A null body, invalid JSON or a missing "extra" object throws here. The catch
                // below then goes straight to navigateToNextScreen, with no dialog and no ad.
                JSONObject jsonObject = new JSONObject(responseJson);

                AdPrefs data = AdPrefs.getInstance(ActivitySplash.this);
                SharedPreferences.Editor editor = data.preferences.edit();
                JSONObject extraObject = jsonObject.getJSONObject("extra");

                Iterator<String> keys = extraObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString converts numbers and booleans to text, so every value is saved as
                    // a String. Later code therefore compares against "0" and "1".
                    String value = extraObject.getString(key);
                    editor.putString(key, value);
                }
                editor.commit();

                // optString returns "" for a missing key. A reply without under_maintenance
                // therefore fails the "0" test and shows the maintenance dialog.
                String underMaintenance = extraObject.optString("under_maintenance");
                String versionUpdateMsg = extraObject.optString("version_update_msg");
                String needToForceUpdate = extraObject.optString("needToForceUpdate");
                String updateRedirectLink = extraObject.optString("update_redirect_link");

                // The decision runs as follows: maintenance "0" and force update "0" lead to the
                // ad flow; maintenance "0" with any other force value leads to the update dialog;
                // anything else leads to the maintenance dialog.
                if (!TextUtils.isEmpty(underMaintenance) && underMaintenance.equals("0")) {
                    if (!TextUtils.isEmpty(needToForceUpdate) && needToForceUpdate.equals("0")) {
                        loadSplashAd(ActivitySplash.this);
                    } else {
                        showUpdateDialog(ActivitySplash.this,versionUpdateMsg,updateRedirectLink);
                    }
                }else{
                    showMaintenanceDialog(ActivitySplash.this);
                }

                // The raw reply is saved only after the branch runs. An exception thrown by a
                // branch skips this save.
                data.saveString("splash_response",responseJson);

            } catch (Exception ex) {
                ex.printStackTrace();
                navigateToNextScreen();
            }
        }
    }

    /**
     * Shows a non-cancelable dialog with its cancel button hidden. The only exit is the apply
     * button, whose listener receives the update URL and the dialog.
     */
    public static void showUpdateDialog(final ActivitySplash activitySplash,String msg,String url){
        final Dialog dialogAskUpdate = new Dialog(activitySplash);
        dialogAskUpdate.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogAskUpdate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAskUpdate.setCancelable(false);
        dialogAskUpdate.setContentView(R.layout.dialog_ask_update_app);

        TextView tvCancel = dialogAskUpdate.findViewById(R.id.tv_cancel);
        tvCancel.setVisibility(View.GONE);

        TextView tvApply = dialogAskUpdate.findViewById(R.id.tv_apply);
        TextView tvUpdateMessage = dialogAskUpdate.findViewById(R.id.tv_update_message);
        tvUpdateMessage.setText("" + msg);
        tvApply.setOnClickListener(new OpenUrlClickListener(activitySplash, url, dialogAskUpdate));

        dialogAskUpdate.show();
    }

    /**
     * Shows a non-cancelable dialog with a fixed maintenance message. Its button is wired to
     * SplashFinishClickListener for this activity, so nothing else continues the launch flow.
     */
    public static void showMaintenanceDialog(final ActivitySplash activitySplash){
        Dialog dialog = new Dialog(activitySplash);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_maintenance_app);

        TextView tvApply = dialog.findViewById(R.id.tv_apply);
        TextView tvUpdateMessage = dialog.findViewById(R.id.tv_update_message);
        tvUpdateMessage.setText("Our Application Under Maintenance So Please Try Again Later.");
        tvApply.setOnClickListener(new SplashFinishClickListener(activitySplash));

        dialog.show();
    }

}
