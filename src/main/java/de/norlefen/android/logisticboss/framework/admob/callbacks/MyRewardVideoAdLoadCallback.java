/*
 * Writes the result of a rewarded ad load into the shared MyRewardVideoAd wrapper given at
 * construction, storing the ad on success.
 */
package de.norlefen.android.logisticboss.framework.admob.callbacks;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class MyRewardVideoAdLoadCallback extends RewardedAdLoadCallback{

    MyRewardVideoAd targetAd;

    public MyRewardVideoAdLoadCallback(MyRewardVideoAd targetAd) {
        super();
        this.targetAd = targetAd;
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        targetAd.setRewardVideoAd(rewardedAd);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // On failure the wrapper becomes null, so callers treat the ad as unavailable.
        targetAd.setRewardVideoAd(null);
    }
}
