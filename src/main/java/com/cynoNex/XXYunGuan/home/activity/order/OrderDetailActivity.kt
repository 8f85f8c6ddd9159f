/*
 * Shows one checkout order on a POS device: it loads the order by the checkout number injected
 * through ARouter, renders status, amounts and goods, and offers refund and receipt printing.
 * Presenter callbacks drive the flow: refreshGetOrderDetail fills the screen and, while the order
 * is unpaid, reschedules a 5-second poll. Printing chains a template fetch, a print-detail fetch
 * and bitmap rendering, and caches each result in printCheckOutBillInfo. The printer answers
 * through an event with code 1118503, after which the screen returns to the cashier or signs out.
 * Navigation helpers finish the ordering screens and reopen the cashier only when none is open.
 */
package com.cynoNex.XXYunGuan.home.activity.order

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.bean.PrintCheckOutBillInfo
import com.cynoNex.XXYunGuan.home.activity.CashierActivity
import com.cynoNex.XXYunGuan.home.activity.MainActivity
import com.cynoNex.XXYunGuan.home.contract.OrderDetailContract
import com.cynoNex.XXYunGuan.home.presenter.OrderDetailPresent
import com.cynoNex.XXYunGuan.utils.BillCreateImageUtil
import com.cynoNex.XXYunGuan.utils.CheckClickUtils
import com.cynoNex.XXYunGuan.utils.DoubleArithUtil
import com.cynoNex.XXYunGuan.utils.PayStateEnum
import com.cynoNex.XXYunGuan.utils.PaymentTypeUtil
import com.cynoNex.XXYunGuan.utils.PictureUrlUtil
import com.cynoNex.XXYunGuan.utils.PosCheckUtil
import com.cynoNex.XXYunGuan.utils.PosPrintUtil
import com.cynoNex.XXYunGuan.utils.SelectCompanyUtil
import com.cynoNex.XXYunGuan.utils.X5InitUtils
import com.cynoNex.XXYunGuan.utils.kmpos.KposPrintManager
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder
import com.cynonex.lib_common.arouter.ARouterCenter
import com.cynonex.lib_common.base.BaseApplication
import com.cynonex.lib_common.base.mvp.BaseMvpActivity
import com.cynonex.lib_common.bean.CheckOutBillBean
import com.cynonex.lib_common.bean.DocumentInfo
import com.cynonex.lib_common.eventbus.Event
import com.cynonex.lib_common.retrofit.response.BaseResponseData
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseOrderDetail
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponsePresentGood
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseTradeWineBill
import com.cynonex.lib_common.utils.DateUtils
import com.cynonex.lib_common.utils.DensityUtil
import com.cynonex.lib_common.utils.GsonUtil
import com.cynonex.lib_common.utils.Logger
import com.cynonex.lib_common.utils.SPUtils
import com.cynonex.lib_common.utils.ToastUtils
import com.cynonex.lib_common.widget.RoundCornerImageView
import com.cynonex.lib_common.widget.alert.AlertDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_order_detail.*

/**
 * Description：订单详情
 */
class OrderDetailActivity : BaseMvpActivity<OrderDetailPresent>(), OrderDetailContract.View, View.OnClickListener {

    // Set up in initView and released in onDestroy; its initPos call supplies printManager, which
    // every print goes through.
    private lateinit var posPrintUtil: PosPrintUtil

    private lateinit var printManager: KposPrintManager

    // Holds everything a receipt needs. companyName is set in initView, while templateData and
    // orderData are filled lazily by the print flow and then reused, so later prints skip the
    // matching requests.
    private val printCheckOutBillInfo = PrintCheckOutBillInfo()

    // 请求次数
    private var requestCount = 1
    // Pending 5-second poll. Only one exists at a time, because removeTimer disposes it before
    // each reschedule, when the order is paid, before a refund and on destroy.
    private var requestTimer: Disposable? = null

    // 结账单号，用于请求订单详情
    @JvmField
    var checkoutNo: String? = null

