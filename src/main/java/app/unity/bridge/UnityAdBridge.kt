/*
 * Declares what the app offers the Unity side: config lookups, coded calls carrying
 * NativeObjectHolder payloads, banner, interstitial and rewarded video ads, and billing queries.
 * Billing queries and the rewarded video report back through ResultCallback, while the ad
 * availability checks return Booleans directly.
 */
package app.unity.bridge

import android.app.Activity
import app.nativedata.JaldeMexAdsData
import billing.ProductsResult
import billing.PurchasesResult
import billing.StatusResult
import com.ew.unity.android.NativeObjectHolder
import com.ew.unity.android.NativeSerializable
import com.ew.unity.android.ResultCallback

/**
 * Calls the Unity side makes into the app; code is the call's Int code, placement a String.
 */
interface UnityAdBridge {
    fun getConfigValue(activity: Activity, key: String): String
    /**
     * Unlike unityCall, this variant returns a NativeSerializable result, which may be null.
     */
    fun unityCallReturn(activity: Activity, code: Int, holder: NativeObjectHolder): NativeSerializable?
    fun hasIncentiveVideo(): Boolean
    fun hasBanner(): Boolean
    fun hasInterstitial(): Boolean
    fun showInterstitial(placement: String?): Boolean
    fun showBanner(placement: String?)
    fun returnHome(activity: Activity, code: Int, delay: Long)
    fun unityCall(activity: Activity, code: Int, holder: NativeObjectHolder)
    fun hideBanner()
    fun getBannerHeight(asFraction: Boolean): Float

    fun queryProductStatus(productId: String, type: Int, callback: ResultCallback<StatusResult>)
    fun queryPurchases(type: Int, callback: ResultCallback<PurchasesResult>)

    fun showIncentiveVideo(data: String?, callback: ResultCallback<JaldeMexAdsData>)
    fun queryProducts(
        type: Int,
        productIds: MutableList<String>,
        callback: ResultCallback<ProductsResult>
    )


    fun unityStarted()

}
