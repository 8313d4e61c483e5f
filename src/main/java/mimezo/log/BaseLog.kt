/*
 * Shared logger: a message is a label followed by tab-separated values, sent to IxtafenLog
 * whenever ENABLED is true and also to Log.i when verbose, forced logging or the debug.mimezo.log
 * property is on. Subclasses supply the tag.
 */
package mimezo.log

import android.annotation.SuppressLint
import android.util.Log
import com.ixtafen.lib.log.IxtafenLog

abstract class BaseLog {
    companion object{
        val ENABLED = true
    }

    /**
     * Read once per instance at construction; later changes to the property are not seen.
     */
    private val debugEnabled = getSystemProperty("debug.mimezo.log")
    private var verbose = false
    private var forceLogging = false

    fun isLoggable(): Boolean {
        return verbose || forceLogging || debugEnabled
    }

    fun buildMessage(msg: String, vararg outs: Any?, firstMsg: String? = null): String {
        // Example: buildMessage("load", 1, null) gives "load: \t1\tnull".
        val messageBuff = if (firstMsg != null) StringBuffer("$firstMsg $msg: ") else StringBuffer("$msg: ")
        for (o in outs){
            messageBuff.append("\t").append(o?.toString())
        }
        return messageBuff.toString()
    }

    @SuppressLint("PrivateApi")
    fun getSystemProperty(key: String): Boolean {
        return try {
            // SystemProperties is reached by reflection; any failure is printed and counts as
            // false, and only "true" in any case or "1" counts as true.
            val clazz = Class.forName("android.os.SystemProperties")
            val getMethod = clazz.getMethod("get", String::class.java)
            val value = getMethod.invoke(null, key).toString()
            value.equals("true", ignoreCase = true) || "1" == value
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun log(msg: String, vararg outs: Any?) {
        val message = buildMessage(msg, *outs)
        // The message goes to IxtafenLog whenever ENABLED is set, whatever the flags say. Only the
        // Log.i copy depends on isLoggable.
        if (ENABLED) {
            IxtafenLog.logLibInfo(getTag(), message)
        }
        if (isLoggable()) {
            Log.i(getTag(), message)
        }
    }


    abstract fun getTag(): String

    fun setVerbose(verbose: Boolean) {
        this.verbose = verbose
    }

    fun setForceLogging(forceLogging: Boolean) {
        this.forceLogging = forceLogging
    }
}
