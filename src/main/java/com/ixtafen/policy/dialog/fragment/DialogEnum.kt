/*
 * Gives each kind of policy dialog one process-wide object that holds its showing flag and two
 * listener slots. Enum constants outlive any fragment or activity, so what is stored here survives
 * re-creation.
 */
package com.ixtafen.policy.dialog.fragment

/**
 * One instance per kind of policy dialog: whether it shows, and the listeners kept across its
 * re-creation.
 */
enum class DialogEnum : StateDialogFragment.DialogInstance {
    POLICY, POLICY_CONTENT, SCHOOL_AGE, AUTH, REAL_NAME, PRIVATE_POLICY;

    /**
     * Two slots, empty at first. listeners() returns the array itself, so callers change it in
     * place.
     */
    private val listeners = arrayOfNulls<Any>(2)
    /**
     * Volatile, so a change made on one thread is seen on others.
     */
    @Volatile
    private var showing = false

    override fun listeners(): Array<Any?> = listeners

    override fun setShowing(showing: Boolean) {
        this.showing = showing
    }

    override fun isShowing(): Boolean = showing

    companion object {
        @JvmStatic fun policy() = POLICY
        @JvmStatic fun policyContent() = POLICY_CONTENT
        @JvmStatic fun schoolAge() = SCHOOL_AGE
        @JvmStatic fun auth() = AUTH
        @JvmStatic fun realName() = REAL_NAME
        @JvmStatic fun privatePolicy() = PRIVATE_POLICY
    }
}
