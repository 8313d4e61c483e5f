/*
 * Shows one recorded tracking event in an alert titled with the event name followed by the extra
 * text, listing the time and then each parameter as key:value.
 */
package com.ixtafen.event.debugger

import android.content.Context
import androidx.appcompat.app.AlertDialog

private class TrackDetailDialog(
        private val time: String,
        private val params: Map<String, Any?>?,
        private val event: String,
        private val extra: String) : (Context) -> Unit {

    override fun invoke(context: Context) {
        val message = StringBuilder()
        message.append("时间--").append(time).append('\n')
        message.append('\n')
        // A null map shows only the time, while an empty map shows no parameters but still gets
        // the trailing note.
        if (params != null) {
            for ((k, v) in params) {
                message.append(k).append(":").append(v).append('\n')
            }
            message.append("(参数已复制)")
        }
        AlertDialog.Builder(context)
            .setTitle(event + extra)
            .setMessage(message.toString())
            .show()
    }
}
