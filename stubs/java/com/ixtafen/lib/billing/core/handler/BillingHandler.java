// Stand-in for the billing SDK's store handler (Google Play Billing behind it), which no registry
// serves: it connects at once and answers unpaid. A query finds only the purchases and product
// details that a test's own call gave it (give); consume or acknowledge of a token it does not
// hold answers ERROR_NOT_OWNED. Each request and answer is logged under the tag "Billing".
package com.ixtafen.lib.billing.core.handler;

import android.util.Log;

import com.ixtafen.lib.billing.core.info.BillingEasyResult;
import com.ixtafen.lib.billing.core.info.ProductConfig;
import com.ixtafen.lib.billing.core.info.ProductInfo;
import com.ixtafen.lib.billing.core.info.PurchaseInfo;
import com.ixtafen.lib.billing.core.listener.BillingEasyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingHandler {
    /** What the store holds for this user: only a test's own call adds to it. */
    public static final List<PurchaseInfo> purchases = new CopyOnWriteArrayList<>();
    public static final List<ProductInfo> products = new CopyOnWriteArrayList<>();

    private final BillingEasyListener globalListener;
    private boolean connected;

    private BillingHandler(BillingEasyListener globalListener) {
        this.globalListener = globalListener;
    }

    public static BillingHandler createBillingHandler(BillingEasyListener globalListener) {
        return new BillingHandler(globalListener);
    }

    /** For a test: the store now holds this purchase and these products' details. */
    public static void give(PurchaseInfo purchase, ProductInfo... details) {
        purchases.add(purchase);
        for (ProductInfo info : details) products.add(info);
    }

    public String getBillingName() {
        return "GoogleBilling";
    }

    public String getProductType(String type) {
        return "subs".equals(type) ? "subs" : "inapp";
    }

    public boolean connection(BillingEasyListener listener) {
        if (!connected) {
            connected = true;
            log("connected");
            BillingEasyResult result = result(BillingEasyResult.State.SUCCESS, "connected");
            globalListener.onConnection(result);
            listener.onConnection(result);
        }
        return true;
    }

    public void queryOrderAsync(String type, BillingEasyListener listener) {
        List<PurchaseInfo> found = new ArrayList<>();
        for (PurchaseInfo purchase : purchases) {
            for (ProductConfig product : purchase.getProductList()) {
                if (getProductType(product.getType()).equals(type) && !found.contains(purchase)) found.add(purchase);
            }
        }
        log("purchases " + type + ": " + found.size());
        BillingEasyResult result = result(BillingEasyResult.State.SUCCESS, "ok");
        globalListener.onQueryOrder(result, type, found);
        listener.onQueryOrder(result, type, found);
    }

    public void queryProduct(List<String> codes, String type, BillingEasyListener listener) {
        List<ProductInfo> found = new ArrayList<>();
        for (ProductInfo info : products) {
            if (codes.contains(info.getCode())) found.add(info);
        }
        log("products " + type + " " + codes + ": " + found.size());
        BillingEasyResult result = result(BillingEasyResult.State.SUCCESS, "ok");
        globalListener.onQueryProduct(result, found);
        listener.onQueryProduct(result, found);
    }

    public void consume(String purchaseToken, BillingEasyListener listener) {
        BillingEasyResult result = take(purchaseToken, true);
        log("consume " + purchaseToken + ": " + result.state);
        globalListener.onConsume(result, purchaseToken);
        listener.onConsume(result, purchaseToken);
    }

    public void acknowledge(String purchaseToken, BillingEasyListener listener) {
        BillingEasyResult result = take(purchaseToken, false);
        log("acknowledge " + purchaseToken + ": " + result.state);
        globalListener.onAcknowledge(result, purchaseToken);
        listener.onAcknowledge(result, purchaseToken);
    }

    /** Success for a held token (a consumed one leaves the store), else not owned. */
    private BillingEasyResult take(String token, boolean remove) {
        for (PurchaseInfo purchase : purchases) {
            if (purchase.getPurchaseToken().equals(token)) {
                if (remove) purchases.remove(purchase);
                return result(BillingEasyResult.State.SUCCESS, "ok");
            }
        }
        return result(BillingEasyResult.State.ERROR_NOT_OWNED, "item not owned");
    }

    private static BillingEasyResult result(BillingEasyResult.State state, String message) {
        return new BillingEasyResult(state, state == BillingEasyResult.State.SUCCESS ? 0 : 8, message);
    }

    private static void log(String line) {
        Log.i("Billing", line);
    }
}
