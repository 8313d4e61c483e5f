/*
 * Shows a star-rating dialog whose looping animation sweeps the stars and slides a hand across the
 * bar until the user first touches it, which swaps the tip text for a rate button. Pressing the
 * button reports the star count to the listener. Ratings at or below the threshold then open a
 * feedback dialog, and higher ones go to in-app review or the app store, with openStore gating
 * every exit. Builder creates the dialog and copies its settings onto it through the setters.
 */
package com.ixtafen.dialog.rate

import android.animation.ValueAnimator
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.review.ClassChecker
import app.review.ReviewHelper
import feedback.ui.FeedbackDialogs

class IxtafenRateDialog(private val activity: FragmentActivity) : Dialog(activity, R.style.IxtafenRateDialog) {
    private val ratingBar: RatingBar by lazy { findViewById(R.id.ratingBar) }
    private val ivHand: ImageView by lazy { findViewById(R.id.ivHand) }
    private val tvTip: TextView by lazy { findViewById(R.id.tvTip) }
    private val btRate: TextView by lazy { findViewById(R.id.btRate) }

    private var onRateListener: OnRateListener? = null
    private var inAppReview = false
    /**
     * One-shot flag: only the first touch on the bar changes the views and stops the animation.
     */
    private var touched = false
    /**
     * Ratings at or below this go to feedback. With 3f, a progress of 3 takes the feedback path
     * and 4 takes the review or store path.
     */
    private var threshold = 3f
    private var openStore = true
    private var appId = ""
    private var handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Set in init and cleared in onWindowFocusChanged, so the animation is set up and started
     * once, on the first focus gain.
     */
    private var animationPending = false
    init {
        setContentView(R.layout.ixtafen_lib_rate_layout)
        findViewById<View>(R.id.conLayout).setOnClickListener(this::onConLayoutClick)
        findViewById<View>(R.id.ivClose).setOnClickListener(this::onCloseClick)

        // Together with the empty onBackPressed, this leaves only the close button and the rate
        // paths as ways out.
        setCancelable(false)
        ratingBar.stepSize = 1f
        ratingBar.setIsIndicator(false)
        btRate.visibility = View.INVISIBLE
        ivHand.visibility = View.INVISIBLE
        ratingBar.setOnTouchListener(this::onTouchRating)
        btRate.setOnClickListener(this::onRateClick)
        animationPending = true
    }

    private fun onCloseClick(view: View) {
        if (ClassChecker.isFastClick()) return

        // Stops the update listener from writing to the views after the dialog closes.
        animator.cancel()
        dismiss()
    }

    private fun onTouchRating(view: View?, motionEvent: MotionEvent?): Boolean {
        if (!touched) {
            touched = true
            tvTip.visibility = View.INVISIBLE
            btRate.visibility = View.VISIBLE
            ivHand.visibility = View.INVISIBLE
            animator.cancel()
        }
        // Returning false lets the RatingBar still handle the touch and set the rating.
        return false
    }

    private fun onRateClick(view: View?) {
        if (ClassChecker.isFastClick()) return

        if (ratingBar.progress <= threshold) {
            // The listener is called in both branches before any dismiss, because dismiss clears
            // it.
            onRateListener?.onRate(ratingBar.progress)
            // When openStore is false, the dialog stays open after reporting.
            if (openStore) {
                FeedbackDialogs.showFeedback(activity, getAppVersionName(), appId)
                dismiss()
            }
        } else {
            onRateListener?.onRate(ratingBar.progress)
            if (inAppReview) {
                // In-app review is used only when this Play class is on the classpath. Otherwise
                // the app store opens.
                if (ClassChecker.hasClass("com.google.android.play.core.review.ReviewManager")) {
                    if (openStore) {
                        ReviewHelper.requestReview(activity)
                        // The dialog stays up for 2000 ms after the review request, then closes.
                        handler.postDelayed({ dismissDelayed() }, 2000)
                    }
                } else if (openStore) {
                    ClassChecker.openAppStore(activity)
                    dismiss()
                }
            } else {
                if (openStore) {
                    ClassChecker.openAppStore(activity)
                    dismiss()
                }
            }
        }
    }
    
    private fun dismissDelayed() {
        dismiss()
    }

    /**
     * Animates from 1 to 6 so that truncation gives progress 1 to 5 for most of each cycle.
     */
    private val animator = ValueAnimator.ofFloat(1f, 6f)
    private fun onAnimationUpdate(animator: ValueAnimator) {
        ratingBar.progress = (animator.animatedValue as Float).toInt()
        // Maps 1..6 onto 0..width. At 3.5, progress is 3 and the hand sits at 2.5/5, or half the
        // bar width.
        ivHand.translationX = (animator.animatedValue as Float - 1) / (6 - 1) * ratingBar.width
    }

    override fun onBackPressed() {
        // Nothing to do here
    }

    override fun dismiss() {
        super.dismiss()
        // Clearing the listener means no callback fires after dismissal, including after the
        // delayed dismiss.
        onRateListener = null
    }

    private fun setOpenStore(openStore: Boolean): IxtafenRateDialog {
        this.openStore = openStore
        return this
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (animationPending && hasFocus) {
            animationPending = false
            ivHand.visibility = View.VISIBLE
            // A 1200 ms sweep that restarts forever until touch or close cancels it.
            animator.duration = 1200
            animator.repeatCount = ValueAnimator.INFINITE
            animator.repeatMode = ValueAnimator.RESTART
            animator.addUpdateListener(this::onAnimationUpdate)
            animator.start()
        }
    }

    private fun getAppVersionName(): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }

    private fun onConLayoutClick(view: View?) {
        // Nothing to do here
    }

    /**
     * Holds only threshold and openStore. appId and inAppReview are passed straight to create, and
     * the Int threshold is stored as a float.
     */
    class Builder {
        private var threshold = 3f
        private var openStore = true

        fun create(activity: FragmentActivity, appId: String, inAppReview: Boolean): IxtafenRateDialog {
            // Inside apply, the bare names would resolve to the dialog's own fields, so
            // this@Builder selects the builder's values.
            return IxtafenRateDialog(activity).apply {
                setThreshold(this@Builder.threshold)
                setInAppReview(inAppReview)
                setAppId(appId)
                setOpenStore(this@Builder.openStore)
            }
        }

        fun setOpenStore(openStore: Boolean): Builder {
            this.openStore = openStore
            return this
        }

        fun setThreshold(threshold: Int): Builder {
            this.threshold = threshold.toFloat()
            return this
        }
    }

    private fun setAppId(appId: String): IxtafenRateDialog {
        this.appId = appId
        return this
    }

    fun setThreshold(threshold: Float): IxtafenRateDialog {
        this.threshold = threshold
        return this
    }

    fun setOnRateListener(listener: OnRateListener): IxtafenRateDialog {
        this.onRateListener = listener
        return this
    }

    fun setInAppReview(inAppReview: Boolean): IxtafenRateDialog {
        this.inAppReview = inAppReview
        return this
    }

    fun interface OnRateListener {
        fun onRate(rating: Int)
    }
}
