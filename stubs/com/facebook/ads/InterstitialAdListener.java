// Stand-in for Facebook Audience Network (its code loads from a dex, which the JVM cannot).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
