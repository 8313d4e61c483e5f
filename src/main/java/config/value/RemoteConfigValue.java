/*
 * Adapts one Firebase value: the text comes straight from asString on each call, and the source is
 * fixed at construction.
 */
package config.value;

import androidx.annotation.NonNull;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.ixtafen.config.EwConfigSDK;

/**
 * A Firebase Remote Config value; Firebase's sources 0, 1 and 2 are STATIC, LOCAL and REMOTE.
 */
public class RemoteConfigValue extends LayeredConfigValue {
    private final FirebaseRemoteConfigValue value;

    public RemoteConfigValue(@NonNull FirebaseRemoteConfigValue value) {
        // Firebase's source number is used as an index into ValueSource.values(), so the first
        // three ValueSource constants must stay in STATIC, LOCAL, REMOTE order.
        super(EwConfigSDK.ValueSource.values()[value.getSource()]);
        this.value = value;
    }

    @NonNull
    @Override
    public String getString() {
        return value.asString();
    }
}
