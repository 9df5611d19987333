/*
 * Builds AdMob banner and interstitial ads unless the "primium_state" preference is set. Each
 * builder reads its unit id from an AdsObj, attaches an AdListener that logs load failures and
 * forwards events to the caller's MyAdListener, and starts loading at once. The banner goes into a
 * given layout, while the interstitial is returned to the caller and, when asked, shown as soon as
 * it loads.
 */
package com.evlavia.simontokfreevpnnewprivate.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evlavia.simontokfreevpnnewprivate.Preference;
import com.evlavia.simontokfreevpnnewprivate.permaksc.model.AdsObj;

public class AdMod {

    //banner home ad
    public static void buildAdBanner(Context mcontext, RelativeLayout rv, int type, final MyAdListener myAdListener, AdsObj adsObj) {
        // When the premium flag is set nothing is created or added, and no listener callback ever
        // fires.
        Preference preference = new Preference(mcontext);

        if (!preference.isBooleenPreference("primium_state")) {
            AdView mAdView = new AdView(mcontext);

            // type picks the size: 0 standard banner, 1 medium rectangle, 2 large banner, and 3 or
            // any other value smart banner.
            switch (type) {
                case 0:
                    mAdView.setAdSize(AdSize.BANNER);
                    break;
                case 1:
                    mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);

                    break;
                case 2:
                    mAdView.setAdSize(AdSize.LARGE_BANNER);

                    break;
                case 3:
                    mAdView.setAdSize(AdSize.SMART_BANNER);

                    break;
                default:
                    mAdView.setAdSize(AdSize.SMART_BANNER);

                    break;
            }
            mAdView.setAdUnitId(adsObj.getAdsAdmobBannerId());

            // The view joins the layout before the request is built; the branch below either hides
            // it or starts loading into it.
            rv.addView(mAdView);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            // Size is always set by the switch above, so in practice a missing unit id hides the
            // view.
            if (mAdView.getAdSize() == null || mAdView.getAdUnitId() == null) {
                mAdView.setVisibility(View.GONE);
            } else {

                // Unlike the interstitial builder, these callbacks use myAdListener without a null
                // check, so callers must pass a listener here.
                mAdView.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the ad is closed.

                        super.onAdClosed();
                        myAdListener.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        // Logs the numeric error code under the tag "adloadFailed" before
                        // forwarding the same code.
                        Log.e("adloadFailed",String.valueOf(i));

                        myAdListener.onFaildToLoad(i);
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when the ad is displayed.
                        super.onAdOpened();

                        myAdListener.onAdOpened();
                    }

                    @Override
                    public void onAdLoaded() {

                        super.onAdLoaded();
                        myAdListener.onAdLoaded();
                    }
                });

                mAdView.loadAd(adRequest);
            }
        }

    }

    //full screen ad
    public static InterstitialAd buildAdFullScreen(Context context, AdsObj adsObj, final MyAdListener myAdListener, boolean showLoaded) {
        // Returns null when premium is set, so callers must check the result before using it.
        Preference preference = new Preference(context);

        if (!preference.isBooleenPreference("primium_state")) {
            final InterstitialAd mInterstitial = new InterstitialAd(context);
            mInterstitial.setAdUnitId(adsObj.getAdsAdmobInterstitialId());

            AdRequest adRequestint = new AdRequest.Builder()
                    .build();
            // myAdListener may be null here; every forward below is guarded.
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    super.onAdClosed();
                    if (myAdListener != null)
                        myAdListener.onAdClosed();

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.e("adloadFailed",String.valueOf(i));
                    if (myAdListener != null)

                        myAdListener.onFaildToLoad(i);
                }

                @Override
                public void onAdOpened() {

                    super.onAdOpened();
                    if (myAdListener != null)
                        myAdListener.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    // With showLoaded true the ad is shown as soon as it loads; otherwise it only
                    // stays loaded in the returned object.
                    if (showLoaded) {
                        mInterstitial.show();
                    }
                    if (myAdListener != null)
                        myAdListener.onAdLoaded();

                }
            });

            mInterstitial.loadAd(adRequestint);
            // The ad is returned before loading finishes, so it may not be ready for display yet.
            return mInterstitial;
        } else return null;

    }

    /**
     * Callback contract for both builders; onFaildToLoad receives the same error code that is
     * logged.
     */
    public interface MyAdListener {
        void onAdOpened();

        void onAdLoaded();

        void onAdClosed();

        void onAdClicked();

        void onFaildToLoad(int i);

    }
}
