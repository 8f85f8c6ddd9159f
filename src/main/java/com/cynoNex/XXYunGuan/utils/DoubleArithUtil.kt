/*
 * Performs money arithmetic on decimal values built from each argument's text, then returns the
 * result as a Double.
 */
package com.cynoNex.XXYunGuan.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 金额计算：按十进制精确计算，避免 double 直接运算的误差（如 0.1 + 0.2）
 */
object DoubleArithUtil {

    /**
     * 相减 v1 - v2
     */
    @JvmStatic
    fun minus(v1: Number, v2: Number): Double {
        // Building from toString keeps the shortest decimal form, so minus(0.3, 0.1) gives 0.2
        // where plain subtraction gives 0.19999999999999998.
        return BigDecimal(v1.toString()).subtract(BigDecimal(v2.toString())).toDouble()
    }

    /**
     * 相乘 v1 * v2
     */
    @JvmStatic
    fun times(v1: Number, v2: Number): Double {
        return BigDecimal(v1.toString()).multiply(BigDecimal(v2.toString())).toDouble()
    }

    /**
     * 相除 v1 / v2，保留 scale 位小数（四舍五入）
     */
    @JvmStatic
    fun div(v1: Number, v2: Number, scale: Int): Double {
        // A zero v2 throws ArithmeticException; div(10, 3, 2) gives 3.33 and div(2, 3, 2) gives
        // 0.67.
        return BigDecimal(v1.toString()).divide(BigDecimal(v2.toString()), scale, RoundingMode.HALF_UP).toDouble()
    }
}
