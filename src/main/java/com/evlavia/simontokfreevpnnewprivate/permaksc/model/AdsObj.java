/*
 * Plain holder for ad settings, with no logic beyond getters and setters. Its ten fields line up
 * one to one with AdsConfig's constants: two network switches, the rewarded-ad switch and seven ad
 * IDs.
 */
package com.evlavia.simontokfreevpnnewprivate.permaksc.model;

public class AdsObj {

    /**
     * Booleans default to false and Strings to null until a setter is called.
     */
    private  boolean admobAdActive;
    /**
     * Matches AdsConfig.ADS_APP_ID; no separate app ID field exists for Facebook.
     */
    private String adsAdmobAppId;
    private String adsAdmobBannerId;
    private String adsAdmobInterstitialId;
    private String adsAdmobRewardId;

    /**
     * Facebook switch and placement IDs, parallel to the AdMob group above.
     */
    private boolean facebookAdActive;
    private String adsFBBannerId;
    private String adsFBInterstitialId;
    private String adsFBRewardId;

    /**
     * Counterpart of AdsConfig.USE_REWARDED_AD; unlike the other flags, it is not tied to a single
     * network.
     */
    private boolean userRewardsAds;

    public boolean isAdmobAdActive() {
        return admobAdActive;
    }

    public void setAdmobAdActive(boolean admobAdActive) {
        this.admobAdActive = admobAdActive;
    }

    public String getAdsAdmobAppId() {
        return adsAdmobAppId;
    }

    public void setAdsAdmobAppId(String adsAdmobAppId) {
        this.adsAdmobAppId = adsAdmobAppId;
    }

    public String getAdsAdmobBannerId() {
        return adsAdmobBannerId;
    }

    public void setAdsAdmobBannerId(String adsAdmobBannerId) {
        this.adsAdmobBannerId = adsAdmobBannerId;
    }

    public String getAdsAdmobInterstitialId() {
        return adsAdmobInterstitialId;
    }

    public void setAdsAdmobInterstitialId(String adsAdmobInterstitialId) {
        this.adsAdmobInterstitialId = adsAdmobInterstitialId;
    }

    public String getAdsAdmobRewardId() {
        return adsAdmobRewardId;
    }

    public void setAdsAdmobRewardId(String adsAdmobRewardId) {
        this.adsAdmobRewardId = adsAdmobRewardId;
    }

    public boolean isFacebookAdActive() {
        return facebookAdActive;
    }

    public void setFacebookAdActive(boolean facebookAdActive) {
        this.facebookAdActive = facebookAdActive;
    }

    public String getAdsFBBannerId() {
        return adsFBBannerId;
    }

    public void setAdsFBBannerId(String adsFBBannerId) {
        this.adsFBBannerId = adsFBBannerId;
    }

    public String getAdsFBInterstitialId() {
        return adsFBInterstitialId;
    }

    public void setAdsFBInterstitialId(String adsFBInterstitialId) {
        this.adsFBInterstitialId = adsFBInterstitialId;
    }

    public String getAdsFBRewardId() {
        return adsFBRewardId;
    }

    public void setAdsFBRewardId(String adsFBRewardId) {
        this.adsFBRewardId = adsFBRewardId;
    }

    public boolean isUserRewardsAds() {
        return userRewardsAds;
    }

    public void setUserRewardsAds(boolean userRewardsAds) {
        this.userRewardsAds = userRewardsAds;
    }
}
