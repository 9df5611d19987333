/*
 * Builds Facebook Audience Network ads from the ids in an AdsObj and passes each SDK event on to
 * the caller's MyAdListener. buildAdBanner sizes a banner by type, adds it to the given layout and
 * starts loading it. buildAdFullScreen creates and loads an interstitial, optionally shows it once
 * loaded, and returns it so the caller can show it later. Both read the premium flag at call time,
 * so a purchase affects only ads built afterwards.
 */
package com.evlavia.simontokfreevpnnewprivate.utils;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.evlavia.simontokfreevpnnewprivate.Preference;
import com.evlavia.simontokfreevpnnewprivate.permaksc.model.AdsObj;

/**
 * The Facebook Audience Network twin of AdMod: builds no ad while "primium_state" is set.
 */
public class AdModFacebook {

    //banner home ad
    public static void buildAdBanner(Context mcontext, RelativeLayout rv, int type, final MyAdListener myAdListener, AdsObj adsObj) {
        Preference preference = new Preference(mcontext);

        // When premium, nothing is added to the layout and the listener is never called.
        if (!preference.isBooleenPreference("primium_state")) {
            AdSize adSize;
            // Type 1 gives the 250-high rectangle, 2 the 90-high banner, and any other value,
            // including 0, the 50-high banner.
            switch (type) {
                case 1:
                    adSize = AdSize.RECTANGLE_HEIGHT_250;
                    break;
                case 2:
                    adSize = AdSize.BANNER_HEIGHT_90;
                    break;
                default:
                    adSize = AdSize.BANNER_HEIGHT_50;
                    break;
            }
            AdView mAdView = new AdView(mcontext, adsObj.getAdsFBBannerId(), adSize);
            // The view joins the layout before loading starts, so a failed load leaves it in
            // place.
            rv.addView(mAdView);
            // The banner path calls the listener without a null check, so callers must pass one.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("adloadFailed", adError.getErrorMessage());
                    myAdListener.onFaildToLoad(adError);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    myAdListener.onAdLoaded();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    myAdListener.onAdClicked();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    myAdListener.onLoggingImpression();
                }
            });
            mAdView.loadAd();
        }
    }

    //full screen ad
    public static InterstitialAd buildAdFullScreen(Context context, AdsObj adsObj, final MyAdListener myAdListener, boolean showLoaded) {
        Preference preference = new Preference(context);

        // When premium, no ad is created and null is returned, so a caller has to check before
        // calling show.
        if (!preference.isBooleenPreference("primium_state")) {
            final InterstitialAd mInterstitial = new InterstitialAd(context, adsObj.getAdsFBInterstitialId());
            mInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Every listener call in the interstitial path is guarded, so a null listener
                    // is allowed here.
                    if (myAdListener != null) {
                        myAdListener.onInterstitialDisplayed();
                        myAdListener.onAdOpened();
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (myAdListener != null) {
                        myAdListener.onInterstitialDismissed();
                        myAdListener.onAdClosed();
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("adloadFailed", adError.getErrorMessage());
                    if (myAdListener != null)
                        myAdListener.onFaildToLoad(adError);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // With showLoaded the ad appears as soon as it loads; otherwise the caller
                    // keeps the returned object and shows it later.
                    if (showLoaded) {
                        mInterstitial.show();
                    }
                    if (myAdListener != null)
                        myAdListener.onAdLoaded();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    if (myAdListener != null)
                        myAdListener.onAdClicked();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    if (myAdListener != null)
                        myAdListener.onLoggingImpression();
                }
            });

            mInterstitial.loadAd();
            return mInterstitial;
        } else return null;
    }

    /**
     * onAdOpened and onAdClosed come with onInterstitialDisplayed and onInterstitialDismissed, so a
     * caller acts on one of each pair.
     */
    public interface MyAdListener {
        void onAdOpened();

        void onAdLoaded();

        void onAdClosed();

        void onAdClicked();

        /**
         * Receives the SDK's AdError for both banner and interstitial failures, after it has been
         * logged under "adloadFailed".
         */
        void onFaildToLoad(AdError adError);

        void onInterstitialDismissed();

        void onLoggingImpression();

        void onInterstitialDisplayed();
    }
}
