/*
 * Collects dialog options in an arguments Bundle and shows the resulting Dialog, either through a
 * StateDialogFragment when the context is a FragmentActivity, or as a plain windowed dialog
 * otherwise. Subclasses implement createDialog to turn that Bundle into a Dialog, and the fragment
 * calls back through the DialogProvider methods. saveState parks the dismiss and show listeners in
 * the dialogInstance's listener slots and returns the arguments. restoreState reads them back only
 * when the bundle carries the supportInstanceStateTag flag.
 */
package app.policy.builder

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.ixtafen.policy.dialog.fragment.StateDialogFragment

abstract class BaseDialogBuilder(
    val context: Context,
    val dialogInstance: StateDialogFragment.DialogInstance
): StateDialogFragment.DialogProvider {

    val arguments = Bundle()
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var showListener: DialogInterface.OnShowListener? = null
    var fragment: StateDialogFragment? = null
        private set

    fun buildDialog(): Dialog {
        return createDialog(arguments)
    }

    override fun createWindowedDialog(): Dialog {
        return createDialog(arguments).apply {
            // These flags keep the windowed dialog from taking input focus and show it full
            // screen.
            window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    override fun saveState(): Bundle {
        // Slot 0 holds the dismiss listener and slot 1 the show listener; restoreState reads the
        // same indices, so the two methods must stay in step.
        dialogInstance.listeners()[0] = dismissListener
        dialogInstance.listeners()[1] = showListener
        return arguments
    }

    override fun restoreState(bundle: Bundle?): Boolean {
        // With a null bundle or one lacking the supportInstanceStateTag flag there is nothing to
        // restore, so false is returned and neither listeners nor arguments change.
        if(bundle == null || !bundle.getBoolean("supportInstanceStateTag", false)) {
            return false
        }
        (dialogInstance.listeners()[0] as? DialogInterface.OnDismissListener)?.also {
            setOnDismissListener(it)
        }
        (dialogInstance.listeners()[1] as? DialogInterface.OnShowListener)?.also {
            setOnShowListener(it)
        }
        arguments.putAll(bundle)
        return true
    }

    fun addArguments(bundle: Bundle): BaseDialogBuilder {
        arguments.putAll(bundle)
        return this
    }

    override fun onDismissed(isSuccess: Boolean, dialog: DialogInterface) {
        // The listener and the showing flag are touched only when isSuccess is false.
        if(!isSuccess) {
            dismissListener?.onDismiss(dialog)
            dialogInstance.setShowing(false)
        }
    }

    override fun onShown(isSuccess: Boolean, dialog: Dialog) {
        showListener?.onShow(dialog)
        dialogInstance.setShowing(true)
    }

    open fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener): BaseDialogBuilder {
        dismissListener = onDismissListener
        return this
    }

    open fun setOnShowListener(onShowListener: DialogInterface.OnShowListener): BaseDialogBuilder {
        showListener = onShowListener
        return this
    }

    fun show() {
        if (context is FragmentActivity) {
            // A restored dialog that is still marked as showing is not shown again
            if (arguments.getBoolean("supportInstanceStateTag", false) && dialogInstance.isShowing()) {
                return
            }
            // The fragment receives this builder as its DialogProvider, so its later create, save,
            // restore and shown or dismissed calls come back to this object.
            fragment = StateDialogFragment(this, dialogInstance).also {
                it.showDialog(context.supportFragmentManager)
            }
        } else {
            createWindowedDialog().show()
        }
    }

    abstract fun createDialog(argument: Bundle): Dialog

}
