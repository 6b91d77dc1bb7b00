// Stand-in for the app's interstitial ad helper (its source is not in the first commit), one per
// process. Interstitials come from Google Mobile Ads, which never loads one here, so no ad shows.
package common.ads.helper;

import android.content.Context;

public final class AdManager {
    private static AdManager instance;

    private AdManager() {
    }

    // The context is not touched: callers pass an activity even before it is attached.
    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    // Would request a fresh interstitial; none can be loaded.
    public static void refresh(Context context) {
        getInstance(context).start();
    }

    public void start() {
    }

    public void pause() {
    }

    public void resume() {
    }

    // Shows the interstitial when one is loaded, which never happens here.
    public void showAd() {
    }
}
