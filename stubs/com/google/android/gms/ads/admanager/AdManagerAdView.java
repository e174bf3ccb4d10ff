// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the
// screens call. No network, no ad unit checks; every ad is blank and loads at once.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdListener;

/** A banner that shows as a plain solid bar. */
public class AdManagerAdView extends View {
    private AdListener adListener;

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.GRAY);
    }

    /** The screens set the listener after this call, so the blank ad arrives on a later turn. */
    public void loadAd(AdManagerAdRequest adRequest) {
        // Never reports a failure, whereas the SDK's view can call onAdFailedToLoad.
        post(() -> {
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
