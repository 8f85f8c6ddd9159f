/*
 * Shows a member web page in this screen by borrowing a WebView that WebCacheManager keeps cached
 * and adding it to the layout. The REQUEST_WEB_TYPE extra picks which cached WebView to use, and
 * the "web_title" JSON extra supplies the screen title. During each load, the error callbacks set
 * mIsReceivedError, onPageStarted clears it, and onPageFinished hides or shows the container
 * according to it. onDestroy hands the WebView back: it detaches it from the layout, drops this
 * client and, for type 0, the "Cash" bridge, and clears the shared EditText reference.
 */
package com.cynoNex.XXYunGuan.member

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.widget.CustomWebView
import com.cynonex.lib_common.base.mvp.BaseActivity
import com.cynonex.lib_common.utils.GsonUtil
import com.cynonex.lib_common.utils.KeyBoardListener
import com.cynonex.lib_common.utils.Logger
import com.cynonex.lib_common.utils.ToastUtils
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class WebViewNewActivity : BaseActivity() {

    /**
     * Owned by WebCacheManager, not created here, so this activity only adds it to and removes it
     * from the layout and never destroys it.
     */
    private var mTbsWebView:CustomWebView? = null

    /**调用JS方法*/
    private var mJavaMemberScriptObject: JavaMemberScriptObject? = null
    /**
     * The same EditText goes to the "Cash" bridge and to WebCacheManager.editText; onDestroy
     * clears the shared reference only while it still points at this one, so a newer screen's
     * field is not wiped.
     */
    private var et_card_num_holder: EditText? = null

    private var webTitle: BaseEntity? = null

    /**显示错误页面标识*/
    private var mIsReceivedError = false

    /**
     * Container for the cached WebView; refreshLayout hides the whole container when a load
     * reported an error.
     */
    private var mWebViewLayout:RelativeLayout? = null

    override fun getLayoutId()=R.layout.activity_web_view_new

    /**
     * Chooses the cached WebView; with 1 an empty member URL closes the screen, and with 0 the
     * bridge is removed in onDestroy.
     */
    private var requestType = 0

    private var openType = 0

    override fun initView() {
        title = getCustomTitle()
    }

    /**
     * Parses the extra as BaseEntity, keeps it in webTitle and returns its name, or an empty
     * string when parsing gives null.
     */
    fun getCustomTitle(): CharSequence? {
        webTitle =
            GsonUtil.getInstance().fromJson(intent.getStringExtra("web_title"), BaseEntity::class.java)
        return if (webTitle != null) webTitle!!.name else ""
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.TRANSLUCENT)
        KeyBoardListener.getInstance(this).init()
        initWebView()
    }

    /**
     * 初始化页面内web
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        requestType = intent.getIntExtra("REQUEST_WEB_TYPE", 0)
        openType = intent.getIntExtra("WEB_TYPE", 0)
        if (TextUtils.isEmpty(WebCacheManager.instance.getMemberLoadUrl()) && requestType == 1) {
            ToastUtils.showShort("连接地址为空")
            Logger.e("连接地址为空")
            finish()
        }

        // May be null for a type with no cached WebView, hence the safe calls below.
        mTbsWebView = WebCacheManager.instance.getWebView(requestType)
        et_card_num_holder = findViewById(R.id.et_card_num_holder)
        mWebViewLayout = findViewById(R.id.webViewLayout)
        WebCacheManager.instance.editText = et_card_num_holder
        KeyBoardListener.getInstance(this).init()

        mTbsWebView?.let {
            it.settings.javaScriptEnabled = true
            // 不允许https 与http混用
            it.settings.mixedContentMode = 1
        }
        mTbsWebView?.run {

            // Replacing the client routes this load's callbacks into this activity's error flag
            // and layout refresh.
            webViewClient = CustomWebViewClient()
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            // addView throws if the WebView still has a parent, so the previous holder must have
            // detached it, as onDestroy here does with removeAllViews.
            mWebViewLayout!!.addView(this, layoutParams)

            // The name "Cash" must match the one passed to addJavascriptInterface here and to
            // removeJavascriptInterface in onDestroy.
            mJavaMemberScriptObject = JavaMemberScriptObject(this@WebViewNewActivity, this, "Cash", et_card_num_holder!!)
            addJavascriptInterface(mJavaMemberScriptObject!!, "Cash")
        }
    }

    /**
     * 刷新页面布局
     */
    private fun refreshLayout() {
        // Called from onPageFinished, so visibility follows the outcome of the latest load.
        Logger.d("refreshLayout: mIsReceivedError==$mIsReceivedError")
        if (mIsReceivedError) {
            mWebViewLayout!!.visibility = View.GONE
        } else {
            mWebViewLayout!!.visibility = View.VISIBLE
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        ResponseSwitchMemberWeb().requestType = 4
        // Detaches the cached WebView so it can be added to another parent later.
        mWebViewLayout?.removeAllViews()
        // Only type 0 drops the bridge; other types keep "Cash" on the cached WebView.
        if (requestType == 0) {
            mTbsWebView?.removeJavascriptInterface("Cash")
        }
        // The client is an inner class holding this activity, so clearing it stops the cached
        // WebView calling back into a destroyed screen.
        mTbsWebView?.webViewClient = null
        if (WebCacheManager.instance.editText === et_card_num_holder) WebCacheManager.instance.editText = null
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back closes the screen instead of stepping back through the page history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    private inner class CustomWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            // A link within the member site opens in this same WebView and is never handed to another
            // app. One to another site is not opened, as the page's native bridge is attached here.
            if (Uri.parse(url).host == Uri.parse(WebCacheManager.instance.getMemberLoadUrl()).host) {
                webView.loadUrl(url)
            }
            return true
        }

        @TargetApi(VERSION_CODES.M)
        override fun onReceivedError(
            webView: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            super.onReceivedError(webView, errorCode, description, failingUrl)
            Logger.d("onReceivedError：errorCode==$errorCode,description==$description,failingUrl==$failingUrl")
            // Only flags the failure; the layout changes at onPageFinished.
            mIsReceivedError = true
        }

        @TargetApi(VERSION_CODES.KITKAT)
        override fun onReceivedHttpError(
            webView: WebView,
            webResourceRequest: WebResourceRequest,
            webResourceResponse: WebResourceResponse
        ) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse)
            Logger.d("onReceivedHttpError")
            // 24及以下版本才标记为加载错误
            if (Build.VERSION.SDK_INT <= 24) {
                mIsReceivedError = true
            }
        }

        override fun onPageStarted(webView: WebView, url: String, bitmap: Bitmap?) {
            super.onPageStarted(webView, url, bitmap)
            // Reset at every start so an error from the previous load does not hide the new page.
            mIsReceivedError = false
        }

        override fun onPageFinished(webView: WebView, url: String) {
            super.onPageFinished(webView, url)
            refreshLayout()
        }

        override fun onReceivedSslError(
            webView: WebView,
            sslErrorHandler: SslErrorHandler,
            sslError: SslError
        ) {
            Logger.e("ssl异常=================")
            // Any certificate error abandons the load; proceed is never called.
            sslErrorHandler.cancel()
        }
    }
}
