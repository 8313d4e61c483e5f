package policy.consent;

import android.app.Activity;

import com.ixtafen.common.PrivatePolicyDialog;

import callback.PolicyCallback;

/**
 * Shows the shared privacy policy dialog. The Callback passed to it has no overrides.
 */
public class PolicyDialogHelper {
    public static void showPolicyDialog(Activity activity, PolicyCallback callback) {
        PrivatePolicyDialog.show(activity, new PrivatePolicyDialog.Callback() {
        }, false);
    }
}
