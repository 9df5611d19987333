// Stand-in for Facebook Audience Network (its code loads from a dex, which the JVM cannot): an ad.
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
