/*
 * Drives the checkout screen for one room's cart. It shows the goods and the amounts the presenter
 * computes, lets staff change member, discount, coupon, adjustment, waiter and customer count, and
 * submits the order. Each pricing change writes into the single requestCollectionPrice and sends
 * it again. refreshGetCollectionPrice caches the returned amounts, and buildMarketOrderPayRequest
 * copies them into every pay request. Every payment path goes through marketOrderPay, and its
 * reply in refreshMarketOrderPay picks the next step. QR payments are followed by a polling timer
 * and terminal payments by onActivityResult, while isRequestOrder blocks a second submission
 * during a pending one.
 */
package com.cynoNex.XXYunGuan.home.activity.order

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.allinpay.usdk.core.data.RequestData
import com.allinpay.usdk.core.data.ResponseData
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.bean.PosPayInfo
import com.cynoNex.XXYunGuan.home.activity.CashierActivity
import com.cynoNex.XXYunGuan.home.contract.DepositContract
import com.cynoNex.XXYunGuan.home.contract.OrderGoodCheckContract
import com.cynoNex.XXYunGuan.home.presenter.OrderGoodCheckPresent
import com.cynoNex.XXYunGuan.utils.CheckClickUtils
import com.cynoNex.XXYunGuan.utils.CheckOutEnum
import com.cynoNex.XXYunGuan.utils.CheckStateEnum
import com.cynoNex.XXYunGuan.utils.DiscountStateEnum
import com.cynoNex.XXYunGuan.utils.DoubleArithUtil
import com.cynoNex.XXYunGuan.utils.NetPayStatus
import com.cynoNex.XXYunGuan.utils.OrderStateEnum
import com.cynoNex.XXYunGuan.utils.OrderTypeEnum
import com.cynoNex.XXYunGuan.utils.PaymentTypeEnum
import com.cynoNex.XXYunGuan.utils.PaymentTypeUtil
import com.cynoNex.XXYunGuan.utils.PosCheckUtil
import com.cynoNex.XXYunGuan.utils.SelectCompanyUtil
import com.cynoNex.XXYunGuan.utils.SendMsgTypeEnum
import com.cynoNex.XXYunGuan.utils.StaffPermissionUtil
import com.cynoNex.XXYunGuan.utils.StringUtil
import com.cynoNex.XXYunGuan.utils.TradeTypeEnum
import com.cynoNex.XXYunGuan.utils.X5InitUtils
import com.cynoNex.XXYunGuan.widget.AdjustPriceDialog
import com.cynoNex.XXYunGuan.widget.DependOtherDialog
import com.cynoNex.XXYunGuan.widget.FastSelectDiscountDialog
import com.cynoNex.XXYunGuan.widget.InputPermissionDialog
import com.cynoNex.XXYunGuan.widget.MemberPasswordDialog
import com.cynoNex.XXYunGuan.widget.MemberVerifyCodeDialog
import com.cynoNex.XXYunGuan.widget.PayUnusedOrderDialog
import com.cynoNex.XXYunGuan.widget.SelectCustomerNumDialog
import com.cynoNex.XXYunGuan.widget.SelectPaymentTypeCheckDialog
import com.cynonex.lib_common.adapter.CommonRecyclerAdapter
import com.cynonex.lib_common.adapter.RecyclerViewHolder
import com.cynonex.lib_common.arouter.ARouterCenter
import com.cynonex.lib_common.base.BaseApplication
import com.cynonex.lib_common.base.mvp.BaseMvpActivity
import com.cynonex.lib_common.retrofit.response.BaseResponseData
import com.cynonex.lib_common.utils.DateUtils
import com.cynonex.lib_common.utils.DensityUtil
import com.cynonex.lib_common.utils.GsonUtil
import com.cynonex.lib_common.utils.SPUtils
import com.cynonex.lib_common.utils.ToastUtils
import com.google.gson.reflect.TypeToken
import com.xys.libzxing.zxing.activity.CaptureActivity
import com.xys.libzxing.zxing.encoding.EncodingUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Acts as the view of OrderGoodCheckPresent: the activity calls presenter methods and the
 * presenter answers through the refresh* overrides. Most of these take a success flag and an error
 * tip, and fall back to a string resource when the tip is empty. Clicks from most widgets are
 * routed through onClick.
 */
class OrderGoodCheckActivity : BaseMvpActivity<OrderGoodCheckPresent>(), OrderGoodCheckContract.View, View.OnClickListener {

    /**
     * Injected by ARouter in initView; null means no member. It is replaced by the member chosen
     * in the request-101 result and returned to the caller on back. It also decides whether the
     * MEMBER payment type is offered.
     */
    @JvmField
    @Autowired(name = "member")
    var member: BaseResponseData.ResponseMember? = null

    /**
     * Injected route argument, read for roomID, billMasterNo, roomName and customerNumber.
     */
    @JvmField
    @Autowired(name = "room")
    var room: BaseResponseData.ResponseRoomStateInfoModel? = null

    /**
     * Parsed with toBoolean, so only the text "true" in any letter case shows and fills the
     * customer-number row.
     */
    @JvmField
    @Autowired(name = "isOrderOpenRoom")
    var isOrderOpenRoom: String? = null

    /**
     * Copied from room once in initView. Cart and price requests are skipped with a toast while it
     * is null. buildMarketOrderPayRequest dereferences it with !!, so every payment path needs it
     * set.
     */
    private var roomID: Long? = null

    /**
     * Passed to getCart so cart prices follow the member's price type. It is set from the chosen
     * member, or to null when the member is cleared.
     */
    private var memberPriceTypeID: Long? = null

    /**
     * Fixed order type passed to every getCart call from this screen.
     */
    private var type = OrderTypeEnum.SUPERMARKET.type

    /**
     * Staff recorded as making the price adjustment. It starts as the logged-in staff from
     * refreshGetCurrentStaff and becomes the authorizing staff after an ADJUST authorization
     * login.
     */
    private var adjustStaffInfo: BaseResponseData.ResponseCurrentStaffInfo? = null

    /**
     * Who is recorded as granting the wine discount. A member supplied at start fills it with the
     * member's name and ID; otherwise the current staff does. Member changes and discount
     * selection change its fields in place, so those updates do nothing while it is still null.
     */
    private var discountStaffInfo: BaseResponseData.ResponseCurrentStaffInfo? = null

    /**
     * Logged-in staff from refreshGetCurrentStaff. It is used to restore discountStaffInfo when
     * the member is cleared, or when the staff holds discount permission.
     */
    private var currentStaffInfo: BaseResponseData.ResponseCurrentStaffInfo? = null

    /**
     * Waiters from refreshGetWaiterList; its size decides whether the waiter picker opens.
     */
    private var waiterList = ArrayList<DepositContract.Waiter>()

    /**
     * Selected waiter, sent as waiterID and waiterName. When the shop parameter isWaiterSelect is
     * 1, both checkout buttons refuse to submit while it is null.
     */
    private var waiter: DepositContract.Waiter? = null

    /**
     * Discount percentage, where 100 means full price. Goods whose discountState is DISCOUNT get
     * their coupon item price scaled by it, and it is sent in both the price and the pay requests.
     */
    private var wineDiscount: Int = 100

    /**
     * Adjusted amount as text, empty meaning no adjustment. It is cleared whenever a coupon or
     * discount change makes an earlier adjustment stale.
     */
    private var adjustPrice = ""

    /**
     * Full cart as last returned by getCart.
     */
    private lateinit var goodCheckList: MutableList<OrderGoodCheckContract.GoodCheckInfo>

    /**
     * Backing list of the goods adapter, so it is cleared and refilled in place rather than
     * reassigned. It holds the first three goods, or all of them when expanded.
     */
    private lateinit var showGoodCheckList: MutableList<OrderGoodCheckContract.GoodCheckInfo>

    /**
     * Expanded state of the goods list, toggled by setExpandMoreGoods.
     */
    private var isExpand = false

    /**
     * One entry per cart good with its original price and its price after wineDiscount. It is sent
     * with couponPreUsed so the coupon check sees current item prices.
     */
    private lateinit var couponOrderItemList: MutableList<BaseResponseData.CouponOrderItem>

    /**
     * Code last accepted by couponPreUsed. The et_coupon watcher drops the coupon as soon as the
     * field text differs from it.
     */
    private var canUseCouponCode: String? = null

    /**
     * 1 while an accepted coupon is applied, 0 otherwise; buildMarketOrderPayRequest adds coupon
     * fields only for 1.
     */
    private var useCouponType: Int = 0

    /**
     * Details of the accepted coupon: they supply the order number, minimum amount and coupon
     * amount for the pay request.
     */
    private var responseCoupon: BaseResponseData.ResponseCoupon? = null

    /**
     * Scanner launcher for coupon codes.
     */
    private var launcher: ActivityResultLauncher<String>? = null

    /**
     * Scanner launcher for a customer's WEI_XIN payment code.
     */
    private var launcherScanWeiXin: ActivityResultLauncher<String>? = null

    /**
     * Scanner launcher for a customer's ALI_PAY payment code.
     */
    private var launcherScanAliPay: ActivityResultLauncher<String>? = null

    //折前金额
    private var totalPrice: Double = 0.0

    //实收
    private var realPrice: Double = 0.0

    //抵用金额
    private var deductAmount: Float = 0.0f

    //折后未调整金额
    private var realNotAdjustPrice: Double = 0.0

    //应收
    private var collectionPrice: Double = 0.0

    //找零
    private var giveChangePrice: Double = 0.0

    //总折扣优惠
    private var totalDiscountPrice: Double = 0.0

    //计费部分酒水实收
    private var partCalWinesPrice: List<BaseResponseData.ResponsePartCalWinesPrice>? = null

    //酒水计税总金额
    private var totalTaxRatePrice: Double = 0.0

    /**
     * Entries offered by the payment dialog. They are built by buildPaymentType and kept in step
     * with the member by removeOrAddMemberPay. The entry with a null paymentType stands for paying
     * with an unused offline payment.
     */
    private lateinit var showPaymentTypeList: MutableList<OrderGoodCheckContract.ShowPaymentType>

