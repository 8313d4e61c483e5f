/*
 * Sets ConfigLog verbosity from a toggle and returns whether logging is now active.
 */
package com.ixtafen.config.debugger

import android.content.Context
import mimezo.log.ConfigLog

object LogSwitchToggle: (Context, Boolean) -> Boolean {

  override fun invoke(context: Context, isChecked: Boolean): Boolean {
    with(ConfigLog) {
      setVerbose(isChecked)
      return isLoggable()
    }
  }
}
