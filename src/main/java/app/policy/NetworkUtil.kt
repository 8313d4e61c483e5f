/*
 * Blocking HTTP helpers: fetchUrlContent reads a whole GET response as UTF-8 text, and fetchJson
 * parses that text into an object. syncServerTime retries a GET until it gets HTTP 200, passes the
 * Date header to BootTimeManager.updateTimeOffset and reports reachability to NetworkTimeState.
 * Android rejects network access on the main thread, so callers must run these methods elsewhere.
 */
package app.policy

import android.content.Context
import android.net.ConnectivityManager
import android.os.SystemClock
import app.policy.dialog.NetworkTimeState
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

object NetworkUtil {
    /**
     * Returns null on any failure, including 4xx/5xx responses, because getInputStream throws for
     * those.
     */
    fun fetchUrlContent(urlStr: String): String? {
        var ret: String? = null
        var connection: HttpURLConnection? = null
        var it: InputStream? = null
        var isr: InputStreamReader? = null
        var br: BufferedReader? = null
        try {
            val url = URL(urlStr)
            connection = url.openConnection() as HttpURLConnection
            connection.connectTimeout = 5_000
            connection.doInput = true
            connection.doOutput = false
            connection.requestMethod = "GET"

            it = connection.inputStream
            isr = InputStreamReader(it, "UTF-8")
            br = BufferedReader(isr)
            val sb = StringBuilder()
            val cbuf = CharArray(1024)
            var count = -1
            while (br.read(cbuf).also { count = it } != -1) {
                // Only count characters are appended, because the last read can fill the buffer
                // partly.
                sb.appendRange(cbuf, 0, count)
            }
            ret = sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Close errors are ignored; disconnect still runs.
            try {
                it?.close()
                isr?.close()
                br?.close()
            } catch (e: IOException) {
            }
            connection?.disconnect()
        }
        return ret
    }

    fun fetchJson(urlStr: String): JSONObject? {
        val content = fetchUrlContent(urlStr) ?: return null
        return try {
            // Returns null when the body is not a JSON object, such as an array or HTML.
            JSONObject(content)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 检测是否有可用网络
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        // Null when there is no active network.
        val info = manager.activeNetworkInfo
        return info != null && info.isAvailable
    }

    /**
     * 同步网络时间，校正系统时间差
     * @param urlStr 用于同步的url地址
     * @param count 同步次数
     * @param context 不需要保存同步时间到SP，传null
     */
    fun syncServerTime(urlStr: String, count: Int = 1, context: Context? = null): Boolean {
        // Backoff trace for count = 3: try, sleep 10 s, try, sleep 20 s, try, then stop. A count
        // of 1 or less makes exactly one attempt.
        var delay = 10_000L
        var connection: HttpURLConnection?
        var success: Boolean
        var i = count
        do {
            connection = null
            try {
                val url = URL(urlStr)
                connection = url.openConnection() as HttpURLConnection
                connection.connectTimeout = 5_000
                connection.doInput = true
                connection.doOutput = false
                connection.requestMethod = "GET"
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    NetworkTimeState.shared.setServerReachable(true)
                    // If the Date header is missing or unparseable, the current anchored estimate
                    // is used, so the offset is recomputed against local time.
                    val time = connection.getHeaderFieldDate("date", BootTimeManager.currentTimeMillis)
                    if (context != null) {
                        BootTimeManager.updateTimeOffset(context, time)
                    }
                    // Returns on the first 200; the finally block still disconnects. Non-200
                    // responses fall through as a failed attempt.
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                connection?.disconnect()
            }

            success = false
            i--
            if (i >= 1) {
                SystemClock.sleep(delay)
                delay *= 2
            }
        } while (i >= 1)
        // Reached only after every attempt fails, so this path returns false.
        NetworkTimeState.shared.setServerReachable(false)
        return success
    }
}
