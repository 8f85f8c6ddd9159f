/*
 * Encrypts text with AES in CBC mode without padding, using a key and IV fixed per instance, and
 * decrypts hex-encoded ciphertext back to bytes. Before encryption the text is padded with spaces
 * to a 16-character multiple. Decryption first parses the hex with hexToBytes, and getUnsafeString
 * decodes the result and strips the padding spaces. bytesToHex turns encrypt's raw output into the
 * hex form that decrypt expects. The single Cipher is re-initialised on every call, so its state
 * is shared between calls.
 */
package com.cynonex.lib_common.utils

import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class CryptUtils {

    companion object {
        // The cipher uses NoPadding, so the text is padded with spaces up to a 16-byte block boundary
        private fun padString(source: String): String {
            var paddingChar = ' '
            val size = 16
            // For an 18-character string x is 2, so 14 spaces are added. A length that is already
            // a multiple of 16 gives x = 0, so a full block of 16 spaces is appended.
            val x = source.length % size
            val padLength = size - x

            var i = 0
            var result = source
            while (i < padLength) {
                result += paddingChar
                i++
            }

            return result
        }

        fun bytesToHex(data: ByteArray?): String? {
            if (data == null) {
                return null
            }
            var str = ""
            val len = data.size
            if (len > 0) {
                var i: Int = 0
                do {
                    // Values 0 to 15 give only one hex digit, so a leading zero keeps every byte
                    // at two characters. Byte -1 masks to 255 and becomes "ff".
                    if ((data[i].toInt() and 0xFF) <= 15) {
                        str += '0'.toString() + "" + Integer.toHexString(data[i].toInt() and 0xFF)
                    } else {
                        str += Integer.toHexString(data[i].toInt() and 0xFF)
                    }
                    i++
                } while (i < len)
            }
            return str
        }

        fun hexToBytes(str: String?): ByteArray? {
            if (str == null || str.length < 2) {
                return null
            }
            // An odd length rounds down, so the last character is dropped: "abc" yields the single
            // byte 0xAB. A non-hex pair makes parseInt throw NumberFormatException.
            val len = str.length / 2
            val buffer = ByteArray(len)
            if (len > 0) {
                for (i in buffer.indices) {
                    buffer[i] = Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16).toByte()
                }
            }
            return buffer
        }
    }

    private var cipher: Cipher? = null
    private val iv = "YOUR_16_BYTE_IV_"
    private val ivspec = IvParameterSpec(iv.toByteArray())
    private val SecretKey = "YOUR_16_BYTE_KEY"
    private val keyspec = SecretKeySpec(SecretKey.toByteArray(), "AES")

    init {
        try {
            // If lookup fails, cipher stays null. Later calls then fail at the !! and rethrow with
            // the prefix.
            cipher = Cipher.getInstance("AES/CBC/NoPadding")
        } catch (ex: NoSuchAlgorithmException) {
            ex.printStackTrace()
        } catch (ex: NoSuchPaddingException) {
            ex.printStackTrace()
        }
    }

    @Throws(Exception::class)
    fun encrypt(text: String?): ByteArray? {
        if (text == null || text.isEmpty()) {
            throw Exception("Empty string")
        }

        try {
            cipher!!.init(
                Cipher.ENCRYPT_MODE,
                keyspec,
                ivspec
            )
            return cipher!!.doFinal(padString(text).toByteArray())
        } catch (ex: Exception) {
            // Only the message is kept, so the original exception type and stack trace are lost.
            throw Exception("[encrypt] " + ex.message)
        }
    }

    @Throws(Exception::class)
    fun decrypt(code: String?): ByteArray? {
        if (code == null || code.isEmpty()) {
            throw Exception("Empty string")
        }

        try {
            cipher!!.init(Cipher.DECRYPT_MODE, keyspec, ivspec)
            // With NoPadding, ciphertext whose length is not a multiple of 16 bytes makes doFinal
            // throw, and the error is rewrapped with the prefix.
            return cipher!!.doFinal(hexToBytes(code))
        } catch (ex: Exception) {
            throw Exception("[decrypt] " + ex.message)
        }
    }

    @Throws(Exception::class)
    fun getUnsafeString(safeString: String?): String {
        // The predicate removes characters up to and including space at both ends. This strips the
        // padding, but it also strips any such whitespace or control characters that began or
        // ended the original text.
        return String(decrypt(safeString)!!).trim { it <= ' ' }
    }
}
