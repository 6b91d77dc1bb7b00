// Stand-in for the app's banner size helper (its source is not in the first commit): a banner as
// wide as the screen, in dp, at the standard banner height of 50 dp.
package common.ads.helper;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;

public final class BannerSizeHelper {
    private final Activity activity;

    public BannerSizeHelper(Activity activity) {
        this.activity = activity;
    }

    public AdSize getAdSize() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new AdSize((int) (metrics.widthPixels / metrics.density), 50);
    }
}
