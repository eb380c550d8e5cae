// Stand-in for the OUYA store (a sign-in and billing service, not rebuilt here): a product id to ask for.
package tv.ouya.console.api;

public class Purchasable {
    private final String productId;

    public Purchasable(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
