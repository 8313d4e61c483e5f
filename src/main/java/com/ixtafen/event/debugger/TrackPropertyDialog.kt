/*
 * Shows one recorded property in an alert titled with its key, with the time and the value on
 * separate lines.
 */
package com.ixtafen.event.debugger

import android.content.Context
import androidx.appcompat.app.AlertDialog

private class TrackPropertyDialog(
        private val time: String,
        private val value: String,
        private val key: String) : (Context) -> Unit {

    override fun invoke(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(key)
            .setMessage("时间--$time\n" +
                    "值--$value"
            )
            .show()
    }
}
