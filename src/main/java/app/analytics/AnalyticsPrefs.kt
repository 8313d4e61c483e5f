/*
 * Opens the private "ew_analytics" shared preferences and wraps them in the imported
 * safe-preferences class, building a new wrapper on each call.
 */
package app.analytics

import android.content.Context
import com.ixtafen.policy.util.PolicySafeSharedPreferences as AnalyticsSafeSharedPreferences

object AnalyticsPrefs {
    fun getPreferences(context: Context): AnalyticsSafeSharedPreferences {
        return AnalyticsSafeSharedPreferences(
            context.getSharedPreferences("ew_analytics", Context.MODE_PRIVATE)
        )
    }
}
