/*
 * Shows a popup with a wheel of member names, preselects the member whose memberID matches the
 * given id, and reports the confirmed member through SelectMemberListener. The wheel labels are
 * built from memberList in the same order, so a wheel index maps straight to a memberList index.
 * curSelectMember is set either by that preselection or by scrolling the wheel. Constructing the
 * window dims the host Activity at once, and the dismiss listener undoes the dim before calling
 * dismissPopWindow.
 */
package com.cynoNex.XXYunGuan.widget

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.contrarywind.adapter.WheelAdapter
import com.contrarywind.view.WheelView
import com.cynoNex.XXYunGuan.R
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseMemberListItem

/**
 * 交存会员window
 */
class DepositMemberPopWindow(
    var context: Context,
    var memberID: Long,
    var memberList: MutableList<ResponseMemberListItem>,
    var listener: SelectMemberListener
) :
    PopupWindow(context) {

    private lateinit var tvCancel: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var wvMemberInfo: WheelView
    /**
     * Stays uninitialized when no member matches memberID and the wheel is never scrolled, which
     * is why the confirm handler checks isInitialized first.
     */
    private lateinit var curSelectMember: ResponseMemberListItem

    init {
        initView()
    }

    private fun initView() {
        val mInflater = LayoutInflater.from(context)
        val view = mInflater.inflate(R.layout.popupwindow_deposit_member, null)
        contentView = view

        width = LinearLayout.LayoutParams.MATCH_PARENT
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0xffffff))
        animationStyle = R.style.popWinAnimStyle

        tvCancel = view.findViewById(R.id.tv_cancel)
        tvConfirm = view.findViewById(R.id.tv_confirm)
        wvMemberInfo = view.findViewById(R.id.wv_member_info)

        // Reports the selection, if there is one, before dismissing. Dismissing then fires the
        // dismiss listener, so on confirm any selectMember call runs before dismissPopWindow.
        tvConfirm.setOnClickListener {
            val member = if (::curSelectMember.isInitialized) curSelectMember
            else memberList.getOrNull(wvMemberInfo.currentItem)
            member?.let { listener.selectMember(it) }
            dismiss()
        }
        tvCancel.setOnClickListener {
            dismiss()
        }

        wvMemberInfo.run {
            setCyclic(false)
            setTypeface(Typeface.DEFAULT)
            //设置数据
            var list = ArrayList<String>()
            // If several members share memberID, the last match wins for both curSelectMember and
            // the wheel position; a null memberName becomes an empty label so the label indices
            // stay aligned with memberList.
            memberList.forEachIndexed { index, it ->
                list.add(it.memberName ?: "")
                if (memberID == it.memberID) {
                    curSelectMember = it
                    currentItem = index
                }
            }
            adapter = MemberNameWheelAdapter(list)
            // The wheel index is used directly on memberList, which relies on the label list
            // having the same length and order as memberList.
            setOnItemSelectedListener { index ->
                curSelectMember = memberList[index]
            }
        }

        (context as? Activity)?.apply {
            // Dimming happens when the window is constructed, not when it is shown, and only when
            // context is an Activity.
            window.attributes.alpha = 0.4f
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        setOnDismissListener {
            (context as? Activity)?.apply {
                window.attributes.alpha = 1f
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
            listener.dismissPopWindow()
        }

    }

    /**
     * selectMember runs only on confirm with a member available; dismissPopWindow runs on every
     * dismissal, whether from confirm, cancel or an outside touch.
     */
    interface SelectMemberListener {
        fun selectMember(member: ResponseMemberListItem)
        fun dismissPopWindow()
    }

    /**
     * Serves the prebuilt name strings to the wheel; getItem indexes the list directly, so an
     * index outside the list throws.
     */
    private class MemberNameWheelAdapter(var list: List<String>) :
        WheelAdapter<String> {
        override fun getItemsCount(): Int {
            return list.size
        }

        override fun getItem(index: Int): String {
            return list[index]
        }

        override fun indexOf(o: String?): Int {
            return 0
        }


    }

}
