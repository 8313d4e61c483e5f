/*
 * Holds what every TopOn adapter shares: a main-thread handler, a disabled flag fixed at
 * construction from the unit id, retry limits, and the pending show callback that deliverResult
 * consumes.
 */
package ads.topon

import android.app.Activity
import android.os.Handler
import com.ixtafen.ads.isInvalidId
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult

// Shared base for the TopOn adapters: reload back-off settings and a one-shot show callback.
abstract class BaseAdAdapter(activity: Activity, adUnitId: String, listener: AdListener) {

    /**
     * Bound to the activity's main looper, so anything posted through it runs on the UI thread.
     */
    protected val handler = Handler(activity.mainLooper)
    protected val isDisabled = isInvalidId(adUnitId)
    protected val maxRetry = 7
    protected val initialRetry = 2
    /**
     * Null when no show is waiting. deliverResult reads this field and clears it, so each stored
     * callback fires at most once.
     */
    protected var callback: ((result: AdResult) -> Unit)? = null

    abstract fun show(callback: ((result: AdResult) -> Unit)? = null)

    /**
     * Hands the result to the pending show callback at most once; the field is cleared first, so a
     * repeated close event delivers nothing and a show started from the callback keeps its own.
     */
    protected fun deliverResult(result: AdResult) {
        val delivering = callback
        callback = null
        delivering?.invoke(result)
    }
}
