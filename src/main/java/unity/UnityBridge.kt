/*
 * Implements the Unity-facing bridge interface by routing each call from the Unity side to native
 * features. Ad, billing, config and navigation calls pass straight to the UnityAdBridge given in
 * the constructor, mostly without the Activity argument. Event calls go to Adjust or EventManager
 * according to flag checks. The privacy page, sharing and feedback dialogs are opened here after
 * moving to the main thread. The class holds no state besides the listener.
 */
package unity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.event.EventManager
import nativead.manager.GsonHolder as JsonHelper
import region.RegionHelper
import app.unity.bridge.UnityAdBridge
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.ew.unity.android.NativeObjectHolder
import com.ew.unity.android.NativeSerializable
import com.ew.unity.android.ResultCallback
import com.ew.unity.android.UnityBridge as NativeUnityBridge
import com.ixtafen.brain.out.cn.R
import com.dallevan.quiz.brain.out.info.FeedbackInfo
import com.unity3d.player.UnityPlayer
import billing.ProductsResult
import billing.PurchasesResult
import billing.StatusResult
import app.nativedata.JaldeMexAdsData
import feedback.ui.FeedbackDialogs
import me.solvino.common.base.AndroidScheduler
import privacy.PrivacyPolicy

class UnityBridge constructor(
    private val listener: UnityAdBridge
) : unity.bridge.UnityBridge {

    override fun hasInterstitial(activity: Activity): Boolean {
        return listener.hasInterstitial()
    }

    override fun unityCall(activity: Activity, code: Int, holder: NativeObjectHolder) {
        listener.unityCall(activity, code, holder)
    }

    /**
     * asFraction is forwarded unchanged; activity is not used.
     */
    override fun getBannerHeight(activity: Activity, asFraction: Boolean): Float {
        return listener.getBannerHeight(asFraction);
    }

    override fun showBanner(activity: Activity, placement: String?) {
        listener.showBanner(placement);
    }

    override fun unityCallReturn(
        activity: Activity,
        type: Int,
        nativeAd: NativeObjectHolder,
    ): NativeSerializable? {
        return listener.unityCallReturn(activity, type, nativeAd)
    }

    /**
     * text is ignored; the page opens through PrivacyPolicy on the main thread.
     */
    override fun showPrivacyPolicy(activity: Activity, text: String?): Unit = NativeUnityBridge.runOnMainThread {
        openPrivacyPage(activity);
    }

    override fun returnHome(activity: Activity, type: Int, progress: Long) {
        listener.returnHome(activity, type, progress)
    }

    /**
     * filePath, media, platform and flag are ignored. This only shares the app link, on the main
     * thread.
     */
    override fun share(activity: Activity, filePath: String?, media: Int, platform: Int, flag: Boolean) =
        NativeUnityBridge.runOnMainThread { shareAppLink(activity) }

    /**
     * activity is not used; requestId travels with the callback to the listener.
     */
    override fun queryProductStatus(
        activity: Activity,
        productId: String,
        requestId: Int,
        resultCallback: ResultCallback<StatusResult>,
    ) = listener.queryProductStatus(productId, requestId, resultCallback);

    override fun queryProducts(
        activity: Activity,
        resultId: Int,
        resultList: MutableList<String>,
        call: ResultCallback<ProductsResult>
    ) = listener.queryProducts(resultId, resultList, call)

    override fun queryPurchases(
        activity: Activity,
        id: Int,
        call: ResultCallback<PurchasesResult>
    ) = listener.queryPurchases(id, call)

    // region EventManager
    override fun trackEvent(activity: Activity, flag: Int, msg: String) {
        // flag is tested with hasFlag against 1, then 4, then 2, and only the first match runs: 1
        // goes through EventManager.trackAdjustEvent, 4 logs directly and 2 through the async
        // variant, both with an empty map. With no match, nothing is logged.
        if (NativeUnityBridge.hasFlag(flag, 1)) {
            EventManager.trackAdjustEvent(msg);
        } else if (NativeUnityBridge.hasFlag(flag, 4)) {
            EventManager.logEvent(activity, msg, mutableMapOf<String, String>())
        } else if (NativeUnityBridge.hasFlag(flag, 2)) {
            EventManager.logEventAsyncMap(activity, msg, mutableMapOf<String, String>())
        }
    }

    override fun trackEventWithParams(activity: Activity, flag: Int, msg: String, params: MutableMap<String, String>?) {
        if (NativeUnityBridge.hasFlag(flag, 1)) {
            // Unlike trackEvent, the 1 branch calls Adjust directly, and params are not sent.
            Adjust.trackEvent(AdjustEvent(msg))
        } else if (NativeUnityBridge.hasFlag(flag, 4)) {
            // A null params map is replaced by an empty one, so EventManager always receives a
            // map.
            if (params != null) {
                EventManager.logEvent(activity, msg, params)
            } else {
                EventManager.logEvent(activity, msg, mutableMapOf<String, String>())
            }
        } else if (NativeUnityBridge.hasFlag(flag, 2)) {
            if (params != null) {
                EventManager.logEventAsyncMap(activity, msg, params)
            } else {
                EventManager.logEventAsyncMap(activity, msg, mutableMapOf<String, String>())
            }
        }
    }
    // endregion

    override fun hasBanner(activity: Activity): Boolean {
        return listener.hasBanner()
    }

    override fun showInterstitial(activity: Activity, placement: String?) {
        listener.showInterstitial(placement)
    }

    override fun hasIncentiveVideo(activity: Activity): Boolean {
        return listener.hasIncentiveVideo()
    }

    override fun getConfigValue(activity: Activity, key: String): String {
        return listener.getConfigValue(activity, key)
    }

    override fun hideBanner(activity: Activity, placement: String?) {
        // placement is not forwarded, since the listener's hideBanner takes none.
        listener.hideBanner()
    }


    override fun unityStarted(activity: Activity) {
        listener.unityStarted();
    }

    /**
     * data may be null and is forwarded unchanged; the result arrives through callback.
     */
    override fun showIncentiveVideo(activity: Activity, data: String?, callback: ResultCallback<JaldeMexAdsData>) {
        listener.showIncentiveVideo(data, callback)
    }

    override fun showFeedback(activity: Activity, json: String?) {
        // The dialog must be shown on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showFeedbackDialog(activity, json)
        } else {
            AndroidScheduler.mainHandler.post { showFeedbackDialog(activity, json) }
        }
    }

    private fun showFeedbackDialog(activity: Activity, json: String?) {
        // Without JSON the general feedback dialog opens. With JSON, Gson parses it into
        // FeedbackInfo, and its area, scene, position and language go as extras to the tips
        // dialog. Both paths need activity to be a FragmentActivity because they cast it.
        if (json == null) {
            FeedbackDialogs.showFeedback(
                activity as FragmentActivity, "1.1.22", RegionHelper.getRegion()
            )
        } else {
            val info = JsonHelper.getGson().fromJson<FeedbackInfo>(json, FeedbackInfo::class.java)
            val options = FeedbackDialogs.FeedbackOptions().apply {
                setExtras(
                    mutableMapOf<String, Any>(
                        "area_id" to info.area_id,
                        "scene_id" to info.scene_id,
                        "pos" to info.pos,
                        "language" to info.language
                    )
                )
            }
            FeedbackDialogs.showTips(
                activity as FragmentActivity, "1.1.22", RegionHelper.getRegion(),
                options, null
            )
        }
    }

    private fun openPrivacyPage(activity: Activity) = PrivacyPolicy.show(activity)

    private fun shareAppLink(activity: Activity) {
        // Shares a fixed link as plain text through the system chooser, titled from
        // R.string.share_tip.
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, "https://app.adjust.com/TRACKER_TOKEN")
        }
        try {
            // The chooser starts from UnityPlayer.currentActivity; the passed activity only
            // supplies the title string. A failure to start is printed and otherwise ignored.
            UnityPlayer.currentActivity.startActivity(
                Intent.createChooser(
                    shareIntent, activity.getString(R.string.share_tip)
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
