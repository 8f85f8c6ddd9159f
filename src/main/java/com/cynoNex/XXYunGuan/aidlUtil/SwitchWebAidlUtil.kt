/*
 * Keeps one process-wide connection to a bound web cache service over an AIDL interface and
 * forwards init and open requests to it. Both initWebCache and openWeb bind on demand, sleep 500
 * ms, and use the interface only if the connection callback has set it by then. openWeb stores its
 * type in mMemberType under the instance lock, and the callback claims that pending type, resets
 * it and opens it itself. A type is opened by whichever side claims it first.
 */
package com.cynoNex.XXYunGuan.aidlUtil

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.cynonex.cash.WebCacheInterface
import com.cynonex.lib_common.base.BaseApplication
import com.cynonex.lib_common.utils.BaseUtils
import com.cynonex.lib_common.utils.Logger
import kotlin.LazyThreadSafetyMode

/**
 *  aidl通信工具类
 */
class SwitchWebAidlUtil {
    var isResult = false
    var webCacheInterface: WebCacheInterface? = null
    var mContext: Context? = null
    /**
     * -3 means no pending type; openWeb sets a real type while waiting for a connection.
     */
    private var mMemberType = -3//网页类型

    companion object {
        val instance: SwitchWebAidlUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SwitchWebAidlUtil()
        }
    }


    /**
     * 绑定服务
     */
    private fun bindService(context: Context?): Boolean {
        try {
            // Binds again when there is no interface or a previous setup failed.
            if (webCacheInterface == null || !isResult) {
                val intent = Intent("com.cynoNex.XXYunGuan.service.SwitchWebService")
                val explicitIntent: Intent? = BaseApplication.getExplicitIntent(intent)
                if (explicitIntent != null && context != null) {
                    val isBinder = context.bindService(explicitIntent, conn, Context.BIND_AUTO_CREATE)
                    Logger.e("网页缓存服务bindService isBinder: $isBinder")
                }
            }
            // The context is stored even when no bind is attempted, so unBindService has one to
            // unbind with.
            this.mContext = context
        } catch (e: Exception) {
            Logger.e("绑定服务失败=" + e.message)
        }
        // Binding completes asynchronously, so this reflects earlier connections, not the bind
        // just requested.
        return isResult
    }

    /**
     * 解绑服务
     */
    fun unBindService() {
        if (conn != null && mContext != null) {
            try {
                mContext!!.unbindService(conn)
            } catch (e: IllegalArgumentException) {
                Logger.e("解绑服务失败=" + e.message)
            }
        }
        webCacheInterface = null
        isResult = false
    }

    /**
     * 判断是否绑定服务
     */
    private val conn: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            //初始化连接
            webCacheInterface = WebCacheInterface.Stub.asInterface(service)
            // Only unBindService or a failed setup below clears isResult. A disconnect nulls the
            // interface but leaves this flag set.
            isResult = webCacheInterface != null
            try {
                webCacheInterface?.setService()
                webCacheInterface?.initWeb()
                // Takes and clears the pending type in one locked step, so openWeb, which checks
                // the same field under the same lock, cannot open it a second time.
                val pendingType = synchronized(this@SwitchWebAidlUtil) { mMemberType.also { mMemberType = -3 } }
                if (pendingType != -3 && webCacheInterface != null) {
                    webCacheInterface?.openWeb(pendingType)
                }
            } catch (e: Exception) {
                // Clearing the flag makes the next bindService call bind again.
                isResult = false
                Logger.e("网页缓存服务初始化失败=" + e.message)
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            //解除连接
            webCacheInterface = null
        }
    }

    /**
     * 初始化webview缓存
     */
    fun initWebCache() {
        try {
            if (webCacheInterface == null) {
                bindService(BaseUtils.getsApplicationInstance() as Context)
                // The wait gives the connection callback a chance to set the interface before the
                // check below; if it has not, initWeb is skipped here.
                Thread.sleep(500)
            }
            if (webCacheInterface != null) {
                webCacheInterface?.initWeb()
            }
        } catch (e: Exception) {
            Logger.e("初始化网页失败=" + e.message)
        }
    }

    /**
     * 打开web，未连接时先绑定服务并记下类型
     */
    fun openWeb(type: Int) {
        try {
            if (webCacheInterface == null) {
                synchronized(this) { mMemberType = type }
                bindService(BaseApplication.getAppContext() as Context)
                Thread.sleep(500)
                synchronized(this) {
                    // Returns when the field no longer holds this type, meaning the callback or
                    // another call took it over. It also returns when still unconnected, leaving
                    // the type pending for the callback to open.
                    if (mMemberType != type || webCacheInterface == null) return
                    mMemberType = -3
                }
            }
            if (webCacheInterface != null) {
                webCacheInterface?.openWeb(type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
