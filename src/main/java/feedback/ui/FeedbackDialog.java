/*
 * Builds and shows the main feedback dialog. The constructor stores the inputs and makes the
 * dialog ignore touches outside it. onCreate inflates the layout, pads the root view with the
 * margin for the current orientation, sizes the window and creates the FeedbackDialogView
 * presenter from all stored inputs. The dialog is registered as its own dismiss listener, so every
 * dismissal calls destroy on the presenter that onCreate created.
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
import feedback.ui2.FeedbackDialogView;

/**
 * Default feedback dialog.
 */
public final class FeedbackDialog extends Dialog implements DialogInterface.OnDismissListener {

    public final String appVersion;
    public final String feedbackKey;
    public final FeedbackOptions options;
    public final FeedbackLifecycleFragment lifecycleFragment;
    public final FeedbackResultCallback resultCallback;

    /**
     * Not final because it is only built in onCreate. It is null until then, and it stays null if
     * onCreate returns early for lack of a window.
     */
    public FeedbackDialogView presenter;

    public FeedbackDialog(@NonNull Context context, @NonNull String appVersion, @NonNull String feedbackKey, @NonNull FeedbackOptions options, @NonNull FeedbackLifecycleFragment lifecycleFragment, @Nullable FeedbackResultCallback resultCallback) {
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_dialog);

        Window window = getWindow();
        if (window == null) {
            // Without a window, padding, sizing and presenter creation are all skipped.
            return;
        }

        boolean isLandscape = Helper.isLandscape(getContext());
        Margin margin = isLandscape ? options.landscapeMargin : options.portraitMargin;
        ViewGroup rootView = findViewById(R.id.feedback_root_layout);
        rootView.setPadding(Helper.dpToPx(getContext(), margin.left), Helper.dpToPx(getContext(), margin.top), Helper.dpToPx(getContext(), margin.right), Helper.dpToPx(getContext(), margin.bottom));

        // Width is in dp: the horizontal margins are added to a base and the sum is capped.
        // Portrait with 16 dp on each side gives 290 + 32 = 322, which is capped to 320. Landscape
        // with 10 dp on each side gives 350 + 20 = 370, which stays.
        int minWidth = isLandscape ? Math.min(380, (int) (350 + margin.left + margin.right)) : Math.min(320, (int) (290 + margin.left + margin.right));
        int minHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        boolean r = false;

        // This second check reads the configuration directly rather than Helper.isLandscape. When
        // it reports landscape, the width becomes min(420, 400 + left + right), so zero margins
        // give 400 dp.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            minWidth = Math.min(420, (int) (400 + margin.left + margin.right));
            int displayWidth = Helper.getDisplayWidth(window);
            int fixedWidth = Helper.dpToPx(getContext(), 420);
            // The 420 dp limit is converted to pixels and compared with the display width. On a
            // wider display that pixel value becomes the window height. Otherwise the height stays
            // WRAP_CONTENT and r is set to true for the presenter.
            if (displayWidth > fixedWidth) {
                minHeight = fixedWidth;
            } else {
                r = true;
            }
        }
        presenter = new FeedbackDialogView(this, appVersion, feedbackKey, lifecycleFragment, options, resultCallback, r);

        // Only the width is converted with dpToPx. minHeight is already either WRAP_CONTENT or a
        // pixel value.
        window.setLayout(Helper.dpToPx(getContext(), minWidth), minHeight);
        // Clearing the window background leaves only the layout's own drawing visible.
        window.setBackgroundDrawable(null);

        // In debug mode the hidden debug view is shown with a border drawable.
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
