/*
 * Builds one entry of the config debug panel for a single key and its current value. A tap, from a
 * view tagged with this entry, opens a dialog showing the key, the value, a label for where the
 * value came from, and any descriptor title and description; it also copies the value to the
 * clipboard. A long press opens an edit dialog, but only while the debugger's edit switch is on. A
 * changed value is handed to DebuggerDataManager under a prefixed key, and the dialog title says
 * it applies after a restart.
 */
package com.ixtafen.config.debugger

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.ixtafen.analytics.config.R
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.item.Info
import config.value.ConfigValue

class DebuggerConfigInfo(val key: String, value: ConfigValue): Info(key), View.OnClickListener {
  var value: ConfigValue = value
    set(value){
      field = value
    }


  init {
    setOnLongClick {
      val context = it.context
      // The switch value is cast with `as Boolean`, so anything other than a Boolean there throws
      // ClassCastException.
      if (Debugger.instance.editSwitch.value as Boolean) {
        val dialogView =
          LayoutInflater.from(context).inflate(R.layout.debugger_conifg_edit_dialog, null)
        // The root of the inflated layout must itself be an EditText, or this cast throws.
        val editView: EditText = dialogView as EditText
        editView.setText(this.value.string)
        // The comparison uses the value from when the dialog opened, so trimmed input equal to it
        // writes nothing.
        val curVal = this.value.string
        AlertDialog.Builder(context)
          .setTitle("修改在线参数值-重启后生效")
          .setView(editView)
          .setNegativeButton("取消", null)
          .setPositiveButton("修改") { _,_->
            val newVal = editView.text.toString().trim()
            if (newVal != curVal){
              // Key "abc" is stored as "config_abc".
              DebuggerDataManager.updateDebugInfoValue("config_" + key, newVal)
            }
          }
          .show()
      } else {
        AlertDialog.Builder(context)
          .setMessage("需先开启\"修改在线参数\"方可修改")
          .show()
      }
    }
  }

  override fun onClick(v: View?) {
    val view = v?:return
    // Clicks from views not tagged with this exact entry are ignored.
    if (view.tag != this) return

    val builder = AlertDialog.Builder(view.context)
    val message = StringBuilder()
    message.append("key：\t")                .append(key)                          .append('\n')
    message.append("值：\t")                 .append(value.string)                 .append('\n')
    message.append("值来源：\t")
    message.append(when(value.source){
      EwConfigSDK.ValueSource.STATIC       -> "应用内默认值"
      EwConfigSDK.ValueSource.LOCAL        -> "上次使用值"
      EwConfigSDK.ValueSource.REMOTE       -> "服务器返回值"
      EwConfigSDK.ValueSource.FORCE_APP    -> "应用内限定值"
      EwConfigSDK.ValueSource.FORCE_REMOTE -> "服务器限定值"
      EwConfigSDK.ValueSource.FORCE_ADB    -> "ADB限定值"
      EwConfigSDK.ValueSource.FORCE_DEBUG  -> "调试限定值"
    })                                                                             .append('\n')
    // With no descriptor there is no title and no description line. A descriptor with a null
    // description sets only the title.
    val descriptor = Debugger.instance.configDescriptors[key]
    descriptor?.let {
      builder.setTitle(it.title)
      it.description?.run {
        message.append("说明：\t")                    .append(this)                         .append('\n')
      }
    }
    builder.setMessage(message.append("(值已复制到粘贴板)").toString())
    builder.show()

    // The clipboard gets value.toString() as unlabeled plain text, after the dialog is shown.
    val clipboardManager = view.context
      .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(null, value.toString())
    clipboardManager.setPrimaryClip(clip)
  }
}
