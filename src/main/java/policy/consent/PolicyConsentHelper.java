/*
 * Shows the EwPolicySDK privacy policy dialog and maps its answers onto a PolicyCallback: accept
 * goes to onAccept and reject goes to onDisagree.
 */
package policy.consent;

import android.app.Activity;

import com.ixtafen.policy.EwPolicySDK;

import callback.PolicyCallback;
import policy.callback.ConsentListener;
import region.RegionHelper;

public class PolicyConsentHelper {
    public static void showConsentDialog(Activity activity, PolicyCallback callback) {
        // Mode is 1 when RegionHelper.isInChina is true and 2 otherwise. The disagree choice is
        // placed at the bottom and set to show a dialog.
        EwPolicySDK.createPrivatePolicyDialog(activity)
                .setMode(RegionHelper.isInChina() ? 1 : 2)
                .setDisagreeState(EwPolicySDK.DisagreeState.OnBottom)
                .setDisagreeAction(EwPolicySDK.DisagreeAction.ShowDialog)
                .setListener(new ConsentListener() {
                    @Override
                    public void onReject() {
                        callback.onDisagree();
                    }

                    @Override
                    public void onAccept() {
                        callback.onAccept();
                    }
                })
                .show();
    }
}
