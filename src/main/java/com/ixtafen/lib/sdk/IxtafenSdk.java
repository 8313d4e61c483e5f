/*
 * Static entry point that starts the SDK once per process and gates activity lifecycle forwarding
 * on privacy consent. init loads launch info and config, installs a debug crash handler and
 * registers the message receiver. It then starts the sub-modules, reports install days and
 * registers lifecycle callbacks. Host activities call onCreate, onResume, onPause and onDestroy;
 * before consent these events are queued per activity in pendingLifecycleEvents. agreePrivacy,
 * reached from a dialog callback or an init-success message, records consent, initialises
 * analytics and ads, and replays the queued events. setSdkListener must be called before init for
 * the install-day report made during init to reach a listener.
 */
package com.ixtafen.lib.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ixtafen.dialog.rate.IxtafenRateDialog;
import com.ixtafen.lib.ad.IxtafenAd;
import com.ixtafen.lib.billing.BillingFacade;
import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.config.ConfigLoader;
import com.ixtafen.lib.core.config.SdkLocalConfig;
import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.lib.sdk.helper.LifeTimeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import lifecycle.ActivityTracker;
import region.RegionHelper;
import launch.LaunchInfo;
import feature.FeatureFlags;
import util.ClassUtil;
import util.KeyValueStore;
import app.event.EventManager;
import exit.ExitHelper;
import message.MessageCenter;
import message.MessageKeys;
import message.MessageReceiver;
import message.SdkMessage;
import policy.consent.ConsoleInitializer;
import policy.consent.PolicyConsentHelper;
import policy.consent.PolicyDialogHelper;
import policy.consent.UserInfoManager;
import feedback.ui.FeedbackDialogs;
import callback.CrashHandler;
import callback.PolicyCallback;
import callback.SdkListener;
import startup.SdkInitializer;

public class IxtafenSdk {
    /**
     * Receives install-day changes; reportLaunchDays does nothing while this is null.
     */
    @Nullable
    public static SdkListener sdkListener;

    // 隐私协议同意前被挂起的生命周期，按Activity的identityHashCode分组
    public static final Map<Integer, List<String>> pendingLifecycleEvents = new HashMap<>();
    /**
     * Flipped by the first init call; any later call sees true and returns at once.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static void init(Application app) {
        // getAndSet checks and sets the flag in one atomic step, so two concurrent init calls
        // cannot both run the setup below.
        if (initialized.getAndSet(true)) return;

        // 0. 初始化本地配置信息
        RegionHelper.setApplication(app);
        RegionHelper.loadLaunchInfo(app);
        // The launch summary is logged only in debug mode and reads the launch info loaded on the
        // line above.
        if (RegionHelper.isDebug()) {
            LaunchInfo launchInfo = RegionHelper.getLaunchInfo();
            IxtafenLog.logSdkInfo("【App启动信息】" +
                    "\n\t首次启动：" + launchInfo.getFirstLaunchTime() +
                    "\n\t首个版本：" + launchInfo.getFirstVersion() +
                    "\n\t当前版本：" + launchInfo.getCurrentVersion() +
                    "\n\t首次渠道：" + launchInfo.getFirstChannel() +
                    "\n\t当前渠道：" + launchInfo.getCurrentChannel() +
                    "\n\t安装天数：" + launchInfo.getInstallDays() +
                    "\n\t活跃天数：" + launchInfo.getActiveDays()
            );
        }

        // 1、安装Crash捕捉器
        installCrashHandler();
        // 2、设置sdk消息接收
        MessageCenter.register(new SdkMessageFactory());
        // 3、加载本地配置
        RegionHelper.getConfig();
        // 4、初始化用户信息
        UserInfoManager.initUserInfo(app);

        // 5、拉取核心配置
        SdkInitializer.start();
        // Core config is requested with the mode RegionHelper reports, before the sub-modules
        // below are initialised.
        ConfigLoader.load(app, RegionHelper.getConfigMode());

        // 6、初始化各种子模块
        // 6.1 初始化统计
        EventManager.init(app);
        // 6.2 初始化广告
        IxtafenAd.init(app);
        // 6.3 初始化内购
        if (FeatureFlags.hasBilling()) {
            // The billing manager is marked ready only when the billing feature flag is on.
            BillingFacade.manager.initialized = true;
            if (RegionHelper.isDebug()) {
                // The order-list screen is looked up by class name, so the console plugin is
                // registered only when that class is present; a null result skips registration.
                Class<?> billingPlugin = ClassUtil.findClass("com.ixtafen.lib.ui.billing.IIxtafenBillingActivity");
                if (billingPlugin != null) {
                    IxtafenConsole.registerPlugin("内购订单", R.drawable.ixtafen_billing_plugin_icon, billingPlugin);
                }
            }
        }

        // 7、通知安装天数
        reportLaunchDays();
        // 8、设置ActivityLifecycleCallbacks的监听
        registerLifecycleCallbacks(app);

        // 9、初始化控制台
        if (FeatureFlags.isConsoleEnabled()) {
            ConsoleInitializer.initConsole(app);
        }
    }


    public static void setSdkListener(@Nullable SdkListener sdkListener) {
        IxtafenSdk.sdkListener = sdkListener;
    }

    public static void setDebug(boolean debug) {
        RegionHelper.setDebug(debug);
    }

    public static boolean isDebug() {
        return RegionHelper.isDebug();
    }

    public static SdkLocalConfig getSdkLocalConfig() {
        return RegionHelper.getConfig();
    }

    /**
     * Starts true so agreePrivacy does its work once per process; after the first call it is false
     * and later calls do nothing.
     */
    public static boolean privacyPending = true;
    public static boolean isAgreePrivacy() {
        return RegionHelper.isAgreePrivacy();
    }

