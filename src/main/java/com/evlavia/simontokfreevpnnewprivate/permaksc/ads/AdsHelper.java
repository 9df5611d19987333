/*
 * Gates a click action behind an AdMob interstitial, using the ad config that AdsAssistants cached
 * in preferences. With no cached config the action runs at once; otherwise a loaded interstitial
 * is shown and the action runs when it closes, or, if none is ready, the action runs at once and a
 * new load starts. Loads are counted in the shared "-adspref" preferences through
 * updateCountInterstitial.
 */
package com.evlavia.simontokfreevpnnewprivate.permaksc.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evlavia.simontokfreevpnnewprivate.permaksc.listener.ActionClickItem;
import com.evlavia.simontokfreevpnnewprivate.permaksc.model.AdsObj;

import java.util.Calendar;
import java.util.Date;

public class AdsHelper {
    private String MY_PREF_NAME = "ywebview-ads-session";
    private String MY_PREF_KEY_STARTAPP_STARTED = "startapp_key";
    private String MY_PREF_KEY_ADSOBJ = "adsobj_key";
    private String MY_PREF_KEY_LATESTTIME = "lastdatetime";
    private String MY_PREF_KEY_COUNTER_INTERSTITIAL = "counterads";
    private Activity mainActivity;


    private AdsObj adsObj;
    private boolean test = false;


    private InterstitialAd mInterstitialAd;


    private ActionClickItem actionClickItem;
    private AdsAssistants adsAssistants;
    private boolean forceShowInterstitial;

    /**
     * adsObj is read once here; a config saved later is not seen by this instance.
     */
    public AdsHelper(Activity mainActivity) {
        this.mainActivity = mainActivity;
        adsAssistants = new AdsAssistants(this.mainActivity);
        adsObj = adsAssistants.getSessionAdsObj();
    }

    public AdsHelper(Activity mainActivity, boolean forceShowInterstitial) {
        // With the flag set, loaded ads do not update the counter.
        this(mainActivity);
        this.forceShowInterstitial = forceShowInterstitial;
        if (forceShowInterstitial) {
            generateInterstitialAd();
        }
    }

    /**
     * Requires a non-null adsObj, since the unit id is read from it. Each call replaces
     * mInterstitialAd with a new ad and starts loading it.
     */
    private void generateInterstitialAd() {
        mInterstitialAd = new InterstitialAd(mainActivity);
        mInterstitialAd.setAdUnitId(adsObj.getAdsAdmobInterstitialId());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Counts loads, not displays: with a stored counter of 3, each completed load
                // writes 4 and the current time.
                if (!forceShowInterstitial) {
                    updateCountInterstitial();
                }
            }

            // A failed load leaves isLoaded false, so the next click runs the action directly and
            // retries the load.
            @Override
            public void onAdFailedToLoad(int i) {
            }


            @Override
            public void onAdClosed() {

                // Runs the action stored by the latest actionItemClicked, then preloads a
                // replacement so each ad instance is shown only once.
                if (actionClickItem != null) {
                    actionClickItem.runClick();
                }
                generateInterstitialAd();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Each click runs the action exactly once: after the ad closes, or here immediately when no ad
     * is loaded, e.g. the first click on an instance built without forcing, where mInterstitialAd
     * is still null.
     */
    private void showInterstialAdmob() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            if (actionClickItem != null) {
                actionClickItem.runClick();
            }
            generateInterstitialAd();
        }
    }

    public void actionItemClicked(ActionClickItem actionClickItem) {
        this.actionClickItem = actionClickItem;
        // No cached config means no ads: the action runs directly.
        if (adsObj == null) {
            if (this.actionClickItem != null) {
                this.actionClickItem.runClick();
            }
        } else {
            showInterstialAdmob();
        }
    }


    private String getPreferenceName() {
        return mainActivity.getPackageName() + "-adspref";
    }

    public long getLastTimeDisplayAds(Context context) {
        SharedPreferences pref = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        return pref.getLong(MY_PREF_KEY_LATESTTIME, 0);
    }

    public void saveLastTimeDisplayAds(Context context) {
        Date currentTime = Calendar.getInstance().getTime();
        SharedPreferences pref = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(MY_PREF_KEY_LATESTTIME, currentTime.getTime());
        editor.commit(); // commit changes
    }


    public void saveCounterAds(Context context, int value) {
        SharedPreferences pref = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(MY_PREF_KEY_COUNTER_INTERSTITIAL, value);
        editor.commit(); // commit changes
    }

    public int getCounterAds(Context context) {
        SharedPreferences pref = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        return pref.getInt(MY_PREF_KEY_COUNTER_INTERSTITIAL, 0);
    }


    /**
     * Read-increment-write on the counter, then stamps the time; from 0 it stores 1.
     */
    public void updateCountInterstitial() {
        int counterDisplayAds = getCounterAds(mainActivity);
        counterDisplayAds++;
        saveCounterAds(mainActivity, counterDisplayAds);
        saveLastTimeDisplayAds(mainActivity);
    }
}
