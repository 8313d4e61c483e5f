/*
 * Image view that plays a frame animation by cycling through a list of bitmaps. Each draw
 * schedules one delayed step only when the view is attached, visible, in a visible focused window
 * and in frame mode. That step advances the index and sets the next bitmap, which redraws the view
 * and so schedules the following step.
 */
package com.dallevan.quiz.brain.out.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat

/**
 * 帧动画image view
 */
class FrameImageView@JvmOverloads constructor(
    context: Context,
    attrs:AttributeSet? = null,
    defStyleAttr:Int = 0
):AppCompatImageView(context, attrs, defStyleAttr) {
    var imageList:MutableList<Bitmap> = ArrayList()
    /**
     * The frame delay is 1200 ms divided by speed, so 5 gives 240 ms; the value must be non-zero,
     * since it is the divisor.
     */
    var speed = 5

    /**
     * Stops several draws from queuing more than one pending frame step at a time.
     */
    private var scheduled = false
    var frameAnimMode = true
        set(value)
        {
            field = value
            // Redraws so that turning the mode back on restarts the loop.
            ViewCompat.postInvalidateOnAnimation(this)
        }
    private var hidden = false
    /**
     * Always kept below the list size by the modulo in the frame step.
     */
    private var frameIndex = 0
    private var windowFocused = true

    private var views: Map<Int, View> = LinkedHashMap()
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detach, onDraw schedules no further frame steps.
        hidden = true
    }
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (!hidden&&windowFocused) {
            if (frameAnimMode) {
                if (!scheduled) {
                    if (visibility == VISIBLE) {
                        scheduled = true
                        postDelayed({
                            scheduled = false
                            if (frameAnimMode && imageList.isNotEmpty()) {
                                // With 3 bitmaps, index 2 becomes 3, then wraps to 0.
                                frameIndex++
                                frameIndex %= imageList.size
                                setImageBitmap(imageList[frameIndex])
                            }

                        }, 1200L / speed)
                    }
                }
            }
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        windowFocused = hasWindowFocus
        // Requests a redraw so that regaining focus restarts the loop.
        ViewCompat.postInvalidateOnAnimation(this)
    }
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // No redraw is requested here, so the loop resumes only when something else draws the
        // view.
        this.hidden = visibility != VISIBLE
    }
}
