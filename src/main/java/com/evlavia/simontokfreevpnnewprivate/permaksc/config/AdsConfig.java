package com.evlavia.simontokfreevpnnewprivate.permaksc.config;

public class AdsConfig {

    /**
     * Read elsewhere; its meaning for each value is set by the code that checks it, not here.
     */
    public static final int ADS_CONFIGMODE                    = 1;
    public static final boolean ADMOB_AD                      = false;         //Google AdMob Ads Active
    public static final boolean FACEBOOK_AD                   = true;         //FB Advanced Ads Active
    public static final boolean USE_REWARDED_AD               = true;

    /**
     * The placement ids below pair by format; the flags above decide which network's id is used.
     */
    public static final String ADS_APP_ID        = "ca-app-pub-3940256099942544~6300978111";   //For AdMob Initialize
    public static final String GOOGLE_BANNER        = "ca-app-pub-3940256099942544/6300978111";
    public static final String FACEBOOK_BANNER      = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static final String GOOGLE_INTERSTITIAL  = "ca-app-pub-3940256099942544/1033173712";
    public static final String FACEBOOK_INTERSTITIAL= "VID_HD_9_16_39S_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static final String GOOGLE_REWARDED      = "ca-app-pub-3940256099942544/5224354917";
    public static final String FACEBOOK_REWARDED    = "VID_HD_9_16_39S_APP_INSTALL#YOUR_PLACEMENT_ID";

    // Url of the json for displaying Recommanded App
    public static final String URL_RECOMMANDED_APP  = "https://config.example/app/dataconfig.json";
    /**
     * All four URLs point at one JSON; each reader picks its own key, such as "otherapp".
     * Every reader takes this one; a start or test may point it at another server.
     */
    public static String ALL_CONFIG_URL = "https://config.example/app/dataconfig.json";

    // Ads Config Mode Online.
    public static final String ADS_CONFIGMODE_ONLINE_URL = "https://config.example/app/dataconfig.json";
    /**
     * Key of the array inside the online config that holds the ad settings.
     */
    public static final String JSONARRAY_ADSNAME         = "adsonlineconfig";

    //For notification dialog
    public static final String URL_NOTIF     = "https://config.example/app/dataconfig.json";
    public static final String MESSAGE_NOTIF = "New Update is available. You must update new version.";

}
