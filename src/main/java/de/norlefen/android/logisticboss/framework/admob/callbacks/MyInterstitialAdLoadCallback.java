/*
 * Receives the outcome of an interstitial load and writes it into the shared MyInterstitialAd
 * wrapper passed in at construction, so code holding that wrapper sees either the loaded ad or
 * null.
 */
package de.norlefen.android.logisticboss.framework.admob.callbacks;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class MyInterstitialAdLoadCallback extends InterstitialAdLoadCallback {


    MyInterstitialAd targetAd;

    /** constructor expects an object wrapper that receives the loaded interstitial
     * @param targetAd object wrapper for interstitial
     */
    public MyInterstitialAdLoadCallback(MyInterstitialAd targetAd) {
        super();
        this.targetAd = targetAd;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // Replaces whatever the wrapper held before with the newly loaded ad.
        targetAd.setInterstitialAd(interstitialAd);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Clears the wrapper on failure, so a null check reports no ad available.
        targetAd.setInterstitialAd(null);
    }
}
