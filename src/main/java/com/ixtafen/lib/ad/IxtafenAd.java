/*
 * Static entry point that routes every ad request in the app to one shared AdAdapter and
 * optionally gates it through an IAdController policy. init must run once with the Application: it
 * records the start time, picks the adapter from AdapterConfig, initializes it and attaches
 * AdEventListener. Each show method first asks the controller, then sends an optional "ad_call"
 * tracking event with the adapter's readiness, then delegates to the adapter and logs the result.
 * Adapter callbacks come back through AdEventListener, which forwards them to the controller and
 * to the tracking, revenue and attribution reporters.
 */
package com.ixtafen.lib.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import config.AdapterConfig;

import com.ixtafen.lib.ad.anno.AdType;
import com.ixtafen.lib.ad.controller.IAdController;
import com.ixtafen.lib.ad.info.AdInfo;
import com.ixtafen.lib.ad.info.EventOLConfig;
import com.ixtafen.lib.ad.info.SceneInfo;
import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.info.ServiceStatus;
import com.ixtafen.lib.log.IxtafenLog;

import java.util.concurrent.atomic.AtomicBoolean;

import util.KeyValueStore;

import callbacks.BoolCallback;
import callbacks.InterstitialCallback;
import callbacks.ResultCallback;
import callbacks.TypedFlagCallback;
import callbacks.TypedFlagListener;

import ads.adapter.AdAdapter;
import ads.adapter.EmptyAdAdapter;

import region.RegionHelper;

import feature.FeatureFlags;

import tracking.EventParams;
import message.MessageCenter;
import tracking.ParamKeys;

import app.event.EventManager;

import report.LtvReporter;
import report.NetworkChecker;
import report.RevenueTracker;
import report.SecondaryReporter;

public class IxtafenAd {

    /**
     * Starts as an EmptyAdAdapter and is replaced either by setAdAdapter or by initAdapter; every
     * delegating method reads this field at call time, so swapping it redirects all later calls.
     */
    public static AdAdapter<AdInfo> adapter = new EmptyAdAdapter();
    /**
     * One shared holder whose get() flags decide which events are sent to MessageCenter, such as
     * onAdCallBanner or onAdLoad.
     */
    public static final EventOLConfig eventOLConfig = new EventOLConfig();
    /**
     * Set by init through getAndSet, so it turns true on the first init call and makes later calls
     * return early.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Wall-clock millis of the first init call; onAdLoadStart subtracts it to report seconds from
     * init to the first request of each ad type.
     */
    public static long initTime = 0;
    /**
     * One-shot flag set by skipInterstitialOnce and cleared by showInterstitial the next time the
     * policy branch is taken.
     */
    public static boolean skipInterstitial = false;
    /**
     * Single shared instance handed out by getConfig; its fields are public and mutable.
     */
    public static final Config config = new Config();
    /**
     * When null, every show method skips the policy check and canShowAd goes straight to hasAd.
     */
    @Nullable
    public static IAdController controller = null;

    /**
     * Adds the listener to whichever adapter is current at call time.
     */
    public static void addAdListener(@NonNull callbacks.ResultCallback<AdInfo> listener) {
        adapter.addListener(listener);
    }

    /**
     * Lets the adapter wrap or replace the base context for an activity; the result goes back to
     * the caller unchanged.
     */
    public static Context attachBaseContext(Context newBase, Activity currentActivity) {
        return adapter.passThroughContext(newBase, currentActivity);
    }

    public static AdAdapter getAdAdapter() {
        return adapter;
    }

    /**
     * Uses a default SceneInfo, so the result depends on that scene's isMustBe value and the
     * controller.
     */
    public static boolean canShowAd(Context context, @AdType String type) {
        return canShowAd(context, type, new SceneInfo());
    }

    public static IAdController getAdController() {
        return controller;
    }

    public static EventOLConfig getEventOLConfig() {
        return eventOLConfig;
    }

    public static long getInitTime() {
        return initTime;
    }

    public static AtomicBoolean getInitialized() {
        return initialized;
    }

