/*
 * Tells whether a package is installed by asking PackageManager for its info.
 * NameNotFoundException means not installed. On Android 11 and later, a package that
 * package-visibility rules hide from this app also reads as not installed.
 */
package common;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppInstalls {
    private AppInstalls() {
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for basic info only; all that matters is success or failure.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
