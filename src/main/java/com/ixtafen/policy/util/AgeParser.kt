/*
 * Parses a decimal integer string; non-numeric input throws NumberFormatException.
 */
package com.ixtafen.policy.util

internal object AgeParser : (String) -> Int {
    override fun invoke(s: String): Int {
       return Integer.parseInt(s)
    }
}
