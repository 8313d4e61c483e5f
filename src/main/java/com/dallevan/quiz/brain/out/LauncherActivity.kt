/*
 * Splash screen that opens MainActivity only after two independent events, privacy consent and the
 * icon's one-second fade-in, have both finished. Each event sets its flag and calls checkNavigate,
 * so whichever completes second starts navigation, padded so that at least 3000 ms pass since
 * App.startTime.
 */
package com.dallevan.quiz.brain.out

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.ixtafen.lib.sdk.IxtafenSdk
import com.ixtafen.policy.EwPolicySDK
import com.cyvanix.framework.listener.TJAnimatorListener
import com.cyvanix.framework.utils.LogUtil
import policy.callback.ConsentListener
import region.RegionHelper

class LauncherActivity : AppCompatActivity() {
    private var policyAccepted = false
    private var animationEnded = false

    private fun checkNavigate() {
        if (!animationEnded || !policyAccepted) return

        val elapsedTime = System.currentTimeMillis() - App.startTime
        // Example: 1200 ms elapsed gives 1800 ms of waiting; 3500 ms elapsed gives -500, so
        // navigation is immediate.
        val remainingTime = 3000 - elapsedTime

        LogUtil.i("等待时间:$remainingTime")
        if (remainingTime > 0) {
            // Posting on the icon view runs goToMain on the main thread after the delay.
            findViewById<ImageView>(R.id.ivIcon).postDelayed({ goToMain() }, remainingTime)
        } else {
            goToMain()
        }
    }

    private fun goToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the splash, so Back from MainActivity doesn't return to it.
        finish()
    }
    private fun checkPrivacy(done:()->Unit){
        // With consent already stored, done runs synchronously inside onCreate, before the fade-in
        // is even set up.
        if(!RegionHelper.isAgreePrivacy()){
            EwPolicySDK.createPrivatePolicyDialog(this).apply {
                setDisagreeState(EwPolicySDK.DisagreeState.OnLeft)
                setDisagreeAction(EwPolicySDK.DisagreeAction.ShowDialog)
                setMode(1)
                setListener(object : ConsentListener {
                    override fun onReject() {
                        // Rejecting closes the splash, so policyAccepted stays false and
                        // navigation never happens.
                        this@LauncherActivity.finish()
                    }

                    override fun onAccept() {
                        IxtafenSdk.agreePrivacy(this@LauncherActivity)
                        done()
                    }

                })
            }.show()
        }else{
            done()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.ixtafen.brain.out.cn.R.layout.launcher_activity_layout)
        checkPrivacy {
            policyAccepted = true
            checkNavigate()
        }
        val ivIcon: ImageView = findViewById(R.id.ivIcon)
        ivIcon.alpha = 0f
        ivIcon.animate().alpha(1f)
            .setDuration(1000)
            .setListener(object : TJAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    animationEnded = true
                    checkNavigate()
                }
            })
    }
}
