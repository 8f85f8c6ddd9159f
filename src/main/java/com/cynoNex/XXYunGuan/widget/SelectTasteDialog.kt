/*
 * Shows a dialog with a four-column grid of spec options and reports the one the user taps. The
 * constructor inflates the layout and finds its views, but the Dialog itself exists only after
 * builder() runs, so builder() must come before setCancelable() or show(). builder() wraps each
 * candidate in a SpecPrice carrying a selection flag and binds the grid to that list. Every item's
 * click goes to onClick, which uses the item's position tag to update the flags, notify the
 * listener and close the dialog.
 */
package com.cynoNex.XXYunGuan.widget

import android.app.Dialog
import android.content.Context
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynoNex.XXYunGuan.R
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseSpecPrice

/**
 * 选择最喜欢的口味弹框
 */
class SelectTasteDialog (
    var context: Context,
    //默认选择中的Spec
    private var selectSpecPrice: ResponseSpecPrice,
    var canSelectSpecPriceList: MutableList<ResponseSpecPrice>,
    var l: SelectSpecListener
) : View.OnClickListener {
    private var display: Display
    /**
     * Assigned only in builder(); calling setCancelable, show or dismiss before builder() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialog: Dialog
    private var view: View = LayoutInflater.from(context).inflate(R.layout.dialog_select_taste, null)
    private var lLayoutBg: LinearLayout
    private var rvGoodTaste: RecyclerView
    /**
     * Backs the adapter with the same order and indices as canSelectSpecPriceList, so a position
     * tag read in onClick indexes both.
     */
    private var specPriceList: MutableList<SpecPrice> = ArrayList()

    //记录原选中口味的索引
    private var curIndex: Int = -1

    init {
        // The display is read once here and builder() takes its width: a 1080 px wide display
        // gives a 972 px wide background layout.
        display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        lLayoutBg = view.findViewById(R.id.lLayout_bg)
        rvGoodTaste = view.findViewById(R.id.rv_good_taste)
    }

    fun builder(): SelectTasteDialog {
        dialog = Dialog(context, R.style.AlertDialogStyle)
        dialog.setContentView(view)
        //设置Dialog宽度为屏幕宽度的90%
        lLayoutBg.layoutParams = FrameLayout.LayoutParams((display.width * 0.90).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        //初始化选择的口味默认显示
        for (i in 0 until canSelectSpecPriceList.size) {
            // An item is marked selected when its specPriceID equals the default one. If none
            // matches, nothing is highlighted and curIndex stays -1. If several match, curIndex
            // ends on the last one.
            specPriceList.add(
                SpecPrice(
                    canSelectSpecPriceList[i].specPriceID == selectSpecPrice.specPriceID,
                    canSelectSpecPriceList[i]
                )
            )
            if (canSelectSpecPriceList[i].specPriceID == selectSpecPrice.specPriceID)
                curIndex = i
        }
        // Four options per row.
        rvGoodTaste.layoutManager = GridLayoutManager(rvGoodTaste.context, 4)
        rvGoodTaste.adapter = object : CommonRecyclerAdapter<SpecPrice>(
            rvGoodTaste.context,
            R.layout.item_rv_show_taste,
            specPriceList
        ) {
            // Runs each time a row is bound: the background shows the isSelect flag, and the tag
            // stores the position that onClick reads back.
            override fun convert(holder: RecyclerViewHolder?, t: SpecPrice, mPosition: Int) {

                holder?.getView<TextView>(R.id.tv_taste)?.let {

                    it.text = t.specPrice.specPriceName
                    it.setBackgroundResource(if(t.isSelect) R.drawable.round_good_taste_shape else R.drawable.round_package_sub_taste_shape)
                    it.tag = mPosition
                    // The dialog object, not the adapter, receives the clicks, so the shared
                    // onClick can reach specPriceList and the listener.
                    it.setOnClickListener(this@SelectTasteDialog)
                }
            }
        }
        return this
    }

    fun setCancelable(cancel: Boolean): SelectTasteDialog {
        dialog.setCancelable(cancel)
        return this
    }

    fun show() {
        dialog.show()
    }

    private fun dismiss() {
        dialog.dismiss()
    }

    override fun onClick(v: View) {
        // The tag is always an Int because convert() sets it on every tv_taste view.
        val select = v.tag as Int
        // Tapping the spec that was selected on opening only closes the dialog, and the listener
        // is not called.
        if(select == curIndex) dismiss()
        else {
            for (i in specPriceList.indices) {
                // Afterwards exactly one item is flagged, the tapped one.
                specPriceList[i].isSelect = select == i
            }
            rvGoodTaste.adapter?.notifyDataSetChanged()
            // The listener gets the underlying ResponseSpecPrice, not the SpecPrice wrapper.
            l.selectSpec(specPriceList.get(select).specPrice)
            dismiss()
        }
    }

    /**
     * Pairs a mutable highlight flag with its spec so the adapter can draw the selected state.
     */
    data class SpecPrice(
        var isSelect: Boolean,
        var specPrice: ResponseSpecPrice
    )
    interface SelectSpecListener{
        fun selectSpec(specPrice: ResponseSpecPrice)
    }

}
