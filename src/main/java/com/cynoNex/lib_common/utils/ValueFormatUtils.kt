/*
 * Normalises numeric strings from API responses to two-decimal text. Strings that
 * AppValueTypeUtils.isNumerDecimal rejects are returned unchanged. format parses as Double and
 * keeps two decimals, while format2 parses as Float and drops the decimals for whole numbers.
 */
package com.cynonex.lib_common.utils

import java.text.DecimalFormat

/**
 * desc   ：格式化价格
 */
class ValueFormatUtils {
    companion object {
        //接口返回数据不统一格式化保留2位小数
        fun format(value: String): String {
            var value_result: String = value
            if (AppValueTypeUtils.isNumerDecimal(value)) {
                val value_double = value.toDouble()
                // A zero value yields "0" rather than "0.00".
                if (value_double == 0.0) {
                    value_result = "0";
                } else {
                    val df = DecimalFormat("#0.00")
                    value_result = df.format(value_double);
                }
            }
            return value_result;
        }

        //接口返回数据不统一格式化保留2位小数
        fun format2(value: String): String {
            var value_result: String = value
            if (AppValueTypeUtils.isNumerDecimal(value)) {
                val value_double = value.toFloat()
                if (value_double == 0f) {
                    value_result = "0";
                } else {
                    //如果是整数则去掉小数点
                    val df = if (value_double % value_double.toInt() == 0f) {//判断是否有小数位
                        DecimalFormat("#0")
                    } else {
                        DecimalFormat("#0.00")
                    }
                    // df comes from the remainder check. "12" gives 12 % 12 = 0, so it prints
                    // "12". "12.5" leaves 0.5, so it prints "12.50". For "0.5", toInt() is 0, so
                    // the float remainder is NaN and it prints "0.50".
                    value_result = df.format(value_double);
                }
            }
            return value_result;
        }

    }
}
