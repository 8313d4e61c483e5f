/*
 * Holds its view only through a WeakReference, so the tracker itself never keeps a view alive;
 * callers must null-check each getView.
 */
package tracking;

import android.view.View;

import java.lang.ref.WeakReference;

/** A tracked ad view, held weakly: once the app drops the view, getView gives null. */
public class TrackedView {
    private final WeakReference<View> view;

    public TrackedView(View view) {
        this.view = new WeakReference<>(view);
    }

    public View getView() {
        return view.get();
    }
}
