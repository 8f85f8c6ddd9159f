/*
 * Adds a hint TextView as the first child and keeps it scrolled out of sight above the content,
 * revealing it as the user drags downward. onInterceptTouchEvent takes over a gesture once a move
 * goes more than 2 pixels down since the previous event, and onTouchEvent then scrolls the layout
 * by a third of each downward step. recordY and yLast are shared by both handlers, so the first
 * handled move measures from the last intercepted position. On release past the header height, a
 * Scroller animates the overshoot back, stepped frame by frame from computeScroll.
 */
package com.cynoNex.XXYunGuan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.Scroller
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cynoNex.XXYunGuan.R

/**
 * 下拉加载更多布局
 */
class DropDownLoadLayout : LinearLayout {

    private val scroller = Scroller(context)
    private var recordY = 0f
    private var yLast = 0f
    private var interrupt = false
    private var yMove = 0f
    /**
     * Total damped drag in pixels; after a release it is only cut back to the header height, never
     * reset to zero.
     */
    private var pullDistance = 0f

    constructor(context: Context) : super(context){
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet){
        initView()
    }

    private fun initView() {
        val textView = TextView(context)
        textView.text = context.getString(R.string.order_good_drop_down_load_last_type)
        textView.setTextColor(ContextCompat.getColor(context, com.cynonex.lib_common.R.color.grey))
        addView(textView, 0)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        //滚动一个头部高度，使第一个子view（提示文字）隐藏
        scrollTo(0, getChildAt(0).height)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        recordY = ev.rawY
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                interrupt = false
            }
            MotionEvent.ACTION_MOVE -> {
                // rawY grows downward, so a positive difference means the finger moved down.
                interrupt = recordY - yLast > 2f
            }
            MotionEvent.ACTION_UP -> {
                interrupt = false
            }
        }
        yLast = recordY
        return interrupt
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While the animation runs, every event is consumed without moving the layout.
        if (!scroller.isFinished) {
            return true
        }
        recordY = event.rawY
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                yMove = recordY - yLast
                if (yMove >= 0) {
                    // Example: a 30 px downward step scrolls 10 px and adds 10 to pullDistance;
                    // upward steps are ignored.
                    scrollBy(0, (-yMove / 3).toInt())
                    pullDistance += yMove / 3
                }
            }
            MotionEvent.ACTION_UP -> {
                //手指抬起时拉动距离超过头部高度，则平滑滚动多出的距离
                if (pullDistance >= getChildAt(0).height) {
                    // With a 60 px header and pullDistance 90, this scrolls 30 px back over 500 ms
                    // and sets pullDistance to 60.
                    smoothToScroll((pullDistance - getChildAt(0).height).toInt())
                    pullDistance = getChildAt(0).height.toFloat()
                }
            }
        }
        yLast = recordY
        return true
    }
    /**
     * 开始滚动
     */
    private fun smoothToScroll(destaY: Int) {
        scroller.startScroll(0, scrollY, 0, destaY, 500)
        invalidate()
    }

    override fun computeScroll() {
        super.computeScroll()
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.currY)
            postInvalidate()
        }
    }
}
