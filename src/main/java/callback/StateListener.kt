/*
 * One callback carries both transitions, so a listener branches on the boolean.
 */
package callback

/**
 * Told when the minors' play window opens (true) or closes (false).
 */
interface StateListener {
    fun onStateChanged(state: Boolean)
}
