/*
 * Robolectric tests of the ad code: the interstitial's load, show and reset states, read as
 * strings from isloaded(); its failure when it has no ad unit id; the banner onCreate adds; and
 * how both listeners turn error codes and events into static state. Ad callbacks here are posted
 * to the main looper, so a test idles that looper before reading what a callback sets.
 */
package org.libsdl.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void interstitialLoadsOpensAndResets() {
        Robolectric.setupActivity(SDLActivity.class);
        Interstitial ad = SDLActivity.mInterstitial;

        // load only posts the outcome, so the state is "0" until the looper runs it, then "1".
        ad.load();
        assertEquals("0", ad.isloaded());
        shadowOf(getMainLooper()).idle();
        assertEquals("1", ad.isloaded());

        // show also posts onAdOpened, so "1" holds until the idle, after which the ad reports
        // "-2".
        ad.show();
        assertEquals("1", ad.isloaded());
        shadowOf(getMainLooper()).idle();
        assertEquals("-2", ad.isloaded());

        ad.reset();
        assertEquals("0", ad.isloaded());
    }

    @Test
    public void interstitialWithoutAdUnitIdReportsTheMissingKey() {
        Robolectric.setupActivity(SDLActivity.class);
        // Made directly, so init never runs on it; the failure shows before any idle.
        Interstitial ad = new Interstitial();

        ad.load();

        assertEquals("-1", ad.isloaded());
        assertTrue(ad.error().startsWith("Admob_ca_app_pub string (Key)"));

        // Showing with no ad reports the same, and does not crash the UI thread.
        ad.reset();
        ad.show();
        shadowOf(getMainLooper()).idle();
        assertEquals("-1", ad.isloaded());
    }

    @Test
    public void bannerIsShownAndReportsItsLoad() {
        // state is static and may still hold a value from an earlier test.
        ToastAdListener.state = 0;
        SDLActivity activity = Robolectric.setupActivity(SDLActivity.class);
        shadowOf(getMainLooper()).idle();

        // The content view holds the root FrameLayout, whose first child is the banner.
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof AdView);
        assertEquals(1, ToastAdListener.state);
    }

    @Test
    public void listenersMapFailureCodesAndEvents() {
        Interstitial.GoogleAdmobListener interstitial = new Interstitial().new GoogleAdmobListener(null);
        ToastAdListener banner = new ToastAdListener(null);
        int[] codes = { AdRequest.ERROR_CODE_INTERNAL_ERROR, AdRequest.ERROR_CODE_INVALID_REQUEST,
                AdRequest.ERROR_CODE_NETWORK_ERROR, AdRequest.ERROR_CODE_NO_FILL };
        String[] interstitialTexts = { "INTERNAL_ERROR", "INVALID_REQUEST", "NETWORK_ERROR", "NO_FILL" };
        String[] bannerTexts = { "Internal error", "Invalid request", "Network Error", "No fill" };
        for (int i = 0; i < codes.length; i++) {
            interstitial.onAdFailedToLoad(codes[i]);
            banner.onAdFailedToLoad(codes[i]);
            assertEquals(-1, Interstitial.loaded);
            assertEquals(interstitialTexts[i], Interstitial.ERROR);
            // Code i fails the banner with state -1 - i, from -1 for an internal error to -4 for
            // no fill, while the interstitial's loaded is -1 for each.
            assertEquals(-1 - i, ToastAdListener.state);
            assertEquals(bannerTexts[i], ToastAdListener.error);
        }

        // An unknown code fails the load but keeps the last text.
        Interstitial.loaded = 1;
        interstitial.onAdFailedToLoad(99);
        banner.onAdFailedToLoad(99);
        assertEquals(-1, Interstitial.loaded);
        assertEquals("NO_FILL", Interstitial.ERROR);
        assertEquals(-1, ToastAdListener.state);
        assertEquals("No fill", ToastAdListener.error);

        // The banner: opened, closed; once it has left the app, closing keeps that.
        banner.onAdOpened();
        assertEquals(2, ToastAdListener.state);
        banner.onAdClosed();
        assertEquals(3, ToastAdListener.state);
        banner.onAdLeftApplication();
        banner.onAdClosed();
        assertEquals(4, ToastAdListener.state);
    }
}
