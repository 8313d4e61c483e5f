/*
 * Static bodies that AdAdapter defaults can delegate to; each ignores the adapter argument, and
 * only passThroughContext returns a value.
 */
package ads.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

public final class AdContextHelper<T> {
  /**
   * Returns thisContext as given, so compatContext never replaces it.
   */
  public static  <T> Context passThroughContext(AdAdapter<T> adapter, @NonNull Context thisContext, @NonNull Activity compatContext) {
    return thisContext;
  }

  public static  <T> void onActivityStart(AdAdapter<T> adapter, @NonNull Activity activity) {
  }

  public static <T> void onActivityStop(AdAdapter<T> adapter, @NonNull Activity activity) {
  }
}
