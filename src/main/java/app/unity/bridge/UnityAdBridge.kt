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
 * Calls the Unity side makes into ads; loc is an Int placement except in isEnabled, where it is a
 * String.
 */
interface UnityAdBridge {
    fun getAdParam(activity: Activity, className: String): String
    fun loadAd(activity: Activity, loc: Int, setting: NativeObjectHolder): NativeSerializable?
    fun isInitialized(): Boolean
    fun isReady(): Boolean
    fun isLoaded(): Boolean
    fun isEnabled(loc: String?): Boolean
    fun trackEvent(params: String?)
    fun showAd(activity: Activity, loc: Int, delay: Long)
    fun showRewardAd(activity: Activity, loc: Int, setting: NativeObjectHolder)
    fun hideBanner()
    fun getBannerHeight2(force: Boolean): Float

    fun loadNative(className: String, ver: Int, callback: ResultCallback<StatusResult>)
    fun showNative(ver: Int, callback: ResultCallback<PurchasesResult>)

    fun requestPermission(permission: String?,callback: ResultCallback<JaldeMexAdsData>)
    /**
     * Results arrive through callback, not a return value.
     */
    fun requestAds(
        type: Int,
        idArray: MutableList<String>,
        callback: ResultCallback<ProductsResult>
    )


    fun onSuccess()

}