    public static void agreePrivacy(Activity activity) {
        if (privacyPending) {
            RegionHelper.setAgreePrivacy(true);
            // 上报用户属性
            recordPrivacyConsent(activity);
            // 恢复被中断的生命周期
            restoreLifecycle(activity);

            privacyPending = false;
        }
    }

    /**
     * Shows the policy dialog if that flag is on, otherwise the consent dialog if that flag is on;
     * with neither flag set nothing is shown and callback is not called. In both dialogs accepting
     * runs agreePrivacy before the caller's onAccept, so consent is already applied when the
     * caller hears of it.
     */
    public static void showPrivacyDialog(Activity activity, PolicyCallback callback) {
        if (FeatureFlags.isPolicyDialogEnabled()) {
            Map<String, Object> popupParams = new HashMap<>();
            popupParams.put("popup_id", "privacy");
            // The popup impression is tracked before the dialog is shown.
            EventManager.trackEventMap("popup_window", popupParams);

            PolicyDialogHelper.showPolicyDialog(activity, new PolicyCallback() {
                @Override
                public void onAccept() {
                    agreePrivacy(activity);
                    Map<String, Object> eventMap = new HashMap<>();
                    eventMap.put("button_id", "privacy_confirm");
                    EventManager.trackEventMap("button_click", eventMap);
                    callback.onAccept();
                }

                @Override
                public void onDisagree() {
                    callback.onDisagree();
                }

                @Override
                public void onBackPressed() {
                    callback.onBackPressed();
                }
            });
        } else if (FeatureFlags.isConsentDialogEnabled()) {
            PolicyConsentHelper.showConsentDialog(activity, new PolicyCallback() {
                @Override
                public void onAccept() {
                    IxtafenLog.i("【showPrivacyDialog】onAccept");
                    agreePrivacy(activity);
                    callback.onAccept();
                }

                @Override
                public void onDisagree() {
                    callback.onDisagree();
                }

                @Override
                public void onBackPressed() {
                    // A back press in the consent dialog goes to the interface's default
                    // onBackPressed and is not forwarded to callback, unlike the policy dialog
                    // branch.
                    PolicyCallback.super.onBackPressed();
                }
            });
        }
    }

    /**
     * Tracks a popup_window event, then shows a rate dialog that can open the store and uses the
     * feedback email. Each rating is tracked as a button_click with the rating as a string flag;
     * for example 4 stars sends flags "4".
     */
    public static void showRateDialog(FragmentActivity activity, boolean force) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("popup_id", "rate");
        EventManager.trackEventMap("popup_window", eventMap);

