/*
 * Routes analytics calls to the back ends that FeatureFlags enables. Bundle-based events go to
 * FirebaseReporter; map-based events are merged with the shared userProperties and sent to
 * UserPropertyReporter; AdjustReporter and ExitHelper receive lifecycle, init and event calls.
 * init(Application) and initAnalytics(Activity) each run at most once, guarded by their own flags.
 * In debug builds, events that reach a provider are appended to collectInfo, persisted to
 * KeyValueStore and checked by CheckListUtil, and console services, plugins, a log switch and a
 * check list are registered. Many methods are static synchronized on the class, so tracking calls
 * from different threads are serialized.
 */
package app.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.imp.CheckImp;
import com.ixtafen.lib.console.imp.LauncherCallback;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.imp.SwitchCallback;
import com.ixtafen.lib.console.info.CheckStatus;
import com.ixtafen.lib.console.info.ServiceStatus;
import com.ixtafen.lib.core.config.SdkLocalConfig;
import com.ixtafen.lib.event.R;
import com.ixtafen.lib.event.info.AdEventInfo;
import com.ixtafen.lib.event.info.CollectEventInfo;
import com.ixtafen.lib.event.info.PayEventInfo;
import com.ixtafen.lib.event.utils.CheckListUtil;
import com.ixtafen.lib.event.utils.EventLaunchHelper;
import com.ixtafen.lib.log.IxtafenLog;

import region.RegionHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import feature.FeatureFlags;

import util.ClassUtil;
import nativead.manager.GsonHolder;
import util.KeyValueStore;
import util.ThreadUtil;

import app.analytics.AdjustReporter;
import app.analytics.ExitHelper;
import app.analytics.FirebaseReporter;
import app.analytics.UserPropertyReporter;

/**
 * 埋点管理器
 */
public class EventManager {
    /**
     * Global properties added to each event that passes through mergeAndLog; an event's own value
     * for the same key wins over the global one.
     */
    public static final Map<String, Object> userProperties = new HashMap<>();
    /**
     * Dev-mode record of dispatched events, persisted as JSON under ixtafen_event_collect.
     * loadCollectInfo may replace the whole object.
     */
    public static CollectEventInfo collectInfo = new CollectEventInfo();
    /**
     * Once-guard for init: getAndSet lets only the first call proceed, even when calls arrive
     * concurrently.
     */
    public static final AtomicBoolean sdkInitialized = new AtomicBoolean(false);
    /**
     * Once-guard for initAnalytics, set before the region check, so a first call that returns
     * early because canInitEvent is false still blocks every later call.
     */
    public static final AtomicBoolean eventInitialized = new AtomicBoolean(false);

    /**
     * Converts the map with toBundle, so only String, Integer, Float, Long and Double values
     * survive, then defers Firebase logging through logEventAsync.
     */
    public static void logEvent(Context context, String eventName, Map<String, ?> properties) {
        Bundle bundle = toBundle(properties);
        logEventAsync(context, eventName, bundle);
    }

