/*
 * Shows the tips variant of the feedback dialog and builds it the same way as FeedbackDialog. The
 * inputs are stored, the orientation's margin becomes root padding, the window is sized, and a
 * FeedbackTipsView presenter is created in onCreate and destroyed by the dialog's own dismiss
 * listener. In sizing, it differs only in passing no flag to the presenter when the display is
 * narrower than 420 dp.
 */
package feedback.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.android.feedback.R;
import com.ixtafen.android.feedback.R;
import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.FeedbackLifecycleFragment;
import com.ixtafen.feedback.internal.Helper;

import feedback.ui.FeedbackDialogs.FeedbackOptions;
import feedback.ui.FeedbackDialogs.FeedbackResultCallback;
import feedback.ui2.FeedbackTipsView;

/**
 * Feedback dialog for tips.
 */
public class FeedbackTipsDialog extends Dialog implements DialogInterface.OnDismissListener {

    public final String appVersion;
    public final String feedbackKey;
    public final FeedbackOptions options;
    public final FeedbackLifecycleFragment lifecycleFragment;
    public final FeedbackResultCallback resultCallback;

    /**
     * Null until onCreate; onDismiss calls destroy on it.
     */
    public FeedbackTipsView presenter;

    public FeedbackTipsDialog(@NonNull Context context, @NonNull String appVersion, @NonNull String feedbackKey, @NonNull FeedbackOptions options, @NonNull FeedbackLifecycleFragment lifecycleFragment, @Nullable FeedbackResultCallback resultCallback) {
        super(context, options.styleRes);
        this.options = options;
        this.appVersion = appVersion;
        this.feedbackKey = feedbackKey;
        this.lifecycleFragment = lifecycleFragment;
        this.resultCallback = resultCallback;
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_tips_dialog);

        Window window = this.getWindow();
        if (window == null) {
            // Returning here skips sizing and presenter creation.
            return;
        }

        boolean isLandscape = Helper.isLandscape(getContext());
        Margin margin = isLandscape ? options.landscapeMargin : options.portraitMargin;
        ViewGroup rootView = findViewById(R.id.feedback_root_layout);
        rootView.setPadding(Helper.dpToPx(getContext(), margin.left), Helper.dpToPx(getContext(), margin.top), Helper.dpToPx(getContext(), margin.right), Helper.dpToPx(getContext(), margin.bottom));

        // Portrait with 8 dp margins gives 290 + 16 = 306, which stays below the 320 cap.
        int minWidth = isLandscape ? Math.min(380, (int) (350 + margin.left + margin.right)) : Math.min(320, (int) (290 + margin.left + margin.right));
        int minHeight = WindowManager.LayoutParams.WRAP_CONTENT;

        // The configuration's landscape check replaces the width: 12 dp margins give 400 + 24 =
        // 424, which is capped to 420.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            minWidth = Math.min(420, (int) (400 + margin.left + margin.right));
            int displayWidth = Helper.getDisplayWidth(window);
            int fixedWidth = Helper.dpToPx(getContext(), 420);
            // The height is set to the 420 dp limit in pixels only on wider displays; otherwise it
            // stays WRAP_CONTENT.
            if (displayWidth > fixedWidth) {
                minHeight = fixedWidth;
            }
        }

        // Created after setContentView, so the tips layout is already in place when the presenter
        // receives the dialog.
        presenter = new FeedbackTipsView(this, appVersion, feedbackKey, lifecycleFragment, options, resultCallback);

        window.setLayout(Helper.dpToPx(getContext(), minWidth), minHeight);
        window.setBackgroundDrawable(null);

        // Debug mode shows the hidden debug view with a border.
        if (options.debugMode) {
            View v = findViewById(R.id.feedback_debug_view);
            v.setBackgroundResource(R.drawable.feedabck_debug_border);
            v.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.destroy();
    }
}
