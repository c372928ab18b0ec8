/* Stand-in for the mobile ads SDK (an ad service is not rebuilt here), written from the game's own calls. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
