/*
 * Static entry points that open feedback dialogs from a FragmentActivity. showFeedbackWithOptions
 * and showTips check the activity, replace null options with a default FeedbackOptions, check
 * appVersion and feedbackKey, look up or add the FeedbackLifecycleFragment, and show a dialog.
 * showFeedbackWithOptions first asks the FeedbackManager singleton whether it has types. If it
 * does, FeedbackRecoveryDialog is shown, and its buttons lead through showFromRecovery to the
 * normal FeedbackDialog. FeedbackOptions carries settings into every dialog, and
 * FeedbackResultCallback receives the result code.
 */
package feedback.ui;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.FeedbackLifecycleFragment;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import feedback.ui2.FeedbackManager;

/**
 * Helpers to show feedback dialogs.
 */
public final class FeedbackDialogs {

    /**
     * Holds only static members, so no instances are made.
     */
    private FeedbackDialogs() {
    }

    /**
     * Options for the feedback dialogs: margins, dialog style, extra values and debug mode.
     */
    public static final class FeedbackOptions {
        /**
         * Both margins start as a new Margin with every side at zero. The fields are final, so
         * callers set the sides in place instead of swapping the object.
         */
        public final Margin portraitMargin = new Margin();
        public final Margin landscapeMargin = new Margin();
        /**
         * Null until setExtras is called; getExtras returns the same map reference.
         */
        public Map<String, Object> extras;
        /**
         * Passed as the theme to each dialog constructor that receives these options.
         */
        public int styleRes = R.style.FeedbackDefaultStyle;
        public boolean debugMode;

        public FeedbackOptions() {
            extras = null;
            debugMode = false;
        }

        @Nullable
        public Map<String, Object> getExtras() {
            return extras;
        }

        @NonNull
        public FeedbackOptions setExtras(@Nullable Map<String, Object> extras) {
            // Accepts null and returns this, so calls can be chained.
            this.extras = extras;
            return this;
        }
    }

    /**
     * Callback receiving the feedback result code.
     */
    public interface FeedbackResultCallback {
        /**
         * Called with the feedback result.
         *
         * @param code The feedback result code.
         */
        void onResult(int code);
    }

    /**
     * Runs from the recovery dialog after that dialog has dismissed itself. The lifecycle fragment
     * is looked up only at this point, and options is already non-null here.
     */
    public static void showFromRecovery(FragmentActivity activity, String appVersion, String feedbackKey, FeedbackOptions options, FeedbackResultCallback callback, View v) {
        Dialog dialog = new FeedbackDialog(activity, appVersion, feedbackKey, options, getLifecycleFragment(activity), callback);
        dialog.show();
    }

    @NonNull
    public static FeedbackLifecycleFragment getLifecycleFragment(@NonNull FragmentActivity activity) {
        // If more than one FeedbackLifecycleFragment is present, the loop keeps the last one in
        // getFragments order.
        FeedbackLifecycleFragment fragment = null;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment f : fragments) {
            if (f instanceof FeedbackLifecycleFragment) {
                fragment = (FeedbackLifecycleFragment) f;
            }
        }
        // When none is found, a new one is added under the tag FeedbackLifecycle. The commit is
        // scheduled rather than run at once and is allowed after state save, so the fragment is
        // returned before the transaction executes.
        if (fragment == null) {
            fragment = FeedbackLifecycleFragment.newInstance();
            fragmentManager.beginTransaction()
                    .add(fragment, "FeedbackLifecycle")
                    .commitAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * Shows the default feedback dialog.
     */
    public static void showFeedback(@NonNull FragmentActivity activity, @NonNull String appVersion, @NonNull String feedbackKey) {
        // Passes null options and a null callback, so defaults are used and no result is reported.
        showFeedbackWithOptions(activity, appVersion, feedbackKey, null, null);
    }

    /**
     * Shows the default feedback dialog with options and a callback.
     * <p>
     * If the feedback manager reports saved state, a recovery dialog is shown first.
     */
    public static void showFeedbackWithOptions(@NonNull FragmentActivity activity, @NonNull String appVersion, @NonNull String feedbackKey, @Nullable FeedbackOptions options, @Nullable FeedbackResultCallback callback) {
        Objects.requireNonNull(activity, "Activity must be non-null.");
        // Null options fall back to defaults before appVersion and feedbackKey are checked.
        if (options == null) {
            options = new FeedbackOptions();
        }
        Objects.requireNonNull(appVersion);
        Objects.requireNonNull(feedbackKey);
        // Recovery comes first whenever the manager has types. Otherwise the feedback dialog opens
        // directly.
        if (FeedbackManager.getInstance().hasTypes()) {
            // The lambda needs an effectively final variable, and options may have been reassigned
            // above.
            FeedbackOptions finalOptions = options;
            Dialog dialog = new FeedbackRecoveryDialog(activity, options, v -> showFromRecovery(activity, appVersion, feedbackKey, finalOptions, callback, v));
            dialog.show();
        } else {
            Dialog dialog = new FeedbackDialog(activity, appVersion, feedbackKey, options, getLifecycleFragment(activity), callback);
            dialog.show();
        }
    }

    /**
     * Shows the feedback tips dialog.
     */
    public static void showTips(@NonNull FragmentActivity activity, @NonNull String appVersion, @NonNull String feedbackKey, @Nullable FeedbackOptions options, @Nullable FeedbackResultCallback callback) {
        Objects.requireNonNull(activity, "Activity must be non-null.");
        if (options == null) {
            options = new FeedbackOptions();
        }
        FeedbackOptions finalOptions = options;
        Objects.requireNonNull(appVersion);
        Objects.requireNonNull(feedbackKey);
        // The tips path shows its dialog without the recovery check.
        Dialog dialog = new FeedbackTipsDialog(activity, appVersion, feedbackKey, finalOptions, getLifecycleFragment(activity), callback);
        dialog.show();
    }
}
