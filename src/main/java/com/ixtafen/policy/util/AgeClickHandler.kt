/*
 * Click handler showing an alert whose message depends on whether DebugSwitch's stored age is
 * positive.
 */
package com.ixtafen.policy.util

import android.view.View
import androidx.appcompat.app.AlertDialog

internal object AgeClickHandler : (View) -> Unit {
    override fun invoke(v: View) {
        val age = DebugSwitch.ageState.age().value
        // Zero or negative age is treated as unverified identity.
        if (age <= 0) {
            AlertDialog.Builder(v.context)
                .setMessage("未认证身份信息")
                .show()
        } else {
            AlertDialog.Builder(v.context)
                .setMessage("修改用户当前年龄")
                .show()
        }
    }
}
