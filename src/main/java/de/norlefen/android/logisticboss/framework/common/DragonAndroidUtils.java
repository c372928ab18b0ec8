/*
 * Static helpers for reading the release-mode flag and converting dp values to pixels.
 */
package de.norlefen.android.logisticboss.framework.common;

import android.content.Context;

import de.norlefen.android.logisticboss.framework.admob.AdMobConfig;

public class DragonAndroidUtils {

    public static boolean isInLiveMode() {
        return AdMobConfig.isReleaseVersion;
    }

    public static int getPixelsFromDp(int dpValue, Context applicationContext) {
        final float scale = applicationContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 3 dp at density 1.5 gives 5, not 4.
        return (int) (dpValue * scale + 0.5);
    }
}
