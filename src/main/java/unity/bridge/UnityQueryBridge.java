/*
 * Declares three billing queries that report through a ResultCallback typed to ProductsResult,
 * PurchasesResult or StatusResult; each also takes an int type, and all are @AnyThread. productIds
 * is a non-null list, while queryProductStatus takes a single productId.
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

public interface UnityQueryBridge {
  @AnyThread
  void queryProducts(@NonNull Activity activity,
                     int type,
                     @NonNull List<String> productIds,
                     @NonNull ResultCallback<ProductsResult> callback);

  @AnyThread
  void queryPurchases(@NonNull Activity activity,
                      int type,
                      @NonNull ResultCallback<PurchasesResult> callback);

  @AnyThread
  void queryProductStatus(@NonNull Activity activity,
                          @NonNull String productId,
                          int type,
                          @NonNull ResultCallback<StatusResult> callback);
}
