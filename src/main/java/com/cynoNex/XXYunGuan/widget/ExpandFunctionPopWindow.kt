/*
 * Shows a narrow popup listing expand functions in a vertical RecyclerView and reports the tapped
 * function's functionType through ClickFunctionHandleListener. Each row's click handler calls
 * clickFunction and then dismisses the window. The dismiss listener restores the host Activity's
 * dimming before calling popWindowDismiss, so a tap yields clickFunction followed by
 * popWindowDismiss. The Activity is dimmed as soon as the window is constructed, not when it is
 * shown.
 */
package com.cynoNex.XXYunGuan.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.utils.ExpandFunctionEnum
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder
import com.cynonex.lib_common.utils.DensityUtil

/**
 * 更多功能显示 window
 */
class ExpandFunctionPopWindow(
    var c: Context,
    var functionsList: MutableList<ExpandFunctionEnum>,
    var l: ClickFunctionHandleListener
) :
    PopupWindow(c) {

    private lateinit var rvExpandFunction: RecyclerView

    init {
        initView()
    }

    private fun initView() {
        val mInflater = LayoutInflater.from(c)
        val view = mInflater.inflate(R.layout.popupwindow_expand_function, null)
        contentView = view

        // A fixed 120 dp converted to pixels for the current screen density; the height wraps the
        // list.
        width = DensityUtil.dip2px(c, 120f)
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0))

        rvExpandFunction = view.findViewById(R.id.rv_expand_function)

        rvExpandFunction.run {
            layoutManager = LinearLayoutManager(c, LinearLayoutManager.VERTICAL, false)
            adapter = object :
                CommonRecyclerAdapter<ExpandFunctionEnum>(c, R.layout.item_rv_expand_function, functionsList) {
                override fun convert(holder: RecyclerViewHolder?, t: ExpandFunctionEnum, mPosition: Int) {
                    holder?.run {
                        setText(R.id.tv_function, t.functionName)
                        // The click listener is set again on every bind, so it always captures the
                        // enum entry bound to this row.
                        convertView.setOnClickListener {
                            l.clickFunction(t.functionType)
                            this@ExpandFunctionPopWindow.dismiss()
                        }
                    }
                }
            }

        }

        (c as? Activity)?.apply {
            window.attributes.alpha = 0.4f
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        // Also runs for outside touches and back presses, so popWindowDismiss fires whether or not
        // a function was chosen.
        setOnDismissListener {
            (c as? Activity)?.apply {
                window.attributes.alpha = 1f
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
            l.popWindowDismiss()
        }

    }

    /**
     * clickFunction gets only the Int functionType of the tapped entry; popWindowDismiss comes
     * after it on a tap and alone on any other dismissal.
     */
    interface ClickFunctionHandleListener {
        fun clickFunction(functionType: Int)
        fun popWindowDismiss()
    }

}
