/*
 * Places native ads in a list and swaps them on click. A process-wide pool, loaded once from
 * AdItem settings, feeds tryInsertAd, which puts copies at spaced positions in this instance's
 * adList; getAdForPosition and claimAd open the Play Store page for a placed ad and replace it
 * with the highest-weight ad whose image is not yet placed. Weights act as used marks: a claimed
 * ad drops to 0, and all return to 1 once no unplaced ad is left above 0. An empty pool starts a
 * one-minute retry timer.
 */
package nativead.manager

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.WorkerThread
import com.ixtafen.lib.config.ConfigLoader
import com.ixtafen.nativead.AdItem
import com.cyvanix.framework.utils.BaseTimerTask
import com.cyvanix.framework.utils.LogUtil
import kotlin.math.abs
import kotlin.math.min

/**
 * 广告管理器 - 负责广告加载、插入、点击跳转
 */
class NativeAdManager(
    private val context: Context,
    private val listener: AdReadyCallback
) {
    companion object {
        /**
         * Held in the companion, so every manager shares one pool.
         */
        private val AD_POOL = mutableListOf<AdInfo>()

        /**
         * 比较广告权重
         */
        @JvmStatic
        private fun compareByScore(first: AdInfo, second: AdInfo): Int {
            return first.nativeAd.weight.compareTo(second.nativeAd.weight)
        }

        /**
         * 获取配置值
         */
        private fun getConfigValue(key: String): String {
            return ConfigLoader.getString(key, null) ?: ""
        }

        fun create(context: Context, listener: AdReadyCallback): NativeAdManager {
            return NativeAdManager(context, listener).loadAds()
        }
    }


    // ==================== 重要业务方法 ====================

    interface AdReadyCallback {
        @WorkerThread
        fun isReady(): Boolean
    }
    /**
     * 为指定位置获取广告
     */
    fun getAdForPosition(context: Context, position: Int): AdInfo? {
        // Finding a placed ad here also claims it, which opens the store page.
        val adInfo = findAdByPosition(position)
        if (adInfo != null) {
            return claimAd(context, adInfo)
        }
        return null
    }

    /**
     * 认领广告 - 打开商店页面并替换为未重复的广告
     */
    fun claimAd(context: Context, oldAdInfo: AdInfo): AdInfo? {
        if (isPoolExhausted()) {
            resetPoolFlags()
        }

        // The AdItem is shared with its pool entry, so this zero also sorts that pool ad first and
        // counts it as used.
        oldAdInfo.nativeAd.weight = 0

        // 按权重升序排序
        AD_POOL.sortWith { first, second ->
            compareByScore(first, second)
        }

        // 跳转到商店
        val pkg = oldAdInfo.nativeAd.pkg
        openStorePage(context, pkg)

        // 从权重最高处开始查找未重复的广告
        for (i in AD_POOL.indices.reversed()) {
            val item = AD_POOL[i]

            if (!isDuplicate(item)) {
                // 提取数据
                val adInfo = item.copy()
                adInfo.selected = true
                adInfo.position = oldAdInfo.position
                // 执行替换
                adList.remove(oldAdInfo)
                adList.add(adInfo)
                return adInfo
            }
        }

        // Reached when every pool image is already placed; the store page has still opened and
        // adList is unchanged.
        return null
    }

    // ==================== 数据管理 ====================

    /**
     * 根据位置查找已选择的广告
     */
    fun findAdByPosition(position: Int): AdInfo? {
        return adList.find {
            it.selected && it.position == position
        }
    }

    /**
     * 尝试插入新广告到广告列表中
     */
    fun tryInsertAd(position: Int): AdInfo? {
        try {
            // 获取广告配置
            val slot = AdItem.defaultSlot
            // 已放置的广告数
            var count = adList.size
            // 下一个广告放置的位置 = 每条目间距*已放置条目数 + 下一个间距 + 偏移
            val adIndex = slot.interval2 * count + nextAdIndex + slot.offset
            // 广告总位置容量
            val capacity = slot.count

            if (capacity == 0) {
                return null
            }
            // 允许重复填充时, 超出容量后循环使用广告池
            if (slot.repeat && count >= capacity) {
                count %= capacity
            }
            if (count >= AD_POOL.size) {
                return null
            }
            // An ad is placed only when asked for exactly adIndex; other positions return null.
            if (position == adIndex && count < slot.count) {
                shownCount += adIndex

                // 下一个广告的间隔在两个间隔之间随机
                nextAdIndex = min(slot.interval, slot.interval2) + (Math.random() * abs(slot.interval2 - slot.interval)).toInt()

                if (count < AD_POOL.size) {
                    val item = AD_POOL[count].copy()
                    item.selected = true
                    item.position = position
                    // 添加到放置广告表内
                    adList.add(item)
                    return item
                }
            }
        } catch (e: Exception) {

        }
        return null
    }


    /**
     * 加载广告列表
     */
    fun loadAds(): NativeAdManager {
        // The empty check and fill run under the pool lock, so managers loading together fill it
        // once.
        synchronized(AD_POOL) {
            if (AD_POOL.isEmpty()) {
                AdItem.setup { key -> getConfigValue(key) }
                val items = AdItem.getAds(context)
                items.forEach { ad ->
                    val adInfo = AdInfo().apply {
                        nativeAd = ad
                        selected = false
                    }
                    AD_POOL.add(adInfo)
                }
            }
            if (AD_POOL.isEmpty()) {
                startRefreshTimer()
            }
            // With nextAdIndex 0 and nothing placed, the first ad lands at slot.offset.
            nextAdIndex = 0
        }
        return this
    }

    // ==================== 广告池控制 ====================

    /**
     * 检查广告池是否耗尽
     */
    fun isPoolExhausted(): Boolean {
        for (adInfo in AD_POOL){
            // Unused means no placed entry holds the same AdItem object and the weight is above 0.
            if (adList.none { it.nativeAd === adInfo.nativeAd } && adInfo.nativeAd.weight > 0){
                return false
            }
        }
        return true
    }

    /**
     * 重置广告池标志
     */
    fun resetPoolFlags() {
        for (ad in AD_POOL) {
            ad.nativeAd.weight = 1
        }
    }

    /**
     * 检查广告是否重复
     */
    fun isDuplicate(adInfo: AdInfo): Boolean {
        return adList.any { it.nativeAd.imageUrl == adInfo.nativeAd.imageUrl }
    }

    /**
     * 打开应用商店页面
     */
    fun openStorePage(context: Context, pkg: String): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://play.google.com/store/apps/details?id=$pkg")
            }
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            LogUtil.exception(e)
            false
        }
    }

    /**
     * 重置状态
     */
    fun reset() {
        // Only placements are cleared; AD_POOL, weights and nextAdIndex keep their values.
        for (ad in adList) {
            ad.selected = false
        }
        adList.clear()
        shownCount = 0
    }

    // ==================== 定时刷新 ====================

    private var timerTask = object : BaseTimerTask() {
        // The timer is stopped only once the pool has ads and isReady returns true; otherwise it
        // keeps ticking.
        override fun run() {
            if (AD_POOL.size == 0) {
                loadAds()
                if (AD_POOL.size > 0 && listener.isReady()) {
                    stopTimer()
                }
            } else if (listener.isReady()) {
                stopTimer()
            }
        }
    }


    /**
     * Never set back to false, so each manager starts its timer at most once.
     */
    private var timerStarted = false

    /**
     * 启动刷新定时器
     */
    fun startRefreshTimer(): NativeAdManager {
        if (!timerStarted) {
            timerStarted = true
            timerTask.startTimer(0, 60 * 1000L)
        }
        return this
    }

    // ==================== 主要逻辑 ====================

    private val adList = mutableListOf<AdInfo>()
    /**
     * Overwritten with 0 by loadAds; after each placement it holds the random gap for the next ad.
     */
    private var nextAdIndex = 3
    private var shownCount = 0


    /**
     * 广告信息类
     */
    class AdInfo {
        /** 广告信息 */
        lateinit var nativeAd: AdItem

        /** 是否已被选择使用 */
        var selected: Boolean = false

        /** 在列表中的位置 */
        var position: Int = -1

        /**
         * 复制当前广告信息
         */
        fun copy(): AdInfo {
            return AdInfo().also {
                it.nativeAd = this.nativeAd
                it.selected = this.selected
                it.position = this.position
            }
        }
    }
}
