/*
 * Prepares the X5 web engine. On non-POS devices, init applies settings, copies a bundled core
 * from assets into the cache directory, and installs it if the engine reports it cannot load X5.
 * On every device, init then starts engine initialization, whose callback sets the flag returned
 * by isX5Kernel. That flag stays false until the callback arrives.
 */
package com.cynoNex.XXYunGuan.utils

import android.content.Context
import com.cynonex.lib_common.utils.Logger
import com.tencent.smtt.sdk.QbSdk
import java.io.File
import java.io.FileOutputStream
import java.util.HashMap

class X5InitUtils {

    companion object {
        // X5内核是否加载完成
        private var x5Kernel: Boolean = false
        fun isX5Kernel() = x5Kernel
        /**
         * Set only inside init on non-POS devices, so on POS devices it keeps its default of true.
         */
        var canLoadX5: Boolean = true

        fun init(context: Context) {
            if (PosCheckUtil.isNotPos()) {
                reset()
                val path: String = copyCoreFile(context)
                canLoadX5 = QbSdk.canLoadX5(context)
                if (!canLoadX5) {
                    QbSdk.installLocalTbsCore(context, 46010, path)
                }
            }
            QbSdk.initX5Environment(context, object :
                QbSdk.PreInitCallback {
                override fun onCoreInitFinished() {
                    Logger.e( "X5内核加载完成")
                    x5Kernel = true
                }

                override fun onViewInitFinished(isX5: Boolean) {

                    Logger.e("isX5 " + isX5)
                }
            })
        }

        private fun reset() {
            val map = HashMap<String, Any>()
            map["use_speedy_classloader"] = true
            map["use_dexloader_service"] = true
            QbSdk.initTbsSettings(map)
            QbSdk.setDownloadWithoutWifi(true)
        }


        /**
         * 由于x5内核需要通过外部的文件加载，因此将内核文件从assets拷贝至App内部存储的cache文件中，返回其路径
         */
        private fun copyCoreFile(context: Context): String {

            // Copies only when the file is absent, so later starts reuse the cached copy.
            val file = File(context.cacheDir, "x5tbs.apk")
            if (!file.exists()) {
                try {
                    context.assets.open("x5tbs.apk").use { ins ->
                        FileOutputStream(file).use { os ->
                            var len = -1
                            val buffer = ByteArray(1024)
                            len = ins.read(buffer)
                            // read returns -1 at end of stream, which ends the loop. Each pass
                            // writes only the len bytes just read.
                            while (len > 0) {
                                os.write(buffer, 0, len)
                                len = ins.read(buffer)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Removes a partly written file so the exists check retries the copy on the
                    // next start.
                    file.delete()
                }
            }
            return file.absolutePath
        }
    }
}