    /**
     * Forwards nothing when the region config forbids event init; otherwise each enabled reporter
     * is told that the activity resumed.
     */
    public static void onResume(final Activity activity) {
        if (!RegionHelper.getConfig().canInitEvent()) {
            return;
        }
        if (FeatureFlags.hasAdjust()) {
            AdjustReporter.onResume();
        }
        if (FeatureFlags.hasUmeng()) {
            ExitHelper.onResume(activity);
        }
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    /**
     * Mirror of onResume with the same region gate, calling the two reporters in the opposite
     * order.
     */
    public static void onPause(final Activity activity) {
        if (!RegionHelper.getConfig().canInitEvent()) {
            return;
        }
        if (FeatureFlags.hasUmeng()) {
            ExitHelper.onPause(activity);
        }
        if (FeatureFlags.hasAdjust()) {
            AdjustReporter.onPause();
        }
    }

    /**
     * Pre-initializes ExitHelper with the region key and channel when the Umeng flag is on; a null
     * or empty key logs an SDK error and skips the call. Called from init, while initUmengPush
     * does the full init from initAnalytics.
     */
    public static void initUmengAnalytics(Context context) {
        if (!FeatureFlags.hasUmeng()) {
            return;
        }
        String umengKey = RegionHelper.getConfig().getUmengKey();
        if (umengKey == null || umengKey.isEmpty()) {
            IxtafenLog.logSdkError("Umeng初始化失败:umengKey不能为空");
            return;
        }
        ExitHelper.preInit(context, RegionHelper.getConfig().getUmengKey(), RegionHelper.getConfig().getChannel());
    }

    /**
     * Every deferred path in this class goes through here, so changing this executor changes where
     * all async logging runs.
     */
    public static void runAsync(Runnable task) {
        ThreadUtil.execute(task);
    }

    /**
     * A null value removes the key, so this method never stores null. It holds both the class lock
     * and the map's lock, matching mergeAndLog, which reads the map under the same two locks.
     */
    public synchronized static void setGlobalProperty(String key, @Nullable Object value) {
        synchronized (userProperties) {
            if (value == null) {
                userProperties.remove(key);
            } else {
                userProperties.put(key, value);
            }
        }
    }

    /**
     * Sends a single property through UserPropertyReporter when deep events are enabled; a null
     * value is ignored rather than treated as a removal, unlike setGlobalProperty.
     */
    public static void setUserProperty(String key, @Nullable Object value) {
        if (value == null || !FeatureFlags.hasDeepEvent()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        UserPropertyReporter.setUserProperties(map);
        IxtafenLog.i("【设置用户属性】key=" + key + ",value=" + value);
    }

    /**
     * Null values are ignored. A value already set for the key stays.
     */
    public static void setUserPropertyOnce(String key, @Nullable Object value) {
        if (value == null) {
            return;
        }
        // Reported only when deep events are enabled; otherwise the call does nothing.
        if (FeatureFlags.hasDeepEvent()) {
            Map<String, Object> map = new HashMap<>();
            map.put(key, value);
            UserPropertyReporter.setUserPropertiesOnce(map);
            IxtafenLog.i("【设置用户属性-once】key=" + key + ",value=" + value);
        }
    }

    /**
     * Copies only String, Integer, Float, Long and Double values; nulls and all other types are
     * dropped silently. Example: {a="x", b=true, c=3} yields a Bundle holding only a="x" and c=3.
     */
    public static Bundle toBundle(@Nullable Map<String, ?> mapValue) {
        Bundle bundle = new Bundle();
        if (mapValue != null) {
            for (String key : mapValue.keySet()) {
                Object value = mapValue.get(key);
                if (value == null) {
                    continue;
                }
                if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (int) value);
                } else if (value instanceof Float) {
                    bundle.putFloat(key, (float) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (long) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (double) value);
                }
            }
        }
        return bundle;
    }

    /**
     * Copies every non-null Bundle entry into a new HashMap; a null Bundle gives an empty map,
     * never null.
     */
    public static Map<String, Object> toMap(@Nullable Bundle bundleValue) {
        Map<String, Object> map = new HashMap<>();
        if (bundleValue != null) {
            for (String key : bundleValue.keySet()) {
                Object value = bundleValue.get(key);
                if (value != null) {
                    map.put(key, value);
                }
            }
        }
        return map;
    }

    /**
     * Asks UserPropertyReporter to increment the property by the given value; unlike the set
     * methods, this one has no null check.
     */
    public static void accumulateUserProperty(String key, Object value) {
        if (FeatureFlags.hasDeepEvent()) {
            Map<String, Object> map = new HashMap<>();
            map.put(key, value);
            UserPropertyReporter.incrementUserProperties(map);
            IxtafenLog.i("【用户属性值叠加】key=" + key + ",value=" + value);
        }
    }

