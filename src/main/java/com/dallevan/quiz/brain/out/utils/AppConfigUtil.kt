/*
 * Reads and writes settings through SharedPreferencesHelper; each Entry pairs a key with the
 * default returned when nothing is stored.
 */
package com.dallevan.quiz.brain.out.utils

import com.cyvanix.framework.utils.SharedPreferencesHelper

/**
 * The game's kept settings: the last level reached, and whether ads were bought away.
 */
object AppConfigUtil {
    /** The last level Unity reported, which paces interstitials. */
    @JvmField
    val LEVEL_LAST = Entry("level_last", 0)

    /** A setting kept by SharedPreferencesHelper. */
    class Entry(private val key: String, private val default: Any) {
        var value: Any
            get() = SharedPreferencesHelper.getAny(key, default) ?: default
            set(value) = SharedPreferencesHelper.setAny(key, value)

        @Suppress("UNCHECKED_CAST")
        fun <T> value(): T = value as T
    }

    /** True once the remove-ads purchase is recorded. */
    @JvmStatic
    fun isRemoveAd(): Boolean = SharedPreferencesHelper.getValue("remove_ad", false)
}
