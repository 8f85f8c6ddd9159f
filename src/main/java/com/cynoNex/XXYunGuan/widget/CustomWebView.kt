/*
 * Hosts pages in a Tencent X5 WebView and carries JSON messages both ways between page script and
 * native handlers. Outgoing messages go through dispatchToPage. Incoming ones arrive on
 * BridgeInterface.send, move to the main thread and are routed by handlerMessageFromPage. Each
 * side pairs a request with its reply by an id that it generates and keeps with the callback until
 * a message with that responseId returns. The page-side script exists only after
 * BridgeWebViewClient injects it when a page finishes loading.
 */
package com.cynoNex.XXYunGuan.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.JavascriptInterface

import com.cynoNex.XXYunGuan.widget.jsbridge.BridgeHandler
import com.cynoNex.XXYunGuan.widget.jsbridge.CallBackFunction
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import org.json.JSONObject

/**
 * X5 WebView（无X5内核时由SDK退回系统WebView），带网页与原生互调的桥：
 * 网页 WebViewJavascriptBridge.callHandler(name, data, callback) -> 原生 registerHandler 注册的处理，结果回调给网页；
 * 原生 callHandler(name, data, callback) -> 网页 WebViewJavascriptBridge.registerHandler 注册的处理，结果回调给原生。
 * 消息为JSON：{handlerName, data, callbackId} 或回复 {responseId, responseData}
 */
class CustomWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    /**
     * Registering the same name again replaces the earlier handler.
     */
    private val messageHandlers = HashMap<String, BridgeHandler>()
    /**
     * Pending native calls keyed by callbackId; an entry stays until a reply with that id arrives.
     */
    private val responseCallbacks = HashMap<String, CallBackFunction>()
    private var defaultHandler: BridgeHandler? = null
    /**
     * Only callHandler advances it, so each callback id gets a new counter value.
     */
    private var uniqueId = 0L
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        initBridge()
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun initBridge() {
        settings.javaScriptEnabled = true
        // BRIDGE_JS calls window.<BRIDGE_NAME>.send, so both sides take the name from the same
        // constant.
        addJavascriptInterface(BridgeInterface(), BRIDGE_NAME)
        // A webViewClient set later stops the injection unless it extends BridgeWebViewClient and
        // calls super.onPageFinished.
        webViewClient = BridgeWebViewClient()
    }

    /**
     * 注册网页可调用的处理
     */
    fun registerHandler(handlerName: String, handler: BridgeHandler?) {
        // A null handler is ignored and leaves any existing handler under that name in place.
        if (handler != null) {
            messageHandlers[handlerName] = handler
        }
    }

    /**
     * 网页调用未注册的处理名（或不带处理名）时使用的处理
     */
    fun setDefaultHandler(handler: BridgeHandler?) {
        defaultHandler = handler
    }

    /**
     * 调用网页注册的处理，网页的回复交给 callBack
     */
    fun callHandler(handlerName: String, data: String?, callBack: CallBackFunction?) {
        val message = JSONObject()
        message.put(HANDLER_NAME, handlerName)
        // Null data goes out as "", so the page handler never sees null.
        message.put(DATA, data ?: "")
        if (callBack != null) {
            // With a callback, the first id is JAVA_CB_1_ followed by the current milliseconds;
            // without one, no callbackId is sent and the page's reply function does nothing.
            uniqueId++
            val callbackId = "JAVA_CB_${uniqueId}_${System.currentTimeMillis()}"
            responseCallbacks[callbackId] = callBack
            message.put(CALLBACK_ID, callbackId)
        }
        dispatchToPage(message.toString())
    }

    /**
     * 网页发来的消息（桥的原生入口）：
     * 带 responseId 的是网页对原生 callHandler 的回复；
     * 否则按 handlerName 交给注册的处理（找不到时交给默认处理），带 callbackId 时把处理结果回复给网页
     */
    fun handlerMessageFromPage(messageJson: String) {
        // Malformed JSON throws JSONException here; BridgeInterface catches and prints it.
        val message = JSONObject(messageJson)

        val responseId = message.optString(RESPONSE_ID)
        if (responseId.isNotEmpty()) {
            // remove makes each callback fire at most once; a repeated reply with the same id
            // finds nothing.
            responseCallbacks.remove(responseId)?.onCallBack(valueToString(message.opt(RESPONSE_DATA)))
            return
        }

        val callbackId = message.optString(CALLBACK_ID)
        val function = object : CallBackFunction {
            override fun onCallBack(data: String?) {
                // With no callbackId the page expects no reply, so handlers may call the function
                // unconditionally.
                if (callbackId.isEmpty()) return
                val response = JSONObject()
                response.put(RESPONSE_ID, callbackId)
                response.put(RESPONSE_DATA, data ?: "")
                dispatchToPage(response.toString())
            }
        }

        // A missing handlerName looks up the empty name, which normally falls through to the
        // default handler; with neither, the message is dropped.
        val handler = messageHandlers[message.optString(HANDLER_NAME)] ?: defaultHandler
        // Absent or JSON null data arrives as "", and an object or number arrives as its JSON
        // text.
        handler?.handler(valueToString(message.opt(DATA)) ?: "", function)
    }

    /**
     * 把消息交给网页里的桥
     */
    private fun dispatchToPage(messageJson: String) {
        // The guard drops the message when the page script has not been injected yet.
        val js = "window.WebViewJavascriptBridge && WebViewJavascriptBridge._handleMessageFromNative(" +
                JSONObject.quote(messageJson).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029") + ");"
        // WebView calls belong on the main thread, so calls from other threads are posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(js, null)
        } else {
            mainHandler.post { evaluateJavascript(js, null) }
        }
    }

    private fun valueToString(value: Any?): String? {
        return if (value == null || value == JSONObject.NULL) null else value.toString()
    }

    /**
     * 网页通过 window.<BRIDGE_NAME>.send(json) 调用，在JS线程上，转到主线程处理
     */
    private inner class BridgeInterface {
        @JavascriptInterface
        fun send(messageJson: String) {
            // send runs on a WebView background thread. Posting keeps the handler maps and
            // callbacks on the main thread, and the catch stops a bad message from crashing the
            // app.
            mainHandler.post {
                try {
                    handlerMessageFromPage(messageJson)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 页面加载完成后注入网页端的桥
     */
    open class BridgeWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            // Runs after every page load. The script returns early if the bridge already exists;
            // otherwise it fires WebViewJavascriptBridgeReady so page code can wait for it.
            view.evaluateJavascript(BRIDGE_JS, null)
        }
    }

    companion object {
        const val BRIDGE_NAME = "WebViewJavascriptBridgeAndroid"

        private const val HANDLER_NAME = "handlerName"
        private const val DATA = "data"
        private const val CALLBACK_ID = "callbackId"
        private const val RESPONSE_ID = "responseId"
        private const val RESPONSE_DATA = "responseData"

        /**
         * 网页端的桥：registerHandler/callHandler/init，原生消息从 _handleMessageFromNative 进入
         */
        private const val BRIDGE_JS = "(function(){" +
                "if(window.WebViewJavascriptBridge){return;}" +
                "var handlers={},callbacks={},uid=1,defaultHandler=null;" +
                "function send(message,callback){" +
                "if(callback){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=callback;message.callbackId=id;}" +
                "window.$BRIDGE_NAME.send(JSON.stringify(message));}" +
                "window.WebViewJavascriptBridge={" +
                "init:function(handler){defaultHandler=handler;}," +
                "registerHandler:function(name,handler){handlers[name]=handler;}," +
                "callHandler:function(name,data,callback){send({handlerName:name,data:data},callback);}," +
                "send:function(data,callback){send({data:data},callback);}," +
                "_handleMessageFromNative:function(json){" +
                "var message=JSON.parse(json);" +
                "if(message.responseId){var cb=callbacks[message.responseId];if(cb){delete callbacks[message.responseId];cb(message.responseData);}return;}" +
                "var reply=function(){};" +
                "if(message.callbackId){var cid=message.callbackId;reply=function(data){window.$BRIDGE_NAME.send(JSON.stringify({responseId:cid,responseData:data}));};}" +
                "var handler=(message.handlerName&&handlers[message.handlerName])||defaultHandler;" +
                "if(handler){handler(message.data,reply);}}};" +
                "var event=document.createEvent('Events');event.initEvent('WebViewJavascriptBridgeReady');" +
                "event.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(event);" +
                "})();"
    }
}
