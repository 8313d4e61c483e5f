/*
 * Click handler for a view that returns a Boolean result.
 */
package policy.callback

import android.view.View

interface ClickCallback {
    fun onClick(view: View): Boolean
}
