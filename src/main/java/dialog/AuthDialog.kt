/*
 * Builds the real-name page as a plain AlertDialog. Its content is chosen from the authentication
 * mode stored by the policy SDK at the moment the dialog is created, and every button reports back
 * to the optional AuthFlowListener.
 */
package dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import app.policy.builder.BaseDialogBuilder
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.dialog.RealNameAuthDialog
import com.ixtafen.policy.dialog.fragment.DialogEnum
import policy.callback.AuthFlowListener

/**
 * The real-name page: the user's authentication state, and the way into RealNameAuthDialog.
 * Closing it without authenticating tells the listener that the flow is finished.
 */
class AuthDialog private constructor() {
    class Builder(context: Context) : BaseDialogBuilder(context, DialogEnum.auth()) {
        private var listener: AuthFlowListener? = null

        fun setAppId(appId: String): Builder {
            // Stored under the key "AppId" that createDialog reads back, where a missing id
            // becomes "".
            arguments.putString("AppId", appId)
            return this
        }

        fun setListener(listener: AuthFlowListener): Builder {
            this.listener = listener
            return this
        }


        override fun createDialog(argument: Bundle): Dialog {
            // Read each time the dialog is built, so a dialog created after authentication shows
            // the authenticated branch.
            val mode = EwPolicySDK.restoreAuthMode(context)
            // Not cancelable, so its buttons are the only way to close it and the listener hears
            // every outcome.
            val builder = AlertDialog.Builder(context).setTitle("实名认证").setCancelable(false)
            if (mode == EwPolicySDK.AuthMode.UnAuth) {
                builder.setMessage("您尚未进行实名认证。")
                    .setPositiveButton("去认证") { _, _ ->
                        val auth = EwPolicySDK.createRealNameAuthDialog(context).setAppId(argument.getString("AppId", ""))
                        // The listener passes on to the new dialog, so its later calls come from
                        // there rather than from this page.
                        listener?.let { auth.setListener(it) }
                        auth.show()
                    }
                    .setNegativeButton("关闭") { _, _ -> listener?.onFinish() }
            } else {
                // Already authenticated: the one button returns the stored mode to the listener.
                builder.setMessage("您已完成实名认证。").setPositiveButton("关闭") { _, _ -> listener?.onModeSelected(mode) }
            }
            return builder.create()
        }
    }
}
