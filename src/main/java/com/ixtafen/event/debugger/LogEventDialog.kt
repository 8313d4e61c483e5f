/*
 * Works as a View click handler that shows an alert explaining how to turn on default event
 * tracking with an adb setprop command.
 */
package com.ixtafen.event.debugger

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

private object LogEventDialog : (View) -> Unit {
    override fun invoke(view: View) {
        AlertDialog.Builder(view.context)
            .setMessage("可以通过运行\"adb shell setprop debug.gproperty.debugger.track_event true\"开启默认追踪\n(已复制)")
            .show()
        val clipboardManager = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies the same command that the message shows, so both strings must change together.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, "adb shell setprop debug.gproperty.debugger.track_event true"))
    }
}
