/*
 * Gates entry to MainActivity behind a chain of remote fetches and an optional interstitial. With
 * network it runs the notification check, then fetches other-app data 1.5 s later, then prepares
 * the ads config; without network a dialog's OK button acts as Back. A failed fetch swaps the
 * progress view for an error panel whose retry button reruns only the step that failed. When
 * onConfigLoaded arrives, either an AdMob or Facebook interstitial is attempted, or the splash
 * closes; ad close, dismissal, load failure or a null build result all lead to
 * showSplashWithThread.
 */
package com.evlavia.simontokfreevpnnewprivate.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdError;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.MobileAds;
import com.evlavia.simontokfreevpnnewprivate.R;
import com.evlavia.simontokfreevpnnewprivate.permaksc.ads.AdsAssistants;
import com.evlavia.simontokfreevpnnewprivate.permaksc.ads.AdsLoadListener;
import com.evlavia.simontokfreevpnnewprivate.permaksc.config.AdsConfig;
import com.evlavia.simontokfreevpnnewprivate.permaksc.jobs.OtherAppAssistant;
import com.evlavia.simontokfreevpnnewprivate.permaksc.listener.DoAction;
import com.evlavia.simontokfreevpnnewprivate.permaksc.model.AdsObj;
import com.evlavia.simontokfreevpnnewprivate.permaksc.notifupdate.NotifCheckerAssistant;
import com.evlavia.simontokfreevpnnewprivate.permaksc.util.JsonUtils;
import com.evlavia.simontokfreevpnnewprivate.utils.AdMod;
import com.evlavia.simontokfreevpnnewprivate.utils.AdModFacebook;

/**
 * The activity registers itself as the load listener in runNormally, so onConfigLoaded is where
 * the ads config result comes back.
 */
public class SplashNewActivity extends AppCompatActivity implements AdsLoadListener {

    /**
     * linearProgress and linearErrorMessage are switched as a pair, one VISIBLE and the other
     * GONE.
     */
    private View linearProgress;
    private LinearLayout linearErrorMessage;
    private SpinKitView progressSpin;
    private TextView tvProcessMessage;
    private ImageView ivLogo;
    private Button btStart;
    private View linearRoot;

    private Bundle savedInstance;
    private OtherAppAssistant otherAppAssistant;
    private AdsAssistants adsAssistants;
    private AdsObj adsObj;


    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        this.savedInstance = savedInstance;
        setContentView(R.layout.activity_splash);

        linearProgress = findViewById(R.id.linear_progress);
        linearErrorMessage = findViewById(R.id.linear_error_message);
        // The screen starts in the loading state; the error panel appears only through
        // showErrorLoad.
        linearErrorMessage.setVisibility(View.GONE);
        linearProgress.setVisibility(View.VISIBLE);

