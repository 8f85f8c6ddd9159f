/*
 * Serves as the app's Application base: it publishes itself through a companion object as a global
 * context, holds the shared ActivityControl, and at startup initialises SPUtils, the crash handler
 * and BaseUtils. attachBaseContext stores the instance and installs MultiDex before onCreate runs,
 * so appContext is usable from then on, while activityControl is valid only once onCreate has
 * assigned it. The companion also offers a lazily built main-thread Handler and turns an implicit
 * service Intent with exactly one match into an explicit one.
 */
package com.cynonex.lib_common.base

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.multidex.MultiDex
import com.cynonex.lib_common.utils.BaseUtils
import com.cynonex.lib_common.utils.SPUtils
import com.cynonex.lib_common.utils.crashlog.CrashApphandler
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher
import kotlin.system.exitProcess

open class BaseApplication : Application() {

    private var refWatcher: RefWatcher ?= null
    /**
     * Assigned in onCreate; reading activityControl before that throws because the lateinit
     * property is still unset.
     */
    private lateinit var mActivityControl: ActivityControl

    //debug标识
    companion object {

        val IS_DEBUG = false

        /**
         * Null until attachBaseContext runs; appContext and getExplicitIntent dereference it with
         * !!, so they throw if called earlier.
         */
        private var mBaseApplication: BaseApplication? = null
        var sHandler: Handler? = null
        val appContext: BaseApplication
            get() = mBaseApplication!!

        // Same as appContext, for callers that call it as a function.
        @JvmName("fetchAppContext")
        fun getAppContext(): BaseApplication {
            return appContext
        }

        val handler: Handler?
            get() {
                // Built on first access and reused afterwards; it always posts to the main looper,
                // whatever thread asks for it.
                if (null == sHandler) {
                    sHandler = Handler(Looper.getMainLooper())
                }
                return sHandler
            }

        /**
         * 将隐式Intent转换为显式Intent，仅当恰好匹配一个Service时返回
         */
        fun getExplicitIntent(implicitIntent: Intent?): Intent? {

            val application: BaseApplication = mBaseApplication!!
            val pm: PackageManager? = application.getPackageManager()
            if (pm == null) {
                return null
            }
            val resolveInfo = pm.queryIntentServices(implicitIntent, 0)
            // Make sure only one match was found
            if (resolveInfo == null || resolveInfo.size != 1) {
                return null
            }
            // Get component info and create ComponentName
            val serviceInfo = resolveInfo[0]
            val packageName = serviceInfo.serviceInfo.packageName
            val className = serviceInfo.serviceInfo.name
            val component = ComponentName(packageName, className)

            // Create a new intent. Use the old one for extras and such reuse
            val explicitIntent = Intent(implicitIntent)

            // Set the component to be explicit
            explicitIntent.component = component

            return explicitIntent
        }
    }

    val activityControl: ActivityControl
        get() = mActivityControl


    fun getRefWatcher(context: Context): RefWatcher? {
        // The cast fails if the given context's application object is not a BaseApplication.
        val app = context.applicationContext as BaseApplication
        return app.refWatcher
    }



    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        mBaseApplication = this
        MultiDex.install(this)

    }

    override fun onCreate() {
        super.onCreate()

        mActivityControl = ActivityControl()

        SPUtils.init(this)

        CrashApphandler.getInstance().init(this, "Crash")
        BaseUtils.setsApplicationInstance(this);
    }


    /**
     * LeakCanary检测内存泄漏
     */
    private fun initLeakCanary() {
        // Returns early inside LeakCanary's own analysis process, so a watcher is installed only
        // in the app process.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return
        }
        refWatcher =  LeakCanary.install(this)
    }

    override fun onTerminate() {
        super.onTerminate()
        exitApp()
    }

    fun exitApp() {
        // Finishes every tracked activity before killing the process; onTerminate also routes
        // here.
        mActivityControl.finishiAll()
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    /**
     * 系统提示进行内存回收
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }


}
