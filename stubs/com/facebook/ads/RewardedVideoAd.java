// Stand-in for Facebook Audience Network (its code loads from a dex, which the JVM cannot): a blank
// rewarded video; show() reports the impression, completion and closing.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends BlankAd<RewardedVideoAdListener> {
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    /**
     * True only after destroy(); Audience Network also invalidates expired ads.
     */
    public boolean isAdInvalidated() {
        return destroyed;
    }

    public boolean show() {
        if (!display()) {
            return false;
        }
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
