// Stand-in for Facebook Audience Network (its code loads from a dex, which the JVM cannot).
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
