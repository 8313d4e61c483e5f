/*
 * Thin wrappers over View's own visibility and Z queries.
 */
package util;

import android.view.View;

/** What the view measurement reads of a view. */
public final class ViewHelper {
    private ViewHelper() {
    }

    /** Attached to a window, and shown with every view above it. */
    public static boolean isVisibleOnScreen(View view) {
        return view.isShown();
    }

    /**
     * Z is elevation plus translationZ in pixels; a higher value draws above its siblings.
     */
    public static float getZ(View view) {
        return view.getZ();
    }
}
