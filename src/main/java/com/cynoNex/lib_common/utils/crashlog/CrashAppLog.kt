/*
 * Installs itself as the process-wide uncaught exception handler. For each crash it writes the
 * stack trace, device model and SDK level to Logcat and to a log file, prunes the folder to a file
 * limit and hands the new file to the subclass for upload. It then passes the crash to the handler
 * that was installed before. Subclasses supply the folder and the limit from initParams, which
 * init calls before installing the handler.
 */
package com.cynonex.lib_common.utils.crashlog

import android.content.Context
import android.os.Build
import android.util.Log
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 崩溃日志：接管未捕获的异常，把异常信息写入日志目录(最多保留LIMIT_LOG_COUNT个文件)，
 * 交给子类上传，再交回系统原来的处理（应用照常结束）
 */
abstract class CrashAppLog : Thread.UncaughtExceptionHandler {

    //日志保存目录
    private var CAHCE_CRASH_LOG: String? = null

    //最多保留的日志文件数
    private var LIMIT_LOG_COUNT = 5

    private var logTag = "Crash"
    private var mDefaultHandler: Thread.UncaughtExceptionHandler? = null

    fun setCAHCE_CRASH_LOG(path: String) {
        CAHCE_CRASH_LOG = path
    }

    fun setLIMIT_LOG_COUNT(count: Int) {
        LIMIT_LOG_COUNT = count
    }

    /**
     * 设置日志目录和数量
     */
    abstract fun initParams(crashAppLog: CrashAppLog?, packageName: String?)

    /**
     * 上传日志文件
     */
    abstract fun sendCrashLogToServer(folder: File?, file: File?)

    /**
     * @param tag 写日志时Logcat中的标签
     */
    fun init(context: Context, tag: String) {
        logTag = tag
        // The folder and limit set here through the setters are what saveCrashLog reads; with no
        // folder set, crashes reach Logcat only.
        initParams(this, context.packageName)
        // Keeps the previous handler, so the crash still ends the app the usual way. A repeated
        // init (this is a singleton) must not make it its own previous handler.
        val current = Thread.getDefaultUncaughtExceptionHandler()
        if (current !== this) {
            mDefaultHandler = current
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        try {
            saveCrashLog(e)
        } catch (ex: Exception) {
            Log.e(logTag, "保存崩溃日志失败", ex)
        }
        // This runs after saving even when saving failed, so the previous handler still gets the
        // crash; with no previous handler nothing more happens here.
        mDefaultHandler?.uncaughtException(t, e)
    }

    private fun saveCrashLog(e: Throwable) {
        val writer = StringWriter()
        e.printStackTrace(PrintWriter(writer))
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        val content = "time: $time\nmodel: ${Build.MODEL}\nsdk: ${Build.VERSION.SDK_INT}\n$writer"
        Log.e(logTag, content)

        val path = CAHCE_CRASH_LOG ?: return
        val folder = File(path)
        if (!folder.exists() && !folder.mkdirs()) return
        val file = File(folder, "crash_" + System.currentTimeMillis() + ".log")
        file.writeText(content)

        // Oldest files go first once there are more than the limit.
        val logs = folder.listFiles()?.sortedBy { it.lastModified() } ?: emptyList()
        // Every file in the folder counts, not only crash files: with a limit of 5 and 7 files,
        // the 2 oldest are deleted.
        if (logs.size > LIMIT_LOG_COUNT) {
            logs.take(logs.size - LIMIT_LOG_COUNT).forEach { it.delete() }
        }
        // The upload runs on the crashing thread, before the previous handler gets the crash.
        sendCrashLogToServer(folder, file)
    }
}
