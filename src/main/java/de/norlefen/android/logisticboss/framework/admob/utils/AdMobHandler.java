/*
 * Shows AdMob banners and loads and shows interstitial and rewarded full-screen ads. It uses real
 * ads in live mode and the sample ads in demo mode; when neither mode applies it falls back to
 * yellow placeholder views or a toast. The mode test runs in the display and load methods, while
 * the show methods only check whether a loaded ad object is present. Callers run the matching load
 * method first and pass the same MyInterstitialAd or MyRewardVideoAd holder to the show method.
 * The SDK is initialized at most once per process through a static flag checked by getInstance.
 */
package de.norlefen.android.logisticboss.framework.admob.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import de.norlefen.android.logisticboss.R;
import de.norlefen.android.logisticboss.framework.admob.AdMobConfig;
import de.norlefen.android.logisticboss.framework.admob.callbacks.MyInterstitialAd;
import de.norlefen.android.logisticboss.framework.admob.callbacks.MyInterstitialAdLoadCallback;
import de.norlefen.android.logisticboss.framework.admob.callbacks.MyInterstitialDismissedCallback;
import de.norlefen.android.logisticboss.framework.admob.callbacks.MyInterstitialFullScreenContentCallback;
import de.norlefen.android.logisticboss.framework.admob.callbacks.MyRewardVideoAd;
import de.norlefen.android.logisticboss.framework.admob.callbacks.MyRewardVideoAdEarningCallback;
import de.norlefen.android.logisticboss.framework.admob.callbacks.MyRewardVideoAdLoadCallback;
import de.norlefen.android.logisticboss.framework.admob.callbacks.MyRewardVideoFullScreenContentCallback;
import de.norlefen.android.logisticboss.framework.common.DragonAndroidUtils;
import de.norlefen.android.logisticboss.framework.dialogs.DialogUtil;

/**
 * Wrapper class to have access to all AdMob methods in one place.
 *
 */
public class AdMobHandler {

    /**
     * Shared by all handlers; once true, initialize does nothing more, so the mode check for SDK
     * initialization runs only on the first getInstance call.
     */
    private static boolean adMobInitialized = false;

    private Context applicationContext;

    private AdMobHandler() {
        // instances are created through getInstance only.
    }

