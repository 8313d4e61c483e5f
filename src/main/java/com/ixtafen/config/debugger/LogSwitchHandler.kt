/*
 * Handles a click in the debug panel by showing a dialog with two ways to see config logs: a
 * logcat filter tag and an adb setprop command. Each button copies one of the two strings to the
 * clipboard. Implementing (View) -> Unit lets the object be passed wherever a view-click function
 * is expected.
 */
package com.ixtafen.config.debugger

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

object LogSwitchHandler: (View) -> Unit {
  override fun invoke(view: View) {
    AlertDialog.Builder(view.context)
      .setTitle("在线参数日志开关")
      .setMessage(
        StringBuilder()
          .append("过滤规则--").append("tag:MimeZoLog-Config")
          .append("\n")
          .append("或者输入").append("adb shell setprop debug.mimezo.config.log true").append("\n")
          .toString()
      )
      .setPositiveButton("复制tag") { _, _ ->
        val cm = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text matches the filter line shown in the message.
        val mClipData = ClipData.newPlainText(null, "tag:MimeZoLog-Config")
        cm.setPrimaryClip(mClipData)
      }
      .setNegativeButton("复制adb") { _, _ ->
        val cm = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text matches the adb line shown in the message.
        val mClipData = ClipData.newPlainText(null, "adb shell setprop debug.mimezo.config.log true")
        cm.setPrimaryClip(mClipData)
      }
      .show()
  }
}
