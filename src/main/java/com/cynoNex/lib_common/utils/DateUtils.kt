/*
 * Formats millisecond timestamps with the default locale and time zone, and computes local day
 * bounds through Calendar, each call starting from the current time.
 */
package com.cynonex.lib_common.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 时间处理，时间均为毫秒时间戳
 */
object DateUtils {

    /**
     * 按格式格式化时间
     */
    fun formatDateByTime(time: Long, pattern: String): String {
        // A new SimpleDateFormat is built on each call, so threads never share one formatter's
        // mutable state.
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
    }

    /**
     * 时:分，如 23:30
     */
    fun getHourAndMin(time: Long): String {
        return formatDateByTime(time, "HH:mm")
    }

    /**
     * 月-日 时:分，如 12-31 23:30
     */
    fun getDayAndTime(time: Long, pattern: String = "MM-dd HH:mm"): String {
        return formatDateByTime(time, pattern)
    }

    /**
     * 当前时间
     */
    fun getNowTimeLong(): Long {
        return System.currentTimeMillis()
    }

    /**
     * 昨天00:00:00.000
     */
    fun getYesterdayStartTime(): Long {
        val calendar = Calendar.getInstance()
        // The day is moved back before the time is cleared, and Calendar rolls across month and
        // year ends, so on 1 March this yields the last day of February at 00:00.
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * 今天23:59:59.999
     */
    fun getTodayEndTime(): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MILLISECOND, 999)
        return calendar.timeInMillis
    }
}
