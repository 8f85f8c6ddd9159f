/*
 * Keeps one process-wide member CustomWebView and opens the member web screen for a request code.
 * openMemberWeb wraps the code in a ResponseSwitchMemberWeb and sends it through a Handler.
 * goMemberWeb handles it: it creates and loads the view on first use and starts the screen
 * activity for codes 0, 1, 2 and 5. reLoadMemberWeb reloads the cached view and posts the code to
 * the page as JSON. destroyWebView clears cookies, tears down the view and drops the handler, so
 * the next openMemberWeb builds both again.
 */
package com.cynoNex.XXYunGuan.member

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.widget.EditText
import com.cynoNex.XXYunGuan.service.SwitchWebService
import com.cynoNex.XXYunGuan.widget.CustomWebView
import com.cynonex.lib_common.base.BaseApplication
import com.cynonex.lib_common.utils.GsonUtil
import com.cynonex.lib_common.utils.Logger
import com.cynonex.lib_common.utils.ThreadUtil
import com.cynonex.lib_common.utils.ToastUtils

class WebCacheManager private constructor() {

    private var memberWebView: CustomWebView? = null
    private var messengerHandler: MessengerHandler? = null
    private var memberLoadUrl = ""
    var javaScriptObject: JavaMemberScriptObject? = null
    var editText: EditText? = null
        set(value) {
            field = value
            // The script object is updated only when both exist. Setting null leaves its previous
            // EditText in place.
            if (mJavaMemberScriptObject != null && value != null) {
                mJavaMemberScriptObject!!.setEditText(value)
            }
        }
    private var service : SwitchWebService? = null
    private var mJavaMemberScriptObject : JavaMemberScriptObject? = null

    /**
     * Lazy holder gives one instance per process, and instance below delegates to it.
     */
    private object SingletonHolder {
        val holder by lazy { WebCacheManager() }
    }

    fun openMemberWeb(type: Int) {
        val goweb = ResponseSwitchMemberWeb()
        goweb.requestType = type
        // Handler() binds to the Looper of the thread that creates it, so creation is posted to
        // the UI thread. The repeated null check inside lets only one posted block create it.
        if (messengerHandler == null) {
            ThreadUtil.runOnUiThread {
                if (messengerHandler == null) {
                    messengerHandler = MessengerHandler()
                    val msg = Message()
                    msg.what = GO_APP_WEB
                    msg.obj = goweb
                    messengerHandler!!.sendMessage(msg)
                }
            }
        } else {
            val msg = Message()
            msg.what = GO_APP_WEB
            msg.obj = goweb
            messengerHandler!!.sendMessage(msg)
        }
    }

    fun reLoadMemberWeb(type: Int) {
        val goWeb = ResponseSwitchMemberWeb()
        goWeb.requestType = type
        // Does nothing until goMemberWeb has created the view. Otherwise it reloads the stored URL
        // before posting the code.
        val webView = memberWebView ?: return
        webView.loadUrl(memberLoadUrl)
        // Example: type 3 reloads and sends {"requestType":3} through notifyJS, while type 4 only
        // reloads.
        if (type == SwitchMemberWebEnum.MEMBER_INFO_MANAGER
            || type == SwitchMemberWebEnum.MEMBER_INFO_DETAIL
            || type == SwitchMemberWebEnum.MEMBER_INFO_ORDER
            || type == SwitchMemberWebEnum.UPDATE_TOKEN
            || type == SwitchMemberWebEnum.MEMBER_PAY_QUERY)
            WebViewLoadUtil.load(
                webView,
                GsonUtil.getInstance().toJson(goWeb)
            )
    }

    fun getMemberLoadUrl(): String {
        return memberLoadUrl
    }

    fun getWebView(systemType: Int): CustomWebView? {
        return memberWebView
    }

    private fun startWebActivity(type: Int, systemType: Int) {
        val intent = Intent()
        intent.action = Constant.WEB_VIEW_ACTIVITY_NEW_ACTION
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The title travels as BaseEntity JSON whose id is 14.
        intent.putExtra(
            IntentKey.WEB_TITLE,
            GsonUtil.getInstance().toJson(getMemberWebTitle(type))
        )
        intent.putExtra(IntentKey.WEB_TYPE, type)
        intent.putExtra(IntentKey.REQUEST_WEB_TYPE, systemType)
        try {
            BaseApplication.getAppContext().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showShort("未找到网页activity")
            Logger.e("startActivityForResult ActivityNotFoundException：" + e.message)
            e.printStackTrace()
        }
    }

