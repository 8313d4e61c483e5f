/*
 * Holds a product's store-reported details, all fixed at construction. The price comes twice:
 * price as the display text and priceAmountMicros as a whole number of millionths of the currency
 * unit, so 0.99 is 990000. The nested store details carry only the store's product type.
 */
package com.ixtafen.lib.billing.core.info;

import androidx.annotation.Nullable;

/** A product's details as the store gives them. */
public class ProductInfo {
    /** The Google store's own details: its product type ("inapp" or "subs"). */
    public static class GoogleProductDetails {
        private final String type;

        public GoogleProductDetails(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    private final String code;
    private final String desc;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;
    @Nullable
    private final GoogleProductDetails googleProductDetails;

    public ProductInfo(String code, String desc, String price, long priceAmountMicros, String priceCurrencyCode,
                       @Nullable GoogleProductDetails googleProductDetails) {
        this.code = code;
        this.desc = desc;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
        this.googleProductDetails = googleProductDetails;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    @Nullable
    public GoogleProductDetails getGoogleProductDetails() {
        return googleProductDetails;
    }
}
