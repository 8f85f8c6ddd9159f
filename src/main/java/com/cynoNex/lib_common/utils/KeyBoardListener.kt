/*
 * Shrinks an activity's content view to the visible window area while the soft keyboard is up, and
 * gives back its original layout height when the keyboard goes down. init records the content view
 * and its height and hooks a global layout listener; that listener resizes only when the visible
 * bottom differs from the last value it saw.
 */
package com.cynonex.lib_common.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * 全屏界面弹出软键盘时，把内容布局的高度缩到键盘以上的可见区域，使输入框不被遮挡；键盘收起后恢复
 */
class KeyBoardListener private constructor(private val activity: Activity) {

    private var mChildOfContent: View? = null
    private var usableHeightPrevious = 0
    private var originalHeight = 0

    companion object {
        /**
         * Each call builds a separate instance, and nothing is shared between instances.
         */
        fun getInstance(activity: Activity): KeyBoardListener {
            return KeyBoardListener(activity)
        }
    }

    fun init() {
        val content = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        val child = content.getChildAt(0) ?: return
        mChildOfContent = child
        originalHeight = child.layoutParams.height
        child.viewTreeObserver.addOnGlobalLayoutListener { possiblyResizeChildOfContent() }
    }

    private fun possiblyResizeChildOfContent() {
        val child = mChildOfContent ?: return
        val usableHeightNow = computeUsableHeight(child)
        if (usableHeightNow != usableHeightPrevious) {
            val usableHeightSansKeyboard = child.rootView.height
            val heightDifference = usableHeightSansKeyboard - usableHeightNow
            // The keyboard counts as shown when it covers more than a quarter of the root height:
            // with root 1920 and bottom 1100 the difference is 820 > 480, so the height becomes
            // 1100.
            child.layoutParams.height = if (heightDifference > usableHeightSansKeyboard / 4) {
                //软键盘弹出
                usableHeightSansKeyboard - heightDifference
            } else {
                //软键盘收起
                originalHeight
            }
            child.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }

    private fun computeUsableHeight(view: View): Int {
        val rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)
        return rect.bottom
    }
}
