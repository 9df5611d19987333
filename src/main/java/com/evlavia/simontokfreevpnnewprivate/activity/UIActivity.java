/*
 * Base activity for the VPN main screen: it binds the views, wires up the navigation drawer and
 * passes all VPN work (login, connect, server choice, traffic) to abstract methods that a subclass
 * implements. When the build enables in-app purchase, it sets up two billing helpers and queries
 * owned subscriptions. It stores the chosen SKU and purchase time in preferences, and only after
 * that initialises mobile ads and builds the interstitial and banner; otherwise the banner loads
 * directly in onCreate. While resumed and connected, a main-thread handler repeats updateUI and
 * checkRemainingTraffic every 10 seconds. Interstitial ads gate actions such as choosing a server,
 * and rewarded ads set an unlock flag that, with the premium flag, decides which menu items show.
 */
package com.evlavia.simontokfreevpnnewprivate.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anchorfree.partner.api.response.RemainingTraffic;
import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.anchorfree.vpnsdk.vpnservice.VPNState;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.evlavia.simontokfreevpnnewprivate.BuildConfig;
import com.evlavia.simontokfreevpnnewprivate.InAppPurchase.IabBroadcastReceiver;
import com.evlavia.simontokfreevpnnewprivate.InAppPurchase.IabHelper;
import com.evlavia.simontokfreevpnnewprivate.InAppPurchase.IabResult;
import com.evlavia.simontokfreevpnnewprivate.InAppPurchase.Inventory;
import com.evlavia.simontokfreevpnnewprivate.InAppPurchase.Purchase;
import com.evlavia.simontokfreevpnnewprivate.Preference;
import com.evlavia.simontokfreevpnnewprivate.R;
import com.evlavia.simontokfreevpnnewprivate.permaksc.ads.AdsAssistants;
import com.evlavia.simontokfreevpnnewprivate.permaksc.jobs.OtherAppAssistant;
import com.evlavia.simontokfreevpnnewprivate.permaksc.listener.ActionClickItem;
import com.evlavia.simontokfreevpnnewprivate.permaksc.model.AdsObj;
import com.evlavia.simontokfreevpnnewprivate.utils.AdMod;
import com.evlavia.simontokfreevpnnewprivate.utils.AdModFacebook;
import com.evlavia.simontokfreevpnnewprivate.utils.Converter;
import com.tuyenmonkey.mkloader.MKLoader;

import java.util.Iterator;
import java.util.Locale;

public abstract class UIActivity extends AppCompatActivity implements View.OnClickListener, IabBroadcastReceiver.IabBroadcastListener {