        IxtafenRateDialog.Builder builder = new IxtafenRateDialog.Builder();
        builder.setThreshold(3)
                .setOpenStore(true)
                .create(activity, RegionHelper.getFeedbackEmail(), true)
                .setOnRateListener(new IxtafenRateDialog.OnRateListener() {
                    @Override
                    public void onRate(int rate) {
                        Map<String, Object> eventMap = new HashMap<>();
                        eventMap.put("button_id", "rate");
                        eventMap.put("flags", String.valueOf(rate));
                        EventManager.trackEventMap("button_click", eventMap);
                    }
                })
                .show();
    }

    public static void showFeedbackDialog(FragmentActivity activity) {
        // The current app version and the feedback email are passed into the feedback dialog.
        FeedbackDialogs.showFeedback(activity, RegionHelper.getLaunchInfo().getCurrentVersion(), RegionHelper.getFeedbackEmail());
    }

    /**
     * Before consent the event is queued instead of forwarded, so restoreLifecycle can replay it
     * later.
     */
    public static void onCreate(Activity activity) {
        if (isAgreePrivacy()) {
            dispatchCreate(activity);
        } else {
            holdLifecycle(activity, "onCreate");
        }
    }

    /**
     * Before consent a destroy is not queued; the activity's queued events are dropped instead, so
     * nothing is replayed for an activity that is gone.
     */
    public static void onDestroy(Activity activity) {
        if (isAgreePrivacy()) {
            dispatchDestroy(activity);
        } else {
            clearLifecycle(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (isAgreePrivacy()) {
            dispatchPause(activity);
        } else {
            holdLifecycle(activity, "onPause");
        }
        // Active-time accounting runs on every pause and resume, whether or not privacy is agreed.
        LifeTimeHelper.onPause();
    }

    public static void onResume(Activity activity) {
        if (isAgreePrivacy()) {
            dispatchResume(activity);
        } else {
            holdLifecycle(activity, "onResume");
        }
        LifeTimeHelper.onResume();
    }

    /**
     * Opens the console screen by explicit component in the host package; FLAG_ACTIVITY_NEW_TASK
     * is set because the given Context may not be an Activity, and Android needs that flag to
     * start an activity from a non-Activity context.
     */
    public static void showAdminActivity(Context activity) {
        ComponentName name = new ComponentName(activity.getPackageName(), "com.ixtafen.lib.console.activity.IxtafenSdkActivity");
        Intent intent = new Intent();
        intent.setData(Uri.parse("ew://sdk.console.example/main?token=YOUR_CONSOLE_TOKEN"));
        intent.setComponent(name);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @NonNull
    public static Context attachBaseContext(Context newBase, Activity activity) {
        // The returned Context comes from the ad module, which receives both the new base and the
        // activity.
        return IxtafenAd.attachBaseContext(newBase, activity);
    }

    public static void exit(Activity activity) {
        // Without the exit feature flag this does nothing, so the activity is not closed here.
        if (FeatureFlags.isExitEnabled()) {
            ExitHelper.showExitDialog(activity);
        }
    }

    /**
     * Handles SDK messages in the sys.ad namespace; the private constructor means only IxtafenSdk
     * creates it, as it does once in init.
     */
    public static class SdkMessageFactory extends MessageReceiver {

        private SdkMessageFactory() {
        }

        @NonNull
        @Override
        public String onGetNameSpace() {
            return "sys.ad";
        }

        @Override
        public void onReceive(@NonNull SdkMessage message) {
            // Only onInitSuccess is handled. When it carries the agree privacy value, consent is
            // applied through the current top activity; with no tracked activity the message is
            // ignored.
            switch (message.getName()) {
                case "onInitSuccess":
                    String type = message.getString(MessageKeys.KEY_PRIVACY);
                    if (MessageKeys.Privacy.AGREE.equals(type)) {
                        Activity activity = ActivityTracker.getTopActivity();
                        if (activity != null) {
                            agreePrivacy(activity);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Drops the queued events for one activity. Keys are identityHashCode values, so the same
     * Activity object must be passed as when its events were held.
     */
    public static void clearLifecycle(Activity activity) {
        int key = System.identityHashCode(activity);
        pendingLifecycleEvents.remove(key);
        IxtafenLog.logSdkInfo("清除生命周期:" + activity.getClass().getName());
    }

    /**
     * Replays queued events in the order they were held, then removes the entry. For example a
     * queue of onCreate, onResume, onPause calls dispatchCreate, dispatchResume and dispatchPause
     * in that sequence. Unknown names are skipped, and queues of other activities stay in the map.
     */
    public static void restoreLifecycle(Activity activity) {
        int key = System.identityHashCode(activity);
        if (pendingLifecycleEvents.containsKey(key)) {
            List<String> events = pendingLifecycleEvents.get(key);
            if (events != null) {
                for (String event : events) {
                    IxtafenLog.logSdkInfo("释放并恢复生命周期:" + activity.getClass().getName() + "." + event);
                    switch (event) {
                        case "onDestroy":
                            dispatchDestroy(activity);
                            break;
                        case "onPause":
                            dispatchPause(activity);
                            break;
                        case "onCreate":
                            dispatchCreate(activity);
                            break;
                        case "onResume":
                            dispatchResume(activity);
                            break;
                        default:
                            break;
                    }
                }
            }
            pendingLifecycleEvents.remove(key);
        }
    }

    /**
     * Appends the event to this activity's queue and creates the list on first use. Duplicates are
     * kept, so two resumes before consent replay as two resumes.
     */
    public static void holdLifecycle(Activity activity, String event) {
        int key = System.identityHashCode(activity);
        List<String> events;
        if (pendingLifecycleEvents.containsKey(key)) {
            events = pendingLifecycleEvents.get(key);
        } else {
            events = null;
        }
        if (events == null) {
            events = new ArrayList<>();
        }
        events.add(event);
        pendingLifecycleEvents.put(key, events);
        IxtafenLog.logSdkInfo("挂起生命周期:" + event);
    }

    /**
     * Feeds created, destroyed, paused, resumed and stopped events to ActivityTracker, which
     * supplies the top activity used by SdkMessageFactory; started and save-state events are
     * ignored. These callbacks run whether or not privacy is agreed.
     */
    public static void registerLifecycleCallbacks(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                ActivityTracker.onActivityCreated(activity);
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                ActivityTracker.onActivityDestroyed(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                ActivityTracker.onActivityPaused(activity);
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                ActivityTracker.onActivityResumed(activity);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                ActivityTracker.onActivityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }
        });
    }

    /**
     * Initialises analytics and ads, then sets user properties. first_channel is written with
     * set-once and only on the first launch, latest_channel is written on every call, and is_debug
     * only in debug mode.
     */
    public static void recordPrivacyConsent(Activity activity) {
        IxtafenLog.logSdkInfo("同意隐私协议");
        EventManager.initAnalytics(activity);
        IxtafenAd.agreePrivacy(activity.getApplication());
        LaunchInfo launchInfo = RegionHelper.getLaunchInfo();
        if (launchInfo.isFirstLaunch()) {
            EventManager.setUserPropertyOnce("first_channel", launchInfo.getFirstChannel());
        }
        EventManager.setUserProperty("latest_channel", launchInfo.getCurrentChannel());
        if (RegionHelper.isDebug()) {
            EventManager.setUserProperty("is_debug", Boolean.TRUE);
        }
    }

    public static void reportLaunchDays() {
        if (sdkListener != null) {
            int days = RegionHelper.getLaunchInfo().getInstallDays();
            // Fires only when the day count passes the last stored value; the -1 default lets day
            // 0 fire on a fresh install. For example, with 3 stored and 5 current it calls
            // onInstallDaysChanged(5) and stores 5, and a second call on day 5 does nothing.
            if (days > KeyValueStore.getInt("ixtafen_sdk_last_days", -1)) {
                sdkListener.onInstallDaysChanged(days);
                KeyValueStore.putInt("ixtafen_sdk_last_days", days);
            }
        }
    }

    /**
     * Only with a debug config; the existing default handler is passed to CrashHandler, and the
     * new handler replaces it as the default.
     */
    public static void installCrashHandler() {
        if (RegionHelper.getConfig().isDebug()) {
            Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(defaultHandler));
        }
    }

    /**
     * Each dispatch method calls the ad module first and then analytics; a create is sent to
     * EventManager.onStart.
     */
    public static void dispatchCreate(Activity activity) {
        IxtafenAd.onCreate(activity);
        EventManager.onStart(activity);
    }

    /**
     * A destroy is sent to EventManager.onStop.
     */
    public static void dispatchDestroy(Activity activity) {
        IxtafenAd.onDestroy(activity);
        EventManager.onStop(activity);
    }

    public static void dispatchPause(Activity activity) {
        IxtafenAd.onPause(activity);
        EventManager.onPause(activity);
    }

    public static void dispatchResume(Activity activity) {
        IxtafenAd.onResume(activity);
        EventManager.onResume(activity);
    }
}
