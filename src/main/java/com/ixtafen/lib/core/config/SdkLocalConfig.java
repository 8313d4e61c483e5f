/*
 * Holds the SDK's local settings, filled from JSON through the shared Gson instance. load tries
 * three sources in order: the JSON that saveToAdmin stored in the key-value store, then the
 * bundled asset, then a new instance with the field defaults when the asset cannot be opened or
 * read. saveToAdmin writes the whole object back, nested LogCatConfig and PluginConfig included,
 * so a later load reads every field from that copy.
 */
package com.ixtafen.lib.core.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import nativead.manager.GsonHolder;
import util.KeyValueStore;

/**
 * The SDK's local settings: the asset ixtafen_sdk_config.json as shipped, or the copy that the
 * console last saved (saveToAdmin).
 */
public class SdkLocalConfig {
    private static final String ASSET = "ixtafen_sdk_config.json";
    private static final String SAVED_KEY = "ixtafen_sdk_local_config";

    private String channel = "";
    private String configMode = "";
    private boolean debug;
    private boolean inChina;
    private boolean autoEvent = true;
    private boolean initEvent = true;
    private boolean autoCheckNetwork;
    private String umengKey = "";
    private String umengPushSecret = "";
    private String adjustKey = "";
    private String ltvAdjustToken = "";
    private String ixtafenAppId = "";
    /**
     * Both nested configs start non-null, so their getters never return null on a new instance.
     */
    private LogCatConfig logCatConfig = new LogCatConfig();
    private PluginConfig pluginConfig = new PluginConfig();

    public static SdkLocalConfig load(Context context) {
        String saved = KeyValueStore.getString(SAVED_KEY, null);
        // A saved copy always wins, even if the asset has changed since it was saved.
        if (saved != null) return GsonHolder.getGson().fromJson(saved, SdkLocalConfig.class);
        // The stream is read as UTF-8 and closed by try-with-resources whether or not parsing
        // succeeds.
        try (Reader reader = new InputStreamReader(context.getAssets().open(ASSET), "UTF-8")) {
            return GsonHolder.getGson().fromJson(reader, SdkLocalConfig.class);
        } catch (IOException e) {
            return new SdkLocalConfig();
        }
    }

    /** Keeps the settings as they are now, so the next start reads them instead of the asset. */
    public void saveToAdmin() {
        // The whole object is written, including any setDebug or log switch changes made since
        // load.
        KeyValueStore.putString(SAVED_KEY, GsonHolder.getGson().toJson(this));
    }

    public String getChannel() {
        return channel;
    }

    public String getConfigMode() {
        return configMode;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Changes only this instance; the change lasts past the current run only after saveToAdmin.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isInChina() {
        return inChina;
    }

    public boolean isAutoEvent() {
        return autoEvent;
    }

    public boolean canInitEvent() {
        return initEvent;
    }

    public boolean isAutoCheckNetwork() {
        return autoCheckNetwork;
    }

    public String getUmengKey() {
        return umengKey;
    }

    public String getUmengPushSecret() {
        return umengPushSecret;
    }

    public String getAdjustKey() {
        return adjustKey;
    }

    public String getLtvAdjustToken() {
        return ltvAdjustToken;
    }

    public String getIxtafenAppId() {
        return ixtafenAppId;
    }

    public LogCatConfig getLogCatConfig() {
        return logCatConfig;
    }

    public PluginConfig getPluginConfig() {
        return pluginConfig;
    }

    /**
     * Two log switches, both off unless the JSON turns them on.
     */
    public static class LogCatConfig {
        private boolean eventLog;
        private boolean libLog;

        public boolean isEventLog() {
            return eventLog;
        }

        public void setEventLog(boolean eventLog) {
            this.eventLog = eventLog;
        }

        public boolean isLibLogEnabled() {
            return libLog;
        }

        public void setLibLogEnabled(boolean libLog) {
            this.libLog = libLog;
        }
    }

    /** Which of the SDK's plugins this app turns on. */
    public static class PluginConfig {
        /**
         * Five plugins default to on and four to off; JSON values replace these defaults where
         * present.
         */
        private boolean adjust = true;
        private boolean billing;
        private boolean firebase = true;
        private boolean umeng = true;
        private boolean verify;
        private boolean yFanEvent = true;
        private boolean revenue = true;
        private boolean ltv;
        private boolean taichi;

        public boolean isAdjustEnabled() {
            return adjust;
        }

        public boolean isBillingEnabled() {
            return billing;
        }

        public boolean isFirebaseEnabled() {
            return firebase;
        }

        public boolean isUmengEnabled() {
            return umeng;
        }

        public boolean isVerifyEnabled() {
            return verify;
        }

        public boolean isYFanEventEnabled() {
            return yFanEvent;
        }

        public boolean isRevenueEnabled() {
            return revenue;
        }

        public boolean isLtvEnabled() {
            return ltv;
        }

        public boolean isTaichiEnabled() {
            return taichi;
        }
    }
}
