/*
 * Passes a purchase's product type, product code, price text, micros, currency, order id, token
 * and time unchanged to the verification SDK's static verify call; the class keeps no state and
 * cannot be instantiated.
 */
package com.ixtafen.lib.billing;

import com.fineboost.sdk.verify.YFVerify;

/** Hands a purchase to the verification service (YFanVerify) for the server's check. */
final class PurchaseVerifyReporter {
    private PurchaseVerifyReporter() {
    }

    static void report(String productType, String sku, String price, long priceMicros, String currencyCode,
                       String orderId, String token, long purchaseTime) {
        YFVerify.verify(productType, sku, price, priceMicros, currencyCode, orderId, token, purchaseTime);
    }
}
