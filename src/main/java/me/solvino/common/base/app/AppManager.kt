/*
 * Keeps one shared stack of activities, reached through the lazily created inst, and guards each
 * push and remove with the write side of a read-write lock so that callers on different threads
 * change the stack one at a time.
 */
package me.solvino.common.base.app

import android.app.Activity
import me.solvino.common.function.algorithm.util.ArrayStack
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * App Manager
 * */
class AppManager private constructor() {

    /**
     * Activity 堆栈
     * */
    private val activityStack = ArrayStack<Activity>()

    /**
     * 堆栈的读写锁
     * */
    private val stackLock = ReentrantReadWriteLock()

    /**
     * Push Activity
     * */
    fun pushActivity(activity: Activity) {
        try {
            // The push runs inside try so that finally releases the write lock even if push
            // throws.
            stackLock.writeLock().lock()
            activityStack.push(activity)
        } finally {
            stackLock.writeLock().unlock()
        }
    }

    /**
     * Remove Activity
     * */
    fun removeActivity(activity: Activity): Boolean {
        stackLock.writeLock().lock()
        val removed = activityStack.remove(activity)
        stackLock.writeLock().unlock()
        return removed
    }

    companion object {

        /**
         * 获取实例
         * */
        @JvmStatic
        val inst by lazy { AppManager() }
    }

}
