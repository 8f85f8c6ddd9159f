/*
 * Shows a loading dialog that stays up while any caller still has a pending load. Each
 * loadStatusShow increments a counter and each loadStatusHide decrements it, dismissing only when
 * the counter reaches zero. init must run before either, because it inflates the layout that sets
 * the lateinit txt.
 */
package com.cynonex.lib_common.widget.loading

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import com.cynonex.lib_common.R

class LoadingDialog(context: Context) : Dialog(context, R.style.AlertDialogStyle) {
    private val sync = Object()
    /**
     * Guarded by sync; for example, two shows then one hide leaves 1 and keeps the dialog open.
     */
    private var loadingCount = 0
    private lateinit var txt: TextView
    private var des: String? = null


    fun init(cancelable: Boolean) {
        var layoutInflater = LayoutInflater.from(context)
        var view = layoutInflater.inflate(R.layout.dialog_loading, null, false)
        txt = view.findViewById(R.id.tv_loading)
        // Restores the last description if init runs again after a show.
        if (!TextUtils.isEmpty(des)) txt.text = des
        setContentView(view)
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
    }

    /**
     * 更新加载中的状态
     */
    fun loadStatusShow(text: String) {
        synchronized(sync) {
            loadingCount++
            if (loadingCount > 0) {
                if (TextUtils.isEmpty(text))
                    setDescribeText("正在加载")
                else setDescribeText(text)
                if (!isShowing) show()
            }
        }
    }

    /*
    * 更改提示的文字
    *
    * @describeText
    * */
    private fun setDescribeText(text: String) {
        des = text
        txt.text = text
    }

    private fun setDescribeText(rid: Int) {
        setDescribeText(context.getString(rid))
    }

    fun loadStatusShow(textId: Int) {
        // A resource ID of 0 is treated as no text, which falls back to the default loading text.
        loadStatusShow(if (textId == 0) "" else context.getString(textId))
    }


    /**
     * 隐藏加载中状态
     *
     */
    fun loadStatusHide(): Boolean {
        synchronized(sync) {
            loadingCount--
            if (loadingCount < 0) {
                // Extra hides clamp at zero, so a later show opens the dialog again.
                loadingCount = 0
            }
            if (loadingCount == 0 && isShowing) {
                dismiss()
                return true
            }
        }
        return false
    }

}
