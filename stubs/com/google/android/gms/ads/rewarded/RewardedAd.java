/* Stand-in for the mobile ads SDK (an ad service is not rebuilt here), written from the game's own calls. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Every load succeeds; show reports "showed", the earned reward, then "dismissed".
 */
public class RewardedAd {

    /**
     * The reward the ad unit is set up with (PayScreen adds the amount as premium currency).
     */
    public static int REWARD_AMOUNT = 1;
    public static String REWARD_TYPE = "premium";

    private FullScreenContentCallback fullScreenContentCallback;

    private RewardedAd() {
    }

    /**
     * Hands a loaded ad to onAdLoaded, posted on the main looper.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, final RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loadCallback != null) {
                    loadCallback.onAdLoaded(new RewardedAd());
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        if (listener != null) {
            listener.onUserEarnedReward(new RewardItem(REWARD_AMOUNT, REWARD_TYPE));
        }
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
