/*
 * Binds each room-type row with a selection indicator and the type name. A tap on a row that is
 * not selected moves the single selection in activity.allTypeList to that row, stores its position
 * and redraws the list. It then refilters the room list with this type and the state at
 * activity.curSelectStatePosition, plus the search text and unchecked filter. Unlike the state
 * adapter, it also calls updateStateNumData after refreshing the unchecked count.
 */
package com.cynoNex.XXYunGuan.home.activity

import android.view.View
import android.widget.CheckBox
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.contract.CashierContract
import com.cynoNex.XXYunGuan.widget.SearchEditText
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder

internal class CashierActivityAllTypeAdapter(private val activity: CashierActivity, dataList: List<CashierContract.AllType>) : CommonRecyclerAdapter<CashierContract.AllType>(activity, R.layout.item_rv_all_type, dataList) {
    override fun convert(holder: RecyclerViewHolder?, t: CashierContract.AllType, mPosition: Int) {
        holder?.let { vh ->
            t.let { ty ->
                vh.getView<View>(R.id.view_item_type).visibility = if (ty.isSelected) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
                vh.setText(R.id.tv_item_type, ty.typeName)
                vh.setOnClickListener(R.id.ll_item_type) {
                    if (activity.curSelectTypePosition != mPosition) {
                        //判断是否是当前选中项，不是才处理
                        //更新类型选中
                        activity.curSelectTypePosition = mPosition
                        ty.isSelected = true
                        // Clearing every other index keeps at most one type selected, provided
                        // activity.allTypeList is the list this adapter shows.
                        for (e in activity.allTypeList.indices) {
                            if (e != mPosition) {
                                activity.allTypeList[e].isSelected = false
                            }
                        }
                        notifyDataSetChanged()
                        //刷新房间列表数据
                        //上下分隔栏显示类型数和总数的文字
                        activity.updateCacheListData(
                            ty.typeID,
                            activity.allRoomStateList[activity.curSelectStatePosition].stateKey,
                            activity.findViewById<SearchEditText>(R.id.et_room_search).text.toString(),
                            activity.findViewById<CheckBox>(R.id.cb_uncheck).isChecked
                        )
                        activity.updateUnCheckedRoomNum()

                        // The search text is read from the view again here rather than reused from
                        // the call above.
                        activity.updateStateNumData(ty.typeID, activity.findViewById<SearchEditText>(R.id.et_room_search).text.toString())
                    }
                }
            }
        }
    }
}
