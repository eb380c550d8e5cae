/*
 * Robolectric tests of Shop through the string-array commands the engine sends, both through
 * callOpenIAP and through callOUYAIAP. They cover setup, sku mapping, prices, purchases approved
 * or cancelled, the cases with no store or no signed-in gamer, and an OUYA purchase that comes
 * back while the store is out of reach.
 */
package org.libsdl.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.onepf.oms.OpenIabHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.ouya.console.api.GamerInfo;
import tv.ouya.console.api.OuyaFacade;
import tv.ouya.console.api.Product;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private static final GamerInfo GAMER = new GamerInfo("uuid-1", "gamer");
    private static final Product COINS = new Product("ouya.coins", "$0.99");
    private static final Product LEVEL = new Product("ouya.level", "$1.99");

    /** Runs a command on SDLActivity's Shop as the engine does: through OUYA or else OpenIAB. */
    private static String call(boolean ouya, String... command) {
        // The engine's array starts with "IAP": call(false, "GetPrice", "coins") sends {"IAP",
        // "GetPrice", "coins"}.
        String[] rpl = new String[command.length + 1];
        rpl[0] = "IAP";
        System.arraycopy(command, 0, rpl, 1, command.length);
        return ouya ? SDLActivity.mShop.callOUYAIAP(rpl) : SDLActivity.mShop.callOpenIAP(rpl);
    }

    /** The two skus, "coins" and "level", and their names in the store. */
    private static void setSkus(boolean ouya, String store, String storePrefix) {
        for (String sku : new String[] { "coins", "level" }) {
            // Each sku is first given with "android", then mapped to its store name; with prefix
            // "gp." coins becomes "gp.coins".
            call(ouya, "SetSku", "android", sku);
            call(ouya, "SetSku", sku, store, storePrefix + sku);
        }
    }

    private static Map<String, String> googlePlayPrices() {
        Map<String, String> prices = new HashMap<>();
        prices.put("gp.coins", "$0.99");
        // A price with a decimal comma and a trailing currency sign, to show what GetPrice keeps.
        prices.put("gp.level", "1,99 €");
        return prices;
    }

    @Test
    public void openIabStoreSellsAnApprovedPurchase() {
        SDLActivity activity = Robolectric.setupActivity(SDLActivity.class);
        // Offered before Init, so setup finds this store.
        OpenIabHelper.offerStore("com.google.play", googlePlayPrices());
        setSkus(false, "com.google.play", "gp.");

        call(false, "Init");
        assertEquals("1", call(false, "StillInit"));
        assertEquals("com.google.play", call(false, "GetAppStoreName"));
        // GetPrice keeps only the number: "$0.99" gives "0.99" and "1,99 €" gives "1,99".
        assertEquals("0.99", call(false, "GetPrice", "coins"));
        assertEquals("1,99", call(false, "GetPrice", "level"));
        // isAvailable answers its second argument when the sku is owned and "0" when not.
        assertEquals("0", call(false, "isAvailable", "coins", "bought"));
        assertEquals("1", call(false, "isReceiptDone"));

        // Activate answers "0", and the purchase waits at "request:" until the store result comes
        // back.
        assertEquals("0", call(false, "Activate", "coins"));
        assertEquals("request:", call(false, "Activated"));
        assertEquals("0", call(false, "isReceiptDone"));
        // The result goes through the activity to Shop.mHelper, which finishes the pending
        // purchase.
        activity.onActivityResult(Shop.RC_REQUEST, Activity.RESULT_OK, null);
        assertEquals("success:purchase:coins:coins", call(false, "Activated"));
        assertEquals("bought", call(false, "isAvailable", "coins", "bought"));
        assertEquals("0", call(false, "isAvailable", "level", "bought"));

        call(false, "ActivateReset");
        assertEquals(":", call(false, "Activated"));
    }

    @Test
    public void ouyaStoreSellsAnApprovedPurchaseAndRestoresItOffline() {
        Robolectric.setupActivity(SDLActivity.class);
        OuyaFacade ouya = SDLActivity.mShop.mOuyaFacade;
        // Signed in with both products listed, so the OUYA store is reachable.
        ouya.signIn(GAMER, COINS, LEVEL);
        setSkus(true, "com.ouya.shop", "ouya.");

        call(true, "Init");
        assertEquals("1", call(true, "StillInit"));
        assertEquals("com.ouya.shop", call(true, "GetAppStoreName"));
        assertEquals("1", call(true, "IsAvailable"));
        // Through OUYA the price keeps a currency code.
        assertEquals("0.99 USD", call(true, "GetPrice", "coins"));
        assertEquals("0", call(true, "isAvailable", "coins", "bought"));

        assertEquals("0", call(true, "Activate", "coins"));
        assertEquals("request:", call(true, "Activated"));
        assertEquals("0", call(true, "isReceiptDone"));
        // The gamer approves; the result comes straight from the facade, with no activity result.
        ouya.finishPurchase(true);
        assertEquals("success:purchase:coins:coins", call(true, "Activated"));
        assertEquals("1", call(true, "isReceiptDone"));
        assertEquals("bought", call(true, "isAvailable", "coins", "bought"));

        // The store is out of reach: the purchase comes back from the hash saved in the game data.
        ouya.signIn(GAMER);
        call(true, "Init");
        // IsAvailable is "0", yet coins still reads as bought.
        assertEquals("0", call(true, "IsAvailable"));
        assertEquals("bought", call(true, "isAvailable", "coins", "bought"));
        assertEquals("0", call(true, "isAvailable", "level", "bought"));
    }

    @Test
    public void noStoreNoGamerCancelledPurchasesAndUnlistedPrices() {
        SDLActivity activity = Robolectric.setupActivity(SDLActivity.class);
        setSkus(false, "com.google.play", "gp.");

        // No app store is installed: setup fails and a purchase fails at once.
        OpenIabHelper.offerStore(null, Collections.emptyMap());
        call(false, "Init");
        assertEquals("0", call(false, "StillInit"));
        call(false, "Activate", "coins");
        // With no store the purchase fails at once, with no activity result needed.
        assertEquals("fail:purchase:", call(false, "Activated"));

        // A store is offered, but the purchase is cancelled; a sku it doesn't list has no price.
        OpenIabHelper.offerStore("com.google.play", googlePlayPrices());
        call(false, "Init");
        call(false, "Activate", "coins");
        // A cancelled result fails the purchase and leaves coins unowned.
        activity.onActivityResult(Shop.RC_REQUEST, Activity.RESULT_CANCELED, null);
        assertEquals("fail:purchase:", call(false, "Activated"));
        assertEquals("0", call(false, "isAvailable", "coins", "bought"));
        assertEquals("0.99", call(false, "GetPrice", "coins"));
        assertEquals("unknown", call(false, "GetPrice", "gold"));
        assertEquals("unknown", call(false, "GetPrice", "gold"));

        // No OUYA gamer is signed in: Init ends offline.
        Robolectric.setupActivity(SDLActivity.class);
        setSkus(true, "com.ouya.shop", "ouya.");
        call(true, "Init");
        // Init finishes with "1", but the store stays unavailable with "0".
        assertEquals("1", call(true, "StillInit"));
        assertEquals("0", call(true, "IsAvailable"));
        assertEquals("0", call(true, "isAvailable", "coins", "bought"));

        // A gamer cancels an OUYA purchase.
        SDLActivity.mShop.mOuyaFacade.signIn(GAMER, COINS, LEVEL);
        call(true, "Init");
        call(true, "Activate", "level");
        // The gamer declines, so level stays unowned.
        SDLActivity.mShop.mOuyaFacade.finishPurchase(false);
        assertEquals("fail:purchase:", call(true, "Activated"));
        assertEquals("0", call(true, "isAvailable", "level", "bought"));
    }
}
