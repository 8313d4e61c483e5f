/*
 * Prompts for a parameter name and, when the track button is pressed, adds the trimmed text to
 * DebuggerEvent's tracked parameters and switches tracking on; cancel only dismisses.
 */
package com.ixtafen.event.debugger

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.ixtafen.analytics.event.R

internal object TrackParamDialog : (Context) -> Unit {

    private fun saveTrackParam(edit: EditText, dialog: DialogInterface, which: Int) {
        val content = edit.text.toString().trim()
        // Input such as "   " trims to empty, so it changes neither the list nor the tracking
        // state.
        if (content.isNotBlank()) {
            DebuggerEvent.trackParams().add(content)
            DebuggerEvent.updateTrackState(true)
        }
    }

    override fun invoke(context: Context) {
        // The cast requires the layout's root view to be an EditText.
        val edit = LayoutInflater.from(context)
            .inflate(R.layout.debugger_conifg_edit_dialog, null) as EditText
        AlertDialog.Builder(context)
            .setTitle("输入需要追踪的参数")
            .setView(edit)
            .setNegativeButton("取消", null)
            .setPositiveButton("追踪") { dialog, which ->
                saveTrackParam(edit, dialog, which)
            }.show()
    }
}