    /**
     * Takes MainActivity's simple name rather than this class's, so log entries written here share
     * that subclass's tag.
     */
    protected static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Static, so the item found in onCreateOptionsMenu stays reachable from ChangeBlockVisibility
     * across calls and is shared by every instance of the activity.
     */
    private static MenuItem premiummenu;
    private static MenuItem rewardedmenu;
    MKLoader Loader;
    ActionBarDrawerToggle mDrawerToggle;
    Preference preference;
    IabHelper mHelper;
    IabBroadcastReceiver mBroadcastReceiver;
    public OtherAppAssistant otherAppAssistant;
    Toolbar toolbar;
    public AdsObj adsObj;
    /**
     * The SKU fields and the key start null and are replaced in onCreate from preferences; a
     * missing preference key keeps the current field value, which is null at that point.
     */
    public String SKU_DELAROY_MONTHLY;
    public String SKU_DELAROY_SIXMONTH;
    public String SKU_DELAROY_YEARLY;
    public String base64EncodedPublicKey;
    @BindView(R.id.img_connect)
    ImageView img_connect;
    /**
     * Filled in by mGotInventoryListener and read by unlockdata to decide the premium preference.
     */
    boolean mSubscribedToDelaroy = false;
    String mDelaroySku = "";
    boolean mAutoRenewEnabled = false;
    @BindView(R.id.traffic_limit)
    TextView trafficLimitTextView;
    private AdsAssistants adsAssistants;
    /**
     * Runs after each inventory query, both the first one after billing setup and the ones from
     * receivedBroadcast. It picks the active auto-renewing SKU, decides the subscribed flag,
     * persists the SKU and purchase time, and then calls unlockdata.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Starts true and is cleared only when none of the three purchases exists with a
            // passing payload check.
            boolean z = true;
            // A null helper means onDestroy has already disposed it, so a result that arrives late
            // is dropped without touching preferences or ads.
            if (UIActivity.this.mHelper != null) {
                // On failure, unlockdata still runs with whatever subscription flag is held, so
                // ads are set up even when the inventory is unknown.
                if (result.isFailure()) {
                    UIActivity.this.complain("Failed to query inventory: " + result);
                    UIActivity.this.unlockdata();
                    return;
                }
                Purchase premiumPurchase = inventory.getPurchase(UIActivity.this.SKU_DELAROY_MONTHLY);
                Purchase sixMonthPurchase = inventory.getPurchase(UIActivity.this.SKU_DELAROY_SIXMONTH);
                Purchase yearlyPurchase = inventory.getPurchase(UIActivity.this.SKU_DELAROY_YEARLY);
                // Order of precedence is monthly, then six-month, then yearly, and only
                // auto-renewing purchases count. For example, a monthly purchase that no longer
                // renews plus a renewing yearly one gives the yearly SKU.
                if (premiumPurchase != null && premiumPurchase.isAutoRenewing()) {
                    UIActivity.this.mDelaroySku = UIActivity.this.SKU_DELAROY_MONTHLY;
                    UIActivity.this.mAutoRenewEnabled = true;
                } else if (sixMonthPurchase != null && sixMonthPurchase.isAutoRenewing()) {
                    UIActivity.this.mDelaroySku = UIActivity.this.SKU_DELAROY_SIXMONTH;
                    UIActivity.this.mAutoRenewEnabled = true;
                } else if (yearlyPurchase == null || !yearlyPurchase.isAutoRenewing()) {
                    UIActivity.this.mDelaroySku = "";
                    UIActivity.this.mAutoRenewEnabled = false;
                } else {
                    UIActivity.this.mDelaroySku = UIActivity.this.SKU_DELAROY_YEARLY;
                    UIActivity.this.mAutoRenewEnabled = true;
                }
                UIActivity uIActivity = UIActivity.this;
                // Unlike the SKU choice, this ignores auto-renewal: any owned purchase that passes
                // verifyDeveloperPayload sets the flag. A monthly purchase that no longer renews
                // therefore leaves mDelaroySku empty but still makes mSubscribedToDelaroy true.
                if (!(premiumPurchase != null && uIActivity.verifyDeveloperPayload(premiumPurchase)) &&
                        !(sixMonthPurchase != null && UIActivity.this.verifyDeveloperPayload(sixMonthPurchase)) &&
                        !(yearlyPurchase != null && UIActivity.this.verifyDeveloperPayload(yearlyPurchase))) {
                    z = false;
                }
                uIActivity.mSubscribedToDelaroy = z;
                // Persists only when an auto-renewing SKU was chosen; the SKU came from a non-null
                // purchase, so the getPurchase lookup below finds it again.
                if (UIActivity.this.mDelaroySku != "") {
                    UIActivity.this.preference.setStringpreference("inappskuunit",
                            UIActivity.this.mDelaroySku);
                    UIActivity.this.preference.setLongpreference("purchasetime",
                            inventory.getPurchase(UIActivity.this.mDelaroySku).getPurchaseTime());
                }
                UIActivity.this.unlockdata();
            }
        }
    };
    private InterstitialAd admobInterstitialAd;
    private com.facebook.ads.InterstitialAd fbInterstitiaAd;
    private RewardedVideoAd mRewardedVideoAd;
    private com.facebook.ads.RewardedVideoAd rewardedVideoAd;
    /**
     * Bound to the main looper, so the update runnable always runs on the UI thread, where it may
     * touch views.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    private ActionClickItem actionClickItem;
    private BillingProcessor bp;
    // Refreshes the connection state and traffic every 10 seconds
    final Runnable mUIUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            UIActivity.this.updateUI();
            UIActivity.this.checkRemainingTraffic();
            // Re-posting itself after each run makes the loop; it ends only when stopUIUpdateTask
            // removes the pending post.
            UIActivity.this.mUIHandler.postDelayed(UIActivity.this.mUIUpdateRunnable, 10000);
        }
    };
    @BindView(R.id.country_flag)
    ImageView country_flag;
    @BindView(R.id.optimal_server_btn)
    LinearLayout currentServerBtn;
    @BindView(R.id.connection_progress)
    ProgressBar connectionProgressBar;
    @BindView(R.id.connection_state)
    TextView connectionStateTextView;
    @BindView(R.id.connect_btn)
    TextView connectBtnTextView;
    @BindView(R.id.selected_server)
    TextView selectedServerTextView;
    @BindView(R.id.server_ip)
    TextView server_ip;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mDrawerList;

    /**
     * Reads the developer payload without using it and returns true for every purchase, so the
     * inventory listener's subscribed check reduces to whether a purchase exists.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();
        return true;
    }

    /**
     * Prefixes "Error: " and shows a modal dialog through alert, so it needs a live activity
     * window.
     */
    void complain(String message) {
        alert("Error: " + message);
    }

    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }

    /**
     * Writes the premium preference from the subscribed flag and then starts ads. In purchase mode
     * this is the only place where the interstitial and banner are built, so if billing setup
     * fails no inventory query runs and neither ad is created.
     */
    private void unlockdata() {
        if (this.mSubscribedToDelaroy) {
            unlock();
        } else {
            this.preference.setBooleanpreference("primium_state", false);
        }

        // Uses the application context and the AdMob app id from the session ad settings; it runs
        // after every inventory result, not just the first.
        MobileAds.initialize(this.getApplicationContext(), this.adsObj.getAdsAdmobAppId());
        generateInterstitialAd();
        LoadBannerAd();
    }

    public void unlock() {
        this.preference.setBooleanpreference("primium_state", true);
    }

    /**
     * Called by the IabBroadcastReceiver registered after billing setup when a purchases-updated
     * broadcast arrives, so a purchase made outside the app refreshes the stored flags. If another
     * async billing operation is running, the query is skipped and an error dialog is shown
     * instead.
     */
    public void receivedBroadcast() {
        try {
            this.mHelper.queryInventoryAsync(this.mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            complain("Error querying inventory. Another async operation in progress.");
        }
    }

    /**
     * The receiver exists only after billing setup succeeded, hence the null check. Nulling
     * mHelper makes any inventory callback still pending return early.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.mBroadcastReceiver != null) {
            unregisterReceiver(this.mBroadcastReceiver);
        }
        if (this.mHelper != null) {
            this.mHelper.disposeWhenFinished();
            this.mHelper = null;
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    /**
     * Gives the billing helper the result so that a purchase flow started through it can finish.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.mHelper != null) {
            if (!this.mHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The order matters: ButterKnife.bind must run before any bound view is used. loginToVpn runs
     * before adsObj and preference are assigned, so an implementation must not use them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        loginToVpn();
        adsAssistants = new AdsAssistants(this);
        adsObj = adsAssistants.getSessionAdsObj();
        this.preference = new Preference(this);
        // Spinner shown and hidden by the rewarded-ad listeners.
        Loader = findViewById(R.id.Loader);
        this.mDrawerLayout = findViewById(R.id.drawerLayout);
        this.mDrawerList = findViewById(R.id.left_drawer);
        // Must come before setupDrawerToggle, which passes this.toolbar to the toggle.
        setupToolbar();
        setupDrawerToggle();
        LinearLayout personal_info = findViewById(R.id.personal_info);
        LinearLayout change_password = findViewById(R.id.change_password);
        LinearLayout rate_us = findViewById(R.id.rate_us);
        LinearLayout privacy_policy = findViewById(R.id.privacy_policy);
        LinearLayout share_app_link = findViewById(R.id.share_app_link);
        LinearLayout more_app = findViewById(R.id.more_app);
        // The toggle listens to drawer open and close events so the toolbar icon follows the
        // drawer state.
        this.mDrawerLayout.setDrawerListener(this.mDrawerToggle);
        this.mDrawerList.setOnClickListener(this);
        personal_info.setOnClickListener(this);
        rate_us.setOnClickListener(this);
        change_password.setOnClickListener(this);
        privacy_policy.setOnClickListener(this);
        share_app_link.setOnClickListener(this);
        more_app.setOnClickListener(this);
        // The build flag picks the path: the purchase path defers ad setup to unlockdata, while
        // the other path sets up the banner here.
        if (BuildConfig.USE_IN_APP_PURCHASE) {
            this.SKU_DELAROY_MONTHLY = this.preference.getStringpreference("monthly_sub", this.SKU_DELAROY_MONTHLY);
            this.SKU_DELAROY_SIXMONTH = this.preference.getStringpreference("six_months_sub", this.SKU_DELAROY_SIXMONTH);
            this.SKU_DELAROY_YEARLY = this.preference.getStringpreference("yearly_sub", this.SKU_DELAROY_YEARLY);
            this.base64EncodedPublicKey = this.preference.getStringpreference("app_in_purchase_key", this.base64EncodedPublicKey);
            // This processor is used only to store listing prices and log owned items; ownership
            // and the premium flag come from mHelper's inventory query.
            this.bp = new BillingProcessor(this, this.base64EncodedPublicKey, null, new BillingProcessor.IBillingHandler() {
                @Override
                public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails transactionDetails) {

                }

                @Override
                public void onPurchaseHistoryRestored() {
                    // Logs each owned one-time product and each owned subscription id at debug
                    // level.
                    Iterator it = UIActivity.this.bp.listOwnedProducts().iterator();
                    while (it.hasNext()) {
                        Log.d("LOG_TAG", "Owned Managed Product: " + ((String) it.next()));
                    }
                    it = UIActivity.this.bp.listOwnedSubscriptions().iterator();
                    while (it.hasNext()) {
                        Log.d("LOG_TAG", "Owned Subscription: " + ((String) it.next()));
                    }
                }

                @Override
                public void onBillingError(int errorCode, @Nullable Throwable error) {

                }

                // Stores each plan's display price in preferences for other screens to read; a
                // missing monthly listing stops it before any price is stored.
                public void onBillingInitialized() {
                    SkuDetails MONTHLY_details = UIActivity.this.bp.getSubscriptionListingDetails(UIActivity.this.SKU_DELAROY_MONTHLY);
                    SkuDetails SIXMONTH_details = UIActivity.this.bp.getSubscriptionListingDetails(UIActivity.this.SKU_DELAROY_SIXMONTH);
                    SkuDetails YEARLY_details = UIActivity.this.bp.getSubscriptionListingDetails(UIActivity.this.SKU_DELAROY_YEARLY);
                    if (MONTHLY_details == null) {
                        Log.e(UIActivity.TAG, "Failed to load subscription details");
                        return;
                    }
                    UIActivity.this.preference.setStringpreference("monthly_sub_cost", MONTHLY_details.priceText);
                    UIActivity.this.preference.setStringpreference("six_months_sub_cost", SIXMONTH_details.priceText);
                    UIActivity.this.preference.setStringpreference("yearly_sub_cost", YEARLY_details.priceText);
                }
            });
            // Second billing helper with the same key; its setup is asynchronous and drives
            // registration of the broadcast receiver and the first inventory query.
            this.mHelper = new IabHelper(this, this.base64EncodedPublicKey);
            this.mHelper.enableDebugLogging(true);
            this.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    // On failure only a dialog is shown, and no receiver, inventory query or ad
                    // setup follows.
                    if (!result.isSuccess()) {
                        UIActivity.this.complain("Problem setting up in-app billing: " + result);
                    } else if (UIActivity.this.mHelper != null) {
                        UIActivity.this.mBroadcastReceiver = new IabBroadcastReceiver(UIActivity.this);
                        UIActivity.this.registerReceiver(UIActivity.this.mBroadcastReceiver, new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED"));
                        try {
                            UIActivity.this.mHelper.queryInventoryAsync(UIActivity.this.mGotInventoryListener);
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            UIActivity.this.complain("Error querying inventory. Another async operation in progress.");
                        }
                    }
                }
            });
        } else {
            // No interstitial is built on this path, so the first showInterstialAd call finds
            // none: it runs the action at once and only then builds an ad for later calls.
            if (this.adsObj.isAdmobAdActive()) {
                MobileAds.initialize(this, this.adsObj.getAdsAdmobAppId());
            }
            LoadBannerAd();
        }
        // The rewarded ad loads in both modes whenever reward ads are enabled in the session
        // settings.
        if (this.adsObj.isUserRewardsAds()) {
            LoadRewardedAd();
        }
        this.otherAppAssistant = new OtherAppAssistant(this, null);
        this.otherAppAssistant.showDialogRecommandedApp(false);
    }

    /**
     * Every branch, including unknown view ids through the default case, ends by closing the
     * drawer.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_password:
                Toast.makeText(this, "change password", Toast.LENGTH_SHORT).show();
                break;
            case R.id.more_app:
                // Tries the store app first and falls back to a web search page when no app
                // handles the market scheme.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Studio"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Sample Studio")));
                }
                break;
            case R.id.personal_info:
                Toast.makeText(this, "Personal information", Toast.LENGTH_SHORT).show();
                break;
            case R.id.privacy_policy:
                startActivity(new Intent(UIActivity.this, PrivacyPolicyActivity.class));
                break;
            case R.id.rate_us:
                Rate_App();
                break;
            case R.id.share_app_link:
                // Builds a plain-text share made of the app name from resources and shareBody,
                // offered through a chooser titled "Share Via".
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "YOUR_APPLICATION_LINK";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "DownLoad " + this.getResources().getString(R.string.app_name) + " App\n" + shareBody);
                this.startActivity(Intent.createChooser(sharingIntent, "Share Via"));
                break;
            default:
        }
        this.mDrawerLayout.closeDrawer(this.mDrawerList);
    }

    /**
     * Opens this package's store page in the store app, falling back to the web page when the
     * market scheme cannot be handled.
     */
    private void Rate_App() {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getApplication().getPackageName()));
            this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getApplication().getPackageName()));
            this.startActivity(intent);
        }
    }

    /**
     * The drawer toggle consumes taps on the home icon first. The premium item starts
     * PremiumActivity and then still falls through to the superclass.
     */
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (this.mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.premium) {
            startActivity(new Intent(UIActivity.this, PremiumActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false, so no menu is shown, when the user is both premium and reward-unlocked.
     * Otherwise the premium item is hidden whenever reward ads are enabled, though
     * ChangeBlockVisibility can show it again in purchase mode.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        if (this.preference.isBooleenPreference("primium_state") && this.preference.isBooleenPreference("unlock_server_state")) {
            return false;
        }
        getMenuInflater().inflate(R.menu.main_activity_menu, menu);
        premiummenu = menu.findItem(R.id.premium);
        if (this.adsObj.isUserRewardsAds()) {
            premiummenu.setVisible(false);
        }
        if (BuildConfig.USE_IN_APP_PURCHASE && rewardedmenu != null) {
            rewardedmenu.setVisible(false);
        }
        return true;
    }

    /**
     * Routes titles to the support action bar, so it only works after setupToolbar has installed
     * the toolbar.
     */
    public void setTitle(CharSequence title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Syncs again after state restore so the drawer indicator matches whether the drawer was left
     * open.
     */
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.mDrawerToggle.syncState();
    }

    /**
     * Installs the toolbar as the support action bar; setTitle and the drawer toggle both rely on
     * this.
     */
    void setupToolbar() {
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    void setupDrawerToggle() {
        this.mDrawerToggle = new ActionBarDrawerToggle(this, this.mDrawerLayout, this.toolbar, R.string.app_name, R.string.app_name);
        this.mDrawerToggle.syncState();
    }

    /**
     * Polling starts only if the VPN reports connected, and a failed check leaves it off.
     * ChangeBlockVisibility refreshes the menu items from preferences, for example after a reward
     * was granted while away.
     */
    protected void onResume() {
        super.onResume();
        isConnected(new Callback<Boolean>() {
            @Override
            public void success(@NonNull Boolean b) {
                if (b) {
                    startUIUpdateTask();
                }
            }

            @Override
            public void failure(@NonNull VpnException e) {

            }
        });
        ChangeBlockVisibility();
    }

    /**
     * Stops the polling loop; stopUIUpdateTask also runs one last updateUI.
     */
    protected void onPause() {
        super.onPause();
        stopUIUpdateTask();
    }

    /**
     * The same button toggles: it disconnects when connected and connects otherwise; a failed
     * connection check does nothing.
     */
    @OnClick({R.id.connect_btn})
    public void onConnectBtnClick(View v) {
        isConnected(new Callback<Boolean>() {
            @Override
            public void success(@NonNull Boolean b) {
                if (b) {
                    disconnectFromVpn();
                } else {
                    connectToVpn();
                }
            }

            @Override
            public void failure(@NonNull VpnException e) {

            }
        });
    }

    /**
     * Server selection goes through the interstitial gate, so chooseServer runs either at once or
     * after the ad is dismissed.
     */
    @OnClick({R.id.optimal_server_btn})
    public void onServerChooserClick(View v) {
        actionItemClicked(new ActionClickItem() {
            @Override
            public void runClick() {
                chooseServer();
            }
        });
    }

    /**
     * AdMob wins when both networks are active. On that branch mRewardedVideoAd is assigned only
     * by LoadRewardedAd, which onCreate calls only when reward ads are enabled. An invalidated
     * Facebook ad is not shown.
     */
    public void ShowRewardedAd() {
        if (adsObj.isAdmobAdActive()) {
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();
            }
        } else if (adsObj.isFacebookAdActive()) {
            if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
                if (rewardedVideoAd.isAdInvalidated()) {
                    return;
                }
                rewardedVideoAd.show();
            }
        }
    }

    /**
     * Removing first keeps at most one pending post, so repeated calls, such as onResume followed
     * by a connect event, do not speed up the 10-second cycle.
     */
    protected void startUIUpdateTask() {
        stopUIUpdateTask();
        this.mUIHandler.post(this.mUIUpdateRunnable);
    }

    protected void stopUIUpdateTask() {
        this.mUIHandler.removeCallbacks(this.mUIUpdateRunnable);
        // Runs one refresh even after polling stops, so the screen shows the state at pause time.
        updateUI();
    }

    /**
     * Issues two independent async queries, VPN state and current server, and both write the flag
     * and the server label. Whichever callback lands last decides those two views.
     */
    protected void updateUI() {
        UnifiedSDK.getVpnState(new Callback<VPNState>() {
            @Override
            public void success(@NonNull VPNState state) {
                // CONNECTING states, PAUSED and IDLE reset the flag and the label to their
                // defaults. CONNECTED leaves them to the getCurrentServer callback.
                switch (state) {
                    case CONNECTING_VPN:
                    case CONNECTING_CREDENTIALS:
                    case CONNECTING_PERMISSIONS:
                        connectBtnTextView.setText(R.string.connecting);
                        connectionStateTextView.setText(R.string.connecting);
                        connectBtnTextView.setEnabled(false);
                        ChangeBlockVisibility();
                        country_flag.setImageDrawable(getResources().getDrawable(R.drawable.flag_default));
                        selectedServerTextView.setText(R.string.select_country);
                        showConnectProgress();
                        return;
                    case CONNECTED:
                        connectBtnTextView.setEnabled(true);
                        img_connect.setImageDrawable(getResources().getDrawable(R.drawable.on_btn));
                        connectBtnTextView.setText(R.string.disconnect);
                        connectionStateTextView.setText(R.string.connected);
                        hideConnectProgress();
                        return;
                    // Unlike CONNECTING and IDLE, PAUSED leaves the progress bar as it was.
                    case PAUSED:
                        connectBtnTextView.setEnabled(false);
                        connectBtnTextView.setText(R.string.paused);
                        connectionStateTextView.setText(R.string.paused);
                        ChangeBlockVisibility();
                        country_flag.setImageDrawable(getResources().getDrawable(R.drawable.flag_default));
                        selectedServerTextView.setText(R.string.select_country);

                        return;
                    case IDLE:
                        connectBtnTextView.setEnabled(true);
                        connectBtnTextView.setText(R.string.connect);
                        connectionStateTextView.setText(R.string.disconnected);
                        server_ip.setText(R.string.default_server_ip_text);
                        img_connect.setImageDrawable(getResources().getDrawable(R.drawable.off_btn));
                        country_flag.setImageDrawable(getResources().getDrawable(R.drawable.flag_default));
                        selectedServerTextView.setText(R.string.select_country);
                        ChangeBlockVisibility();
                        hideConnectProgress();
                        return;
                    // Any other state leaves every view unchanged.
                    default:
                        return;
                }
            }

            @Override
            public void failure(@NonNull VpnException e) {
                country_flag.setImageDrawable(getResources().getDrawable(R.drawable.flag_default));
                selectedServerTextView.setText(R.string.select_country);
            }
        });


        getCurrentServer(new Callback<String>() {
            @Override
            public void success(@NonNull final String currentServer) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        country_flag.setImageDrawable(getResources().getDrawable(R.drawable.flag_default));
                        selectedServerTextView.setText(R.string.select_country);
                        // An empty string means no server is chosen. Otherwise the value is used
                        // as a region code: "de" gives Locale("", "de"), whose display country,
                        // shown in the device's language, is Germany, and the drawable named "de"
                        // supplies the flag.
                        if (!currentServer.equals("")) {
                            Locale loc = new Locale("", currentServer);

                            // Lower-cased because resource file names are lower case;
                            // getIdentifier returns 0 when no drawable has that name.
                            int resIdFlag = getResources().getIdentifier("drawable/" + currentServer.toLowerCase(), null, getPackageName());

                            country_flag.setImageResource(resIdFlag);

                            selectedServerTextView.setText(loc.getDisplayCountry());
                        } else {
                            country_flag.setImageDrawable(getResources().getDrawable(R.drawable.flag_default));
                            selectedServerTextView.setText(R.string.select_country);
                        }
                    }
                });


            }

            @Override
            public void failure(@NonNull VpnException e) {
                country_flag.setImageDrawable(getResources().getDrawable(R.drawable.flag_default));
                selectedServerTextView.setText(R.string.select_country);
            }
        });
    }

    /**
     * In purchase mode the premium item is hidden exactly when the premium flag is set. Otherwise,
     * with reward ads enabled, the rewarded item is hidden exactly when the unlock flag is set.
     * Both are null-checked because the menu may not exist yet.
     */
    private void ChangeBlockVisibility() {
        if (BuildConfig.USE_IN_APP_PURCHASE) {
            if (preference.isBooleenPreference("primium_state")) {
                if (premiummenu != null) {
                    premiummenu.setVisible(false);
                }
            } else {
                if (premiummenu != null) {
                    premiummenu.setVisible(true);
                }
            }
        } else {
            if (adsObj.isUserRewardsAds()) {
                if (preference.isBooleenPreference("unlock_server_state")) {
                    if (rewardedmenu != null) {
                        rewardedmenu.setVisible(false);
                    }
                } else {
                    if (rewardedmenu != null) {
                        rewardedmenu.setVisible(true);
                    }
                }
            }
        }

    }

    protected void updateTrafficStats(long download, long upload) {
        Converter.humanReadableByteCountOld(download, false);
        Converter.humanReadableByteCountOld(upload, false);
    }

    /**
     * The format string takes used traffic first and the limit second. For example, if
     * megabyteCount returns 120 and 500, the text gets "120Mb" and "500Mb".
     */
    protected void updateRemainingTraffic(RemainingTraffic remainingTraffic) {
        if (remainingTraffic.isUnlimited()) {
            this.trafficLimitTextView.setText(R.string.unlimited_available);
        } else {
            String traffic = Converter.megabyteCount(remainingTraffic.getTrafficUsed()) + "Mb";
            String limit = Converter.megabyteCount(remainingTraffic.getTrafficLimit()) + "Mb";
            this.trafficLimitTextView.setText(this.getResources().getString(R.string.traffic_limit, traffic, limit));
        }
    }

    /**
     * Logged at error level. The IDLE branch of updateUI later resets this text to its default.
     */
    protected void ShowIPaddress(String IP) {
        Log.e(TAG, "ShowIPaddress: " + IP);
        server_ip.setText(IP);
    }


    protected void showConnectProgress() {
        this.connectionProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the bar gives up its layout space.
     */
    protected void hideConnectProgress() {
        this.connectionProgressBar.setVisibility(View.GONE);
    }

    protected void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds one interstitial for the active network, with AdMob taking precedence. Its close or
     * dismiss callback runs the action stored in the actionClickItem field, which is how a gated
     * action runs once the user closes the ad.
     */
    private void generateInterstitialAd() {
        if (this.adsObj.isAdmobAdActive()) {
            this.admobInterstitialAd = AdMod.buildAdFullScreen(this.getApplicationContext(), this.adsObj, new AdMod.MyAdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onFaildToLoad(int i) {

                }

                @Override
                public void onAdClosed() {

                    if (actionClickItem != null) {
                        actionClickItem.runClick();
                    }

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdOpened() {

                }
            }, false);
        } else if (this.adsObj.isFacebookAdActive()) {
            this.fbInterstitiaAd = AdModFacebook.buildAdFullScreen(this.getApplicationContext(), this.adsObj, new AdModFacebook.MyAdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onFaildToLoad(AdError adError) {

                }

                @Override
                public void onInterstitialDismissed() {
                    if (actionClickItem != null) {
                        actionClickItem.runClick();
                    }
                }

                @Override
                public void onLoggingImpression() {

                }

                @Override
                public void onInterstitialDisplayed() {

                }
            }, false);
        }
    }

    /**
     * When an ad is loaded, the ad is shown and the action is deferred to the close callback,
     * which runs the field rather than this parameter, so callers go through actionItemClicked to
     * keep the two the same. When no ad is ready, the parameter runs at once and a new ad is
     * built.
     */
    public void showInterstialAd(ActionClickItem actionClickItem) {
        if (this.adsObj.isAdmobAdActive()) {
            if (this.admobInterstitialAd != null && this.admobInterstitialAd.isLoaded()) {
                this.admobInterstitialAd.show();
            } else {
                if (actionClickItem != null) {
                    actionClickItem.runClick();
                }

                generateInterstitialAd();
            }
        } else if (this.adsObj.isFacebookAdActive()) {
            if (this.fbInterstitiaAd != null && this.fbInterstitiaAd.isAdLoaded()) {
                this.fbInterstitiaAd.show();
            } else {
                if (actionClickItem != null) {
                    actionClickItem.runClick();
                }

                generateInterstitialAd();
            }
        } else if (actionClickItem != null) {
            actionClickItem.runClick();
        }
    }

    /**
     * Stores the action for the ad close callbacks; a null adsObj means there are no ad settings,
     * so the action runs at once.
     */
    public void actionItemClicked(ActionClickItem actionClickItem) {
        this.actionClickItem = actionClickItem;
        if (this.adsObj == null) {
            if (this.actionClickItem != null) {
                this.actionClickItem.runClick();
            }
        } else {
            this.showInterstialAd(this.actionClickItem);
        }
    }



    /**
     * Fills the adView container with a banner from the active network, AdMob first; the listeners
     * take no action on any event.
     */
    public void LoadBannerAd() {
        RelativeLayout adsView = findViewById(R.id.adView);
        if (adsObj.isAdmobAdActive()) {
            AdMod.buildAdBanner(this.getApplicationContext(), adsView, 0, new AdMod.MyAdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onFaildToLoad(int i) {

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdOpened() {

                }
            }, this.adsObj);
        } else if (adsObj.isFacebookAdActive()) {
            AdModFacebook.buildAdBanner(this, adsView, 0, new AdModFacebook.MyAdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onFaildToLoad(AdError adError) {

                }

                @Override
                public void onInterstitialDismissed() {

                }

                @Override
                public void onLoggingImpression() {

                }

                @Override
                public void onInterstitialDisplayed() {

                }
            }, this.adsObj);
        }
    }





    /**
     * The AdMob listener keeps one rewarded flag that is set in onRewarded and never cleared, so
     * only until the first reward does closing an ad show the spinner while the next ad loads.
     * That load is started on close and hides the spinner when it succeeds or fails.
     */
    public void LoadRewardedAd() {

        if (adsObj.isAdmobAdActive()) {
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                boolean rewarded = false;

                @Override
                public void onRewardedVideoAdLoaded() {
                    Loader.setVisibility(View.GONE);
                    Log.e(TAG, "Ad loaded.");
                }

                @Override
                public void onRewardedVideoAdOpened() {
                }

                @Override
                public void onRewardedVideoStarted() {
                    Loader.setVisibility(View.GONE);
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    if (!rewarded) {
                        Loader.setVisibility(View.VISIBLE);
                    }
                    mRewardedVideoAd.loadAd(adsObj.getAdsAdmobRewardId(), new AdRequest.Builder().build());
                }

                @Override
                public void onRewarded(RewardItem reward) {
                    rewarded = true;
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {
                    Loader.setVisibility(View.GONE);
                    Log.e(TAG, "Ad failed to load.");
                }

                @Override
                public void onRewardedVideoCompleted() {
                    // The unlock is granted when the video completes, not in onRewarded.
                    giveReward();
                }
            });
            mRewardedVideoAd.loadAd(adsObj.getAdsAdmobRewardId(), new AdRequest.Builder().build());
        } else if (adsObj.isFacebookAdActive()) {
            // The Facebook path loads one ad here; its listener hides the spinner on error, load
            // and impression.
            this.rewardedVideoAd = new com.facebook.ads.RewardedVideoAd(this, adsObj.getAdsFBRewardId());
            this.rewardedVideoAd.setAdListener(new com.facebook.ads.RewardedVideoAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // Rewarded video ad failed to load
                    Loader.setVisibility(View.GONE);
                    Log.e(TAG, "Rewarded video ad failed to load: " + error.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Loader.setVisibility(View.GONE);
                    // Rewarded video ad is loaded and ready to be displayed
                    Log.e(TAG, "Rewarded video ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Rewarded video ad clicked
                    Log.e(TAG, "Rewarded video ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Loader.setVisibility(View.GONE);
                }

                @Override
                public void onRewardedVideoCompleted() {
                    // The video was watched to the end, so the reward is granted
                    giveReward();
                }

                @Override
                public void onRewardedVideoClosed() {
                }
            });
            rewardedVideoAd.loadAd();
        }
    }


    /**
     * Sets the unlock flag in preferences; the menu reflects it at the next ChangeBlockVisibility
     * call, from onResume or an updateUI state change.
     */
    private void giveReward() {
        preference.setBooleanpreference("unlock_server_state", true);
    }

    /**
     * Called once from onCreate before ad settings and preferences exist.
     */
    protected abstract void loginToVpn();

    protected abstract void chooseServer();

    /**
     * Its callback drives both onResume polling and the connect button toggle; a failure is
     * ignored by both.
     */
    protected abstract void isConnected(Callback<Boolean> callback);

    protected abstract void isLoggedIn(Callback<Boolean> callback);

    /**
     * Expected to deliver a region code or an empty string, which updateUI turns into a flag and
     * country name.
     */
    protected abstract void getCurrentServer(Callback<String> callback);

    protected abstract void connectToVpn();

    protected abstract void disconnectFromVpn();

    /**
     * Called on every 10-second polling tick while connected.
     */
    protected abstract void checkRemainingTraffic();
}
