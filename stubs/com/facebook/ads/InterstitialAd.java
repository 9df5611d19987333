// Stand-in for Facebook Audience Network (its code loads from a dex, which the JVM cannot): a blank
// interstitial; show() reports displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends BlankAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    AdListener listener() {
        return listener;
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
