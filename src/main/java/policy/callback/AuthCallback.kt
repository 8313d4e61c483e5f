/*
 * Callbacks for the outcome of real-name authentication: success, failure or dismissal.
 */
package policy.callback

import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.dialog.RealNameAuthDialog

interface AuthCallback {
    fun onAuthSuccess(mode: EwPolicySDK.AuthMode, authTime: Long, isAdult: Boolean)
    fun onAuthFailed(msg: RealNameAuthDialog.AuthFailedMsg)
    fun onAuthDismissed()
}
