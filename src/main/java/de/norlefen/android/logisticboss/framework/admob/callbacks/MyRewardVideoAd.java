package de.norlefen.android.logisticboss.framework.admob.callbacks;

import com.google.android.gms.ads.rewarded.RewardedAd;

/** wrapper for RewardVideoAd object so it may be manipulated
 * this way the object is a runtime object so it requires manipulation from outside the normal code flow
 */
public class MyRewardVideoAd {

    /**
     * Null until a load succeeds. It is set back to null on load failure or once the ad is shown.
     */
    public RewardedAd rewardVideoAd;

    public MyRewardVideoAd() {
        rewardVideoAd = null;
    }

    public RewardedAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    public void setRewardVideoAd(RewardedAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }
}
