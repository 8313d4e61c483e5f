package com.ixtafen.event.debugger

import android.content.Context
import config.EwDebugConfig

private object LogSwitchPredicate : (Context, Boolean) -> Boolean {
    override fun invoke(context: Context, isChecked: Boolean): Boolean {
        val ewDebugSetting = EwDebugConfig.analyticsSwitch
        // Stores isChecked, then returns the setting as read back.
        ewDebugSetting.setEnabled(isChecked)
        return ewDebugSetting.isEnabled
    }
}
