/*
 * Drives run through an inner runnable on a main-looper handler: startTimer cancels any pending
 * tick and schedules one after delay, and each tick reschedules itself before calling run.
 */
package com.cyvanix.framework.utils

import android.os.Handler
import android.os.Looper

/**
 * A task run on the main thread, first after a delay and then once every period, until stopped.
 */
abstract class BaseTimerTask : Runnable {
    private val handler = Handler(Looper.getMainLooper())
    private var period = 0L
    private val tick = object : Runnable {
        override fun run() {
            // Posting before run means a stopTimer call inside run still removes the next tick.
            handler.postDelayed(this, period)
            this@BaseTimerTask.run()
        }
    }

    fun startTimer(delay: Long, period: Long) {
        this.period = period
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, delay)
    }

    fun stopTimer() {
        handler.removeCallbacks(tick)
    }
}
