/*
 * Hosts the Unity game view and connects the game to native ad, configuration, analytics and
 * policy SDKs. Startup is split between two hooks. beforeCreate installs the Unity bridge
 * listener, initialises the SDK, watches the volume and registers byte-message channels.
 * afterCreate sets the layout and runs the launch flow. The launcher overlay hides only after
 * tryFinishSplash sees its flags met, and those flags are set from several callbacks in any order.
 * Unity calls in through two paths. MyUnityCallbackListener answers request codes synchronously,
 * and MessageReceiver handles channel messages. Replies and signals go back to Unity through
 * UnityMessage.sendMessage.
 */
package com.dallevan.quiz.brain.out

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.appcompat.widget.LinearLayoutCompat
import billing.ProductsResult
import billing.PurchasesResult
import billing.StatusResult
import app.unity.bridge.UnityAdBridge
import com.ixtafen.brain.out.cn.R
import com.ixtafen.lib.ad.IxtafenAd
import com.ixtafen.lib.ad.info.AdInfo
import com.ixtafen.lib.config.ConfigLoader
import com.ixtafen.lib.log.IxtafenLog
import com.ixtafen.lib.sdk.IxtafenSdk
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.sdkx.LaunchAction
import com.ixtafen.sdkx.ads
import com.ixtafen.sdkx.sdkX
import com.ew.unity.android.ByteMessageDispatcher
import com.ew.unity.android.NativeObjectHolder
import com.ew.unity.android.NativeSerializable
import com.ew.unity.android.ResultCallback
import com.ew.unity.android.UnityBridge
import com.ew.unity.android.UnityMessage
import com.cyroren.unity.UnityActivity
import com.dallevan.quiz.brain.out.dialog.LauncherDialog
import com.dallevan.quiz.brain.out.info.GameMsgInfo
import com.dallevan.quiz.brain.out.info.MsgDeepAd
import com.dallevan.quiz.brain.out.info.MsgNativeAdData
import com.dallevan.quiz.brain.out.info.MsgNativeAdDatas
import com.dallevan.quiz.brain.out.info.MsgYFCommonData
import com.dallevan.quiz.brain.out.info.MsgYFDictData
import com.dallevan.quiz.brain.out.utils.AppConfigUtil
import com.cyvanix.framework.utils.ConstantUtil
import com.cyvanix.framework.utils.DateTimeUtil
import com.cyvanix.framework.utils.DeviceUtil
import com.cyvanix.framework.utils.FileUtil
import com.cyvanix.framework.utils.LogUtil
import com.cyvanix.framework.utils.SharedPreferencesHelper
import com.cyvanix.framework.utils.Tools
import com.unity3d.player.UnityPlayer
import app.event.EventManager
import flags.FeatureFlags
import nativead.manager.GsonHolder
import nativead.manager.GsonHolder as GsonProvider
import nativead.manager.NativeAdManager
import helper.VolumeObserver
import java.io.File
import java.security.MessageDigest
import kotlin.jvm.internal.Ref
import app.nativedata.BooleanNativeData
import app.nativedata.IntNativeData
import app.nativedata.StringNativeData
import app.nativedata.JaldeMexAdsData
import policy.PolicyCallback
import rate.RateConfig
import region.RegionHelper
import util.ThreadUtil
import unity.UnityBridge as UnitySdkBridge

/**
 * The lifecycle hooks below are overrides of UnityActivity. The splash flags, the handler and
 * firstFocus/firstRun are shared between the launch flow, the launcher dialog and the message
 * receiver.
 */
class MainActivity : UnityActivity() {

    /**
     * Lookups that return null are not really cached. getOrPut treats a null value as absent and
     * calls findViewById again on the next request for that id.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * A single receiver instance handles every channel registered in registerMessageCodes; lazy
     * creation happens on the first registration.
     */
    val messageCallback by lazy { MessageReceiver() }

    /**
     * Set only by Unity channel 115 through setReady. This is one of the conditions
     * tryFinishSplash needs.
     */
    private var isReady = false
    /**
     * Set when the launch flow reports granted, after privacy has been agreed.
     */
    private var isShowSplash = false
    /**
     * Guard so the launcher is hidden once. It is set before the delayed hide is posted.
     */
    private var isDialogDismiss = false
    /**
     * Set either by the launcher dialog's finish listener or by the 10-second fallback in
     * afterCreate, whichever comes first.
     */
    private var isDialogFinish = false

    /**
     * Main-looper handler used for the 10-second fallback and the 3-second delay before hiding the
     * launcher.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Resolved on first use, so it must not be read before setContentView(R.layout.activity_main)
     * has run. showLauncher touches it only after the window first gains focus.
     */
    val launcherDialog by lazy { findViewById<LauncherDialog>(R.id.launcherDialog) }

    val volumeObserver by lazy { VolumeObserver(this) }

    /**
     * -1 until beforeCreate reads the real level. The volume listener compares each new level
     * against this value.
     */
    private var lastVolume = -1

