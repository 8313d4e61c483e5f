/*
 * Checks SDK modules by looking up one class name each through ClassUtil.findClass, repeating the
 * lookup on every call. The is* checks combine those answers with the region and the local config
 * from RegionHelper, whose config is loaded on first use.
 */
package feature;

import region.RegionHelper;
import util.ClassUtil;

/**
 * The SDK's features: has* answers whether the build holds an SDK module (as
 * app.config.RemoteSourceDetector does for the config sources); is*Enabled adds the local
 * config's switch for it.
 */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    private static boolean holds(String className) {
        // A class that cannot be found counts as a missing module.
        return ClassUtil.findClass(className) != null;
    }

    public static boolean hasAdjust() {
        return holds("com.adjust.sdk.Adjust");
    }

    public static boolean hasAdjustPrimaryPlugin() {
        return holds("com.adjust.sdk.imei.AdjustImei");
    }

    public static boolean hasAdjustSecondaryPlugin() {
        return holds("com.adjust.sdk.oaid.AdjustOaid");
    }

    public static boolean hasAdjustChinaPlugins() {
        // True when either of the two plugin classes is present.
        return hasAdjustPrimaryPlugin() || hasAdjustSecondaryPlugin();
    }

    public static boolean hasUmeng() {
        return holds("com.umeng.analytics.MobclickAgent");
    }

    public static boolean hasUmengConfig() {
        return holds("com.umeng.cconfig.UMRemoteConfig");
    }

    public static boolean hasUmengApm() {
        return holds("com.umeng.umcrash.UMCrash");
    }

    public static boolean hasFirebase() {
        // Checks only the analytics class; the config and crash classes have their own checks.
        return hasFirebaseAnalytics();
    }

    public static boolean hasFirebaseAnalytics() {
        return holds("com.google.firebase.analytics.FirebaseAnalytics");
    }

    public static boolean hasFirebaseConfig() {
        return holds("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
    }

    public static boolean hasFirebaseCrashlytics() {
        return holds("com.google.firebase.crashlytics.FirebaseCrashlytics");
    }

    /** YF's data agent, the deep-event back end. */
    public static boolean hasDeepEvent() {
        return holds("com.fineboost.sdk.dataacqu.YFDataAgent");
    }

    public static boolean hasYFanEvent() {
        return hasDeepEvent();
    }

    public static boolean hasYifan() {
        // True when either the data agent or the remote config class is present.
        return hasDeepEvent() || holds("com.fineboost.sdk.cconfig.YFRemoteConfig");
    }

    public static boolean hasYFanVerify() {
        return holds("com.fineboost.sdk.verify.YFVerify");
    }

    public static boolean hasSdkX() {
        return holds("com.ixtafen.sdkx.SdkXKt");
    }

    public static boolean hasTopOn() {
        return holds("com.anythink.core.api.ATSDK");
    }

    public static boolean hasMax() {
        return holds("com.applovin.sdk.AppLovinSdk");
    }

    public static boolean hasSdkEasy() {
        return holds("com.ixtafen.lib.ui.console.helper.SdkEasyHelper");
    }

    public static boolean hasMsa() {
        return holds("com.bun.miitmdid.core.MdidSdkHelper");
    }

    public static boolean hasBilling() {
        return holds("com.ixtafen.lib.billing.BillingManager");
    }

    public static boolean isMaxEnabled() {
        // Needs the class to be present and the app to be outside China, so a China build holding
        // the class still answers false.
        return hasMax() && RegionHelper.isOverseas();
    }

    public static boolean isAdmobEnabled() {
        // Checks only for the class, with no region or config condition.
        return holds("com.google.android.gms.ads.MobileAds");
    }

    public static boolean isAdjustEnabled() {
        // Needs both the class and the plugin switch in the local config.
        return hasAdjust() && RegionHelper.getConfig().getPluginConfig().isAdjustEnabled();
    }

    /** Billing events go to the back ends when the billing plugin is on. */
    public static boolean isEnabled() {
        // Like isAdjustEnabled, this needs both the class and the config switch.
        return hasBilling() && RegionHelper.getConfig().getPluginConfig().isBillingEnabled();
    }

    public static boolean isTrackingEnabled() {
        // Read from the local config alone, with no class check.
        return RegionHelper.getConfig().isAutoEvent();
    }

    public static boolean isLtvEnabled() {
        return RegionHelper.getConfig().getPluginConfig().isLtvEnabled();
    }

    public static boolean isPluginRevenueEnabled() {
        return RegionHelper.getConfig().getPluginConfig().isRevenueEnabled();
    }

    public static boolean isRevenueDisabled() {
        // True whenever the plugin revenue switch is off.
        return !isPluginRevenueEnabled();
    }

    public static boolean isSecondaryRevenueEnabled() {
        // Needs the revenue switch and the second plugin class.
        return isPluginRevenueEnabled() && hasAdjustSecondaryPlugin();
    }

    public static boolean isNetworkCheckEnabled() {
        return RegionHelper.getConfig().isAutoCheckNetwork();
    }

    public static boolean isConsoleEnabled() {
        // Follows RegionHelper.isDebug, so setDebug overrides the local config here.
        return RegionHelper.isDebug();
    }

    public static boolean isMoreMenuSupported() {
        return isConsoleEnabled();
    }

    public static boolean isMoreMenuAvailable() {
        // Depends on class presence only, while isMoreMenuSupported depends on debug mode.
        return hasMax() || isAdmobEnabled();
    }

    /** The policy SDK's consent dialog serves China. */
    public static boolean isPolicyDialogEnabled() {
        // In China without the policy class, this and isConsentDialogEnabled are both false, so
        // neither dialog is offered.
        return RegionHelper.isInChina() && holds("com.ixtafen.policy.EwPolicySDK");
    }

    /** The plain consent dialog serves everywhere else. */
    public static boolean isConsentDialogEnabled() {
        // Depends only on the region; no class is checked.
        return !RegionHelper.isInChina();
    }

    public static boolean isExitEnabled() {
        return holds("exit.ExitHelper");
    }
}
