/*
 * Builds and shows the SDK's real-name authentication dialog, passing the app id read through
 * ApiClient as its token.
 */
package com.ixtafen.policy.util

import android.content.Context
import app.policy.ApiClient
import com.ixtafen.policy.EwPolicySDK

internal object AuthItemClickHandler : (Context) -> Unit {
    override fun invoke(context: Context) {
        val builder = EwPolicySDK.createRealNameAuthDialog(context)
        val appId = ApiClient.readAppId(context)
        // When readAppId returns null, the fixed literal is passed instead.
        builder
            .setToken(appId ?: "YOUR_APP_KEY")
            .build()
            .show()
    }
}
