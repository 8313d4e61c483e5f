package me.solvino.common.base

import android.os.Handler
import android.os.Looper

/**
 * 主线程调度器
 *
 * @see Handler
 */
object AndroidScheduler {
    /**
     * 主线程 Handler 实例
     *
     * @see Handler
     */
    val mainHandler by lazy { Handler(Looper.getMainLooper()) }
}
