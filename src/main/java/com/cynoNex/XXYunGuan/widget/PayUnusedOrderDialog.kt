/*
 * Shows a dialog that lists offline-payment records, lets the user pick one and confirms the
 * choice before passing it on. The constructor inflates the layout and looks up its views.
 * builder() must run next: it creates the Dialog and wires the adapter and the click handlers.
 * setCancelable, isShowing, show and dismiss all touch the lateinit dialog, so they only work
 * after builder(). showData refills the list that the adapter, the row clicks and the confirm
 * button all read. A row tap makes that record the only selected one, and confirm asks again in an
 * AlertDialog before calling PayUnusedOrderListener.
 */
package com.cynoNex.XXYunGuan.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.contract.OrderGoodCheckContract
import com.cynoNex.XXYunGuan.utils.CheckClickUtils
import com.cynoNex.XXYunGuan.utils.StringUtil
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder
import com.cynonex.lib_common.utils.DateUtils
import com.cynonex.lib_common.utils.ToastUtils
import com.cynonex.lib_common.widget.alert.AlertDialog

/**
 * 展示线下支付无用订单
 */
class PayUnusedOrderDialog{
    interface PayUnusedOrderListener{
        /**
         * Called only after the user accepts the second confirmation, with the four values taken
         * straight from the chosen record.
         */
        fun selectUnusedOrder(netPaymentNo:String?,netPaymentTradeNo:String,paymentTypeID:Long,paymentTypeName:String)
    }
    private lateinit var dialog: Dialog
    private lateinit var display: Display
    private lateinit var view: View
    private lateinit var lLayoutBg:LinearLayout
    private lateinit var rvUnusedOrder:RecyclerView
    private lateinit var tvNoData:TextView
    private lateinit var ivClose:ImageView
    private lateinit var tvConfirm:TextView

    var context:Context
    var listener:PayUnusedOrderListener
    /**
     * showData clears and refills this same list in place rather than assigning a new one, and the
     * row click handler and the confirm button also read it.
     */
    private var showOffLinePayList = mutableListOf<OrderGoodCheckContract.ShowOffLinePay>()
    /**
     * Position of the last tapped row, or -1 when none has been tapped since the last showData.
     */
    private var curIndex = -1

    constructor(context: Context, listener: PayUnusedOrderListener) {
        this.context = context
        this.listener = listener
        //获取当前设备的显示信息
        val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Used only to size the background layout in builder().
        display = windowManager.defaultDisplay
        //加载定制对话框的视图文件
        val viewGroup =
            LayoutInflater.from(context).inflate(R.layout.dialog_pay_unused_order, null)
        lLayoutBg = viewGroup.findViewById(R.id.lLayout_bg)
        tvNoData = viewGroup.findViewById(R.id.tv_no_data)
        rvUnusedOrder = viewGroup.findViewById(R.id.rv_unused_order)
        ivClose = viewGroup.findViewById(R.id.iv_close)
        tvConfirm = viewGroup.findViewById(R.id.tv_confirm)
        // Kept so builder() can set it as the dialog's content, since the Dialog itself is not
        // created until then.
        view = viewGroup
    }

