/*
 * Checks that starting SDLActivity fills the static fields the engine reads, and that string
 * resources are found by name with a default.
 */
package org.libsdl.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startCreatesTheEngineObjectsAndServesStrings() {
        SDLActivity activity = Robolectric.setupActivity(SDLActivity.class);

        assertSame(activity, SDLActivity.mSingleton);
        assertSame(activity, Shop.currentActivity);
        assertSame(activity, Shop.context);
        assertNotNull(SDLActivity.mShop.mOuyaFacade);
        assertNotNull(SDLActivity.mInterstitial.mInterstitial);
        assertNotNull(SDLActivity.mRemap);
        assertNotNull(SDLActivity.mMouse);
        // The test resources define Admob_ca_app_pub, so this start also adds the banner.
        assertEquals("ca-app-pub-3940256099942544/1033173712",
                SDLActivity.getStringResourceByName("Admob_ca_app_pub", "none"));
        assertEquals("none", SDLActivity.getStringResourceByName("No_such_string", "none"));
    }
}
