/*
 * Hands each thread its own lazily created Gson through GsonThreadLocal.
 */
package nativead.manager

import com.google.gson.Gson

object GsonHolder {
    private val GSON_HOLDER = GsonThreadLocal()
    @JvmStatic
    fun getGson():Gson {
        return GSON_HOLDER.get()!!
    }
}
