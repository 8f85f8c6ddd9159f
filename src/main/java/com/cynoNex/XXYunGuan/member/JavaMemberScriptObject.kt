/*
 * Bridge object exposed to page scripts in a CustomWebView. Its one annotated method shows the
 * text a script sends as a short toast.
 */
package com.cynoNex.XXYunGuan.member

import android.content.Context
import android.webkit.JavascriptInterface
import android.widget.EditText
import com.cynoNex.XXYunGuan.widget.CustomWebView
import com.cynonex.lib_common.utils.ThreadUtil
import com.cynonex.lib_common.utils.ToastUtils

/**
 * 功能：供JS调用的Java脚本对象
 */
class JavaMemberScriptObject(
    private val mActivity: Context,
    private val mWebView: CustomWebView,
    private val AppTag: String,
    private var editText: EditText
) {

    private var firstSwing: Boolean = false
    private var shouldReturnErrorMsg = false
    private var dataType = 0

    /**
     * Lets WebCacheManager replace the EditText after construction.
     */
    fun setEditText(editText: EditText) {
        this.editText = editText
    }

    /**
     * 提供给JS调用的方法，将JS发来的信息以Toast显示
     *
     * @param json 要显示的内容
     */
    @JavascriptInterface
    fun notifyAndroid(json: String?): String {
        // JavascriptInterface methods run on a background thread, so the toast is posted to the UI
        // thread.
        ThreadUtil.runOnUiThread {
            ToastUtils.showShort(json!!)
        }
        // The script always gets an empty string back, whatever was shown.
        return ""
    }

}
