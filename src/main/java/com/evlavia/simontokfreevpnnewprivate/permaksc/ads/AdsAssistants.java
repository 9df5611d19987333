/*
 * Fetches the ad configuration from a remote JSON endpoint, caches it as a Gson-serialized AdsObj
 * in private preferences, and builds AdMob banners. prepareAdsConfig starts an AsyncTask whose
 * result, on the main thread, fills the AdMob and Facebook id fields, persists them through
 * saveAdsObj and reports true to the AdsLoadListener. With no network the listener gets false at
 * once, while fetch or parse failures set failedLoadOnlineConfig and go to the ErrorActionCallback
 * instead. Two preference files are used: one fixed name for the cached config and start flag, and
 * one named after the package for the interstitial counter and last display time.
 */
package com.evlavia.simontokfreevpnnewprivate.permaksc.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.evlavia.simontokfreevpnnewprivate.permaksc.config.AdsConfig;
import com.evlavia.simontokfreevpnnewprivate.permaksc.model.AdsObj;
import com.evlavia.simontokfreevpnnewprivate.permaksc.util.JsonUtils;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsAssistants {
    /**
     * Session file for the cached config JSON and the start flag; the counter and timestamp are
     * kept in the file named by getPreferenceName.
     */
    private String MY_PREF_NAME = "ywebview-ads-session";
    private String MY_PREF_KEY_STARTAPP_STARTED = "startapp_key";
    private String MY_PREF_KEY_ADSOBJ = "adsobj_key";
    private String MY_PREF_KEY_LATESTTIME = "lastdatetime";
    private String MY_PREF_KEY_COUNTER_INTERSTITIAL = "counterads";
    private Activity mainActivity;

    public static int COUNTER_DISPLAY_INTERSITIAL;
    public static int COUNTER_DISPLAY_BANNER;

    public static String LAST_ACTIVE_ADS;
    public static String LAST_ACTIVE_BANNER_ADS;

    private SharedPreferences adsSession;
    private boolean adsFBActive;
    private String adsFBInterstitial;
    private String adsFBReward;
    private String adsFBBanner;
    private String activatedAds;
    private int counterAdmobCheck;
    private int updateDialogType;

    /**
     * Opens the session preferences once; adsObj starts empty and is replaced only by saveAdsObj
     * after a successful fetch.
     */
    public AdsAssistants(Activity mainActivity) {
        this.mainActivity = mainActivity;
        counterPriority = 1;
        adsSession = this.mainActivity.getSharedPreferences(MY_PREF_NAME, Context.MODE_PRIVATE);
        adsObj = new AdsObj();
    }

    private AdsObj adsObj;

    public void showToast(String message) {
    }

    public boolean isDisplayAds() {
        return true;
    }


    /**
     * Optional; when unset, failures are recorded only in failedLoadOnlineConfig.
     */
    public void setErrorActionCallback(ErrorActionCallback errorActionCallback) {
        this.errorActionCallback = errorActionCallback;
    }

    private ErrorActionCallback errorActionCallback;

    /**
     * Set true after no network, an empty response or a JSON error; nothing here resets it to
     * false.
     */
    public boolean isFailedLoadOnlineConfig() {
        return failedLoadOnlineConfig;
    }

    private boolean failedLoadOnlineConfig;

    private int counterPriority;


    /**
     * Package name plus "-adspref", e.g. package a.b gives file a.b-adspref; AdsHelper builds the
     * same name, so both share the counter and timestamp.
     */
    private String getPreferenceName() {
        return mainActivity.getPackageName() + "-adspref";
    }

    public void saveCounterAds(Context context, int value) {
        SharedPreferences pref = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(MY_PREF_KEY_COUNTER_INTERSTITIAL, value);
        editor.commit(); // commit changes
    }

    /**
     * Returns 0 before any counter is saved.
     */
    public int getCounterAds(Context context) {
        SharedPreferences pref = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        return pref.getInt(MY_PREF_KEY_COUNTER_INTERSTITIAL, 0);
    }

    public void saveLastTimeDisplayAds(Context context) {
        Date currentTime = Calendar.getInstance().getTime();
        SharedPreferences pref = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(MY_PREF_KEY_LATESTTIME, currentTime.getTime());
        editor.commit(); // commit changes
    }


    /**
     * Milliseconds since the epoch from saveLastTimeDisplayAds, or 0 if none was recorded.
     */
    public long getLastTimeDisplayAds(Context context) {
        SharedPreferences pref = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        return pref.getLong(MY_PREF_KEY_LATESTTIME, 0);
    }


    /**
     * Filled by onPostExecute; until then false, and the id strings below null.
     */
    private boolean adsAdmobActive;
    /**
     * Admob ids
     */
    private String adsAdmobAppId;
    private String adsAdmobBanner;
    private String adsAdmobInterstitals;
    private String adsAdmobReward;

    private boolean userRewardsAds;


    private String appPackageName;
    private String versionName;
    private boolean startAppInit = false;

    private AdsLoadListener adsLoadListener;

    /**
     * Each call adds another AdView to linearAds. MobileAds gets the adsAdmobAppId field, null
     * unless this instance loaded the config, while the unit id comes from the parameter that
     * shadows the field.
     */
    public void createAdmobBanner(LinearLayout linearAds, String adsAdmobBanner, AdSize adsSize, AdListener adListener) {
        MobileAds.initialize(mainActivity, adsAdmobAppId);
        AdView mAdView = new AdView(mainActivity);
        mAdView.setAdSize(adsSize);
        mAdView.setAdUnitId(adsAdmobBanner);

        // The default listener hides the container on a failed load and shows it once a banner
        // arrives; a caller's listener replaces this and must handle visibility itself.
        if (adListener == null) {
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    linearAds.setVisibility(View.GONE);
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLoaded() {
                    linearAds.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }
            });
        } else {
            mAdView.setAdListener(adListener);
        }


        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        linearAds.addView(mAdView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

    }


    public String getActivatedAds() {
        return activatedAds;
    }

    public void setAdsLoadListener(AdsLoadListener adsLoadListener) {
        this.adsLoadListener = adsLoadListener;
    }

    /**
     * setAdsLoadListener must be called first, since both the offline branch and the success path
     * call the listener without a null check. Offline, onConfigLoaded(false) runs before this
     * returns; otherwise the result comes later.
     */
    public void prepareAdsConfig() {
        Log.d("YVW", "Prepare Ads Config");
        if (JsonUtils.isNetworkAvailable(mainActivity)) {
            Log.d("YVW", "Run AdsOnline Task");

            new AdsOnlineTask().execute(AdsConfig.ALL_CONFIG_URL);
        } else {
            failedLoadOnlineConfig = true;
            adsLoadListener.onConfigLoaded(false);
        }
    }

    /**
     * Fetches off the main thread; onPostExecute runs on the main thread, so the listener and
     * callback are called there.
     */
    private class AdsOnlineTask extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            return JsonUtils.getJSONString(mainActivity, params[0]);
        }

        @Override
        protected void onPostExecute(String feedback) {
            super.onPostExecute(feedback);
            Log.d("YVW", "AdsOnline Task PostExecute");


            // A null or empty response counts as a connection error.
            if (feedback != null && feedback.length() != 0) {
                try {
                    JSONObject json = new JSONObject(feedback).getJSONObject(AdsConfig.JSONARRAY_ADSNAME);
                    if (json != null) {

                        // A missing or unconvertible key throws JSONException, so the catch skips
                        // saveAdsObj and the listener, though fields assigned before that key keep
                        // their new values.
                        adsAdmobActive = json.getBoolean("GOOGlE_AD");
                        adsAdmobAppId = json.getString("GOOGLE_APP_ID");
                        adsAdmobBanner = json.getString("GOOGLE_BANNER");
                        adsAdmobInterstitals = json.getString("GOOGLE_INTERSTITIAL");
                        adsAdmobReward = json.getString("GOOGLE_REWARDED");

                        adsFBActive = json.getBoolean("FACEBOOK_AD");
                        adsFBBanner = json.getString("FACEBOOK_BANNER");
                        adsFBInterstitial = json.getString("FACEBOOK_INTERSTITIAL");
                        adsFBReward = json.getString("FACEBOOK_REWARDED");

                        userRewardsAds = json.getBoolean("USE_REWARDED_AD");

                        // Saved before notifying, so a listener calling getSessionAdsObj gets the
                        // new config.
                        saveAdsObj();

                        // Only this path reports true; a parse error counts as a connection error.
                        adsLoadListener.onConfigLoaded(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    failedLoadOnlineConfig = true;
                    if (errorActionCallback != null) {
                        errorActionCallback.runAction();
                    }
                }

            } else {
                showToast("Error Load Ads: Server Connection Error");
                failedLoadOnlineConfig = true;
                if (errorActionCallback != null) {
                    errorActionCallback.runAction();
                }
            }
        }
    }

    /**
     * Copies the fields into a new AdsObj and stores its Gson JSON under the adsobj key, replacing
     * the earlier copy that AdsHelper reads via getSessionAdsObj.
     */
    private void saveAdsObj() {
        adsObj = new AdsObj();
        adsObj.setAdmobAdActive(adsAdmobActive);
        adsObj.setAdsAdmobAppId(adsAdmobAppId);
        adsObj.setAdsAdmobBannerId(adsAdmobBanner);
        adsObj.setAdsAdmobInterstitialId(adsAdmobInterstitals);
        adsObj.setAdsAdmobRewardId(adsAdmobReward);

        adsObj.setFacebookAdActive(adsFBActive);
        adsObj.setAdsFBBannerId(adsFBBanner);
        adsObj.setAdsFBInterstitialId(adsFBInterstitial);
        adsObj.setAdsFBRewardId(adsFBReward);

        adsObj.setUserRewardsAds(userRewardsAds);


        Gson gson = new Gson();
        String json = gson.toJson(adsObj);

        SharedPreferences.Editor editor = adsSession.edit();
        editor.putString(MY_PREF_KEY_ADSOBJ, json);
        editor.commit(); // commit changes
    }


    public AdsObj getSessionAdsObj() {

        // Null when nothing is saved or after resetSession; otherwise a new AdsObj is deserialized
        // on each call.
        String json = adsSession.getString(MY_PREF_KEY_ADSOBJ, null);
        if (json != null) {
            Gson gson = new Gson();
            return gson.fromJson(json, AdsObj.class);
        }
        return null;
    }


    /**
     * putString with null removes the key, so getSessionAdsObj then returns null and an AdsHelper
     * created afterwards runs click actions without ads.
     */
    public void resetSession() {
        Log.d("YVW", "Reset Session");
        SharedPreferences.Editor editor = adsSession.edit();
        editor.putBoolean(MY_PREF_KEY_STARTAPP_STARTED, false);
        editor.putString(MY_PREF_KEY_ADSOBJ, null);
        editor.commit(); // commit changes
    }


    private void saveSessionStartAppStatus(boolean value) {
        SharedPreferences.Editor editor = adsSession.edit();
        editor.putBoolean(MY_PREF_KEY_STARTAPP_STARTED, value);
        editor.commit(); // commit changes
    }


    private boolean isStartAppStarted(Context context) {
        return adsSession.getBoolean(MY_PREF_KEY_STARTAPP_STARTED, false);
    }


    /**
     * Called after a failed fetch or parse; AdsLoadListener is not notified in those cases.
     */
    public interface ErrorActionCallback {
        void runAction();
    }
}
