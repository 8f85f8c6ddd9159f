/*
 * Turns Android bitmaps into uncompressed 24-bit BMP files, grayscale copies, view snapshots and
 * Base64 PNG text. Three writers, convertBitmap2Bmp, saveBmp and save2Bmp, each build a 54-byte
 * header followed by bottom-up BGR rows padded to 4 bytes, each in its own way. All three write to
 * the single shared pathName, so each call overwrites the file the previous one wrote. saveBmp
 * streams its header field by field through writeWord and writeDword, while save2Bmp assembles
 * whole byte arrays from the private header, pixel and littleEndian helpers. getViewBitmap,
 * convertToBlackWhite and bitmapToBase64 touch no files.
 */
package com.cynonex.lib_common.utils

import android.graphics.Bitmap
import android.graphics.Color
import android.media.ThumbnailUtils
import android.os.Environment
import android.util.Base64
import android.util.Log
import android.view.View
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object BMPUtil {

    /**
     * Fixed output path under the external storage root, shared by every file writer here; it is
     * computed once, when the object is first used.
     */
    val pathName = Environment.getExternalStorageDirectory().path + "/DCIM/img.bmp"

    /**
     * 将Bitmap转换为BMP格式，并且返回本地图片的地址，写入失败返回null
     */
    fun convertBitmap2Bmp(bitmap: Bitmap?): String? {

        if (bitmap == null) {
            return null
        }

        val width = bitmap.width

        val height = bitmap.height

        // Each row is padded up to a multiple of 4 bytes, so a width of 5 gives 15 pixel bytes and
        // a rowSize of 16.
        val rowSize = rowSize(width)
        val size = rowSize * height

        // 54 is the 14-byte file header plus the 40-byte info header that come before the pixel
        // data.
        val bfSize = 54 + size
        val biSize = 40

        val imageBuf = ByteArray(bfSize)
        // Bytes 0 to 13 are the file header: the BM signature, the total file size in
        // little-endian order, four reserved zero bytes and the offset 54 where the pixels start.
        imageBuf[0] = 0x42.toByte()
        imageBuf[1] = 0x4D.toByte()
        imageBuf[2] = (bfSize shr 0 and 0xff).toByte()
        imageBuf[3] = (bfSize shr 8 and 0xff).toByte()
        imageBuf[4] = (bfSize shr 16 and 0xff).toByte()
        imageBuf[5] = (bfSize shr 24 and 0xff).toByte()
        imageBuf[6] = 0.toByte()
        imageBuf[7] = 0.toByte()
        imageBuf[8] = 0.toByte()
        imageBuf[9] = 0.toByte()
        imageBuf[10] = 54.toByte()
        imageBuf[11] = 0.toByte()
        imageBuf[12] = 0.toByte()
        imageBuf[13] = 0.toByte()

        // Bytes 14 to 53 are the info header: its own size of 40, then the width and the height,
        // each as four little-endian bytes.
        imageBuf[14] = biSize.toByte()
        imageBuf[15] = 0.toByte()
        imageBuf[16] = 0.toByte()
        imageBuf[17] = 0.toByte()
        imageBuf[18] = (width shr 0 and 0xff).toByte()
        imageBuf[19] = (width shr 8 and 0xff).toByte()
        imageBuf[20] = (width shr 16 and 0xff).toByte()
        imageBuf[21] = (width shr 24 and 0xff).toByte()
        imageBuf[22] = (height shr 0 and 0xff).toByte()
        imageBuf[23] = (height shr 8 and 0xff).toByte()
        imageBuf[24] = (height shr 16 and 0xff).toByte()
        imageBuf[25] = (height shr 24 and 0xff).toByte()

        // One colour plane and 24 bits per pixel.
        imageBuf[26] = 1.toByte()
        imageBuf[27] = 0.toByte()
        imageBuf[28] = (3 * 8).toByte()
        imageBuf[29] = 0.toByte()

        // Compression, image size, resolutions and palette counts are all left at zero, which
        // means uncompressed with no palette.
        imageBuf[30] = 0.toByte()
        imageBuf[31] = 0.toByte()
        imageBuf[32] = 0.toByte()
        imageBuf[33] = 0.toByte()

        imageBuf[34] = 0.toByte()
        imageBuf[35] = 0.toByte()
        imageBuf[36] = 0.toByte()
        imageBuf[37] = 0.toByte()

        imageBuf[38] = 0.toByte()
        imageBuf[39] = 0.toByte()
        imageBuf[40] = 0.toByte()
        imageBuf[41] = 0.toByte()

        imageBuf[42] = 0.toByte()
        imageBuf[43] = 0.toByte()
        imageBuf[44] = 0.toByte()
        imageBuf[45] = 0.toByte()

        imageBuf[46] = 0.toByte()
        imageBuf[47] = 0.toByte()
        imageBuf[48] = 0.toByte()
        imageBuf[49] = 0.toByte()

        imageBuf[50] = 0.toByte()
        imageBuf[51] = 0.toByte()
        imageBuf[52] = 0.toByte()
        imageBuf[53] = 0.toByte()

        val imageData = ByteArray(size)

        // A positive height tells readers that rows are stored bottom-up, so source row height-1
        // goes to output row k = 0; pad bytes keep the array's initial zero.
        var k = 0
        var i = height - 1
        while (i >= 0) {
            for (j in 0 until width) {
                val color = bitmap.getPixel(j, i)
                imageData[k * rowSize + j * 3] = Color.blue(color).toByte()
                imageData[k * rowSize + j * 3 + 1] = Color.green(color).toByte()
                imageData[k * rowSize + j * 3 + 2] = Color.red(color).toByte()
            }
            k++
            i--
        }

        System.arraycopy(imageData, 0, imageBuf, 54, size)

        // Any failure while creating the directory or writing the file is logged and reported as
        // null instead of the path.
        try {
            val file = File(pathName)
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
            val fout = FileOutputStream(file)
            fout.write(imageBuf)
            fout.close()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return pathName
    }

    /**
     * 获取控件的Bitmap
     */
    fun getViewBitmap(v: View): Bitmap? {
        // Clearing focus and the pressed state keeps highlight drawing out of the snapshot.
        v.clearFocus()
        v.isPressed = false

        // Caching is forced on and the background colour is set to 0 for the capture; both
        // original values are saved so they can be put back afterwards.
        val willNotCache = v.willNotCacheDrawing()
        v.setWillNotCacheDrawing(false)

        val color = v.drawingCacheBackgroundColor
        v.setDrawingCacheBackgroundColor(0)

        // A cache built with a non-zero background would otherwise be reused, so it is dropped to
        // force a rebuild with the transparent one.
        if (color != 0) {
            v.destroyDrawingCache()
        }
        v.buildDrawingCache()
        val cacheBitmap = v.drawingCache
        if (cacheBitmap == null) {
            Log.e("BtPrinter", "failed getViewBitmap($v)", RuntimeException())
            return null
        }

        // The cache bitmap belongs to the view and is destroyed just below, so an independent copy
        // is returned.
        val bitmap = Bitmap.createBitmap(cacheBitmap)

        // Restore the view
        v.destroyDrawingCache()
        v.setWillNotCacheDrawing(willNotCache)
        v.setDrawingCacheBackgroundColor(color)

        return bitmap
    }

    /**
     * 将图片转换为灰度值,加黑白处理
     */
    fun convertToBlackWhite(bmp: Bitmap): Bitmap {
        val width = bmp.width
        val height = bmp.height
        // Pixels are read as packed ARGB ints, row by row, with a stride of width.
        val pixels = IntArray(width * height)

        bmp.getPixels(pixels, 0, width, 0, 0, width, height)

        val alpha = 0xFF shl 24

        for (i in 0 until height) {
            for (j in 0 until width) {
                val r = (pixels[width * i + j].shr(16)) and 0xff
                val g = (pixels[width * i + j].shr(8)) and 0xff
                val b = pixels[width * i + j] and 0xff

                // Weighted luminance: for r=200, g=100 and b=50 it is 60 + 59 + 5.5 = 124.5, which
                // truncates to 124.
                var gray = (r.toFloat() * 0.3 + g.toFloat() * 0.59 + b.toFloat() * .11).toInt()

                // The gray value is copied into red, green and blue with full alpha, so the result
                // is gray and is not thresholded to pure black and white.
                gray = gray shl 16 or (gray shl 8) or (gray and 0xff) or alpha
                pixels[width * i + j] = gray
            }
        }
        // The RGB_565 copy drops alpha and some colour precision, and extractThumbnail then scales
        // and centre-crops it to 380 by 460.
        var newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        newBmp.setPixels(pixels, 0, width, 0, 0, width, height)

        newBmp = ThumbnailUtils.extractThumbnail(newBmp, 380, 460)

        return newBmp
    }

    /**
     * 保存Bitmap，返回图片地址
     */
    fun saveBmp(bitmap: Bitmap?): String {

        // A null bitmap or any write failure gives an empty string instead of the path.
        if (bitmap == null) {
            return ""
        }
        val BYTE_PER_PIXEL = 3
        val FILE_HEADER_SIZE = 14
        val INFO_HEADER_SIZE = 40
        val NO_COMPRESION = 0
        val MAX_NUMBER_OF_COLORS = 0
        val NUMBER_OF_PLANES = 1

        val w = bitmap.width
        val h = bitmap.height

        // Row length is w*3 plus w mod 4, which is always a multiple of 4 because 3w + (w mod 4)
        // is congruent to 4w; for w = 5 that is 15 + 1 = 16 bytes.
        val imageSize = ((w * BYTE_PER_PIXEL).toDouble() + (w % 4).toDouble()) * h
        val fileSize = FILE_HEADER_SIZE.toLong() + INFO_HEADER_SIZE.toLong() + imageSize.toLong()

        var stream: FileOutputStream? = null
        var returnStr = ""

        try {
            val file = File(pathName)

            // Only the file itself is created; if the parent directory is missing, the resulting
            // IOException is caught and an empty string is returned.
            if (!file.exists()) {
                file.createNewFile()
            }

            stream = FileOutputStream(pathName)

            // Header fields are written in file order: 0x4D42 written little-endian gives the
            // bytes B then M, followed by the size, two reserved words and the offset 54.
            writeWord(stream, 0x4D42)
            writeDword(stream, fileSize)
            writeWord(stream, 0)
            writeWord(stream, 0)
            writeDword(stream, (FILE_HEADER_SIZE + INFO_HEADER_SIZE).toLong())
            // Info header: size 40, width, height, one plane, 24 bits, no compression, then a zero
            // image size, zero resolutions and zero colour counts.
            writeDword(stream, INFO_HEADER_SIZE.toLong())
            writeLong(stream, w.toLong())
            writeLong(stream, h.toLong())
            writeWord(stream, NUMBER_OF_PLANES)
            writeWord(stream, BYTE_PER_PIXEL * 8)
            writeDword(stream, NO_COMPRESION.toLong())
            writeDword(stream, 0)
            writeLong(stream, 0)
            writeLong(stream, 0)
            writeDword(stream, MAX_NUMBER_OF_COLORS.toLong())
            writeDword(stream, MAX_NUMBER_OF_COLORS.toLong())

            val imagePixelBytes = ByteArray(imageSize.toInt())
            var pos = 0

            val residue = w % 4

            // Rows run from the bottom source row upward, with pos counting output rows; pad bytes
            // stay zero.
            for (y in h - 1 downTo 0) {
                var x = 0
                while (x < w) {
                    val curPixel = bitmap.getPixel(x, y)
                    imagePixelBytes[pos * (w * BYTE_PER_PIXEL + residue) + x * BYTE_PER_PIXEL] = Color.blue(curPixel).toByte()
                    imagePixelBytes[pos * (w * BYTE_PER_PIXEL + residue) + x * BYTE_PER_PIXEL + 1] = Color.green(curPixel).toByte()
                    imagePixelBytes[pos * (w * BYTE_PER_PIXEL + residue) + x * BYTE_PER_PIXEL + 2] = Color.red(curPixel).toByte()
                    x++
                }
                pos++
            }
            stream.write(imagePixelBytes)
            stream.flush()
            stream.close()
            returnStr = pathName
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return returnStr
    }

    /**
     * Writes only the low two bytes of the little-endian form, so 0x4D42 becomes 0x42, 0x4D.
     */
    @Throws(IOException::class)
    internal fun writeWord(stream: FileOutputStream, value: Int) {
        stream.write(littleEndian(value), 0, 2)
    }

    /**
     * Writes the low 32 bits of value as four little-endian bytes; toInt drops any higher bits.
     */
    @Throws(IOException::class)
    internal fun writeDword(stream: FileOutputStream, value: Long) {
        stream.write(littleEndian(value.toInt()))
    }

    /**
     * Same output as writeDword: four little-endian bytes of the low 32 bits, used here for the
     * width, height and resolution fields.
     */
    @Throws(IOException::class)
    internal fun writeLong(stream: FileOutputStream, value: Long) {
        stream.write(littleEndian(value.toInt()))
    }

    /**
     * 将Bitmap转换为BMP格式的字节流，并返回存储地址，写入失败返回空串
     */
    fun save2Bmp(bitmap: Bitmap): String {
        val w = bitmap.width
        val h = bitmap.height
        val typeSize = 2
        val sizeSize = 4
        val reservedSize = 4
        val offsetSize = 4
        val imageHeaderLen = 40

        // bflen is the 14-byte file header: 2 bytes of signature, 4 of size, 4 reserved and 4 of
        // offset.
        val bflen = typeSize + sizeSize + reservedSize + offsetSize

        val pixels = IntArray(w * h)

        // All pixels are fetched in one call as packed ARGB ints, in row-major order with a stride
        // of w.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)

        val rgbData = addBMP_RGB_888(pixels, w, h)

        val size1: ByteArray = addBMPImageHeader(rgbData.size)
        val size2: ByteArray = addBMPImageInfosHeader(w, h)

        // The layout places the file header at 0, the info header at 14 and the pixels at 54,
        // matching the offset stored in the header.
        val bmpData = ByteArray(rgbData.size + bflen + imageHeaderLen)

        System.arraycopy(size1, 0, bmpData, 0, size1.size)
        System.arraycopy(size2, 0, bmpData, bflen, size2.size)
        System.arraycopy(rgbData, 0, bmpData, bflen + imageHeaderLen, rgbData.size)

        try {
            val file = File(pathName)

            if (!file.exists()) {
                file.createNewFile()
            }

            val fos = FileOutputStream(pathName)
            fos.write(bmpData)
            fos.flush()
            fos.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return ""
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        }

        return pathName
    }

    /**
     * 文件头：BM、文件大小、保留位、像素数据偏移(14+40)
     */
    private fun addBMPImageHeader(size: Int): ByteArray {
        // size is the pixel byte count; the file size adds the 54 header bytes, so 48 pixel bytes
        // give 102.
        return byteArrayOf(0x42, 0x4D) + littleEndian(size + 54) + littleEndian(0) + littleEndian(54)
    }

    /**
     * 信息头：40字节，宽、高、1个平面、24位色、不压缩
     */
    private fun addBMPImageInfosHeader(w: Int, h: Int): ByteArray {
        // Produces exactly 40 bytes: the header size, width, height, planes 1 and bit count 24 as
        // two 2-byte fields, compression 0, the padded image size, then 16 zero bytes for
        // resolutions and colour counts.
        return littleEndian(40) + littleEndian(w) + littleEndian(h) + byteArrayOf(1, 0, 24, 0) +
                littleEndian(0) + littleEndian(rowSize(w) * h) + ByteArray(16)
    }

    /**
     * 24位色每行的字节数，补齐为4字节的倍数
     */
    private fun rowSize(w: Int) = (w * 3 + 3) / 4 * 4

    /**
     * Lowest byte first; toByte keeps only the low 8 bits of each shifted value, so 54 becomes
     * 0x36, 0, 0, 0.
     */
    private fun littleEndian(value: Int): ByteArray {
        return byteArrayOf(value.toByte(), (value shr 8).toByte(), (value shr 16).toByte(), (value shr 24).toByte())
    }

    /**
     * 将图片转换为RGB格式
     */
    private fun addBMP_RGB_888(pixels: IntArray, w: Int, h: Int): ByteArray {
        val k = pixels.size
        val l = pixels.size
        System.out.println(l)
        val fis = k
        var n = 0
        // The buffer holds h rows of rowSize(w) bytes; bytes skipped as padding stay zero.
        val mm = ByteArray(rowSize(w) * h)
        // blue,green,red, rows taken from the bottom up, each padded to a multiple of 4 bytes
        var i = fis - 1
        // i indexes the last pixel of the current row, starting at the bottom row; the final pass
        // handles the top row ending at w-1, after which i2 is -1 and the loop stops.
        while (i >= w - 1) {
            val i2 = i - w
            for (j in i2 + 1..i) {
                // toByte keeps the low 8 bits, so shifts of 0, 8 and 16 pick blue, green and red
                // out of the ARGB int, and alpha is dropped.
                mm[n] = (pixels[j] shr 0).toByte()
                mm[n + 1] = (pixels[j] shr 8).toByte()
                mm[n + 2] = (pixels[j] shr 16).toByte()
                n += 3
            }
            // Rounds n up to the next multiple of 4, for example 15 to 16 when w = 5, matching
            // rowSize.
            n = (n + 3) / 4 * 4
            i = i2
        }
        return mm
    }

    /**
     * Bitmap转Base64
     */
    fun bitmapToBase64(bitmap: Bitmap?): String? {

        // Stays null when the bitmap is null or an IOException occurs.
        var result: String? = null
        var baos: ByteArrayOutputStream? = null
        try {
            if (bitmap != null) {
                baos = ByteArrayOutputStream()
                // PNG is lossless, so the quality value 100 has no effect; Base64.DEFAULT below
                // inserts line breaks into the encoded text.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)

                baos.flush()
                baos.close()

                val bitmapBytes = baos.toByteArray()
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Closing a ByteArrayOutputStream has no effect, so closing it a second time here is
            // harmless.
            try {
                if (baos != null) {
                    baos.flush()
                    baos.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return result
    }
}
