/*
 * Holds one purchase as fixed values and offers a validity test and a lookup of details by product
 * code. The product list says what was bought, while productInfos, a separate list, gives their
 * store details and is searched linearly by getProductInfo.
 */
package com.ixtafen.lib.billing.core.info;

import androidx.annotation.Nullable;

import java.util.List;

/** One purchase: its token and order, the products it holds and their details. */
public class PurchaseInfo {
    private final String purchaseToken;
    private final String orderId;
    private final long purchaseTime;
    private final boolean acknowledged;
    private final List<ProductConfig> productList;
    private final List<ProductInfo> productInfos;

    public PurchaseInfo(String purchaseToken, String orderId, long purchaseTime, boolean acknowledged,
                        List<ProductConfig> productList, List<ProductInfo> productInfos) {
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
        this.acknowledged = acknowledged;
        this.productList = productList;
        this.productInfos = productInfos;
    }

    /** A purchase with a token and at least one product. */
    public boolean isValid() {
        // A null or empty token fails, and so does an empty product list; a token "t" with no
        // products is not valid.
        return purchaseToken != null && !purchaseToken.isEmpty() && !productList.isEmpty();
    }

    public List<ProductConfig> getProductList() {
        return productList;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    @Nullable
    public ProductInfo getProductInfo(String code) {
        for (ProductInfo info : productInfos) {
            // The first entry with an equal code wins when codes repeat; when none matches the
            // method returns null, so callers must handle a missing detail.
            if (info.getCode().equals(code)) return info;
        }
        return null;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
