/*
 * Wraps the fragment list of an activity's support FragmentManager, taken when of is called, and
 * gives its last element as the top.
 */
package navigation;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * The fragments an activity shows, newest on top.
 */
public final class FragmentStack {
    private final List<Fragment> fragments;

    private FragmentStack(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    public static FragmentStack of(Activity activity) {
        // An activity that is not a FragmentActivity gets an empty list, so top returns null.
        return new FragmentStack(activity instanceof FragmentActivity
                ? ((FragmentActivity) activity).getSupportFragmentManager().getFragments()
                : java.util.Collections.<Fragment>emptyList());
    }

    @Nullable
    public Fragment top() {
        // Null when the activity holds no fragments.
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }
}
