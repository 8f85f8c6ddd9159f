/*
 * Tests a string against an optional minus, digits and an optional fraction, so ".5", "3." and
 * "+3" all fail.
 */
package com.cynonex.lib_common.utils

/**
 * 数值类型判断
 */
object AppValueTypeUtils {

    /**
     * 是否为数字（整数或小数，可带负号），如 "3"、"-0.5"、"12.30"
     */
    fun isNumerDecimal(value: String?): Boolean {
        if (value.isNullOrEmpty()) return false
        return Regex("^-?\\d+(\\.\\d+)?$").matches(value)
    }
}
