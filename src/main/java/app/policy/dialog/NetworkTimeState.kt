/*
 * One shared instance, reachable only through the companion, holds the flag; it starts false and
 * is volatile, so a write on one thread is seen by reads on others.
 */
package app.policy.dialog

/**
 * Whether the time server answered the last sync, so the clock is server time.
 */
class NetworkTimeState private constructor() {
    @Volatile
    private var reachable = false

    fun setServerReachable(reachable: Boolean) {
        this.reachable = reachable
    }

    fun isServerReachable() = reachable

    companion object {
        val shared = NetworkTimeState()
    }
}
