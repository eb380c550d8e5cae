// Stand-in for the OUYA store (a sign-in and billing service, not rebuilt here): a product that the store lists.
package tv.ouya.console.api;

public class Product {
    private final String identifier;
    private final String formattedPrice;

    public Product(String identifier, String formattedPrice) {
        this.identifier = identifier;
        this.formattedPrice = formattedPrice;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }
}
