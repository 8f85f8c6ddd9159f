/*
 * Downloads an image over HTTP and decodes it into a Bitmap. It picks stream or byte-array
 * decoding by the platform SDK level, with getBytes buffering the whole body for the byte-array
 * path.
 */
package com.cynoNex.XXYunGuan.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.text.TextUtils
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * @FileName:PrinterHttpRequest
 */
object PrinterHttpRequest {

    fun getBitmapFromURL(src: String?): Bitmap? {
        var bitmap : Bitmap? = null
        // Any failure, including a malformed URL or a network error, is printed and yields null;
        // an empty or null source also yields null.
        try {
            if (TextUtils.isEmpty(src)) {
                return null
            }
            val url = URL(src)
            val connection = url
                    .openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            try {
                // Above SDK 19 the stream is decoded directly; otherwise, including when the level
                // can't be parsed and reads as 0, the body is first read fully into memory.
                connection.inputStream.use { input ->
                    if (getSDKVersionNumber() > 19) {
                        bitmap = BitmapFactory.decodeStream(input)
                    } else {
                        val buffer = getBytes(input)
                        bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.size)
                    }
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    @Throws(IOException::class)
    fun getBytes(inputStream: InputStream): ByteArray {
        val byteBuffer = ByteArrayOutputStream()
        val bufferSize = 1024
        val buffer = ByteArray(bufferSize)
        var len = 0
        // Copies in 1024-byte chunks until read returns -1; an empty stream gives an empty array.
        while (inputStream.read(buffer).also { len = it } != -1) {
            byteBuffer.write(buffer, 0, len)
        }
        byteBuffer.close()
        return byteBuffer.toByteArray()
    }

    fun getSDKVersionNumber(): Int {
        var sdkVersion = 0
        try {
            sdkVersion = Build.VERSION.SDK.toInt()
        } catch (e: NumberFormatException) {
            sdkVersion = 0
        }
        return sdkVersion
    }
}
