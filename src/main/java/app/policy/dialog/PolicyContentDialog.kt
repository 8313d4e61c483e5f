/*
 * Shows the privacy policy as HTML in a full-screen WebView dialog. The nested Builder copies
 * every option it finds in its arguments Bundle onto a PrivacyPolicyBuilder. The dialog then
 * inflates its layout and loads the generated content. Closing goes through the
 * StateDialogFragment when one is set, and dismisses the dialog directly otherwise. A popup_window
 * event is logged from onShown when isSuccess is false.
 */
package app.policy.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import app.policy.builder.BaseDialogBuilder
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.EwPolicySDK.PolicyAccount
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.DialogEnum
import com.ixtafen.policy.dialog.fragment.StateDialogFragment
import policy.PrivacyPolicyBuilder

class PolicyContentDialog private constructor(context: Context) : Dialog(context, R.style.EwPolicyFullScreenDialog) {

    private val policy: PrivacyPolicyBuilder = EwPolicySDK.createPolicyBuilder(context)
    var fragment: StateDialogFragment? = null

    private fun onCloseClicked(view: View) {
        // When a fragment is attached, the close goes through it so it handles the dismissal;
        // otherwise the dialog dismisses itself.
        if(fragment != null) {
            fragment!!.dismissDialog()
        } else {
            dismiss()
        }
    }

    private fun loadContent() {
        setContentView(R.layout.ew_policy_content)

        findViewById<View?>(R.id.ew_policy_close)?.setOnClickListener(::onCloseClicked)
        // The content is passed as an HTML string in UTF-8, with no base URL and no history URL.
        findViewById<WebView>(R.id.ew_policy_content).loadDataWithBaseURL(
            null, policy.buildContent(), "text/html", "UTF-8", null
        )
    }

    class Builder(context: Context) : BaseDialogBuilder(context, DialogEnum.policyContent()) {
        override fun onShown(isSuccess: Boolean, dialog: Dialog) {
            if(!isSuccess) {
                EwEventSDK.getDefault()
                    .logEvent(context, "popup_window", mapOf("popup_id" to "PolicyContent"))
            }
            super.onShown(isSuccess, dialog)
        }

        override fun createDialog(bundle: Bundle): Dialog {
            val dialog = PolicyContentDialog(context)

            // Each option is applied only when its key is present; otherwise the policy builder
            // keeps its own value.
            if (bundle.containsKey("PolicyTextColor")) {
                dialog.policy.setForeColor(bundle.getInt("PolicyTextColor", 0x3D3D3D))
            }
            if (bundle.containsKey("PolicyBgColor")) {
                dialog.policy.setBgColor(bundle.getInt("PolicyBgColor", Color.WHITE))
            }
            if (bundle.containsKey("PolicyAccount")) {
                val accountNo = bundle.getInt("PolicyAccount", 0)
                // The stored int is matched against each PolicyAccount's number; a number that no
                // constant carries leaves the account unchanged.
                val account = PolicyAccount.values().find { it.number == accountNo }
                if (account != null) {
                    dialog.policy.setPolicyAccount(account)
                }
            }
            // A custom account is applied only when both the account and email keys are present;
            // the CN flag falls back to false when absent.
            if (
                bundle.containsKey("PolicyCustomAccount")
                && bundle.containsKey("PolicyEmail")
            ) {
                val account = bundle.getString("PolicyCustomAccount", "")!!
                val email = bundle.getString("PolicyEmail", "")!!
                val isCNAccount = bundle.getBoolean("PolicyIsCNAccount", false)
                dialog.policy.setAccount(account, email, isCNAccount)
            }
            if (bundle.containsKey("PolicyContentType")) {
                val type = bundle.getInt("PolicyContentType", 1)
                dialog.policy.setStyle(type)
            }
            // Content is generated only after all options are set, so the HTML reflects them.
            dialog.loadContent()
            return dialog
        }

        /**
         * Stores the policy content type in the dialog arguments.
         */
        fun setContentType(style: Int): Builder {
            arguments.putInt("PolicyContentType", style)
            return this
        }

        /**
         * Overridden only to return Builder, so chained calls keep the subclass type.
         */
        override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener): Builder {
            super.setOnDismissListener(onDismissListener)
            return this
        }
    }
}
