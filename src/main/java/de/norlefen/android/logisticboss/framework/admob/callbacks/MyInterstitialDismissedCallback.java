/*
 * Callback for callers that must react once an interstitial is dismissed or fails to show.
 */
package de.norlefen.android.logisticboss.framework.admob.callbacks;

public interface MyInterstitialDismissedCallback {
    void onInterstitialDismissed();
    void onInterstitialAdFailedToShowFullScreenContent();
}
