// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the
// screens call. No network, no ad unit checks; every ad is blank and loads at once.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.LoadAdError;

public abstract class AdManagerInterstitialAdLoadCallback {
    public void onAdLoaded(AdManagerInterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
