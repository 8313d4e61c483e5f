/*
 * Carries a payment event's name and its parameters. The Builder fills a Bundle with item_id and
 * order_id, and build() hands that Bundle over. A key whose setter was never called is absent from
 * the Bundle.
 */
package com.ixtafen.lib.event.info;

import android.os.Bundle;

/**
 * A payment event for the deep-event back end: its name, and the item and order when known.
 */
public final class PayEventInfo {
    public final String eventName;
    private final Bundle params;

    private PayEventInfo(String eventName, Bundle params) {
        this.eventName = eventName;
        this.params = params;
    }

    public Bundle toBundle() {
        // Each call copies params, so changes to the result stay with the caller.
        return new Bundle(params);
    }

    public static final class Builder {
        private final String eventName;
        /**
         * Shared with the built info, so setters called after build() still change it.
         */
        private final Bundle params = new Bundle();

        public Builder(String eventName) {
            this.eventName = eventName;
        }

        public Builder setItemId(String itemId) {
            params.putString("item_id", itemId);
            return this;
        }

        public Builder setOrderId(String orderId) {
            params.putString("order_id", orderId);
            return this;
        }

        public PayEventInfo build() {
            return new PayEventInfo(eventName, params);
        }
    }
}
