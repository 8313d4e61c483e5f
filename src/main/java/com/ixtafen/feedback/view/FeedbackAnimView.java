/*
 * Shows each submit state as one character of text. Each call replaces the previous text, so the
 * latest call wins.
 */
package com.ixtafen.feedback.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The submit state: sending, sent, or failed, in words. */
public class FeedbackAnimView extends AppCompatTextView {
    public FeedbackAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        setText("…");
    }

    public void playSuccess() {
        setText("✓");
    }

    public void playFailure() {
        setText("✗");
    }
}
