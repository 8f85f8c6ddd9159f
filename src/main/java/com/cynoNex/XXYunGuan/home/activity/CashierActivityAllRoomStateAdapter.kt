/*
 * Binds each room-state row of the cashier screen with a selection indicator, a "name count" label
 * and a text color chosen by stateKey. A tap on a row that is not selected stores its position in
 * activity.curSelectStatePosition and makes it the only selected entry in
 * activity.allRoomStateList. It then redraws the list, refilters the room list and refreshes the
 * unchecked-room count. Selection state is shared with CashierActivityAllTypeAdapter through the
 * activity: this adapter reads curSelectTypePosition, and the type adapter reads
 * curSelectStatePosition.
 */
package com.cynoNex.XXYunGuan.home.activity

import android.view.View
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.contract.CashierContract
import com.cynoNex.XXYunGuan.widget.SearchEditText
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder

internal class CashierActivityAllRoomStateAdapter(private val activity: CashierActivity, dataList: List<CashierContract.AllRoomState>) :
    CommonRecyclerAdapter<CashierContract.AllRoomState>(activity, R.layout.item_rv_state, dataList) {
    override fun convert(holder: RecyclerViewHolder?, t: CashierContract.AllRoomState, mPosition: Int) {
        holder?.let { vh ->
            t.let { ry ->
                vh.getView<View>(R.id.view_item_state).visibility = if (ry.isSelected) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
                // The count follows the name after one space, so a state named "A" with num 5
                // reads "A 5".
                vh.setText(R.id.tv_item_state, ry.stateName + " " + ry.num)
                // text color follows the room state key
                vh.setTextColor(
                    R.id.tv_item_state, ContextCompat.getColor(
                        activity,
                        when (ry.stateKey) {
                            // Keys 1 to 8 each map to a lib_common color. Any other key falls
                            // through to else and uses this app module's own R.color.white.
                            1 -> {
                                com.cynonex.lib_common.R.color.blue3
                            }

                            2 -> {
                                com.cynonex.lib_common.R.color.green1
                            }

                            3 -> {
                                com.cynonex.lib_common.R.color.red2
                            }

                            4 -> {
                                com.cynonex.lib_common.R.color.grey1
                            }

                            5 -> {
                                com.cynonex.lib_common.R.color.red1
                            }

                            6 -> {
                                com.cynonex.lib_common.R.color.purple
                            }

                            7 -> {
                                com.cynonex.lib_common.R.color.orange1
                            }

                            8 -> {
                                com.cynonex.lib_common.R.color.green2
                            }

                            else -> {
                                R.color.white
                            }
                        }
                    )
                )
                // mPosition is captured when the row is bound. This holds because
                // notifyDataSetChanged below rebinds every row with fresh positions.
                vh.setOnClickListener(R.id.cl_item_state) {
                    if (activity.curSelectStatePosition != mPosition) {
                        //判断是否是当前选中项，不是才处理
                        //更新类型选中
                        activity.curSelectStatePosition = mPosition
                        ry.isSelected = true
                        // ry is marked selected first and every other index is then cleared. The
                        // selection stays single only while activity.allRoomStateList is the same
                        // list this adapter displays.
                        for (e in activity.allRoomStateList.indices) {
                            if (e != mPosition) {
                                activity.allRoomStateList[e].isSelected = false
                            }
                        }
                        // A full refresh is needed because both the old and the new selected rows
                        // change. The refilter that follows combines the type at
                        // activity.curSelectTypePosition with this row's stateKey, the search box
                        // text and the unchecked checkbox, all read from the views at click time.
                        notifyDataSetChanged()
                        //刷新房间列表数据
                        //上下分隔栏显示类型数和总数的文字
                        activity.updateCacheListData(
                            activity.allTypeList[activity.curSelectTypePosition].typeID,
                            ry.stateKey,
                            activity.findViewById<SearchEditText>(R.id.et_room_search).text.toString(),
                            activity.findViewById<CheckBox>(R.id.cb_uncheck).isChecked
                        )
                        activity.updateUnCheckedRoomNum()
                    }
                }
            }
        }
    }
}
