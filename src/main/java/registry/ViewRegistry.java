/*
 * One process-wide registry holds the tracked views in an ArrayList. getTrackedViews returns that
 * list itself, not a copy, so callers add and remove views on it directly and see each other's
 * changes.
 */
package registry;

import java.util.ArrayList;
import java.util.Collection;

import tracking.TrackedView;

/** The views that the ad measurement tracks; add a TrackedView to track its view. */
public final class ViewRegistry {
    private static final ViewRegistry INSTANCE = new ViewRegistry();
    private final Collection<TrackedView> trackedViews = new ArrayList<>();

    public static ViewRegistry getInstance() {
        return INSTANCE;
    }

    public Collection<TrackedView> getTrackedViews() {
        return trackedViews;
    }
}
