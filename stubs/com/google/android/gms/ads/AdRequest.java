// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (the SDK is not available
// here). A request carries nothing: no ad is ever served for it.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        // Test devices only change which ads are served, and none are.
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
