/*
 * Gathers every store callback as an empty default method, so an implementation overrides only the
 * events it handles and ignores the rest. Each callback that carries a result pairs the
 * BillingEasyResult with what the request returned: the affected token for consume and
 * acknowledge, the purchases or history records for order queries, and the product details for a
 * product query. onDisconnected carries nothing.
 */
package com.ixtafen.lib.billing.core.listener;

import com.ixtafen.lib.billing.core.anno.ProductType;
import com.ixtafen.lib.billing.core.info.BillingEasyResult;
import com.ixtafen.lib.billing.core.info.ProductInfo;
import com.ixtafen.lib.billing.core.info.PurchaseHistoryInfo;
import com.ixtafen.lib.billing.core.info.PurchaseInfo;

import java.util.List;

/** The store's answers; a listener overrides those it wants. */
public interface BillingEasyListener {
    default void onAcknowledge(BillingEasyResult result, String purchaseToken) {
    }

    default void onConnection(BillingEasyResult result) {
    }

    default void onConsume(BillingEasyResult result, String purchaseToken) {
    }

    default void onDisconnected() {
    }

    default void onPurchases(BillingEasyResult result, List<PurchaseInfo> purchaseInfos) {
    }

    default void onQueryOrder(BillingEasyResult result, @ProductType String type, List<PurchaseInfo> purchaseInfos) {
    }

    default void onQueryOrderHistory(BillingEasyResult result, @ProductType String type, List<PurchaseHistoryInfo> records) {
    }

    default void onQueryProduct(BillingEasyResult result, List<ProductInfo> productInfos) {
    }
}
