/*
 * Keeps the flags in a Long held in memory only, so each new instance starts at 0.
 */
package app.state

class MemoryFlags: FlagState<Long> {
    private var flags: Long = 0

    fun hasFlags(mask: Long, func: (()->Unit)? = null): Boolean {
        // True only when every bit of mask is set, and mask 0 is always true. func runs only on
        // true; the result is returned either way.
        return ((flags and mask) == mask).apply {
            takeIf { it }?.let {
                func?.invoke()
            }
        }
    }

    override fun hasState(flags: Long, func: (()->Unit)?): Boolean {
        return hasFlags(flags, func)
    }

    override fun value(): Long {
        return flags
    }

    override fun update(state: FlagState<Long>) {
        flags = state.value()
    }

}
