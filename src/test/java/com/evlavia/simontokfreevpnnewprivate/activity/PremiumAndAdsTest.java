/*
 * Checks how the billing answer drives the main screen: ads, the premium menu item, and the
 * purchase flow on PremiumActivity. setUp installs a FakeStore with three subscription prices and
 * opens the app's Preference over the application context. The tests then seed the store's owned
 * list, read its buyRequests and lastPayload, and check the "primium_state" and "inappskuunit"
 * preferences. start saves an ads config, creates MainActivity and waits until billing has
 * answered. The ad tests also check that a click on the server button waits for an interstitial to
 * close, and that a rewarded video unlocks servers.
 */
package com.evlavia.simontokfreevpnnewprivate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.evlavia.simontokfreevpnnewprivate.ConfigServer;
import com.evlavia.simontokfreevpnnewprivate.FakeStore;
import com.evlavia.simontokfreevpnnewprivate.Preference;
import com.evlavia.simontokfreevpnnewprivate.R;
import com.evlavia.simontokfreevpnnewprivate.permaksc.jobs.OtherAppData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PremiumAndAdsTest {

    private FakeStore store;
    private Preference preference;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        OtherAppData.getInstance().setRecommendedResp(null);
        // FakeStore.install() is called again before every test, so owned items and buy requests
        // from one test do not reach the next.
        store = FakeStore.install();
        store.prices.put("monthly_sub", "$1.99");
        store.prices.put("six_months_sub", "$8.99");
        store.prices.put("yearly_sub", "$14.99");
        // The test reads preferences through this instance while the activities write them, so
        // every assertion sees values the app code stored.
        preference = new Preference(RuntimeEnvironment.getApplication());
    }

    /** Starts the main screen and waits until billing has told it whether the user paid. */
    private void start(boolean admob, boolean facebook, boolean rewarded) throws Exception {
        ConfigServer.saveAdsConfig(admob, facebook, rewarded);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Only the key's presence is checked, so a stored false, which is the unpaid case, also
        // ends the wait.
        ConfigServer.runUntil(() -> main.getSharedPreferences("vpn-preference", 0).contains("primium_state"));
        ShadowLooper.idleMainLooper();
    }

    private int bannerCount() {
        // Counts the children of the banner container; one means a banner was added and zero means
        // ads were removed.
        return ((ViewGroup) main.findViewById(R.id.adView)).getChildCount();
    }

    private Menu menu() {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    private boolean premiumItemVisible() {
        return menu().findItem(R.id.premium).isVisible();
    }

    @Test
    public void unpaidKeepsAdsAndPremiumScreenAsksToBuy() throws Exception {
        start(true, false, false);
        assertFalse(preference.isBooleenPreference("primium_state"));
        assertEquals(1, bannerCount());
        assertTrue(premiumItemVisible());
        // The store's monthly price, "$1.99", is copied into the "monthly_sub_cost" preference
        // while main starts.
        assertEquals("$1.99", preference.getStringpreference("monthly_sub_cost", null));

        // performIdentifierAction runs the toolbar menu item as if it were tapped, and this starts
        // PremiumActivity.
        menu().performIdentifierAction(R.id.premium, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), intent.getComponent().getClassName());
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class, intent).setup().get();
        ConfigServer.runUntil(() -> true);
        Button sixMonths = premium.findViewById(R.id.six_months_sub);
        assertEquals("Six months $8.99", sixMonths.getText().toString());
        assertEquals("Yearly $14.99", ((Button) premium.findViewById(R.id.yearly_sub)).getText().toString());
        ShadowLooper.idleMainLooper();
        sixMonths.performClick();
        // The click only records a buy request for "six_months_sub"; premium stays false until a
        // purchase result comes back, as completedPurchaseSetsPremium shows.
        assertEquals("six_months_sub", store.buyRequests.get(0));
        assertFalse(preference.isBooleenPreference("primium_state"));
    }

    @Test
    public void completedPurchaseSetsPremium() throws Exception {
        PremiumActivity premium = Robolectric.setupActivity(PremiumActivity.class);
        ShadowLooper.idleMainLooper();
        premium.findViewById(R.id.monthly_sub).performClick();
        // The purchase data is built for the same sku with store.lastPayload, the payload the buy
        // request carried, with response code 0 and an empty signature.
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_DATA_SIGNATURE", "")
                .putExtra("INAPP_PURCHASE_DATA", FakeStore.purchase("monthly_sub", store.lastPayload));
        // The test hands the result straight to onActivityResult rather than through a real store
        // activity; premium is then set and the screen finishes.
        premium.onActivityResult(32459, Activity.RESULT_OK, result);
        assertTrue(preference.isBooleenPreference("primium_state"));
        assertTrue(premium.isFinishing());
    }

    @Test
    public void paidSubscriptionRemovesAdsAndPremiumItem() throws Exception {
        // With yearly_sub owned before start, billing marks the user paid: premium true, no
        // banner, and "inappskuunit" set to "yearly_sub".
        store.owned.add("yearly_sub");
        start(true, false, false);
        assertTrue(preference.isBooleenPreference("primium_state"));
        assertEquals(0, bannerCount());
        assertEquals("yearly_sub", preference.getStringpreference("inappskuunit", null));
        // The menu check comes after a pause and resume, so the hidden item is asserted only once
        // the activity has resumed again.
        controller.pause().resume();
        assertFalse(premiumItemVisible());
    }

    @Test
    public void purchasesUpdatedBroadcastQueriesTheStoreAgain() throws Exception {
        start(true, false, false);
        store.owned.add("monthly_sub");
        // The sku becomes owned only after start, so premium can turn true only if this broadcast
        // makes the screen query the store again.
        main.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        ConfigServer.runUntil(() -> preference.isBooleenPreference("primium_state"));
        assertEquals("monthly_sub", preference.getStringpreference("inappskuunit", null));
        // The activity is taken through pause, stop and destroy before the test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void billingSetupFailureIsReported() {
        // Binding to any service now throws, so billing setup fails and the screen must show an
        // alert whose message is passed to assertTrue and printed on failure.
        shadowOf(RuntimeEnvironment.getApplication()).setThrowInBindService(new SecurityException("no store"));
        ConfigServer.saveAdsConfig(true, false, false);
        Robolectric.setupActivity(MainActivity.class);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.startsWith("Error: Problem setting up in-app billing"));
    }

    private void serverButtonWaitsForTheInterstitial() {
        main.findViewById(R.id.optimal_server_btn).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(); // the ad closes
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The chooser must be a newer dialog than the one present right after the click, so the
        // click's action ran only once the looper let the ad close.
        assertNotSame(before, chooser);
        assertTrue(chooser.isShowing());
        chooser.dismiss();
    }

    @Test
    public void admobInterstitialRunsBeforeTheClickOrReloads() throws Exception {
        start(true, false, false);
        serverButtonWaitsForTheInterstitial();
        // shown once: the next click runs at once and a new ad loads
        main.findViewById(R.id.optimal_server_btn).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        chooser.dismiss();
        // Draining the looper here lets a fresh ad load, so the third click waits for an
        // interstitial again.
        ShadowLooper.idleMainLooper();
        serverButtonWaitsForTheInterstitial();
    }

    @Test
    public void facebookInterstitialRunsBeforeTheClick() throws Exception {
        start(false, true, false);
        // The facebook network also fills the banner container with one child.
        assertEquals(1, bannerCount());
        serverButtonWaitsForTheInterstitial();
    }

    @Test
    public void withoutAdsConfigTheClickRunsAtOnce() throws Exception {
        start(true, false, false);
        // adsObj is a field on MainActivity; with it null, the click must open the chooser at
        // once.
        main.adsObj = null;
        main.findViewById(R.id.optimal_server_btn).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        ShadowLooper.idleMainLooper();
        // No newer dialog appears after idling, so no ad was shown after the chooser.
        assertSame(chooser, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rewardedVideoUnlocksServers() throws Exception {
        // Covers both networks in one test: admob rewarded first, then facebook; each pass builds
        // a new MainActivity.
        for (boolean admob : new boolean[]{true, false}) {
            // Resetting the flag before each pass means the second pass cannot pass on the first
            // pass's unlock.
            preference.setBooleanpreference("unlock_server_state", false);
            start(admob, !admob, true);
            main.ShowRewardedAd();
            assertTrue(preference.isBooleenPreference("unlock_server_state"));
        }
    }
}
