package de.norlefen.android.logisticboss.framework.admob.callbacks;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/** wrapper for InterstitialAd object so it may be manipulated
 * this way the object is a runtime object so it requires manipulation from outside the normal code flow
 * Interstitials may not be used more than once so they need to be loaded every time freshly
 */
public class MyInterstitialAd {

    /**
     * Null until a load succeeds. It is set back to null on load failure or once the ad is shown,
     * so check for null before showing.
     */
    public InterstitialAd interstitialAd;

    public MyInterstitialAd() {
        interstitialAd = null;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }
}