    public static int getBannerHeight(Context context) {
        return adapter.getBannerHeight(context);
    }

    public static Config getConfig() {
        return config;
    }

    /**
     * Loads the class by its fully qualified name and creates it through its no-argument
     * constructor. Only the three listed exceptions are caught, each printing its stack trace and
     * yielding null, which initAdapter treats as "keep the current adapter".
     */
    @Nullable
    public static AdAdapter<AdInfo> createAdapter(String name) {
        Class<?> baseAdClass;
        try {
            baseAdClass = Class.forName(name);
            return (AdAdapter<AdInfo>) baseAdClass.newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps the AdType string to the matching adapter readiness check. "native" is always reported
     * as ready, and a type outside the listed cases leaves the starting value, so it also reports
     * true; the answer is logged with the adapter name either way.
     */
    public static boolean hasAd(Context context, @AdType String type) {
        boolean some = true;
        switch (type) {
            case "interstitial":
                some = adapter.hasInterstitial(context);
                break;
            case "interstitial_video":
                some = adapter.hasInterstitialVideo(context);
                break;
            case "video":
                some = adapter.hasVideo(context);
                break;
            case "banner":
                some = adapter.hasBanner(context);
                break;
            case "splash":
                some = adapter.hasSplash(context);
                break;
            case "native":
                some = true;
                break;
        }
        IxtafenLog.logAdInfo("【has" + type + "】" + adapter.getName() + ":" + some);
        return some;
    }

    public static boolean hasBanner(Context context) {
        boolean some = adapter.hasBanner(context);
        IxtafenLog.logAdInfo("【hasBanner】" + adapter.getName() + ":" + some);
        return some;
    }

    public static boolean hasInterstitial(Context context) {
        boolean some = adapter.hasInterstitial(context);
        IxtafenLog.logAdInfo("【hasInterstitial】" + adapter.getName() + ":" + some);
        return some;
    }

    public static boolean hasVideo(Context context) {
        boolean some = adapter.hasVideo(context);
        IxtafenLog.logAdInfo("【hasVideo】" + adapter.getName() + ":" + some);
        return some;
    }

    public static void hideBanner(Context context) {
        hideBanner(context, new SceneInfo());
    }

    /**
     * Hands the scene to the adapter's showAd call.
     */
    public static void hideNative(Context context, @NonNull SceneInfo sceneSetting) {
        adapter.showAd(context, sceneSetting);
    }

    /**
     * Reads the adapter settings from the application before deciding whether a custom adapter
     * class is named.
     */
    public static void initAdapter(Application context) {
        AdapterConfig.load(context);
        // Only an adapter that is still the EmptyAdAdapter is replaced, so one set earlier through
        // setAdAdapter is kept. If the class cannot be created, createAdapter returns null and
        // the EmptyAdAdapter stays.
        if (AdapterConfig.isCustomAdapter() && adapter instanceof EmptyAdAdapter) {
            String adapterName = AdapterConfig.getAdapterName();
            if (adapterName != null) {
                AdAdapter<AdInfo> custom = createAdapter(adapterName);
                if (custom != null) adapter = custom;
            }
        }
    }

    /**
     * The early return makes a second call a no-op, even from another thread, since getAndSet is
     * atomic. Order matters: RegionHelper is set up first, initAdapter then picks the final
     * adapter, and only that adapter receives init and the event listener. An adapter assigned
     * later through setAdAdapter gets neither call from this class.
     */
    public static void init(Application context) {
        if (initialized.getAndSet(true)) return;
        initTime = System.currentTimeMillis();
        RegionHelper.initSdk(context);
        initAdapter(context);
        IxtafenLog.logSdkInfo("【广告】初始化成功:" + adapter.getName());
        adapter.init(context);
        adapter.setListener(new AdEventListener());
        // The status service is registered with the console only in debug builds.
        if(RegionHelper.isDebug()){
            IxtafenConsole.registerService("ad",new AdService());
        }
    }
    /**
     * Builds a console status by walking a fixed decision tree: no real adapter, then not yet
     * initialized (split by RegionHelper's SDK and privacy state), then initialized with or
     * without a controller. The numeric state passed to setState differs per branch, and the
     * controller's onGetExplain text becomes the content when present.
     */
    private static class AdService implements ServiceImp {
        @NonNull
        @Override
        public ServiceStatus onGetStatus() {
            ServiceStatus status =new ServiceStatus();
            status.setName("广告服务");
            // An EmptyAdAdapter counts the same as a missing adapter here.
            if(getAdAdapter()==null||getAdAdapter() instanceof EmptyAdAdapter){
                status.setContent("无广告");
                status.setTip("没有设置广告适配器，请检查");
                status.setState(2);
            }else {
                if(!getInitialized().get()){
//                    没有初始化广告
                    if(RegionHelper.isSdkInitialized()){
                        status.setTip("没有初始化广告");
                        status.setState(2);
                    }else if(RegionHelper.isPrivacyPending()){
                        status.setTip("没有同意隐私协议");
                        status.setState(4);
                    }else {
                        status.setTip("没有初始化广告");
                        status.setState(4);
                    }
                }else {
                    // 已经初始化广告
                    if(getAdController() !=null){
//                        已经设置广告策略
                        if(getAdController().onCheck()){
//                          是否全开
                            String ctrl=getAdController().onGetExplain();
                            if(ctrl != null){
                                status.setContent(ctrl);
                                status.setState(1);
                            }else {
                                status.setTip("广告策略为空");
                                status.setState(4);
                            }
                        }else {
//                            有的广告关闭
                            String ctrl=getAdController().onGetExplain();
                            if(ctrl !=null){
                                status.setContent(ctrl);
                            }
                            status.setTip("有的广告被关闭了，请检查");
                            status.setState(2);
                        }

                    }else {
//                        没有设置广告策略
                        status.setTip("没有设置广告策略");
                        status.setState(4);
                    }
                }
            }
            return status;
        }
    }
    /**
     * Reports the adapter's own isConfigured answer, not the initialized flag, so it can differ
     * from getInitialized().
     */
    public static boolean isInit() {
        return adapter.isConfigured();
    }

    /**
     * Loading is delegated without any controller check; the callback receives the adapter's
     * boolean outcome.
     */
    public static void loadAd(Context context, @AdType String adType, BoolCallback callback) {
        adapter.loadAd(context, adType, callback);
    }

    public static void agreePrivacy(Application application) {
    }

    /**
     * The five lifecycle hooks only forward the activity to the current adapter and must be called
     * from the matching activity callbacks for adapters that need them.
     */
    public static void onCreate(Activity activity) {
        adapter.onCreate(activity);
    }

    public static void onDestroy(Activity activity) {
        adapter.onDestroy(activity);
    }

    public static void onPause(Activity activity) {
        adapter.onPause(activity);
    }

    public static void onResume(Activity activity) {
        adapter.onResume(activity);
    }

    public static void removeAdListener(@NonNull callbacks.ResultCallback<AdInfo> listener) {
        adapter.removeListener(listener);
    }

    /**
     * Called before init, the adapter stays in place because initAdapter only replaces an
     * EmptyAdAdapter.
     */
    public static void setAdAdapter(@NonNull AdAdapter<AdInfo> adAdapter) {
        adapter = adAdapter;
    }

    public static void setAdController(@Nullable IAdController adController) {
        IxtafenAd.controller = adController;
    }

    /**
     * Uses a default SceneInfo, so the controller judges it like any unnamed scene.
     */
    public static boolean showBanner(Context context, ViewGroup viewGroup) {
        return showBanner(context, new SceneInfo(), viewGroup);
    }

    /**
     * 要显示插屏广告时调用
     *
     * @param sceneInfo 场景设置
     * @param callback  回调接口
     * @return 是否可以播放插屏，true为可以播放，false为不可播放
     */
    public static boolean showInterstitial(Context context, @NonNull SceneInfo sceneInfo, callbacks.InterstitialCallback<AdInfo> callback) {
        // The field is copied once so a concurrent setAdController cannot change the controller
        // between the check and its use.
        IAdController adController = controller;
        // A must-be scene bypasses both the controller and the skip flag. Otherwise, with a
        // controller present, the call is refused when policy says no or a skip is pending. For
        // example, after skipInterstitialOnce, the next allowed call logs the skip, clears the
        // flag and returns false, and the call after that proceeds. With no controller this branch
        // is never entered, so a pending skip stays set.
        if (!sceneInfo.isMustBe() && adController != null && (!adController.canShowInterstitial(sceneInfo) || skipInterstitial)) {
            if (skipInterstitial) {
                IxtafenLog.logAdInfo("【showInterstitial】" + adapter.getName() + ":false:跳过一次插屏");
            } else {
                IxtafenLog.logAdInfo("【showInterstitial】" + adapter.getName() + ":false:不满足广告策略控制器条件");
            }
            // Cleared on both refusal paths, so a policy refusal also uses up a pending skip.
            skipInterstitial = false;
            return false;
        }
        // Readiness is read before showing only to fill the HAS_AD parameter of the tracking
        // event; the show call is made whether or not it is true.
        boolean ready = adapter.hasInterstitial(context);
        if (FeatureFlags.isTrackingEnabled() && eventOLConfig.get().onAdCallInterstitial) {
            MessageCenter.send(
                    "ad_call",
                    new EventParams.Builder()
                            .put(ParamKeys.SCENE_ID, sceneInfo.getSceneId())
                            .put(ParamKeys.AD_ID, sceneInfo.getAdId())
                            .put(ParamKeys.AD_TYPE, "interstitial")
                            .put(ParamKeys.HAS_AD, ready)
                            .build()
            );
        }
        // The adapter's close callback is narrowed to the caller's one-argument callback, so the
        // completion boolean is dropped.
        boolean result = adapter.showInterstitial(context, sceneInfo, new ResultCallback<AdInfo>() {
            @Override
            public void onAdClose(@NonNull AdInfo data, boolean result) {
                callback.onInterstitial(data);
            }
        });
        IxtafenLog.logAdInfo("【showInterstitial】" + adapter.getName() + ":" + result);
        return result;
    }

    /**
     * Same path as the full overload, with onInterstitialShown as the close callback; the no-scene
     * overload below passes onInterstitialSkipped instead.
     */
    public static boolean showInterstitial(Context context, @NonNull SceneInfo sceneInfo) {
        return showInterstitial(context, sceneInfo, data -> onInterstitialShown(data));
    }

    public static boolean showInterstitial(Context context) {
        return showInterstitial(context, new SceneInfo(), data -> onInterstitialSkipped(data));
    }

    public static boolean showInterstitial(Context context, InterstitialCallback<AdInfo> callback) {
        return showInterstitial(context, new SceneInfo(), callback);
    }

    /**
     * Builds a scene carrying only the given adId before applying the native policy check.
     */
    public static boolean showNative(Context context, ViewGroup viewGroup, String adId) {
        return showNative(context, new SceneInfo.Builder().setAdId(adId).build(), viewGroup);
    }

    public static boolean showSplash(Context context, ViewGroup viewGroup, TypedFlagCallback<AdInfo> callback) {
        return showSplash(context, new SceneInfo(), viewGroup, callback);
    }

    /**
     * 要显示视频广告时调用
     *
     * @param sceneInfo 场景设置
     * @return 是否显示视频，true为开始播放视频，false为不播放
     */
    public static boolean showVideo(Context context, @NonNull SceneInfo sceneInfo, callbacks.ResultCallback<AdInfo> listener) {
        IAdController adController = controller;
        // Unlike showInterstitial and canShowAd, this check ignores isMustBe, so any scene the
        // controller refuses is blocked.
        if (adController != null && !adController.canShowVideo(sceneInfo)) {
            IxtafenLog.logAdInfo("【showVideo】" + adapter.getName() + ":false:不满足广告策略控制器条件");
            return false;
        }
        boolean ready = adapter.hasVideo(context);
        if (FeatureFlags.isTrackingEnabled() && eventOLConfig.get().onAdCallVideo) {
            MessageCenter.send(
                    "ad_call",
                    new EventParams.Builder()
                            .put(ParamKeys.SCENE_ID, sceneInfo.getSceneId())
                            .put(ParamKeys.AD_ID, sceneInfo.getAdId())
                            .put(ParamKeys.AD_TYPE, "video")
                            .put(ParamKeys.HAS_AD, ready)
                            .build()
            );
        }
        // Rewarded playback goes through the adapter's showReward; the listener receives the close
        // event together with the adapter's completion flag.
        boolean result = adapter.showReward(context, sceneInfo, listener);
        IxtafenLog.logAdInfo("【showVideo】" + adapter.getName() + ":" + result);
        // A failed show triggers a network check only when both the region config and the feature
        // flag allow it.
        if (!result && RegionHelper.getConfig().isAutoCheckNetwork()
                && FeatureFlags.isNetworkCheckEnabled()) {
            NetworkChecker.check(context);
        }
        return result;
    }

    /**
     * Adapts a two-argument TypedFlagListener to ResultCallback by forwarding onAdClose to onClose
     * with the same data and flag.
     */
    public static boolean showVideo(Context context, @NonNull SceneInfo sceneInfo, TypedFlagListener<AdInfo> listener) {
        return showVideo(context, sceneInfo, new ResultCallback<AdInfo>() {
            @Override
            public void onAdClose(@NonNull AdInfo data, boolean result) {
                listener.onClose(data, result);
            }
        });
    }

    /**
     * A null adId is passed to the scene builder as is.
     */
    public static boolean showVideo(Context context, @Nullable String adId, TypedFlagListener<AdInfo> listener) {
        return showVideo(context, new SceneInfo.Builder().setAdId(adId).build(), new ResultCallback<AdInfo>() {
            @Override
            public void onAdClose(@NonNull AdInfo data, boolean result) {
                listener.onClose(data, result);
            }
        });
    }

    public static void skipInterstitialOnce() {
        skipInterstitial = true;
    }

    /**
     * isMustBe skips the policy switch entirely. Otherwise the controller method for the type
     * decides, and a type not listed leaves canShow true. For example, a "banner" scene the
     * controller rejects returns false without asking the adapter; an accepted one falls through
     * to hasAd, which also logs.
     */
    public static boolean canShowAd(Context context, @AdType String type, @NonNull SceneInfo sceneInfo) {
        IAdController adController = controller;
        if (!sceneInfo.isMustBe() && adController != null) {
            boolean canShow = true;
            switch (type) {
                case "banner":
                    canShow = adController.canShowBanner(sceneInfo);
                    break;
                case "native":
                    canShow = adController.canShowNative(sceneInfo);
                    break;
                case "splash":
                    canShow = adController.canShowSplash(sceneInfo);
                    break;
                case "video":
                    canShow = adController.canShowVideo(sceneInfo);
                    break;
                case "interstitial_video":
                    canShow = adController.canShowInterstitialVideo(sceneInfo);
                    break;
                case "interstitial":
                    canShow = adController.canShowInterstitial(sceneInfo);
                    break;
                default:
                    break;
            }
            if (!canShow) {
                return false;
            }
        }
        return hasAd(context, type);
    }

    /**
     * Logs after the adapter call, so the log line appears only if hideBanner returns without
     * throwing.
     */
    public static void hideBanner(Context context, @NonNull SceneInfo sceneInfo) {
        adapter.hideBanner(context, sceneInfo);
        IxtafenLog.logAdInfo("【hideBanner】" + adapter.getName());
    }

    /**
     * Checks the policy, sends the optional "banner" ad_call event with the readiness flag, then
     * asks the adapter to place the banner in viewGroup.
     */
    public static boolean showBanner(Context context, @NonNull SceneInfo sceneInfo, ViewGroup viewGroup) {
        IAdController adController = controller;
        if (adController != null && !adController.canShowBanner(sceneInfo)) {
            IxtafenLog.logAdInfo("【showBanner】" + adapter.getName() + ":false:不满足广告策略控制器条件");
            return false;
        }
        boolean ready = adapter.hasBanner(context);
        if (FeatureFlags.isTrackingEnabled() && eventOLConfig.get().onAdCallBanner) {
            MessageCenter.send(
                    "ad_call",
                    new EventParams.Builder()
                            .put(ParamKeys.SCENE_ID, sceneInfo.getSceneId())
                            .put(ParamKeys.AD_ID, sceneInfo.getAdId())
                            .put(ParamKeys.AD_TYPE, "banner")
                            .put(ParamKeys.HAS_AD, ready)
                            .build()
            );
        }
        boolean result = adapter.showBanner(context, viewGroup, sceneInfo);
        IxtafenLog.logAdInfo("【showBanner】" + adapter.getName() + ":" + result);
        return result;
    }

    /**
     * Native ads skip both the readiness check and the ad_call tracking event that the other show
     * methods send.
     */
    public static boolean showNative(Context context, @NonNull SceneInfo sceneInfo, ViewGroup viewGroup) {
        IAdController adController = controller;
        if (adController != null && !adController.canShowNative(sceneInfo)) {
            IxtafenLog.logAdInfo("【showNative】" + adapter.getName() + ":false:不满足广告策略控制器条件");
            return false;
        }
        boolean result = adapter.showNative(context, viewGroup, sceneInfo);
        IxtafenLog.logAdInfo("【showNative】" + adapter.getName() + ":" + result);
        return result;
    }

    /**
     * The caller's TypedFlagCallback is wrapped so that the adapter's close event reaches onClose
     * with the same data and completion flag.
     */
    public static boolean showSplash(Context context, @NonNull SceneInfo sceneInfo, ViewGroup viewGroup, TypedFlagCallback<AdInfo> callback) {
        IAdController adController = controller;
        if (adController != null && !adController.canShowSplash(sceneInfo)) {
            IxtafenLog.logAdInfo("【showSplash】" + adapter.getName() + ":false:不满足广告策略控制器条件");
            return false;
        }
        boolean ready = adapter.hasSplash(context);
        if (FeatureFlags.isTrackingEnabled() && eventOLConfig.get().onAdCallSplash) {
            MessageCenter.send(
                    "ad_call",
                    new EventParams.Builder()
                            .put(ParamKeys.SCENE_ID, sceneInfo.getSceneId())
                            .put(ParamKeys.AD_ID, sceneInfo.getAdId())
                            .put(ParamKeys.AD_TYPE, "splash")
                            .put(ParamKeys.HAS_AD, ready)
                            .build()
            );
        }
        boolean result = adapter.showSplash(context, viewGroup, sceneInfo, new ResultCallback<AdInfo>() {
            @Override
            public void onAdClose(@NonNull AdInfo data, boolean result) {
                callback.onClose(data, result);
            }
        });
        IxtafenLog.logAdInfo("【showSplash】" + adapter.getName() + ":" + result);
        return result;
    }

    /**
     * Single listener attached to the adapter by init; it turns every adapter event into debug
     * logs, tracking messages, controller notifications and revenue reports.
     */
    private static class AdEventListener implements callbacks.ResultCallback<AdInfo> {

        /**
         * Builds one MessageCenter event from the ad data. The scene and ad id are included only
         * when the AdInfo carries a SceneInfo; type, platform, code, region and revenue are always
         * put in.
         */
        public final void trackEvent(String key, AdInfo data) {
            EventParams.Builder builder = new EventParams.Builder();
            SceneInfo sceneInfo = data.getSceneInfo();
            if (sceneInfo != null) {
                builder.put(ParamKeys.SCENE_ID, sceneInfo.getSceneId());
                builder.put(ParamKeys.AD_ID, sceneInfo.getAdId());
            }
            builder.put(ParamKeys.AD_TYPE, data.getType());
            builder.put(ParamKeys.PLATFORM, data.getPlatform());
            builder.put(ParamKeys.AD_CODE, data.getCode());
            builder.put(ParamKeys.REGION, RegionHelper.getRegion());
            builder.put(ParamKeys.REVENUE, data.getRevenuePrice());
            MessageCenter.send(key, builder.build());
        }

        @Override
        public void onAdClick(@NonNull AdInfo data) {
            if (RegionHelper.isDebug()) {
                IxtafenLog.logAdInfo("【onAdClick】" + getAdAdapter().getName()
                        + ":type=" + data.getType()
                        + ",platform=" + data.getPlatform());
            }
            if (FeatureFlags.isTrackingEnabled()) {
                trackEvent("ad_click", data);
            }
        }

        @Override
        public void onAdClose(@NonNull AdInfo data, boolean completed) {
            if (RegionHelper.isDebug()) {
                IxtafenLog.logAdInfo("【onAdClose】" + getAdAdapter().getName()
                        + ":" + completed
                        + ",type=" + data.getType()
                        + ",platform=" + data.getPlatform());
            }
            IAdController adController = getAdController();
            if (adController != null) {
                adController.onAdClose(data);
                // Banners are hidden automatically on close only when the controller allows it;
                // the hide uses the application context from RegionHelper and a default scene.
                if ("banner".equals(data.getType()) && adController.canCloseBanner()) {
                    hideBanner(RegionHelper.getContext());
                }
            }
        }

        @Override
        public void onAdLoad(@NonNull AdInfo data) {
            if (RegionHelper.isDebug()) {
                IxtafenLog.logAdInfo("【onAdLoad】" + getAdAdapter().getName()
                        + ":type=" + data.getType()
                        + ",platform=" + data.getPlatform());
            }
            if (FeatureFlags.isTrackingEnabled()) {
                // The per-event "ad_load" message depends on the online config flag, while the
                // one-time counting below depends only on the tracking flag.
                if (getEventOLConfig().get().onAdLoad) {
                    trackEvent("ad_load", data);
                }
                // The stored flag defaults to true and is set false right away, so the "ad_fill"
                // counting event is sent once per ad type per stored state. For example, the first
                // load of "video" reads the absent key "ixtafen_sdk_event_onAdLoad_video" as true,
                // sends the event and stores false; later video loads skip it.
                if (KeyValueStore.getBoolean("ixtafen_sdk_event_onAdLoad_" + data.getType(), true)) {
                    KeyValueStore.putBoolean("ixtafen_sdk_event_onAdLoad_" + data.getType(), false);
                    Bundle bundle = new Bundle();
                    bundle.putString("target_key", "ad_fill");
                    bundle.putString("ad_type", data.getType());
                    if (FeatureFlags.isAdjustEnabled()) {
                        // The latency extra is parsed as a long; an empty, missing or unparsable
                        // value leaves "amount" out of the bundle, and a parse failure is only
                        // logged.
                        String value = data.getData("waterfall.latencyMillis");
                        if (value != null && !value.isEmpty()) {
                            try {
                                bundle.putLong("amount", Long.parseLong(value));
                            } catch (Exception e) {
                                IxtafenLog.e("解析waterfall.latencyMillis出错", e);
                            }
                        }
                    }
                    EventManager.trackEvent("ad_counting", bundle);
                }
            }
        }

        @Override
        public void onAdLoadFail(@NonNull AdInfo data, @Nullable String msg) {
            if (RegionHelper.isDebug()) {
                IxtafenLog.logAdError("【onAdLoadFail】" + getAdAdapter().getName()
                        + ":type=" + data.getType()
                        + ",platform=" + data.getPlatform()
                        + "\n" + msg
                );
            }
            if (FeatureFlags.isTrackingEnabled() && getEventOLConfig().get().onAdLoadFail) {
                trackEvent("ad_load_fail", data);
            }
        }

        @Override
        public void onAdLoadStart(@NonNull AdInfo data) {
            if (RegionHelper.isDebug()) {
                IxtafenLog.logAdInfo("【onAdLoadStart】" + getAdAdapter().getName()
                        + ":type=" + data.getType()
                        + ",platform=" + data.getPlatform());
            }
            if (FeatureFlags.isTrackingEnabled()) {
                if (getEventOLConfig().get().onAdLoadStart) {
                    trackEvent("ad_load_start", data);
                }
                // Same once-per-type scheme as onAdLoad, under its own key prefix, reporting
                // "ad_request" instead of "ad_fill".
                if (KeyValueStore.getBoolean("ixtafen_sdk_event_onAdStartLoad_" + data.getType(), true)) {
                    KeyValueStore.putBoolean("ixtafen_sdk_event_onAdStartLoad_" + data.getType(), false);
                    Bundle bundle = new Bundle();
                    bundle.putString("target_key", "ad_request");
                    bundle.putString("ad_type", data.getType());
                    // Whole seconds since init, truncated by integer division: with initTime 10000
                    // and a current time of 25500, amount is 15500 / 1000 = 15. If init never ran,
                    // initTime is 0 and the value is seconds since the epoch.
                    bundle.putLong("amount", (System.currentTimeMillis() - getInitTime()) / 1000L);
                    EventManager.trackEvent("ad_counting", bundle);
                }
            }
        }

        @Override
        public void onAdRevenuePaid(@NonNull AdInfo data) {
            if (RegionHelper.isDebug()) {
                IxtafenLog.logAdInfo("【onAdRevenuePaid】" + getAdAdapter().getName()
                        + ":type=" + data.getType()
                        + ",platform=" + data.getPlatform()
                        + ",price=" + data.getRevenuePrice());
            }
            // Each of the following reports is gated by its own flags, so one paid event can reach
            // several reporters at once.
            if (FeatureFlags.isTrackingEnabled()) {
                trackEvent("ad_revenue", data);
            }
            // Plugin revenue reporting needs three conditions: revenue not disabled, plugin
            // revenue enabled and the plugin config allowing it.
            if (!FeatureFlags.isRevenueDisabled() && FeatureFlags.isPluginRevenueEnabled()) {
                if (RegionHelper.getConfig().getPluginConfig().isRevenueEnabled()) {
                    RevenueTracker.report(data);
                }
            }
            if (FeatureFlags.isSecondaryRevenueEnabled()) {
                SecondaryReporter.report(RegionHelper.getContext(), data);
            }
            if (FeatureFlags.isAdjustEnabled()) {
                RevenueTracker.reportAdjustRevenue(RegionHelper.getContext(), data);
            }
        }

        @Override
        public void onAdShow(@NonNull AdInfo data) {
            if (RegionHelper.isDebug()) {
                IxtafenLog.logAdInfo("【onAdShow】" + getAdAdapter().getName()
                        + ":type=" + data.getType()
                        + ",platform=" + data.getPlatform()
                        + ",code=" + data.getCode());
            }
            // The controller hears about every shown ad before any attribution report is made.
            IAdController adController = getAdController();
            if (adController != null) {
                adController.onAdShow(data);
            }
            // Adjust show reporting takes precedence; LTV reporting runs only when Adjust is off.
            // In that case a token report is added when a token is configured, and the plain LTV
            // report is always sent.
            if (FeatureFlags.isAdjustEnabled()) {
                RevenueTracker.reportAdjustShow(RegionHelper.getContext(), data);
            } else if (FeatureFlags.isLtvEnabled()) {
                String token = RegionHelper.getConfig().getLtvAdjustToken();
                if (token != null) {
                    LtvReporter.reportWithToken(token, data);
                }
                LtvReporter.report(data);
            }
        }


    }

    public static void onInterstitialShown(AdInfo data) {

    }

    public static void onInterstitialSkipped(AdInfo data) {

    }

    /**
     * 配置
     */
    public static class Config {
        public boolean enabled = true;
        public int limit = 8;
    }
}
