// Stand-in for the OUYA store (a sign-in and billing service, not rebuilt here): the product a purchase bought.
package tv.ouya.console.api;

public class PurchaseResult {
    private final String productIdentifier;

    public PurchaseResult(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }
}
