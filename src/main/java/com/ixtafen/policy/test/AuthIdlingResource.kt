/*
 * Espresso idling resource backed by an atomic flag that starts idle; callers toggle it through
 * setIdle.
 */
package com.ixtafen.policy.test

import androidx.test.espresso.IdlingResource
import java.util.concurrent.atomic.AtomicBoolean

class AuthIdlingResource : IdlingResource {
    @JvmField
    val idle = AtomicBoolean(true)
    @JvmField
    var callback: IdlingResource.ResourceCallback? = null

    override fun getName(): String = "AuthIdlingResource"
    override fun isIdleNow() = idle.get()

    fun setIdle(idle: Boolean) {
        this.idle.set(idle)
        // Only going idle notifies Espresso's registered callback; setting busy just stores the
        // flag, and nothing fires before a callback is registered.
        if (idle) {
            callback?.onTransitionToIdle()
        }
    }
    override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback?) {
        this.callback = callback
    }
}
