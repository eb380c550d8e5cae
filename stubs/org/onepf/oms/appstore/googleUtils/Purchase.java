// Stand-in for OpenIAB (a billing service, not rebuilt here): a completed purchase of a store sku.
package org.onepf.oms.appstore.googleUtils;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Always empty here, unlike OpenIAB, which returns the purchase's payload.
     */
    public String getDeveloperPayload() {
        return "";
    }
}