    /**
     * The one price request of this screen. Discount, coupon, adjustment and member changes write
     * into it and resend it, so it carries every earlier choice unless that choice is cleared.
     */
    private var requestCollectionPrice: OrderGoodCheckContract.RequestCollectionPrice? = null

    /**
     * Non-null while payment-status polling runs; openNetOrderQueryTimer starts nothing while it
     * is set.
     */
    private var netOrderQueryTimer: Disposable? = null

    /**
     * Ticks since polling started; on tick 201 polling gives up.
     */
    private var netOrderQueryCount: Int = 0

    /**
     * Online order number of the QR payment, kept so weiXinOpenQuery can resume polling. It is
     * cleared on timeout or in closePay.
     */
    private var netOrderRecordOnlineNo: String? = null

    /**
     * Pay number that goes with netOrderRecordOnlineNo in every query.
     */
    private var netOrderRecordPayNo: String? = null

    /**
     * Kept so refreshGetOffLinePayInfo can fill it and a successful payment can dismiss it.
     */
    private var payUnusedOrderDialog: PayUnusedOrderDialog? = null

    /**
     * Kept so refreshGetCreditList can fill it and a successful payment can dismiss it.
     */
    private var dependOtherDialog: DependOtherDialog? = null

    /**
     * Kept so replies can show the QR code in it or dismiss it.
     */
    private var selectPaymentDialog: SelectPaymentTypeCheckDialog? = null

    private var requestTaxFee: OrderGoodCheckContract.RequestTaxFee? = null

    /**
     * Pay number from the POS pay reply. It is used to open the order detail once the terminal
     * reports success.
     */
    private var posPayNo: String? = null

    //是否重复下单
    private var isRequestOrder: Boolean = false

    /**
     * Kept so refreshSendMsg can start its countdown or re-enable sending, and so
     * refreshCheckPayCode can close it.
     */
    private var memberVerifyCodeDialog: MemberVerifyCodeDialog? = null

    /**
     * Kept so refreshCheckPayCode can close it after a correct code.
     */
    private var memberPasswordDialog: MemberPasswordDialog? = null

    /**
     * Recomputed on each discount click. When true, a chosen discount is credited to the current
     * staff.
     */
    private var hasDiscountPermission = false

    /**
     * Set after a DISCOUNT authorization login so later discount clicks skip the login; reset when
     * a member is chosen.
     */
    private var isDiscountPermissionOpen = false

    /**
     * Set after an ADJUST authorization login; nothing in this activity resets it.
     */
    private var isAdjustPermissionOpen = false

    //客户数量
    private var customerNumber = 0

