/*
 * Reads the app's version name from the package manager, turning a null name or any lookup failure
 * into an empty string.
 */
package com.cynonex.lib_common.utils

import android.content.Context

/**
 * 应用信息
 */
object AppUtils {

    /**
     * 版本名称，读取失败时为""
     */
    fun getVerName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
