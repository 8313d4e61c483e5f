/*
 * Parses one params_config entry into an immutable rule. fromJson is the only way to build one,
 * and the getters expose its four settings to whatever code reads the param.
 */
package abtest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * One entry of the remote "params_config": the AB test key ("target") whose value is reported as
 * a user property when this param is read, whether only a first read reports it ("force_only"),
 * whether it is also reported as "abtest" ("ab_test"), and whether the remote value beats the
 * one used before ("remote_first"; absent = decide by the callbacks).
 */
public final class AbTestRule {
    private final String targetKey;
    private final boolean forceOnly;
    private final boolean abTest;
    /**
     * Boxed so that it can be null when the JSON has no "remote_first" key, a third state the
     * primitive fields cannot hold.
     */
    private final Boolean remoteFirst;

    private AbTestRule(String targetKey, boolean forceOnly, boolean abTest, Boolean remoteFirst) {
        this.targetKey = targetKey;
        this.forceOnly = forceOnly;
        this.abTest = abTest;
        this.remoteFirst = remoteFirst;
    }

    @NonNull
    public static AbTestRule fromJson(@NonNull JSONObject json) {
        // The has() checks keep an absent "target" or "remote_first" as null, while optBoolean
        // turns a missing "force_only" or "ab_test" into false. For example, {"target":"k"} gives
        // key k, false, false and null.
        return new AbTestRule(json.has("target") ? json.optString("target") : null,
                json.optBoolean("force_only"), json.optBoolean("ab_test"),
                json.has("remote_first") ? json.optBoolean("remote_first") : null);
    }

    @Nullable
    public String getTargetKey() {
        return targetKey;
    }

    public boolean isForceOnly() {
        return forceOnly;
    }

    public boolean isAbTest() {
        return abTest;
    }

    @Nullable
    public Boolean isRemoteFirst() {
        return remoteFirst;
    }
}
