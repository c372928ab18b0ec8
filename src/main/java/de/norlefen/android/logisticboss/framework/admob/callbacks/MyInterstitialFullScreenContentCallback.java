package de.norlefen.android.logisticboss.framework.admob.callbacks;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import de.norlefen.android.logisticboss.framework.admob.utils.AdMobUtils;

/**
 * Keeps the wrapper, ad unit ID and context so it can reload into the same wrapper after each
 * show.
 */
public class MyInterstitialFullScreenContentCallback extends FullScreenContentCallback {

    MyInterstitialAd targetAd;
    String interAdId;
    Context context;
    MyInterstitialDismissedCallback callback;

    /*
        constructor without dismiss callback
     */
    public MyInterstitialFullScreenContentCallback(MyInterstitialAd targetAd, String interAdId, Context context) {
        super();
        this.callback = null;
        this.targetAd = targetAd;
        this.interAdId = interAdId;
        this.context = context;
    }


    /**
     * constructor also having a function pointer to callback when ads is dismissed or fails to show
     */
    public MyInterstitialFullScreenContentCallback(MyInterstitialAd targetAd, String interAdId,Context context, MyInterstitialDismissedCallback callback) {
        this.targetAd = targetAd;
        this.interAdId = interAdId;
        this.context = context;
        this.callback = callback;
    }


    @Override
    public void onAdDismissedFullScreenContent() {
        // The load is asynchronous, so the wrapper stays null from onAdShowedFullScreenContent
        // until the load completes. The callback may run before then.
        AdRequest adRequest = new AdRequest.Builder().build();

        // all interstitials may be used only once, thus, we must reload them here to make them available for the next impression.
        InterstitialAd.load(context, AdMobUtils.getInterAdUnitId(interAdId), adRequest,  new MyInterstitialAdLoadCallback(targetAd));
        if (callback != null) {
            callback.onInterstitialDismissed();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Nothing is reloaded here, and the wrapper keeps its ad, as only
        // onAdShowedFullScreenContent clears it.
        if (callback != null) {
            callback.onInterstitialAdFailedToShowFullScreenContent();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Cleared as soon as the ad is shown, so the same instance cannot be shown twice.
        targetAd.setInterstitialAd(null);
    }


}
