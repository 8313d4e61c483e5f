/*
 * Binds a row to the play-time label and shows 是 or 否 by whether EwPolicySDK reports current game
 * time.
 */
package com.ixtafen.policy.util

import android.view.View
import android.widget.TextView
import com.ixtafen.analytics.event.R
import com.ixtafen.policy.EwPolicySDK

internal object GameItemBinder : (View) -> Unit {
    override fun invoke(v: View) {
        v.findViewById<TextView>(R.id.content).text = "处于可游戏时间(仅国内)"
        v.findViewById<TextView>(R.id.value).text = if (EwPolicySDK.isGameTime(v.context)) "是" else "否"
    }
}
