/*
 * Pairs a product code with its SDK product type; canConsume is true only for the consumable type,
 * so non-consumables and subscriptions fail that check.
 */
package com.ixtafen.lib.billing.core.info;

import com.ixtafen.lib.billing.core.anno.ProductType;

/** A product the game sells: its code and type. */
public class ProductConfig {
    private final String code;
    private final String type;

    public ProductConfig(String code, @ProductType String type) {
        this.code = code;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    @ProductType
    public String getType() {
        return type;
    }

    public boolean canConsume() {
        return "inapp-consumable".equals(type);
    }
}
