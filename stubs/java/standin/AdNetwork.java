// Part of the ad-network stand-ins (TopOn, Beizi): which placements have fill, and the plain ad
// that a show puts on the screen. A placement fills when its id has the network's form (TopOn's
// start with "b", Beizi's are digits) and the run does not list it in the system property
// "standin.ad_no_fill" (comma-separated); an empty or unknown one fails to load.
package standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Arrays;

public final class AdNetwork {
    private static final Handler main = new Handler(Looper.getMainLooper());

    private AdNetwork() {
    }

    public static boolean fills(String network, String placementId, String form) {
        boolean fills = placementId != null && placementId.matches(form)
                && !Arrays.asList(System.getProperty("standin.ad_no_fill", "").split(",")).contains(placementId);
        Log.i(network, "load " + placementId + (fills ? ": filled" : ": no fill"));
        return fills;
    }

    /** A plain ad: a dark panel with its kind written on it; a tap on it closes it. */
    public static TextView plainAd(Context context, String kind, Runnable onTap) {
        TextView view = new TextView(context);
        view.setText(kind);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(40, 40, 90));
        view.setGravity(Gravity.CENTER);
        view.setContentDescription(kind);
        view.setOnClickListener(v -> onTap.run());
        return view;
    }

    public static void post(Runnable task) {
        main.post(task);
    }

    public static void postDelayed(Runnable task, long millis) {
        main.postDelayed(task, millis);
    }

    public static void cancel(Runnable task) {
        main.removeCallbacks(task);
    }
}
