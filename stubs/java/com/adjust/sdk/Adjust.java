// Stand-in for the Adjust SDK, which no registry here serves: it sends nothing, and logs each
// call with its values under the tag "Adjust".
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private Adjust() {
    }

    public static void onCreate(AdjustConfig config) {
        Log.i("Adjust", "start app token " + config.appToken + " (" + config.environment + ")");
    }

    public static void onResume() {
        Log.i("Adjust", "resume");
    }

    public static void onPause() {
        Log.i("Adjust", "pause");
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "event " + event);
    }
}
