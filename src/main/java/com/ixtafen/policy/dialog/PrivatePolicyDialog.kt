/*
 * Builds the consent dialog from arguments set on the builder. Mode picks Chinese or English text,
 * Checkbox adds a box that must be ticked, DisagreeState decides whether a refuse button exists,
 * and DisagreeAction decides what it does. The buttons are wired after the dialog shows, so a
 * click can keep the dialog open. Accepting stores consent with RegionHelper before the listener
 * hears onAccept.
 */
package com.ixtafen.policy.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.CheckBox
import android.widget.Toast
import app.policy.builder.BaseDialogBuilder
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.EwPolicySDK.DisagreeAction
import com.ixtafen.policy.EwPolicySDK.DisagreeState
import com.ixtafen.policy.dialog.fragment.DialogEnum
import policy.callback.ConsentListener
import region.RegionHelper

/**
 * The privacy consent dialog (mode 1: mainland China, 2: elsewhere). Accepting records the
 * consent and tells the listener; rejecting does what the DisagreeAction says (exit at once, ask
 * again, or a toast), and a final no tells the listener.
 */
class PrivatePolicyDialog private constructor() {
    class Builder(context: Context) : BaseDialogBuilder(context, DialogEnum.privatePolicy()) {
        /**
         * Kept on the builder rather than in the Bundle. With no listener, accept and reject only
         * close the dialog.
         */
        private var listener: ConsentListener? = null

        fun setDisagreeState(state: DisagreeState): Builder {
            // Stored as a number because arguments is a Bundle; createDialog and disagree compare
            // the numbers back.
            arguments.putInt("DisagreeState", state.number)
            return this
        }

        fun setDisagreeAction(action: DisagreeAction): Builder {
            arguments.putInt("DisagreeAction", action.number)
            return this
        }

        fun setMode(mode: Int): Builder {
            arguments.putInt("Mode", mode)
            return this
        }

        fun setListener(listener: ConsentListener): Builder {
            this.listener = listener
            return this
        }

        fun withCheckbox(): Builder {
            arguments.putBoolean("Checkbox", true)
            return this
        }


        /**
         * Logs the popup event only when isSuccess is false, so a show with isSuccess true records
         * nothing. The base builder then does the rest.
         */
        override fun onShown(isSuccess: Boolean, dialog: Dialog) {
            if (!isSuccess) {
                EwEventSDK.getDefault().logEvent(context, "popup_window", mapOf("popup_id" to "privacy"))
            }
            super.onShown(isSuccess, dialog)
        }

        override fun createDialog(argument: Bundle): Dialog {
            // Any mode other than 1 gives English text, and a missing Mode counts as 1.
            val china = argument.getInt("Mode", 1) == 1
            // Without withCheckbox there is no box, and setView(null) adds nothing to the dialog.
            val checkbox = if (argument.getBoolean("Checkbox")) CheckBox(context).apply {
                text = if (china) "我已阅读并同意" else "I have read and agree"
            } else null
            // The dialog is not cancelable, so neither back nor a touch outside can skip the
            // choice. The buttons get null listeners here because AlertDialog's builder listeners
            // always dismiss on click.
            val builder = AlertDialog.Builder(context)
                .setTitle(if (china) "用户协议与隐私政策" else "Terms and Privacy Policy")
                .setMessage(if (china) "请阅读并同意《用户协议》和《隐私政策》后开始使用。" else "Please read and accept the Terms of Service and the Privacy Policy.")
                .setCancelable(false)
                .setView(checkbox)
                .setPositiveButton(if (china) "同意" else "Agree", null)
            // Only Invisible leaves out the refuse button. A missing DisagreeState counts as
            // OnBottom, which keeps it.
            if (argument.getInt("DisagreeState", DisagreeState.OnBottom.number) != DisagreeState.Invisible.number) {
                builder.setNegativeButton(if (china) "不同意" else "Disagree", null)
            }
            return builder.create().apply {
                // Listeners set after the dialog shows replace the default ones that dismiss, so
                // an unticked box can keep the dialog up.
                setOnShowListener {
                    getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                        // With no box, checkbox?.isChecked is null, and null == false is false, so
                        // the click goes through. Only a box that exists and is unticked stops it.
                        if (checkbox?.isChecked == false) return@setOnClickListener
                        // Consent is stored before dismiss and onAccept, so the listener already
                        // sees it.
                        RegionHelper.setAgreePrivacy(true)
                        dismiss()
                        listener?.onAccept()
                    }
                    // The safe call wires nothing when no button comes back.
                    getButton(AlertDialog.BUTTON_NEGATIVE)?.setOnClickListener { disagree(this, china) }
                }
            }
        }

        private fun disagree(dialog: Dialog, china: Boolean) {
            // A missing action counts as ShowDialog. ShowDialog and any other unlisted number ask
            // again in a second dialog. There, Back closes only that dialog, while Quit closes
            // both and reports onReject.
            when (arguments.getInt("DisagreeAction", DisagreeAction.ShowDialog.number)) {
                // Exit closes at once and reports onReject.
                DisagreeAction.Exit.number -> { dialog.dismiss(); listener?.onReject() }
                // The toast leaves the consent dialog open for another choice.
                DisagreeAction.ShowToast.number -> Toast.makeText(context,
                    if (china) "同意后才能使用本应用" else "The app can be used only after you agree", Toast.LENGTH_SHORT).show()
                else -> AlertDialog.Builder(context)
                    .setMessage(if (china) "不同意将无法使用本应用，确定退出吗？" else "Without your consent the app cannot be used. Quit?")
                    .setCancelable(false)
                    .setPositiveButton(if (china) "再看看" else "Back", null)
                    .setNegativeButton(if (china) "退出" else "Quit") { _, _ -> dialog.dismiss(); listener?.onReject() }
                    .show()
            }
        }
    }
}
