/*
 * Returns the width and height in pixels as reported by the context's current display metrics,
 * with no further adjustment.
 */
package com.cynonex.lib_common.utils

import android.content.Context

/**
 * 屏幕尺寸
 */
object DisplayUtils {

    /**
     * 屏幕宽度(px)
     */
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * 屏幕高度(px)
     */
    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }
}
