package com.ixtafen.lib.billing.core.info;

/** A past purchase in the store's history. */
public class PurchaseHistoryInfo {
}