    //POS回调是否为获取参数（商户号、终端号）的结果
    private var isGetParams: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_order_good_check
    }

    /**
     * Order matters here. Route arguments are injected first because everything below reads member
     * and room. The lists exist before the adapter and callbacks use them. The method ends by
     * requesting the cart, the cart room, the current staff, the waiters and the first collection
     * price.
     */
    override fun initView() {
        ARouter.getInstance().inject(this)
        findViewById<RelativeLayout>(R.id.rl_toolbar).apply {
            layoutParams.height = DensityUtil.dip2px(this@OrderGoodCheckActivity, 40.0f)
            setBackgroundColor(Color.rgb(16, 20, 29))
        }
        // Gives the same result as onBackPressed: RESULT_OK with the member, which may have
        // changed.
        findViewById<ImageButton>(R.id.btn_left).let {
            it.setOnClickListener {
                if (CheckClickUtils.isFastClick()) {
                    return@setOnClickListener
                }
                val intent = Intent()
                if (member != null) {
                    intent.putExtra("responseMember", member)
                }
                setResult(RESULT_OK, intent)
                finish()
            }
        }
        // Leaves the ordering flow. It finishes this screen and every OrderGoodActivity still in
        // the app's activity list, then opens the cashier only when no CashierActivity is there to
        // return to.
        findViewById<ImageButton>(R.id.ib_left_second).let {
            it.visibility = View.VISIBLE
            it.setOnClickListener {
                if (CheckClickUtils.isFastClick()) {
                    return@setOnClickListener
                }
                //关闭点单页面并回到收银界面
                finish()
                //是否收银界面
                var isCashier = false
                BaseApplication.appContext.activityControl.allActivity().forEach { activity ->
                    if (activity is CashierActivity) {
                        isCashier = true
                    }
                    if (activity is OrderGoodActivity) {
                        activity.finish()
                    }
                }
                if (!isCashier) {
                    ARouterCenter.toCashier(this)
                }
            }
        }
        goodCheckList = mutableListOf()
        showGoodCheckList = mutableListOf()
        couponOrderItemList = mutableListOf()
        showPaymentTypeList = mutableListOf()

        roomID = room?.roomID
        memberPriceTypeID = member?.memberPriceTypeID
        // Example: "True" and "true" show the row with the room's customer count. A null, "" or
        // "yes" leaves the row hidden and customerNumber at 0.
        if (!isOrderOpenRoom.isNullOrEmpty() && isOrderOpenRoom.toBoolean()) {
            //开单后
            findViewById<ConstraintLayout>(R.id.cl_customer_number).visibility = View.VISIBLE
            customerNumber = room?.customerNumber ?: 0
            findViewById<TextView>(R.id.tv_customer_num).text = customerNumber.toString()
        }
        findViewById<TextView>(R.id.tv_room_name).text = room?.roomName ?: ""
        findViewById<TextView>(R.id.tv_member).text = member?.memberName ?: ""
        // A member supplied at start sets the discount (100 when the member has none) and is
        // recorded as the discount grantor; refreshGetCurrentStaff then keeps that grantor.
        if (member != null) {
            wineDiscount = member!!.wineDiscount ?: 100
            discountStaffInfo = BaseResponseData.ResponseCurrentStaffInfo(member!!.memberName, member!!.memberID)
        }
        findViewById<TextView>(R.id.tv_discount).text = "$wineDiscount%"
        //商品列表
        findViewById<RecyclerView>(R.id.rv_check_goods).let {
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            it.isNestedScrollingEnabled = true
            it.adapter = GoodCheckGoodAdapter(this@OrderGoodCheckActivity, showGoodCheckList)
        }
        findViewById<LinearLayout>(R.id.ll_goods_expand_more).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_select_discount).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_discount).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_select_waiter).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_waiter).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_select_member).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_member).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_coupon_used).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_scan_code).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_adjust).setOnClickListener(this)
        findViewById<Button>(R.id.btn_order_good_after_check).setOnClickListener(this)
        findViewById<Button>(R.id.btn_order_good_check).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_customer_num).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_select_customer_num).setOnClickListener(this)
        // Keeps the coupon tied to the field text. Once a code is accepted, any edit that makes
        // the text differ drops the coupon, its deduction and any adjustment, then reprices with a
        // zero deduction. Example: with "A1" accepted, typing "A12" or clearing the field removes
        // it. Calls to setText from code trigger this too.
        findViewById<EditText>(R.id.et_coupon).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(canUseCouponCode)) {
                    if (s.toString() != canUseCouponCode) {
                        findViewById<ConstraintLayout>(R.id.cl_coupon_type_info).visibility = View.GONE
                        findViewById<View>(R.id.view_after_coupon_type_info).visibility = View.GONE
                        deductAmount = 0.0f
                        canUseCouponCode = null
                        useCouponType = 0
                        clearAdjustAfterCoupon()
                        requestCollectionPrice?.let {
                            it.deductAmount = 0.0f
                            mPresenter?.getCollectionPrice(it)
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // The scanner launchers are registered here; registerForActivityResult may only be called
        // before the activity is started.
        registerActivityResult()
        // buildPaymentType looks payment types up in the shared PaymentTypeUtil list, so that list
        // is filled from the cached JSON when it is still empty. A null list in that JSON adds
        // nothing.
        if (PaymentTypeUtil.getPaymentTypeList().isEmpty()) {
            var list = GsonUtil.getInstance().fromJson(SPUtils.getPaymentType(), BaseResponseData.ResponseMarketPaymentTypeList::class.java).list
            PaymentTypeUtil.getPaymentTypeList().addAll(list ?: ArrayList())
        }
        buildPaymentType()
        // The cart and price requests need roomID, so a null roomID shows the same toast for each.
        // The staff and waiter requests still go out.
        mPresenter?.apply {
            if (roomID != null) {
                getCart(roomID!!, type, memberPriceTypeID, null)
            } else {
                ToastUtils.showShort(getString(R.string.order_good_room_id_fail))
            }
            getCartRoom()
            getCurrentStaff()
            getWaiterList()
            if (roomID != null) {
                // The first price request uses the starting discount, an empty adjustment and a
                // zero deduction. It is kept as requestCollectionPrice for every later change.
                val marketRequestOrderInfo = OrderGoodCheckContract.RequestCollectionPrice(
                        roomID!!,
                        member,
                        wineDiscount,
                        adjustPrice,
                        0f,
                        deductAmount,
                        room?.billMasterNo
                )
                requestCollectionPrice = marketRequestOrderInfo
                getCollectionPrice(marketRequestOrderInfo)
            } else {
                ToastUtils.showShort(getString(R.string.order_good_room_id_fail))
            }
        }
    }

    override fun initPresenter() {
        mPresenter = OrderGoodCheckPresent().apply {
            attachView(this@OrderGoodCheckActivity)
        }
    }

    /**
     * Entries are added in a fixed order: WEI_XIN, then ALI_PAY, then MEMBER only with a member,
     * then DEPEND only with that staff permission, then POS only on a POS device. The unused-order
     * entry with a null ID comes last. A type missing from PaymentTypeUtil is skipped.
     * removeOrAddMemberPay inserts MEMBER at index 2 to match this order.
     */
    private fun buildPaymentType() {
        PaymentTypeUtil.getPaymentType(PaymentTypeEnum.WEI_XIN.paymentTypeID)?.let {
            showPaymentTypeList.add(OrderGoodCheckContract.ShowPaymentType(it.paymentTypeID, it.paymentTypeName
                    ?: "", false))
        }
        PaymentTypeUtil.getPaymentType(PaymentTypeEnum.ALI_PAY.paymentTypeID)?.let {
            showPaymentTypeList.add(OrderGoodCheckContract.ShowPaymentType(it.paymentTypeID, it.paymentTypeName
                    ?: "", false))
        }
        if (member != null) {
            PaymentTypeUtil.getPaymentType(PaymentTypeEnum.MEMBER.paymentTypeID)?.let {
                showPaymentTypeList.add(OrderGoodCheckContract.ShowPaymentType(it.paymentTypeID, it.paymentTypeName
                        ?: "", false))
            }
        }
        if (StaffPermissionUtil.hasPermission(StaffPermissionUtil.StaffPermission.DEPEND.permission)) {
            PaymentTypeUtil.getPaymentType(PaymentTypeEnum.DEPEND.paymentTypeID)?.let {
                showPaymentTypeList.add(OrderGoodCheckContract.ShowPaymentType(it.paymentTypeID, it.paymentTypeName
                        ?: "", false))
            }
        }
        if (PosCheckUtil.isPos()) {
            PaymentTypeUtil.getPaymentType(PaymentTypeEnum.POS.paymentTypeID)?.let {
                showPaymentTypeList.add(OrderGoodCheckContract.ShowPaymentType(it.paymentTypeID, it.paymentTypeName
                        ?: "", false))
            }
        }
        showPaymentTypeList.add(OrderGoodCheckContract.ShowPaymentType(null, getString(R.string.order_good_check_payment_order), false))
    }

    /**
     * Wraps CaptureActivity in a contract whose input string is ignored. The scanned text is read
     * from the "result" extra, and only on RESULT_OK. handleResult runs only for a non-empty
     * result, so a cancelled scan does nothing.
     */
    private inline fun registerResultForScan(crossinline handleResult: (String) -> Unit): ActivityResultLauncher<String> {
        return registerForActivityResult(object : ActivityResultContract<String, String?>() {
            override fun createIntent(context: Context, input: String): Intent {
                return Intent(this@OrderGoodCheckActivity, CaptureActivity::class.java)
            }

            override fun parseResult(resultCode: Int, intent: Intent?): String? {
                return if (resultCode == Activity.RESULT_OK) intent?.extras?.getString("result") else null
            }
        }) { result ->
            if (!result.isNullOrEmpty()) {
                handleResult(result)
            }
        }
    }

    private fun registerActivityResult() {
        // The scanned code is written into et_coupon, which fires the text watcher and drops any
        // earlier, different coupon. The code is then checked at once against the current
        // realPrice and totalPrice.
        launcher = registerResultForScan { result ->
            findViewById<EditText>(R.id.et_coupon).apply {
                setText(result)
                setSelection(result.length)
                clearFocus()
            }
            showLoading(getString(R.string.loading_coupon_use))
            val couponUsed = OrderGoodCheckContract.RequestCouponUsed(result, 0, 0, realPrice, totalPrice, couponOrderItemList, roomID, 0)
            mPresenter?.couponPreUsed(couponUsed)
        }
        // The scanned code is the customer's payment code. It goes out as onlinePayNo for an
        // immediate checkout, and ordering is locked before the request.
        launcherScanWeiXin = registerResultForScan { result ->
            showLoading(getString(R.string.loading_pay))
            isRequestOrder = true
            val orderInfo = buildMarketOrderPayRequest()
            orderInfo.apply {
                laterCheckout = CheckOutEnum.IMMEDIATELY.type
                onlinePayNo = result
                paymentTypeID = PaymentTypeEnum.WEI_XIN.paymentTypeID.toString()
                paymentTypeName = PaymentTypeEnum.WEI_XIN.paymentTypeName
            }
            mPresenter?.marketOrderPay(orderInfo)
        }

        // Same flow as the WEI_XIN scan, but for an ALI_PAY payment code.
        launcherScanAliPay = registerResultForScan { result ->
            showLoading(getString(R.string.loading_pay))
            isRequestOrder = true
            val orderInfo = buildMarketOrderPayRequest()
            orderInfo.apply {
                laterCheckout = CheckOutEnum.IMMEDIATELY.type
                onlinePayNo = result
                paymentTypeID = PaymentTypeEnum.ALI_PAY.paymentTypeID.toString()
                paymentTypeName = PaymentTypeEnum.ALI_PAY.paymentTypeName
            }
            mPresenter?.marketOrderPay(orderInfo)
        }
    }

    /**
     * Runs request when roomID is set, and tip otherwise.
     */
    private inline fun checkRoomIdIsNull(request: () -> Unit, tip: () -> Unit) {
        if (roomID != null) {
            request.invoke()
        } else {
            tip.invoke()
        }
    }

    /**
     * Polls netPayOrderQuery every two seconds, starting at once. A second call while a timer runs
     * is ignored, so its numbers are not recorded. Tick n fires at 2(n-1) seconds, so ticks 1 to
     * 200 send a query. Tick 201, at 400 seconds, closes the QR dialog, forgets the numbers and
     * shows a timeout toast. Ticks are observed on the main thread, so the counter and the dialog
     * are only touched there.
     */
    private fun openNetOrderQueryTimer(onlineNo: String, payNo: String) {
        if (netOrderQueryTimer == null) {
            netOrderQueryCount = 0
            netOrderRecordOnlineNo = onlineNo
            netOrderRecordPayNo = payNo
            netOrderQueryTimer = Observable.interval(0, 2, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        netOrderQueryCount++
                        if (netOrderQueryCount <= 200) {
                            mPresenter?.netPayOrderQuery(onlineNo, payNo)
                        } else {
                            selectPaymentDialog?.apply {
                                recyclerBitmap()
                                if (isShowing) {
                                    dismiss()
                                }
                            }
                            netOrderRecordOnlineNo = null
                            netOrderRecordPayNo = null
                            closeNetOrderQueryTimer()
                            ToastUtils.showLong(getString(R.string.order_good_check_customer_scan_fail))
                        }
                    }
        }
    }

    /**
     * Does nothing when no timer is set. Setting the field to null lets openNetOrderQueryTimer
     * start a fresh timer.
     */
    private fun closeNetOrderQueryTimer() {
        netOrderQueryTimer?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
        netOrderQueryTimer = null
    }

    /**
     * Rebuilds goodCheckList and couponOrderItemList from the reply. Goods that are not DISCOUNT
     * send their price as both coupon prices. DISCOUNT goods send, as the second price, their
     * price combined with wineDiscount and 100.0 through DoubleArithUtil. goodID and price are
     * dereferenced with !!. A successful reply with a null list clears everything without a
     * message, while an empty list shows a toast.
     */
    override fun refreshCart(isSuccess: Boolean, errorTip: String, dataList: MutableList<OrderGoodCheckContract.GoodCheckInfo>?) {
        if (isSuccess) {
            couponOrderItemList.clear()
            goodCheckList.clear()
            dataList?.let {
                if (it.isNotEmpty()) {
                    for (goodCheck in it) {
                        goodCheckList.add(goodCheck)
                        val couponItem = if (goodCheck.discountState == null || goodCheck.discountState != DiscountStateEnum.DISCOUNT.state) {
                            BaseResponseData.CouponOrderItem(
                                    goodCheck.goodID!!,
                                    goodCheck.price!!.toString(),
                                    goodCheck.price!!.toString())
                        } else {
                            val price = DoubleArithUtil.div(DoubleArithUtil.times(goodCheck.price!!, wineDiscount), 100.0, 2)
                            BaseResponseData.CouponOrderItem(
                                    goodCheck.goodID!!,
                                    goodCheck.price!!.toString(),
                                    price.toString())
                        }
                        couponOrderItemList.add(couponItem)
                    }
                } else {
                    ToastUtils.showShort(getString(R.string.order_good_check_goods_empty))
                }
            }
            showGoodCheckList.clear()
            // With more than three goods, only the first three are shown and the expand row
            // appears; for example, five goods show three until expanded.
            if (goodCheckList.size > 3) {
                for (index in 0 until 3) {
                    showGoodCheckList.add(goodCheckList[index])
                }
                findViewById<LinearLayout>(R.id.ll_goods_expand_more).visibility = View.VISIBLE
            } else {
                showGoodCheckList.addAll(goodCheckList)
            }
            findViewById<RecyclerView>(R.id.rv_check_goods).adapter?.notifyDataSetChanged()
        } else {
            ToastUtils.showShort(if (errorTip.isNotEmpty()) errorTip else getString(R.string.order_good_cart_good_fail))
        }
    }

    /**
     * Only failures are reported; the returned rooms are not used here.
     */
    override fun refreshGetCartRoom(isSuccess: Boolean, errorTip: String, data: MutableList<OrderGoodCheckContract.CartRoom>?) {
        if (!isSuccess) {
            ToastUtils.showShort(if (errorTip.isNotEmpty()) errorTip else getString(R.string.order_good_check_cart_room_fail))
        }
    }

    /**
     * Keeps discountStaffInfo when a member already filled it. adjustStaffInfo is set to a new
     * object holding the current staff's name and ID.
     */
    override fun refreshGetCurrentStaff(isSuccess: Boolean, errorTip: String, data: BaseResponseData.ResponseCurrentStaffInfo?) {
        if (isSuccess) {
            data?.let {
                currentStaffInfo = it
                if (discountStaffInfo == null) {
                    discountStaffInfo = BaseResponseData.ResponseCurrentStaffInfo(it.staffName, it.staffID)
                }
                adjustStaffInfo = BaseResponseData.ResponseCurrentStaffInfo(it.staffName, it.staffID)
            }
        } else {
            ToastUtils.showShort(if (errorTip.isNotEmpty()) errorTip else getString(R.string.order_good_check_current_staff_fail))
        }
    }

    /**
     * staffID is the one the presenter passes along with the list. The waiter with that ID becomes
     * the selection; with no match, the previous selection stays. waiterList is then replaced in
     * place.
     */
    override fun refreshGetWaiterList(isSuccess: Boolean, errorTip: String, data: MutableList<DepositContract.Waiter>?, staffID: Long?) {
        if (isSuccess) {
            data?.let {
                var selectWaiter: DepositContract.Waiter? = null
                for (waiterInfo in it) {
                    val waiterStaffID = waiterInfo.staffID
                    if (staffID != null && waiterStaffID == staffID) {
                        selectWaiter = waiterInfo
                        break
                    }
                }
                selectWaiter?.let { sw ->
                    waiter = sw
                    findViewById<TextView>(R.id.tv_waiter).text = waiter!!.staffName
                }
                waiterList.clear()
                waiterList.addAll(it)
            }
        } else {
            ToastUtils.showShort(if (errorTip.isNotEmpty()) errorTip else getString(R.string.order_good_check_waiter_list_fail))
        }
    }

    /**
     * Shows the tax total as returned, without the decimal trimming that refreshGetCollectionPrice
     * applies.
     */
    override fun refreshGetTaxObjFee(isSuccess: Boolean, errorTip: String, data: BaseResponseData.ResponseTaxFee?) {
        if (isSuccess) {
            data?.let {
                findViewById<TextView>(R.id.tv_tax_fee).text = "¥${it.totalTaxRatePrice ?: 0.0}"
            }
        } else {
            ToastUtils.showShort(if (errorTip.isNotEmpty()) errorTip else getString(R.string.order_good_check_tax_obj_fail))
        }
    }

    /**
     * The only place the payment amounts are cached. buildMarketOrderPayRequest copies them into
     * each pay request, so a request built before the first reply carries zeros. The shown
     * discount is totalPrice minus realPrice, both dereferenced with !!; for example, 120 and 96
     * give ¥24. deductAmount is read back from realCouponDeductPrice, so the server's deduction
     * replaces the local coupon amount.
     */
    override fun refreshGetCollectionPrice(isSuccess: Boolean, errorTip: String, data: BaseResponseData.ResponseCollectionPrice?) {
        if (isSuccess) {
            data?.let {
                findViewById<TextView>(R.id.tv_total_price).text = "¥${StringUtil.decimalToStringRemoveZero(it.totalPrice
                        ?: 0.0)}"
                findViewById<TextView>(R.id.tv_preferential).text = "¥${StringUtil.decimalToStringRemoveZero(it.totalPrice!! - it.realPrice!!)}"
                findViewById<TextView>(R.id.tv_pay_price).text = StringUtil.decimalToStringRemoveZero(it.realPrice ?: 0.0)
                findViewById<TextView>(R.id.tv_tax_fee).text = "¥${StringUtil.decimalToStringRemoveZero(it.totalTaxRatePrice ?: 0.0)}"
                totalPrice = it.totalPrice ?: 0.0
                realPrice = it.realPrice ?: 0.0
                deductAmount = (it.realCouponDeductPrice ?: 0.0).toFloat()
                realNotAdjustPrice = it.realNotAdjustPrice ?: 0.0
                collectionPrice = it.collectionPrice ?: 0.0
                giveChangePrice = it.giveChangePrice ?: 0.0
                totalDiscountPrice = it.totalDiscountPrice ?: 0.0
                totalTaxRatePrice = it.totalTaxRatePrice ?: 0.0
                partCalWinesPrice = it.partCalWinesPrice
            }
        } else {
            ToastUtils.showShort(if (errorTip.isNotEmpty()) errorTip else getString(R.string.order_good_check_collection_price_fail))
        }
    }

    /**
     * An accepted coupon sets useCouponType to 1, stores the code and details, and shows the
     * coupon's minimum spend and amount. It drops any adjustment made on the old price and
     * reprices with couponAmount as the deduction, dereferenced with !!. A rejection empties
     * et_coupon, and the watcher then clears any coupon still held.
     */
    override fun refreshCouponPreUsed(isSuccess: Boolean, errorTip: String, data: BaseResponseData.ResponseCoupon?) {
        hideLoading()
        if (isSuccess) {
            data?.let {
                useCouponType = 1
                canUseCouponCode = it.couponCode
                responseCoupon = it
                findViewById<ConstraintLayout>(R.id.cl_coupon_type_info).visibility = View.VISIBLE
                findViewById<View>(R.id.view_after_coupon_type_info).visibility = View.VISIBLE
                //刷新优惠券信息
                findViewById<TextView>(R.id.tv_coupon_type_info).text = "满${StringUtil.decimalToStringRemoveZero(it.useMinAmount ?: 0.0)}减${StringUtil.decimalToStringRemoveZero(it.couponAmount
                        ?: 0.0)}"
                clearAdjustAfterCoupon()
                requestCollectionPrice?.let {
                    it.deductAmount = data.couponAmount!!.toFloat()
                    mPresenter?.getCollectionPrice(it)
                }
            }
        } else {
            findViewById<EditText>(R.id.et_coupon).setText("")
            ToastUtils.showShort(if (errorTip.isNotEmpty()) errorTip else getString(R.string.order_good_check_coupon_used_fail))
        }
    }

    /**
     * The branch is chosen from the request that was sent. LATER checkout closes the flow. WEI_XIN
     * with payScanType 1 shows a QR code and starts polling. POS launches the card terminal. Every
     * other success closes the open dialogs and opens the order detail by payNo. A success with
     * null data or a null request does nothing, and isRequestOrder is reset only on failure.
     */
    override fun refreshMarketOrderPay(isSuccess: Boolean, errorTip: String, data: BaseResponseData.ResponseMarketOrderPay?, requestMarketOrderPay: OrderGoodCheckContract.RequestMarketOrderPay?) {
        hideLoading()
        if (isSuccess) {
            data?.let {
                requestMarketOrderPay?.let {
                    val laterCheckout = it.laterCheckout
                    val payPayTypeID = it.paymentTypeID
                    val payScanType = it.payScanType
                    // After a later checkout, this screen and every OrderGoodActivity close. When
                    // the later-check sign-out setting is on, the login is cleared and the app
                    // goes to company selection or to login, depending on
                    // SelectCompanyUtil.judgeContainsCurrentUrlCompany.
                    if (laterCheckout != null && laterCheckout == CheckOutEnum.LATER.type) {
                        selectPaymentDialog?.apply {
                            if (isShowing) {
                                dismiss()
                            }
                        }
                        ToastUtils.showShort(getString(R.string.order_good_check_market_order_later_success))
                        finish()
                        BaseApplication.appContext.activityControl.allActivity().forEach { activity ->
                            if (activity is OrderGoodActivity) {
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
                    } else if (payPayTypeID == PaymentTypeEnum.WEI_XIN.paymentTypeID.toString() && payScanType == 1) {
                        // The QR bitmap, 150 dp square, is shown only if the payment dialog is
                        // still open. Polling starts only when both onlineOrderNo and payNo are
                        // present.
                        if (!TextUtils.isEmpty(data.qrCode)) {
                            val imageSize = DensityUtil.dip2px(this, 150.0f)
                            val bitmap = EncodingUtils.createQRCode(data.qrCode, imageSize, imageSize, null)
                            selectPaymentDialog?.let { dialog ->
                                if (dialog.isShowing) {
                                    dialog.showQRCode(bitmap)
                                }
                            }
                            if (!TextUtils.isEmpty(data.onlineOrderNo) && !TextUtils.isEmpty(data.payNo)) {
                                openNetOrderQueryTimer(data.onlineOrderNo!!, data.payNo!!)
                            } else {
                                ToastUtils.showShort(getString(R.string.order_good_check_online_order_no_empty))
                            }
                        } else {
                            ToastUtils.showShort(getString(R.string.order_good_check_get_qrcode_fail))
                        }
                    } else if (payPayTypeID == PaymentTypeEnum.POS.paymentTypeID.toString()) {
                        selectPaymentDialog?.apply {
                            if (isShowing) {
                                dismiss()
                            }
                        }
                        // payNo is kept in posPayNo for the terminal reply in onActivityResult.
                        // netPayOutorderID becomes the terminal's order number and is dereferenced
                        // with !!.
                        if (!TextUtils.isEmpty(data.payNo)) {
                            posPayNo = data.payNo!!
                            posPay(data.netPayOutorderID!!)
                        } else {
                            ToastUtils.showShort(getString(R.string.order_good_check_pay_no_empty))
                        }
                    } else {
                        dependOtherDialog?.apply {
                            if (isShowing) {
                                dismiss()
                            }
                        }
                        payUnusedOrderDialog?.apply {
                            if (isShowing) {
                                dismiss()
                            }
                        }
                        selectPaymentDialog?.apply {
                            if (isShowing) {
                                dismiss()
                            }
                        }
                        ToastUtils.showShort(getString(R.string.order_good_check_market_order_success))
                        if (!TextUtils.isEmpty(data.payNo)) {
                            ARouterCenter.toOrderDetail(this, data.payNo!!)
                        } else {
                            ToastUtils.showShort(getString(R.string.order_good_check_pay_no_empty))
                        }
                    }
                }
            }
        } else {
            // A failed request re-enables ordering.
            isRequestOrder = false
            ToastUtils.showShort(if (errorTip.isNotEmpty()) errorTip else getString(R.string.order_good_check_market_order_fail))
        }
    }

    /**
     * Only PAY_SUCCESS acts: it closes the dialog, stops polling and opens the order detail for
     * the payNo passed back with the query. Other states and failed queries are ignored, so
     * polling carries on until it times out.
     */
    override fun refreshNetPayOrderQuery(isSuccess: Boolean, errorTip: String, data: BaseResponseData.ResponseNetPayOrderQuery?, payNo: String?) {
        if (isSuccess) {
            data?.apply {
                if (payStatus == NetPayStatus.PAY_SUCCESS.status) {
                    selectPaymentDialog?.apply {
                        if (isShowing) {
                            dismiss()
                        }
                    }
                    closeNetOrderQueryTimer()
                    ARouterCenter.toOrderDetail(this@OrderGoodCheckActivity, payNo!!)
                }
            }
        }
    }

    /**
     * Results are shown only if the credit dialog is still open; a reply that arrives after it
     * closed is dropped.
     */
    override fun refreshGetCreditList(isSuccess: Boolean, errorTip: String, data: MutableList<OrderGoodCheckContract.ShowCredit>?) {
        if (isSuccess) {
            data?.let {
                dependOtherDialog?.apply {
                    if (isShowing) {
                        showData(it)
                    }
                }
            }
        } else {
            ToastUtils.showShort(if (errorTip.isNotEmpty()) errorTip else getString(R.string.order_good_check_get_credit_fail))
        }
    }

    /**
     * Only offline payments whose paymentMoney equals realPrice exactly are offered. For example,
     * with realPrice 58.0 a record of 58.0 is kept and one of 60.0 is dropped. An empty result
     * still refreshes the open dialog with an empty list.
     */
    override fun refreshGetOffLinePayInfo(isSuccess: Boolean, errorTip: String, data: MutableList<OrderGoodCheckContract.ShowOffLinePay>?) {
        if (isSuccess) {
            val dataList = mutableListOf<OrderGoodCheckContract.ShowOffLinePay>()
            data?.let {
                for (pay in it) {
                    if (pay.paymentMoney == realPrice) {
                        dataList.add(pay)
                    }
                }
                payUnusedOrderDialog?.apply {
                    if (isShowing) {
                        showData(dataList)
                    }
                }
            }
        } else {
            ToastUtils.showShort(if (errorTip.isNullOrEmpty()) getString(R.string.order_good_check_get_unused_order_fail) else errorTip)
        }
    }

    /**
     * type echoes the permission code sent to authorizationLogin. The authorizing staff becomes
     * the recorded staff, and the grant is remembered so the next click skips the login. The
     * matching dialog then opens at once; any other type is ignored.
     */
    override fun refreshAuthorizationLogin(isSuccess: Boolean, errorTip: String, data: BaseResponseData.ResponseCurrentStaffInfo?, type: Int?) {
        if (isSuccess) {
            data?.let {
                when (type) {
                    StaffPermissionUtil.StaffPermission.DISCOUNT.permission -> {
                        discountStaffInfo = it
                        isDiscountPermissionOpen = true
                        showFastSelectDiscountDialog()
                    }
                    StaffPermissionUtil.StaffPermission.ADJUST.permission -> {
                        adjustStaffInfo = it
                        isAdjustPermissionOpen = true
                        showAdjustDialog()
                    }
                }
            }
        } else {
            ToastUtils.showShort(if (errorTip.isNullOrEmpty()) getString(R.string.order_good_check_permission_open_fail) else errorTip)
        }
    }

    /**
     * A successful send starts the dialog's countdown. A failure re-enables the send button so the
     * code can be requested again.
     */
    override fun refreshSendMsg(isSuccess: Boolean, errorTip: String, data: String?) {
        if (isSuccess) {
            data?.let {
                ToastUtils.showShort(getString(R.string.order_good_check_verify_code_send))
                memberVerifyCodeDialog?.addCountDownTimer()
            }
        } else {
            memberVerifyCodeDialog?.setSendVerifyCodeEnabled()
            ToastUtils.showShort(if (errorTip.isNullOrEmpty()) getString(R.string.order_good_check_verify_code_fail) else errorTip)
        }
    }

    /**
     * A valid code closes both member dialogs and pays from the member account as an immediate
     * checkout. A false result only hides the loading view, leaving the dialog open for another
     * try.
     */
    override fun refreshCheckPayCode(isSuccess: Boolean, errorTip: String, data: Boolean?) {
        hideLoading()
        if (isSuccess) {
            if (data == true) {
                memberVerifyCodeDialog?.dismiss()
                memberPasswordDialog?.dismiss()
                showLoading(getString(R.string.loading_pay))
                isRequestOrder = true
                val orderInfo = buildMarketOrderPayRequest()
                orderInfo.laterCheckout = CheckOutEnum.IMMEDIATELY.type
                orderInfo.paymentTypeID = PaymentTypeEnum.MEMBER.paymentTypeID.toString()
                orderInfo.paymentTypeName = PaymentTypeEnum.MEMBER.paymentTypeName
                mPresenter?.marketOrderPay(orderInfo)
            }
        } else {
            ToastUtils.showShort(if (errorTip.isNullOrEmpty()) getString(R.string.order_good_check_pay_fail) else errorTip)
        }
    }

    /**
     * Clears the stored login before handleTokenExpired runs.
     */
    override fun refreshLoginTokenExpired(errorTip: String) {
        ToastUtils.showShort(errorTip)
        SPUtils.clearLoginInfo()
        handleTokenExpired(RefreshTokenActivityFilter, RefreshTokenCompanyCheck)
    }

    /**
     * Most branches ignore clicks that CheckClickUtils reports as too fast.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_scan_code -> {
                if (CheckClickUtils.isFastClick()) return
                // Opens the scanner; the result arrives in the coupon launcher's callback.
                launcher?.launch("")
            }
            R.id.btn_order_good_after_check -> {//稍后结账
                if (CheckClickUtils.isFastClick()) return
                // isRequestOrder blocks repeat submissions. It is set before every marketOrderPay
                // call and reset when that call fails, when the QR dialog is closed or when the
                // terminal does not complete the charge.
                if (isRequestOrder) return
                if (goodCheckList.isEmpty()) {
                    ToastUtils.showShort(getString(R.string.order_good_check_no_goods))
                    return
                }
                // isWaiterSelect comes from the cached shop parameters; when it is 1, a waiter
                // must be chosen first.
                val waiterSelect = GsonUtil.getInstance().fromJson(SPUtils.getParamInfo(), BaseResponseData.ResponseParamInfo::class.java).isWaiterSelect
                if (waiterSelect != null && waiterSelect == 1 && waiter == null) {
                    ToastUtils.showShort(getString(R.string.select_waiter_first))
                    return
                }
                showLoading(getString(R.string.loading_pay))
                isRequestOrder = true
                var orderInfo = buildMarketOrderPayRequest()
                orderInfo.laterCheckout = CheckOutEnum.LATER.type
                mPresenter?.marketOrderPay(orderInfo)
            }
            // Applies the same checks as later checkout. A realPrice of exactly 0.0 submits at
            // once without a payment type; any other amount opens the payment dialog.
            R.id.btn_order_good_check -> {//立即结账
                if (CheckClickUtils.isFastClick()) return
                if (isRequestOrder) return
                if (goodCheckList.isEmpty()) {
                    ToastUtils.showShort(getString(R.string.order_good_check_no_goods))
                    return
                }
                val waiterSelect = GsonUtil.getInstance().fromJson(SPUtils.getParamInfo(), BaseResponseData.ResponseParamInfo::class.java).isWaiterSelect
                if (waiterSelect != null && waiterSelect == 1 && waiter == null) {
                    ToastUtils.showShort(getString(R.string.select_waiter_first))
                    return
                }
                if (realPrice == 0.0) {
                    showLoading(getString(R.string.loading_pay))
                    isRequestOrder = true
                    var orderInfo = buildMarketOrderPayRequest()
                    orderInfo.laterCheckout = CheckOutEnum.IMMEDIATELY.type
                    mPresenter?.marketOrderPay(orderInfo)
                } else {
                    showSelectPaymentTypeDialog()
                }
            }
            // The dialog starts at the current count. A selection only changes customerNumber,
            // which buildMarketOrderPayRequest sends; no price request follows.
            R.id.iv_select_customer_num, R.id.tv_customer_num -> {
                //选择客户数量
                var selectCustomerNumDialog = SelectCustomerNumDialog(this@OrderGoodCheckActivity, object : SelectCustomerNumDialog.SelectCustomerNumListener {
                    override fun selectCustomer(customerNum: Int) {
                        customerNumber = customerNum
                        findViewById<TextView>(R.id.tv_customer_num).text = customerNumber.toString()
                    }
                }).builder()
                selectCustomerNumDialog.setNum(customerNumber)
                selectCustomerNumDialog.setCancelable(true)
                selectCustomerNumDialog.show()
            }
            // Staff with their own discount permission go straight to the discount dialog, as do
            // staff who already got a DISCOUNT authorization on this screen. Everyone else must
            // first log in an authorizer.
            R.id.iv_select_discount, R.id.tv_discount -> {
                hasDiscountPermission = StaffPermissionUtil.hasPermission(StaffPermissionUtil.StaffPermission.DISCOUNT.permission)
                if (hasDiscountPermission) {
                    showFastSelectDiscountDialog()
                } else {
                    if (isDiscountPermissionOpen) {
                        showFastSelectDiscountDialog()
                    } else {
                        showOpenPermissionDialog(StaffPermissionUtil.StaffPermission.DISCOUNT.permission)
                    }
                }
            }
            // The picker opens only when there is more than one waiter; with one or none, a toast
            // says there is nothing to choose.
            R.id.iv_select_waiter, R.id.tv_waiter -> {
                if (waiterList.size > 1) {
                    ARouterCenter.toDepositStaff(this@OrderGoodCheckActivity, GsonUtil.getInstance().toJson(waiterList), getString(R.string.order_good_check_select_waiter), 2)
                } else if (waiterList.size == 1) {
                    ToastUtils.showShort(getString(R.string.order_good_check_no_other_select))
                } else {
                    ToastUtils.showShort(getString(R.string.order_good_check_no_select))
                }
            }
            R.id.iv_select_member, R.id.tv_member -> {
                checkRoomIdIsNull({
                    // The member picker answers with request code 101, which onActivityResult
                    // handles.
                    ARouterCenter.toMember(this@OrderGoodCheckActivity, 101, member, roomID.toString())
                }, {
                    ToastUtils.showShort(getString(R.string.order_good_room_id_fail))
                })
            }
            R.id.ll_goods_expand_more -> {//展开或收起更多
                if (CheckClickUtils.isFastClick()) return
                setExpandMoreGoods()
            }
            R.id.tv_adjust -> {//调整
                if (CheckClickUtils.isFastClick()) return
                // Uses the same permission scheme as the discount, with the ADJUST permission.
                if (StaffPermissionUtil.hasPermission(StaffPermissionUtil.StaffPermission.ADJUST.permission)) {
                    showAdjustDialog()
                } else {
                    if (isAdjustPermissionOpen) {
                        showAdjustDialog()
                    } else {
                        showOpenPermissionDialog(StaffPermissionUtil.StaffPermission.ADJUST.permission)
                    }
                }
            }
            R.id.tv_coupon_used -> {//优惠券使用
                if (CheckClickUtils.isFastClick()) return
                // Checks the typed code against the current prices; the reply goes to
                // refreshCouponPreUsed.
                val eds = findViewById<EditText>(R.id.et_coupon).text.toString()
                if (TextUtils.isEmpty(eds)) {
                    ToastUtils.showShort(getString(R.string.order_good_check_pls_warn_coupon_code))
                    return
                }
                showLoading(getString(R.string.loading_coupon_use))
                val couponUsed = OrderGoodCheckContract.RequestCouponUsed(eds, 0, 0, realPrice, totalPrice, couponOrderItemList, roomID, 0)
                mPresenter?.couponPreUsed(couponUsed)
            }
        }
    }

    private fun showSelectPaymentTypeDialog() {
        // A new non-cancelable dialog is built on every call and stored so replies can update it.
        // Choosing a type through selectCommon first stops any polling left from an earlier QR
        // payment.
        selectPaymentDialog = SelectPaymentTypeCheckDialog(this, showPaymentTypeList, member, object : SelectPaymentTypeCheckDialog.SelectPaymentTypeListener {
            override fun selectCommon(paymentType: Int?, paymentTypeName: String) {
                closeNetOrderQueryTimer()
                if (paymentType != null) {
                    when (paymentType) {
                        PaymentTypeEnum.ALI_PAY.paymentTypeID -> {//支付宝
                            launcherScanAliPay?.launch("")
                        }
                        PaymentTypeEnum.MEMBER.paymentTypeID -> {//会员
                            // A member needing an SMS code (allowVerifyCode 2) or a password
                            // (allowPassword 1) is verified first, and the code check wins when
                            // both apply. Otherwise the member payment is submitted directly.
                            if (member?.allowVerifyCode == 2) {
                                showMemberVerifyCodeDialog()
                            } else if (member?.allowPassword == 1) {
                                showMemberPasswordDialog()
                            } else {
                                showLoading(getString(R.string.loading_pay))
                                isRequestOrder = true
                                val orderInfo = buildMarketOrderPayRequest()
                                orderInfo.apply {
                                    laterCheckout = CheckOutEnum.IMMEDIATELY.type
                                    this.paymentTypeID = paymentType.toString()
                                    this.paymentTypeName = paymentTypeName
                                }
                                mPresenter?.marketOrderPay(orderInfo)
                            }
                        }
                        PaymentTypeEnum.DEPEND.paymentTypeID -> {//挂账
                            showDependDialog()
                        }
                        PaymentTypeEnum.POS.paymentTypeID -> {//刷卡
                            obtainPosBeforePay()
                        }
                    }
                } else {
                    // The entry with a null type opens the list of unused offline payments.
                    showUnusedOrderDialog()
                }
            }

            override fun selectWeiXinScan(isScanCustomer: Boolean, paymentType: Int, paymentTypeName: String) {
                // With true, the cashier scans the customer's code. With false, a QR code is
                // requested with payScanType 1, and refreshMarketOrderPay shows it and starts
                // polling. The false branch locks ordering without showing a loading view.
                if (isScanCustomer) {
                    closeNetOrderQueryTimer()
                    launcherScanWeiXin?.launch("")
                } else {
                    isRequestOrder = true
                    val orderInfo = buildMarketOrderPayRequest()
                    orderInfo.apply {
                        laterCheckout = CheckOutEnum.IMMEDIATELY.type
                        payScanType = 1
                        this.paymentTypeID = paymentType.toString()
                        this.paymentTypeName = paymentTypeName
                    }
                    mPresenter?.marketOrderPay(orderInfo)
                }
            }

            override fun weiXinOpenQuery() {
                // Resumes polling for the last QR payment while both of its numbers are still
                // remembered, for example after selectCommon stopped the timer.
                if (!TextUtils.isEmpty(netOrderRecordOnlineNo) && !TextUtils.isEmpty(netOrderRecordPayNo)) {
                    openNetOrderQueryTimer(netOrderRecordOnlineNo!!, netOrderRecordPayNo!!)
                }
            }

            override fun closePay() {
                // Closing the dialog ends polling, re-enables ordering and forgets the QR payment,
                // so it can no longer be resumed.
                closeNetOrderQueryTimer()
                isRequestOrder = false
                netOrderRecordOnlineNo = null
                netOrderRecordPayNo = null
            }
        }).builder().also {
            it.setCancelable(false)
            it.show()
        }
    }

    private fun showMemberVerifyCodeDialog() {
        // Sends codes to the member's phone, or to an empty number when there is none, using the
        // member-consume message type. Checking dereferences member with !!. The dialog is reached
        // only from the MEMBER entry, which is offered while a member is set.
        memberVerifyCodeDialog = MemberVerifyCodeDialog(this, member?.memberPhoneNo
                ?: "", object : MemberVerifyCodeDialog.MemberVerifyCodeListener {
            override fun sendMsg(phone: String) {
                mPresenter?.sendMsg(phone, SendMsgTypeEnum.MEMBER_CONSUME.type)
            }

            override fun checkPayCode(code: String, type: Int) {
                showLoading(getString(R.string.loading_member_verify))
                mPresenter?.checkPayCode(code, type, member!!.memberID!!)
            }

        }).builder().also {
            it.setCancelable(false)
            it.show()
        }
    }

    private fun showMemberPasswordDialog() {
        // Runs the same check as the verify-code dialog, with the code type chosen by the dialog.
        memberPasswordDialog = MemberPasswordDialog(this, object : MemberPasswordDialog.MemberPasswordListener {
            override fun checkPayCode(code: String, type: Int) {
                showLoading(getString(R.string.loading_member_verify))
                mPresenter?.checkPayCode(code, type, member!!.memberID!!)
            }
        }).builder().also {
            it.setCancelable(false)
            it.show()
        }
    }

    private fun showFastSelectDiscountDialog() {
        // Picking the current discount again changes nothing. A new value clears adjustment and
        // coupon before repricing, so the request goes out with no adjustment and no deduction. It
        // then recomputes the coupon price of every DISCOUNT good, matching goods to coupon items
        // by goodID and using only the first match.
        FastSelectDiscountDialog(this, object : FastSelectDiscountDialog.FastSelectDiscountListener {
            @SuppressLint("SetTextI18n")
            override fun selectDiscount(discount: Int) {
                // Staff with their own permission are recorded as the grantor, replacing a member
                // or an earlier authorizer.
                if (hasDiscountPermission) {//有权限的话
                    discountStaffInfo?.apply {
                        staffID = currentStaffInfo?.staffID
                        staffName = currentStaffInfo?.staffName
                    }
                }
                if (wineDiscount != discount) {
                    findViewById<TextView>(R.id.tv_discount).text = "$discount%"
                    wineDiscount = discount
                    clearAdjustAndCouponAfterDiscount()
                    requestCollectionPrice?.apply {
                        wineDiscount = discount
                        mPresenter?.getCollectionPrice(this)
                    }
                    for (checkInfo in goodCheckList) {
                        for (couponItem in couponOrderItemList) {
                            if (checkInfo.goodID == couponItem.itemid) {
                                val discountState = checkInfo.discountState
                                if (discountState != null && discountState == DiscountStateEnum.DISCOUNT.state) {
                                    val price = DoubleArithUtil.div(DoubleArithUtil.times(checkInfo.price!!, wineDiscount), 100.0, 2)
                                    couponItem.itemPrice = price.toString()
                                }
                                break
                            }
                        }
                    }
                }
            }
        }).builder().show()
    }

    private fun showAdjustDialog() {
        // The dialog gets realPrice as its base. The adjusted amount is stored as Double text, so
        // 88.0 becomes "88.0", and is sent with the next price request.
        AdjustPriceDialog(this, realPrice, object : AdjustPriceDialog.AdjustPriceListener {
            override fun adjustAfterInput(adjustPrice: Double) {
                this@OrderGoodCheckActivity.adjustPrice = adjustPrice.toString()
                findViewById<TextView>(R.id.tv_adjust).text = "¥${StringUtil.decimalToStringRemoveZero(adjustPrice)}"
                requestCollectionPrice?.let {
                    requestCollectionPrice!!.adjustPrice = adjustPrice.toString()
                    mPresenter?.getCollectionPrice(requestCollectionPrice!!)
                }
            }
        }).builder().also {
            it.setCancelable(false)
            it.show()
        }
    }

    private fun showOpenPermissionDialog(permission: Int) {
        // The entered account and password go to authorizationLogin together with the permission
        // code; refreshAuthorizationLogin acts on the reply.
        InputPermissionDialog(this, object : InputPermissionDialog.InputPermissionListener {
            override fun openPermission(account: String, password: String) {
                mPresenter?.authorizationLogin(permission, account, password)
            }
        }).builder().also {
            it.setCancelable(false)
            it.show()
        }
    }

    private fun showDependDialog() {
        // Searches go to getCreditList and arrive in refreshGetCreditList. Choosing a credit
        // account submits an immediate DEPEND payment with its creditID.
        dependOtherDialog = DependOtherDialog(this, object : DependOtherDialog.DependOtherListener {
            override fun searchCreditList(input: String) {
                mPresenter?.getCreditList(input)
            }

            override fun dependCredit(creditID: Long?) {
                showLoading(getString(R.string.loading_pay))
                isRequestOrder = true
                var orderInfo = buildMarketOrderPayRequest()
                orderInfo.apply {
                    laterCheckout = CheckOutEnum.IMMEDIATELY.type
                    this.creditID = creditID
                    paymentTypeID = PaymentTypeEnum.DEPEND.paymentTypeID.toString()
                    paymentTypeName = PaymentTypeEnum.DEPEND.paymentTypeName
                }
                mPresenter?.marketOrderPay(orderInfo)
            }
        }).builder().also {
            it.setCancelable(false)
            it.show()
        }
    }

    private fun showUnusedOrderDialog() {
        // The dialog opens first and is filled when refreshGetOffLinePayInfo answers. The query
        // covers this room's unused payments from the start of yesterday to the end of today.
        // Picking one submits the order with payMode 1 and the record's trade and out-order
        // numbers.
        payUnusedOrderDialog = PayUnusedOrderDialog(this, object : PayUnusedOrderDialog.PayUnusedOrderListener {
            override fun selectUnusedOrder(netPaymentNo: String?, netPaymentTradeNo: String, paymentTypeID: Long, paymentTypeName: String) {
                showLoading(getString(R.string.loading_pay))
                isRequestOrder = true
                var marketOrderPay = buildMarketOrderPayRequest()
                marketOrderPay.apply {
                    laterCheckout = CheckOutEnum.IMMEDIATELY.type
                    payMode = 1
                    payOrderID = netPaymentTradeNo
                    payOutorderID = netPaymentNo
                    this.paymentTypeID = paymentTypeID.toString()
                    this.paymentTypeName = paymentTypeName
                }
                mPresenter?.marketOrderPay(marketOrderPay)
            }
        }).builder().also {
            it.setCancelable(false)
            it.show()
        }
        checkRoomIdIsNull({
            val requestOffLinePayInfo = OrderGoodCheckContract.RequestOffLinePayInfo(roomID!!, DateUtils.getYesterdayStartTime(), DateUtils.getTodayEndTime(),
                    CheckStateEnum.PAY.state, OrderStateEnum.NO_USE.state, TradeTypeEnum.PAY.type)
            val request = OrderGoodCheckContract.RequestOffLinePay(requestOffLinePayInfo)
            mPresenter?.getOffLinePayInfo(request)
        }, {
            ToastUtils.showShort(getString(R.string.order_good_room_id_fail))
        })
    }

    private fun buildMarketOrderPayRequest(): OrderGoodCheckContract.RequestMarketOrderPay {
        // Takes a snapshot of the screen state: the amounts cached by refreshGetCollectionPrice,
        // staff, waiter, discount, member, customer count and tax parts. Callers then set
        // laterCheckout and the payment fields. roomID is dereferenced with !!. Coupon fields are
        // filled only while useCouponType is 1, and deductAmount is sent as Float text, so 10.0f
        // becomes "10.0".
        var marketOrderPay = OrderGoodCheckContract.RequestMarketOrderPay(
                null,
                null,
                null,
                roomID!!,
                room?.billMasterNo,
                null, null,
                null,
                totalPrice,
                realNotAdjustPrice,
                realPrice,
                collectionPrice,
                giveChangePrice,
                totalDiscountPrice,
                discountStaffInfo?.staffID,
                discountStaffInfo?.staffName
        )
        marketOrderPay.apply {
            adjustStaffID = adjustStaffInfo?.staffID
            adjustStaffName = adjustStaffInfo?.staffName
            adjustPrice = 0.0
            needWashAmount = ""
            giveBackAmount = ""
            waiterID = waiter?.staffID
            waiterName = waiter?.staffName
            wineDiscount = this@OrderGoodCheckActivity.wineDiscount
            memberInfo = member
            this.customerNumber = this@OrderGoodCheckActivity.customerNumber
            partCalWinesPrice = this@OrderGoodCheckActivity.partCalWinesPrice
            totalTaxRatePrice = this@OrderGoodCheckActivity.totalTaxRatePrice
            deductAmount = this@OrderGoodCheckActivity.deductAmount.toString()
        }
        if (useCouponType == 1) {
            marketOrderPay.useCoupon = 1
            marketOrderPay.couponCode = canUseCouponCode
            marketOrderPay.couponOrderNo = responseCoupon?.orderNo
            marketOrderPay.useMinAmount = responseCoupon?.useMinAmount.toString()
            marketOrderPay.couponLimitMoney = responseCoupon?.couponAmount.toString()
        } else {
            marketOrderPay.useCoupon = 0
        }
        return marketOrderPay
    }


    /**
     * Fetches the merchant and terminal IDs needed to place a POS order. Nothing happens unless
     * login POS info is cached with netpaychannel 1. With paymenttype 2 the IDs are requested on
     * code 1005 when no POS info is cached yet; once cached, the order is placed with them at once.
     * Any other paymenttype requests them
     * through the usdk app on code 0. isGetParams is set first so that onActivityResult reads the
     * reply as IDs rather than as a payment.
     */
    private fun obtainPosBeforePay() {
        val posInfoStr = SPUtils.getLoginPosInfo()
        if (!TextUtils.isEmpty(posInfoStr)) {
            val posInfo = GsonUtil.getInstance().fromJson(posInfoStr, BaseResponseData.ResponsePosInfo::class.java)
            val netpaychannel = posInfo.netpaychannel
            if (netpaychannel == 1) {
                val paymenttype = posInfo.paymenttype
                if (paymenttype != null && paymenttype == 2) {
                    if (TextUtils.isEmpty(SPUtils.getPosInfo())) {
                        isGetParams = true
                        try {
                            val intent = Intent()
                            intent.component = ComponentName("com.fuiou.pay.fzgpos", "com.fuiou.pay.fzgpos.support.PosSupportActivity")
                            val bundle = Bundle()
                            bundle.putInt("transType", 5)
                            intent.putExtras(bundle)
                            startActivityForResult(intent, 1005)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        //已有商户参数，直接下单
                        val posPayInfo = GsonUtil.getInstance().fromJson(SPUtils.getPosInfo(), PosPayInfo::class.java)
                        showLoading(getString(R.string.loading_pay))
                        isRequestOrder = true
                        val orderInfo = buildMarketOrderPayRequest()
                        orderInfo.apply {
                            laterCheckout = CheckOutEnum.IMMEDIATELY.type
                            paymentTypeID = PaymentTypeEnum.POS.paymentTypeID.toString()
                            paymentTypeName = PaymentTypeEnum.POS.paymentTypeName
                            merchantId = posPayInfo.mchId
                            terminalId = posPayInfo.tmId
                        }
                        mPresenter?.marketOrderPay(orderInfo)
                    }
                } else {
                    //通联获取商户参数
                    isGetParams = true
                    val requestData = RequestData()
                    // onActivityResult compares the reply's BUSINESS_ID with this value to treat a
                    // request-code-0 reply as parameters rather than a payment.
                    requestData.putValue("BUSINESS_ID", "900300005")
                    try {
                        val intent = Intent()
                        intent.component = ComponentName("com.allinpay.usdk", "com.allinpay.usdk.MainActivity")
                        val bundle = Bundle()
                        bundle.putSerializable("REQUEST", requestData)
                        intent.putExtras(bundle)
                        startActivityForResult(intent, 0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Sends realPrice scaled by 100.0 through DoubleArithUtil as the amount, with netPayOutorderID
     * as the order number. With netpaychannel 1 and paymenttype 2, an external terminal app chosen
     * by Build.MODEL is launched for request code 1005. Every other combination goes to
     * tongLianPay. Nothing is launched when no login POS info is cached. isGetParams is cleared so
     * the reply is read as a payment.
     */
    private fun posPay(netPayOutorderID: String) {
        val payMoney = DoubleArithUtil.times(realPrice, 100.0)
        val posInfoStr = SPUtils.getLoginPosInfo()
        if (!TextUtils.isEmpty(posInfoStr)) {
            val posInfo = GsonUtil.getInstance().fromJson(posInfoStr, BaseResponseData.ResponsePosInfo::class.java)
            val netpaychannel = posInfo.netpaychannel
            if (netpaychannel != null && netpaychannel == 1) {
                val paymenttype = posInfo.paymenttype
                if (paymenttype != null && paymenttype == 2) {
                    try {
                        isGetParams = false
                        if (Build.MODEL == "P2-CH") {
                            val name = ComponentName("com.fuyousf.android.fuious", "com.fuyousf.android.fuious.MainActivity")
                            val bundle = Bundle()
                            // 参数
                            bundle.putString("transName", "消费")
                            // payMoney is a Double, so its text keeps a decimal part; for example,
                            // 1250.0 is sent as "1250.0".
                            bundle.putString("amount", payMoney.toString())
                            bundle.putString("orderNumber", netPayOutorderID)
                            bundle.putString("version", "1.2.0")
                            // startActivity
                            val intent = Intent()
                            intent.component = name
                            intent.putExtras(bundle)
                            startActivityForResult(intent, 1005)
                        } else {
                            val name = ComponentName("com.fuiou.pay.fzgpos", "com.fuiou.pay.fzgpos.support.PosSupportActivity")
                            val bundle = Bundle()
                            // 参数
                            bundle.putInt("transType", 21)
                            bundle.putString("amount", payMoney.toString())
                            bundle.putString("orderNumber", netPayOutorderID)
                            bundle.putString("version", "1.2.0")
                            // startActivity
                            val intent = Intent()
                            intent.component = name
                            intent.putExtras(bundle)
                            startActivityForResult(intent, 1005)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                } else {
                    tongLianPay(payMoney, netPayOutorderID)
                }
            } else {
                tongLianPay(payMoney, netPayOutorderID)
            }
        }
    }

    /**
     * 通联支付
     */
    private fun tongLianPay(payMoney: Double, netPayOutorderID: String) {
        //调用通联支付方法
        isGetParams = false
        // Uses request code 0, answered in onActivityResult. This business ID differs from the
        // parameter query's, so a success is read as a payment. toInt drops any fraction, so
        // 1250.7 is sent as "1250".
        val requestData = RequestData()
        requestData.putValue("BUSINESS_ID", "100100003")
        requestData.putValue("AMOUNT", payMoney.toInt().toString())
        requestData.putValue("TRANS_CHECK", netPayOutorderID)
        requestData.putValue("ORDER_NO", netPayOutorderID)
        try {
            val intent = Intent()
            intent.component = ComponentName("com.allinpay.usdk", "com.allinpay.usdk.MainActivity")
            val bundle = Bundle()
            bundle.putSerializable("REQUEST", requestData)
            intent.putExtras(bundle)
            startActivityForResult(intent, 0)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Collapsing refills the shown list with at most the first three goods, so five goods show
     * three. Expanding shows all of them, and the arrow turns 180 degrees while expanded.
     */
    private fun setExpandMoreGoods() {
        if (isExpand) {//点击后收起
            isExpand = false
            findViewById<ImageView>(R.id.iv_goods_expand_more).rotation = 0f
            findViewById<TextView>(R.id.tv_goods_expand_more).text = getString(R.string.order_good_check_expand_more)
            showGoodCheckList.clear()
            for (index in 0 until goodCheckList.size) {
                if (index == 3) {
                    break
                }
                showGoodCheckList.add(goodCheckList[index])
            }
            findViewById<RecyclerView>(R.id.rv_check_goods).adapter?.notifyDataSetChanged()
        } else {
            isExpand = true
            findViewById<ImageView>(R.id.iv_goods_expand_more).rotation = 180f
            findViewById<TextView>(R.id.tv_goods_expand_more).text = getString(R.string.order_good_check_keep_more)
            showGoodCheckList.clear()
            showGoodCheckList.addAll(goodCheckList)
            findViewById<RecyclerView>(R.id.rv_check_goods).adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Results are handled by request code: 100 brings a waiter and 101 a member. 0 is the usdk
     * app's reply and 1005 the other terminal app's reply, each carrying either merchant
     * parameters or a payment result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Reads the picker's "waiter" parcel; a result without one clears the selection.
            waiter = data?.getParcelableExtra("waiter")
            waiter?.let {
                findViewById<TextView>(R.id.tv_waiter).text = waiter!!.staffName
            }
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // The elvis branch runs only when member is null after the assignment, since apply
            // returns its non-null receiver. A chosen member sets discount and grantor from the
            // member, withdraws any discount authorization, drops adjustment and coupon, and
            // reloads cart and price. A cleared member restores 100% and the current staff as
            // grantor.
            val responseMember = data?.getSerializableExtra("responseMember") as BaseResponseData.ResponseMember?
            member = responseMember
            member?.apply {
                val selectMember = this
                this@OrderGoodCheckActivity.memberPriceTypeID = memberPriceTypeID
                findViewById<TextView>(R.id.tv_member).text = memberName

                this@OrderGoodCheckActivity.wineDiscount = wineDiscount ?: 100
                findViewById<TextView>(R.id.tv_discount).text = "${this@OrderGoodCheckActivity.wineDiscount}%"

                discountStaffInfo?.apply {
                    staffID = selectMember.memberID
                    staffName = selectMember.memberName
                }
                isDiscountPermissionOpen = false
                clearAdjustAndCouponAfterDiscount()
                mPresenter?.apply {
                    if (roomID != null) {
                        getCart(roomID!!, type, this@OrderGoodCheckActivity.memberPriceTypeID, null)
                    } else {
                        ToastUtils.showShort(getString(R.string.order_good_room_id_fail))
                    }
                    requestCollectionPrice?.let {
                        it.wineDiscount = this@OrderGoodCheckActivity.wineDiscount
                        it.memberInfo = member
                        getCollectionPrice(it)
                    }
                }
            } ?: let {
                memberPriceTypeID = null
                findViewById<TextView>(R.id.tv_member).text = ""

                wineDiscount = 100
                findViewById<TextView>(R.id.tv_discount).text = "$wineDiscount%"

                discountStaffInfo?.apply {
                    staffID = currentStaffInfo?.staffID
                    staffName = currentStaffInfo?.staffName
                }
                clearAdjustAndCouponAfterDiscount()
                mPresenter?.apply {
                    if (roomID != null) {
                        getCart(roomID!!, type, memberPriceTypeID, null)
                    } else {
                        ToastUtils.showShort(getString(R.string.order_good_room_id_fail))
                    }
                    requestCollectionPrice?.let {
                        it.wineDiscount = wineDiscount
                        it.memberInfo = null
                        getCollectionPrice(it)
                    }
                }
            }
            // Runs for both outcomes, so the payment dialog offers MEMBER only while a member is
            // set.
            removeOrAddMemberPay()
        } else if (requestCode == 0) {
            // REJCODE "00" means success. A success for the parameter business ID places the POS
            // order with MERCH_ID and TER_ID. Any other success is a finished payment and opens
            // the order detail by posPayNo with the ticket number. A non-success reply re-enables
            // ordering; null data and the result code are not acted on.
            if (data != null) {
                if (data.extras == null) {
                    ToastUtils.showShort("交易结果异常-空")
                    return
                }
                val bundleExtras = data.extras
                val responseData = bundleExtras!!.getSerializable("RESPONSE") as ResponseData
                Log.d("MIS", "交易结果：" + responseData.getValue("REJCODE_CN"))
                //通联支付
                if ("00" == responseData.getValue("REJCODE")) {
                    val businessID = responseData.getValue("BUSINESS_ID") ?: ""
                    if (businessID == "900300005") {
                        //获取商户参数后下单
                        showLoading(getString(R.string.loading_pay))
                        isRequestOrder = true
                        var orderInfo = buildMarketOrderPayRequest()
                        orderInfo.apply {
                            laterCheckout = CheckOutEnum.IMMEDIATELY.type
                            paymentTypeID = PaymentTypeEnum.POS.paymentTypeID.toString()
                            paymentTypeName = PaymentTypeEnum.POS.paymentTypeName
                            merchantId = responseData.getValue("MERCH_ID")
                            terminalId = responseData.getValue("TER_ID")
                        }
                        mPresenter?.marketOrderPay(orderInfo)
                    } else {
                        ARouterCenter.toOrderDetail(this, posPayNo!!, responseData.getValue("TRANS_TICKET_NO"))
                    }
                } else {
                    isRequestOrder = false
                }
            }
        } else if (requestCode == 1005) {
            // RESULT_OK with isGetParams places the POS order with the returned IDs, read under
            // the keys "merchantld" and "terminalld" as spelled. Without isGetParams, the payment
            // is done and the order detail opens with traceNo. A cancel re-enables ordering and
            // shows the app's reason; other result codes are ignored.
            when (resultCode) {
                RESULT_OK -> {
                    if (data != null) {
                        if (data.extras == null) {
                            ToastUtils.showShort("交易结果异常-空")
                            return
                        }
                        if (isGetParams) {
                            showLoading(getString(R.string.loading_pay))
                            isRequestOrder = true
                            val orderInfo = buildMarketOrderPayRequest()
                            orderInfo.apply {
                                laterCheckout = CheckOutEnum.IMMEDIATELY.type
                                paymentTypeID = PaymentTypeEnum.POS.paymentTypeID.toString()
                                paymentTypeName = PaymentTypeEnum.POS.paymentTypeName
                                merchantId = data.extras!!.getString("merchantld") ?: ""
                                terminalId = data.extras!!.getString("terminalld") ?: ""
                            }
                            mPresenter?.marketOrderPay(orderInfo)
                        } else {
                            ARouterCenter.toOrderDetail(this, posPayNo!!, data.extras!!.getString("traceNo"))
                        }
                    }
                }
                Activity.RESULT_CANCELED -> {
                    isRequestOrder = false
                    ToastUtils.showShort(data?.extras?.getString("reason") ?: "")
                }
            }
        }
    }


    /**
     * A null member removes the MEMBER entry. With a member, the entry is inserted at index 2,
     * behind WEI_XIN and ALI_PAY, but only when it is absent and PaymentTypeUtil knows the type.
     */
    private fun removeOrAddMemberPay() {
        if (member == null) {
            val memberInfo = showPaymentTypeList.find { it.paymentType != null && it.paymentType == PaymentTypeEnum.MEMBER.paymentTypeID }
            memberInfo?.also {
                showPaymentTypeList.remove(it)
            }
        } else {
            PaymentTypeUtil.getPaymentType(PaymentTypeEnum.MEMBER.paymentTypeID)?.also {
                var hasMember = false
                showPaymentTypeList.forEach {
                    val paymentType = it.paymentType
                    if (paymentType != null && paymentType == PaymentTypeEnum.MEMBER.paymentTypeID) {
                        hasMember = true
                        return@forEach
                    }
                }
                if (!hasMember) {
                    showPaymentTypeList.add(2, OrderGoodCheckContract.ShowPaymentType(it.paymentTypeID, it.paymentTypeName
                            ?: "", false))
                }
            }
        }
    }

    /**
     * Used when the discount or member changes, because both alter realPrice. Emptying et_coupon
     * fires the text watcher, which clears the coupon state and sends its own price request when a
     * coupon was held.
     */
    private fun clearAdjustAndCouponAfterDiscount() {
        adjustPrice = ""
        findViewById<TextView>(R.id.tv_adjust).text = ""
        deductAmount = 0f
        findViewById<EditText>(R.id.et_coupon).apply {
            setText("")
            clearFocus()
        }
        requestCollectionPrice?.apply {
            adjustPrice = ""
            deductAmount = 0f
        }
    }

    /**
     * Used when a coupon is added or removed: the adjustment was based on the old price, while the
     * coupon itself stays.
     */
    private fun clearAdjustAfterCoupon() {
        adjustPrice = ""
        findViewById<TextView>(R.id.tv_adjust).text = ""
        requestCollectionPrice?.apply {
            adjustPrice = ""
        }
    }

    /**
     * Returns RESULT_OK with the current member, if any, so the caller can pick up a member
     * changed on this screen.
     */
    override fun onBackPressed() {
        val intent = Intent()
        if (member != null) {
            intent.putExtra("responseMember", member)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onDestroy() {
        // Stops polling first, so no query is sent for a closed screen.
        closeNetOrderQueryTimer()
        super.onDestroy()
    }

    /**
     * Binds name and taste, and a quantity shown as "X" plus goodNum, so 2 becomes "X2".
     */
    class GoodCheckSubAdapter(context: Context, layoutID: Int, dataSource: List<OrderGoodCheckContract.GoodCheckSubInfo>)
        : CommonRecyclerAdapter<OrderGoodCheckContract.GoodCheckSubInfo>(context, layoutID, dataSource) {

        override fun convert(holder: RecyclerViewHolder?, t: OrderGoodCheckContract.GoodCheckSubInfo, mPosition: Int) {
            holder?.run {
                setText(R.id.tv_good_name, t.goodName)
                setText(R.id.tv_good_taste, t.taste)
                setText(R.id.tv_good_num, "X${t.goodNum}")
            }
        }
    }

    override fun hideKeyboardHandleThings(inputEditText: EditText) {
        // Only clears the field's focus.
        inputEditText.clearFocus()
    }

    /**
     * Returns true only when X5InitUtils.canLoadX5 is false and isX5Kernel returns true.
     */
    override fun checkX5Kernel(): Boolean {
        if (!X5InitUtils.canLoadX5 && X5InitUtils.isX5Kernel()) {
            return true
        }
        return false
    }
}
