/*
 * A bound service exposing WebCacheManager to clients through the WebCacheInterface binder stub.
 * After binding, a client can register this service with the manager, reset its cached WebViews,
 * or open the member page of a given type. On destroy, the service tears down the manager's
 * WebViews and cancels the timer and task if either was set.
 */
package com.cynoNex.XXYunGuan.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.text.TextUtils

import com.cynoNex.XXYunGuan.member.WebCacheManager
import com.cynonex.cash.WebCacheInterface
import com.cynonex.lib_common.utils.Logger

import java.util.Timer
import java.util.TimerTask

/**
 * 后台服务，用于页面缓存加载 webview
 */
class SwitchWebService : Service() {
    private var timer:Timer? = null
    private var timerTask:MyTask? =null

    override fun onBind(intent: Intent): IBinder? {
        Logger.e("网页服务onbind")
        // A new stub is returned on each bind; all of them act on the same WebCacheManager
        // instance.
        return WebCacheInterfaceImpl()
    }

    override fun onCreate() {
        super.onCreate()
        Logger.e("网页服务onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.e("网页服务onDestroy")
        // Destroys the cached WebViews before the timer is cancelled, so a WebViewNewActivity
        // opened afterwards has none to show.
        WebCacheManager.instance.destroyWebView()
        if (timer!=null){
            timer!!.cancel()
            timer = null
        }
        if (timerTask!=null){
            timerTask!!.cancel()
            timerTask = null
        }
    }

    inner class WebCacheInterfaceImpl : WebCacheInterface.Stub(){
        override fun asBinder(): IBinder = this

        override fun setService() {
            WebCacheManager.instance.setService(this@SwitchWebService)
        }

        override fun initWeb() {
            Logger.e("网页服务初始化")
            // Resetting is done by destroying the cached WebViews, not by reloading them.
            WebCacheManager.instance.destroyWebView()
        }

        override fun openWeb(type: Int) {
            WebCacheManager.instance.openMemberWeb(type)
        }

    }

    inner class MyTask :TimerTask(){
        override fun run() {
            // Opens member page type 0 only when a type 1 WebView is cached and the member URL is
            // non-empty.
            if (WebCacheManager.instance.getWebView(1)!=null &&
                !TextUtils.isEmpty(WebCacheManager.instance.getMemberLoadUrl())){
                WebCacheManager.instance.openMemberWeb(0)
            }
        }

    }
}
