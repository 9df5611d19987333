/*
 * Drives MainActivity in isolation and checks what the screen shows for connect and disconnect,
 * the country chooser, the traffic refresh, the drawer links and the promoted-app dialog. setUp
 * resets three pieces of shared state that would otherwise leak between tests: the VPN connection,
 * the promoted-app response held by OtherAppData, and the saved ads config. Each test then calls
 * start(), which creates the activity and drains the main looper. After that the test clicks views
 * and reads labels, drawables and started intents through Robolectric shadows.
 */
package com.evlavia.simontokfreevpnnewprivate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.vpnsdk.callbacks.CompletableCallback;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.evlavia.simontokfreevpnnewprivate.ConfigServer;
import com.evlavia.simontokfreevpnnewprivate.R;
import com.evlavia.simontokfreevpnnewprivate.permaksc.jobs.OtherAppData;
import com.evlavia.simontokfreevpnnewprivate.permaksc.model.RecommendedResponse;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void setUp() {
        // Stopping first lets each test begin in the "Disconnected" state; both callbacks are
        // empty, so a stop that fails because nothing was connected does not break setup.
        UnifiedSDK.getInstance().getVPN().stop("test", new CompletableCallback() {
            @Override
            public void complete() {
            }

            @Override
            public void error(VpnException e) {
            }
        });
        // With no promoted-app response, start shows no dialog; the promote tests set one before
        // calling start.
        OtherAppData.getInstance().setRecommendedResp(null);
        // The three flags are the admob, facebook and rewarded switches taken by
        // PremiumAndAdsTest's start, so here every ad kind is off and clicks are not held back by
        // an interstitial.
        ConfigServer.saveAdsConfig(false, false, false);
    }

    private void start() {
        main = Robolectric.setupActivity(MainActivity.class);
        // Draining the looper runs work posted during creation, such as showing the promoted-app
        // dialog, before any assertion.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, which makes a wrong id fail loudly.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private int drawable(int id) {
        // Compares by the resource id the drawable was inflated from, so the tests can assert
        // against R.drawable constants.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void promote(boolean activated) {
        // For example, promote(true) parses {"activated":true,"data":[...]} with one app whose
        // package_name is com.example.promoted; that package is the one the install button must
        // open.
        OtherAppData.getInstance().setRecommendedResp(new Gson().fromJson("{\"activated\":" + activated
                + ",\"data\":[{\"package_name\":\"com.example.promoted\",\"url_image\":\"promoted_app.png\"}]}", RecommendedResponse.class));
    }

    @Test
    public void connectsToOptimalServerAndDisconnects() {
        start();
        assertEquals("Disconnected", text(R.id.connection_state));
        assertEquals("Select country", text(R.id.selected_server));
        assertEquals(R.drawable.flag_default, drawable(R.id.country_flag));

        main.findViewById(R.id.connect_btn).performClick();
        // The label changes synchronously on click, while "Connected" appears only after the
        // looper runs, so the connect result is delivered through posted work.
        assertEquals("Connecting…", text(R.id.connection_state));
        ShadowLooper.idleMainLooper();
        assertEquals("Connected", text(R.id.connection_state));
        assertEquals("Disconnect", text(R.id.connect_btn));
        assertEquals(R.drawable.on_btn, drawable(R.id.img_connect));
        assertEquals("198.51.100.10", text(R.id.server_ip));
        assertEquals("Traffic used 0Mb of 500Mb", text(R.id.traffic_limit));

        main.findViewById(R.id.connect_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Disconnected", text(R.id.connection_state));
        assertEquals("Connect", text(R.id.connect_btn));
        assertEquals(R.drawable.off_btn, drawable(R.id.img_connect));
        // While connected the label holds the bare address; after disconnect it reads "Server IP:
        // -", so the two states use different formats.
        assertEquals("Server IP: -", text(R.id.server_ip));
    }

    @Test
    public void chosenCountryShowsAndConnects() {
        start();
        main.findViewById(R.id.optimal_server_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The chooser lists three countries; index 1 is "Germany", and picking it must set both
        // the label and the R.drawable.de flag.
        assertEquals(3, dialog.getListView().getAdapter().getCount());
        assertEquals("Germany", dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog).clickOnItem(1);
        ShadowLooper.idleMainLooper(); // ButterKnife takes the next click once the looper ran
        assertEquals("Germany", text(R.id.selected_server));
        assertEquals(R.drawable.de, drawable(R.id.country_flag));

        main.findViewById(R.id.connect_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The address differs from the optimal server's one seen in the first test, which shows
        // that connect used the chosen country.
        assertEquals("198.51.100.11", text(R.id.server_ip));
        assertEquals("Germany", text(R.id.selected_server));
    }

    @Test
    public void trafficRefreshesEveryTenSecondsWhileConnected() {
        start();
        main.findViewById(R.id.connect_btn).performClick();
        ShadowLooper.idleMainLooper();
        ((TextView) main.findViewById(R.id.traffic_limit)).setText("");
        // The label was blanked just before, so after ten seconds of looper time it can only hold
        // text again if a periodic refresh rewrote it while connected.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("Traffic used 0Mb of 500Mb", text(R.id.traffic_limit));
    }

    @Test
    public void drawerItems() {
        start();
        main.findViewById(R.id.personal_info).performClick();
        assertEquals("Personal information", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.change_password).performClick();
        assertEquals("change password", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.rate_us).performClick();
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // intent from its own click.
        assertEquals("market://details?id=com.evlavia.simontokfreevpnnewprivate", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.more_app).performClick();
        assertEquals("market://search?q=pub:Sample Studio", shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.share_app_link).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // Sharing goes through a chooser, and the real share intent sits inside it under
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("DownLoad VPN App"));

        main.findViewById(R.id.privacy_policy).performClick();
        Intent policy = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        PrivacyPolicyActivity policyScreen = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        // This relies on the policy layout: the first child of the content frame is a ViewGroup
        // whose first child is the text view.
        View content = ((android.view.ViewGroup) policyScreen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) ((android.view.ViewGroup) content).getChildAt(0)).getText().toString().startsWith("This app connects you"));
    }

    @Test
    public void storeIntentsFallBackToTheWebWithoutAStoreApp() {
        start();
        shadowOf(main.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/details?id=com.evlavia.simontokfreevpnnewprivate"));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        main.findViewById(R.id.rate_us).performClick();
        assertEquals(web.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void promotedAppDialogOnStart() {
        promote(true);
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bt_later).getVisibility());
        // On start the dialog offers "later" and hides the bottom button bar; on back the reverse
        // holds, as backShowsTheExitPromptAndExitFinishes checks.
        assertEquals(View.GONE, dialog.findViewById(R.id.linear_bt_bottom).getVisibility());
        dialog.findViewById(R.id.bt_installapp).performClick();
        // Install opens the promoted package's store page, while rate opens this app's own page.
        assertEquals("market://details?id=com.example.promoted", shadowOf(main).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.bt_rate).performClick();
        assertEquals("market://details?id=com.evlavia.simontokfreevpnnewprivate", shadowOf(main).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.bt_later).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void promotedAppDialogWhenNotActivatedOrWithNoAppOnlyAsksForRating() {
        promote(false);
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With activated false, the app section is hidden and only the rating message at the top
        // shows.
        assertEquals(View.GONE, dialog.findViewById(R.id.linear_ads).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linear_ratemsg_top).getVisibility());

        // An activated response with an empty data list must also hide the app section, which
        // checks that an empty list is handled.
        OtherAppData.getInstance().setRecommendedResp(new Gson().fromJson("{\"activated\":true,\"data\":[]}", RecommendedResponse.class));
        main.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.linear_ads).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linear_bt_bottom).getVisibility());
    }

    @Test
    public void backShowsTheExitPromptAndExitFinishes() {
        promote(true);
        start();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.bt_later).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linear_bt_bottom).getVisibility());
        // The exit prompt alone does not finish the activity; only bt_exit does.
        assertFalse(main.isFinishing());
        dialog.findViewById(R.id.bt_exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void withNothingFetchedThereIsNoDialogAndBackFinishes() {
        start();
        // getLatestDialog returns null only when no dialog was shown in this test, so with nothing
        // fetched the start creates no dialog at all and back finishes at once.
        assertNull(ShadowDialog.getLatestDialog());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
