/*
 * Prepares the process: records a start time, installs MultiDex, then in onCreate initializes
 * startup, preferences and the region channel, and wires the ad library's adapter, listener and
 * controller before the base framework; the channel is set before the controller reads it.
 */
package com.dallevan.quiz.brain.out

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import callbacks.ResultCallback
import com.ixtafen.lib.ad.IxtafenAd
import com.ixtafen.lib.ad.adapter.SdkXAdapter
import com.ixtafen.lib.ad.controller.AdControllerA
import com.ixtafen.lib.ad.info.AdInfo
import com.ixtafen.sdkx.sdkX
import com.dallevan.quiz.brain.out.utils.AppConfigUtil
import com.cyvanix.framework.base.BaseApplication
import com.cyvanix.framework.utils.SharedPreferencesHelper
import region.RegionHelper
import startup.StartupHelper

open class App: Application() {

    companion object {
        /**
         * Static field set when App's class is initialized; LauncherActivity measures its splash
         * delay from it.
         */
        val startTime = System.currentTimeMillis()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(base)
    }

    override fun onCreate() {
        StartupHelper.init(this)
        super.onCreate()
        SharedPreferencesHelper.init(this)
        RegionHelper.init()
        RegionHelper.setChannel(sdkX.channel)

        IxtafenAd.setAdAdapter(SdkXAdapter())
        IxtafenAd.addAdListener(AdEventListener())
        IxtafenAd.setAdController(AdController())

        BaseApplication.init(this)
    }

    class AdController: AdControllerA(){

        override fun onGetDefConfig(): CtrlConfig {
            return CtrlConfig().apply {
                insCtrl.apply {

                    // Interstitial defaults: both cool-down values are 30, and the offset, step
                    // and after-video values are zero.
                    firstCdTime = 30
                    cdTime = 30

                    offset = 0
                    step = 0
                    afVideoTime = 0
                }
                // Only for the "jrtt" channel is mSwitch cleared, on top of the same defaults.
                if (RegionHelper.getChannel() == "jrtt") {
                    insCtrl.apply {
                        mSwitch = false
                    }
                }
            }
        }

        override fun onGetLevelNum(): Int {
            return AppConfigUtil.LEVEL_LAST.value<Number>().toInt()
        }
    }

    inner class AdEventListener : ResultCallback<AdInfo> {
        override fun onRewardShown(adInfo: AdInfo) {
            // The counter reads as 1 when unset, so the first reward shown stores 2.
            var num = SharedPreferencesHelper.getValue("user_reward_show_num", 1);
            SharedPreferencesHelper.setValue("user_reward_show_num", ++num);
        }
    }
}
