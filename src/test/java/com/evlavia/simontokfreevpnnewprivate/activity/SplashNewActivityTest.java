package com.evlavia.simontokfreevpnnewprivate.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evlavia.simontokfreevpnnewprivate.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashNewActivityTest {

    @Test
    public void onlineStartReachesMainActivity() throws Exception {
        try (ConfigServer server = new ConfigServer(ConfigServer.document())) {
            SplashNewActivity splash = Robolectric.setupActivity(SplashNewActivity.class);
            ConfigServer.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