    /**
     * The feature flags are read once, on first access. Later changes inside FeatureFlags are not
     * seen for the life of this activity.
     */
    private val isUnionLazy by lazy {
        FeatureFlags.isUnion()
    }

    private val canShowRealDialogLazy by lazy {
        FeatureFlags.canShowRealDialog()
    }

    private val canShowExitDialogLazy by lazy {
        FeatureFlags.canShowExitDialog()
    }

    private val canShowRealCloseBtLazy by lazy {
        FeatureFlags.canShowRealCloseBt()
    }

    private val canShowRateLazy by lazy {
        FeatureFlags.canShowRate()
    }

    private val canShowFeedbackLazy by lazy {
        FeatureFlags.canShowFeedback()
    }

    /**
     * Returns the view for the id, consulting viewCache first. Used for the banner container on
     * every showBanner call.
     */
    fun findViewCached(@IdRes id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById(id)
        }
    }

    override fun afterStart() {

    }

    override fun afterStop() {

    }

    /**
     * Builds a fingerprint string of the app's signing certificates. Each certificate is hashed
     * with MessageDigest "SHA" and Base64-encoded; Base64.DEFAULT ends each entry with a newline.
     * The entries are sorted and joined with spaces. Sorting makes the result independent of the
     * order the package manager returns the signatures in. afterCreate stores the result as the
     * "sign_hash" user property.
     */
    @SuppressLint("PackageManagerGetSignatures")
    fun getSignatureHash(): String {
        val packageInfo = packageManager.getPackageInfo(
            packageName,
            PackageManager.GET_SIGNATURES
        )
        // A null signature array yields an empty list, and so an empty string.
        val signatures = packageInfo.signatures ?: emptyArray()
        val signatureHashes = arrayListOf<String>()
        for (signature in signatures) {
            val md = MessageDigest.getInstance("SHA")
            md.update(signature.toByteArray())
            val fingerprint = Base64.encodeToString(md.digest(), Base64.DEFAULT)
            signatureHashes.add(fingerprint)
        }
        signatureHashes.sort()
        return signatureHashes.joinToString(" ")
    }

    /**
     * Remote config key "ew_skip_auth" wins when present. Otherwise the canShowRealCloseBt flag is
     * the default. getConfigValue turns this into "1"/"0" for "ScreenTimeIgnore".
     */
    fun isSkipAuth() = ConfigLoader.getBoolean("ew_skip_auth", canShowRealCloseBt())

    /**
     * Runs the game-time-limit check and closes the activity once the policy SDK reports onDone.
     * Callers are a successful real-name dialog and Unity channel 116.
     */
    fun showPolicy() {
        EwPolicySDK.checkGameTimeLimit(this, object : PolicyCallback {
            override fun onDone() {
                finish()
            }
        })
    }

    fun canShowExitDialog() = canShowExitDialogLazy

    fun canShowFeedback() = canShowFeedbackLazy

    fun canShowRealCloseBt() = canShowRealCloseBtLazy

    fun canShowRealDialog() = canShowRealDialogLazy

    /**
     * Initialises the SDK and ties LogUtil's debug mode to it. It then sends a one-off analytics
     * event when today's date is later than RegionHelper's first date. The preference flag
     * defaults to true and is cleared right after sending, so the event goes out at most once per
     * stored preferences. On the first date itself nothing is sent.
     */
    fun initSdk() {
        IxtafenSdk.init(application)
        LogUtil.setDebug(IxtafenSdk.isDebug())
        val firstDate = RegionHelper.getInstance().firstDate
        val nowDate = DateTimeUtil.getNowDate()
        if (firstDate != nowDate) {
            if (nowDate > firstDate) {
                if (SharedPreferencesHelper.getValue("adjust_his_1ysu3j", true)) {
                    EventManager.trackAdjustEvent("1ysu3j")
                    SharedPreferencesHelper.setValue("adjust_his_1ysu3j", false)
                }
            }
        }
    }

    fun isUnion() = isUnionLazy

    /**
     * On success it tells Unity with code 114 and then runs the time-limit check. On failure the
     * activity closes only when the dialog cannot be closed; a closable failure does nothing
     * further.
     */
    fun showIdCardDialog() {
        sdkX.showRealNameAuthDialog(this) { success, canClose ->
            if (success) {
                UnityMessage.sendMessage(114, 1, "")
                showPolicy()
            } else if (!canClose) {
                finish()
            }
        }
    }

    /**
     * Called from four places in any order: launch-flow grant, the 10-second fallback, the
     * launcher dialog finishing, and Unity channel 115. Only the call that completes the three
     * conditions schedules the hide. isDialogDismiss is set before posting, so repeated calls
     * during the 3-second wait post nothing more.
     */
    fun tryFinishSplash() {
        IxtafenLog.i("isShowSplash:$isShowSplash,isReady:$isReady,isDialogFinish=$isDialogFinish,isDialogDismiss=$isDialogDismiss")
        if (isShowSplash && isReady && isDialogFinish && !isDialogDismiss) {
            isDialogDismiss = true
            handler.postDelayed({
                hideLauncher()
            }, 3000)
        }
    }

    override fun setUnityPlayerView(player: UnityPlayer) {
        // Transparent background so whatever is behind the player in the layout can show through.
        player.setBackgroundColor(0x00000000)
        //添加View
        val container: ViewGroup = findViewById<FrameLayout>(R.id.unity_layout)
        // Clearing the container first keeps exactly one player view in it, even if this is called
        // again.
        container.removeAllViews()
        // -1, -1 is MATCH_PARENT for both sides, so the player fills the container.
        container.addView(player, FrameLayout.LayoutParams(-1, -1))
    }

    override fun beforeCreate(savedInstanceState: Bundle?) {
        // Installs the Unity callback listener before SDK init and channel registration, so Unity
        // requests can be answered from the start.
        UnityBridge.getInstance().setAllProviders(UnitySdkBridge(MyUnityCallbackListener()))

        lifecycleGuard = null

        initSdk()

        // Hardware volume keys adjust the music stream while this activity is in front.
        volumeControlStream = AudioManager.STREAM_MUSIC

        volumeObserver.registerReceiver()
        // Baseline for the listener, so the first change is compared with the real level rather
        // than -1.
        lastVolume = volumeObserver.getVolume()
        // Sends channel 21 with "++" or "--" depending on the direction of the change. An equal
        // level sends nothing but still updates the baseline. onKeyDown sends the same signals for
        // the volume keys.
        volumeObserver.setOnVolumeChangeListener { volume ->
            if (!isFinishing) {
                if (volume > lastVolume) {
                    sendUnityMessage(21, 0, "++")
                } else if (volume < lastVolume) {
                    sendUnityMessage(21, 0, "--")
                }
                lastVolume = volume
            }
        }
        // On API 28+ the window may draw into the display cutout on the short edges, so the game
        // can use the full screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }

        registerMessageCodes()
    }

    /**
     * Every channel handled in MessageReceiver.onMessage is listed here. A new branch there needs
     * a matching register call, or its messages never arrive.
     */
    fun registerMessageCodes() {
        ByteMessageDispatcher.register(7, messageCallback)
        ByteMessageDispatcher.register(2, messageCallback)
        ByteMessageDispatcher.register(8, messageCallback)
        ByteMessageDispatcher.register(9, messageCallback)
        ByteMessageDispatcher.register(11, messageCallback)
        ByteMessageDispatcher.register(12, messageCallback)
        ByteMessageDispatcher.register(15, messageCallback)
        ByteMessageDispatcher.register(18, messageCallback)
        ByteMessageDispatcher.register(19, messageCallback)
        ByteMessageDispatcher.register(14, messageCallback)
        ByteMessageDispatcher.register(25, messageCallback)
        ByteMessageDispatcher.register(26, messageCallback)
        ByteMessageDispatcher.register(27, messageCallback)
        ByteMessageDispatcher.register(28, messageCallback)
        ByteMessageDispatcher.register(29, messageCallback)
        ByteMessageDispatcher.register(34, messageCallback)
        ByteMessageDispatcher.register(35, messageCallback)
        ByteMessageDispatcher.register(36, messageCallback)
        ByteMessageDispatcher.register(37, messageCallback)
        ByteMessageDispatcher.register(38, messageCallback)
        ByteMessageDispatcher.register(39, messageCallback)
        ByteMessageDispatcher.register(40, messageCallback)
        ByteMessageDispatcher.register(54, messageCallback)
        ByteMessageDispatcher.register(58, messageCallback)
        ByteMessageDispatcher.register(57, messageCallback)
        ByteMessageDispatcher.register(59, messageCallback)
        ByteMessageDispatcher.register(60, messageCallback)
        ByteMessageDispatcher.register(61, messageCallback)
        ByteMessageDispatcher.register(107, messageCallback)
        ByteMessageDispatcher.register(102, messageCallback)
        ByteMessageDispatcher.register(111, messageCallback)
        ByteMessageDispatcher.register(112, messageCallback)
        ByteMessageDispatcher.register(113, messageCallback)
        ByteMessageDispatcher.register(115, messageCallback)
        ByteMessageDispatcher.register(116, messageCallback)
        ByteMessageDispatcher.register(117, messageCallback)
        ByteMessageDispatcher.register(120, messageCallback)
        ByteMessageDispatcher.register(122, messageCallback)
    }

    /**
     * Defers the block through ThreadUtil.post. The level-logging helpers use it so the message
     * callback returns before the event is logged.
     */
    fun postToUi(run: () -> Unit) {
        ThreadUtil.post { run() }
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        // The layout must be set first because setUnityPlayerView and launcherDialog both look up
        // views in activity_main.
        setContentView(R.layout.activity_main)
        setupUnityPlayer()
        IxtafenSdk.onCreate(this)
        // Policy, login and game-time checks run in the given order. A granted result agrees to
        // privacy and marks the splash as shown. Any refusal closes the activity.
        sdkX.launchFlow(
            this,
            listOf(
                LaunchAction.SHOW_POLICY,
                LaunchAction.LOGIN,
                LaunchAction.CHECK_GAME_TIME
            )
        ) { action, granted ->
            if (granted) {
                IxtafenSdk.agreePrivacy(this)
                isShowSplash = true
                tryFinishSplash()
            } else {
                finish()
            }
        }
        // Fallback so the launcher can still be hidden if the launcher dialog never calls its
        // finish listener.
        handler.postDelayed({
            isDialogFinish = true
            tryFinishSplash()
        }, 10_000)

        EventManager.setUserProperty("sign_hash", getSignatureHash())

        unityFragmentAttached = true

    }

    fun sendUnityMessage(code: Int, subCode: Int, value: String) {
        UnityMessage.sendMessage(code, subCode, value)
    }

    /**
     * Unregisters the volume receiver registered in beforeCreate.
     */
    override fun beforeDestroy() {
        IxtafenSdk.onDestroy(this)
        volumeObserver.unregisterReceiver()
    }

    override fun afterPause() {
        IxtafenSdk.onPause(this)
    }

    override fun afterResume() {
        IxtafenSdk.onResume(this)
    }

    /**
     * The listener is installed before the dialog becomes visible, so its finish callback is never
     * missed.
     */
    private fun MainActivity.showLauncher() {
        launcherDialog.setListener(object : LauncherDialog.FinishListener {
            override fun onFinish() {
                isDialogFinish = true
                tryFinishSplash()
            }
        })
        launcherDialog.visibility = View.VISIBLE
    }

    /**
     * Opened by Unity channel 122, which runs it on the UI thread.
     */
    fun showPolicyPage(mActivity: MainActivity) {
        EwPolicySDK.createRealNameCheckDialog(mActivity).show()
    }

    /**
     * Forwards volume key presses to Unity on channel 21. It still returns the superclass result,
     * so the system volume change also happens.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                sendUnityMessage(21, 0, "--")
            }
            KeyEvent.KEYCODE_VOLUME_UP -> {
                sendUnityMessage(21, 0, "++")
            }
            else -> {}
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Ensures showLauncher runs only the first time the window gains focus, not after every return
     * to the app.
     */
    private var firstFocus = true
    /**
     * Ensures code 115 is sent to Unity only the first time the launcher is hidden.
     */
    private var firstRun = true
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && firstFocus) {
            firstFocus = false
            showLauncher()
        }
    }

    /**
     * Runs 3 seconds after tryFinishSplash succeeds. It hides the overlay and, on the first run
     * only, tells Unity with code 115.
     */
    private fun hideLauncher() {
        launcherDialog.visibility = View.GONE
        if (firstRun) {
            firstRun = false
            sendUnityMessage(115, 0, "")
        }
    }

    /**
     * Installed as the UnityBridge provider in beforeCreate. Unity reaches ads, config values and
     * request-code queries through it. It is an inner class so it can reach the activity's ad,
     * config and lifecycle helpers.
     */
    inner class MyUnityCallbackListener : UnityAdBridge {
        /**
         * The ready callback always answers true, so readiness never holds back the native ads
         * this manager hands out.
         */
        private val adManager = NativeAdManager.create(UnityBridge.getApplication(),
            object : NativeAdManager.AdReadyCallback {
                override fun isReady() = true
            })

        /**
         * The data argument is not used. The banner is shown on the UI thread inside the cached
         * bannerLayout container.
         */
        override fun showBanner(data: String?) {
            runOnUiThread {
                showBannerOnUi()
            }
        }

        override fun hideBanner() {
            runOnUiThread {
                hideBannerOnUi()
            }
        }

        /**
         * The ad is started on the UI thread. showVideoAd makes sure callback is answered exactly
         * once, with 0 for shown and 1 for not shown.
         */
        override fun showIncentiveVideo(data: String?, callback: ResultCallback<JaldeMexAdsData>) {
            runOnUiThread {
                showVideoAd(data, this@MainActivity, callback)
            }
        }

        /**
         * With type false this returns the banner height as reported by ads. With type true it
         * returns a fraction of the screen height. For example, 150 on a 2400-pixel-high screen
         * gives 0.0625.
         */
        override fun getBannerHeight(type: Boolean): Float {
            var height = ads.bannerHeight.toFloat()
            if (type) {
                height /= DeviceUtil.getScreenHeight()
            }
            return height
        }

        override fun hasIncentiveVideo() = IxtafenAd.hasVideo(this@MainActivity)

        override fun hasInterstitial() = IxtafenAd.hasInterstitial(this@MainActivity)

        /**
         * "ScreenTimeIgnore" is computed locally from isSkipAuth as "1" or "0". Every other name
         * comes from ConfigLoader, and a missing key gives an empty string, never null.
         */
        override fun getConfigValue(activity: Activity, name: String): String {
            return if (name == "ScreenTimeIgnore") {
                if (this@MainActivity.isSkipAuth()) {
                    "1"
                } else {
                    "0"
                }
            } else {
                ConfigLoader.getString(name,null) ?: ""
            }
        }

        /**
         * Records the level from the placement's text before the first dash. For example,
         * "12-menu" stores 12 in LEVEL_LAST. A null placement skips this, and a non-numeric prefix
         * throws NumberFormatException, which is swallowed. In every case the interstitial is
         * still attempted and its result returned.
         */
        override fun showInterstitial(placement: String?): Boolean {
            try {
                placement?.let {
                    val level = it.split("-")[0]
                    AppConfigUtil.LEVEL_LAST.value = level.toInt()
                }
            }catch (e : Exception){

            }
            return IxtafenAd.showInterstitial(this@MainActivity)
        }

        /**
         * Answers synchronous Unity requests by request code. Each branch that has an answer
         * returns it. Unknown codes, and branches that find nothing, fall through to null.
         */
        override fun unityCallReturn(
            activity: Activity,
            requestCode: Int,
            bridge: NativeObjectHolder
        ): NativeSerializable? {
            when (requestCode) {
                // Fills image, name and package from the native ad for the requested position. If
                // no ad is available, the request falls through to null.
                101 -> {
                    bridge.readObject(MsgNativeAdData::class.java)?.let {
                        val adData = adManager.getAdForPosition(activity, it.position)
                        if (adData != null) {
                            it.image = adData.nativeAd.imageUrl
                            it.name = adData.nativeAd.name
                            it.pkg = adData.nativeAd.pkg
                            return it
                        }
                    }
                }
                // Resets the ad manager and tries each position from 0 to count-1. Only positions
                // that received an ad appear in the list. For example, count 3 with an ad only at
                // position 1 returns one entry with position 1. With ads removed, or a missing or
                // zero count, the result is null.
                100 -> {
                    if (!AppConfigUtil.isRemoveAd()) {
                        val count = bridge.readObject(IntNativeData::class.java)?.value ?: 0
                        if (count > 0) {
                            adManager.reset()
                            val list = MsgNativeAdDatas()
                            for (i in 0 until count) {
                                val adData = adManager.tryInsertAd(i)
                                if (adData != null) {
                                    val msgAd = MsgNativeAdData()
                                    msgAd.position = i
                                    msgAd.name = adData.nativeAd.name
                                    msgAd.image = adData.nativeAd.imageUrl
                                    msgAd.pkg = adData.nativeAd.pkg
                                    list.addAd(msgAd)
                                }
                            }
                            return list
                        }
                    }
                }
                109 -> {
                    return BooleanNativeData(false)
                }
                110 -> {
                    // Returns the remote experiment group, falling back to "A" when the key is
                    // missing.
                    val group = ConfigLoader.getString("unlocktest_20220824", "A")
                    return StringNativeData(group)
                }
                106 -> {
                    // A missing StringNativeData makes the whole branch return null instead of
                    // false.
                    return bridge.readObject(StringNativeData::class.java)?.let { nativeData ->
                        BooleanNativeData(isPackageInstalled(activity, nativeData.text))
                    }
                }
                // Menu entries shown by the game
                117 -> {
                    // Returned to Unity as a Gson JSON array after filtering. For example, with
                    // feedback off and rating disabled the result is
                    // ["CheckIn","Store","PrivacyPolicy","TermsOfService","Social"].
                    val list = mutableListOf<String>(
                        "CheckIn",
                        "Store",
                        "Rate",
                        "FeedBack",
                        "Share",
                        "PrivacyPolicy",
                        "TermsOfService",
                        "Social"
                    )
                    if (isUnion()) {
                        list.remove("Share")
                    }
                    list.remove("Share")
                    if (!canShowFeedback()) {
                        list.remove("FeedBack")
                    }
                    if (!RateConfig.isEnabled()) {
                        list.remove("Rate")
                    }
                    IxtafenLog.i(GsonHolder.getGson().toJson(list))
                    return StringNativeData(GsonHolder.getGson().toJson(list))
                }
                118 -> {
                    LogUtil.i("MSG_SCREEN_TIME_SWITCH")
                    return BooleanNativeData(canShowRealDialog())
                }
                119 -> {
                    // Inverted on purpose relative to canShowExitDialog: true means the exit
                    // dialog is not to be shown.
                    return BooleanNativeData(!canShowExitDialog())
                }
                121 -> {
                    return StringNativeData(RegionHelper.getDeviceRegion())
                }
                127 -> {
                    // The tag is interpolated as-is. Tag 3 gives "<image
                    // path>share/share_img_3.png", and a missing tag gives "share_img_null.png".
                    val tag = bridge.readObject(IntNativeData::class.java)?.value
                    val path =
                        "${ConstantUtil.getImageFilesPath()}share${File.separator}share_img_$tag.png"
                    FileUtil.createFolder(path)
                    return StringNativeData(path)
                }
                else -> {}
            }
            return null
        }

        /**
         * getPackageInfo throws NameNotFoundException for a package that is not installed, and
         * that becomes false.
         */
        private fun isPackageInstalled(context: Context, packageName: String): Boolean {
            return try {
                if (context.packageManager.getPackageInfo(packageName, 0) != null) {
                    true
                } else {
                    false
                }
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        /**
         * Finishes the activity and then ends the whole process, so no code after this call runs.
         * The code and v arguments are not read.
         */
        override fun returnHome(activity: Activity, code: Int, v: Long) {
            activity.finish()
            System.exit(0)
        }

        /**
         * Only position 120 is acted on. It asks the SDK's exit flow on the UI thread, and
         * returnHome runs once that flow calls back.
         */
        override fun unityCall(activity: Activity, adPos: Int, bridge: NativeObjectHolder) {
            when (adPos) {
                120 -> {
                    runOnUiThread {
                        exitGame(activity, this)
                    }
                }
                else -> {}
            }
        }

        override fun queryProductStatus(productId: String, type: Int, call: ResultCallback<StatusResult>) {
        }

        override fun queryPurchases(requestId: Int, call: ResultCallback<PurchasesResult>) {
        }

        override fun queryProducts(
            requestId: Int,
            products: MutableList<String>,
            call: ResultCallback<ProductsResult>,
        ) {
        }

        override fun hasBanner(): Boolean {
            return IxtafenAd.hasBanner(this@MainActivity)
        }

        /**
         * Nothing to do when Unity reports it has started.
         */
        override fun unityStarted() {}
    }

    private fun showBannerOnUi() {
        IxtafenAd.showBanner(this, findViewCached(com.dallevan.quiz.brain.out.R.id.bannerLayout) as LinearLayoutCompat?)
    }

    private fun hideBannerOnUi() {
        IxtafenAd.hideBanner(this)
    }

    /**
     * canCallback is shared with showVideoAd, and this clears it before the first answer so later
     * results are dropped. A shown ad answers with status 0, anything else with status 1, each
     * echoing the original data.
     */
    private fun onVideoResult(
        canCallback: Ref.BooleanRef,
        callback: ResultCallback<JaldeMexAdsData>,
        data: String?,
        info: AdInfo,
        isShow: Boolean
    ) {
        if (canCallback.element) {
            canCallback.element = false
            if (isShow) {
                callback.call(JaldeMexAdsData(0, data))
            } else {
                callback.call(JaldeMexAdsData(1, data))
            }
        }
    }

    /**
     * data is parsed as MsgDeepAd only to obtain the ad ID. Malformed or null JSON gives a null
     * ID, which is still passed to showVideo. If showVideo reports it could not start, the flag is
     * cleared and Unity gets status 1 straight away. Any later listener result is then ignored.
     */
    private fun showVideoAd(data: String?, activity: MainActivity, callback: ResultCallback<JaldeMexAdsData>) {
        var canCallback = Ref.BooleanRef()
        canCallback.element = true
        val msg = try {
            GsonProvider.getGson().fromJson(data, MsgDeepAd::class.java)
        } catch (e: Exception) {
            null
        }
        val isShow = IxtafenAd.showVideo(activity, msg?.ID) { info: AdInfo, isShow: Boolean ->
            onVideoResult(canCallback, callback, data, info, isShow)
        }
        if (!isShow) {
            canCallback.element = false
            callback.call(JaldeMexAdsData(1, data))
        }
    }

    /**
     * Called on the UI thread from unityCall. It closes the app through returnHome(activity, 1,
     * 0L) only when the SDK's exit flow invokes its callback.
     */
    fun exitGame(activity: Activity, listener: MyUnityCallbackListener) {
        sdkX.exit(activity) {
            listener.returnHome(activity, 1, 0L)
        }
    }

    /**
     * Receives every byte message on the channels registered in registerMessageCodes and
     * dispatches on msg.channel. Some branches hop to the UI thread before starting activities or
     * dialogs, while logging branches run on the calling thread. Channels without a branch do
     * nothing.
     */
    inner class MessageReceiver : ByteMessageDispatcher.MessageListener {

        override fun onMessage(msg: ByteMessageDispatcher.MessageData) {
            // Channels 34, 37, 38 and 40 cast the value to String. A non-null value of another
            // type throws ClassCastException, and a null value logs nothing.
            when (msg.channel) {
                // Open the store page of the given package
                27 -> {
                    (msg.getValue<Any>() as String?)?.let { id ->
                        openUrl("https://play.google.com/store/apps/details?id=$id")
                    }
                }
                //获取配置的值
                29 -> {
                    // Config replies go back on the same channel with sub-code 0, and only when a
                    // non-empty value exists.
                    sendConfigValue(msg.channel,"menuAdC")
                }
                28 -> {
                    sendConfigValue(msg.channel,"featured")
                }
                35 -> {
                    sendConfigValue(msg.channel,"AdGiftPlus")
                }
                36 -> {
                    sendConfigValue(msg.channel,"AdRank")
                }
                34 -> {
                    msg.getValue<Any>()?.let {
                        EventManager.logEventAsyncMap(this@MainActivity, "ad_gift", mapOf(
                            "data" to (it as String)
                        ))
                    }
                }
                38 -> {
                    msg.getValue<Any>()?.let {
                        EventManager.logEventAsyncMap(this@MainActivity, "ad_end", mapOf(
                            "data" to (it as String)
                        ))
                    }
                }
                37 -> {
                    msg.getValue<Any>()?.let {
                        EventManager.logEventAsyncMap(this@MainActivity, "ad_rank", mapOf(
                            "data" to (it as String)
                        ))
                    }
                }
                40 -> {
                    msg.getValue<Any>()?.let {
                        EventManager.logEventAsyncMap(this@MainActivity, "ui", mapOf(
                            "data" to (it as String)
                        ))
                    }
                }
                11 -> {
                    dispatchStoreLink(msg)
                }
                102 -> {
                    handleDeepAd(msg)
                }
                107 -> {
                    Tools.cantOnclik(1500L)
                }
                112 -> {
                    // subChannel 0 tracks config.eventName with its map. Any other subChannel
                    // treats the map as user properties: "user_set" sets each as a string, and
                    // "user_add" accumulates each value. Null values are skipped, and other event
                    // names are ignored.
                    val config = msg.getNativeData(MsgYFDictData::class.java)
                    if (config != null) {
                        when (msg.subChannel){
                            0 -> EventManager.trackEventMap(config.eventName, config.map)
                            else -> if (config.eventName == "user_set"){
                                for ((t, u) in config.map) {
                                    if (u!=null)
                                        EventManager.setUserProperty(t, u.toString())
                                }
                            } else if (config.eventName == "user_add"){
                                for ((t, u) in config.map) {
                                    if (u!=null)
                                        EventManager.accumulateUserProperty(t, u)
                                }
                            }
                        }
                    }
                }
                // ReportYFCommonData
                111 -> {
                    // The three fields become global properties attached to later events. A
                    // missing payload changes nothing.
                    val commonData = msg.getNativeData(MsgYFCommonData::class.java)
                    commonData?.apply {
                        EventManager.setGlobalProperty("area_id", area_id)
                        EventManager.setGlobalProperty("scene_id", scene_id)
                        EventManager.setGlobalProperty("pos", pos)
                    }
                }
                // ReportLevelEnd
                12 -> {
                    logLevelEndCountry(msg)
                }
                15 -> {
                    logLevelNumCountry(msg)
                }
                //showPrivacyPolicy
                9 -> {
                    // The dialog and activity helpers in this block are posted to the UI thread
                    // because onMessage may be called from the Unity side.
                    runOnUiThread { showPrivacyPolicy(this@MainActivity) }
                }
                //showTermsDialog
                8 -> {
                    runOnUiThread { showTermsDialog(this@MainActivity) }
                }
                //shareApp
                26 -> {
                    runOnUiThread { shareApp(this@MainActivity) }
                }
                25 -> {
                    runOnUiThread {
                        openUrlFromMsg(msg, this@MainActivity)
                    }
                }
                113 -> {
                    runOnUiThread { showRealNameAuthFromMsg(this@MainActivity) }
                }
                115 -> {
                    // Marks the game ready and retries the splash finish. This is the only place
                    // isReady becomes true.
                    setReady(true)
                    tryFinishSplash()
                }
                116 -> {

                    // Unlike its neighbours, this call is not wrapped in runOnUiThread.
                    showPolicy()
                }
                // 显示政策条款
                122 -> {
                    runOnUiThread {
                        showPolicyPage(this@MainActivity)
                    }
                }
            }
        }

        /**
         * Delegates to the SDK's terms screen; channel 8 calls it on the UI thread.
         */
        private fun showTermsDialog(activity: MainActivity) {
            sdkX.showTerms(activity)
        }

        /**
         * Delegates to the SDK's privacy policy screen; channel 9 calls it on the UI thread.
         */
        private fun showPrivacyPolicy(activity: MainActivity) {
            sdkX.showPrivatePolicy(activity)
        }

        /**
         * Channel 113 routes to the real-name dialog, which replies 114 to Unity on success.
         */
        private fun showRealNameAuthFromMsg(activity: MainActivity) {
            activity.showIdCardDialog()
        }

        /**
         * Channel 11 starts the store lookup on the UI thread.
         */
        private fun dispatchStoreLink(msg: ByteMessageDispatcher.MessageData) {
            runOnUiThread { openStoreFromBytes(msg, this) }
        }

        /**
         * Reads configKey and echoes it to Unity on the given channel. A missing or empty value
         * sends no reply, so Unity must not wait on one.
         */
        private fun sendConfigValue(channel: Int, configKey: String) {
            // 从 ConfigLoader 获取配置值
            val configValue = ConfigLoader.getString(configKey, null)
            if (!configValue.isNullOrEmpty()) {
                sendUnityMessage(channel, 0, configValue)
            }
        }

        /**
         * Uses the same subchannel-to-key mapping as logLevelNumCountry, under "level_end_country". Null
         * bytes log nothing.
         */
        private fun logLevelEndCountry(msg: ByteMessageDispatcher.MessageData) {
            postToUi {
                val countryBytes = msg.bytes
                if (countryBytes != null) {
                    // The bytes are decoded as UTF-8 text before being used as the event value.
                    val value = String(countryBytes, Charsets.UTF_8)
                    when (msg.subChannel) {
                        0 -> EventManager.logEventAsyncMap(this@MainActivity, "level_end_country", mapOf(
                            "base" to value
                        ))
                        1 -> EventManager.logEventAsyncMap(this@MainActivity, "level_end_country", mapOf(
                            "xmas" to value
                        ))
                        2 -> EventManager.logEventAsyncMap(this@MainActivity, "level_end_country", mapOf(
                            "health" to value
                        ))
                        3 -> EventManager.logEventAsyncMap(this@MainActivity, "level_end_country", mapOf(
                            "game99" to value
                        ))
                        5 -> EventManager.logEventAsyncMap(this@MainActivity, "level_end_country", mapOf(
                            "xmas2020" to value
                        ))
                        else -> EventManager.logEventAsyncMap(this@MainActivity, "level_end_country", mapOf(
                            "fleeOut" to value
                        ))
                    }
                }
            }
        }

        private fun logLevelNumCountry(msg: ByteMessageDispatcher.MessageData) {
            postToUi {
                val countryBytes = msg.bytes
                if (countryBytes != null) {
                    // Sub-channel 4, and any value above 5, fall into "fleeOut". For example,
                    // sub-channel 1 with bytes "US" logs level_num_country with {"xmas": "US"}.
                    val key = when (msg.subChannel) {
                        0 -> "base"
                        1 -> "xmas"
                        2 -> "health"
                        3 -> "game99"
                        5 -> "xmas2020"
                        else -> "fleeOut"
                    }
                    val value = String(countryBytes, Charsets.UTF_8)
                    EventManager.logEventAsyncMap(this@MainActivity, "level_num_country", mapOf(key to value))
                }
            }
        }

        /**
         * A null or non-String value, or an intent no app can handle, throws. The exception is
         * caught and nothing is shown.
         */
        private fun openUrlFromMsg(msg: ByteMessageDispatcher.MessageData, activity: MainActivity) {
            try {
                val url = msg.getValue<Any>() as String?
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                activity.startActivity(intent)
            } catch (e: Exception) {
                // 忽略异常
            }
        }

        /**
         * Shares a fixed link as plain text through a system chooser titled with
         * R.string.share_tip. The chooser is started from UnityPlayer.currentActivity, and the
         * passed activity is used only for the string. Failures are printed, not rethrown.
         */
        private fun shareApp(activity: MainActivity) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            val url = "https://app.adjust.com/5pjw473"
            intent.putExtra(Intent.EXTRA_TEXT, url)
            try {
                UnityPlayer.currentActivity.startActivity(
                    Intent.createChooser(
                        intent,
                        activity.getString(R.string.share_tip)
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Reads the bytes as UTF-8 text twice. First it tries GameMsgInfo to map the text to a
         * package and opens that store page if one is found. It then opens the store details page
         * with the raw text as the id. Null bytes open nothing.
         */
        private fun openStoreFromBytes(msg: ByteMessageDispatcher.MessageData, context: MessageReceiver) {
            msg.bytes?.let {
                context.openStoreForPackage(String(it, Charsets.UTF_8))
            }
            msg.bytes?.let {
                context.openUrl("https://play.google.com/store/apps/details?id=${String(it, Charsets.UTF_8)}")
            }
        }

        /**
         * Uri.parse on a null url and a missing handler both throw inside the try, so failures
         * open nothing and are silent.
         */
        private fun openUrl(url : String?) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                startActivity(intent)
            } catch (e: Exception) {

            }
        }

        /**
         * Returns the package GameMsgInfo maps the key to, opening its store page as a side
         * effect. It returns null, and opens nothing, when there is no info or no match.
         */
        private fun openStoreForPackage(subChannel : String?) : String?{
            return GameMsgInfo.getInfo()?.findPackage(subChannel)?.apply {
                openUrl("https://play.google.com/store/apps/details?id=$this")
            }
        }

        /**
         * Only sub-channel 1 reports a shown ad button, with the ad's ID and ready state. Other
         * sub-channels and missing payloads are ignored.
         */
        fun handleDeepAd(msg: ByteMessageDispatcher.MessageData) {
            val deepAd = msg.getNativeData(MsgDeepAd::class.java)
            deepAd?.let {
                if (msg.subChannel == 1) {
                    EventManager.trackAdButtonShow(it.ID, it.ready)
                }
            }
        }
    }

    /**
     * Used only by channel 115 so the ready state is set alongside tryFinishSplash.
     */
    private fun setReady(value: Boolean){
        isReady = value
    }

    companion object
}
