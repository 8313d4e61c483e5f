/*
 * Makes blocking HTTP calls through HttpURLConnection: a client-credentials token request sent as
 * a JSON POST, and an ID-card check sent as a GET with a bearer token. Both requests go through
 * postJson or getWithToken, which return the response body as text or null. The callers then parse
 * that text as JSON and turn any parse failure into null. Nothing is cached between calls, so the
 * caller must pass the token from requestToken into verifyIdCard. Android forbids network access
 * on the main thread, so these methods must run elsewhere.
 */
package app.policy

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import org.json.JSONObject
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

object ApiClient {
    fun requestToken(appId: String): String? {
        val postData = JSONObject()
        postData.put("grant_type", "client_credentials")
        // The appId argument is sent under the app_secret key.
        postData.put("app_secret", appId)
        postData.put("scope", "alarm")
        val result = postJson("https://dms.app.example/token", postData.toString()) ?: return null
        return try {
            // Malformed JSON reaches the catch and gives null. A body without a data object also
            // gives null, while a data object without access_token gives an empty string.
            JSONObject(result).optJSONObject("data")?.optString("access_token", "")
        } catch (e: Exception) {
            null
        }
    }

    fun verifyIdCard(url: String, IDCardNo: String, IDCardName: String, token: String): JSONObject? {
        // Both query values are URL-encoded as UTF-8. The "?" is appended directly, so url must
        // not already carry a query string.
        val link = StringBuffer(url).append("?cardNo=").append(URLEncoder.encode(IDCardNo, "UTF-8"))
            .append("&realName=").append(URLEncoder.encode(IDCardName, "UTF-8")).toString()
        // getWithToken also returns error bodies, so the JSON here may describe a failure rather
        // than a result.
        val result = getWithToken(link, token) ?: return null
        return try {
            JSONObject(result)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Post JSON数据
     * @param url
     * @return null / responseData
     */
    fun postJson(url: String, json: String): String? {
        var httpURLConnection: HttpURLConnection? = null
        try {
            httpURLConnection = (URL(url).openConnection() as HttpURLConnection)
            val params: ByteArray = json.toByteArray(Charsets.UTF_8)
            // Content-Length counts UTF-8 bytes, not characters; "é" counts as 2, not 1.
            val contentLength = params.size
            httpURLConnection.connectTimeout = 5000
            httpURLConnection.doInput = true
            httpURLConnection.doOutput = true
            httpURLConnection.requestMethod = "POST"
            httpURLConnection.setRequestProperty("Content-Type", "application/json")
            httpURLConnection.setRequestProperty("Content-Length", Integer.toString(contentLength))
            httpURLConnection.outputStream.write(params)
            // Any status other than 200 discards the body and yields null.
            if (httpURLConnection.responseCode != 200) {
                return null
            }
            val responseStream: InputStream = httpURLConnection.inputStream
            return responseStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            // Exceptions such as timeouts or malformed URLs are printed, then fall through to the
            // null return.
            e.printStackTrace()
        } finally {
            // The finally block runs even after a return inside try, so the connection is always
            // disconnected.
            httpURLConnection?.disconnect()
        }
        return null
    }


    /**
     * 带Token的GET请求
     * @param url
     * @return null / responseData
     */
    fun getWithToken(url: String, token: String): String? {
        var httpURLConnection: HttpURLConnection? = null
        try {
            httpURLConnection = (URL(url).openConnection() as HttpURLConnection)
            // Only the connect timeout is set, and HttpURLConnection's default read timeout of 0
            // means reads can wait indefinitely.
            httpURLConnection.connectTimeout = 5000
            httpURLConnection.doInput = true
            httpURLConnection.doOutput = false
            httpURLConnection.requestMethod = "GET"
            httpURLConnection.setRequestProperty("Authorization", "Bearer $token")
            // Unlike postJson, a non-200 response still returns its error body. errorStream can be
            // null, and then the result is null.
            val responseStream: InputStream? = if (httpURLConnection.responseCode == 200) {
                httpURLConnection.inputStream
            } else {
                httpURLConnection.errorStream
            }
            return responseStream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            httpURLConnection?.disconnect()
        }
        return null
    }



    /**
     * 读取AppId
     */
    fun readAppId(context: Context): String? {
        // A NameNotFoundException from getApplicationInfo is not caught here. A missing metaData
        // bundle or a missing key yields null.
        val appInfo: ApplicationInfo = context.packageManager.getApplicationInfo(
            context.packageName, PackageManager.GET_META_DATA
        )
        return appInfo.metaData?.getString("ixtafen_app_id")
    }


}
