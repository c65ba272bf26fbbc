/*
 * Lets the user tune where the island sits and how its camera cutout looks, then shows a banner ad
 * at the bottom. Two seek bars and two radio groups are first set from values read through
 * AdPrefs, and each then writes every change straight back, so nothing needs saving on exit. The
 * banner is loaded only when the layout holds both ad containers, the device has a live network
 * and a stored banner id passes AdIdValidator. Back is routed through InterstitialAdManager
 * instead of the default handling.
 */
package com.gartatra.island.ios.notification.activites;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import app.ads.interstitial.InterstitialAdManager;
import app.ui.BannerAdActivity;

import validation.AdIdValidator;

import com.gartatra.island.ios.notification.ApplicationDynamicIsland;
import com.gartatra.island.ios.notification.R;

import prefs.AdPrefs;

/**
 * Screen for adjusting the island's vertical position, height and camera layout.
 */
public class Activity_IslandPosition extends BannerAdActivity {
    /**
     * Created in onCreate before any listener is attached; every listener below writes through
     * this instance's preferences.
     */
    public AdPrefs settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_island_postion);
        settings = new AdPrefs(this);
        SeekBar sbTopMargin = findViewById(R.id.sb_top_margin);

        // The int is turned into text and parsed back before becoming the bar's progress; an int's
        // text is never empty, so the stored value is applied on each start.
        int islandYPos = settings.getYPos();
        if (!TextUtils.isEmpty(islandYPos + "")) {
            sbTopMargin.setProgress(Integer.parseInt(islandYPos + ""));
        }

        // The listener is attached after the restoring setProgress, so showing the saved value
        // does not write it back again.
        sbTopMargin.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Runs on every step of a drag, storing the raw progress under Y_POS; apply()
                // queues the write without blocking the UI thread.
                settings.preferences.edit().putInt("Y_POS", progress).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        SeekBar sbHeight = findViewById(R.id.sb_height);

        int yHeight = settings.getYHeight();
        if (!TextUtils.isEmpty(yHeight + "")) {
            sbHeight.setProgress(Integer.parseInt(yHeight + ""));
        }

        sbHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Mirrors the top-margin bar, storing the raw progress under Y_HEIGHT.
                settings.preferences.edit().putInt("Y_HEIGHT", progress).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // An absent key means one camera; a stored value outside 1 to 3 leaves no button checked.
        int CAM_COUNT = settings.preferences.getInt("CAM_COUNT", 1);
        if (CAM_COUNT == 1)
            ((RadioButton) findViewById(R.id.one_camera)).setChecked(true);
        if (CAM_COUNT == 2)
            ((RadioButton) findViewById(R.id.two_camera)).setChecked(true);
        if (CAM_COUNT == 3)
            ((RadioButton) findViewById(R.id.three_camera)).setChecked(true);

        ((RadioGroup) findViewById(R.id.cam_count_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button maps to a fixed count, and an id that matches none stores nothing.
                if (checkedId == R.id.one_camera) {
                    settings.setCamCount(1);
                } else if (checkedId == R.id.two_camera) {
                    settings.setCamCount(2);
                } else if (checkedId == R.id.three_camera) {
                    settings.setCamCount(3);
                }

            }
        });

        // An absent key means 2, the centre button; the three ifs map 1, 2 and 3 to left, centre
        // and right.
        int CAM_POS = settings.preferences.getInt("CAM_POS", 2);
        if (CAM_POS == 1)
            ((RadioButton) findViewById(R.id.left_camera)).setChecked(true);

        if (CAM_POS == 2)
            ((RadioButton) findViewById(R.id.center_camera)).setChecked(true);

        if (CAM_POS == 3)
            ((RadioButton) findViewById(R.id.right_camera)).setChecked(true);

        ((RadioGroup) findViewById(R.id.cam_pos_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The same 1, 2, 3 mapping as the restore step is written back through setCamPos.
                if (checkedId == R.id.left_camera) {
                    settings.setCamPos(1);
                } else if (checkedId == R.id.center_camera) {
                    settings.setCamPos(2);
                } else if (checkedId == R.id.right_camera) {
                    settings.setCamPos(3);
                }
            }
        });

        findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // If the layout lacks either container, onCreate stops here and no banner is set up.
        final LinearLayout adContainer1 = findViewById(R.id.AdContainer1);
        if (adContainer1 == null) return;
        final RelativeLayout rlBannerAds = findViewById(R.id.rlBannerAds);
        if (rlBannerAds == null) return;
        // The banner is assumed wanted until the network check says otherwise; any failure reading
        // the app-wide flag is swallowed, leaving adsRemoved false.
        boolean showBanner = true;
        boolean adsRemoved = false;
        try {
            if (ApplicationDynamicIsland
                    .instance.appHelper.adsRemoved) {

                adsRemoved = true;
            }
        } catch (Exception e) {
        }
        // The connectivity check is skipped when the flag is set
        if (!adsRemoved) {
            try {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager)
                        getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // A banner needs an active network that is both connected and available; if the
                // lookup throws, showBanner keeps its earlier true.
                showBanner = (activeNetworkInfo != null && activeNetworkInfo.isConnected()
                        && activeNetworkInfo.isAvailable());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (showBanner) {
            FrameLayout flAdLayout = adContainer1.findViewById(R.id.AdContainer);
            AdPrefs adPrefs = AdPrefs.getInstance(this);
            // The id is read from the shared AdPrefs instance, not from settings, and may be null
            // when no id was ever stored.
            String adId = adPrefs.preferences.getString("admob_banner_id", null);


            if (AdIdValidator.isValid(adId)) {
                loadBanner(this, flAdLayout);
            }

        }

    }

    @Override
    public void onBackPressed() {


        // super.onBackPressed() is not called; leaving the screen is left to showAd, which gets no
        // target intent here.
        InterstitialAdManager.showAd(this,null,true,true);
    }

}
