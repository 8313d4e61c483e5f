// Stand-in for ByteDance's channel reader (HumeSDK), which no registry here serves: the real one
// reads the channel stamped into the installed APK; there is no APK here, so the channel is the
// system property "standin.hume_channel", and "" (no stamp) without it.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    private HumeSDK() {
    }

    public static String getChannel(Context context) {
        return System.getProperty("standin.hume_channel", "");
    }
}
