/*
 * Holds process-wide build and device values that ConfigParser reads; its lateinit fields must be
 * set before parsing.
 */
package app.config

object BuildInfo {
    lateinit var APPLICATION_ID: String
    var versionCode: kotlin.Int = 0
    lateinit var VERSION_NAME: kotlin.String
    lateinit var UUID: kotlin.String
    var flavor: kotlin.String? = null
    lateinit var firstVersionName: String

    @JvmField
    var longHolder: LongArray = longArrayOf(0L)
}
