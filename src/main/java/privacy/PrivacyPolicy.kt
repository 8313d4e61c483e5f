/*
 * Exposes the sdkX privacy-policy page to Java callers as a static method.
 */
package privacy

import android.app.Activity
import com.ixtafen.sdkx.sdkX

/** The privacy policy page, as sdkX shows it. */
object PrivacyPolicy {
    @JvmStatic
    fun show(activity: Activity) = sdkX.showPrivatePolicy(activity)
}
