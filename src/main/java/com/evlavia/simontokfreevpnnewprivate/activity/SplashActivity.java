/*
 * Shows the splash layout, warns with a snackbar when no network is available, and starts loading
 * an AdMob interstitial right away. A handler fires on the main thread after five seconds. At that
 * point it shows the interstitial if loading has finished, or else opens MainActivity at once. If
 * the ad is shown, its close callback opens MainActivity instead.
 */
package com.evlavia.simontokfreevpnnewprivate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.evlavia.simontokfreevpnnewprivate.Preference;
import com.evlavia.simontokfreevpnnewprivate.R;
import com.evlavia.simontokfreevpnnewprivate.permaksc.util.JsonUtils;

public class SplashActivity extends AppCompatActivity {
    Preference preference;
    CoordinatorLayout coordinatorLayout;
    /**
     * Created and loaded in onCreate; only the delayed runnable and the close listener use it
     * afterwards.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (!JsonUtils.isNetworkAvailable(this)) {
            // coordinatorLayout is never bound, so anchor the snackbar to the content view
            Snackbar.make(findViewById(android.R.id.content), "Check internet connection", Snackbar.LENGTH_LONG)
                    .show();
        }

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Closing the ad is the only way out once show() runs, so onAdClosed must call
        // openMainActivity.
        mInterstitialAd.setAdListener(new AdListener() {


            @Override
            public void onAdClosed() {
                super.onAdClosed();
                openMainActivity();
            }


        });


        // isLoaded is checked once, when the 5000 ms delay ends, so the ad decides the route only
        // if it loaded within those five seconds.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Nothing opens once the user has left the splash with Back.
                if (isFinishing()) {
                    return;
                }
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }else{
                    openMainActivity();
                }
            }
        }, 5000);




    }

    /**
     * Calling finish() after startActivity takes the splash off the back stack, so Back from
     * MainActivity does not return here.
     */
    private void openMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
