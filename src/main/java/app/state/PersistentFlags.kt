/*
 * Stores a Long of bit flags through PreferenceValue under spName, so the flags persist and
 * defaultFlags applies only when nothing is stored yet. Each check reads the stored value again.
 */
package app.state

import android.content.Context

class PersistentFlags(context: Context, spName: String, defaultFlags: Long = 0): FlagState<Long> {
    private val store: PreferenceValue<Long> = PreferenceValue(context, spName, defaultFlags)

    /**
     * This ORs new bits into the stored value, so within this class only update can clear a bit.
     */
    fun addFlags(flags: Long) {
        store.setValue(flags or store.getValue())
    }

    fun hasFlags(mask: Long, func: (()->Unit)? = null): Boolean {
        return ((store.getValue() and mask) == mask).apply {
            takeIf { it }?.let {
                func?.invoke()
            }
        }
    }

    fun setFlagsIfAbsent(mask: Long, func: (()->Boolean)? = null): Boolean {
        // Returns true when none of the mask bits are set. The bits are added only if func also
        // returns true, so a null func leaves them unset.
        return ((store.getValue() and mask) == 0L).apply {
            takeIf { it }?.takeIf { func?.invoke() == true }?.let {
                addFlags(mask)
            }
        }
    }

    override fun hasState(flags: Long, func: (()->Unit)?): Boolean {
        return hasFlags(flags, func)
    }

    override fun value(): Long {
        return store.getValue()
    }

    override fun update(state: FlagState<Long>) {
        store.setValue(state.value())
    }

}
