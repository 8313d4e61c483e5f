/*
 * Exposes the sdkX exit call to Java as a static method. The lambda runs activity.finish once the
 * exit is confirmed.
 */
package exit

import android.app.Activity
import com.ixtafen.sdkx.sdkX

/** The exit confirmation: confirmed, the activity finishes. */
object ExitHelper {
    @JvmStatic
    fun showExitDialog(activity: Activity) = sdkX.exit(activity) { activity.finish() }
}
