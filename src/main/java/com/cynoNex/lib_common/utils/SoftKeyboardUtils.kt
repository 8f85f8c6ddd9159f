/*
 * Hides the soft keyboard and decides whether a touch landed outside the focused text field. It
 * also reports keyboard show and hide changes from global layout passes by comparing the visible
 * window bottom with the root view height.
 */
package com.cynonex.lib_common.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * 软键盘的隐藏与监听
 */
object SoftKeyboardUtils {

    /**
     * 隐藏软键盘；view为空时用当前焦点所在的View
     */
    fun hideSoftKeyboard(activity: Activity, view: View? = null) {
        // The decor view is the last fallback when no view is given and nothing has focus.
        val target = view ?: activity.currentFocus ?: activity.window.decorView
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        manager?.hideSoftInputFromWindow(target.windowToken, 0)
    }

    /**
     * 焦点在输入框上，且按下的位置在该输入框之外时，应当隐藏软键盘
     */
    fun isShouldHideKeyBord(v: View, ev: MotionEvent): Boolean {
        if (v is EditText) {
            val location = IntArray(2)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val right = left + v.width
            val bottom = top + v.height
            // The bounds are strict, so a touch exactly on an edge counts as outside; for a field
            // at 100,200 sized 300x80, a touch at 150,250 keeps the keyboard.
            return !(ev.x > left && ev.x < right && ev.y > top && ev.y < bottom)
        }
        return false
    }

    /**
     * 监听软键盘的显示与隐藏：可见区域比根布局矮出四分之一以上视为软键盘已显示。
     * 只在状态改变时回调；返回的监听需由调用方在界面关闭时移除。
     */
    fun doMonitorSoftKeyWord(rootView: View, listener: OnSoftKeyWordShowListener): ViewTreeObserver.OnGlobalLayoutListener {
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            // Starts as hidden, so no callback fires until the keyboard first appears.
            private var isShow = false

            override fun onGlobalLayout() {
                val rect = Rect()
                rootView.getWindowVisibleDisplayFrame(rect)
                val rootHeight = rootView.rootView.height
                val show = rootHeight - rect.bottom > rootHeight / 4
                if (show != isShow) {
                    isShow = show
                    listener.hasShow(show)
                }
            }
        }
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        return layoutListener
    }

    interface OnSoftKeyWordShowListener {
        fun hasShow(isShow: Boolean)
    }
}
