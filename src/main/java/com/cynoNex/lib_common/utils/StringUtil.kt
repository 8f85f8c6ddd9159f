/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lowercase hex digits.
 */
package com.cynonex.lib_common.utils

import java.security.MessageDigest

/**
 * 字符串加密
 */
object StringUtil {

    /**
     * UTF-8字节的MD5，32位小写十六进制
     */
    fun getMD5(str: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(str.toByteArray(Charsets.UTF_8))
        val builder = StringBuilder()
        digest.forEach {
            // The mask turns a signed byte such as -1 into 255, which prints as ff.
            builder.append(String.format("%02x", it.toInt() and 0xff))
        }
        return builder.toString()
    }
}
