/*
 * Debounces taps using one timestamp shared by all callers.
 */
package com.cynoNex.XXYunGuan.utils

class CheckClickUtils {

    companion object {

        private const val MIN_CLICK_DELAY_TIME = 300
        private var lastClickTime: Long = 0
        /**
         * Returns false only if more than 300ms have passed since the last call; calls at 1000ms
         * and 1200ms make the second one true. Every call resets the timestamp.
         */
        fun isFastClick(): Boolean {
            var flag = true
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                flag = false
            }
            lastClickTime = currentTime
            return flag
        }
    }

}
