// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the
// screens call. No network, no ad unit checks; every ad is blank and loads at once.
package com.google.android.gms.ads;

/**
 * Only the load callbacks; the SDK's class has more.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
