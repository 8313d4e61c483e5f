/*
 * Holds on/off switches for ad event reporting, filled from a remote JSON string that is parsed
 * with a shared Gson instance. Callers keep one instance, call get, then read the public fields.
 * get copies the parsed values into this same object. Once a parse succeeds, the AtomicBoolean
 * stops any further lookups.
 */
package com.ixtafen.lib.ad.info;

import com.ixtafen.lib.config.ConfigLoader;
import com.google.gson.annotations.Expose;

import java.util.concurrent.atomic.AtomicBoolean;

import nativead.manager.GsonHolder;

public class EventOLConfig {

    /**
     * The Expose settings affect only a Gson instance that honours Expose. Either way, parsing
     * builds a separate object, so the copy step in get never replaces this flag.
     */
    @Expose(serialize = false, deserialize = false)
    private final AtomicBoolean isInit = new AtomicBoolean(false);

    /**
     * The four load and error flags default to off and the four onAdCall flags default to on. Gson
     * runs the field initialisers through the implicit no-arg constructor, so a key missing from
     * the JSON keeps its default here.
     */
    public boolean onAdLoad = false;
    public boolean onAdLoadStart = false;
    public boolean onAdLoadFail = false;
    public boolean onAdError = false;
    public boolean onAdCallVideo = true;
    public boolean onAdCallInterstitial = true;
    public boolean onAdCallBanner = true;
    public boolean onAdCallSplash = true;

    /**
     * Parses the "IxtafenEventConfig" remote value at most once successfully. Until that happens,
     * every call tries again and the fields keep their current values, starting from the defaults
     * below.
     */
    public EventOLConfig get() {
        if (isInit.get()) {
            return this;
        }
        String value = ConfigLoader.getString("IxtafenEventConfig", null);
        // A null or empty string skips parsing and leaves isInit false, so the next call reads the
        // config again.
        if (value != null && !value.isEmpty()) {
            try {
                EventOLConfig eventConfig = GsonHolder.getGson().fromJson(value, EventOLConfig.class);
                // A null parse result leaves every field untouched and the flag unset.
                if (eventConfig != null) {
                    onAdLoad = eventConfig.onAdLoad;
                    onAdLoadStart = eventConfig.onAdLoadStart;
                    onAdLoadFail = eventConfig.onAdLoadFail;
                    onAdError = eventConfig.onAdError;
                    onAdCallVideo = eventConfig.onAdCallVideo;
                    onAdCallInterstitial = eventConfig.onAdCallInterstitial;
                    onAdCallBanner = eventConfig.onAdCallBanner;
                    onAdCallSplash = eventConfig.onAdCallSplash;
                    // The flag is set only after all eight fields are copied, so later calls
                    // return values from a complete parse.
                    isInit.set(true);
                }
            } catch (Exception e) {
                // Malformed JSON ends up here. The fields keep their defaults or earlier values,
                // and the next call retries.
                e.printStackTrace();
            }
        }
        return this;
    }
}
