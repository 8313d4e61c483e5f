/*
 * Works as a View click handler that shows one fixed hint alert.
 */
package com.ixtafen.event.debugger

import android.view.View
import androidx.appcompat.app.AlertDialog

internal object TrackEventInfoDialog : (View) -> Unit {

    override fun invoke(view: View) {
        AlertDialog.Builder(view.context)
            .setMessage("点击输入参数，即可在触发时弹出提醒")
            .show()
    }
}
