/*
 * Called for each walked view, with the same infoHolder and includeRoot that traverse received.
 */
package viewability;

import android.view.View;

import org.json.JSONObject;

/** Told of each view that a ViewTracker walks, with the tracker that found it. */
public interface ViewVisitor {
    void visit(View view, ViewTracker tracker, JSONObject infoHolder, boolean includeRoot);
}