        if (JsonUtils.isNetworkAvailable(SplashNewActivity.this)){
            new NotifCheckerAssistant(
                    SplashNewActivity.this,
                    AdsConfig.ALL_CONFIG_URL,
                    AdsConfig.MESSAGE_NOTIF)
                    .runCheck(new DoAction() {
                        @Override
                        public void run() {
                            // The other-app fetch starts 1500 ms after the notification check
                            // invokes this DoAction.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadOtherApp();
                                }
                            }, 1500);
                        }
                    }, null);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(SplashNewActivity.this);
            builder.setTitle(getString(R.string.network_error))
                    .setMessage(getString(R.string.network_error_message))
                    .setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // After the dialog is cancelled, onBackPressed leaves the splash,
                            // since no step can start offline.
                            onBackPressed();
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Each call sets a new click listener on the retry button, replacing the previous one, so the
     * button always reruns the most recently failed step.
     */
    private void showErrorLoad(final ActionCallback actionCallback){

        linearErrorMessage.setVisibility(View.VISIBLE);
        linearProgress.setVisibility(View.GONE);
        Button btErrorLoad = findViewById(R.id.bt_tryagain);
        btErrorLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback the button still restores the progress view but retries
                // nothing.
                if (actionCallback != null){
                    actionCallback.runAction();
                }

                // Progress is shown again only after the retry has been started.
                linearErrorMessage.setVisibility(View.GONE);
                linearProgress.setVisibility(View.VISIBLE);


            }
        });
    }

    /**
     * Retry hook for showErrorLoad; each caller wraps the step that failed.
     */
    public interface ActionCallback{
        void runAction();
    }

    /**
     * The retry callback reads otherAppAssistant from the field, so it reuses the instance built
     * here and calls runFetchData on it again. Success continues to runNormally, while an error is
     * logged and routed to the error panel.
     */
    private void loadOtherApp() {
        otherAppAssistant = new OtherAppAssistant(this, new OtherAppAssistant.FetchProcess() {

            @Override
            public void postExecute() {
                runNormally();

            }

            @Override
            public void errorMessage(String errorMessage) {
                Log.d(SplashActivity.class.getName(), "Error Load : "+errorMessage);
                showErrorLoad(new ActionCallback() {
                    @Override
                    public void runAction() {
                        otherAppAssistant.runFetchData();
                    }
                });
            }

            @Override
            public void preExecute() {

            }
        });
        otherAppAssistant.runFetchData();

    }

    /**
     * Builds a fresh AdsAssistants on every call, including retries, and resets its session. It
     * also registers the load listener and an error callback that retries by rerunning this whole
     * method. prepareAdsConfig is called last, after both callbacks are set.
     */
    private void runNormally() {

        adsAssistants = new AdsAssistants(this);
        adsAssistants.setAdsLoadListener(this);
        adsAssistants.resetSession();
        adsAssistants.setErrorActionCallback(new AdsAssistants.ErrorActionCallback() {
            @Override
            public void runAction() {
                showErrorLoad(new ActionCallback() {
                    @Override
                    public void runAction() {
                        runNormally();
                    }
                });
            }
        });
        adsAssistants.prepareAdsConfig();


    }

    @Override
    public void onConfigLoaded(boolean displayAdsSession) {
        // adsObj is cached before branching because generateInterstitialAd reads its flags and
        // ids.
        adsObj = adsAssistants.getSessionAdsObj();
        if (displayAdsSession){
            generateInterstitialAd();
        } else {
            showSplashWithThread();
        }

    }

    /**
     * Each route to MainActivity in this class ends here: the 500 ms delay runs first, then
     * finish() removes the splash from the back stack.
     */
    private void showSplashWithThread() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 500);

    }

    /**
     * AdMob takes precedence when both flags are active; Facebook is tried only when AdMob is off,
     * and with neither the splash closes directly.
     */
    private void generateInterstitialAd() {
        if (adsObj.isAdmobAdActive()){
            // MobileAds is initialized with the app id taken from the session config before the ad
            // is built.
            MobileAds.initialize(SplashNewActivity.this, adsObj.getAdsAdmobAppId());
            // A null result from buildAdFullScreen is treated as no ad, so the splash closes
            // directly instead of waiting on the listener.
            if (AdMod.buildAdFullScreen(getApplicationContext(), adsObj, new AdMod.MyAdListener() {
                @Override
                public void onAdClosed() {
                    showSplashWithThread();
                }

                @Override
                public void onFaildToLoad(int errorCode) {
                    showSplashWithThread();
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdOpened() {

                }
            }, true) == null){
                showSplashWithThread();
            }
        } else if (adsObj.isFacebookAdActive()) {
            // Only load failure and dismissal continue to MainActivity here; the other callbacks,
            // onAdClosed included, are left empty.
            com.facebook.ads.InterstitialAd interstitialAd = AdModFacebook.buildAdFullScreen(getApplicationContext(), adsObj, new AdModFacebook.MyAdListener() {
                @Override
                public void onLoggingImpression() {

                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onFaildToLoad(AdError adError) {
                    showSplashWithThread();
                }

                @Override
                public void onInterstitialDisplayed() {

                }

                @Override
                public void onInterstitialDismissed() {
                    showSplashWithThread();
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClosed() {

                }
            }, true);
            // As with AdMob, a null ad means no interstitial, so the splash proceeds without
            // waiting.
            if (interstitialAd == null){
                showSplashWithThread();
            }
        }else {
            showSplashWithThread();
        }
    }

}
