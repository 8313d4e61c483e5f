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
 * Product and status queries from Unity, all callable from any thread.
 */
public interface UnityQueryBridge {
  @AnyThread
  void queryList(@NonNull Activity activity,
                 int adType,
                 @NonNull List<String> productIds,
                 @NonNull ResultCallback<ProductsResult> callback);

  @AnyThread
  void queryStatus(@NonNull Activity activity,
                   int adType,
                   @NonNull ResultCallback<PurchasesResult> callback);

  @AnyThread
  void queryAd(@NonNull Activity activity,
               @NonNull String productId,
               int adType,
               @NonNull ResultCallback<StatusResult> callback);
}
