/*
 * Builds the real-name form in code and checks the name and ID number locally before anything goes
 * to the network. The server call runs on a new thread. It asks for a token with the app id,
 * verifies the number, and posts the answer back to the main thread, where it decides the
 * AuthMode. authenticated() stores the birthday and mode, sets PolicyState.authMode, and only then
 * tells the listener.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.policy.ApiClient
import app.policy.IdCardValidator
import app.policy.NetworkUtil
import app.policy.PolicyPrefs
import app.policy.PolicyState
import app.policy.builder.BaseDialogBuilder
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.EwPolicySDK.AuthMode
import com.ixtafen.policy.dialog.fragment.DialogEnum
import com.ixtafen.policy.util.DebugSwitch
import policy.callback.AuthFlowListener

/**
 * Real-name authentication: a name and an ID card number. A number that fails the local checks
 * is refused with the dialog's message. A valid one is verified with the server; without a network
 * or a server that answers, the local check stands (LocalIDCardNoAuth); a server's yes makes it RealAuth,
 * its no is refused. On success the birthday and the mode are stored and the listener is told.
 */
class RealNameAuthDialog private constructor(context: Context) : Dialog(context) {
    /** Why an authentication was refused. */
    class AuthFailedMsg(val message: String)

    class Builder(context: Context) : BaseDialogBuilder(context, DialogEnum.realName()) {
        /**
         * Receives onStart on the first show, onModeSelected on success and onFinish on a debug
         * skip. When null, none of these are sent.
         */
        private var listener: AuthFlowListener? = null

        fun setAppId(appId: String): Builder {
            arguments.putString("AppId", appId)
            return this
        }

        /**
         * Writes the same AppId key, so whichever of setAppId and setToken runs last wins.
         */
        fun setToken(token: String): Builder = setAppId(token)

        fun setListener(listener: AuthFlowListener): Builder {
            this.listener = listener
            return this
        }

        fun build(): Dialog = buildDialog()


        /**
         * Sends the popup event and onStart only when isSuccess is false.
         */
        override fun onShown(isSuccess: Boolean, dialog: Dialog) {
            if (!isSuccess) {
                EwEventSDK.getDefault().logEvent(context, "popup_window", mapOf("popup_id" to "realName"))
                listener?.onStart()
            }
            super.onShown(isSuccess, dialog)
        }

        override fun createDialog(argument: Bundle): Dialog {
            val dialog = RealNameAuthDialog(context)
            val name = EditText(context).apply { hint = "真实姓名" }
            val number = EditText(context).apply { hint = "身份证号码" }
            val message = TextView(context)
            val submit = Button(context).apply { text = "提交认证" }
            dialog.setContentView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(TextView(context).apply { text = "实名认证" })
                addView(name)
                addView(number)
                addView(message)
                addView(submit)
                // The skip button exists only if DebugSwitch.closableAuthWindow is on when the
                // form is built. It closes the form without storing any mode.
                if (DebugSwitch.closableAuthWindow) addView(Button(context).apply {
                    text = "跳过"
                    setOnClickListener { dialog.dismiss(); listener?.onFinish() }
                })
            })
            // Back cannot close the form, so it ends only by success or by skip.
            dialog.setCancelable(false)
            submit.setOnClickListener {
                // Trimmed and uppercased, so a lowercase x at the end is read as X.
                val idNo = number.text.toString().trim().uppercase()
                val realName = name.text.toString().trim()
                // The checks stop at the first failure. An empty name skips all three, and the
                // pattern is checked before the checksum and the birth date, so those two see only
                // well-formed input.
                if (realName.isEmpty() || !IdCardValidator.matchesPattern(idNo) ||
                    !IdCardValidator.checkChecksum(idNo) || !IdCardValidator.checkBirthDate(idNo)) {
                    message.text = "请输入正确的姓名和身份证号码"
                    return@setOnClickListener
                }
                // Disabled while the request runs, so a second tap cannot start another thread. It
                // is enabled again on the main thread whatever the answer.
                submit.isEnabled = false
                message.text = "认证中…"
                // A missing AppId gives an empty string, not null.
                val appId = argument.getString("AppId", "")
                Thread {
                    // Runs off the main thread, where Android forbids network calls. null stands
                    // for no answer: no network, no token, or a null result from verifyIdCard.
                    val result = if (!NetworkUtil.isNetworkAvailable(context)) null
                        else ApiClient.requestToken(appId)?.let { ApiClient.verifyIdCard(VERIFY_URL, idNo, realName, it) }
                    // Views may be touched only on the main thread, so the result is posted there.
                    Handler(Looper.getMainLooper()).post {
                        submit.isEnabled = true
                        when {
                            // With no answer, the local check, which has already passed, decides.
                            result == null -> authenticated(dialog, idNo, AuthMode.LocalIDCardNoAuth)
                            // code 0 is the server's yes, and a missing code reads as -1. Any
                            // other answer shows the server's msg, or the default text when msg is
                            // missing, and leaves the form open.
                            result.optInt("code", -1) == 0 -> authenticated(dialog, idNo, AuthMode.RealAuth)
                            else -> message.text = AuthFailedMsg(result.optString("msg", "实名认证未通过")).message
                        }
                    }
                }.start()
            }
            return dialog
        }

        private fun authenticated(dialog: Dialog, idNo: String, mode: AuthMode) {
            // A birthday that cannot be derived is stored as 0.
            PolicyPrefs.putLong(context, "user_birthday", IdCardValidator.getBirthdayMillis(idNo) ?: 0L)
            PolicyPrefs.putInt(context, "auth_state", mode.value)
            PolicyState.authMode = mode
            // The state is saved before dismiss and before the listener call, so onModeSelected
            // already sees it.
            dialog.dismiss()
            listener?.onModeSelected(mode)
        }
    }

    companion object {
        /** Where the ID card is verified; a placeholder host that no request reaches. */
        const val VERIFY_URL = "https://dms.app.example/idcard/verify"
    }
}
