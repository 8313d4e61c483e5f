/*
 * Reads Android system properties by calling android.os.SystemProperties.get through reflection,
 * and falls back to a default or null on failure.
 */
package app.config

object SystemProperties {

    fun getBooleanProperty(key: String, defaultValue: Boolean = false): Boolean {
        try {
            // A null result makes !! throw, and the catch turns that into defaultValue; an empty
            // value also gives the default, and only "true" in any case reads as true.
            return getSystemProperty(key)!!.let { if (it.isEmpty()) defaultValue else it.toBoolean() }
        } catch (e: Exception) {
            return defaultValue
        }
    }

    fun getSystemProperty(key: String): String? {
        var result: String? = null
        try {
            val method = Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).apply { isAccessible = true }
            if (method != null) {
                result = method.invoke(null, *arrayOf<Any>(key))?.toString()
            }
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
