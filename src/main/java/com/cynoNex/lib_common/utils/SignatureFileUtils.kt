/*
 * Builds and manages on-disk locations for signature images. getSignatureFilePath composes a
 * directory from a storage root chosen by FileUtils, a user folder and a folder picked by order
 * type. Its four-argument overload appends roomID.jpeg, and deleteSignature reuses that full path.
 * writeSignature writes raw bytes under a given directory and name, creating the directory first.
 * The wine-save path follows a separate fixed layout.
 */
package com.cynonex.lib_common.utils

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 电子签名工具类
 */
class SignatureFileUtils {
    companion object {
        /**
         * 创建电子签名文件
         */
        fun writeSignature(buffer: ByteArray?, path: String, fileName: String): Boolean {
            val qmFilePath: File?
            var fileOutStream: FileOutputStream? = null
            var result = false
            val filePathParentFile = File(path)
            if (filePathParentFile.exists()) {
            } else {
                // The mkdirs result is not checked. If the directory cannot be made, opening the
                // stream below fails, the exception is caught and false is returned.
                filePathParentFile.mkdirs()
            }
            // path and fileName are joined by plain concatenation, so path must already end with a
            // separator, as the paths from getSignatureFilePath do.
            qmFilePath = File(path + fileName)
            try {
                fileOutStream = FileOutputStream(qmFilePath)
                // A null buffer makes write throw NullPointerException, which the catch handles,
                // so the method returns false.
                fileOutStream.write(buffer)
                // Set only after the whole buffer is written. An error while closing is logged but
                // does not change the result.
                result = true
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                try {
                    fileOutStream?.close()
                } catch (ioe: IOException) {
                    ioe.printStackTrace()
                }
            }
            return result
        }

        /**
         * 获取签名文件路径
         */
        fun getSignatureFilePath(context: Context?, userID: String, orderType: Int): String {
            var filePath: String = ""
            // The SD-card root gets an extra ASOrderYY folder, while the internal root is used as
            // FileUtils returns it.
            filePath = if (FileUtils.isMountSDCard) {
                FileUtils.getSDCardPath() + "ASOrderYY" + File.separator
            } else {
                FileUtils.getMemRootDirectory(context!!) + ""
            }
            filePath = filePath + "Signature" + File.separator
            // When StringUtils.isEmpty reports the ID as empty, the files go to a shared default
            // folder instead.
            if (StringUtils.isEmpty(userID)) {
                filePath = filePath + "default" + File.separator
            } else {
                filePath = filePath + userID + File.separator
            }
            // 按订单类型区分电子签名的文件夹
            when (orderType) {
                // Example: orderType 0 with userID u1 gives <root>Signature/u1/order/. Any code
                // other than 0, 1 or 2 uses the other folder.
                1 -> filePath = "${filePath}present${File.separator}"
                0 -> filePath = "${filePath}order${File.separator}"
                2 -> filePath = "${filePath}flower${File.separator}"
                else -> filePath = "${filePath}other${File.separator}"
            }
            return filePath
        }

        /**
         * 获取签名文件
         */
        fun getSignatureFilePath(context: Context?, userID: String, ordertype: Int, roomID: String): String {
            val filePath = getSignatureFilePath(context, userID, ordertype)
            // Appends roomID and .jpeg to the directory, e.g. .../order/R1.jpeg for roomID R1.
            return "$filePath$roomID.jpeg"
        }

        /**
         * 删除签名文件
         */
        fun deleteSignature(context: Context?, userID: String, ordertype: Int, roomID: String): Boolean {
            var result = false
            val signFile = getSignatureFilePath(context, userID, ordertype, roomID)
            // Returns false both when the file is missing and when the deletion fails.
            if (FileUtils.checkFileExists(signFile)) {
                result = FileUtils.deleteFile(signFile)
            }
            return result
        }

        /**
         * 判断签名文件是否存在
         */
        fun isExistSignatureFile(path: String?): Boolean {
            // path!! throws on a null path instead of returning false.
            return if (FileUtils.checkFileExists(path!!)) {
                true
            } else {
                false
            }
        }


        /**
         * 获取寄存签名存储文件
         */
        fun getWineSavePicturePath(context: Context?): String {
            val wineSavePath: String
            wineSavePath = if (FileUtils.isMountSDCard) {
                // Unlike the signature paths, this one has no trailing separator. The
                // internal-storage branch also adds ASOrderYY here.
                FileUtils.getSDCardPath() + "ASOrderYY" + File.separator + "WineSavePic"
            } else {
                FileUtils.getMemRootDirectory(context!!) + "ASOrderYY" + File.separator + "WineSavePic"
            }
            Logger.d("寄存签名文件:$wineSavePath")
            return wineSavePath
        }

        /**
         * 删除寄存签名文件
         */
        fun deleteWineSavePicture(context: Context?): Boolean? {
            // Declared as Boolean?, but it always returns a non-null value.
            var result = false
            val signFile = getWineSavePicturePath(context)
            if (FileUtils.checkFileExists(signFile)) {
                result = FileUtils.deleteFile(signFile)
            }
            return result
        }
    }
}
