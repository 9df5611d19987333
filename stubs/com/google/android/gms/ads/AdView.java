// Stand-in for AdMob (not served here): a banner that shows a blank grey box of its size once
// loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        BlankAd.MAIN.post(new Runnable() {
            @Override
            public void run() {
                // A missing unit id or size gives a posted failure in this stub, whereas the real
                // AdView's loadAd throws IllegalStateException.
                if (BlankAd.hasUnitId(adUnitId) && adSize != null) {
                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    setBackgroundColor(Color.LTGRAY);
                    setMinimumWidth(adSize.getWidth() < 0 ? metrics.widthPixels : (int) (adSize.getWidth() * metrics.density));
                    setMinimumHeight((int) (adSize.getHeight() * metrics.density));
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }
}
