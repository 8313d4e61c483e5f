/*
 * Registers the given dialog view with FeedbackManager as soon as it is built. destroy clears the
 * registration only while it still points to this view, so a newer dialog registered since then
 * stays in place.
 */
package com.ixtafen.feedback.internal;

import android.app.Dialog;

import feedback.ui2.FeedbackDialogView;
import feedback.ui2.FeedbackManager;

/** Keeps an in-app feedback dialog registered as the open one until it is destroyed. */
public class InAppFeedbackHelper {
    private final FeedbackDialogView view;

    public InAppFeedbackHelper(Dialog dialog, FeedbackDialogView view) {
        this.view = view;
        FeedbackManager.getInstance().setDialog(view);
    }

    public void destroy() {
        if (FeedbackManager.getInstance().getDialog() == view) FeedbackManager.getInstance().setDialog(null);
    }
}
