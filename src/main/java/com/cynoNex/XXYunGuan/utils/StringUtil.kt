/*
 * Formats amounts for display and forwards MD5 hashing to the common library's StringUtil.
 */
package com.cynoNex.XXYunGuan.utils

import java.math.BigDecimal
import java.math.RoundingMode

object StringUtil {

    /**
     * 金额显示：保留两位小数（四舍五入）并去掉末尾的0，如 20.50 显示 20.5，8.0 显示 8
     */
    @JvmStatic
    fun decimalToStringRemoveZero(value: Double): String {
        // 2.675 becomes 2.68, and toPlainString prints 100.0 as 100 rather than the 1E+2 that
        // stripTrailingZeros alone would print.
        return BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
    }

    /**
     * 字符串的MD5（32位小写十六进制）
     */
    @JvmStatic
    fun getMD5(text: String): String = com.cynonex.lib_common.utils.StringUtil.getMD5(text)
}
