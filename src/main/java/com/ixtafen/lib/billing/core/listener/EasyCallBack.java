/*
 * A generic callback that pairs a store result with the typed data it produced.
 */
package com.ixtafen.lib.billing.core.listener;

import com.ixtafen.lib.billing.core.info.BillingEasyResult;

/** One answer to one call. */
public interface EasyCallBack<T> {
    void callback(BillingEasyResult result, T data);
}
