// Stand-in for YF's purchase verification service (YFanVerify), which no registry serves: it sends
// nothing and logs each purchase it is given, one line under the tag "YFVerify".
package com.fineboost.sdk.verify;

import android.util.Log;

public final class YFVerify {
    private YFVerify() {
    }

    public static void verify(String productType, String sku, String price, long priceMicros, String currencyCode,
                              String orderId, String token, long purchaseTime) {
        Log.i("YFVerify", "verify " + productType + " " + sku + " " + price + " (" + priceMicros + " " + currencyCode
                + ") order " + orderId + " token " + token + " at " + purchaseTime);
    }
}
