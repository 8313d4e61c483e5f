// Stand-in for YF's remote config (fineboost cconfig) settings (see YFRemoteConfig): the members called.
package com.fineboost.sdk.cconfig;

public class RemoteConfigSettings {
    private RemoteConfigSettings() {
    }

    public static class Builder {
        public Builder setAutoUpdateModeEnabled(boolean enabled) {
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings();
        }
    }
}
