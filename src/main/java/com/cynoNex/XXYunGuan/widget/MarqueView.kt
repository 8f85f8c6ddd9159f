/*
 * A TextView whose text can scroll as a marquee on demand. selectToMarque turns on endless
 * scrolling. unSelectedNoMarque switches back to an ellipsis at the end. Overriding the focus
 * checks keeps TextView treating the view as focused, since its marquee depends on focus.
 */
package com.cynoNex.XXYunGuan.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

class MarqueView : TextView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    public fun selectToMarque() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE)
        setFocusable(true)
        // -1 makes the marquee repeat without limit.
        setMarqueeRepeatLimit(-1)
        setFocusableInTouchMode(true)
        // TextView starts or stops its marquee from this callback, so calling it here starts
        // scrolling at once.
        onWindowFocusChanged(true)
    }

    public fun unSelectedNoMarque() {
        // Scrolling ends through the ellipsize change alone, because isFocused keeps returning
        // true whatever these focus flags say.
        setEllipsize(TextUtils.TruncateAt.END)
        setFocusable(false)
        setFocusableInTouchMode(false)

    }

    //始终视为已获得焦点，使跑马灯保持滚动
    override fun isFocused(): Boolean {
        return true
    }

    //始终按窗口已获得焦点处理
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        // The real argument is ignored, so losing window focus, for example under another dialog,
        // does not stop the marquee.
        super.onWindowFocusChanged(true)
    }
}
