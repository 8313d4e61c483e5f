/*
 * Shows an alert explaining that enabling this switch lets the real-name window close without
 * forced authentication.
 */
package com.ixtafen.policy.util

import android.view.View
import androidx.appcompat.app.AlertDialog

internal object CloseAuthWindowTip : (View) -> Unit {
    override fun invoke(v: View) {
        AlertDialog.Builder(v.context)
            .setMessage("开启后，可以关闭实名认证窗口，不强制认证")
            .show()
    }
}