    /**
     * Starts the reporters that take an Activity: UserPropertyReporter with the debug flag from
     * RegionHelper, then ExitHelper through initUmengPush, then AdjustReporter through initAdjust.
     * Each checks its own feature flag.
     */
    public static void initAnalytics(Activity context) {
        if (eventInitialized.getAndSet(true)) {
            return;
        }
        if (!RegionHelper.getConfig().canInitEvent()) {
            return;
        }
        if (FeatureFlags.hasDeepEvent()) {
            UserPropertyReporter.init(context, RegionHelper.isDebug());
        }
        initUmengPush(context);
        initAdjust(context);
    }

    /**
     * Active only in debug builds. Appends the event to collectInfo and rewrites the whole JSON
     * record in KeyValueStore on every call, so loadCollectInfo can restore it later.
     * CheckListUtil then validates the event, and a failed check is logged as an error.
     */
    public static synchronized void recordCollectEvent(@NonNull String eventName, @NonNull Map<String, Object> properties) {
        if (!RegionHelper.isDebug()) {
            return;
        }
        collectInfo.addEvent(eventName, properties);
        KeyValueStore.putString("ixtafen_event_collect", GsonHolder.getGson().toJson(collectInfo));
        boolean checked = CheckListUtil.check(eventName, properties);
        if (!checked) {
            IxtafenLog.e("【埋点】该埋点存在错误，请检查【" + eventName + "】");
        }
    }

    /**
     * A null Bundle is replaced with an empty one so later steps get a non-null value. The event
     * then flows through toMap and mergeAndLog to logEventToProviders.
     */
    public static synchronized void trackEvent(@NonNull String eventName, @Nullable Bundle properties) {
        if (properties == null) {
            logEventInternal(eventName, new Bundle(), true);
        } else {
            logEventInternal(eventName, properties, true);
        }
    }

    /**
     * Map counterpart of trackEvent; it skips the Bundle conversion, so values of any type reach
     * mergeAndLog.
     */
    public static synchronized void trackEventMap(@NonNull String eventName, @Nullable Map<String, Object> properties) {
        if (properties == null) {
            mergeAndLog(eventName, new HashMap<>(), true);
        } else {
            mergeAndLog(eventName, properties, true);
        }
    }

    /**
     * Uses the event name and Bundle form carried by the info object; the later Bundle-to-map step
     * keeps every non-null entry.
     */
    public static synchronized void trackAdEvent(AdEventInfo info) {
        Bundle eventInfoBundle = info.toBundle();
        logEventInternal(info.eventName, eventInfoBundle, true);
    }

    /**
     * Always reports under the event name ad_btnshow with ad type video.
     */
    public static void trackAdButtonShow(@NonNull String adId, boolean hasAd) {
        trackAdEvent(new AdEventInfo.Builder("ad_btnshow")
                .setAdType("video")
                .setAdId(adId)
                .setHasAd(hasAd)
                .build());
    }

    /**
     * Only the hand-off to runAsync happens under the class lock; sendAdjustEvent itself is not
     * synchronized.
     */
    public static synchronized void trackAdjustEvent(@NonNull String eventName) {
        runAsync(() -> sendAdjustEvent(eventName));
    }

    /**
     * Logs and forwards the event to AdjustReporter only when the Adjust flag is on; otherwise the
     * event is dropped.
     */
    public static void sendAdjustEvent(String eventName) {
        if (FeatureFlags.hasAdjust()) {
            IxtafenLog.logEvent("Adjust", eventName);
            AdjustReporter.trackEvent(eventName);
        }
    }

