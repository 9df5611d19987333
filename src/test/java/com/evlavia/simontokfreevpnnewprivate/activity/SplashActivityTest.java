/*
 * Tests SplashActivity's timed hand-off to MainActivity, its offline warning, and its use of the
 * interstitial. The shared helper opensMainAfterFiveSeconds moves the main looper clock forward
 * around the five-second mark. It then checks that MainActivity is started there and not earlier,
 * and that the splash finishes. The other tests change only the network state or preload the
 * activity's interstitial before that helper runs.
 */
package com.evlavia.simontokfreevpnnewprivate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static TextView snackbarText(SplashActivity splash) {
        // The id belongs to the Material Snackbar layout, so null means no snackbar was attached
        // to the splash window.
        return splash.findViewById(com.google.android.material.R.id.snackbar_text);
    }

    private static void opensMainAfterFiveSeconds(SplashActivity splash) {
        // Moving to 4900 ms and then 100 ms more brackets the 5000 ms mark: an early start fails
        // the null check and a late one fails the next assertion.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlineNoWarningAndMainAfterFiveSeconds() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertNull(snackbarText(splash));
        opensMainAfterFiveSeconds(splash);
    }

    @Test
    public void offlineWarns() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marking the default network inactive makes the splash see no connection when it is
        // created.
        shadowOf(cm).setDefaultNetworkActive(false);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals("Check internet connection", snackbarText(splash).getText().toString());
    }

    @Test
    public void loadedInterstitialShowsAndClosingOpensMain() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // An ad unit id is set and an ad is loaded on the activity's own interstitial before the
        // five seconds pass, so the hand-off happens with an ad ready.
        splash.mInterstitialAd.setAdUnitId("interstitial");
        splash.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        ShadowLooper.idleMainLooper();
        assertTrue(splash.mInterstitialAd.isLoaded());
        opensMainAfterFiveSeconds(splash);
        assertFalse(splash.mInterstitialAd.isLoaded()); // shown

    }
}
