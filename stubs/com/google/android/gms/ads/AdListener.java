// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener: the ad callbacks, each
// doing nothing unless overridden. Only the failure callbacks are ever called here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    @Deprecated
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    // How every load ends here: no ad is served, so the load fails with "no fill", reported to
    // both failure callbacks as the SDK does. Called at once, inside loadAd.
    final void reportNoFill() {
        LoadAdError error = new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad to show.");
        onAdFailedToLoad(error.getCode());
        onAdFailedToLoad(error);
    }
}
