/*
 * findClass probes for a class by name without throwing, and showToast shows text on
 * RegionHelper's context.
 */
package util;

import android.widget.Toast;

import androidx.annotation.Nullable;

import region.RegionHelper;

public final class ClassUtil {
    private ClassUtil() {
    }

    /** The class of that name, or null when the build does not hold it. */
    @Nullable
    public static Class<?> findClass(String name) {
        try {
            // forName also initializes the class, and a failing static initializer raises a
            // LinkageError, which is caught and also gives null.
            return Class.forName(name);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /**
     * Toast needs a thread with a Looper, so call this from the main thread.
     */
    public static void showToast(String text) {
        Toast.makeText(RegionHelper.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
