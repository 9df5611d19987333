// Stand-in for Facebook Audience Network (its code loads from a dex, which the JVM cannot): what
// the blank ads share. A load with a placement id reports loaded, one without fails; results come
// on the main thread, as from the real SDK.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class BlankAd<L extends AdListener> implements Ad {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String placementId;
    boolean loaded;
    L listener;

    BlankAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                loaded = placementId != null && !placementId.isEmpty();
                if (loaded) {
                    listener.onAdLoaded(BlankAd.this);
                } else {
                    listener.onError(BlankAd.this, new AdError(AdError.NO_FILL_ERROR_CODE, "No placement id"));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Starts showing: false when nothing is loaded.
     */
    boolean display() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        listener.onLoggingImpression(this);
        return true;
    }
}
