/*
 * Builds uppercase MD5 signatures with StringUtil.getMD5 by joining a timestamp with fixed or
 * caller-supplied keys.
 */
package com.cynonex.lib_common.utils

import java.util.Locale

object XYUtils {
    const val URL = "http://pay.example/pay_web_server/"

    /**
     * qb推送过来的加密信息
     * @param timestamp
     * @return
     */
    fun yjPosSign(timestamp: Long): String {
        // The hashed input is "QB", then the timestamp digits, then SECRET_KEY.
        return StringUtil.getMD5("QB$timestamp$SECRET_KEY").toUpperCase(Locale.getDefault())
    }

    /**
     * 秘钥生成
     * @param timestamp
     * @param tokens
     * @param authorTokenKey
     * @return
     */
    fun lySign(timestamp: Long, tokens: String, authorTokenKey: String): String {
        // The concatenation order is tokens, timestamp, authorTokenKey.
        return StringUtil.getMD5(tokens + timestamp + authorTokenKey).toUpperCase(
            Locale.getDefault()
        )
    }

    const val SECRET_KEY = "YOUR_SECRET_KEY"
}
