/*
 * Shows a full-width popup with a four-column grid of business entries and a triangle pointer
 * placed at a given left offset. Each tap on an entry is passed to ClickBusinessHandleListener
 * together with the position passed to the constructor. Only editable entries close the popup. Any
 * dismissal reports that same position through popupWindowDismiss. setTriangleBottom can move the
 * pointer below the grid after construction.
 */
package com.cynoNex.XXYunGuan.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.contract.CashierContract
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder

class BusinessPopWindow constructor(
    var c: Context,
    var left: Int,
    var position: Int,
    var businessList: MutableList<CashierContract.BusinessHandleInfo>,
    var l: ClickBusinessHandleListener

) :
    PopupWindow(c) {
    /**
     * These lateinit views are assigned in initView, which init calls, so they are ready before
     * any public method runs.
     */
    private lateinit var rvBusiness: RecyclerView
    private lateinit var tsvBusiness: TriangleShapeView
    private lateinit var llBusiness: LinearLayout

    init {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(c).inflate(R.layout.popupwindow_business, null)
        contentView = view

        // The popup spans the full width, so the triangle's leftMargin is measured from the
        // window's left edge.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        // isOutsideTouchable, together with a background drawable, lets a touch outside the popup
        // close it, which also triggers the dismiss listener below.
        this.isOutsideTouchable = true
        this.isFocusable = true
        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        llBusiness = view.findViewById(R.id.ll_pop_business)

        rvBusiness = view.findViewById(R.id.rv_business)
        // Fixes the grid at four columns; for example, six entries give one row of four and one
        // row of two.
        rvBusiness.layoutManager = GridLayoutManager(c, 4)
        // The adapter shares the businessList passed to the constructor rather than taking its own
        // copy.
        rvBusiness.adapter = object : CommonRecyclerAdapter<CashierContract.BusinessHandleInfo>(
            c,
            R.layout.item_rv_business_handle,
            businessList
        ) {
            override fun convert(holder: RecyclerViewHolder?, t: CashierContract.BusinessHandleInfo, mPosition: Int) {
                holder?.let {

                    it.setText(R.id.tv_business, t.businessName)
                    // Editable entries get a selector background and the others a fixed shape,
                    // which is the only visual difference between them.
                    it.setBackgroundRes(
                        R.id.tv_business,
                        if (t.isEditable) R.drawable.round_business_has_permission_selector else R.drawable.round_business_no_permission_shape
                    )
                    // Non-editable entries are still reported, with isEditable set to false, but
                    // the popup stays open for them.
                    it.setOnClickListener(R.id.tv_business) {
                        l.clickBusiness(position, t.businessID, t.businessName, t.isEditable)
                        if (t.isEditable) dismiss()
                    }
                }
            }

        }

        // The cast requires the triangle's parent in the layout to be a LinearLayout.
        tsvBusiness = view.findViewById(R.id.tsv_pop)
        (tsvBusiness.layoutParams as LinearLayout.LayoutParams).leftMargin = left

        // This fires on every dismissal: an editable tap, an outside touch, or an external
        // dismiss() call.
        setOnDismissListener {
            l.popupWindowDismiss(position)
        }
    }

    /**
     * Removing the triangle and adding it again places it as the last child of llBusiness, so it
     * sits below the grid. This happens after TriangleShapeView.setTransferToBottom() is called on
     * it.
     */
    fun setTriangleBottom() {
        tsvBusiness.setTransferToBottom()
        llBusiness.removeView(tsvBusiness)
        llBusiness.addView(tsvBusiness)
    }


    interface ClickBusinessHandleListener {
        /**
         * 点击业务
         */
        fun clickBusiness(position: Int, businessID: Int, businessName: String, isEditable: Boolean)

        /**
         * PopupWindow dismiss后回调
         */
        fun popupWindowDismiss(position: Int)

    }
}
