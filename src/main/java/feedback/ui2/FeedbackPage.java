/*
 * Dialog page: a layout id switchPage compares, its root view, and a refresh hook.
 */
package feedback.ui2;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public interface FeedbackPage<V extends View> {

    @LayoutRes
    int getLayoutId();

    @NonNull
    V self();

    void refresh();

}
