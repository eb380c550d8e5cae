// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a banner that shows as a plain grey bar.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdListener listener = new AdListener() {};

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
        setMinimumHeight(50);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The real AdView throws without an ad size.
     */
    public void loadAd(AdRequest request) {
        request.serve(adUnitId, listener);
    }
}
