/*
 * Asks NetworkUtil whether a network is available and, only when it is not, shows a short toast
 * with a fixed message; when a network is up it does nothing.
 */
package report;

import android.content.Context;
import android.widget.Toast;

import app.policy.NetworkUtil;

/** After an ad failed to show: tells the player when the device has no network. */
public final class NetworkChecker {
    private NetworkChecker() {
    }

    public static void check(Context context) {
        if (!NetworkUtil.INSTANCE.isNetworkAvailable(context)) {
            Toast.makeText(context, "网络不可用，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
