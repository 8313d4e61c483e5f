/*
 * Switch handler that sets verbose policy logging to the switch state and returns it; the
 * long-click flag is ignored.
 */
package com.ixtafen.policy.util

import android.content.Context
import policy.log.PolicyLog

internal object PolicySwitchChangeHandler : (Context, Boolean, Boolean) -> Boolean {
    override fun invoke(context: Context, isChecked: Boolean, isLongClick: Boolean): Boolean {
        PolicyLog.setVerbose(isChecked)
        return isChecked
    }
}
