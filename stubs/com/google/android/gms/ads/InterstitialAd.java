// Stand-in for Google Mobile Ads' com.google.android.gms.ads.InterstitialAd (full-screen ad).
// Never loaded: every load fails with "no fill" and reports it to the listener; show() shows
// nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    // The unit id only shapes a request to the ad server, and none is sent.
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.reportNoFill();
        }
    }

    public boolean isLoaded() {
        return false;
    }

    // As in the SDK, showing an ad that is not loaded does nothing.
    public void show() {
    }
}
