/*
 * Tells the Adjust SDK whenever any activity resumes or pauses; the other lifecycle events stay
 * inherited no-ops.
 */
package ads.topon

import android.app.Activity

import com.adjust.sdk.Adjust

class AdjustLifecycleCallbacks : ActivityLifecycleAdapter() {
    override fun onActivityResumed(activity: Activity) {
        Adjust.onResume()
    }

    override fun onActivityPaused(activity: Activity) {
        Adjust.onPause()
    }
}
