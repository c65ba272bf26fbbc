// Stand-in for the ad SDK, which is not served here: just the members the app calls.
// A banner view: it keeps its unit id and size, and counts the ads it was asked to load.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdSize;

public class AdManagerAdView extends View {
    public String adUnitId;
    public AdSize adSize;
    public int requests;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdManagerAdRequest request) {
        requests++;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
