/*
 * Maps a caller-supplied ad unit id to the id actually requested: the sample id when demo ads are
 * on, the caller's id in live mode, and an empty string when neither applies.
 */
package de.norlefen.android.logisticboss.framework.admob.utils;

import de.norlefen.android.logisticboss.framework.admob.AdMobConfig;
import de.norlefen.android.logisticboss.framework.common.DragonAndroidUtils;

public class AdMobUtils {

    /**
     *
     * @return whether the AdMob demo ads should be shown.
     */
    public static boolean showDemoAds() {
        return AdMobConfig.isShowDemoAds;
    }

    public static String getAdUnitId(String adMobAdUnitId) {

        String adUnitId="";
        if (showDemoAds()) {
                        adUnitId=AdMobConfig.SAMPLE_ADMOB_ADUNIT_BANNER;
        }
        // Checked after the demo branch, so live mode wins when both are set; demo on and live off
        // yields the sample banner id.
        if (DragonAndroidUtils.isInLiveMode()) {

            adUnitId = adMobAdUnitId;
        }

        return adUnitId;
    }

    public static String getInterAdUnitId(String adMobIntersitialAdUnitId) {

        String result = "";

        if (showDemoAds()) {
            // Demo AdMob ad unit id
            result = AdMobConfig.SAMPLE_ADMOB_ADUNIT_INTER;
        }
        // Same precedence as getAdUnitId; a null or empty result here makes the interstitial load
        // be skipped.
        if (DragonAndroidUtils.isInLiveMode()) {
            result = adMobIntersitialAdUnitId;
        }

        return result;
    }

    public static String getRewardVideoAdUnitId(String adMobRewardVideoId) {
        String result = "";

        if (showDemoAds()) {
            // Demo AdMob ad unit id
            result = AdMobConfig.SAMPLE_ADMOB_ADUNIT_REWARD_VIDEO_ID;
        }
        if (DragonAndroidUtils.isInLiveMode()) {
            result = adMobRewardVideoId;
        }

        return result;
    }

}
