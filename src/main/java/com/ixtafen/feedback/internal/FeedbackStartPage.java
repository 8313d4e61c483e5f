/*
 * Rebuilds the type buttons on every refresh from FeedbackManager's current types. Each button
 * shows the type's key and is tagged with it. A click asks the current dialog for that type's main
 * page, with back shown and the type's requiresExtra flag.
 */
package com.ixtafen.feedback.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixtafen.android.feedback.R;

import feedback.ui2.FeedbackManager;
import feedback.ui2.FeedbackPage;

/** The first page: one button for each feedback type; a pick opens the main page for it. */
public class FeedbackStartPage extends LinearLayout implements FeedbackPage<FeedbackStartPage> {
    public FeedbackStartPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static int getLayoutRes() {
        return R.layout.feedback_page_start;
    }

    @Override
    public int getLayoutId() {
        return getLayoutRes();
    }

    @NonNull
    @Override
    public FeedbackStartPage self() {
        return this;
    }

    @Override
    public void refresh() {
        // Without this, each refresh from switchPage would add another full set of buttons.
        removeAllViews();
        for (FeedbackType type : FeedbackManager.getInstance().getTypes()) {
            Button button = new Button(getContext());
            button.setText(type.getKey());
            button.setTag(type.getKey());
            button.setOnClickListener(v -> FeedbackManager.getInstance().getDialog().showMainPage(type, true, type.requiresExtra()));
            addView(button);
        }
    }
}
