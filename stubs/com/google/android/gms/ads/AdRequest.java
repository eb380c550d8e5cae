// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): an ad request and its error codes.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** Serves the request: with an ad unit id the ad is loaded, later on the main thread. */
    void serve(String adUnitId, AdListener listener) {
        later(() -> {
            // Any non-null id loads here; the real service can also fail.
            if (adUnitId == null) listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            else listener.onAdLoaded();
        });
    }

    static void later(Runnable event) {
        MAIN.post(event);
    }
}
