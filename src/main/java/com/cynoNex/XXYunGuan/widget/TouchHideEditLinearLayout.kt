/*
 * Watches every touch DOWN before the children get it. It passes the event to an optional
 * listener, then hides the soft keyboard when the focused child and the touch position satisfy
 * SoftKeyboardUtils.isShouldHideKeyBord. The event then continues to dispatch as usual, so
 * children still receive the touch.
 */
package com.cynoNex.XXYunGuan.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import com.cynonex.lib_common.utils.SoftKeyboardUtils

/**
 * realized soft keyboard hide. LinearLayout
 * */
class TouchHideEditLinearLayout : LinearLayout {
    private var c: Context?
    private var l: ObtainMotionEventListener? = null

    interface ObtainMotionEventListener {
        /**
         * 携带DOWN事件
         * */
        fun obtain(ev : MotionEvent)
    }

    constructor(context: Context?) : super(context) {
        c = context
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        c = context
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        c = context
    }

    fun setMotionEvent(listener: ObtainMotionEventListener) {
        this.l = listener
    }


    /**
     * keyboard hide
     * @param ev 点击事件
     * */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                l?.obtain(ev)
                // This is the focused view inside this layout, or null when nothing in it has
                // focus.
                val v: View? = findFocus()
                v?.let {
                    if (SoftKeyboardUtils.isShouldHideKeyBord(v, ev)) {
                        // The layout's context must be an Activity, or this cast throws
                        // ClassCastException.
                        SoftKeyboardUtils.hideSoftKeyboard(c as Activity, v)
                    }
                }

            }
        }
        // The event is never consumed here.
        return super.dispatchTouchEvent(ev)
    }


}
