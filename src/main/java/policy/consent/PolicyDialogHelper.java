package policy.consent;

import android.app.Activity;

import com.ixtafen.common.PrivatePolicyDialog;

import callback.PolicyCallback;

/**
 * Shows the shared privacy policy dialog and hands its answer to the callback.
 */
public class PolicyDialogHelper {
    public static void showPolicyDialog(Activity activity, PolicyCallback callback) {
        PrivatePolicyDialog.show(activity, new PrivatePolicyDialog.Callback() {
            @Override
            public void onAccept() {
                callback.onAccept();
            }

            @Override
            public void onReject() {
                callback.onDisagree();
            }
        }, false);
    }
}
