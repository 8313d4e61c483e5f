/*
 * Keeps the app's region and launch state in static fields, and every read of region, debug or
 * plugin switches goes through the local config, loaded once on first use. Order matters: the
 * application and the channel should be set before the first getConfig or getLaunchInfo call,
 * because both capture what they find then. Privacy consent is read from and written to the policy
 * SDK's stored flags.
 */
package region;

import android.app.Application;
import android.content.Context;

import com.cyvanix.framework.utils.DateTimeUtil;
import com.ew.unity.android.ApplicationHolder;
import com.ixtafen.lib.core.config.SdkLocalConfig;

import java.util.Locale;

import app.policy.PolicyState;
import app.state.PersistentFlags;
import com.ixtafen.policy.EwPolicySDK;
import launch.LaunchInfo;
import policy.consent.UserInfoManager;
import util.KeyValueStore;

/**
 * The app's region and launch state: its application, channel, region, debug switch, local
 * config, launch history, first launch date and privacy consent.
 */
public final class RegionHelper {
    private static final RegionHelper INSTANCE = new RegionHelper();
    /**
     * Null until setApplication, in which case getContext falls back to ApplicationHolder.
     */
    private static Application application;
    /**
     * Captured by LaunchInfo at load, so setChannel must come before the first getLaunchInfo or
     * loadLaunchInfo call.
     */
    private static String channel = "";
    /**
     * Null means not set, and the local config decides.
     */
    private static Boolean debug;
    /**
     * Loaded on first use and kept for the process, so later config changes on disk are not seen.
     */
    private static SdkLocalConfig localConfig;
    private static LaunchInfo launchInfo;
    private static boolean sdkInitialized;

    private RegionHelper() {
    }

    public static RegionHelper getInstance() {
        return INSTANCE;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    /** Records the first launch date, once. */
    public static void init() {
        // A stored 0, the default, means the date was never recorded; later calls keep the first
        // one.
        if (KeyValueStore.getInt("region_first_date", 0) == 0) {
            KeyValueStore.putInt("region_first_date", DateTimeUtil.getNowDate());
        }
    }

    public static void init(Application app) {
        setApplication(app);
        init();
    }

    public static Context getContext() {
        return application != null ? application : ApplicationHolder.getApplication();
    }

    /** The date of the first launch, as DateTimeUtil.getNowDate gives dates. */
    public int getFirstDate() {
        // Before any init, this returns today without storing it.
        return KeyValueStore.getInt("region_first_date", DateTimeUtil.getNowDate());
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static String getChannel() {
        return channel;
    }

    public static synchronized SdkLocalConfig getConfig() {
        // Synchronized so concurrent first calls load the config only once.
        if (localConfig == null) localConfig = SdkLocalConfig.load(getContext());
        return localConfig;
    }

    public static String getConfigMode() {
        return getConfig().getConfigMode();
    }

    public static boolean isInChina() {
        return getConfig().isInChina();
    }

    /** Outside mainland China, where the overseas ad networks serve. */
    public static boolean isOverseas() {
        return !isInChina();
    }

    /** "CN" in China, else the device's country. */
    public static String getRegion() {
        // In China the device's country is ignored.
        return isInChina() ? "CN" : getDeviceRegion();
    }

    public static String getDeviceRegion() {
        return Locale.getDefault().getCountry();
    }

    /** Set by setDebug; until then the local config's switch. */
    public static boolean isDebug() {
        return debug != null ? debug : getConfig().isDebug();
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static void loadLaunchInfo(Context context) {
        launchInfo = LaunchInfo.load(context, channel);
    }

    public static LaunchInfo getLaunchInfo() {
        // Loads on first use with the context from getContext and the channel set at that moment.
        if (launchInfo == null) loadLaunchInfo(getContext());
        return launchInfo;
    }

    public static AppInfo getAppInfo() {
        // A new AppInfo each call, reading the current values when its getters run.
        return new AppInfo();
    }

    public static String getFeedbackEmail() {
        return getContext().getString(com.ixtafen.lib.sdk.R.string.ixtafen_feedback_email);
    }

    /** Consent is the policy SDK's own record (bit 1 of "policy_state"), which it reads too. */
    public static void setAgreePrivacy(boolean agree) {
        // Consent can only be added here; false returns with the stored flags unchanged.
        if (!agree) return;
        // Opens the stored flags with 0 when none exist yet.
        PersistentFlags flags = new PersistentFlags(getContext(), "policy_state", 0L);
        flags.addFlags(1L);
        // Hands the updated flags to the policy validator so its view matches the stored record.
        PolicyState.INSTANCE.getValidator().update(flags);
    }

    public static boolean isAgreePrivacy() {
        return EwPolicySDK.isPolicyAgreed(getContext());
    }

    public static boolean isPrivacyPending() {
        return !isAgreePrivacy();
    }

    public static void initSdk(Context context) {
        // Sets the flag that isSdkInitialized returns; nothing here clears it.
        sdkInitialized = true;
    }

    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }

    /** This install's user id and the app's version. */
    public static final class AppInfo {
        public String getUuid() {
            // Reads the uuid when called, so it reflects the user info at that time.
            return UserInfoManager.userInfo.uuid;
        }

        public String getVersion() {
            return getLaunchInfo().getCurrentVersion();
        }
    }
}
