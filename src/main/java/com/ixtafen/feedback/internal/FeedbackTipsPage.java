/*
 * Binds the layout's input, submit button, state view and choice container once inflation ends.
 * Each refresh rebuilds one radio button per tip type. The FeedbackTipsView from FeedbackManager
 * listens to every radio's checked changes and to the input's focus. The public fields let other
 * code reach these views directly.
 */
package com.ixtafen.feedback.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.view.FeedbackAnimView;

import java.util.ArrayList;
import java.util.List;

import feedback.ui2.FeedbackManager;
import feedback.ui2.FeedbackPage;
import feedback.ui2.FeedbackTipsView;

/** The tips page: one choice for each tip type, a text, and send. */
public class FeedbackTipsPage extends LinearLayout implements FeedbackPage<FeedbackTipsPage> {
    public EditText contentInput;
    public Button submitButton;
    public FeedbackAnimView animView;
    public final List<AppCompatRadioButton> radioButtons = new ArrayList<>();
    private LinearLayout choices;

    public FeedbackTipsPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The fields stay null until this runs, so refresh must not be called before inflation
        // finishes.
        super.onFinishInflate();
        contentInput = findViewById(R.id.feedback_content);
        submitButton = findViewById(R.id.feedback_submit);
        animView = findViewById(R.id.feedback_anim);
        choices = findViewById(R.id.feedback_choices);
    }

    public static int getLayoutRes() {
        return R.layout.feedback_page_tips;
    }

    @Override
    public int getLayoutId() {
        return getLayoutRes();
    }

    @NonNull
    @Override
    public FeedbackTipsPage self() {
        return this;
    }

    @Override
    public void refresh() {
        FeedbackTipsView tips = FeedbackManager.getInstance().getTips();
        choices.removeAllViews();
        // Cleared together with the views, so radioButtons lines up index for index with the
        // current tip types.
        radioButtons.clear();
        for (FeedbackType type : FeedbackManager.getInstance().getTipTypes()) {
            AppCompatRadioButton radio = new AppCompatRadioButton(getContext());
            radio.setText(type.getKey());
            // The tag holds the type key, so a listener can read back which choice changed.
            radio.setTag(type.getKey());
            radio.setOnCheckedChangeListener(tips);
            radioButtons.add(radio);
            choices.addView(radio);
        }
        contentInput.setOnFocusChangeListener(tips);
    }
}
