/*
 * Carries an ad event's name and its parameters in a Bundle. The Builder fills one Bundle under
 * the keys ad_type, ad_id and has_ad. build() hands that same Bundle to the info, and toBundle()
 * gives each caller its own copy.
 */
package com.ixtafen.lib.event.info;

import android.os.Bundle;

/**
 * An ad event for the deep-event back end: its name, the ad's type and id, and whether an ad was
 * ready.
 */
public final class AdEventInfo {
    public final String eventName;
    private final Bundle params;

    private AdEventInfo(String eventName, Bundle params) {
        this.eventName = eventName;
        this.params = params;
    }

    public Bundle toBundle() {
        // A new Bundle on each call, so a caller that adds to the result changes neither params
        // nor what other callers get.
        return new Bundle(params);
    }

    public static final class Builder {
        private final String eventName;
        /**
         * build() passes this very Bundle on, so a setter called after build() still changes the
         * built info. A setter called twice keeps the last value.
         */
        private final Bundle params = new Bundle();

        public Builder(String eventName) {
            this.eventName = eventName;
        }

        public Builder setAdType(String adType) {
            params.putString("ad_type", adType);
            return this;
        }

        public Builder setAdId(String adId) {
            params.putString("ad_id", adId);
            return this;
        }

        /** Sent as 1 or 0. */
        public Builder setHasAd(boolean hasAd) {
            // Stored as an int, not a boolean: true becomes 1 and false becomes 0.
            params.putInt("has_ad", hasAd ? 1 : 0);
            return this;
        }

        public AdEventInfo build() {
            return new AdEventInfo(eventName, params);
        }
    }
}
