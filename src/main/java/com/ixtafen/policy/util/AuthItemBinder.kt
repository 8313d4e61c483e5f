/*
 * Fills a row's content and value text views with the real-name authentication label and a display
 * string for the auth mode restored from the context.
 */
package com.ixtafen.policy.util

import android.view.View
import android.widget.TextView
import com.ixtafen.analytics.event.R
import com.ixtafen.policy.EwPolicySDK

internal object AuthItemBinder : (View) -> Unit {
    override fun invoke(v: View) {
        val authMode = EwPolicySDK.restoreAuthMode(v.context)
        v.findViewById<TextView>(R.id.content).text = "实名认证(点击调用)"
        // With no else branch this when must list every AuthMode case, so a new mode stops
        // compilation until it is mapped here.
        val authModeString = when(authMode) {
            EwPolicySDK.AuthMode.UnAuth -> "未认证"
            EwPolicySDK.AuthMode.SkippedAuth -> "已跳过认证"
            EwPolicySDK.AuthMode.LocalIDCardNoAuth -> "身份证简单校验"
            EwPolicySDK.AuthMode.ServiceAutoPassAuth -> "服务器假验证"
            EwPolicySDK.AuthMode.DatabaseCompareAuth -> "数据库对比验证"
            EwPolicySDK.AuthMode.RealAuth -> "已联网实名验证"
        }
        v.findViewById<TextView>(R.id.value).text = authModeString
    }
}
