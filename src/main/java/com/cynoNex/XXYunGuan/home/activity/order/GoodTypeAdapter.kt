/*
 * Renders the good-category list and moves the selection when a row is tapped. The selected row
 * shows its name in white at 15sp with the iv_good_type_select marker, and the other rows use
 * grey4 at 14sp with the marker hidden. A tap on a different row updates OrderGoodActivity
 * directly: it stores curGoodTypePosition, flips isSelect across goodTypeList and sets the
 * tv_good_type_name title. It then hides rv_goods behind tv_no_data, zeroes page and total, and
 * calls getGoodList.
 */
package com.cynoNex.XXYunGuan.home.activity.order

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.contract.OrderGoodContract
import com.cynoNex.XXYunGuan.widget.SlideRecyclerView
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder

class GoodTypeAdapter(private val activity: OrderGoodActivity, list: List<OrderGoodContract.GoodType>) :
    CommonRecyclerAdapter<OrderGoodContract.GoodType>(activity, R.layout.item_rv_good_type, list) {

    override fun convert(holder: RecyclerViewHolder?, t: OrderGoodContract.GoodType, mPosition: Int) {
        //设置商品类型
        holder?.setText(R.id.tv_good_type, t.goodTypeName)
        holder?.setTextColor(R.id.tv_good_type, if (t.isSelect) Color.WHITE else ContextCompat.getColor(activity, com.cynonex.lib_common.R.color.grey4))
        holder?.setTextSize(R.id.tv_good_type, if (t.isSelect) 15f else 14f)
        holder?.setVisible(R.id.iv_good_type_select, t.isSelect)
        holder?.itemView?.setOnClickListener {
            // Tapping the row that is already current does nothing, so no redundant reload starts.
            if (activity.curGoodTypePosition != mPosition) {
                activity.curGoodTypePosition = mPosition
                t.isSelect =  true
                activity.findViewById<TextView>(R.id.tv_good_type_name).text =  t.goodTypeName
                for (i in 0 .. (activity.goodTypeList.size-1)) {
                    if (i != mPosition) {
                        activity.goodTypeList[i].isSelect =  false
                    }
                }
                // A full refresh redraws both the previously selected row and the newly selected
                // one.
                notifyDataSetChanged()
                activity.findViewById<TextView>(R.id.tv_no_data).visibility =  View.VISIBLE
                activity.findViewById<SlideRecyclerView>(R.id.rv_goods).visibility =  View.GONE
                activity.findViewById<SlideRecyclerView>(R.id.rv_goods).smoothScrollToPosition(0)
                activity.page =  0
                activity.total =  0
                activity.getGoodList("", false, false)
            }
        }

    }

}
