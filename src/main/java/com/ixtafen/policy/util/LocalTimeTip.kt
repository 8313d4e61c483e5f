/*
 * Shows an alert explaining that enabling this switch allows changing local time for in-game timed
 * rewards.
 */
package com.ixtafen.policy.util

import android.view.View
import androidx.appcompat.app.AlertDialog

internal object LocalTimeTip : (View) -> Unit {
    override fun invoke(v: View) {
        AlertDialog.Builder(v.context)
            .setMessage("开启后，可修改本地时间，进行签到，获取体力，提前更新素材等")
            .show()
    }
}
