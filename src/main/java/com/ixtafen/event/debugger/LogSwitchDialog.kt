/*
 * Works as a View click handler that opens a titled alert offering two ways to see event logs:
 * filter logcat by a tag, or turn logging on with an adb setprop command. The positive button
 * copies the tag filter to the clipboard and the negative button copies the command; either button
 * also closes the alert.
 */
package com.ixtafen.event.debugger

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog

internal object LogSwitchDialog : (View) -> Unit{
    private fun copyTagToClipboard(view: View, di: DialogInterface, which: Int) {
        val clipboardManager = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, "tag:MimeZoLog-Event"))
    }

    private fun copyAdbCommandToClipboard(view: View, di: DialogInterface, which: Int) {
        val clipboardManager = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, "adb shell setprop debug.mimezo.event.log true"))
    }

    override fun invoke(view: View) {
        // The tag and command here are repeated as literals in the two copy helpers, so an edit to
        // one must be made in both.
        val message = StringBuilder()
            .append("过滤规则--").append("tag:MimeZoLog-Event").append("\n")
            .append("或者输入").append("adb shell setprop debug.mimezo.event.log true")
            .append("\n")
        AlertDialog.Builder(view.context)
            .setTitle("埋点日志开关")
            .setMessage(message.toString())
            .setPositiveButton("复制tag") { di: DialogInterface, which: Int ->
                copyTagToClipboard(view, di, which)
            }
            .setNegativeButton("复制adb") { di: DialogInterface, which: Int ->
                copyAdbCommandToClipboard(view, di, which)
            }
            .show()
    }
}
