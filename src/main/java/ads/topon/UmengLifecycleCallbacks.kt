/*
 * Reports each activity's resume and pause to Umeng's MobclickAgent, passing that activity; the
 * remaining lifecycle callbacks are inherited no-ops.
 */
package ads.topon

import android.app.Activity

import com.umeng.analytics.MobclickAgent

class UmengLifecycleCallbacks : ActivityLifecycleAdapter() {
    override fun onActivityResumed(activity: Activity) {
        MobclickAgent.onResume(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        MobclickAgent.onPause(activity)
    }
}
