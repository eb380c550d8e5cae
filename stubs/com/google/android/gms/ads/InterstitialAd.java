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

    private boolean loaded;

    /**
     * Without an id this reports failure; the real loadAd throws.
     */
    public void loadAd(AdRequest request) {
        request.serve(adUnitId, new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows a loaded ad once; one that is not loaded is not shown. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        AdRequest.later(listener::onAdOpened);
    }
}
