// Stand-in for the OUYA store (a sign-in and billing service, not rebuilt here). No gamer is signed in and
// nothing is paid unless a test's own call sets it; game data is really stored, in the app's preferences.
package tv.ouya.console.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class OuyaFacade {
    public static final int NOT_SIGNED_IN = 2000;
    public static final int STORE_UNREACHABLE = 3000;

    private final SharedPreferences gameData;
    private GamerInfo gamer;
    private List<Product> products = new ArrayList<>();
    private final List<Receipt> receipts = new ArrayList<>();
    private String pendingId;
    private OuyaResponseListener<PurchaseResult> pendingListener;

    /**
     * Built directly in this stub; the OUYA library gives one shared facade through getInstance()
     * and init().
     */
    public OuyaFacade(Context context) {
        gameData = context.getSharedPreferences("ouya_game_data", Context.MODE_PRIVATE);
    }

    /** A test's own call: signs a gamer in; the store is reachable only when it lists products. */
    public void signIn(GamerInfo gamer, Product... storeProducts) {
        this.gamer = gamer;
        products = Arrays.asList(storeProducts);
    }

    /** A test's own call: the gamer approves or cancels the purchase that is waiting. */
    public void finishPurchase(boolean approved) {
        OuyaResponseListener<PurchaseResult> listener = pendingListener;
        pendingListener = null;
        if (!approved) {
            listener.onCancel();
            return;
        }
        receipts.add(new Receipt(pendingId));
        listener.onSuccess(new PurchaseResult(pendingId));
    }

    /**
     * Answers at once on the calling thread here; the OUYA store answers later.
     */
    public void requestGamerInfo(Context context, OuyaResponseListener<GamerInfo> listener) {
        if (!signedOut(listener)) listener.onSuccess(gamer);
    }

    public void requestProductList(Context context, List<Purchasable> ids, OuyaResponseListener<List<Product>> listener) {
        if (unreachable(listener)) return;
        List<Product> listed = new ArrayList<>();
        for (Product product : products) {
            for (Purchasable id : ids) {
                if (id.getProductId().equals(product.getIdentifier())) listed.add(product);
            }
        }
        listener.onSuccess(listed);
    }

    public void requestReceipts(Context context, OuyaResponseListener<Collection<Receipt>> listener) {
        if (!unreachable(listener)) listener.onSuccess(new ArrayList<>(receipts));
    }

    public void requestPurchase(Context context, Purchasable purchasable, OuyaResponseListener<PurchaseResult> listener) {
        if (!signedOut(listener) && !unreachable(listener)) {
            pendingId = purchasable.getProductId();
            pendingListener = listener;
        }
    }

    public void putGameData(String key, String value) {
        gameData.edit().putString(key, value).apply();
    }

    public String getGameData(String key) {
        return gameData.getString(key, null);
    }

    private boolean signedOut(OuyaResponseListener<?> listener) {
        if (gamer != null) return false;
        listener.onFailure(NOT_SIGNED_IN, "No gamer is signed in", Bundle.EMPTY);
        return true;
    }

    private boolean unreachable(OuyaResponseListener<?> listener) {
        if (!products.isEmpty()) return false;
        listener.onFailure(STORE_UNREACHABLE, "The store is not reachable", Bundle.EMPTY);
        return true;
    }
}
