// Stand-in for Umeng's common SDK set-up (UMConfigure), which no registry here serves: it logs
// each call with its values under the tag "Umeng".
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
        Log.i("Umeng", "pre-init " + appKey + " channel " + channel);
    }

    /**
     * The deviceType and pushSecret arguments are ignored and nothing starts, unlike Umeng's init,
     * which starts the SDK.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("Umeng", "init " + appKey + " channel " + channel);
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        Log.i("Umeng", "policy granted " + granted);
    }
}
