/*
 * Treats the device as a POS terminal only when Build.SERIAL is present and not "unknown".
 */
package com.cynoNex.XXYunGuan.utils

import android.os.Build

/**
 * @FileName:PosCheckUtil
 */
object PosCheckUtil {

    fun isNotPos(): Boolean{
        return Build.SERIAL.isNullOrEmpty() || Build.SERIAL == "unknown"
    }

    fun isPos(): Boolean{
        return !isNotPos()
    }
}
