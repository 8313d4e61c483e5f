/*
 * Wraps a provider's dialog in a DialogFragment. onCreateDialog restores the provider's state and
 * builds the dialog, and onStart reports the first show of each fragment instance.
 * onSaveInstanceState saves the provider's state under "state", and onDismiss tells whether state
 * had been saved when the dialog was dismissed. showDialog marks the instance as showing before
 * the fragment is added.
 */
package com.ixtafen.policy.dialog.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Hosts a policy dialog in a fragment, so that it outlives the activity's re-creation: the
 * provider builds the dialog and keeps its state; the instance remembers that it shows.
 */
class StateDialogFragment(
    private val provider: DialogProvider,
    private val instance: DialogInstance
) : DialogFragment() {
    /**
     * Whatever provider.restoreState returned; passed on to onShown.
     */
    private var restored = false
    /**
     * onStart runs on every return to the foreground, and this flag keeps onShown to once per
     * fragment instance.
     */
    private var shown = false

    interface DialogProvider {
        fun createWindowedDialog(): Dialog
        fun saveState(): Bundle
        fun restoreState(bundle: Bundle?): Boolean
        /** isSuccess: the dismissal comes from re-creation, not from the user. */
        fun onDismissed(isSuccess: Boolean, dialog: DialogInterface)
        /** isSuccess: the dialog shows again after re-creation. */
        fun onShown(isSuccess: Boolean, dialog: Dialog)
    }

    interface DialogInstance {
        fun listeners(): Array<Any?>
        fun setShowing(showing: Boolean)
        fun isShowing(): Boolean
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Not cancelable, so back cannot dismiss it; the provider's own buttons must.
        isCancelable = false
        // The first creation has no saved state, so the provider gets null and its return value
        // decides restored.
        restored = provider.restoreState(savedInstanceState?.getBundle("state"))
        // The fragment's window takes input, unlike a dialog shown without one.
        return provider.createWindowedDialog().apply {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }

    override fun onStart() {
        super.onStart()
        if (!shown) {
            shown = true
            provider.onShown(restored, requireDialog())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the same "state" key that onCreateDialog reads.
        outState.putBundle("state", provider.saveState())
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // isStateSaved is true once the host's state has been saved, as when the activity is going
        // away to be re-created.
        provider.onDismissed(isStateSaved, dialog)
    }

    fun showDialog(fm: FragmentManager) {
        instance.setShowing(true)
        // The class's simple name serves as the fragment tag.
        show(fm, javaClass.simpleName)
    }

    fun dismissDialog() {
        // Unlike dismiss, this works after state has been saved instead of throwing.
        dismissAllowingStateLoss()
    }
}
