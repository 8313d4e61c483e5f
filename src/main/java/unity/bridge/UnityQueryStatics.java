/*
 * Gives static bodies for the three UnityQueryBridge queries, and each follows the same order: the
 * callback receives a default-constructed result, then UnsupportedOperationException is thrown.
 */
package unity.bridge;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import billing.ProductsResult;
import billing.PurchasesResult;
import billing.StatusResult;

import com.ew.unity.android.ResultCallback;

import java.util.List;

public final class UnityQueryStatics {
  @AnyThread
  public static void queryProducts(UnityQueryBridge thiz,
                                   @NonNull Activity activity,
                                   int type,
                                   @NonNull List<String> productIds,
                                   @NonNull ResultCallback<ProductsResult> callback) {
    callback.call(new ProductsResult());
    // The throw comes after the callback has run, so a caller catching
    // UnsupportedOperationException has already received the result and gets no second callback
    // from here.
    throw new UnsupportedOperationException();
  }

  @AnyThread
  public static void queryPurchases(UnityQueryBridge thiz,
                                    @NonNull Activity activity,
                                    int type,
                                    @NonNull ResultCallback<PurchasesResult> callback) {
    callback.call(new PurchasesResult());
    throw new UnsupportedOperationException();
  }

  @AnyThread
  public static void queryProductStatus(UnityQueryBridge thiz,
                      @NonNull Activity activity,
                      @NonNull String productId,
                      int type,
                      @NonNull ResultCallback<StatusResult> callback) {
    // productId and type are not read; any status query, valid or not, yields the same default
    // StatusResult.
    callback.call(new StatusResult());
    throw new UnsupportedOperationException();
  }
}
