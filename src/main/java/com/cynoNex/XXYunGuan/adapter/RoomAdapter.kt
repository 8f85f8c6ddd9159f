/*
 * Shows rooms in a grid under full-width room-type headers, colours each room cell by its state
 * code, and opens an operations popup when a cell is tapped. Full binds read every field from
 * `data`. The payload overload applies smaller updates on top: selection dimming and marquee
 * through RoomSelect, and the text of one info line through RoomTimeRefresh. A tap records the
 * room in lightRoomID, dims every other row, pauses the host's auto refresh and builds the popup's
 * action list from room state, staff permissions and company flags in the stored login info. The
 * popup reports back through clickBusiness, which opens a screen or calls the listener, and
 * popupWindowDismiss removes the highlight and turns auto refresh back on.
 */
package com.cynoNex.XXYunGuan.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
import androidx.recyclerview.widget.RecyclerView
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.bean.LoginData
import com.cynoNex.XXYunGuan.home.contract.CashierContract
import com.cynoNex.XXYunGuan.home.contract.CashierContract.BusinessHandleInfo
import com.cynoNex.XXYunGuan.utils.HandleTypeEnum
import com.cynoNex.XXYunGuan.utils.StaffPermissionUtil
import com.cynoNex.XXYunGuan.utils.StaffPermissionUtil.StaffPermission
import com.cynoNex.XXYunGuan.widget.BusinessPopWindow
import com.cynoNex.XXYunGuan.widget.BusinessPopWindow.ClickBusinessHandleListener
import com.cynoNex.XXYunGuan.widget.MarqueView
import com.cynonex.lib_common.arouter.ARouterCenter
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseRoomStateInfoModel
import com.cynonex.lib_common.utils.DateUtils
import com.cynonex.lib_common.utils.DensityUtil
import com.cynonex.lib_common.utils.DisplayUtils
import com.cynonex.lib_common.utils.GsonUtil
import com.cynonex.lib_common.utils.SPUtils
import com.cynonex.lib_common.utils.ToastUtils
import com.google.gson.reflect.TypeToken

/**
 * The adapter is the click listener for every room cell and also the popup's
 * ClickBusinessHandleListener, so taps, chosen actions and dismissals all come back to this one
 * instance. Every method reads `data` by adapter position, so the host must call the matching
 * notify methods whenever it changes the list.
 */
