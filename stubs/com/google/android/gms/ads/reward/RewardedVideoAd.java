// Stand-in for AdMob (not served here): a blank rewarded video, loaded and shown as a blank
// interstitial; show() reports opened, started, completed, rewarded, then closed.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class RewardedVideoAd {
    private final InterstitialAd ad = new InterstitialAd(null);

    public void setRewardedVideoAdListener(final RewardedVideoAdListener listener) {
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onRewardedVideoAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onRewardedVideoAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                // This stub fires start, completion and reward all at once on opening, and never
                // fires onRewardedVideoAdLeftApplication; the real ad reports these as the user
                // watches the video and clicks.
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem() {
                });
            }

            @Override
            public void onAdClosed() {
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        ad.setAdUnitId(adUnitId);
        ad.loadAd(adRequest);
    }

    public boolean isLoaded() {
        return ad.isLoaded();
    }

    public void show() {
        ad.show();
    }
}
