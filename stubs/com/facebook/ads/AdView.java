// Stand-in for Facebook Audience Network (its code loads from a dex, which the JVM cannot): a
// banner that shows a blank grey box, as wide as the screen, once loaded.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        BlankAd.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.onError(AdView.this, new AdError(AdError.NO_FILL_ERROR_CODE, "No placement id"));
                    return;
                }
                setBackgroundColor(Color.LTGRAY);
                setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
                setMinimumHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
                listener.onAdLoaded(AdView.this);
            }
        });
    }
}
