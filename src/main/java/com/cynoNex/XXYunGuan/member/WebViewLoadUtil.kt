/*
 * Pushes a JSON string into the page by calling notifyJS or notifyMemberJS with it as a
 * single-quoted argument.
 */
package com.cynoNex.XXYunGuan.member

import android.os.Build
import android.util.Log
import com.cynoNex.XXYunGuan.widget.CustomWebView

object WebViewLoadUtil {
    fun load(mWebView: CustomWebView, response: String): String {
        val jsValue = arrayOf("")
        val currentapiVersion = Build.VERSION.SDK_INT
        Log.e("SwingCardRes", response)
        val callbackJs = "notifyJS('$response')"
        // Older API levels load a javascript: URL. Newer ones use evaluateJavascript, whose result
        // reaches jsValue only through its callback.
        if (currentapiVersion < 18) {
            mWebView.loadUrl("javascript:notifyJS('$response')")
        } else {
            mWebView.evaluateJavascript(callbackJs) { value -> jsValue[0] = value }
        }
        return jsValue[0]
    }

    /**
     * Same path as load, but it calls notifyMemberJS.
     */
    fun loadWebForMember(mWebView: CustomWebView, response: String): String {
        val jsValue = arrayOf("")
        val currentapiVersion = Build.VERSION.SDK_INT
        Log.e("SwingCardRes", response)
        if (currentapiVersion < 18) {
            mWebView.loadUrl("javascript:notifyMemberJS('$response')")
        } else {
            mWebView.evaluateJavascript("notifyMemberJS('$response')") { value -> jsValue[0] = value }
        }
        return jsValue[0]
    }
}
