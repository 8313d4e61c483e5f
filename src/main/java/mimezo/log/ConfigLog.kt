/*
 * Config logger; forced logging is on when either of two debug system properties is set.
 */
package mimezo.log

object ConfigLog: BaseLog() {
    override fun getTag(): String {
        return TAG
    }
    var TAG = "MimeZoLog-Config"

    init {
        setForceLogging(getSystemProperty("debug.mimezo.config.log")||getSystemProperty("debug.ixtafen.log"))
    }
}
