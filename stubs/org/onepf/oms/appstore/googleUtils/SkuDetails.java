// Stand-in for OpenIAB (a billing service, not rebuilt here): a sku and its formatted price.
package org.onepf.oms.appstore.googleUtils;

public class SkuDetails {
    private final String sku;
    private final String price;

    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
