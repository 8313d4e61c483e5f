/*
 * Gives the feedback screens a fragment with no view. newInstance just calls the default
 * constructor.
 */
package com.ixtafen.feedback;

import androidx.fragment.app.Fragment;

/**
 * A headless fragment that ties the feedback dialogs to their activity's life.
 */
public class FeedbackLifecycleFragment extends Fragment {
    public static FeedbackLifecycleFragment newInstance() {
        return new FeedbackLifecycleFragment();
    }
}
