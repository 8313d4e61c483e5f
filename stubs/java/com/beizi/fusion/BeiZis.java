// Stand-in for the Beizi ad SDK's entry, which no registry here serves: it logs its set-up under
// the tag "Beizi"; SplashAd beside it is the ad.
package com.beizi.fusion;

import android.content.Context;
import android.util.Log;

public class BeiZis {
    private BeiZis() {
    }

    public static void init(Context context, String appId) {
        Log.i("Beizi", "init " + appId);
    }

    public static String getSdkVersion() {
        return "standin";
    }
}