    /**
     * Picks a log tag by event name, then forwards the event to FirebaseReporter whenever the
     * Firebase flag is on. Example: purchase and the two Total_Ads_Revenue names get the 太极 tag,
     * ad_impression gets ARO, and any other name gets Firebase. In debug builds the event is also
     * recorded through recordCollectEvent, which takes a map; a null Bundle reaches it as an empty
     * map through toMap.
     */
    public static void logFirebaseEvent(String eventName, Bundle properties, Context context) {
        if (FeatureFlags.hasFirebase()) {
            if (!"Total_Ads_Revenue_01".equals(eventName) && !"purchase".equals(eventName)
                    && !"Total_Ads_Revenue_02".equals(eventName)) {
                if ("ad_impression".equals(eventName)) {
                    IxtafenLog.logEvent("ARO", eventName, properties);
                } else {
                    IxtafenLog.logEvent("Firebase", eventName, properties);
                }
            } else {
                IxtafenLog.logEvent("太极", eventName, properties);
            }
            FirebaseReporter.logEvent(context, eventName, properties);
            if (RegionHelper.isDebug()) {
                recordCollectEvent(eventName, toMap(properties));
            }
        }
    }

    /**
     * Final step of mergeAndLog; passes the merged properties on to logEventToProviders.
     */
    public static synchronized void dispatchEvent(@NonNull String eventName, @NonNull Map<String, Object> properties) {
        logEventToProviders(eventName, properties);
    }

    /**
     * The lambda captures the arguments and runs logFirebaseEvent through runAsync; a null Bundle
     * is passed along unchanged.
     */
    public static synchronized void logEventAsync(@NonNull Context context, @NonNull String eventName, @Nullable Bundle properties) {
        runAsync(() -> logFirebaseEvent(eventName, properties, context));
    }

    /**
     * Runs logEvent through runAsync, and logEvent then converts the map and schedules a second
     * async step through logEventAsync.
     */
    public static synchronized void logEventAsyncMap(@NonNull Context context, @NonNull String eventName, @Nullable Map<String, ?> properties) {
        runAsync(() -> logEvent(context, eventName, properties));
    }


    /**
     * Converts the Bundle to a map so global properties can be merged in by mergeAndLog.
     */
    public static synchronized void logEventInternal(@NonNull String eventName, @NonNull Bundle properties, boolean legacy) {
        Map<String, Object> propertiesMap = toMap(properties);
        mergeAndLog(eventName, propertiesMap, legacy);
    }

    /**
     * Copies the event's properties so the caller's map is not modified, then adds each non-null
     * global property whose key the event lacks. Example: global {channel=a, lang=en} and event
     * {channel=b, x=1} give {channel=b, x=1, lang=en}.
     */
    public static synchronized void mergeAndLog(@NonNull String eventName, @NonNull Map<String, Object> properties, boolean legacy) {
        Map<String, Object> reportData = new HashMap<>(properties);
        synchronized (userProperties) {
            Set<String> keys = userProperties.keySet();
            for (String key : keys) {
                Object value = userProperties.get(key);
                if (value != null && !reportData.containsKey(key)) {
                    reportData.put(key, value);
                }
            }
        }
        dispatchEvent(eventName, reportData);
    }


    /**
     * Same path as trackAdEvent, using the pay info's own event name and Bundle form.
     */
    public static synchronized void trackPayEvent(PayEventInfo info) {
        Bundle payInfoBundle = info.toBundle();
        logEventInternal(info.eventName, payInfoBundle, true);
    }

    public static synchronized void logEventPlaceholder(@NonNull Context context, @NonNull String eventName, @Nullable Map<String, Object> properties) {
    }

    /**
     * When deep events are enabled, logs under the BC tag, sends the event to UserPropertyReporter
     * and, in debug builds, records it through recordCollectEvent. With the flag off, the event is
     * discarded.
     */
    public static synchronized void logEventToProviders(@NonNull String eventName, @NonNull Map<String, Object> properties) {
        if (FeatureFlags.hasDeepEvent()) {
            IxtafenLog.logEvent("BC", eventName, properties);
            UserPropertyReporter.logEvent(eventName, properties);
            recordCollectEvent(eventName, properties);
        }
    }

    /**
     * Returns the shared object itself; loadCollectInfo may have replaced it, and
     * recordCollectEvent keeps adding to it.
     */
    public static CollectEventInfo getCollectInfo() {
        return collectInfo;
    }

