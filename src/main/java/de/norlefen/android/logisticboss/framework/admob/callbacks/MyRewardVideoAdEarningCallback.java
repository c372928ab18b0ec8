package de.norlefen.android.logisticboss.framework.admob.callbacks;

import com.google.android.gms.ads.rewarded.RewardItem;

/** interface to retrieve callback when reward video ad is closed and deliver info about type and quantity of
 * reward the user earned
 */
public interface MyRewardVideoAdEarningCallback {
    /**
     * rewardItem is null when the ad closed without onUserEarnedReward having been called.
     */
    void onRewardVideoClosed(RewardItem rewardItem);
}