    // Optional companion to checkoutNo, passed unchanged to every order-detail request; like
    // checkoutNo it is filled from intent extras during ARouter injection.
    @JvmField
    var traceNo: String? = null

    // 是否是请求订单详情
    private var isRequestOrderDetail = false
    // Built once on the first refresh tap and reused; onAnimationRepeat stops the spin after a
    // manual request succeeds, since only then is isRequestOrderDetail set.
    private var rotateAnimation: RotateAnimation? = null

    //商品列表
    private lateinit var wineBillList: MutableList<ResponseTradeWineBill>

    // Render-and-print job started by printBitmap; onDestroy disposes it so its subscriber is no
    // longer called.
    private var createBitmapDisposable: Disposable? = null

    override fun getLayoutId(): Int = R.layout.activity_order_detail

    // True only when X5 cannot be loaded and the X5 kernel check still passes; both values come
    // from X5InitUtils.
    override fun checkX5Kernel(): Boolean =
        X5InitUtils.run {
            !canLoadX5 && isX5Kernel()
        }

    override fun initView() {
        // Must run first: it fills checkoutNo and traceNo from the intent extras, and the initial
        // request at the end of initView depends on them.
        ARouter.getInstance().inject(this)
        rl_toolbar.layoutParams.height = DensityUtil.dip2px(this, 40f)
        rl_toolbar.setBackgroundColor(Color.rgb(16, 20, 29))
        btn_left.setOnClickListener {
            // Every toolbar and action handler drops taps that CheckClickUtils.isFastClick flags,
            // so a quick double tap does not navigate or request twice.
            if (CheckClickUtils.isFastClick()) return@setOnClickListener
            backCashierActivity()
        }
        ib_left_second.visibility = View.VISIBLE
        ib_left_second.setOnClickListener {
            if (CheckClickUtils.isFastClick()) return@setOnClickListener
            backCashierActivity()
        }
        btn_right.visibility = View.VISIBLE
        btn_right.setImageResource(R.mipmap.icon_refresh)
        btn_right.setOnClickListener {
            if (CheckClickUtils.isFastClick()) return@setOnClickListener
            // The flag is cleared before the spin starts, so the spin keeps turning until this
            // manual request's success callback sets the flag again.
            isRequestOrderDetail = false
            initRotate()
            if (checkoutNo != null) {
                mPresenter?.getOrderDetail(checkoutNo!!, traceNo, false)
            } else {
                ToastUtils.showShort(getString(R.string.order_detail_checkout_no_empty))
            }
        }
        tv_refund.setOnClickListener(this)
        tv_order_refund.setOnClickListener(this)
        tv_order_print.setOnClickListener(this)
        // 获取商户信息
        val responseCompanyInfo = GsonUtil.getInstance()
            .fromJson(
                SPUtils.getCompanyInfo(),
                BaseResponseData.ResponseCompanyInfo::class.java
            )
        // Company info is stored as JSON in preferences; its name is put on every printed receipt.
        printCheckOutBillInfo.companyName = responseCompanyInfo.companyName

        // This list object is handed to the adapter below; refreshGetOrderDetail later clears and
        // refills it before calling notifyDataSetChanged.
        wineBillList = ArrayList()
        rv_order_detail_goods.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_order_detail_goods.isNestedScrollingEnabled = true
        rv_order_detail_goods.adapter =
            object : CommonRecyclerAdapter<ResponseTradeWineBill>(
                this,
                R.layout.item_rv_order_detail_goods,
                wineBillList
            ) {
                override fun convert(
                    holder: RecyclerViewHolder?,
                    t: ResponseTradeWineBill,
                    mPosition: Int,
                ) {
                    holder?.run {
                        setText(R.id.tv_good_name, t.goodName)
                        // Count and price are inserted as received, e.g. num 3 shows "X3" and
                        // totalPrice 25.00 shows "¥25.00".
                        setText(R.id.tv_good_num, "X${t.num}")
                        setText(R.id.tv_good_taste, t.flavor)
                        setText(R.id.tv_good_price, "¥${t.totalPrice}")
                        val roundCornerImageView = getView(R.id.iv_pic) as RoundCornerImageView
                        val smallPictureUrl = t.smallPictureUrl
                        // A null or empty URL shows the placeholder directly. Otherwise the URL is
                        // adjusted for the 44×38 dp thumbnail (in pixels) and loaded with Glide,
                        // with the placeholder shown until the image arrives.
                        if (smallPictureUrl.isNullOrEmpty()) {
                            roundCornerImageView.setImageResource(R.mipmap.icon_pic)
                        } else {
                            val mContext = this@OrderDetailActivity
                            val newImageUrl = PictureUrlUtil.updatePictureByView(
                                smallPictureUrl,
                                DensityUtil.dip2px(mContext, 44f),
                                DensityUtil.dip2px(mContext, 38f)
                            )
                            Glide.with(mContext).load(newImageUrl)
                                .placeholder(
                                    ContextCompat.getDrawable(
                                        mContext,
                                        R.mipmap.icon_pic
                                    )
                                )
                                .into(roundCornerImageView)
                        }

                        val sub_goods_id = getView(R.id.rv_sub_goods) as RecyclerView
                        val presentGoodList = t.presentGoodList
                        // Gift items of this good get their own nested list, rebuilt on every
                        // bind. Rows without gifts hide it, because RecyclerView reuses holders
                        // that may still show an earlier row's list.
                        if (presentGoodList.isNullOrEmpty()) {
                            sub_goods_id.visibility = View.GONE
                        } else {
                            sub_goods_id.visibility = View.VISIBLE
                            val mContext = this@OrderDetailActivity
                            sub_goods_id.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                            sub_goods_id.isNestedScrollingEnabled = true
                            sub_goods_id.adapter = OrderDetailGoodSubAdapter(
                                mContext,
                                R.layout.item_rv_good_check_sub_goods,
                                presentGoodList
                            )
                        }
                    }

                }
            }
        // The print manager is created here, before any print can start, since printBitmap uses
        // it.
        posPrintUtil = PosPrintUtil()
        printManager = posPrintUtil.initPos(this)
        // Without a checkout number nothing is requested, and the screen shows only the toast.
        if (checkoutNo != null) {
            mPresenter?.getOrderDetail(checkoutNo!!, traceNo, false)
        } else {
            ToastUtils.showShort(getString(R.string.order_detail_checkout_no_empty))
        }
    }

