/*
 * Base for holders that wrap a ViewGroup and look up its child views by id.
 */
package app.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import java.util.Objects;

public abstract class ViewGroupHolder<T extends ViewGroup> {
    public final T group;

    public ViewGroupHolder(T group) {
        this.group = group;
    }

    @NonNull
    public <TV extends View> TV findView(@IdRes int id) {
        // Throws NullPointerException "View is null" when no child has the id. The result is cast
        // unchecked to the caller's type, so a mismatch fails at the caller's assignment.
        return Objects.requireNonNull(group.findViewById(id), "View is null");
    }
}
