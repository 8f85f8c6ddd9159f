/*
 * Main-thread helpers: check throws off the main looper's thread, and both runOnUiThread overloads
 * post to BaseApplication.handler from other threads but run in place on the main thread.
 */
package com.cynonex.lib_common.utils

import android.os.Looper
import com.cynonex.lib_common.base.BaseApplication

object ThreadUtil {

    /**
     * 检查UI线程保证线程安全
     */
    fun check() {
        if (Thread.currentThread() !== Looper.getMainLooper().thread) {
            // 如果当前线程不是UI线程
            throw RuntimeException("Must be running on the UI thread!!!")
        }
    }

    /**
     * 切换到UI线程保证线程安全
     */
    fun runOnUiThread(action: Runnable) {
        // The !! throws if BaseApplication.handler is still null when this is called off the main
        // thread.
        if (Thread.currentThread() !== Looper.getMainLooper().thread) {
            // 如果当前线程不是UI线程
            BaseApplication.handler!!.post(action)
        } else {
            action.run()
        }
    }

    /**
     * 切换到UI线程保证线程安全
     */
    fun runOnUiThread(action: Runnable, delayMillis: Long) {
        if (Thread.currentThread() !== Looper.getMainLooper().thread) {
            // 如果当前线程不是UI线程
            BaseApplication.handler!!.postDelayed(action, delayMillis)
        } else {
            // On the main thread the action runs at once and delayMillis is not applied.
            action.run()
        }
    }

}
