/*
 * Writes error and debug messages to Logcat under one fixed tag.
 */
package com.cynonex.lib_common.utils

import android.util.Log

/**
 * 日志输出
 */
object Logger {

    private const val TAG = "XXYunGuan"

    fun e(msg: String) {
        Log.e(TAG, msg)
    }

    fun d(msg: String) {
        Log.d(TAG, msg)
    }
}
