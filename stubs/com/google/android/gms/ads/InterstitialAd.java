// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a full-screen ad that loads and opens.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener = new AdListener() {};

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        request.serve(adUnitId, listener);
    }

    public void show() {
        AdRequest.later(listener::onAdOpened);
    }
}
