/*
 * Provides a lazily created singleton CrashAppLog subclass. It sets the crash log folder and how
 * many logs are kept. Its upload step only writes the folder and file paths to Logcat.
 */
package com.cynonex.lib_common.utils.crashlog

import android.os.Environment
import android.util.Log
import java.io.File
import kotlin.LazyThreadSafetyMode

class CrashApphandler : CrashAppLog() {
    companion object {
        // 线程安全的懒加载单例
        val instance:CrashApphandler by lazy (mode = LazyThreadSafetyMode.SYNCHRONIZED){
            CrashApphandler()
        }

        // Same as instance, for callers that call it as a function.
        @JvmName("fetchInstance")
        fun getInstance(): CrashApphandler {
            // The JvmName rename is needed because the instance property already compiles to a JVM
            // getter named getInstance.
            return instance
        }
    }

    override fun initParams(crashAppLog: CrashAppLog?, packageName:String?) {
        crashAppLog?.setCAHCE_CRASH_LOG(
            Environment.getExternalStorageDirectory().absolutePath + File.separator
                    + "crashLog" + File.separator + packageName
        )
        // At most 5 crash logs are kept.
        crashAppLog?.setLIMIT_LOG_COUNT(5)
    }

    override fun sendCrashLogToServer(folder: File?, file: File?) {
        // If either argument is null, this throws a NullPointerException.
        Log.e("Crash", folder!!.absolutePath + " - " + file!!.absolutePath)
    }
}
