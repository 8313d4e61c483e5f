package unity.bridge;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import billing.ProductsResult;
import billing.PurchasesResult;
import billing.StatusResult;

import com.ew.unity.android.ResultCallback;

import java.util.List;

/**
 * Fallback implementations of UnityQueryBridge. Each takes the bridge as thiz.
 */
public final class UnityQueryStatics {
  /**
   * Passes an empty ProductsResult to the callback first.
   */
  @AnyThread
  public static void queryList(UnityQueryBridge thiz,
                               @NonNull Activity activity,
                               int adType,
                               @NonNull List<String> productIds,
                               @NonNull ResultCallback<ProductsResult> callback) {
    callback.call(new ProductsResult());
    throw new UnsupportedOperationException();
  }

  /**
   * Passes an empty PurchasesResult to the callback first.
   */
  @AnyThread
  public static void queryStatus(UnityQueryBridge thiz,
                                 @NonNull Activity activity,
                                 int adType,
                                 @NonNull ResultCallback<PurchasesResult> callback) {
    callback.call(new PurchasesResult());
    throw new UnsupportedOperationException();
  }

  /**
   * Passes an empty StatusResult to the callback first.
   */
  @AnyThread
  public static void queryAd(UnityQueryBridge thiz,
                      @NonNull Activity activity,
                      @NonNull String productId,
                      int adType,
                      @NonNull ResultCallback<StatusResult> callback) {
    callback.call(new StatusResult());
    throw new UnsupportedOperationException();
  }
}
