/*
 * Base activity that loads an adaptive anchored banner from Google Mobile Ads into a caller's
 * container and forwards pause, resume and destroy to that banner view. The ad unit id comes from
 * AdPrefs, and a request is sent only when the installer is the Play Store.
 */
package app.ui;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import prefs.AdPrefs;
import validation.AdIdValidator;

public class BannerAdActivity extends AppCompatActivity {

    public AdManagerAdView adView;

    @Override
    public void onDestroy() {
        // adView stays null until loadBanner gets a valid id, so each lifecycle call checks it
        // first.
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // An exception from resume is caught so that super.onResume still runs.
        try {
            if (adView != null)
                adView.resume();
        } catch (Exception e) {
        }
        super.onResume();
    }

    public void loadBanner(final Activity activity, FrameLayout adContainer) {
        // The container is emptied before the id check, so an invalid id still removes any earlier
        // banner.
        adContainer.removeAllViews();
        String banner_id = AdPrefs.getInstance(BannerAdActivity.this).preferences.getString("adx_banner_id", null);
        // When the id is not valid, no ad view is created.
        if (!AdIdValidator.isValid(banner_id)) {
            return;
        }

        adView = new AdManagerAdView(activity);
        Log.i("loadAdxBanner", "loadAdxBanner :::: banner_id : " + banner_id);
        adView.setAdUnitId(banner_id);
        adContainer.removeAllViews();
        adContainer.addView(adView);

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;
        // The adaptive size call takes width in dp: for example 1080 px / 2.75 density = 392.7,
        // cast down to 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        // Get ad size
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        int height = adSize.getHeightInPixels(activity);
        // The container's height is set to the banner's pixel height, so the space is kept before
        // the ad loads or when no request is sent.
        adContainer.getLayoutParams().height = height;

        // Set ad size
        adView.setAdSize(adSize);

        // Ads are only requested when the app was installed from Google Play
        boolean installedFromGooglePlay = false;
        try {
            String installerId = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());
            // A null installer id, or any exception while reading it, leaves the flag false.
            if ("com.android.vending".equals(installerId)) {
                installedFromGooglePlay = true;
            }
            Log.i("installerId : ", "" + installerId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (installedFromGooglePlay) {
            AdManagerAdRequest adRequest =
                    new AdManagerAdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }
}