    private static void initialize(Context context) {
        if (!adMobInitialized) {
            if (DragonAndroidUtils.isInLiveMode() || AdMobUtils.showDemoAds()) {
                MobileAds.initialize(context, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {

                    }

                });
            }
            // Set even when the SDK was not initialized because neither mode applied, so the mode
            // is not looked at again in this process.
            adMobInitialized = true;
        }
    }

    /**
     * Returns a new handler on every call rather than a shared one; only the initialization state
     * is common to all of them.
     */
    public static AdMobHandler getInstance(Context context) {
        initialize(context);
        AdMobHandler handler = new AdMobHandler();

        handler.applicationContext = context;

        return handler;
    }

    /**
     * Adds at most one view to adContainer per call: a real AdView in live or demo mode, a
     * placeholder when placeholders are enabled, otherwise nothing.
     */
    public void displayAd(String adUnitId, AdSize adSize, ViewGroup adContainer) {

        if (DragonAndroidUtils.isInLiveMode() || AdMobUtils.showDemoAds()) {

            AdView mAdView = new AdView(applicationContext);

            mAdView.setAdSize(adSize);
            // The unit id is resolved by AdMobUtils, so in demo mode the given id is replaced by
            // the sample banner id.
            mAdView.setAdUnitId(AdMobUtils.getAdUnitId(adUnitId));

            // The view is attached before the request is made; the ad content appears
            // asynchronously once the load finishes.
            adContainer.addView(mAdView);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        } else {
            if (AdMobConfig.showPlaceholders) {
                LinearLayout dummyPlaceholder = new LinearLayout(applicationContext);

                LinearLayout.LayoutParams dummyLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Sizes are converted to pixels for the device density, so the placeholder takes
                // the same space a real ad of this size would.
                dummyLayoutParams.width = adSize.getWidthInPixels(applicationContext);
                dummyLayoutParams.height = adSize.getHeightInPixels(applicationContext);
                dummyPlaceholder.setLayoutParams(dummyLayoutParams);
                dummyPlaceholder.setBackgroundColor(Color.parseColor("#cccc00"));
                dummyPlaceholder.setGravity(Gravity.CENTER);

                TextView dummyText = new TextView(applicationContext);
                // Shows the size in dp units: a 320 by 50 banner reads "dummy Ad: 320x50", while
                // the view itself is sized in pixels.
                dummyText.setText("dummy Ad: " + adSize.getWidth() + "x" + adSize.getHeight());
                dummyText.setTextColor(Color.parseColor("#000000"));
                dummyPlaceholder.addView(dummyText);

                adContainer.addView(dummyPlaceholder);
            }
        }
    }


    public static void loadInterstitialAd(final Context context, final String interAdId, final MyInterstitialAd targetAd) {

        if (DragonAndroidUtils.isInLiveMode() || AdMobUtils.showDemoAds()) {
            String interAdUnitId = AdMobUtils.getInterAdUnitId(interAdId);
            // The load is skipped when the resolved id is null or empty, which happens in live
            // mode when no id was passed.
            if (interAdUnitId != null && !"".equals(interAdUnitId)) {
                AdRequest adRequest =  new AdRequest.Builder().build();
                // Loading is asynchronous; the result goes to a callback built around targetAd,
                // the holder the show methods later read.
                InterstitialAd.load(context,interAdUnitId, adRequest, new MyInterstitialAdLoadCallback(targetAd));
            }
        } else {
            if (AdMobConfig.showPlaceholders) {
                DialogUtil.showGeneralToastStr(context, "Dev Mode with no sample ads: Not showing Full Screen ads.");
            }
        }

    }

    public static void showInterstitialAd(Activity activity, String interAdId, MyInterstitialAd targetAd) {

        // Without a dismissed callback, nothing is notified when the ad is not loaded yet.
        showInterstitialAd(activity,interAdId,targetAd,null);
    }

    public static void showInterstitialAd(Activity activity, String interAdId, MyInterstitialAd targetAd, final MyInterstitialDismissedCallback myInterstitialDismissedCallback) {

        Context context = activity.getApplicationContext();
        // loaded?
        if (targetAd.getInterstitialAd() != null) {
            // The content callback is attached before show so dismissal and show-failure events
            // reach it, together with the ad id and the application context.
            targetAd.getInterstitialAd().setFullScreenContentCallback(new MyInterstitialFullScreenContentCallback(targetAd, interAdId, context, myInterstitialDismissedCallback));
            targetAd.getInterstitialAd().show(activity);
        } else if (myInterstitialDismissedCallback != null) {
            // Reports a show failure right away when no ad is loaded, so the caller is not left
            // waiting for a dismissal that never comes.
            myInterstitialDismissedCallback.onInterstitialAdFailedToShowFullScreenContent();
        }
    }

    public static void loadRewardedVideoAd(final Context context, String rewardVideoAdId, final MyRewardVideoAd targetAd) {

        if (DragonAndroidUtils.isInLiveMode() || AdMobUtils.showDemoAds()) {

            String rewardVideoAdUnitId = AdMobUtils.getRewardVideoAdUnitId(rewardVideoAdId);

            if (rewardVideoAdUnitId != null && !"".equals(rewardVideoAdUnitId)) {

                AdRequest adRequest =  new AdRequest.Builder().build();

                RewardedAd.load(context, rewardVideoAdUnitId,
                        adRequest, new MyRewardVideoAdLoadCallback(targetAd));
            }
        } else {
            if (AdMobConfig.showPlaceholders) {
                DialogUtil.showGeneralToastStr(context, "Dev Mode with no sample ads: Not showing Full Screen ads.");
            }
        }


    }


    /**
     * Returns true only when a loaded ad was shown; otherwise it shows a please-wait toast and
     * returns false.
     */
    public static boolean showRewardedVideoAd(final Activity activity, String rewardVideoAdId, final MyRewardVideoAd targetAd, final MyRewardVideoAdEarningCallback myRewardVideoAdEarningCallback) {

        boolean success = false;
        Context context = activity.getApplicationContext();
        if (targetAd.getRewardVideoAd() != null) {

            final MyRewardVideoFullScreenContentCallback myRewardVideoFullScreenContentCallback = new MyRewardVideoFullScreenContentCallback(targetAd, rewardVideoAdId, context, myRewardVideoAdEarningCallback);

            targetAd.getRewardVideoAd().setFullScreenContentCallback(myRewardVideoFullScreenContentCallback);
            // The same callback object serves as content callback and as reward listener, so one
            // instance sees both the reward and the close events.
            targetAd.getRewardVideoAd().show(activity, myRewardVideoFullScreenContentCallback);
            success = true;
        } else {
            Toast.makeText(activity, R.string.premium_shop_ad_is_not_ready_pls_wait, Toast.LENGTH_LONG).show();
        }

        return success;
    }
}
