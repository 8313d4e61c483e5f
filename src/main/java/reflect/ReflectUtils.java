/*
 * Reads static fields by reflection and turns each value into text. The version lookups try field
 * names in a fixed order and return null when none can be read.
 */
package reflect;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;

/**
 * Reads the version constants that SDKs keep in static fields.
 */
public final class ReflectUtils {
    private ReflectUtils() {
    }

    /** The value of a static field as a string, or null when the class or field is missing. */
    @Nullable
    public static String getStaticFieldString(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            // Lets private constants be read.
            field.setAccessible(true);
            // Passing null as the instance reads a static field; a field holding null comes back
            // as "null", not as null.
            return String.valueOf(field.get(null));
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    /** The version of the SDK whose class is named, from its VERSION_NAME or VERSION field. */
    @Nullable
    public static Object getVersion(String className) {
        String version = getStaticFieldString(className, "VERSION_NAME");
        // VERSION_NAME wins: a class with both fields reports VERSION_NAME, and one with only
        // VERSION reports that.
        return version != null ? version : getStaticFieldString(className, "VERSION");
    }

    /** The version the SDK declares it replaces (PRE_VERSION), if any. */
    @Nullable
    public static Object getPreVersion(String className) {
        return getStaticFieldString(className, "PRE_VERSION");
    }
}
