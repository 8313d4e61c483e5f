/*
 * Fails with IllegalArgumentException for an empty or whitespace-only key and returns nothing
 * otherwise.
 */
package checker

object KeyChecker {
    /** A status key must not be blank. */
    fun check(key: String) {
        require(key.isNotBlank()) { "status key is blank" }
    }
}
