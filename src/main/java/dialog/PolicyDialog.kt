/*
 * Builds the play-time notice as a plain AlertDialog. Its only button calls
 * PolicyListener.onAction, and the shown callback may log an event before the base class handles
 * it.
 */
package dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import app.policy.builder.BaseDialogBuilder
import callback.PolicyListener
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.dialog.fragment.DialogEnum

/**
 * The minors' play-time notice: it cannot be cancelled, and its button tells the listener that it
 * is done.
 */
class PolicyDialog private constructor() {
    class Builder(context: Context) : BaseDialogBuilder(context, DialogEnum.policy()) {
        private var listener: PolicyListener? = null

        fun setPolicyListener(listener: PolicyListener): Builder {
            this.listener = listener
            return this
        }

        override fun onShown(isSuccess: Boolean, dialog: Dialog) {
            if (!isSuccess) {
                // Logged only when isSuccess is false.
                EwEventSDK.getDefault().logEvent(context, "popup_window", mapOf("popup_id" to "timeLimit"))
            }
            // Runs on both paths, after the event is logged.
            super.onShown(isSuccess, dialog)
        }

        override fun createDialog(argument: Bundle): Dialog =
            AlertDialog.Builder(context)
                .setTitle("健康游戏提示")
                .setMessage("根据防沉迷规定，未成年人仅可在周五、周六、周日和法定节假日的20时至21时进行游戏，当前不在可游戏时间。")
                .setCancelable(false)
                .setPositiveButton("我知道了") { _, _ -> listener?.onAction() }
                .create()
    }

    companion object {
        /**
         * Asks the same DialogEnum entry that the Builder is constructed with, so it reports a
         * dialog shown through this builder.
         */
        @JvmStatic
        fun isShowing(): Boolean = DialogEnum.policy().isShowing()
    }
}
