// Stand-in for OpenIAB (a billing service, not rebuilt here): what the store lists and what the user owns, by sku.
package org.onepf.oms.appstore.googleUtils;

import java.util.Map;

public class Inventory {
    private final Map<String, SkuDetails> details;
    private final Map<String, Purchase> purchases;

    public Inventory(Map<String, SkuDetails> details, Map<String, Purchase> purchases) {
        this.details = details;
        this.purchases = purchases;
    }

    public SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
