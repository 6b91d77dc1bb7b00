// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView, the banner view (also used in
// layouts). It stays empty: every load fails with "no fill" and reports it to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Size and unit id only shape a request to the ad server, and none is sent.
    public void setAdSize(AdSize adSize) {
    }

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

    // No ad is ever shown, so there is nothing to resume, pause or free.
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
