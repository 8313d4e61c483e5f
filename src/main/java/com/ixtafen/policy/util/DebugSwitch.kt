/*
 * Holds global, mutable debug flags that the policy SDK reads. Nothing here persists them, so they
 * reset with the process. AgeState reads debugBirthday afresh on each age() call.
 */
package com.ixtafen.policy.util

/**
 * The policy SDK's debug switches, all off unless the debug console sets them: a birthday to
 * use instead of the authenticated one, the device clock instead of the tamper-resistant one, a
 * real-name dialog that can be closed.
 */
object DebugSwitch {
    /**
     * In epoch milliseconds, as age() reads it through Calendar.
     */
    var debugBirthday: Long? = null
    var systemTime = false
    var closableAuthWindow = false
    val ageState = AgeState()

    fun useSystemTime(): Boolean = systemTime

    /** The age the console shows: from the debug birthday, 0 when there is none. */
    class AgeState {
        class Age(val value: Int)

        fun age(): Age {
            val birthday = debugBirthday ?: return Age(0)
            /**
             * Subtracts calendar years only, in the default time zone. A birthday late in one
             * year, read early in the next, counts as 1 although less than a year has passed.
             */
            val years = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) -
                java.util.Calendar.getInstance().apply { timeInMillis = birthday }.get(java.util.Calendar.YEAR)
            return Age(years)
        }
    }
}
