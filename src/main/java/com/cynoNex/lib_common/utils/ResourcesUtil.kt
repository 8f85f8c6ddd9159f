/*
 * Reads colors, drawables, strings, integers and display metrics through the application instance
 * held by BaseUtils, so callers need no Context of their own. Each call dereferences
 * sApplicationInstance with !!, so it throws if that field is still null.
 */
package com.cynonex.lib_common.utils

import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import androidx.core.content.ContextCompat

object ResourcesUtil : BaseUtils() {
    fun getResColor(resId: Int): Int {
        return sApplicationInstance!!.resources.getColor(resId)
    }

    fun getDrawable(resId: Int): Drawable? {
        return ContextCompat.getDrawable(sApplicationInstance!!, resId)
    }

    fun getString(resId: Int): String {
        return sApplicationInstance!!.resources.getString(resId)
    }

    fun getResInteger(resId: Int): Int {
        return sApplicationInstance!!.resources.getInteger(resId)
    }

    fun formatString(resId: Int, vararg args: Any?): String {
        return String.format(getString(resId), *args)
    }

    fun getDisplayMetrics(): DisplayMetrics {
        return sApplicationInstance!!.resources.displayMetrics
    }
}
