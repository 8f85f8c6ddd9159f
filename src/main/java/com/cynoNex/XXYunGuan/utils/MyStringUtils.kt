/*
 * Formats money strings into fixed-width digit strings and resolves Uri paths; getPayMoneyStr runs
 * moneyFormat and then getAmount, while the path helper stands alone.
 */
package com.cynoNex.XXYunGuan.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils

object MyStringUtils{
    /**
     * 格式化金额——转换为java api使用的纯数字字符串
     * @param money 源金额
     * @return 转换后的字符串
     */
    fun getPayMoneyStr(money: String?): String? {
        // Example: "12.5" becomes "12.50" and then "000000001250"; null becomes "0.00" and then
        // "000000000000".
        return getAmount(moneyFormat(money))
    }

    /**
     * 格式化金额
     * @param amount 源金额
     * @return 替换掉金额中非数字字符后的字符串
     */
    fun getAmount(amount: String): String? {
        if (TextUtils.isEmpty(amount)) {
            return null
        }
        // Drops the ¥ sign and the decimal point, then left-pads with zeros to 12 characters; a
        // longer input is kept whole.
        var money = amount.replace("\u00a5", "").replace(".", "")
        while (money.length < 12) {
            money = "0$money"
        }
        return money
    }

    /**
     * 将输入金额格式化为标准的以“元”为单位，保留两位小数的金额
     * @param money 单位为“分”，纯数字的输入字符串
     * @return 输出金额
     */
    fun moneyFormat(money: String?): String {
        val sb = StringBuffer()
        if (money == null) {
            return "0.00"
        }
        // A value with no decimal point gets ".00" appended. One decimal digit is padded with 0,
        // and more than two are cut, not rounded: "3.456" gives "3.45".
        val index = money.indexOf(".")
        if (index == -1) {
            return "$money.00"
        }
        val int_money = money.substring(0, index)
        var float_money = money.substring(index + 1)
        if (float_money.length == 1) {
            float_money += "0"
        } else if (float_money.length > 2) {
            float_money = float_money.substring(0, 2)
        }
        sb.append(int_money).append(".").append(float_money)
        return sb.toString()
    }

    /*
	 * 将Uri转换为绝对路径
	 */
    fun getRealFilePath(context: Context, uri: Uri?): String? {
        if (null == uri) return null
        val scheme = uri.scheme
        var data: String? = null
        // A missing or file scheme gives the Uri path directly, and content Uris read the media
        // DATA column of the first row. Any other scheme, or no cursor, row or column, leaves
        // null.
        if (scheme == null) data = uri.path else if (ContentResolver.SCHEME_FILE == scheme) {
            data = uri.path
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            val cursor = context.contentResolver.query(
                uri,
                arrayOf(MediaStore.Images.ImageColumns.DATA),
                null,
                null,
                null
            )
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) {
                        data = cursor.getString(index)
                    }
                }
                cursor.close()
            }
        }
        return data
    }
}
