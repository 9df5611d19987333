/*
 * Tests SplashNewActivity's start flow against a local ConfigServer. document() takes replacements
 * in pairs, the original text and then its replacement, to vary the served config. reachesMain
 * waits until the splash starts MainActivity and checks that it finished. The tests vary which
 * network is on, the update dialog, missing config keys, failing requests and an offline start.
 * The promoted-app response in OtherAppData is cleared before each test, because one test reads
 * what the splash fetched into it.
 */
package com.evlavia.simontokfreevpnnewprivate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evlavia.simontokfreevpnnewprivate.ConfigServer;
import com.evlavia.simontokfreevpnnewprivate.R;
import com.evlavia.simontokfreevpnnewprivate.permaksc.ads.AdsAssistants;
import com.evlavia.simontokfreevpnnewprivate.permaksc.jobs.OtherAppData;
import com.evlavia.simontokfreevpnnewprivate.permaksc.model.AdsObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashNewActivityTest {

    private SplashNewActivity splash;

    @Before
    public void setUp() {
        OtherAppData.getInstance().setRecommendedResp(null);
    }

    private void reachesMain() throws Exception {
        // Waiting on peek leaves the intent in place so the next line can take and check it.
        ConfigServer.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private void startsWith(String... replacements) throws Exception {
        // The server lives only for this start, so a test can call startsWith several times with
        // different documents.
        try (ConfigServer server = new ConfigServer(ConfigServer.document(replacements))) {
            splash = Robolectric.setupActivity(SplashNewActivity.class);
            reachesMain();
        }
    }

    @Test
    public void onlineStartFetchesEverythingAndReachesMainThroughAdMob() throws Exception {
        startsWith();
        // The unmodified document leads to com.example.promoted being stored as the first
        // recommended app.
        assertEquals("com.example.promoted", OtherAppData.getInstance().getRecommendedResp().getListRecommended().get(0).getPackageName());
        AdsObj adsObj = new AdsAssistants(splash).getSessionAdsObj();
        assertTrue(adsObj.isAdmobAdActive());
        // The default document has admob on with this interstitial id and facebook off; the next
        // test builds on those defaults.
        assertEquals("ca-app-pub-3940256099942544/1033173712", adsObj.getAdsAdmobInterstitialId());
        assertFalse(adsObj.isFacebookAdActive());
    }

    @Test
    public void facebookOrNoNetworkAlsoReachMain() throws Exception {
        // For example, swapping true to false for GOOGlE_AD and false to true for FACEBOOK_AD
        // gives a session config with facebook active.
        startsWith("\"GOOGlE_AD\": true", "\"GOOGlE_AD\": false", "\"FACEBOOK_AD\": false", "\"FACEBOOK_AD\": true");
        assertTrue(new AdsAssistants(splash).getSessionAdsObj().isFacebookAdActive());
        // Only admob is turned off here, and facebook keeps its default false, so no network is on
        // and the splash must still reach main.
        startsWith("\"GOOGlE_AD\": true", "\"GOOGlE_AD\": false");
    }

    @Test
    public void updateCheckOffSkipsTheDialog() throws Exception {
        // Version 2.0 is offered but with checkUpdate "false", so no dialog blocks the way and
        // main is reached.
        startsWith("\"checkUpdate\": \"true\"", "\"checkUpdate\": \"false\"", "\"versionName\": \"1.0\"", "\"versionName\": \"2.0\"");
    }

    @Test
    public void mandatoryUpdateHidesNotNowAndOpensTheStore() throws Exception {
        // A newer version with updateDialogType 1 and another package name gives the mandatory
        // prompt, whose store link uses the config's package, com.example.newer, not this app's.
        try (ConfigServer server = new ConfigServer(ConfigServer.document(
                "\"versionName\": \"1.0\"", "\"versionName\": \"2.0\"",
                "\"updateDialogType\": 0", "\"updateDialogType\": 1",
                "\"appPackageName\": \"com.evlavia.simontokfreevpnnewprivate\"", "\"appPackageName\": \"com.example.newer\""))) {
            splash = Robolectric.setupActivity(SplashNewActivity.class);
            ConfigServer.runUntil(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("New Update is available. You must update new version.",
                    ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
            // In the mandatory case "not now" is hidden, so the user cannot go on without
            // updating.
            assertEquals(View.GONE, dialog.findViewById(R.id.bt_notnow).getVisibility());
            dialog.findViewById(R.id.bt_Update).performClick();
            assertEquals("market://details?id=com.example.newer", shadowOf(splash).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void optionalUpdateNotNowGoesOn() throws Exception {
        // Only the version is raised, so updateDialogType stays 0 and the prompt offers "not now".
        try (ConfigServer server = new ConfigServer(ConfigServer.document("\"versionName\": \"1.0\"", "\"versionName\": \"2.0\""))) {
            splash = Robolectric.setupActivity(SplashNewActivity.class);
            ConfigServer.runUntil(() -> ShadowDialog.getLatestDialog() != null);
            View notNow = ShadowDialog.getLatestDialog().findViewById(R.id.bt_notnow);
            assertEquals(View.VISIBLE, notNow.getVisibility());
            notNow.performClick();
            reachesMain();
        }
    }

    @Test
    public void configLackingAPartGoesOnOrShowsTheError() throws Exception {
        // Renaming the notifupdate key removes it, and the flow still reaches main.
        startsWith("\"notifupdate\"", "\"missing\"");
        // Renaming either of these keys must instead show the error panel; the loop only waits for
        // that panel and does not expect main.
        for (String part : new String[]{"\"otherapp\"", "\"USE_REWARDED_AD\""}) {
            try (ConfigServer server = new ConfigServer(ConfigServer.document(part, "\"missing\""))) {
                splash = Robolectric.setupActivity(SplashNewActivity.class);
                View error = splash.findViewById(R.id.linear_error_message);
                ConfigServer.runUntil(() -> error.getVisibility() == View.VISIBLE);
            }
        }
    }

    private void failedFetchRetries(int failingRequest) throws Exception {
        try (ConfigServer server = new ConfigServer(ConfigServer.document())) {
            // The number chooses which request the server fails; the two tests below pass 2 and 3.
            server.failing.add(failingRequest);
            splash = Robolectric.setupActivity(SplashNewActivity.class);
            View error = splash.findViewById(R.id.linear_error_message);
            ConfigServer.runUntil(() -> error.getVisibility() == View.VISIBLE);
            // The progress view is hidden while the error panel shows.
            assertEquals(View.GONE, splash.findViewById(R.id.linear_progress).getVisibility());
            splash.findViewById(R.id.bt_tryagain).performClick();
            assertEquals(View.GONE, error.getVisibility());
            // After "try again" the error panel hides and the flow must get through to main, so
            // the retry fetches again and succeeds.
            reachesMain();
        }
    }

    @Test
    public void failedPromotedAppFetchShowsErrorAndRetries() throws Exception {
        failedFetchRetries(2);
    }

    @Test
    public void failedAdsConfigFetchShowsErrorAndRetries() throws Exception {
        failedFetchRetries(3);
    }

    @Test
    public void offlineShowsNetworkErrorAndOkLeaves() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash shows an alert instead of fetching.
        shadowOf(cm).setDefaultNetworkActive(false);
        splash = Robolectric.setupActivity(SplashNewActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button ends the flow: once the looper runs, the splash is finishing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
    }
}
