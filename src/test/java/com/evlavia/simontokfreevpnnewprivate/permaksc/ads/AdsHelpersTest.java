/*
 * Robolectric tests of the ad helpers and the byte converter, run against blank ad stubs that post
 * their load and close results to the main looper. Each test acts, then calls
 * ShadowLooper.idleMainLooper so that those results arrive before it asserts, which makes the
 * order of clicks, loads and visibility changes checkable.
 */
package com.evlavia.simontokfreevpnnewprivate.permaksc.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evlavia.simontokfreevpnnewprivate.ConfigServer;
import com.evlavia.simontokfreevpnnewprivate.Preference;
import com.evlavia.simontokfreevpnnewprivate.permaksc.model.AdsObj;
import com.evlavia.simontokfreevpnnewprivate.utils.AdMod;
import com.evlavia.simontokfreevpnnewprivate.utils.AdModFacebook;
import com.evlavia.simontokfreevpnnewprivate.utils.Converter;
import com.google.android.gms.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdsHelpersTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void adsHelperShowsTheInterstitialBeforeTheClickAndCountsLoads() {
        ConfigServer.saveAdsConfig(true, false, false);
        AdsHelper helper = new AdsHelper(activity);
        AtomicInteger clicks = new AtomicInteger();
        // Trace: nothing has loaded yet, so the click runs at once; idling then delivers the
        // posted load result, and the counter reads 1.
        helper.actionItemClicked(clicks::incrementAndGet);
        assertEquals(1, clicks.get()); // no ad was ready; one loads now
        ShadowLooper.idleMainLooper();
        assertEquals(1, helper.getCounterAds(activity));

        // With an ad loaded, the click is held while the ad shows. Idling delivers the posted
        // close, which runs the held click, starts the next load and records a display time.
        helper.actionItemClicked(clicks::incrementAndGet);
        assertEquals(1, clicks.get()); // the ad is showing
        ShadowLooper.idleMainLooper();
        assertEquals(2, clicks.get());
        assertEquals(2, helper.getCounterAds(activity)); // the next ad loaded
        assertTrue(helper.getLastTimeDisplayAds(activity) > 0);
    }

    @Test
    public void adsHelperWithoutConfigRunsTheClickAtOnce() {
        AtomicInteger clicks = new AtomicInteger();
        new AdsHelper(activity).actionItemClicked(clicks::incrementAndGet);
        assertEquals(1, clicks.get());
    }

    @Test
    public void admobBannerContainerShowsOnLoadAndHidesOnFailure() {
        LinearLayout container = new LinearLayout(activity);
        container.setVisibility(View.INVISIBLE);
        AdsAssistants assistants = new AdsAssistants(activity);
        // The banner view is added to the container at once; only the posted load result changes
        // the container's visibility.
        assistants.createAdmobBanner(container, "banner", AdSize.BANNER, null);
        assertEquals(1, container.getChildCount());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, container.getVisibility());

        // A null unit id makes the stub's load fail, and that failure hides the whole container.
        assistants.createAdmobBanner(container, null, AdSize.BANNER, null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, container.getVisibility());

        RelativeLayout banner = new RelativeLayout(activity);
        // An AdsObj with nothing set gives a failing load, which hides the banner view added as
        // the first child.
        AdMod.buildAdBanner(activity, banner, 0, null, new AdsObj());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, banner.getChildAt(0).getVisibility());
    }

    @Test
    public void premiumBuildsNoAd() {
        ConfigServer.saveAdsConfig(true, true, false);
        AdsObj adsObj = new AdsAssistants(activity).getSessionAdsObj();
        new Preference(activity).setBooleanpreference("primium_state", true);
        RelativeLayout banner = new RelativeLayout(activity);
        AdMod.buildAdBanner(activity, banner, 0, null, adsObj);
        AdModFacebook.buildAdBanner(activity, banner, 0, null, adsObj);
        assertEquals(0, banner.getChildCount());
        assertNull(AdMod.buildAdFullScreen(activity, adsObj, null, false));
        assertNull(AdModFacebook.buildAdFullScreen(activity, adsObj, null, false));
    }

    @Test
    public void converterCountsBytes() {
        // 500 MiB plus 1023 bytes still gives 500, so the count rounds down by 1024 * 1024.
        assertEquals(500, Converter.megabyteCount(500L * 1024 * 1024 + 1023));
        // False divides by 1024 (1536 / 1024 = 1.5 KiB) and true by 1000 (1500 / 1000 = 1.5 kB);
        // 999 is under one unit, so it prints in bytes.
        assertEquals("1.5 KiB", Converter.humanReadableByteCountOld(1536, false));
        assertEquals("1.5 kB", Converter.humanReadableByteCountOld(1500, true));
        assertEquals("999 B", Converter.humanReadableByteCountOld(999, true));
    }
}
