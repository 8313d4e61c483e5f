/*
 * Subclasses supply only the text and its source. Every typed getter trims that text and parses it
 * with the standard Java parser, so one value can be read as several types, and toString gives
 * back the raw text.
 */
package config.value;

import androidx.annotation.NonNull;

import com.ixtafen.config.EwConfigSDK;

/**
 * One config value: its text and the layer it came from. The typed reads parse the text and throw
 * when it is not of that type.
 */
public abstract class ConfigValue {
    @NonNull
    public abstract EwConfigSDK.ValueSource getSource();

    /** The text of the value; "" when there is none. */
    @NonNull
    public abstract String getString();

    public boolean getBoolean() {
        String text = getString().trim();
        // Matching is case-insensitive for the words only, so " TRUE " gives true and "0" gives
        // false.
        if (text.equalsIgnoreCase("true") || text.equals("1")) return true;
        if (text.equalsIgnoreCase("false") || text.equals("0")) return false;
        // Any other text throws, for example "yes" or an empty value.
        throw new IllegalArgumentException("not a boolean: " + text);
    }

    public long getLong() {
        // An empty value throws NumberFormatException, as do digits beyond the long range.
        return Long.parseLong(getString().trim());
    }

    public int getInt() {
        return Integer.parseInt(getString().trim());
    }

    public float getFloat() {
        return Float.parseFloat(getString().trim());
    }

    public double getDouble() {
        return Double.parseDouble(getString().trim());
    }

    @NonNull
    @Override
    public String toString() {
        return getString();
    }
}
