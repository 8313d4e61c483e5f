/*
 * Hosts in-app feedback around a FeedbackDialogView presenter that the caller supplies instead of
 * one built here. onCreate inflates the layout, creates an InAppFeedbackHelper from this dialog
 * and the presenter, then pads the root and sizes the window. On dismiss only the helper is
 * destroyed, not the presenter.
 */
package feedback.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.ixtafen.android.feedback.R;
import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.internal.Helper;
import com.ixtafen.feedback.internal.InAppFeedbackHelper;

import feedback.ui.FeedbackDialogs.FeedbackOptions;
import feedback.ui2.FeedbackDialogView;

/**
 * Dialog used for in-app feedback.
 */
public class FeedbackInAppDialog extends Dialog implements DialogInterface.OnDismissListener {
    public final FeedbackOptions options;
    public final FeedbackDialogView presenter;
    /**
     * Null until onCreate runs.
     */
    public InAppFeedbackHelper inAppHelper;

    public FeedbackInAppDialog(@NonNull Context context, @NonNull FeedbackDialogView presenter, @NonNull FeedbackOptions options) {
        super(context, options.styleRes);
        this.presenter = presenter;
        this.options = options;
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_in_app_dialog);
        // Created before the window check, so it exists for onDismiss even when there is no
        // window.
        inAppHelper = new InAppFeedbackHelper(this, presenter);

        Window window = getWindow();
        if (window == null) {
            return;
        }

        boolean isLandscape = Helper.isLandscape(getContext());
        Margin margin = isLandscape ? options.landscapeMargin : options.portraitMargin;
        ViewGroup rootView = findViewById(R.id.feedback_root_layout);
        rootView.setPadding(Helper.dpToPx(getContext(), margin.left), Helper.dpToPx(getContext(), margin.top), Helper.dpToPx(getContext(), margin.right), Helper.dpToPx(getContext(), margin.bottom));
        // The root height is forced to WRAP_CONTENT so the dialog follows its content height.
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        rootView.setLayoutParams(layoutParams);

        int minWidth = isLandscape ? Math.min(380, (int) (350 + margin.left + margin.right)) : Math.min(320, (int) (290 + margin.left + margin.right));
        int minHeight = WindowManager.LayoutParams.WRAP_CONTENT;

        // Landscape only widens to min(420, 400 + left + right). Unlike FeedbackDialog, the height
        // stays WRAP_CONTENT whatever the display width.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            minWidth = Math.min(420, (int) (400 + margin.left + margin.right));
        }

        window.setLayout(Helper.dpToPx(getContext(), minWidth), minHeight);
        window.setBackgroundDrawable(null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        inAppHelper.destroy();
    }
}
