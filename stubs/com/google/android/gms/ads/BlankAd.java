// Stand-in for AdMob (not served here): what the blank ads share. A load with an ad unit id
// reports loaded, one without fails; results come on the main thread, as from the real SDK.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

class BlankAd {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    static boolean hasUnitId(String adUnitId) {
        return adUnitId != null && !adUnitId.isEmpty();
    }
}
