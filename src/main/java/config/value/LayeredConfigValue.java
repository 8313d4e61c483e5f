/*
 * Keeps one current source plus a saved copy that exists only between setFixed(true) and
 * setFixed(false). getSource always returns the current one. setSource overwrites it without
 * touching the saved copy, while changeSource also drops the saved copy so nothing gets restored
 * later.
 */
package config.value;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.config.EwConfigSDK;

/**
 * A value whose source can be re-tagged. While it is fixed, setSource only lends a source to the
 * callbacks that see it; setFixed(false) gives the original back. changeSource re-tags for good.
 */
public abstract class LayeredConfigValue extends ConfigValue {
    private EwConfigSDK.ValueSource source;
    /**
     * Null except while the value is fixed.
     */
    private EwConfigSDK.ValueSource sourceBeforeFix;

    protected LayeredConfigValue(@NonNull EwConfigSDK.ValueSource source) {
        this.source = source;
    }

    @NonNull
    @Override
    public EwConfigSDK.ValueSource getSource() {
        return source;
    }

    public void setFixed(boolean fixed) {
        if (fixed) {
            // Records whatever the source is at this moment, so calling setFixed(true) a second
            // time, after a setSource, makes the lent source the one restored.
            sourceBeforeFix = source;
        } else if (sourceBeforeFix != null) {
            source = sourceBeforeFix;
            sourceBeforeFix = null;
        }
    }

    public void setSource(@NonNull EwConfigSDK.ValueSource source) {
        this.source = source;
    }

    public void changeSource(@NonNull EwConfigSDK.ValueSource source) {
        this.source = source;
        sourceBeforeFix = null;
    }

    /** The value to use instead of this one, or null to keep this one. */
    @Nullable
    public LayeredConfigValue takeFallback() {
        // The base never substitutes; StringConfigValue overrides this.
        return null;
    }
}
