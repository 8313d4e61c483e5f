/*
 * Answers status lookups from three layered stores: an in-memory map seeded at startup with
 * language, region, platform and today's date, then two SharedPreferences-backed pools. Reads fall
 * through the layers in order, while writes go only to the persistent pool. The object also
 * listens to status changes through EwTriggerSDK so that an InstallDate update refreshes the
 * derived days value.
 */
package app.status

import com.ixtafen.status.EwTriggerSDK
import com.ixtafen.status.imp.StatusPool
import status.listener.ObjectListener
import status.store.MapStatusPool
import status.store.SharedPrefsStatusPool
import util.date.DateUtil
import java.util.Date
import java.util.Locale

/**
 * App 状态池
 * */
object AppStatusPool : StatusPool(), ObjectListener {

    private val localStatus = MapStatusPool()

    private val persistentStatus = SharedPrefsStatusPool("ew_status_pool")

    private val dailyStatus = SharedPrefsStatusPool("ew_daily_status_pool")

    init {
        var str = Locale.getDefault().language
        localStatus.setString("language", str)
        str = Locale.getDefault().country
        localStatus.setString("region", str)
        localStatus.setString("platform", "android")
        str = DateUtil.getDateString(Date())
        localStatus.setString("date", str)

        EwTriggerSDK.get().addStatusListener(this)
    }

    override fun triggerStatusChange(key: String, newValue: Any, oldValue: Any?, pool: StatusPool?) {
        when (key) {
            "InstallDate" -> {
                val date = DateUtil.parseDate(newValue.toString())
                // If the new InstallDate cannot be parsed, days keeps whatever value it had.
                if (date != null) { localStatus.setInteger("days", DateUtil.daysBetween(date, Date())) }
            }
            else -> return
        }
    }

    override fun loadValue(key: String): Any? {
        // For the same key, an earlier layer shadows the later ones.
        return localStatus.loadValue(key) ?: dailyStatus.loadValue(key) ?: persistentStatus.loadValue(key)
    }

    override fun <T> saveValue(key: String, value: T) {
        persistentStatus.saveValue(key, value)
    }

}
