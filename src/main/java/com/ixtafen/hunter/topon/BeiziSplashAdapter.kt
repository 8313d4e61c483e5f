/*
 * Connects the Beizi splash ad SDK to the AnyThink custom splash adapter contract. Loading reads
 * the app and unit IDs from params, then on the main thread initialises the SDK and requests a
 * splash ad whose events arrive at the inner listener. The listener passes load results to
 * mLoadListener and show, click and close events to mImpressionListener. Its loaded flag drives
 * both isAdReady and show, so show does nothing until the SDK has reported a successful load.
 */
package com.ixtafen.hunter.topon

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.annotation.Keep
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter
import com.beizi.fusion.AdListener
import com.beizi.fusion.BeiZis
import com.beizi.fusion.SplashAd
import com.ixtafen.lib.log.IxtafenLog

@Keep
class BeiziSplashAdapter: CustomSplashAdapter() {
    private val adListener = SplashAdListener()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Stored so that destory can pass the load context to cancel; it stays null until a load call
     * gets a non-null context and params.
     */
    private var mContext: Context? = null
    private var mSlotId: String = ""
    private var splashAd: SplashAd? = null

    override fun destory() {
       splashAd?.cancel(mContext)
    }

    override fun getNetworkName(): String {
        return "beizi"
    }

    override fun getNetworkPlacementId(): String {
        return mSlotId
    }

    override fun getNetworkSDKVersion(): String {
        return BeiZis.getSdkVersion()
    }

    override fun isAdReady(): Boolean {
        IxtafenLog.i("【Beizi】isAdReady:${adListener.loaded}")
        return adListener.loaded
    }

    override fun loadCustomNetworkAd(context: Context?, params: MutableMap<String, Any>?, extras: MutableMap<String, Any>?) {
        // If context or params is null, the call returns without telling the load listener
        // anything.
        if(context != null && params != null){
            mContext = context
            if(params.containsKey("appid") && params.containsKey("unitid")){
                val appId = params["appid"] as String
                mSlotId = params["unitid"] as String
                val slotId = mSlotId
                // Runs later on the main thread, so splashAd can still be null right after this
                // method returns, and destory or show then do nothing.
                handler.post {
                    BeiZis.init(context, appId)
                    splashAd = SplashAd(context, null, slotId, adListener, 5000)
                    splashAd!!.loadAd(260,640)// 拉取广告
                    IxtafenLog.i("load SplashAd")
                }
            } else {
                mLoadListener?.onAdLoadError("", "app_id or slot_id is empty!")
            }
        }
    }

    override fun show(activity: Activity?, container: ViewGroup?) {
        IxtafenLog.i("【Beizi】show splash 1")
        if(activity != null && container != null){
            IxtafenLog.i("【Beizi】show splash 2")
            if(adListener.loaded){
                IxtafenLog.i("【Beizi】show splash 3")
                splashAd?.show(container)
            }
        }
    }

    inner class SplashAdListener: AdListener{

        /**
         * Becomes true in onAdLoaded, and nothing in this class sets it back to false.
         */
        var loaded = false

        override fun onAdClicked() {
            mImpressionListener.onSplashAdClicked()
            IxtafenLog.i("【Beizi】onSplashAdClicked")
        }

        override fun onAdClosed() {
            mImpressionListener.onSplashAdDismiss()
        }

        override fun onAdFailedToLoad(code: Int) {
            mLoadListener.onAdLoadError(code.toString(), "code=$code")
            IxtafenLog.i("【Beizi】onAdFailedToLoad=$code")
        }

        override fun onAdLoaded() {
            loaded = true
            mLoadListener.onAdCacheLoaded()
            IxtafenLog.i("【Beizi】onAdDataLoaded")
        }

        override fun onAdShown() {
            mImpressionListener.onSplashAdShow()
            IxtafenLog.i("【Beizi】onSplashAdShow")
        }

        override fun onAdTick(time: Long) {
        }
    }
}
