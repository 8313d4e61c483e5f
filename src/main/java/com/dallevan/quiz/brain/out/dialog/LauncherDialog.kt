/*
 * Shows the launcher layout, fades in the icon and calls the FinishListener once the launch wait
 * is over, provided no policy dialog opened from the tip image is still up. The tip click, the
 * dialog's dismiss and the animation path each set one of three flags and then call checkFinish.
 * Whichever of these events completes the conditions last is the one that triggers onFinish.
 */
package com.dallevan.quiz.brain.out.dialog

import android.animation.Animator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtafen.lib.log.IxtafenLog
import com.ixtafen.policy.EwPolicySDK
import com.dallevan.quiz.brain.out.App
import com.dallevan.quiz.brain.out.R
import com.cyvanix.framework.listener.TJAnimatorListener

class LauncherDialog @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Set by a tap on the tip image; while this is true and dismissed is still false, checkFinish
     * holds back.
     */
    private var clicked = false
    private var dismissed = false
    private var animDone = false
    private var listener: FinishListener? = null

    init {
        inflate(context, com.ixtafen.brain.out.cn.R.layout.launcher_activity_layout, this)

        findViewById<AppCompatImageView>(R.id.realnameTip).setOnClickListener {
            clicked = true
            EwPolicySDK.createSchoolAgeDialog(it.context)
                .setAge(12)
                .setOnDismissListener {
                    dismissed = true
                    checkFinish()
                }
                .show()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Main-looper handler, used only for the delayed finish posted below.
        val handler = Handler(Looper.getMainLooper())
        findViewById<ImageView>(R.id.ivIcon).alpha = 0f
        findViewById<ImageView>(R.id.ivIcon).animate().alpha(1f)
            .setDuration(2000)
            .setListener(object : TJAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    // Remaining wait so the launch lasts at least 3000 ms after App.startTime. For
                    // example, if the animation ends 2400 ms after start, l is 600 and the finish
                    // is posted 600 ms later; if 3500 ms have passed, l is -500 and the finish
                    // runs at once.
                    val l = 3000 - (System.currentTimeMillis() - App.startTime)
                    IxtafenLog.i("等待时间:$l")
                    if (l > 0) {
                        // Posted on the main looper, so checkFinish runs on the same thread as the
                        // click and dismiss callbacks. Done only then, so a dismiss during the wait
                        // does not finish early.
                        handler.postDelayed({ animDone = true; checkFinish() }, l)
                    } else {
                        animDone = true
                        checkFinish()
                    }
                }
            })
    }

    /**
     * Without a listener, checkFinish can reach the finish step but nothing is called.
     */
    fun setListener(listener: FinishListener) {
        this.listener = listener
    }

    // Finishes only after the icon animation, and not while the policy dialog opened by a click is still showing
    private fun checkFinish() {
        if (!clicked || dismissed) {
            if (animDone) {
                listener?.onFinish()
            }
        }
    }

    interface FinishListener {
        fun onFinish()
    }
}
