// Stand-in for Umeng's remote config (cconfig) settings (see UMRemoteConfig): the members called.
package com.umeng.cconfig;

public class RemoteConfigSettings {
    private RemoteConfigSettings() {
    }

    public static class Builder {
        /**
         * The flag is ignored here, so build() gives the same settings whatever is passed, unlike
         * Umeng's builder, which keeps it.
         */
        public Builder setAutoUpdateModeEnabled(boolean enabled) {
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings();
        }
    }
}
