/*
 * Stand-in for the ad and analytics SDK: it loads no ads, logs nothing and leaves the ad
 * containers empty.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

public class IntentHelper {

    public static void loadNativeAd(Activity activity, int containerId) {
    }

    public static void loadBannerAd(Activity activity, int containerId) {
    }

    public static void loadNativeAdInDialog(Activity activity, Dialog dialog, int containerId) {
    }

    public static void handleIntent(Intent intent) {
    }

    public static void logBackPressed() {
    }
}
