// Stand-in for the OUYA store (a sign-in and billing service, not rebuilt here): proof that a product was bought.
package tv.ouya.console.api;

public class Receipt {
    private final String identifier;

    public Receipt(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
