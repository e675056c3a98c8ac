// Stand-in for the Google Mobile Ads SDK (not served here): with no ad network an interstitial never loads.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false, unlike the Ads SDK, which reports true once an ad loads.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