    /**
     * RegionHelper.init comes before every other RegionHelper call here, including those inside
     * loadCollectInfo. The collect record is loaded before any reporter is set up, and the console
     * registrations that follow happen only in debug builds.
     */
    public static void init(final Application application) {
        if (sdkInitialized.getAndSet(true)) {
            return;
        }
        RegionHelper.init(application);
        loadCollectInfo();
        if (RegionHelper.getConfig().canInitEvent()) {
            initUmengAnalytics(application);
        }
        if (FeatureFlags.hasFirebase()) {
            // FirebaseReporter gets the key ixtafen_sdk_uuid together with the UUID from
            // RegionHelper's app info.
            FirebaseReporter.init(application, "ixtafen_sdk_uuid", RegionHelper.getAppInfo().getUuid());
        }
        if (RegionHelper.isDebug()) {
            IxtafenConsole.registerService("event", new EventService());
            IxtafenConsole.registerService("analysis", new AnalysisService());
            // Each console plugin is registered only when its activity class is found at runtime;
            // if the class is missing, that entry is skipped.
            Class<?> pluginClass = ClassUtil.findClass("com.ixtafen.lib.ui.event.IIxtafenEventActivity");
            if (pluginClass != null) {
                IxtafenConsole.registerPlugin("埋点统计", R.drawable.ixtafen_event_plugin_icon, pluginClass);
            }
            pluginClass = ClassUtil.findClass("com.ixtafen.lib.ui.event.IIxtafenEventCheckedActivity");
            if (pluginClass != null) {
                IxtafenConsole.registerPlugin("埋点检查", R.drawable.ixtafen_event_plugin_icon, pluginClass);
            }
            // The switch reads the event-log flag from the region config. On change it updates the
            // live log setting, then the config object, then persists the config with saveToAdmin.
            IxtafenConsole.registerSwitch("埋点日志", new SwitchCallback() {
                @Override
                public boolean onGet() {
                    return RegionHelper.getConfig().getLogCatConfig().isEventLog();
                }

                @Override
                public void onChange(boolean b) {
                    IxtafenLog.setEventLog(b);
                    SdkLocalConfig config = RegionHelper.getConfig();
                    config.getLogCatConfig().setEventLog(b);
                    config.saveToAdmin();
                }
            });
            IxtafenConsole.registerLauncherCallback(new EventLauncherCallback());
            IxtafenConsole.registerCheckList(new EventCheckImp());
        }
    }

    /**
     * The plugin enables run before the key check, so they happen even when the key is missing and
     * AdjustReporter.init is skipped.
     */
    public static void initAdjust(Context context) {
        if (FeatureFlags.hasAdjust()) {
            if (FeatureFlags.hasAdjustPrimaryPlugin()) {
                AdjustReporter.enablePrimaryPlugin();
            }
            if (FeatureFlags.hasAdjustSecondaryPlugin()) {
                AdjustReporter.enableSecondaryPlugin();
            }
            String adjustKey = RegionHelper.getConfig().getAdjustKey();
            if (adjustKey == null || adjustKey.isEmpty()) {
                IxtafenLog.logSdkError("Adjust初始化失败:adjustKey不能为空");
                return;
            }
            AdjustReporter.init(context, adjustKey, RegionHelper.getConfig().isDebug());
        }
    }

    /**
     * Debug builds only. Restores the stored record only when its version equals the current app
     * version; otherwise the in-memory collectInfo is kept. Either way the version is stamped and
     * the record rewritten. Example: stored version 1.2 with app version 1.3 discards the stored
     * events, sets version 1.3 and overwrites storage.
     */
    public synchronized static void loadCollectInfo() {
        if (!RegionHelper.isDebug()) {
            return;
        }
        String json = KeyValueStore.getString("ixtafen_event_collect", null);
        if (json != null && !json.isEmpty()) {
            CollectEventInfo info = GsonHolder.getGson().fromJson(json, CollectEventInfo.class);
            if (info != null && RegionHelper.getAppInfo().getVersion().equals(info.version)) {
                collectInfo = info;
            }
        }
        collectInfo.version = RegionHelper.getAppInfo().getVersion();
        KeyValueStore.putString("ixtafen_event_collect", GsonHolder.getGson().toJson(collectInfo));
    }

