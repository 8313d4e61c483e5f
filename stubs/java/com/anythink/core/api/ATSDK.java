// Stand-in for TopOn's (AnyThink) SDK entry, which no registry here serves: it logs its set-up
// under the tag "TopOn"; the ads themselves are the stand-ins beside it.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    private ATSDK() {
    }

    public static void setNetworkLogDebug(boolean debug) {
        Log.i("TopOn", "network log " + debug);
    }

    public static void init(Context context, String appId, String appKey) {
        Log.i("TopOn", "init " + appId);
    }

    public static void setChannel(String channel) {
        Log.i("TopOn", "channel " + channel);
    }
}
