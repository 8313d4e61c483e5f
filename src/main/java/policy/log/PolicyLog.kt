/*
 * Policy logger whose forced logging follows two debug system properties; getLogName returns the
 * same TAG as getTag.
 */
package policy.log

import mimezo.log.BaseLog

object PolicyLog: BaseLog() {
    override fun getTag(): String {
        return TAG
    }
    var TAG = "MimeZoLog-Policy"
    fun getLogName() : String{
        return TAG
    }
    init {
        setForceLogging(getSystemProperty("debug.ewpolicy.log") || getSystemProperty("debug.ixtafen.log"))
    }
}
