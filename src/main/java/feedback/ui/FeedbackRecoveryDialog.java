/*
 * A two-button dialog, recreate and import, that FeedbackDialogs shows when the feedback manager
 * has types. Both buttons route to onClick, which dismisses this dialog and then forwards the
 * clicked view to the listener supplied by the caller. FeedbackDialogs passes a listener that
 * opens the main feedback dialog.
 */
package feedback.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.ixtafen.android.feedback.R;
import com.ixtafen.android.feedback.R;
import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.internal.Helper;

import feedback.ui.FeedbackDialogs.FeedbackOptions;
import feedback.ui2.FeedbackManager;

/**
 * Dialog with recreate and import buttons.
 * <p>
 * Recreate resets the feedback manager before the click listener runs.
 */
public final class FeedbackRecoveryDialog extends Dialog implements View.OnClickListener {

    public final FeedbackOptions options;
    /**
     * Called for both buttons, each time after this dialog has been dismissed.
     */
    public final View.OnClickListener clickListener;

    public FeedbackRecoveryDialog(@NonNull Context context, @NonNull FeedbackOptions options, @NonNull View.OnClickListener clickListener) {
        super(context, options.styleRes);
        this.options = options;
        this.clickListener = clickListener;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The import button skips the reset, so the manager's existing types remain for the next
        // dialog.
        if (v.getId() == R.id.feedback_recreate) {
            FeedbackManager.getInstance()
                    .reset();
        }
        // Dismissing before calling the listener closes this dialog before the listener runs.
        dismiss();
        clickListener.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_recovery_dialog);

        boolean isLandscape = Helper.isLandscape(getContext());
        Margin margin = isLandscape ? options.landscapeMargin : options.portraitMargin;
        ViewGroup rootView = findViewById(R.id.feedback_root_layout);
        rootView.setPadding(Helper.dpToPx(getContext(), margin.left), Helper.dpToPx(getContext(), margin.top), Helper.dpToPx(getContext(), margin.right), Helper.dpToPx(getContext(), margin.bottom));

        // Listeners are wired before the window check, so the buttons still respond when there is
        // no window.
        findViewById(R.id.feedback_recreate).setOnClickListener(this);
        findViewById(R.id.feedback_import).setOnClickListener(this);

        Window window = getWindow();
        if (window == null) {
            return;
        }
        // There is no configuration-based override here; the width depends only on
        // Helper.isLandscape. For example, landscape with 20 dp margins gives 350 + 40 = 390,
        // which is capped to 380.
        int minWidth = isLandscape ? Math.min(380, (int) (350 + margin.left + margin.right)) : Math.min(320, (int) (290 + margin.left + margin.right));
        int minHeight = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setLayout(Helper.dpToPx(getContext(), minWidth), minHeight);
        window.setBackgroundDrawable(null);

        if (options.debugMode) {
            View v = findViewById(R.id.feedback_debug_view);
            v.setBackgroundResource(R.drawable.feedabck_debug_border);
            v.setVisibility(View.VISIBLE);
        }
    }
}
