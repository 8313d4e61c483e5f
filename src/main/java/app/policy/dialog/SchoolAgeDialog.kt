/*
 * Shows a school-age notice whose message is a string resource formatted with an age and rendered
 * from HTML with clickable links. The nested Builder reads Age and IAP from its arguments, writes
 * the defaults 8 and false back when they are missing, then has the dialog set its layout. Both
 * buttons close the dialog, through the StateDialogFragment when one is set. Outside touches are
 * ignored and every key event is consumed, so only the buttons dismiss it. A popup_window event is
 * logged when onShown gets isSuccess false.
 */
package app.policy.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.policy.builder.BaseDialogBuilder
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.DialogEnum
import com.ixtafen.policy.dialog.fragment.StateDialogFragment

class SchoolAgeDialog private constructor(context: Context) : Dialog(context, R.style.PolicyDialog), View.OnClickListener {

    /**
     * This is the default age, also written into the arguments when the Builder was given none.
     */
    private var age = 8
    private var iapEnabled = false
    var fragment: StateDialogFragment? = null

    private fun showContent() {
        setContentView(R.layout.ew_policy_dialog_school_age)
        findViewById<View?>(R.id.ew_policy_i_know)?.setOnClickListener(this)
        findViewById<View?>(R.id.ew_policy_close)?.setOnClickListener(this)
        setCanceledOnTouchOutside(false)
        setOnKeyListener(::consumeKeyEvent)
        findViewById<TextView>(R.id.ew_policy_school_age_msg).apply {
            movementMethod = LinkMovementMethod.getInstance()
            // The IAP flag picks the message variant, and the age fills the resource's format
            // argument.
            val resId = if (iapEnabled) R.string.ew_policy_school_age_msg_iap else R.string.ew_policy_school_age_msg
            text = this@SchoolAgeDialog.context.resources.getString(resId, age).toHtml() as SpannableStringBuilder?
        }
    }

    fun String.toHtml(): CharSequence {
        // Html.fromHtml with a flags argument exists from API 24 (N); older versions fall back to
        // the deprecated single-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(this)
        }
    }

    /**
     * Both the i-know and close buttons land here and close the dialog the same way.
     */
    override fun onClick(v: View?) {
        if(fragment != null) {
            fragment!!.dismissDialog()
        } else {
            dismiss()
        }
    }

    // Swallows every key event so the dialog cannot be dismissed with the back key
    private fun consumeKeyEvent(d: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return true
    }

    class Builder(context: Context) : BaseDialogBuilder(context, DialogEnum.schoolAge()) {

        override fun onShown(isSuccess: Boolean, dialog: Dialog) {
            if(!isSuccess) {
                EwEventSDK.getDefault()
                    .logEvent(context, "popup_window", mapOf("popup_id" to "schoolAge"))
            }
            super.onShown(isSuccess, dialog)
        }

        override fun createDialog(bundle: Bundle): Dialog {
            val dialog = SchoolAgeDialog(context)
            // Writing defaults back means saveState later returns them; for example, a builder
            // without setAge saves Age 8 and IAP false.
            if (bundle.containsKey("Age")) {
                dialog.age = bundle.getInt("Age", 8)
            } else {
                bundle.putInt("Age", dialog.age)
            }
            if (bundle.containsKey("IAP")) {
                dialog.iapEnabled = bundle.getBoolean("IAP", false)
            } else {
                bundle.putBoolean("IAP", dialog.iapEnabled)
            }
            dialog.showContent()
            return dialog
        }

        /**
         * The age is only stored in the arguments; createDialog reads it when the dialog is built.
         */
        fun setAge(age: Int): Builder {
            arguments.putInt("Age", age)
            return this
        }

        /**
         * Overridden only to return Builder, so chained calls keep the subclass type.
         */
        override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener): Builder {
            super.setOnDismissListener(onDismissListener)
            return this
        }
    }
}
