/*
 * Passes the app's Umeng analytics calls straight through: a pre-initialization, a full init that
 * always registers a phone device with the given push secret, and the per-activity resume and
 * pause calls, which come in pairs.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * The app's calls into Umeng's analytics.
 */
public final class ExitHelper {
    private ExitHelper() {
    }

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.preInit(context, appKey, channel);
    }

    public static void init(Context context, String appKey, String channel, String pushSecret) {
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
    }

    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }
}