    /**
     * Full ExitHelper init with key, channel and push secret; the key check mirrors
     * initUmengAnalytics.
     */
    public static void initUmengPush(Context context) {
        if (!FeatureFlags.hasUmeng()) {
            return;
        }
        String umengKey = RegionHelper.getConfig().getUmengKey();
        if (umengKey == null || umengKey.isEmpty()) {
            IxtafenLog.logSdkError("Umeng初始化失败:umengKey不能为空");
            return;
        }
        ExitHelper.init(context, umengKey, RegionHelper.getConfig().getChannel(), RegionHelper.getConfig().getUmengPushSecret());
    }

    /**
     * Console status for deep events: state 0 when auto events are off, 1 when they are on and the
     * deep-event flag is set, and 2 with a tip when they are on but the flag is missing.
     */
    private static class EventService implements ServiceImp {
        @Override
        @NonNull
        public ServiceStatus onGetStatus() {
            ServiceStatus status = new ServiceStatus();
            status.setName("深度埋点");
            SdkLocalConfig config = RegionHelper.getConfig();
            String autoEvent = config.isAutoEvent() ? "(自动)" : "(非自动)";
            status.setContent((FeatureFlags.hasDeepEvent() ? "北辰埋点" : "无") + autoEvent);
            if (config.isAutoEvent()) {
                if (FeatureFlags.hasDeepEvent()) {
                    status.setState(1);
                } else {
                    status.setTip("没有导入北辰埋点库");
                    status.setState(2);
                }
            } else {
                status.setState(0);
            }
            return status;
        }
    }

    /**
     * Console status that counts the enabled analytics back ends in t.
     */
    private static class AnalysisService implements ServiceImp {
        @Override
        @NonNull
        public ServiceStatus onGetStatus() {
            ServiceStatus status = new ServiceStatus();
            status.setName("分析服务");
            int t = 0;
            StringBuilder sb = new StringBuilder();
            if (FeatureFlags.hasUmeng()) {
                sb.append("友盟 | ");
                t++;
            }
            if (FeatureFlags.hasFirebase()) {
                sb.append("Firebase | ");
                t++;
            }
            if (FeatureFlags.hasAdjust()) {
                sb.append("Adjust | ");
                t++;
            }
            // Drops the last two characters of the joined list, the trailing bar and space; with
            // no back end the builder is empty, so a fallback text is used.
            if (sb.length() > 2) {
                status.setContent(sb.substring(0, sb.length() - 2));
            } else {
                status.setContent("未接入分析组件");
            }
            // Example: t=3 gives state 1; t=2 gives state 1 only when the config is in China, else
            // state 4 with a tip; t=1 gives state 4; t=0 gives state 2 with a tip.
            if (t == 0) {
                status.setState(2);
                status.setTip("不能不接入分析组件");
            } else if (t == 3) {
                status.setState(1);
            } else if (RegionHelper.getConfig().isInChina()) {
                if (t == 2) {
                    status.setState(1);
                } else {
                    status.setState(4);
                    status.setTip("分析组件不全，请根据实际情况判断");
                }
            } else {
                status.setState(4);
                status.setTip("分析组件不全，请根据实际情况判断");
            }
            return status;
        }
    }

    /**
     * Runs EventLaunchHelper.onLaunch whenever the console calls onCreate with an activity.
     */
    private static class EventLauncherCallback implements LauncherCallback {
        @Override
        public void onCreate(Activity activity) {
            EventLaunchHelper.onLaunch(activity);
        }
    }

    /**
     * Supplies the console check list directly from CheckListUtil.
     */
    private static class EventCheckImp implements CheckImp {
        @Override
        @NonNull
        public List<CheckStatus> onGetStatus() {
            return CheckListUtil.getStatusList();
        }
    }
}