class RoomAdapter(
    var c: Context,
    var data: MutableList<CashierContract.RoomTypeInfo>,
    var listener: RoomOperateListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener,
    ClickBusinessHandleListener {
    /**
     * Set to true when a tap opens the popup and cleared only in popupWindowDismiss. While it is
     * true, onClick ignores taps, so this adapter opens at most one popup at a time.
     */
    private var isShowBusinessPop: Boolean = false
    /**
     * Room ID of the tapped cell while its popup is open, and 0 otherwise. Full binds compare each
     * row's room against it, so a cell rebound during that time keeps its marquee running. Other
     * classes can read it, but only this adapter can change it.
     */
    var lightRoomID: Long = 0L
        private set

    companion object {
        /**
         * View type codes returned by getItemViewType and used by the span lookup: HEADER rows
         * take the whole grid row and CONTENT rows take one column.
         */
        const val HEADER    = 1
        const val CONTENT   = 2
    }

    /**
     * Payload for notifyItemChanged that replaces one info line of a single room cell without a
     * full rebind. It has no effect unless roomID matches the bound row's room. An index from 1 to
     * 4 selects tvItemRoomInfo1 to tvItemRoomInfo4 and any other value changes no text. A non-null
     * roomSelect also sets the cell's alpha.
     */
    data class RoomTimeRefresh(
        var roomID: Long,  // 房间id
        var index: Int,  // 信息items  从1开始
        var timeStr: String,  // 显示时间内容
        var roomSelect: RoomSelect? = null  // 选择状态
    )

    /**
     * Payload sent by onClick and popupWindowDismiss. isSelected turns marquee scrolling on or off
     * in room cells, and alpha dims or restores both headers and room cells. For example, the
     * tapped cell gets (true, 1), all other rows get (false, 0.3), and dismissal sends (false, 1)
     * to every row.
     */
    data class RoomSelect(
        var isSelected: Boolean,  // 是否选中
        var alpha: Float  // 透明度
    )

    /**
     * Headers and rooms share one list: an item flagged isRoomType is drawn as a header and every
     * other item as a room cell.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data[position].isRoomType) {
            HEADER
        } else {
            CONTENT
        }
    }
    /**
     * Both layouts are inflated with attachToRoot false because RecyclerView adds the returned
     * views itself. Each view type gets its own holder class, so the casts in onBindViewHolder
     * match the view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == HEADER) {  // 头部
            val view = LayoutInflater.from(c).inflate(R.layout.item_rv_room_type, parent, false)
            ViewTypeViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(c).inflate(R.layout.item_rv_room_grid_info, parent, false)
            ViewRoomInfoViewHolder(view)
        }
    }

    /**
     * 在 Adapter 附加到 RecyclerView 时设置每个 Item 所占的列数。
     * 判断每个 Item 的类型，如果是头部（viewType==HEADER），则占满整个宽度，否则占一个平均宽度。
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The cast below throws if the RecyclerView has no layout manager or has a different kind.
        // A GridLayoutManager must therefore be set before this adapter is attached.
        super.onAttachedToRecyclerView(recyclerView)
        // RecyclerView 的布局管理器须为 GridLayoutManager
        val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
        // 设置每项所占列数
        gridLayoutManager.spanSizeLookup = object : SpanSizeLookup() {
            // Example: with a spanCount of 3, a header returns 3 and sits alone on its row, while
            // each room returns 1, so three rooms share a row.
            override fun getSpanSize(position: Int): Int {
                // 如果当前项是头部，占满整行，否则占一个平均位置
                return if (getItemViewType(position) == HEADER) gridLayoutManager.spanCount else 1
            }
        }
    }

    /**
     * Full bind, used for new or recycled holders. The payload overload also runs it first through
     * super, so this method must set every visible field, the click listener and every badge from
     * data[position].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == HEADER) {
            holder as ViewTypeViewHolder

            holder.tvItemRoomType.text = data[position].roomTypeName  // 房间类型名称
            // The header's alpha comes from the item. A RoomSelect payload sent later overrides it
            // until the next full bind.
            holder.itemView.alpha = data[position].alpha
        } else {
            holder as ViewRoomInfoViewHolder

            // The alpha comes from the item, so after a full rebind the dimming is whatever
            // data[position].alpha holds. The height set next is a third of the screen width after
            // removing six 3dp gaps and two 10dp gaps. For example, if those convert to 9px and
            // 30px on a 1080px-wide screen, (1080 - 54 - 60) / 3 = 322px.
            holder.itemView.alpha = data[position].alpha  // 透明度

            // 设置 holder.itemView 的高度
            holder.itemView.layoutParams.height =
                (DisplayUtils.getScreenWidth(c) - (DensityUtil.dip2px(c, 3F) * 6) - DensityUtil.dip2px(c, 10F) * 2) / 3

            // 设置房间状态的颜色
            holder.clItemRvRoomInfo.background = ContextCompat.getDrawable(
                c,
                when (data[position].roomStateType) {
                    // The background drawable is chosen by roomStateType. Any code not listed
                    // here, including 1, uses the idle shape.
                    3 -> {  // 查台
                        R.drawable.round_room_uncheck_shape
                    }
                    5 -> {  // 使用
                        R.drawable.round_room_using_shape
                    }
                    4 -> {  // 故障
                        R.drawable.round_room_fault_shape
                    }
                    2 -> {  // 清洁
                        R.drawable.round_room_clean_shape
                    }
                    7 -> {  // 占房
                        R.drawable.round_room_guest_shape
                    }
                    6 -> {  // 预订
                        R.drawable.round_room_reserve_shape
                    }
                    8 -> {  // 已结账
                        R.drawable.round_room_checked_shape
                    }
                    else -> {  // 空闲
                        R.drawable.round_room_idle_shape
                    }
                }
            )

            holder.tvItemRoomName.text = data[position].roomName  // 房间名称

            // 选中房间时跑马灯
            val isSelectedA = data[position].data?.roomID != null && lightRoomID == data[position].data?.roomID
            // The same lightRoomID test is repeated for the name and for each of the four info
            // lines, so all five scroll together only in the highlighted room. A row without room
            // data never matches, even while lightRoomID is 0.
            if (isSelectedA) {  // 选中开启跑马灯
                holder.tvItemRoomName.selectToMarque()
            } else {  // 不选中关闭跑马灯
                holder.tvItemRoomName.unSelectedNoMarque()
            }

            holder.tvItemRoomInfo1.text = data[position].roomInfo1  // 房间信息 1
            // 是否跑马灯
            val isSelectedB = data[position].data?.roomID != null && lightRoomID == data[position].data?.roomID
            if (isSelectedB) {  // 选中开启跑马灯
                holder.tvItemRoomInfo1.selectToMarque()
            } else {  // 不选中关闭跑马灯
                holder.tvItemRoomInfo1.unSelectedNoMarque()
            }
            // Labels never scroll. Only the value views above are MarqueView instances that switch
            // marquee on and off.
            holder.tvItemRoomInfo1Label.text = data[position].roomInfo1Label  // 房间信息 1 label

            holder.tvItemRoomInfo2.text = data[position].roomInfo2  // 房间信息 2
            // 是否跑马灯
            val isSelectedC = data[position].data?.roomID != null && lightRoomID == data[position].data?.roomID
            if (isSelectedC) {  // 选中开启跑马灯
                holder.tvItemRoomInfo2.selectToMarque()
            } else {  // 不选中关闭跑马灯
                holder.tvItemRoomInfo2.unSelectedNoMarque()
            }
            holder.tvItemRoomInfo2Label.text = data[position].roomInfo2Label  // 房间信息 2 label

            holder.tvItemRoomInfo3.text = data[position].roomInfo3  // 房间信息 3
            // 是否跑马灯
            val isSelectedD = data[position].data?.roomID != null && lightRoomID == data[position].data?.roomID
            if (isSelectedD) {  // 选中开启跑马灯
                holder.tvItemRoomInfo3.selectToMarque()
            } else {  // 不选中关闭跑马灯
                holder.tvItemRoomInfo3.unSelectedNoMarque()
            }
            holder.tvItemRoomInfo3Label.text = data[position].roomInfo3Label  // 房间信息 3 label

            holder.tvItemRoomInfo4.text = data[position].roomInfo4  // 房间信息 4
            // 是否跑马灯
            val isSelectedE = data[position].data?.roomID != null && lightRoomID == data[position].data?.roomID
            if (isSelectedE) {  // 选中开启跑马灯
                holder.tvItemRoomInfo4.selectToMarque()
            } else {  // 不选中关闭跑马灯
                holder.tvItemRoomInfo4.unSelectedNoMarque()
            }
            holder.tvItemRoomInfo4Label.text = data[position].roomInfo4Label  // 房间信息 4 label

            // The position stored in the tag lets the shared onClick find the row. It is refreshed
            // on every full bind. Header rows never get a tag or this listener, so tapping a
            // header does nothing.
            holder.itemView.tag = position
            holder.itemView.setOnClickListener(this)

            // All four badges are hidden first because holders are recycled. Without this, a badge
            // shown for an earlier room would stay visible on a room that lacks it.
            holder.llMember.visibility = View.GONE // 会员信息
            holder.llLock.visibility = View.GONE  // 整单锁定
            holder.llLow.visibility = View.GONE  // 低消不足
            holder.llWineUncheck.visibility = View.GONE  // 存酒未结
            // Badges are checked only for states 3, 5 and 8, and only when the room data is
            // non-null. For any other state, or null data, all four stay hidden. Each badge tests
            // its own field, and a null field counts as absent.
            if (data[position].roomStateType == 3  // 查台
                    || data[position].roomStateType == 5  // 使用
                    || data[position].roomStateType == 8) {  // 已结账
                val roomInfo = data[position].data

                if (roomInfo != null) {  // 会员信息
                    val memberID = roomInfo.memberID
                    // Example: a memberID of 0 or null keeps the member badge hidden, and any
                    // positive ID shows it.
                    if (memberID != null && memberID > 0) {
                        holder.llMember.visibility = View.VISIBLE
                    }

                    val lockState = roomInfo.lockState
                    // Only a lockState of exactly 1 shows the lock badge. The same value also
                    // removes order and present from the popup in businessHandleList.
                    if (lockState != null && lockState == 1) {  // 整单锁定
                        holder.llLock.visibility = View.VISIBLE
                    }

                    val minFreeState = roomInfo.minFreeState
                    // The low-spend badge needs minFreeState equal to exactly 1. Any other value,
                    // or null, leaves it hidden.
                    if (minFreeState != null && minFreeState == 1) {  // 低消不足
                        holder.llLow.visibility = View.VISIBLE
                    }

                    val notCheckoutWineMoney = roomInfo.notCheckoutWineMoney
                    // The wine badge needs a strictly positive amount. Zero or a negative amount
                    // leaves it hidden.
                    if (notCheckoutWineMoney != null && notCheckoutWineMoney > 0) {  // 存酒未结
                        holder.llWineUncheck.visibility = View.VISIBLE
                    }
                }
            }

            // Unlike the badges, the unpaid icon is considered only for states 3 and 5, not 8, and
            // needs unPaidMoney above 0. It is also reset to hidden first because holders are
            // recycled.
            holder.ivUncheck.visibility = View.GONE  // 未结
            if (data[position].roomStateType == 3  // 查台
                    || data[position].roomStateType == 5) {  // 使用
                val roomInfo = data[position].data
                val unPaidMoney = roomInfo?.unPaidMoney
                if (unPaidMoney != null && unPaidMoney > 0) {  // 大于 0 显示
                    holder.ivUncheck.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Partial bind. super runs the full bind above first, and then only the first payload is
     * examined and applied on top. With an empty payload list, the result is just the full bind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        if (getItemViewType(position) == HEADER) {
            holder as ViewTypeViewHolder

            // Headers react only to RoomSelect and take only its alpha, since they have no marquee
            // text.
            if (payloads.size > 0 && payloads[0] is RoomSelect) {
                val roomSelect = payloads[0] as RoomSelect
                holder.itemView.alpha = roomSelect.alpha
            }
        } else if (getItemViewType(position) == CONTENT) {
            holder as ViewRoomInfoViewHolder
            if (payloads.size > 0) {
                // RoomSelect switches all five scrolling views together and applies the alpha. It
                // does this without checking lightRoomID, because onClick and popupWindowDismiss
                // already chose the value for each row.
                if (payloads[0] is RoomSelect) {
                    val roomSelect = payloads[0] as RoomSelect
                    if (roomSelect.isSelected) {  // 选中开启跑马灯
                        holder.tvItemRoomName.selectToMarque()
                        holder.tvItemRoomInfo1.selectToMarque()
                        holder.tvItemRoomInfo2.selectToMarque()
                        holder.tvItemRoomInfo3.selectToMarque()
                        holder.tvItemRoomInfo4.selectToMarque()
                    } else {  // 不选中关闭跑马灯
                        holder.tvItemRoomName.unSelectedNoMarque()
                        holder.tvItemRoomInfo1.unSelectedNoMarque()
                        holder.tvItemRoomInfo2.unSelectedNoMarque()
                        holder.tvItemRoomInfo3.unSelectedNoMarque()
                        holder.tvItemRoomInfo4.unSelectedNoMarque()
                    }
                    holder.itemView.alpha = roomSelect.alpha
                } else if (payloads[0] is RoomTimeRefresh) {
                    val  roomTimeRefresh = payloads[0] as RoomTimeRefresh

                    // The payload is applied only when this row's room ID is non-null and equals
                    // the payload's roomID. A payload that reaches a different or empty row
                    // changes nothing.
                    val isSameRoom = data[position].data?.roomID != null  // 判空
                        && data[position].data?.roomID == roomTimeRefresh.roomID  // 判断是否是同一个房间
                    if (isSameRoom) {
                        // Example: RoomTimeRefresh(roomID, 3, text) replaces only tvItemRoomInfo3.
                        // An index of 0 or 5 leaves all four lines as the full bind left them.
                        when (roomTimeRefresh.index) {
                            1 -> {  // 第一条消息
                                holder.tvItemRoomInfo1.text = roomTimeRefresh.timeStr
                            }
                            2 -> {  // 第二条消息
                                holder.tvItemRoomInfo2.text = roomTimeRefresh.timeStr
                            }
                            3 -> {  // 第三条消息
                                holder.tvItemRoomInfo3.text = roomTimeRefresh.timeStr
                            }
                            4 -> {  // 第四条消息
                                holder.tvItemRoomInfo4.text = roomTimeRefresh.timeStr
                            }
                        }

                        // The alpha is changed only when a selection state comes with the time
                        // update. A null roomSelect keeps the alpha from the full bind.
                        if (roomTimeRefresh.roomSelect != null) {
                            holder.itemView.alpha =
                                roomTimeRefresh.roomSelect?.alpha ?: 1F
                        }
                    }
                }
            }

        }
    }

    /**
     * The count includes header rows as well as room rows, since both live in `data`.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onClick(view: View?) {
        // The steps run in this order: set the guard flag, record the highlighted room, send the
        // selection payloads, pause auto refresh, then show the popup. Taps made while the flag is
        // set are dropped.
        if (!isShowBusinessPop) {
            isShowBusinessPop = true
            // A view without a tag is treated as position 0.
            if (view != null) {
                // 点击的位置
                val position: Int = if (view.tag == null) {
                    0
                } else {
                    view.tag as Int
                }

                // lightRoomID is set before the notifications, so the binds they cause, including
                // the full bind run through super, already see the new highlight. A row without a
                // room ID stores 0.
                lightRoomID = if (data[position].data?.roomID == null) {  // 直接赋值给 lightRoomID
                    0L
                } else {
                    data[position].data!!.roomID!!
                }
                // 更新
                for (index in 0..data.size-1) {  // 选中 提示
                    if (position == index) {
                        notifyItemChanged(index, RoomSelect(true, 1F))
                    } else {
                        notifyItemChanged(index, RoomSelect(false, 0.3F))
                    }
                }

                // Auto refresh stays paused while the popup is open, so refreshes do not change
                // the list under it. popupWindowDismiss turns it back on.
                listener.refreshAutoRefreshRoom(false)  // 关闭自动刷新房间

                // 显示房间操作弹窗
                showBusinessPopWindow(position, view)
            }
        }
    }

    // 显示 Pop 业务操作弹出框
    private fun showBusinessPopWindow(position: Int, v: View) {
        //获取点击的view的坐标
        val location = IntArray(2)
        // location[0] receives the view's left edge and location[1] its top edge, both in screen
        // coordinates.
        v.getLocationOnScreen(location)

        // The popup gets the horizontal centre of the tapped cell (left + width / 2; e.g. 40 + 300
        // / 2 = 190), the row position, the action list built for that row, and this adapter as
        // its listener.
        val businessPopWindow = BusinessPopWindow(  // 业务选择弹出框
            c, location[0] + (v.width / 2), position,
            businessHandleList(position),this
        )

        // Measuring contentView with UNSPECIFIED specs before showing gives the popup's natural
        // height, which the fit check below needs.
        val screenHeight = DisplayUtils.getScreenHeight(businessPopWindow.c)
        //让pop的长度自适应
        businessPopWindow.contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        //如果控件的坐标到底部的高度不够显示PopupWindow就变成向上弹出
        if (location[1] + v.height + businessPopWindow.contentView.measuredHeight > screenHeight) {
            // Example: view top 1800, view height 300, popup height 400, screen height 2000. Since
            // 1800 + 300 + 400 = 2500 is greater than 2000, the popup flips. A y offset of -700
            // from the anchor's bottom (2100) puts the popup's top at 1400 and its bottom at 1800,
            // the view's top.
            businessPopWindow.setTriangleBottom()
            businessPopWindow.showAsDropDown(
                v,
                0,
                -(v.height + businessPopWindow.contentView.measuredHeight)
            )
        } else {
            // When there is enough room below, the popup is shown directly under the cell with no
            // offset.
            businessPopWindow.showAsDropDown(v)
        }
    }

    // 房间业务权限列表 房间状态 （1 空闲、2 清洁、3 查台、4 故障、5 使用、6 预订、7 留房、8 已结账）
    private fun businessHandleList(position: Int): MutableList<BusinessHandleInfo> {
        // If the cached staff permissions are empty, they are reloaded from the stored JSON list
        // of integers. Every hasPermission check below depends on that list.
        if (StaffPermissionUtil.getPermissionList().isNullOrEmpty()) {
            StaffPermissionUtil.removeAndSetPermissionList(
                GsonUtil.instance.fromJson(
                    SPUtils.getPermissions(),
                    object : TypeToken<List<Int>>() {}.type
                )
            )
        }
        // Entries are appended in the order of the blocks below. A room state can match several
        // blocks, so one room can collect many entries.
        val businessHandleInfoList: MutableList<BusinessHandleInfo> = ArrayList()
        val roomState = data[position].roomStateType
        val roomStateInfo = data[position].data

        // Company flags stay 0 when no login info is stored. A flag becomes 1 only when the
        // matching companyInfo value is exactly 1.
        var isOrderToOpenRoomForB = 0
        var isOpenByReserved = 0  // 预订开房
        var isAllowMoreReserved = 0  // 同一间房允许多次预订
        if (!SPUtils.getLoginInfo().isNullOrEmpty()) {
            val loginData = GsonUtil.instance.fromJson(SPUtils.getLoginInfo(), LoginData::class.java)

            isOrderToOpenRoomForB = if (loginData.companyInfo?.isOrderToOpenRoomForB == 1) 1 else 0

            isOpenByReserved = if (loginData.companyInfo?.openByReserved == 1) 1 else 0
            isAllowMoreReserved = if (loginData.companyInfo?.isAllowMoreReserved == 1) 1 else 0
        }

        // 结账 / 查台、使用
        if ((roomState == 3)
            || (roomState == 5)) {
            // Checkout is offered for states 3 and 5 only. It is not offered for state 8, even
            // though most of the other blocks accept state 8.
            if (StaffPermissionUtil.hasPermission(StaffPermission.CHECKOUT.permission)) {
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.CHECKOUT.permission,
                        StaffPermission.CHECKOUT.permissionName),
                    { true },  // 状态符合要求
                    { true },  // 权限符合要求
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // 点单 / 使用、已结账，整单未锁定
        if ((roomState == 5)
            || (roomState == 8)) {
            if (StaffPermissionUtil.hasPermission(StaffPermission.ORDER.permission)) {
                // Order is hidden when lockState is 1. Null room data or a null lockState counts
                // as unlocked, so the entry is shown.
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.ORDER.permission,
                        StaffPermission.ORDER.permissionName),
                    { true },  // 状态符合要求
                    { roomStateInfo?.lockState == null || roomStateInfo.lockState != 1 },  // 整单未锁定
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // 预订 / 使用、已结账
        if ((roomState == 5)
            || (roomState == 8)) {
            if (StaffPermissionUtil.hasPermission(StaffPermission.RESERVE.permission)) {
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.RESERVE.permission,
                        StaffPermission.RESERVE.permissionName),
                    { true },  // 状态符合要求
                    { true },  // 权限符合要求
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // 续房 / 使用、已结账
        if ((roomState == 5)
            || (roomState == 8)) {
            if (StaffPermissionUtil.hasPermission(StaffPermission.CONTINUE.permission)) {
                // This entry carries a third argument that is false when closeDateTime is null or
                // formats to "3000-12-31 00:00". The entry still appears in the list.
                // clickBusiness shows a toast for CONTINUE when isEditable is false, instead of
                // opening a screen.
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.CONTINUE.permission,
                        StaffPermission.CONTINUE.permissionName,
                        if (roomStateInfo?.closeDateTime == null) false else  // 无关台时间时不可续房
                            DateUtils.formatDateByTime(roomStateInfo.closeDateTime!!, "yyyy-MM-dd HH:mm") != "3000-12-31 00:00" // 长期开台时不可续房
                    ),
                    { true },  // 状态符合要求
                    { true },  // 权限符合要求
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // 赠送 / 使用、已结账，整单未锁定
        if ((roomState == 5)
            || (roomState == 8)) {
            if (StaffPermissionUtil.hasPermission(StaffPermission.PRESENT.permission)) {
                // Present uses the same unlocked rule as order: hidden only when lockState is
                // exactly 1.
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.PRESENT.permission,
                        StaffPermission.PRESENT.permissionName),
                    { true },  // 状态符合要求
                    { roomStateInfo?.lockState == null || roomStateInfo.lockState != 1 },  // 整单未锁定
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // 预付 / 查台、使用、空闲、已结账
        if ((roomState == 3)
            || (roomState == 5)
            || (roomState == 1)
            || (roomState == 8)) {
            // Deposit is the only money action that is also offered for idle rooms (state 1).
            if (StaffPermissionUtil.hasPermission(StaffPermission.DEPOSIT.permission)) {
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.DEPOSIT.permission,
                        StaffPermission.DEPOSIT.permissionName),
                    { true },  // 状态符合要求
                    { true },  // 权限符合要求
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // 预退 / 查台、使用、已结账
        if ((roomState == 3)
            || (roomState == 5)
            || (roomState == 8)) {
            if (StaffPermissionUtil.hasPermission(StaffPermission.WITHDRAW.permission)) {
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.WITHDRAW.permission,
                        StaffPermission.WITHDRAW.permissionName),
                    { true },  // 状态符合要求
                    { true },  // 权限符合要求
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // 调整 / 使用、已结账
        if ((roomState == 5)// 使用
            || (roomState == 8)) {  // 已结账
            if (StaffPermissionUtil.hasPermission(StaffPermission.OPENING_ROOM_UPDATE.permission)) {
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.OPENING_ROOM_UPDATE.permission,
                        StaffPermission.OPENING_ROOM_UPDATE.permissionName),
                    { true },  // 状态符合要求
                    { true },  // 权限符合要求
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // 换房 / 使用、已结账
        if ((roomState == 5)// 使用
            || (roomState == 8)) {  // 已结账
            if (StaffPermissionUtil.hasPermission(StaffPermission.EXCHANGE_ROOM.permission)) {
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.EXCHANGE_ROOM.permission,
                        StaffPermission.EXCHANGE_ROOM.permissionName),
                    { true },  // 状态符合要求
                    { true },  // 权限符合要求
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // 关台 / 使用、已结账
        if ((roomState == 5)// 使用
            || (roomState == 8)) {  // 已结账
            if (StaffPermissionUtil.hasPermission(StaffPermission.CLOSE_ROOM.permission)) {
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.CLOSE_ROOM.permission,
                        StaffPermission.CLOSE_ROOM.permissionName),
                    { true },  // 状态符合要求
                    { true },  // 权限符合要求
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // 消费查询 / 使用、已结账
        if ((roomState == 5)// 使用
            || (roomState == 8)) {  // 已结账
            if (StaffPermissionUtil.hasPermission(StaffPermission.CONSUME_QUERY.permission)) {
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.CONSUME_QUERY.permission,
                        StaffPermission.CONSUME_QUERY.permissionName),
                    { true },  // 状态符合要求
                    { true },  // 权限符合要求
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // 开房 / 空闲
        if ((roomState == 1)) { // 空闲
            // In state 1 both open room and reserve can appear. Each one depends only on its own
            // permission.
            if (StaffPermissionUtil.hasPermission(StaffPermission.OPEN_ROOM.permission)) {
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.OPEN_ROOM.permission,
                        StaffPermission.OPEN_ROOM.permissionName),
                    { true },  // 状态符合要求
                    { true },  // 权限符合要求
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // 预订 / 空闲
        if ((roomState == 1)) { // 空闲
            if (StaffPermissionUtil.hasPermission(StaffPermission.RESERVE.permission)) {
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.RESERVE.permission,
                        StaffPermission.RESERVE.permissionName),
                    { true },  // 状态符合要求
                    { true },  // 权限符合要求
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // 开单开房 / 空闲，且允许开单开房
        if ((roomState == 1)) { // 空闲
            // Open with order uses ID 0 and a string resource as its name, and clickBusiness
            // recognises it by that name. It needs both the ORDER and OPEN_ROOM permissions plus
            // the company flag. Because the check sits inside the lambda, it is evaluated only
            // through judgeIfAdd.
            judgeIfAdd(
                BusinessHandleInfo(
                    0, c.getString(R.string.permission_order_open_room)),  // 开单开房
                { true },  // 状态符合要求
                { StaffPermissionUtil.hasPermission(StaffPermission.ORDER.permission)
                        && StaffPermissionUtil.hasPermission(StaffPermission.OPEN_ROOM.permission) && isOrderToOpenRoomForB == 1 },  // 权限符合要求
                { businessHandleInfoList.add(it) }
            )
        }

        // 预订 / 清洁
        if ((roomState == 2)) { // 清洁
            if (StaffPermissionUtil.hasPermission(StaffPermission.RESERVE.permission)) {
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.RESERVE.permission,
                        StaffPermission.RESERVE.permissionName),
                    { true },  // 状态符合要求
                    { true },  // 权限符合要求
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // 已清洁 / 清洁
        if ((roomState == 2)) { // 清洁
            // Mark as cleaned has ID 0 and no permission check, so every staff member sees it for
            // state 2. clickBusiness matches it by name and calls listener.roomClean.
            judgeIfAdd(
                BusinessHandleInfo(
                    0, c.getString(R.string.permission_reset_room)),  // 已清洁
                { true },  // 状态符合要求
                { true },  // 无需权限
                { businessHandleInfoList.add(it) }
            )
        }

        // 预订开房 / 预订
        if ((roomState == 6)) { // 预订
            // In state 6 this OPEN_ROOM entry also needs the openByReserved flag. clickBusiness
            // routes it by ID to the same check-in screen as a plain open room.
            if (StaffPermissionUtil.hasPermission(StaffPermission.OPEN_ROOM.permission)) {
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.OPEN_ROOM.permission,
                        StaffPermission.OPEN_ROOM.permissionName),
                    { true },  // 状态符合要求
                    { isOpenByReserved == 1 },  // 允许预订开房
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // 标为故障 / 预订、空闲
        if ((roomState == 6)  // 预订
            || (roomState == 1)) { // 空闲
            // Marking a fault is offered for reserved and idle rooms. The entry keeps the FAULT
            // ID, which clickBusiness does not test by ID, so it is matched by name.
            if (StaffPermissionUtil.hasPermission(StaffPermission.FAULT.permission)) {
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.FAULT.permission,
                        StaffPermission.FAULT.permissionName),
                    { true },  // 状态符合要求
                    { true },  // 权限符合要求
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // 取消故障 / 故障
        if ((roomState == 4)) { // 故障
            // Cancel fault reuses the FAULT ID with a different name. Its permission check sits
            // inside the lambda, so a state 4 room without that permission gets an empty list.
            judgeIfAdd(
                BusinessHandleInfo(
                    StaffPermission.FAULT.permission,
                    c.getString(R.string.permission_cancel_fault) // 取消故障
                ),
                { true },  // 状态符合要求
                { StaffPermissionUtil.hasPermission(StaffPermission.FAULT.permission) },  // 权限符合要求
                { businessHandleInfoList.add(it) }
            )
        }

        // 占房 / 预订、空闲
        if ((roomState == 6)  // 预订
            || (roomState == 1)) { // 空闲
            if (StaffPermissionUtil.hasPermission(StaffPermission.GUEST.permission)) {
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.GUEST.permission,
                        StaffPermission.GUEST.permissionName),
                    { true },  // 状态符合要求
                    { true },  // 权限符合要求
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // 取消占房 / 占房
        if ((roomState == 7)) { // 占房
            if (StaffPermissionUtil.hasPermission(StaffPermission.GUEST.permission)) {
                // Cancel guest shares the GUEST ID with take guest. clickBusiness tells the two
                // apart by comparing the name with GUEST.permissionName.
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.GUEST.permission,
                        c.getString(R.string.permission_cancel_guest) // 取消占房
                    ),
                    { true },  // 状态符合要求
                    { true },  // 权限符合要求
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // 预订 / 预订，且允许多次预订
        if ((roomState == 6)) { // 预订
            // State 6 can list the RESERVE ID twice: this entry, shown only when multiple
            // reservations are allowed, and the cancel entry below. clickBusiness picks between
            // them by comparing the name with R.string.permission_reserve.
            if (StaffPermissionUtil.hasPermission(StaffPermission.RESERVE.permission)) {
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.RESERVE.permission,
                        StaffPermission.RESERVE.permissionName),
                    { true },  // 状态符合要求
                    { isAllowMoreReserved == 1 },  // 允许多次预订
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // 更改预订 / 预订
        if ((roomState == 6)) { // 预订
            if (StaffPermissionUtil.hasPermission(StaffPermission.RESERVE_UPDATE.permission)) {
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.RESERVE_UPDATE.permission,
                        StaffPermission.RESERVE_UPDATE.permissionName),
                    { true },  // 状态符合要求
                    { true },  // 权限符合要求
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // 开房 / 预订
        if ((roomState == 6)) { // 预订
            // Despite the "open room" heading, this entry uses the RESERVE_OPEN ID, so
            // clickBusiness sends it to the check-in-with-reserve screen rather than the plain
            // check-in screen.
            if (StaffPermissionUtil.hasPermission(StaffPermission.RESERVE_OPEN.permission)) {
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.RESERVE_OPEN.permission,
                        StaffPermission.RESERVE_OPEN.permissionName),
                    { true },  // 状态符合要求
                    { true },  // 权限符合要求
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // 取消预订 / 预订
        if ((roomState == 6)) { // 预订
            if (StaffPermissionUtil.hasPermission(StaffPermission.RESERVE.permission)) {
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.RESERVE.permission,
                        c.getString(R.string.permission_cancel_reserve) // 取消预订
                    ),
                    { true },  // 状态符合要求
                    { true },  // 权限符合要求
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // 开房 / 留房
        if ((roomState == 7)) { // 留房
            // The OPEN_ROOM permission is checked inside the lambda instead of an outer if. The
            // result is the same: the entry appears only with that permission.
            judgeIfAdd(
                BusinessHandleInfo(
                    StaffPermission.OPEN_ROOM.permission,
                    StaffPermission.OPEN_ROOM.permissionName),
                { true },  // 状态符合要求
                { StaffPermissionUtil.hasPermission(StaffPermission.OPEN_ROOM.permission) },  // 权限符合要求
                { businessHandleInfoList.add(it) }
            )
        }

        // 预订 / 留房
        if ((roomState == 7)) { // 留房
            if (StaffPermissionUtil.hasPermission(StaffPermission.RESERVE.permission)) {
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.RESERVE.permission,
                        StaffPermission.RESERVE.permissionName),
                    { true },  // 状态符合要求
                    { true },  // 权限符合要求
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // 续房 / 查台
        if ((roomState == 3)) { // 查台
            // The state 3 continue entry is built without the third argument that the state 5 and
            // 8 entry computes from closeDateTime.
            if (StaffPermissionUtil.hasPermission(StaffPermission.CONTINUE.permission)) {
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.CONTINUE.permission,
                        StaffPermission.CONTINUE.permissionName),
                    { true },  // 状态符合要求
                    { true },  // 权限符合要求
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // 预订 / 查台
        if ((roomState == 3)) { // 查台
            if (StaffPermissionUtil.hasPermission(StaffPermission.RESERVE.permission)) {
                judgeIfAdd(
                    BusinessHandleInfo(
                        StaffPermission.RESERVE.permission,
                        StaffPermission.RESERVE.permissionName),
                    { true },  // 状态符合要求
                    { true },  // 权限符合要求
                    { businessHandleInfoList.add(it) }
                )
            }
        }

        // The list can be empty. For example, state 4 for staff without the FAULT permission, or
        // state 8 for staff with none of the checked permissions, produces no entries.
        return businessHandleInfoList
    }

    // 判断是否可以添加
    private inline fun <T> judgeIfAdd(item: T, state: (() -> Boolean), hasPermission: () -> Boolean, addItem: (item: T) -> Unit) {
        // Both predicates are inlined and checked with &&, so hasPermission runs only when state
        // returns true. Each call adds the item at most once.
        if (state() && hasPermission()) {
            addItem(item)
        }
    }

    /**
     * 点击业务操作
     * @param position 点击位置
     * @param businessID 业务ID
     * @param businessName 业务名称
     */
    override fun clickBusiness(
        position: Int,
        businessID: Int,
        businessName: String,
        isEditable: Boolean  // 是否可操作
    ) {
        // Entries marked not editable open nothing. Only CONTINUE shows a toast, and every other
        // ID returns silently.
        if (!isEditable) {
            if (businessID == StaffPermission.CONTINUE.permission) {  // 续房
                ToastUtils.showShort(c.getString(R.string.cashier_room_is_always_open))
            }
            return
        }

        // Branch order matters: ID tests come first, so an entry whose ID matches one of them
        // never reaches the name comparisons. The two ID 0 entries and both FAULT entries are
        // routed by name.
        if (businessID == StaffPermission.ORDER.permission) {  // 点单
            // Every navigation branch casts c to Activity, so the adapter must be built with an
            // Activity context or these branches throw.
            ARouterCenter.toOrderGood(c as Activity, data[position].data)
        } else if (businessID == StaffPermission.PRESENT.permission) {  //  赠送
            listener.getPresentPermission(data[position].data)
        } else if (businessID == StaffPermission.CHECKOUT.permission) {  // 结账
            ARouterCenter.toWebViewToHandle(
                c as Activity,
                HandleTypeEnum.SetToCheckOut.handleType, data[position].data
            )
        } else if (businessID == StaffPermission.RESERVE.permission) {  // 预订
            // Both reserve and cancel reserve carry the RESERVE ID. Only a name equal to
            // R.string.permission_reserve opens the reservation screen, and any other name opens
            // cancellation.
            if (businessName == c.getString(R.string.permission_reserve)) {  // 预订
                ARouterCenter.toWebViewToHandle(
                    c as Activity,
                    HandleTypeEnum.SetToReserve.handleType, data[position].data
                )
            } else {  // 取消预订
                ARouterCenter.toWebViewToHandle(
                    c as Activity,
                    HandleTypeEnum.SetToCancelReserve.handleType, data[position].data
                )
            }
        } else if (businessID == StaffPermission.DEPOSIT.permission) {  // 预收
            ARouterCenter.toDeposit(c as Activity, data[position].data)
        } else if (businessID == StaffPermission.WITHDRAW.permission) {  // 预退
            ARouterCenter.toWithdrawList(c as Activity,
                data[position].data?.billMasterNo, data[position].data?.roomID.toString(), data[position].data?.roomName
            )
        } else if (businessID == StaffPermission.OPENING_ROOM_UPDATE.permission) {  // 调整
            ARouterCenter.toWebViewToHandle(
                c as Activity,
                HandleTypeEnum.SetToCustomerMsgModify.handleType, data[position].data
            )
        } else if (businessID == StaffPermission.EXCHANGE_ROOM.permission) {  // 换房
            ARouterCenter.toWebViewToHandle(
                c as Activity,
                HandleTypeEnum.SetToExchangeRoom.handleType, data[position].data
            )
        } else if (businessID == StaffPermission.CONTINUE.permission) {  // 续房
            ARouterCenter.toWebViewToHandle(
                c as Activity,
                HandleTypeEnum.SetToContinueRoom.handleType, data[position].data
            )
        } else if (businessID == StaffPermission.OPEN_ROOM.permission) {  // 开房
            // This branch serves the OPEN_ROOM entries from states 1, 6 and 7, all leading to the
            // same check-in screen.
            ARouterCenter.toWebViewToHandle(
                c as Activity,
                HandleTypeEnum.SetToCheckIn.handleType, data[position].data
            )
        } else if (businessName == c.getString(R.string.permission_reset_room)) {  // 已清洁
            listener.roomClean(data[position].data)
        } else if (businessName == c.getString(R.string.permission_fault)) {  // 故障
            listener.roomFault(data[position].data)
        } else if (businessName == c.getString(R.string.permission_cancel_fault)) {  // 取消故障
            listener.roomCancelFault(data[position].data)
        } else if (businessName == c.getString(R.string.permission_order_open_room)) {  // 开单开房
            ARouterCenter.toOrderGood(c as Activity, data[position].data, isOrderOpenRoom = true)
        } else if (businessID == StaffPermission.GUEST.permission) {  // 占房
            // A name equal to GUEST.permissionName means take guest. Any other name under the
            // GUEST ID, such as the cancel text, cancels it.
            if (businessName == StaffPermission.GUEST.permissionName) {  // 占房
                listener.roomTakeGuest(data[position].data)
            } else {  // 取消占房
                listener.roomCancelTakeGuest(data[position].data)
            }
        } else if (businessID == StaffPermission.CLOSE_ROOM.permission) {  // 关房
            listener.roomClose(data[position].data)
        } else if (businessID == StaffPermission.CONSUME_QUERY.permission) {  // 消费查询
            ARouterCenter.toWebViewToHandle(
                c as Activity,
                HandleTypeEnum.SetToBill.handleType, data[position].data
            )
        } else if (businessID == StaffPermission.RESERVE_UPDATE.permission) {  // 更改预订
            ARouterCenter.toWebViewToHandle(
                c as Activity,
                HandleTypeEnum.SetToReserveModify.handleType, data[position].data
            )
        } else if (businessID == StaffPermission.RESERVE_OPEN.permission) {  // 预订开房
            ARouterCenter.toWebViewToHandle(
                c as Activity,
                HandleTypeEnum.SetToCheckInWithReserve.handleType, data[position].data
            )
        }
    }

    // Pop 窗口消失的刷新
    override fun popupWindowDismiss(position: Int) {
        // Dismissal reverses onClick. The guard is cleared so the next tap works, the highlight is
        // reset to 0, auto refresh resumes, and every row gets back full alpha with marquee off.
        isShowBusinessPop = false
        lightRoomID = 0
        listener.refreshAutoRefreshRoom(true)
        for (i in 0..data.size-1) {  // 更新选中效果
            notifyItemChanged(i, RoomSelect(false, 1F))
        }
    }

    // 房间信息
    class ViewRoomInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The views are looked up once when the holder is created. Every later bind reuses these
         * references, which avoids a findViewById call per bind.
         */
        val clItemRvRoomInfo: ConstraintLayout = view.findViewById(R.id.cl_item_rv_room_info)  // 房间信息 ConstraintLayout
        val tvItemRoomName: MarqueView = view.findViewById(R.id.tv_item_room_name)  // 房间名称
        val tvItemRoomInfo1: MarqueView = view.findViewById(R.id.tv_item_room_info1)  // 房间信息 1
        val tvItemRoomInfo2: MarqueView = view.findViewById(R.id.tv_item_room_info2)  // 房间信息 2
        val tvItemRoomInfo3: MarqueView = view.findViewById(R.id.tv_item_room_info3)  // 房间信息 3
        val tvItemRoomInfo4: MarqueView = view.findViewById(R.id.tv_item_room_info4)  // 房间信息 4
        val tvItemRoomInfo1Label: TextView = view.findViewById(R.id.tv_item_room_info1_label)  // 房间信息 label 1
        val tvItemRoomInfo2Label: TextView = view.findViewById(R.id.tv_item_room_info2_label)  // 房间信息 label 2
        val tvItemRoomInfo3Label: TextView = view.findViewById(R.id.tv_item_room_info3_label)  // 房间信息 label 3
        val tvItemRoomInfo4Label: TextView = view.findViewById(R.id.tv_item_room_info4_label)  // 房间信息 label 4

        val llMember: LinearLayout = view.findViewById(R.id.ll_member)  // 会员
        val llLow: LinearLayout = view.findViewById(R.id.ll_low)  // 低消
        val llLock: LinearLayout = view.findViewById(R.id.ll_lock)  // 锁定
        val llWineUncheck: LinearLayout = view.findViewById(R.id.ll_wine_uncheck)  // 存酒未结

        val ivUncheck: ImageView = view.findViewById(R.id.iv_uncheck)  // 未结
    }

    // 房间类别标题
    class ViewTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Header rows hold only the room type title.
         */
        val tvItemRoomType: TextView = view.findViewById(R.id.tv_item_room_type)
    }

    /**
     * Host callbacks. refreshAutoRefreshRoom receives false when the popup opens and true when it
     * closes. The other methods are called from clickBusiness for actions the host performs
     * itself, with the row's room data as the argument, which may be null.
     */
    interface RoomOperateListener {
        fun refreshAutoRefreshRoom(autoRefresh: Boolean)  // 刷新 Auto refresh 状态

        fun roomClean(room: ResponseRoomStateInfoModel? = null)  // 已清洁
        fun roomFault(room: ResponseRoomStateInfoModel? = null)  // 标记故障
        fun roomCancelFault(room: ResponseRoomStateInfoModel? = null)  // 取消故障
        fun roomTakeGuest(room: ResponseRoomStateInfoModel? = null)  // 占房
        fun roomCancelTakeGuest(room: ResponseRoomStateInfoModel? = null)  // 取消占房
        fun roomClose(room: ResponseRoomStateInfoModel? = null)  // 关房

        fun getPresentPermission(room: ResponseRoomStateInfoModel? = null)  // 获取赠送权限
    }
}
