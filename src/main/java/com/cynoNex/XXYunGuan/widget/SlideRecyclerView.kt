/*
 * Adds a pull-up gesture to a RecyclerView that is ignored until setCanSlide(true) is called.
 * While a finger drags, onTouchEvent measures how far it has moved up from where the gesture
 * started. During the drag it tells the listener whether that distance is past 150dp, and on
 * release past 150dp it calls doHandle(). Any upward movement makes the view consume the events,
 * so the list does not scroll then.
 */
package com.cynoNex.XXYunGuan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import com.cynonex.lib_common.utils.DensityUtil

class SlideRecyclerView : RecyclerView {
    private var c: Context
    private var downFloatY: Float
    private var isPullUpLoad: Boolean
    private var l: SlideDoHandleListener? = null
    private var canSlide: Boolean
    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (canSlide) {
            if (e.action == MotionEvent.ACTION_MOVE) {
                // A value of 0 means no gesture has started, so the start point is taken from the
                // first MOVE event, not from DOWN. A MOVE at exactly y = 0 would also be read as
                // unset.
                if (downFloatY == 0f) {
                    //从头部开始往上滑动
                    downFloatY = e.y
                    isPullUpLoad = false
                } else {
                    if (downFloatY - e.y > 0) {
                        // Once true, this stays true until UP, even if the finger moves back down.
                        isPullUpLoad = true
                    }
                    //上滑距离超过150dp时
                    if (downFloatY - e.y > DensityUtil.dip2px(c, 150f)) {
                        // Example at density 3: a gesture that starts at y = 800 and is now at y =
                        // 300 has moved 500 px, which is more than 450 px (150dp), so the tip is
                        // turned on.
                        l?.updateNextTypeTip(true)
                    } else l?.updateNextTypeTip(false)
                }
            } else if (e.action == MotionEvent.ACTION_UP) {
                // The distance is measured from the start point to where the finger lifts.
                if (downFloatY - e.y > DensityUtil.dip2px(c, 150f) && canSlide) {
                    //拉起操作
                    l?.doHandle()
                }
                // Resetting here lets the next gesture record a fresh start point.
                downFloatY = 0f
                isPullUpLoad = false
            }
            //上滑时消费事件，不交给recyclerView处理
            return if (isPullUpLoad) return true else super.onTouchEvent(e)
        }
        // When sliding is disabled, the RecyclerView handles touches normally.
        return super.onTouchEvent(e)
    }

    /**
     *
     * 设置是否可以滑动
     * */
    fun setCanSlide(can: Boolean) {
        canSlide = can
    }

    /**
     * 滑动处理监听
     * */
    fun addSlideDoHandleListener(listener: SlideDoHandleListener) {
        this.l = listener
    }

    interface SlideDoHandleListener {
        //更新是否加载下一类的提示
        fun updateNextTypeTip(isLoadNextType: Boolean)
        //上滑操作
        fun doHandle()
    }

    constructor(context: Context) : super(context) {
        c = context
        downFloatY = 0f
        isPullUpLoad = false
        // Both constructors start with sliding disabled and no gesture in progress.
        canSlide = false
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet
    ) : super(context, attributeSet) {
        c = context
        downFloatY = 0f
        isPullUpLoad = false
        canSlide = false
    }

}
