/*
 * Static entry points that pass consume and purchase-query requests to one shared BillingManager.
 * Callers can use billing without holding a manager instance.
 */
package com.ixtafen.lib.billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.lib.billing.core.anno.ProductType;
import com.ixtafen.lib.billing.core.info.PurchaseInfo;
import com.ixtafen.lib.billing.core.listener.EasyCallBack;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BillingFacade {
    /**
     * One manager for the whole process; each call here goes through its initialized and
     * connection checks.
     */
    public static final BillingManager manager = new BillingManager();
    public static final AtomicBoolean ready = new AtomicBoolean(false);

    public static void consume(@NonNull String purchaseToken, @Nullable EasyCallBack<String> callback) {
        manager.consumePurchase(purchaseToken, callback);
    }

    public static void queryPurchases(@NonNull @ProductType String productType, @Nullable EasyCallBack<List<PurchaseInfo>> callback) {
        manager.queryOrders(productType, callback);
    }
}
