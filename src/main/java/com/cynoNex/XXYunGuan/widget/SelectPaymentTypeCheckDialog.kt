/*
 * Shows a payment-method picker in a dialog and reports the user's choice through
 * SelectPaymentTypeListener. The constructor inflates the layout and finds its views. builder()
 * must run before setCancelable, show, dismiss or isShowing, because it creates the lateinit
 * dialog and wires the list adapter and click handlers. Row taps keep one checked entry in the
 * shared paymentTypeList, tracked by selectIndex, and either report a non-WeChat method at once or
 * reveal the WeChat panel. The WeChat QR bitmap is passed in through showQRCode and released with
 * recyclerBitmap, and dismissing the dialog unchecks every entry in the list.
 */
package com.cynoNex.XXYunGuan.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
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
import com.cynoNex.XXYunGuan.utils.PaymentTypeEnum
import com.cynoNex.XXYunGuan.utils.StringUtil
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder
import com.cynonex.lib_common.retrofit.response.BaseResponseData
import com.cynonex.lib_common.widget.alert.AlertDialog

/**
 * 选择支付方式弹框
 */
class SelectPaymentTypeCheckDialog(var context: Context,
                                   //支付方式列表
                                   var paymentTypeList: MutableList<OrderGoodCheckContract.ShowPaymentType>,
                                   //当前会员信息
                                   var member: BaseResponseData.ResponseMember?,
                                   //监听器
                                   var listener: SelectPaymentTypeListener)
    : View.OnClickListener {
    /**
     * Assigned only in builder(), so reading it before builder() runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialog: Dialog       //当前弹框
    /**
     * Read only in builder(), to size the dialog background.
     */
    private var display: Display              //显示屏
    private var view: View

    private var lLayoutBg: TouchHideEditLinearLayout
    private var rvPaymentType: RecyclerView
    private var llPaymentWeiXinPay: LinearLayout
    private var tvScanCustomer: TextView
    private var tvCustomerScan: TextView
    private var ivClose: ImageView
    private var ivQrCode: ImageView      //二维码图片

    /**
     * Held so a later tap on the WeChat row can show the code again, and so tv_customer_scan stops
     * asking for a new code while one is held.
     */
    private var qrCodeBitmap: Bitmap? = null           //二维码图片Bitmap
    /**
     * Filled only when a WeChat row is bound in the adapter; until then the scan callbacks receive
     * an empty string instead.
     */
    private var weiXinPaymentName: String? = null      //微信支付的name
    /**
     * Starts at -1, which matches no position, so the first row tap always counts as a new
     * selection.
     */
    private var selectIndex: Int = -1                  //当前选择的index

    init {
        //获取屏幕信息
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager.defaultDisplay

        //初始化视图
        view = LayoutInflater.from(context).inflate(R.layout.dialog_select_payment_type_check, null)
        lLayoutBg = view.findViewById(R.id.lLayout_bg)
        rvPaymentType = view.findViewById(R.id.rv_payment_type)
        llPaymentWeiXinPay = view.findViewById(R.id.ll_payment_weixin_pay)
        tvScanCustomer = view.findViewById(R.id.tv_scan_customer)
        tvCustomerScan = view.findViewById(R.id.tv_customer_scan)
        ivClose = view.findViewById(R.id.iv_close)
        ivQrCode = view.findViewById(R.id.iv_qr_code)
    }

    fun builder(): SelectPaymentTypeCheckDialog {
        //定义Dialog布局和参数
        dialog = Dialog(context, R.style.AlertDialogStyle)
        // Uses the view inflated in init. The background is then sized to 90% of the display
        // width, e.g. 1080 px gives (1080 * 0.9).toInt() = 972 px, with the height following the
        // content.
        dialog.setContentView(view)

        // 调整dialog背景大小
        lLayoutBg.layoutParams = FrameLayout.LayoutParams((display.width * 0.9).toInt(), FrameLayout.LayoutParams.WRAP_CONTENT)

        //设置点击事件
        ivClose.setOnClickListener(this)
        // Both scan buttons and the close icon share onClick, which branches on the view id.
        tvScanCustomer.setOnClickListener(this)
        tvCustomerScan.setOnClickListener(this)

        //设置recycler
        rvPaymentType.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Binds rows straight from paymentTypeList, so the adapter sees the same item objects
        // whose isChecked flags the row taps and the dismiss listener change.
        rvPaymentType.adapter = object : CommonRecyclerAdapter<OrderGoodCheckContract.ShowPaymentType>(context, R.layout.item_rv_select_payment_type, paymentTypeList) {
            override fun convert(holder: RecyclerViewHolder?, t: OrderGoodCheckContract.ShowPaymentType, mPosition: Int) {
                holder?.let {
                    // Picks the icon by payment type id; an id that matches no listed type gets
                    // the generic order icon.
                    when (t.paymentType) {
                        PaymentTypeEnum.WEI_XIN.paymentTypeID -> {
                            holder.setImageResource(R.id.iv_payment, R.mipmap.icon_use_weixin)
                            holder.setText(R.id.tv_payment_name, t.paymentTypeName)
                            weiXinPaymentName = t.paymentTypeName
                        }
                        PaymentTypeEnum.ALI_PAY.paymentTypeID -> {
                            holder.setImageResource(R.id.iv_payment, R.mipmap.icon_use_alipay)
                            holder.setText(R.id.tv_payment_name, t.paymentTypeName)
                        }
                        // The member row appends balances as name(cash label + cash, present label
                        // + present), using 0.00 when member or a balance is null.
                        PaymentTypeEnum.MEMBER.paymentTypeID -> {
                            holder.setImageResource(R.id.iv_payment, R.mipmap.icon_use_member)
                            holder.setText(R.id.tv_payment_name, t.paymentTypeName +
                                    "(" + context.getString(R.string.order_good_check_account_cash) +
                                    StringUtil.decimalToStringRemoveZero(member?.accountCash ?: 0.00) +
                                    "," + context.getString(R.string.order_good_check_account_present) +
                                    StringUtil.decimalToStringRemoveZero(member?.accountPresent ?: 0.00) + ")")
                        }
                        PaymentTypeEnum.DEPEND.paymentTypeID -> {
                            holder.setImageResource(R.id.iv_payment, R.mipmap.icon_use_depend)
                            holder.setText(R.id.tv_payment_name, t.paymentTypeName)
                        }
                        PaymentTypeEnum.POS.paymentTypeID -> {
                            holder.setImageResource(R.id.iv_payment, R.mipmap.icon_pay_pos)
                            holder.setText(R.id.tv_payment_name, t.paymentTypeName)
                        }
                        else -> {
                            holder.setImageResource(R.id.iv_payment, R.mipmap.icon_use_order)
                            holder.setText(R.id.tv_payment_name, t.paymentTypeName)
                        }
                    }
                    (holder.getView(R.id.cb_payment) as CheckBox).isChecked = t.isChecked
                    // A new click handler is set on each bind and captures that row's item and
                    // position; taps inside CheckClickUtils' fast-click window are dropped.
                    holder.itemView.setOnClickListener {
                        if (CheckClickUtils.isFastClick())
                            return@setOnClickListener
                        //如果当前选择项不等于点击项
                        if (selectIndex != mPosition) {
                            //更新选择项下标
                            selectIndex = mPosition
                            //如果不是微信
                            if (t.paymentType != PaymentTypeEnum.WEI_XIN.paymentTypeID) {
                                //移除二维码以及支付方式
                                dismissQRCode()
                                // Switching to a non-WeChat method hides the QR image and the
                                // WeChat panel before the choice is reported; the bitmap itself
                                // stays held.
                                llPaymentWeiXinPay.visibility = View.GONE
                                //回调非微信支付方式
                                listener.selectCommon(t.paymentType, t.paymentTypeName)
                            } else {
                                //如果二维码图片不为空
                                qrCodeBitmap?.let {
                                    //展示图片
                                    showQRCode(it)
                                    //激活查询状态
                                    listener.weiXinOpenQuery()
                                }
                                // The WeChat panel opens even without a bitmap, so the user can
                                // pick a scan direction; with a held bitmap the code reappears and
                                // the query is started.
                                llPaymentWeiXinPay.visibility = View.VISIBLE
                            }
                            //更改选择状态
                            t.isChecked = true
                            //取消其他支付方式的勾选
                            for (i in 0 until paymentTypeList.size) {
                                // Keeps a single selection. With 3 rows and a tap on position 2,
                                // row 2 is checked, rows 0 and 1 are cleared, and the whole list
                                // redraws.
                                if (i != mPosition && paymentTypeList[i].isChecked) {
                                    paymentTypeList[i].isChecked = false
                                }
                            }
                            notifyDataSetChanged()
                        } else {
                            //当前不是微信支付方式并且当前选择项目与点击项目相等回调
                            if (t.paymentType != PaymentTypeEnum.WEI_XIN.paymentTypeID)
                                // Tapping the row that is already selected repeats selectCommon
                                // for non-WeChat methods; a repeat tap on WeChat does nothing.
                                listener.selectCommon(t.paymentType, t.paymentTypeName)
                        }

                    }
                }
            }
        }
        //设置dialog关闭时的监听器，目的是为了把所有勾选的状态都移除
        dialog.setOnDismissListener {
            // Runs on every dismissal path, including the close confirmation, so the caller's list
            // objects come back unchecked for the next opening.
            paymentTypeList.forEach { e ->
                if (e.isChecked) {
                    e.isChecked = false
                }
            }
        }

        // Returned so setCancelable and show can be chained.
        return this
    }

    /**
     * 设置是否可关闭
     */
    fun setCancelable(cancel: Boolean): SelectPaymentTypeCheckDialog {
        dialog.setCancelable(cancel)
        return this
    }

    /**
     * 展示
     */
    fun show() {
        dialog.show()
    }

    /**
     * 消失
     */
    fun dismiss() {
        dialog.dismiss()
    }

    /**
     * 是否正在展示
     */
    val isShowing: Boolean
        get() = dialog.isShowing

    /**
     * 展示二维码
     */
    fun showQRCode(bitmap: Bitmap) {
        // Storing the bitmap in qrCodeBitmap also blocks further tv_customer_scan requests until
        // recyclerBitmap clears it.
        this.qrCodeBitmap = bitmap
        ivQrCode.visibility = View.VISIBLE
        ivQrCode.setImageBitmap(bitmap)
    }

    /**
     * 隐藏二维码
     */
    fun dismissQRCode() {
        // Only hides the view; the bitmap stays in qrCodeBitmap so it can be shown again.
        ivQrCode.visibility = View.GONE
    }

    /**
     * 回收二维码
     */
    fun recyclerBitmap() {
        // Detaches the bitmap from the image view before recycling it, because drawing a recycled
        // bitmap throws. Clearing the field then lets tv_customer_scan request a code again.
        ivQrCode.setImageDrawable(null)
        this.qrCodeBitmap?.recycle()
        this.qrCodeBitmap = null
    }

    /*************************
     * 点击事件
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_scan_customer -> {
                // The Boolean tells the listener which button was pressed: true here, false for
                // tv_customer_scan.
                listener.selectWeiXinScan(true, PaymentTypeEnum.WEI_XIN.paymentTypeID, weiXinPaymentName
                        ?: "")
            }
            R.id.tv_customer_scan -> {
                // Ignored while a QR bitmap is held, so the code is not requested twice.
                if (qrCodeBitmap == null)
                    listener.selectWeiXinScan(false, PaymentTypeEnum.WEI_XIN.paymentTypeID, weiXinPaymentName
                            ?: "")
            }
            R.id.iv_close -> {
                // Closing first asks for confirmation in an alert that cannot be cancelled; the
                // negative button closes only the alert.
                AlertDialog(context).builder().apply {
                    setCancelable(false)
                    setTitle(this@SelectPaymentTypeCheckDialog.context.getString(R.string.login_tips))
                    setMsg(this@SelectPaymentTypeCheckDialog.context.getString(R.string.order_detail_confirm_close_pay))
                    setNegativeButton(this@SelectPaymentTypeCheckDialog.context.getString(R.string.login_cancel)) {
                        dismiss()
                    }
                    setPositiveButton(this@SelectPaymentTypeCheckDialog.context.getString(R.string.login_confirm)) {
                        // On confirm, closePay is reported first. Then this payment dialog is
                        // closed, using the qualified receiver so the call does not go to the
                        // apply receiver, and its dismiss listener unchecks the list. The alert
                        // closes last.
                        listener.closePay()
                        this@SelectPaymentTypeCheckDialog.dismiss()
                        dismiss()
                    }
                    show()
                }
            }
        }
    }

    /*************************
     * 弹框回调
     */
    interface SelectPaymentTypeListener {

        /**
         * 点击关闭支付
         */
        fun closePay()

        /**
         * 选择非微信支付方式
         * @param paymentType            支付方式ID
         * @param paymentTypeName        支付方式名称
         */
        fun selectCommon(paymentType: Int?, paymentTypeName: String)

        /**
         * 选择微信扫码支付
         * @param isScanCustomer         是否为场里扫用户
         * @param paymentType            支付方式ID
         * @param paymentTypeName        支付方式名称
         */
        fun selectWeiXinScan(isScanCustomer: Boolean, paymentType: Int, paymentTypeName: String)

        /**
         * 微信支付打开查询
         */
        fun weiXinOpenQuery()
    }
}
