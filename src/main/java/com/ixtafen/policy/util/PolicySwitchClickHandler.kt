/*
 * Shows a dialog explaining how to see policy logs, by tag filter or an adb system property, with
 * buttons copying each string through DebuggerHelper.
 */
package com.ixtafen.policy.util

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.ixtafen.debugger.DebuggerHelper

internal object PolicySwitchClickHandler : (View) -> Unit {

    /**
     * The dialog and which arguments are unused; the signature matches the button listener lambda.
     */
    private fun copyTag(v: View, dialog: DialogInterface, which: Int) {
        DebuggerHelper.copy(v.context, "tag:MimeZoLog-Policy")
    }
    private fun copyAdbCommand(v: View, dialog: DialogInterface, which: Int) {
        DebuggerHelper.copy(v.context, "adb shell setprop debug.ewpolicy.log true")
    }
    override fun invoke(v: View) {
        // The tag and command text here must stay equal to the strings the copy helpers put on the
        // clipboard.
        val s = StringBuilder()
            .append("通过此日志可排查失败原因").append("\n")
            .append("过滤规则--").append("tag:MimeZoLog-Policy").append("\n")
            .append("或者输入").append("adb shell setprop debug.ewpolicy.log true").append("\n")
        AlertDialog.Builder(v.context)
            .setTitle("实名认证日志开关")
            .setMessage(s.toString())
            .setPositiveButton("复制tag") { dialog, which -> copyTag(v, dialog, which) }
            .setNegativeButton("复制adb") { dialog, which ->
                copyAdbCommand(v, dialog, which)
            }
            .show()
    }
}