    override fun initPresenter() {
        // The presenter gets this activity as its view, so its results come back through the
        // refresh callbacks below.
        mPresenter = OrderDetailPresent().apply {
            attachView(this@OrderDetailActivity)
        }
    }

    /**
     * 初始化旋转
     */
    private fun initRotate() {
        // Created lazily: one full turn per second around the button centre, repeating without
        // end.
        if (rotateAnimation == null) {
            rotateAnimation = RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            ).apply {
                interpolator = LinearInterpolator()
                duration = 1000
                repeatCount = Animation.INFINITE
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                        // The spin is cleared at a repeat boundary, so it stops after a whole turn
                        // once a manual request has succeeded.
                        if (isRequestOrderDetail) {
                            btn_right.clearAnimation()
                        }
                    }

                    override fun onAnimationEnd(animation: Animation?) {}
                    override fun onAnimationStart(animation: Animation?) {}
                })
            }
        }
        btn_right.startAnimation(rotateAnimation)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops polling, releases the printer and cancels any bitmap job still running.
        removeTimer()
        posPrintUtil.release()
        createBitmapDisposable?.also {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        createBitmapDisposable = null
    }

    /**
     * 移除定时器
     */
    private fun removeTimer() {
        // Disposes only a live timer and then drops the reference, so calling it with nothing
        // pending does nothing.
        requestTimer?.also {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        requestTimer = null
    }

    private fun printBitmap() {
        // The receipt bitmap is rendered on an I/O thread and sent to the printer on the main
        // thread. The print result arrives later as the event handled in receiveEvent, not here.
        createBitmapDisposable = Observable
            .create<Bitmap> { emitter ->
                emitter.onNext(BillCreateImageUtil.printBillBitmap(this, printCheckOutBillInfo))
                emitter.onComplete()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { bitmap ->
                // 获取POS机类型
                val posInfo = SPUtils.getLoginPosInfo()
                // Without stored POS info nothing is printed.
                if (!TextUtils.isEmpty(posInfo)) {
                    val responsePosInfo = GsonUtil.getInstance()
                        .fromJson(
                            posInfo,
                            BaseResponseData.ResponsePosInfo::class.java
                        )
                    // 类型为2时使用FYK型POS机打印
                    val typeIsFYK =
                        responsePosInfo.paymenttype.toString() == "2"
                    // paymenttype is compared as text: the value 2 routes to the FYK print call
                    // and any other value to the K print call, each with the same bitmap and flag.
                    if (typeIsFYK) {
                        printManager.onExecuteFYKPosPrintBitmap(bitmap, true)
                    } else {
                        printManager.onExecuteKPosPrintBitmap(bitmap, true)
                    }
                }
            }
    }

    override fun receiveEvent(event: Event<*>?) {
        // The base class handles the event first; only the print-result code is handled below.
        super.receiveEvent(event)
        if (null == event) {
            return
        }

        when (event.code) {
            //K型POS机打印回调
            1118503 -> {
                // Ends the loading indicator shown when printing started in onClick.
                hideLoading()

                @Suppress("UNCHECKED_CAST")
                val resultMap = event.data as Map<String, Any>

                // DeviceErrorCode 0 means the print succeeded. Any other value shows
                // DeviceErrorMsg, or a generic failure text when that message is null or empty.
                val iPrinterErrCode = resultMap["DeviceErrorCode"] as Int
                val strPrinterErrorMsg = resultMap["DeviceErrorMsg"] as String?

                if (iPrinterErrCode == 0) {
                    ToastUtils.showShort(getString(R.string.order_detail_print_success))
                    // 退出登录
                    if (SPUtils.getLaterCheckSignOut()) {
                        // After a good print the screen signs out when the sign-out-later
                        // preference is set; otherwise it returns to the cashier.
                        backLoginActivity()
                    } else {
                        backCashierActivity()
                    }
                } else {
                    ToastUtils.showShort(
                        strPrinterErrorMsg.orEmpty().ifEmpty { getString(R.string.order_detail_print_is_fail) }
                    )
                }
            }
        }
    }

    /**
     * 获取订单详情
     */
    override fun refreshGetOrderDetail(
        isSuccess: Boolean, error: String,
        data: ResponseOrderDetail?, isAutoRequest: Boolean,
    ) {
        if (isSuccess) {
            data?.run {
                // Only manual loads (the initial one and the refresh button) set the flag;
                // automatic polls do not, so a poll alone never stops the refresh spin.
                if (!isAutoRequest) {
                    isRequestOrderDetail = true
                }
                Logger.e("data.createTime = $createTime")
                // 支付完成
                if (null != payState && payState == PayStateEnum.PAID_COMPLETE.state) {
                    // Paid: refund is hidden, print is shown only on a POS device, and polling
                    // stops.
                    tv_refund.visibility = View.GONE
                    tv_order_refund.visibility = View.GONE
                    if (PosCheckUtil.isPos()) {
                        tv_order_print.visibility = View.VISIBLE
                    }
                    iv_order_state.setImageResource(R.mipmap.icon_order_success)
                    tv_order_state.run {
                        text = getString(R.string.order_detail_order_success)
                        setTextColor(ContextCompat.getColor(this@OrderDetailActivity, R.color.white))
                    }
                    removeTimer()
                    // With print-on-checkout on a POS, printing starts through performClick, which
                    // also passes onClick's fast-click check; sign-out-later then waits for the
                    // print result. Without auto print, sign-out-later leaves at once.
                    if (SPUtils.getCheckOutPrint()) {
                        if (PosCheckUtil.isPos()) {
                            tv_order_print.performClick()
                        }
                    } else if (SPUtils.getLaterCheckSignOut()) {
                        backLoginActivity()
                    }
                } else {
                    // 订单创建时间超过30s或未知时显示退款
                    if ((null == createTime) || (0L == createTime)
                        || (System.currentTimeMillis() > (createTime!! + 30000L))
                    ) {
                        // For unpaid states, refund is shown only when createTime is missing, zero
                        // or more than 30 s old. For example, an order created at 1,000 ms gets
                        // refund once the clock passes 31,000 ms.
                        tv_refund.visibility = View.VISIBLE
                        tv_order_refund.visibility = View.VISIBLE
                    }
                    tv_order_print.visibility = View.GONE
                    iv_order_state.setImageResource(R.mipmap.icon_order_fail)
                    // A pay state outside the three known ones shows an empty status text.
                    when (payState) {
                        PayStateEnum.PAID_NO_ORDER.state -> {
                            tv_order_state.text = getString(R.string.order_detail_paid_no_order)
                        }
                        PayStateEnum.UNPAID.state -> {
                            tv_order_state.text = getString(R.string.order_detail_unpaid)
                        }
                        PayStateEnum.TRADE_CLOSE.state -> {
                            tv_order_state.text = getString(R.string.order_detail_trade_close)
                        }
                        else -> tv_order_state.text = ""
                    }
                    tv_order_state.setTextColor(
                        ContextCompat.getColor(this@OrderDetailActivity, com.cynonex.lib_common.R.color.red3)
                    )
                    // 最多自动请求7次订单详情，每次间隔5s
                    if (++requestCount <= 8) {
                        // requestCount starts at 1 and is raised before the check, so counts 2
                        // through 8 schedule a poll: seven automatic requests in all. The previous
                        // timer is disposed first so polls do not stack.
                        removeTimer()
                        requestTimer = Observable
                            .timer(5, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                //每5s 自动获取一次订单
                                mPresenter?.getOrderDetail(
                                    this@OrderDetailActivity.checkoutNo!!, this@OrderDetailActivity.traceNo, true
                                )
                            }
                    }
                }

                // Missing text fields show as empty strings rather than "null".
                tv_order_room.text = roomName ?: ""

                tv_order_code.text = orderSn ?: ""
                tv_order_time.text =
                    if (null != createTime) DateUtils.formatDateByTime(
                        createTime!!,
                        "yyyy-MM-dd HH:mm:ss"
                    ) else ""
                // Linear lookup of the pay type name by ID; with no match the previous text stays.
                for (paymentType in PaymentTypeUtil.getPaymentTypeList()) {
                    if (paymentType.paymentTypeID == payType) {
                        tv_order_pay_type.text = paymentType.paymentTypeName
                        break
                    }
                }
                tv_order_pay_code.text = netPaymentNo ?: ""

                tv_order_manager.text = businessMgrName ?: ""
                tv_order_operator.text = `object`?.staffName ?: ""
                tv_order_waiter.text = `object`?.waiterName ?: ""
                tv_order_cashier.text = `object`?.cashierName ?: ""

                // The error block is shown only for a non-empty errMsg and cleared otherwise,
                // because the same views are refilled on every poll.
                if (!TextUtils.isEmpty(errMsg)) {
                    ll_error_info.visibility = View.VISIBLE
                    tv_error_info.text = errMsg
                } else {
                    ll_error_info.visibility = View.GONE
                    tv_error_info.text = ""
                }

                // Cleared even when the response carries no goods, so rows from an earlier load
                // disappear.
                wineBillList.clear()
                orderGoodInfo?.tradeWineBillList?.run {
                    if (isNotEmpty()) {
                        wineBillList.addAll(this)
                    }
                }
                rv_order_detail_goods.adapter?.notifyDataSetChanged()

                // Missing amounts show as "¥0"; the amounts are strings and are shown as received.
                var taxRatepTot = `object`?.totalPrice ?: "0"
                tv_total_price.text = "¥${taxRatepTot}"
                taxRatepTot = `object`?.totalTaxRatePrice ?: "0"
                tv_tax_fee.text = "¥${taxRatepTot}"

                // The discount is totalPrice minus realPrice via DoubleArithUtil; e.g. "100" and
                // "88.5" parse to 100.0 and 88.5, and their difference is shown. If either is
                // missing the previous text stays, and a non-numeric value shows "¥0".
                try {
                    val salePrice = `object`?.totalPrice?.toDouble()
                    val realPrice = `object`?.realPrice?.toDouble()
                    if ((null != salePrice) && (null != realPrice)) {
                        tv_preferential.text =
                            "¥${DoubleArithUtil.minus(salePrice, realPrice)}"
                    }
                } catch (numFE: NumberFormatException) {
                    numFE.printStackTrace()
                    tv_preferential.text = "¥0"
                }

                val realPrice = `object`?.realPrice ?: "0"
                tv_receive.text = "¥$realPrice"
            }
        } else {
            // On failure the response message is shown, or a default text when it is empty.
            ToastUtils.showShort(
                error.ifEmpty { getString(R.string.order_detail_get_fail) }
            )
        }
    }

    /**
     * 退款
     */
    override fun refreshRefundOrder(isSuccess: Boolean, error: String) {
        hideLoading()
        if (isSuccess) {
            // On success a non-empty message from the response is shown in place of the default
            // success text.
            ToastUtils.showShort(
                error.ifEmpty { getString(R.string.order_detail_refund_success) }
            )
            // Same navigation as backCashierActivity: this screen and any ordering screens are
            // finished, and the cashier is opened only if none is in the activity list.
            finish()
            // 是否已存在收银界面
            var isFindCashierActivity = false
            // 退出点单、商品详情界面
            val activityList = BaseApplication.getAppContext().activityControl.allActivity()
            for (activity in activityList) {
                // 已存在收银界面 无需再打开
                if (activity is CashierActivity) {
                    isFindCashierActivity = true
                }
                if (activity is OrderGoodActivity
                    || activity is OrderGoodCheckActivity
                ) {
                    activity.finish()
                }
            }
            // 未包含 需要打开
            if (!isFindCashierActivity) {
                ARouterCenter.toCashier(this)
            }
        } else {
            ToastUtils.showShort(
                error.ifEmpty { getString(R.string.order_detail_refund_fail) }
            )
        }
    }

    /**
     * 获取打印模板
     */
    override fun refreshGetPrintBillByWith(
        isSuccess: Boolean, error: String,
        data: DocumentInfo?,
    ) {
        // The template is kept for later prints, then the chain continues with the print-specific
        // order detail.
        if (isSuccess) {
            data?.let {
                printCheckOutBillInfo.templateData = it
            }
            mPresenter?.getPrintOrderDetail(checkoutNo!!, traceNo)
        } else {
            // A failure at any step of the print chain hides the loading indicator shown by
            // onClick.
            hideLoading()
            ToastUtils.showShort(
                error.ifEmpty { getString(R.string.order_detail_print_fail) }
            )
        }
    }

    /**
     * 获取订单详情(打印小票用的)
     */
    override fun refreshGetPrintOrderDetail(
        isSuccess: Boolean, error: String,
        data: CheckOutBillBean?,
    ) {
        if (isSuccess) {
            data?.let {
                // Kept for reuse; printBitmap then renders with both the template and the order
                // data.
                printCheckOutBillInfo.orderData = it
            }
            printBitmap()
        } else {
            hideLoading()
            ToastUtils.showShort(
                error.ifEmpty { getString(R.string.order_detail_print_order_fail) }
            )
        }
    }

    override fun refreshLoginTokenExpired(error: String) {
        ToastUtils.showShort(error)

        // Stored login is cleared first. handleTokenExpired then gets a filter matching every
        // activity except MainActivity, and the company-list check as a lambda.
        SPUtils.clearLoginInfo()

        // 登录过期
        handleTokenExpired(
            { activity -> activity !is MainActivity },
            { SelectCompanyUtil.judgeContainsCurrentUrlCompany() }
        )
    }

    override fun onClick(v: View) {
        if (CheckClickUtils.isFastClick())
            return
        when (v.id) {
            R.id.tv_order_print -> {
                // Printing resumes at the first missing piece. With no template, the template is
                // fetched and the order data after it. With no order data, only that is fetched.
                // With both cached, it goes straight to rendering.
                showLoading(getString(R.string.loading_printing))
                if (null == printCheckOutBillInfo.templateData) {
                    mPresenter?.getPrintBillByWith()
                } else if (null == printCheckOutBillInfo.orderData) {
                    mPresenter?.getPrintOrderDetail(checkoutNo!!, traceNo)
                } else {
                    printBitmap()
                }
            }
            R.id.tv_refund, R.id.tv_order_refund -> {
                this.let { context ->
                    AlertDialog(context)
                        .builder()
                        .apply {
                            // A refund needs confirmation in a dialog that cannot be dismissed by
                            // cancelling.
                            setCancelable(false)
                            setTitle(context.getString(R.string.login_tips))
                            setMsg(context.getString(R.string.order_detail_confirm_refund))
                            setNegativeButton(
                                context.getString(R.string.login_cancel)
                            ) {
                                dismiss()
                            }
                            setPositiveButton(
                                context.getString(R.string.login_confirm)
                            ) {
                                dismiss()
                                // Polling stops before the refund so no automatic reload runs
                                // meanwhile; the result arrives in refreshRefundOrder.
                                removeTimer()
                                showLoading(context.getString(R.string.loading_refund))
                                checkoutNo?.run {
                                    mPresenter?.refundOrder(this)
                                }
                            }
                            show()
                        }
                }
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears any loading indicator still on screen when this activity comes back to the front.
        hideLoading()
    }

    override fun onBackPressed() {
        if (CheckClickUtils.isFastClick())
            return
        backCashierActivity()
    }

    private fun backCashierActivity() {
        // finish runs first. The loop then finishes every OrderGoodActivity and
        // OrderGoodCheckActivity in the app-wide list and notes whether a CashierActivity is
        // present, opening one through ARouterCenter only if none is.
        finish()
        // 是否已存在收银界面
        var isFindCashierActivity = false
        // 退出点单、商品详情界面
        val activityList = BaseApplication.getAppContext().activityControl.allActivity()
        for (activity in activityList) {
            // 已存在收银界面 无需再打开
            if (activity is CashierActivity) {
                isFindCashierActivity = true
            }
            if (activity is OrderGoodActivity
                || activity is OrderGoodCheckActivity
            ) {
                activity.finish()
            }
        }
        // 未包含 需要打开
        if (!isFindCashierActivity) {
            ARouterCenter.toCashier(this)
        }
    }

    private fun backLoginActivity() {
        // Closes every tracked activity except MainActivity. Login data is cleared and the company
        // selection or login screen opened only when the sign-out-later preference is set;
        // otherwise only the closing happens.
        finish()
        val activityList = BaseApplication.getAppContext().activityControl.allActivity()
        for (activity in activityList) {
            if (activity !is MainActivity) {
                activity.finish()
            }
        }
        if (SPUtils.getLaterCheckSignOut()) {
            SPUtils.clearLoginInfo()
            SPUtils.setAlreadyLogin(false)
            if (SelectCompanyUtil.judgeContainsCurrentUrlCompany()) {
                ARouterCenter.toCompanySelect(this)
            } else {
                ARouterCenter.toLogin(this, false)
            }
        }
    }

    // Lists the gift goods under one order line with name, flavor and an "X" count.
    class OrderDetailGoodSubAdapter(context: Context, layoutId: Int, list: List<ResponsePresentGood>)
        : CommonRecyclerAdapter<ResponsePresentGood>(context, layoutId, list) {
        override fun convert(holder: RecyclerViewHolder?, t: ResponsePresentGood, mPosition: Int) {
            holder?.run {
                setText(R.id.tv_good_name, t.goodName)
                setText(R.id.tv_good_taste, t.flavor)
                setText(R.id.tv_good_num, "X${t.num}")
            }
        }
    }
}
