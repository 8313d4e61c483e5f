/*
 * Keeps a wall-clock estimate built from a stored boot instant plus elapsed realtime, so reads
 * advance steadily even if the system clock is later changed. detectReboot decides whether the
 * device restarted, using the boot count or a "shutdown" flag, and on a restart stores the boot
 * instant implied by the system clock. restoreBootTime reloads the stored instant at startup, and
 * updateTimeOffset re-anchors it to a server time. bootTime and timeOffset are shared in-memory
 * state that these methods change and persist through PolicyPrefs under "bootTime".
 */
package app.policy

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import com.ixtafen.policy.util.DebugSwitch

object BootTimeManager {

    /** 真实时间与本地时间的差距 */
    var timeOffset: Long = 0
        private set

    /** 开机的时间点 */
    var bootTime: Long = (System.currentTimeMillis() - SystemClock.elapsedRealtime())
        private set

    val currentTimeMillis: Long
        get() {
            // elapsedRealtime counts from boot, including sleep, and is unaffected by clock
            // changes, so bootTime 600,000 plus elapsed 450,000 reads 1,050,000 whatever the
            // system clock says.
            return if (DebugSwitch.useSystemTime()) {
                System.currentTimeMillis()
            } else {
                bootTime + SystemClock.elapsedRealtime()
            }
        }

    //region >>>>>>>>>>>>>>>>>>>>> 关机，重启 >>>>>>>>>>>>>>>>>>>>>>>>
    /**
     * 检测重启
     * @param context
     * @return true 重启和开机的时候返回 true
     */
    fun detectReboot(context: Context): Boolean {
        val reboot : Boolean
        // Settings.Global.BOOT_COUNT exists only from API 24; older devices fall back to the
        // persisted "shutdown" flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 用于检测设备重启
            reboot = try {
                val bootCount = Settings.Global.getInt(context.contentResolver, Settings.Global.BOOT_COUNT)
                val lastBootCount = PolicyPrefs.getInt(context, "bootCount", 0)
                // Any mismatch counts as a reboot, including the first run, when the stored
                // default 0 differs from the real count.
                val isRebooted = bootCount != lastBootCount
                if (isRebooted) {
                    // 保存重启次数
                    PolicyPrefs.putValue(context, "bootCount", intValue = bootCount)
                }
                isRebooted
            } catch (e1: Settings.SettingNotFoundException) {
                // 用于检测设备关机
                PolicyPrefs.getBoolean(context, "shutdown", true)
            }
        } else {
            reboot = PolicyPrefs.getBoolean(context, "shutdown", true)
        }

        // On a restart, the flag is cleared and the anchor is reset to the clock-derived boot
        // instant, dropping any earlier server correction.
        if (reboot) {
            PolicyPrefs.putBoolean(context, "shutdown", false)
            saveBootTime(context)
        }
        return reboot
    }

    /**
     * 根据服务器时间更新时间差，开机时间变化时保存到SP，在[NetworkUtil.syncServerTime]中可能被调用
     * @param context
     * @param time 真实的服务器时间
     */
    fun updateTimeOffset(context: Context, time: Long) {
        timeOffset = time - System.currentTimeMillis()
        // Server-derived boot instant: a server time of 1,005,000 with 400,000 ms since boot gives
        // 605,000, so currentTimeMillis then follows server time.
        val elapsedRealTime = time - SystemClock.elapsedRealtime()
        if (bootTime != elapsedRealTime) {
            saveBootTime(context, elapsedRealTime)
        }
    }

    /**
     * 恢复保存的开机时间
     * @param context
     */
    fun restoreBootTime(context: Context) {
        val lastTime = PolicyPrefs.getLong(context,"bootTime", 0)
        val bt = (System.currentTimeMillis() - SystemClock.elapsedRealtime())
        // If the stored instant equals the clock-derived one, the clock has not moved against the
        // saved anchor. Without a reboot, the stored anchor is kept, including a server
        // correction; after a reboot, detectReboot has already saved a fresh one. The offset is
        // then recomputed as the anchored time minus the system clock.
        if (bt != lastTime
        ) {
            val rebootCall = detectReboot(context)
            if (!rebootCall) {
                bootTime = lastTime
            }
            timeOffset = bootTime + SystemClock.elapsedRealtime() - System.currentTimeMillis()
        } else {
            timeOffset = 0
        }
    }

    /**
     * Updates the in-memory anchor at once; the default argument is the boot instant implied by
     * the current system clock.
     */
    fun saveBootTime(
        context: Context,
        time: Long = (System.currentTimeMillis() - SystemClock.elapsedRealtime())
    ) {
        bootTime = time
        PolicyPrefs.putLong(context, "bootTime", time)
    }
    //endregion <<<<<<<<<<<<<<<<<<<<< 关机，重启 <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

}
