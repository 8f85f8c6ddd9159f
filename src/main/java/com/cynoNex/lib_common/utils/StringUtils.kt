package com.cynonex.lib_common.utils

import android.text.TextUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

/**
 * 字符串处理类
 * 注：要判断字符串是否为空时，用isEmpty(...)。不要用"".equals(...)
 *
 */
class StringUtils {

    companion object {

        /**
         * Joins the arguments in order through a synchronized StringBuffer: buffer("a", "b") gives
         * "ab", and no arguments give "".
         */
        fun buffer(vararg array: String): String {
            val buffer = StringBuffer()
            array.forEach {
                buffer.append(it)
            }
            return buffer.toString()
        }

        /**
         * Same result as buffer, but built with an unsynchronized StringBuilder.
         */
        fun builder(vararg array: String): String {
            val builder = StringBuilder()
            array.forEach {
                builder.append(it)
            }
            return builder.toString()
        }

        /**
         * 判空
         */
        fun isEmpty(str: CharSequence?): Boolean = str == null || str.isEmpty()

        /**
         * The trim drops every char up to and including ' ', which covers tabs and line breaks, so
         * "\t\n " counts as space.
         */
        fun isSpace(s: String?): Boolean {
            if (s == null) {
                return true
            }
            // 去掉首尾不大于空格的字符后是否为空
            return s.trim { it <= ' ' }.isEmpty()
        }

        fun equals(a: CharSequence?, b: CharSequence?): Boolean {
            // Same reference (both null included) is equal, and one null alone is not equal. Two
            // Strings use ==; any other pair of equal length is compared char by char, so
            // StringBuilder("ab") equals "ab".
            return (if (a === b) true else if (a != null && b != null) {
                val length = a.length
                if (length == b.length) {
                    if (a is String && b is String) {
                        a == b
                    } else {
                        for (i in 0 until length) {
                            if (a[i] != b[i]) return false
                        }
                        true
                    }
                } else false
            } else false)
        }

        fun equalsIgnoreCase(a: String, b: String?): Boolean {
            // Equal lengths are checked first, so the case-insensitive regionMatches over b's full
            // length compares the whole of both strings.
            return a == b || b != null && a.length == b.length && a.regionMatches(
                0,
                b,
                0,
                b.length,
                true
            )
        }

        fun length(s: CharSequence?): Int {
            return s?.length ?: 0
        }

        /**
         * 首字母大写
         */
        fun upperFirstLetter(s: String): String {
            // Subtracts the Int 32 ('a' - 'A') from the first char, so "kotlin" becomes "Kotlin";
            // empty text or a first char that is not lower case comes back unchanged.
            return if (isEmpty(s) || !Character.isLowerCase(s[0])) s else ((s[0].toInt() - ('a' - 'A')).toChar() + s.substring(
                1
            ))
        }

        /**
         * 首字母小写
         */
        fun lowerFirstLetter(s: String): String {
            return if (isEmpty(s) || !Character.isUpperCase(s[0]))
                s
            else
                (s[0].toInt() + ('a' - 'A')).toChar() + s.substring(1)
        }

        /**
         * 反转字符串
         */
        fun reverse(s: String): String {
            val len = length(s)
            if (len <= 1) return s
            // Only the first half is walked, swapping each char with its mirror. For "abcde", len
            // 5 gives mid 2, so 0↔4 and 1↔3 are swapped and the centre stays.
            val mid = len shr 1
            val chars = s.toCharArray()
            var c: Char
            for (i in 0 until mid) {
                c = chars[i]
                chars[i] = chars[len - i - 1]
                chars[len - i - 1] = c
            }
            return String(chars)
        }

        /**
         * 全角字符串转半角字符串
         */
        fun toDBC(s: String): String {
            if (isEmpty(s)) return s
            val chars = s.toCharArray()
            val len = chars.size
            for (i in 0 until len) {
                // 0x3000 is the ideographic space and maps to an ASCII space. U+FF01..U+FF5E are
                // the full-width forms of '!'..'~', and subtracting 0xFEE0 gives the ASCII char,
                // e.g. U+FF21 'Ａ' becomes 0x41 'A'.
                if (chars[i].toInt() == 0x3000) {
                    chars[i] = 0x20.toChar()
                } else if (chars[i].toInt() in 0xFF01..0xFF5E) {
                    chars[i] = (chars[i].toInt() - 0xFEE0).toChar()
                } else {
                    chars[i] = chars[i]
                }
            }
            return String(chars)
        }

        /**
         * 半角字符串转全角字符串
         */
        fun toSBC(s: String): String {
            if (isEmpty(s)) return s
            val cs = s.toCharArray()
            val len = cs.size
            for (i in 0 until len) {
                // Inverse of toDBC: a space becomes 0x3000, and '!'..'~' gain 0xFEE0, so 'A'
                // becomes U+FF21.
                if (cs[i].toInt() == 0x20) {
                    cs[i] = 0x3000.toChar()
                } else if (cs[i].toInt() in 0x21..0x7E) {
                    cs[i] = (cs[i] + 0xFEE0)
                } else {
                    cs[i] = cs[i]
                }
            }
            return String(cs)
        }

        /**
         * 验证手机号
         */
        fun isPhoneNumber(str: String?): Boolean {
            // Accepts exactly 11 digits starting with 1 whose second digit is 3, 4, 5, 7, 8 or 9,
            // e.g. "13800000000"; null returns false before matching.
            val pattern = Pattern.compile("^[1][345789][0-9]{9}$")
            val m = pattern.matcher(str ?: return false)
            return m.matches()
        }

        //手机号或车牌号脱敏处理
        fun secretNumber(number: String): String {
            var secretString = ""
            try {
                // Keeps chars 0..2 and everything from index 7, so "13812345678" becomes
                // "138****5678". Input shorter than 7 chars makes substring throw, which the catch
                // turns into "".
                val before = number.substring(0,  3)
                val after = number.substring(7, number.length)
                secretString = "$before****$after"
            } catch (e: Exception) {

            }
            return secretString
        }

        fun formatSum(d: Any): String {
            return try {
                // The argument must be a boxed Double, read as hundredths: 1234.0 gives "12.34".
                // An Int or any other type fails the cast and gives "0.00". Formatting uses the
                // default locale.
                val params = String.format("%.2f", d as Double / 100)
                params
            } catch (e: Exception) {
                "0.00"
            }

        }

        fun formatMoney(d: String): String {
            return try {
                // Rounds to two places: "3.456" gives "3.46". Text that is not a number gives
                // "0.00".
                val params = String.format("%.2f", d.toDouble())
                params
            } catch (e: Exception) {
                "0.00"
            }
        }

        /**
         * 将yyyy-MM-dd HH:mm:ss格式的时间字符串转化为MM-dd HH:mm
         */
        fun formatTime(string: String): String {
            if (isEmpty(string)) {
                return ""
            }
            val outputFormat = SimpleDateFormat("MM-dd HH:mm")
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            var time = string
            // 过滤精确到毫秒的
            if (time.indexOf(".") > 0) {
                time = time.substring(0, time.indexOf("."))
            }
            val date:Date = try {
                inputFormat.parse(time)
            } catch (e: ParseException) {
                e.printStackTrace()
                // On a parse failure the cut input text is returned instead of a formatted time.
                return time
            }

            return outputFormat.format(date)
        }

        /**
         * 去掉浮点数末尾多余的0和小数点
         */
        fun removeZeroAndDot(num: Float): String? {

            var p = num.toString()
            if (p.isEmpty()) {
                return null
            }
            // Trailing zeros go first, then a dangling dot, so 2.0f gives "2.0", then "2.", then
            // "2"; 1.25f stays "1.25".
            if (p.indexOf(".") > 0) {
                // 正则表达
                p = p.replace("0+?$".toRegex(), "")// 去掉多余的0
                p = p.replace("[.]$".toRegex(), "")// 如最后一位是.则去掉
            }
            return p
        }

        fun toInt(str: String?): Int {
            if (str == null) {
                return 0
            }
            // Only the blank check trims: "12" gives 12, but parseInt sees " 12" untrimmed,
            // throws, and yields 0.
            return if (str.trim { it <= ' ' }.isNotEmpty()) {
                try {
                    Integer.parseInt(str)
                } catch (e: Exception) {
                    0
                }

            } else {
                0
            }
        }

        /**
         * Same rules as toInt(String?), with defValue in place of 0 for null, blank or unparsable
         * text.
         */
        fun toInt(str: String?, defValue: Int): Int {
            if (str == null) {
                return defValue
            }
            return if (str.trim { it <= ' ' }.isNotEmpty()) {
                try {
                    Integer.parseInt(str)
                } catch (e: Exception) {
                    defValue
                }

            } else {
                defValue
            }
        }


        fun toDouble(str: String?): Double {
            if (str != null) {
                if (str.trim { it <= ' ' }.isNotEmpty()) {
                    // Null or blank text gives 0.0; other unparsable text lets
                    // NumberFormatException reach the caller.
                    return java.lang.Double.parseDouble(str)
                }
            }
            return 0.0
        }

        fun toFloat(s: String): Float? {
            return try {
                // Text that is not a number gives 0f.
                java.lang.Float.parseFloat(s)
            } catch (exception: NumberFormatException) {
                0f
            }
        }

        fun moneyFormat(money: String?): String {
            val  result = StringBuffer()
            if (money == null) {
                return "0.00"
            }
            // Works on the text, not on a number, so cents are cut, not rounded: "5" gives "5.00",
            // "5.1" gives "5.10", "5.129" gives "5.12", and null gives "0.00".
            val  dotIndex = money.indexOf(".")
            if (dotIndex == -1) {
                return money + ".00"
            } else {
                val f = money.substring(0, dotIndex)
                var d = money.substring(dotIndex + 1)
                if (d.length == 1) {
                    d += "0"
                }
                if (d.length > 2) {
                    d = d.substring(0, 2)
                }
                return result.append(f).append(".").append(d).toString()
            }
        }

        infix fun isNotBlank(text: String?): Boolean {
            // True for any non-null, non-empty text, whitespace-only included, so " " counts as
            // not blank.
            return !TextUtils.isEmpty(text)
        }

        fun null2Length0(s: String?): String {
            return s ?: ""
        }

    }

}
