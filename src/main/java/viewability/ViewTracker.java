/*
 * getViewInfo reads one view's data as JSON, and traverse hands each walked view to a visitor.
 */
package viewability;

import android.view.View;

import org.json.JSONObject;

/** Reads a view's on-screen rectangle and walks the views under it with a visitor. */
public interface ViewTracker {
    JSONObject getViewInfo(View view);

    void traverse(View view, JSONObject infoHolder, ViewVisitor visitor, boolean sortByZ, boolean includeRoot);
}