    private fun getMemberWebTitle(type: Int): BaseEntity {
        // All branches return the same name with id 14.
        return when (type) {
            SwitchMemberWebEnum.MEMBER_INFO_MANAGER -> BaseEntity(
                "会员管理",
                Constant.WebViewTitle.MEMBER_INFO_MANAGER
            )
            SwitchMemberWebEnum.MEMBER_INFO_DETAIL -> BaseEntity(
                "会员管理",
                Constant.WebViewTitle.MEMBER_INFO_MANAGER
            )
            else -> BaseEntity("会员管理", Constant.WebViewTitle.MEMBER_INFO_MANAGER)
        }
    }

    fun destroyWebView() {
        // createInstance must come before getInstance, and removeAllCookie clears the whole
        // WebView cookie store, not only the member page.
        CookieSyncManager.createInstance(BaseApplication.getAppContext())
        CookieManager.getInstance().removeAllCookie()
        CookieSyncManager.getInstance().sync()
        // Teardown is posted to the UI thread. Clients are detached and scripts disabled before
        // destroy, and the field is nulled so goMemberWeb builds a new view.
        ThreadUtil.runOnUiThread {
            memberWebView?.apply {
                webChromeClient = null
                webViewClient = null
                settings.javaScriptEnabled = false
                clearCache(true)
                destroy()
                memberWebView = null
            }
        }
        // Pending GO_APP_WEB messages are discarded, and nulling the handler makes openMemberWeb
        // create a fresh one.
        messengerHandler?.removeCallbacksAndMessages(null)
        messengerHandler = null
    }

    companion object {
        private const val GO_APP_WEB = 2
        val instance by lazy {
            SingletonHolder.holder
        }
    }

    fun setService(service: SwitchWebService?) {
        this.service = service
    }

    /**
     * Inner class, so handling can reach goMemberWeb. Only GO_APP_WEB messages are acted on.
     */
    private inner class MessengerHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                GO_APP_WEB -> goMemberWeb(msg.obj as ResponseSwitchMemberWeb)
                else -> {
                }
            }
        }
    }

    private fun goMemberWeb(switchWeb: ResponseSwitchMemberWeb) {
        val requestType = switchWeb.requestType
        // The first request creates the view on the application context, so it is tied to no
        // activity, and starts loading the login URL.
        if (memberWebView == null) {
            memberWebView = CustomWebView(BaseApplication.getAppContext().applicationContext)
            memberLoadUrl = "https://member-dev.example/wxn/#/pages/user/account/login"
            memberWebView!!.loadUrl(memberLoadUrl)
            // Codes 3 and 4 only create and load the view here. Codes 0, 1, 2 and 5 also open the
            // screen, always with systemType 1.
            if (requestType == SwitchMemberWebEnum.MEMBER_INFO_MANAGER
                || requestType == SwitchMemberWebEnum.MEMBER_INFO_DETAIL
                || requestType === SwitchMemberWebEnum.MEMBER_INFO_ORDER
                || requestType === SwitchMemberWebEnum.MEMBER_PAY_QUERY) {
                startWebActivity(requestType, SwitchMemberWebEnum.MEMBER_INFO_DETAIL)//打开web界面
            }
        } else {
            if (requestType === SwitchMemberWebEnum.MEMBER_INFO_MANAGER
                || requestType === SwitchMemberWebEnum.MEMBER_INFO_DETAIL
                || requestType === SwitchMemberWebEnum.MEMBER_INFO_ORDER
                || requestType === SwitchMemberWebEnum.MEMBER_PAY_QUERY
            ) {
                if (TextUtils.isEmpty(memberLoadUrl)) {
                    ToastUtils.showShort("网页地址为空")
                } else {
                    startWebActivity(requestType, SwitchMemberWebEnum.MEMBER_INFO_DETAIL)//打开web界面
                }
            }
        }
    }
}
