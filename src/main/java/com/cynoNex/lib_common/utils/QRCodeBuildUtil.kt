/*
 * Renders a string as a square QR code bitmap: ZXing encodes the UTF-8 content into a bit matrix,
 * each set module becomes a black pixel in a flat int array, and that array fills an ARGB_8888
 * bitmap.
 */
package com.cynonex.lib_common.utils

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import java.util.Hashtable

class QRCodeBuildUtil {

    companion object {
        private const val BLACK = -0x1000000

        fun createQRCode(content: String, widthHeight: Int): Bitmap {
            //编码类型
            val misc: Hashtable<EncodeHintType, String> = Hashtable()
            misc[EncodeHintType.CHARACTER_SET] = "UTF-8"
            //生成二维矩阵
            val bitMatrix = MultiFormatWriter().encode(
                content,
                BarcodeFormat.QR_CODE, widthHeight, widthHeight, misc
            )
            val w = bitMatrix.width
            val h = bitMatrix.height
            // Unset entries stay 0, which is fully transparent in ARGB, so the background of the
            // code is transparent, not white.
            val pixels = IntArray(w * h)
            //二维矩阵转为一维矩阵
            for (y in 0 until h) {
                for (x in 0 until w) {
                    if (bitMatrix[x, y]) {
                        // Row-major index: with w = 200, module (x=3, y=2) lands at 2*200+3 = 403.
                        pixels[y * w + x] = BLACK
                    }
                }
            }
            return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply {
                setPixels(pixels, 0, w, 0, 0, w, h)
            }
        }
    }

}
