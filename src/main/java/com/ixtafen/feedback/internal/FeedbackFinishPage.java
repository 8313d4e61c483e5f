/*
 * Gives the code that drives sending access to the finish page's send button and its state view.
 * Each is looked up by id in the inflated layout on every call, so it is null if the layout lacks
 * that id. The page holds no state of its own, so refresh has nothing to redraw.
 */
package com.ixtafen.feedback.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.view.FeedbackAnimView;

import feedback.ui2.FeedbackPage;

/** The last page: the send button and the sending state. */
public class FeedbackFinishPage extends LinearLayout implements FeedbackPage<FeedbackFinishPage> {
    public FeedbackFinishPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int getLayoutRes() {
        return R.layout.feedback_page_finish;
    }

    public Button getFinishButton() {
        return findViewById(R.id.feedback_finish_button);
    }

    public FeedbackAnimView getAnimView() {
        return findViewById(R.id.feedback_anim);
    }

    @Override
    public int getLayoutId() {
        return getLayoutRes();
    }

    @NonNull
    @Override
    public FeedbackFinishPage self() {
        return this;
    }

    @Override
    public void refresh() {
    }
}
