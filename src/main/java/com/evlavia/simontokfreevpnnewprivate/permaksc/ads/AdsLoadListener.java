/*
 * Callback that reports whether the remote ad config was loaded.
 */
package com.evlavia.simontokfreevpnnewprivate.permaksc.ads;

public interface AdsLoadListener {
    void onConfigLoaded(boolean displayAdsSession);
}
