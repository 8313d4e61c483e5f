/*
 * Binds a row to the privacy-policy label and shows 已同意 or 暂未同意 by whether EwPolicySDK reports
 * agreement for the view's context.
 */
package com.ixtafen.policy.util

import android.view.View
import android.widget.TextView
import com.ixtafen.analytics.event.R
import com.ixtafen.policy.EwPolicySDK

internal object PolicyItemBinder : (View) -> Unit {
    override fun invoke(v: View) {
        val isAgreePrivacyPolicy = EwPolicySDK.isPolicyAgreed(v.context)
        v.findViewById<TextView>(R.id.content).text = "隐私条款"
        v.findViewById<TextView>(R.id.value).text = if (isAgreePrivacyPolicy) "已同意" else "暂未同意"
    }
}
