// Stand-in for OpenIAB (a billing service, not rebuilt here). No app store is installed on this machine, so
// setup fails unless a test's own call offers one; a purchase completes only when the store's result comes
// to handleActivityResult. The sku mapping is plain logic and works for real.
package org.onepf.oms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.onepf.oms.appstore.googleUtils.SkuDetails;

public class OpenIabHelper {
    private static final Map<String, Map<String, String>> storeSkus = new HashMap<>();
    private static String installedStore;
    private static Map<String, String> storePrices = Collections.emptyMap();
    private static final Set<String> owned = new HashSet<>();
    private static final IabResult NO_STORE = new IabResult(IabResult.BILLING_UNAVAILABLE, "No app store is installed");

    private String connectedStore;
    private String pendingSku;
    private int pendingRequest;
    private IabHelper.OnIabPurchaseFinishedListener pendingListener;

    /**
     * storeKeys is ignored here, whereas OpenIAB keeps these store public keys to check purchase
     * signatures.
     */
    public OpenIabHelper(Context context, Map<String, String> storeKeys) {}

    /** A test's own call: installs an app store that lists the given prices by store sku (null: none). */
    public static void offerStore(String appstoreName, Map<String, String> prices) {
        installedStore = appstoreName;
        storePrices = prices;
        owned.clear();
    }

    public static void mapSku(String sku, String storeName, String storeSku) {
        storeSkus.computeIfAbsent(storeName, name -> new HashMap<>()).put(sku, storeSku);
    }

    public static String getStoreSku(String storeName, String sku) {
        return storeSkus.getOrDefault(storeName, Collections.emptyMap()).getOrDefault(sku, sku);
    }

    public static String getSku(String storeName, String storeSku) {
        for (Map.Entry<String, String> entry : storeSkus.getOrDefault(storeName, Collections.emptyMap()).entrySet()) {
            if (entry.getValue().equals(storeSku)) return entry.getKey();
        }
        return storeSku;
    }

    /**
     * Calls the listener at once on the caller's thread, where OpenIAB sets up in the background
     * and reports afterwards; queryInventoryAsync here answers at once as well.
     */
    public void startSetup(IabHelper.OnIabSetupFinishedListener listener) {
        connectedStore = installedStore;
        listener.onIabSetupFinished(connectedStore == null ? NO_STORE : new IabResult(IabResult.OK, "Setup successful"));
    }

    public String getConnectedAppstoreName() {
        return connectedStore;
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
                                    IabHelper.QueryInventoryFinishedListener listener) {
        Map<String, SkuDetails> details = new HashMap<>();
        Map<String, Purchase> purchases = new HashMap<>();
        for (String storeSku : moreSkus) {
            String sku = getSku(connectedStore, storeSku);
            if (querySkuDetails && storePrices.containsKey(storeSku)) {
                details.put(sku, new SkuDetails(sku, storePrices.get(storeSku)));
            }
            if (owned.contains(storeSku)) purchases.put(sku, new Purchase(storeSku));
        }
        listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory"), new Inventory(details, purchases));
    }

    /** The store's purchase screen would open here; its result comes back through handleActivityResult. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   IabHelper.OnIabPurchaseFinishedListener listener) {
        if (connectedStore == null) {
            listener.onIabPurchaseFinished(NO_STORE, null);
            return;
        }
        pendingSku = sku;
        pendingRequest = requestCode;
        pendingListener = listener;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (pendingListener == null || requestCode != pendingRequest) return false;
        IabHelper.OnIabPurchaseFinishedListener listener = pendingListener;
        pendingListener = null;
        if (resultCode == Activity.RESULT_OK) {
            owned.add(pendingSku);
            listener.onIabPurchaseFinished(new IabResult(IabResult.OK, "Purchase successful"), new Purchase(pendingSku));
        } else {
            listener.onIabPurchaseFinished(new IabResult(IabResult.USER_CANCELED, "Purchase canceled"), null);
        }
        return true;
    }
}
