package de.norlefen.android.logisticboss.framework.admob.callbacks;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import de.norlefen.android.logisticboss.framework.admob.utils.AdMobUtils;

/**
 * Also acts as the reward listener. The earned reward is stored and delivered only on dismissal,
 * not when it is earned.
 */
public class MyRewardVideoFullScreenContentCallback extends FullScreenContentCallback implements OnUserEarnedRewardListener {

    MyRewardVideoAd targetAd;
    String rewardVideoAdId;
    Context context;
    MyRewardVideoAdEarningCallback callback;

    /**
     * Stays null unless onUserEarnedReward is called, so the callback can receive null.
     */
    RewardItem rewardItem;

    /**
     * reward call back for video ads with callback function pointer
     */
    public MyRewardVideoFullScreenContentCallback(MyRewardVideoAd targetAd, String rewardVideoAdId, Context context, MyRewardVideoAdEarningCallback callback) {
        super();
        this.rewardItem = null;
        this.targetAd = targetAd;
        this.rewardVideoAdId = rewardVideoAdId;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Reloads into the same wrapper under the unit id that rewardVideoAdId has in the current
        // mode, as the first load did. The wrapper stays null from onAdShowedFullScreenContent
        // until this load completes.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Interstitial ads and reward ads both may be shown only once, thus, we must reload them here
        RewardedAd.load(context, AdMobUtils.getRewardVideoAdUnitId(rewardVideoAdId), adRequest, new MyRewardVideoAdLoadCallback(targetAd));

        // then notify callback
        if (callback != null) {
            callback.onRewardVideoClosed(rewardItem);
        }
    }

    /**
     * A show failure reloads nothing and calls no callback, and the wrapper keeps its ad.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override
    public void onAdShowedFullScreenContent() {
        targetAd.setRewardVideoAd(null);
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        this.rewardItem = rewardItem;
    }
}
