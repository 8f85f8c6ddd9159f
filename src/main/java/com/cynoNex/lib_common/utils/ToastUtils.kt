/*
 * Shows centred toasts built from R.layout.layout_toast, with the message placed in tv_toast_tip.
 * All toasts share the single sToast field, so each new message cancels the one on screen and
 * replaces it with a freshly built Toast. Text and string-resource overloads of showShort and
 * showLong feed the two private showToast methods, which call initToast and then show. The
 * application context from BaseApplication is used throughout, so no Activity is needed.
 */
package com.cynonex.lib_common.utils

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.cynonex.lib_common.R
import com.cynonex.lib_common.base.BaseApplication

/**
 * 自定义吐丝工具类
 */
class ToastUtils {

    companion object {

        /**
         * Holds the last toast shown, so a later call can cancel it; null until the first show.
         */
        private var sToast: Toast? = null

        private fun showToast(text: String, isLong: Boolean) {
            if (sToast == null) {
                initToast(text, isLong)
            } else {
                // The old toast is cancelled before initToast overwrites sToast, because
                // afterwards the reference to it is lost.
                sToast!!.cancel()
                initToast(text, isLong)
                sToast!!.duration = if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            }
            sToast!!.show()
        }

        private fun showToast(resId: Int, isLong: Boolean) {
            if (sToast == null) {
                // The resource id is resolved to text first, so both overloads build the toast the
                // same way.
                val text = BaseApplication.appContext.applicationContext.getString(resId)
                initToast(text, isLong)
            } else {
                sToast!!.cancel()
                val text = BaseApplication.appContext.applicationContext.getString(resId)
                initToast(text, isLong)
                sToast!!.duration = if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            }
            sToast!!.show()
        }

        /**
         * 初始化Toast
         */
        private fun initToast(text: String, isLong: Boolean) {
            // A new Toast and view are inflated on every call rather than reused. The result is
            // stored in sToast, which showToast then calls show on.
            val toast =
                Toast(BaseApplication.appContext.applicationContext)
            val view = LayoutInflater.from(BaseApplication.appContext.applicationContext)
                .inflate(R.layout.layout_toast, null)
            val tv_toast_tip = view.findViewById<TextView>(R.id.tv_toast_tip)
            tv_toast_tip.text = text
            toast.view = view
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.duration = if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            sToast = toast
        }

        /**
         * 取消Toast
         */
        fun cancelToast() {
            // Only cancels; sToast keeps the old toast, and the next show cancels it again before
            // replacing it.
            if (sToast != null) {
                sToast!!.cancel()
            }
        }

        /**
         * 短时间显示Toast
         */
        fun showShort(text: String) {
            showToast(text, false)
        }

        /**
         * 长时间显示Toast
         */
        fun showLong(text: String) {
            showToast(text, true)
        }

        /**
         * 短时间显示Toast
         */
        fun showShort(resId: Int) {
            showToast(resId, false)
        }

        /**
         * 长时间显示Toast
         */
        fun showLong(resId: Int) {
            showToast(resId, true)
        }
    }
}
