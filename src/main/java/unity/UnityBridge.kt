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

/**
 * Implements unity.bridge.UnityBridge by forwarding most calls to the given UnityAdBridge. The
 * activity argument is unused by most of them.
 */
class UnityBridge constructor(
    private val listener: UnityAdBridge
) : unity.bridge.UnityBridge {

    override fun isShowing(activity: Activity): Boolean {
        return listener.isLoaded()
    }

    override fun destroyNative(activity: Activity, id: Int, nativeAd: NativeObjectHolder) {
        listener.showRewardAd(activity, id, nativeAd)
    }

    override fun getVolume(activity: Activity, bool: Boolean): Float {
        return listener.getBannerHeight2(bool);
    }

    override fun preload(activity: Activity, string: String?) {
        listener.trackEvent(string);
    }

    override fun getNativeAd(
        activity: Activity,
        type: Int,
        nativeAd: NativeObjectHolder,
    ): NativeSerializable? {
        return listener.loadAd(activity, type, nativeAd)
    }

    /**
     * The string argument is ignored. The privacy page is opened on the main thread.
     */
    override fun clearCache(activity: Activity, bool: String?): Unit = NativeUnityBridge.runOnMainThread {
        openPrivacyPage(activity);
    }

    override fun reportProgress(activity: Activity, type: Int, progress: Long) {
        listener.showAd(activity, type, progress)
    }

    /**
     * name, min, max and bool are ignored. This only shares the app link, on the main thread.
     */
    override fun setRangeFlag(activity: Activity, name: String?, min: Int, max: Int, bool: Boolean) =
        NativeUnityBridge.runOnMainThread { shareAppLink(activity) }

    override fun queryAd(
        activity: Activity,
        productId: String,
        requestId: Int,
        resultCallback: ResultCallback<StatusResult>,
    ) = listener.loadNative(productId, requestId, resultCallback);

    override fun queryList(
        activity: Activity,
        resultId: Int,
        resultList: MutableList<String>,
        call: ResultCallback<ProductsResult>
    ) = listener.requestAds(resultId, resultList, call)

    override fun queryStatus(
        activity: Activity,
        id: Int,
        call: ResultCallback<PurchasesResult>
    ) = listener.showNative(id, call)

    // region EventManager
    override fun sendMessage(activity: Activity, flag: Int, msg: String) {
        // Checks run in the order 1, 4, 2 and only the first that passes sends the event, so a
        // flag passing several checks reaches one sink.
        if (NativeUnityBridge.hasFlag(flag, 1)) {
            EventManager.trackAdjustEvent(msg);
        } else if (NativeUnityBridge.hasFlag(flag, 4)) {
            EventManager.logEvent(activity, msg, mutableMapOf<String, String>())
        } else if (NativeUnityBridge.hasFlag(flag, 2)) {
            EventManager.logEventAsyncMap(activity, msg, mutableMapOf<String, String>())
        }
    }

    override fun sendMessageWithParams(activity: Activity, flag: Int, msg: String, params: MutableMap<String, String>?) {
        if (NativeUnityBridge.hasFlag(flag, 1)) {
            // Adjust events carry no params.
            Adjust.trackEvent(AdjustEvent(msg))
        } else if (NativeUnityBridge.hasFlag(flag, 4)) {
            // A null params map is replaced by an empty mutable map.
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

    override fun isSupported(activity: Activity): Boolean {
        return listener.isReady()
    }

    override fun hide(activity: Activity, sessionId: String?) {
        listener.isEnabled(sessionId)
    }

    override fun isReady(activity: Activity): Boolean {
        return listener.isInitialized()
    }

    override fun getToken(activity: Activity, adUnitId: String): String {
        return listener.getAdParam(activity, adUnitId)
    }

    override fun show(activity: Activity, showId: String?) {
        listener.hideBanner()
    }


    override fun reportReady(activity: Activity) {
        listener.onSuccess();
    }

    override fun fetchData(activity: Activity, adUnitId: String?, callback: ResultCallback<JaldeMexAdsData>) {
        listener.requestPermission(adUnitId, callback)
    }

    override fun clearData(activity: Activity, json: String?) {
        // The dialog must be shown on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Already on the main thread, the dialog is shown within this call instead of being
            // posted.
            showFeedbackDialog(activity, json)
        } else {
            AndroidScheduler.mainHandler.post { showFeedbackDialog(activity, json) }
        }
    }

    private fun showFeedbackDialog(activity: Activity, json: String?) {
        if (json == null) {
            // A null json shows the plain feedback dialog. Otherwise the tips dialog is shown with
            // extras read from the json. The activity must be a FragmentActivity or the cast
            // throws ClassCastException.
            FeedbackDialogs.showFeedback(
                activity as FragmentActivity, "1.1.22", RegionHelper.getRegion()
            )
        } else {
            // Malformed json makes Gson throw here.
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

    /**
     * The chooser is started from UnityPlayer.currentActivity. The passed activity only supplies
     * the chooser title.
     */
    private fun shareAppLink(activity: Activity) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, "https://app.adjust.com/TRACKER_TOKEN")
        }
        try {
            UnityPlayer.currentActivity.startActivity(
                Intent.createChooser(
                    shareIntent, activity.getString(R.string.share_tip)
                )
            )
        } catch (e: Exception) {
            // Any failure, such as no app handling the chooser, is printed and dropped.
            e.printStackTrace()
        }
    }
}