    @SuppressLint("SetTextI18n")
    fun builder(): PayUnusedOrderDialog {
        //定制的样式
        dialog = Dialog(context, R.style.AlertDialogStyle)
        // After the content is set, the background layout gets 90% of the display width, for
        // example 972 px on a 1080 px wide display, with its height wrapping the content.
        dialog.setContentView(view)
        //对话框的宽高设置
        lLayoutBg.layoutParams = FrameLayout.LayoutParams(
            (display.width * 0.9).toInt(),
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        //展示数据
        rvUnusedOrder.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvUnusedOrder.adapter = object :
            CommonRecyclerAdapter<OrderGoodCheckContract.ShowOffLinePay>(context, R.layout.item_rv_show_offline_pay_info, showOffLinePayList){
            override fun convert(
                holder: RecyclerViewHolder?,
                t: OrderGoodCheckContract.ShowOffLinePay,
                mPosition: Int
            ) {
                holder?.let {
                    it.setText(R.id.tv_payment_no,t.netPaymentNo)
                    it.setText(R.id.tv_payment_money,StringUtil.decimalToStringRemoveZero(t.paymentMoney))
                    it.setText(R.id.tv_payment_time, DateUtils.getDayAndTime(t.createDateTime,"MM-dd HH:mm"))
                    it.setText(R.id.tv_payment_type_name,t.paymentTypeName)
                    val cbCheck = it.getView<CheckBox>(R.id.cb_check)
                    // The checkbox only mirrors the record's selected flag; a tap on the row, not
                    // the checkbox, changes the selection.
                    cbCheck.isChecked = t.selected
                    it.itemView.setOnClickListener{
                        // Tapping the row that is already current does nothing, so a selection
                        // cannot be cleared by tapping it again.
                        if(curIndex != mPosition) {
                            curIndex = mPosition
                            t.selected = true
                            // Clears every other flag so at most one record stays selected. For
                            // example, tapping row 2 after row 0 leaves list[2] true and list[0]
                            // false, and notifyDataSetChanged rebinds the rows so their checkboxes
                            // follow.
                            for (i in 0 until showOffLinePayList.size) {
                                if (i != mPosition) {
                                    showOffLinePayList[i].selected = false
                                }
                            }
                            notifyDataSetChanged()
                        }
                    }
                }
            }
        }
        //确认使用订单
        tvConfirm.setOnClickListener{
            // Taps that CheckClickUtils reports as too fast are ignored, so rapid taps do not open
            // several confirmation dialogs.
            if(CheckClickUtils.isFastClick()){
                return@setOnClickListener
            }
            // The selection is read from the flags, not from curIndex, so find returns the first
            // record whose flag is set.
            val findSelectOrder = showOffLinePayList.find { it.selected }
            if (null == findSelectOrder) {
                ToastUtils.showShort(context.getString(R.string.order_good_check_no_select_offline_))
            }else{
                val alertDialog = AlertDialog(context).builder()
                // Not cancelable, so the user has to answer with one of the two buttons.
                alertDialog.setCancelable(false)
                alertDialog.setTitle(context.getString(R.string.login_tips))
                    .setMsg(context.getString(R.string.order_good_check_confirm_use_order) + findSelectOrder.netPaymentNo)
                    .setNegativeButton(context.getString(R.string.login_cancel)) {
                        alertDialog.dismiss()
                    }.setPositiveButton(context.getString(R.string.login_confirm)) {
                        // Only the confirmation alert is dismissed here; the list dialog stays
                        // open.
                        listener.selectUnusedOrder(
                            findSelectOrder.netPaymentNo,
                            findSelectOrder.netPaymentTradeNo,
                            findSelectOrder.paymentTypeID,
                            findSelectOrder.paymentTypeName
                            )
                        alertDialog.dismiss()
                    }.show()
            }
        }
        //取消
        ivClose.setOnClickListener{
            dismiss()
        }
        return this
    }

    /**
     * Needs builder() to have run first, because dialog is lateinit.
     */
    fun setCancelable(cancel: Boolean): PayUnusedOrderDialog {
        dialog.setCancelable(cancel)
        return this
    }

    /**
     * 当前dialog 是否show
     */
    val isShowing get() = dialog.isShowing

    /**
     * 展示数据
     */
    fun showData(data:MutableList<OrderGoodCheckContract.ShowOffLinePay>) {
        // Replaces the contents in place. curIndex is reset because the old position no longer
        // refers to the same record, while each incoming record keeps its own selected flag.
        showOffLinePayList.clear()
        showOffLinePayList.addAll(data)
        curIndex = -1
        // With no records, the list and the confirm button are hidden and the no-data text is
        // shown instead.
        if (showOffLinePayList.isNotEmpty()) {
            rvUnusedOrder.visibility = View.VISIBLE
            tvNoData.visibility = View.GONE
            tvConfirm.visibility = View.VISIBLE
        }else{
            rvUnusedOrder.visibility = View.GONE
            tvNoData.visibility = View.VISIBLE
            tvConfirm.visibility = View.GONE
        }
        // The safe call covers the case where showData runs before builder() has set an adapter.
        rvUnusedOrder.adapter?.notifyDataSetChanged()
    }


    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
