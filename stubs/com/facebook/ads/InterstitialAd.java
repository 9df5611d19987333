// Stand-in for Facebook Audience Network (its code loads from a dex, which the JVM cannot): a blank
// interstitial; show() reports displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends BlankAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public boolean show() {
        if (!display()) {
            return false;
        }
        listener.onInterstitialDisplayed(this);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }
}
