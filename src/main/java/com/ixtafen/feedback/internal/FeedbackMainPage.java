/*
 * Builds its own text box and back and next buttons in code, and works on the draft that
 * FeedbackManager holds as current. Back returns to the start page. Next reads this page's args
 * from the dialog, records the type as chosen, copies the typed text into the draft and moves to
 * the finish page. refresh puts any text already in the draft back into the box, so returning to
 * the page keeps what was written.
 */
package com.ixtafen.feedback.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixtafen.android.feedback.R;

import feedback.ui2.FeedbackDialogView;
import feedback.ui2.FeedbackManager;
import feedback.ui2.FeedbackPage;

/**
 * The page of one feedback type (its args: the type, whether back shows, whether more than text
 * is needed): the player writes the feedback, next goes to the finish page.
 */
public class FeedbackMainPage extends LinearLayout implements FeedbackPage<FeedbackMainPage> {
    private final EditText content;

    public FeedbackMainPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new EditText(context);
        content.setId(R.id.feedback_content);
        addView(content);
        Button back = new Button(context);
        back.setText("<");
        back.setOnClickListener(v -> FeedbackManager.getInstance().getDialog().showStartPage());
        addView(back);
        Button next = new Button(context);
        next.setId(R.id.feedback_next);
        next.setText(">");
        next.setOnClickListener(v -> next());
        addView(next);
    }

    public static int getLayoutRes() {
        return R.layout.feedback_page_main;
    }

    private void next() {
        FeedbackDialogView dialog = FeedbackManager.getInstance().getDialog();
        // next relies on args[0] being this page's FeedbackType, and the cast fails for anything
        // else.
        Object[] args = dialog.getPageArg(getLayoutRes());
        FeedbackData data = FeedbackManager.getInstance().getCurrentStore();
        // true marks the type as the player's pick, so the draft's getType returns it.
        data.setTypeKey(((FeedbackType) args[0]).getKey(), true);
        data.setContent(content.getText().toString());
        dialog.showFinishPage();
    }

    @Override
    public int getLayoutId() {
        return getLayoutRes();
    }

    @NonNull
    @Override
    public FeedbackMainPage self() {
        return this;
    }

    @Override
    public void refresh() {
        FeedbackData data = FeedbackManager.getInstance().getCurrentStore();
        // With no draft, or a draft without text, the box is left as it is.
        if (data != null && data.getContent() != null) content.setText(data.getContent());
    }
}
