/*
 * Static helpers that send info and error lines to Android's log under one fixed tag; the private
 * constructor keeps the class from being instantiated.
 */
package com.ixtafen.lib.billing.core.utils;

import android.util.Log;

/** The billing SDK's log, under the tag "BillingEasy". */
public final class BillingEasyLog {
    private BillingEasyLog() {
    }

    public static void i(String message) {
        Log.i("BillingEasy", message);
    }

    public static void e(String message) {
        Log.e("BillingEasy", message);
    }
}
