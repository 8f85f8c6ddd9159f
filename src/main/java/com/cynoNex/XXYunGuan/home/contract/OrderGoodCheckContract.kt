/*
 * Declares the MVP contract for a goods checkout screen: a View that receives results, a Presenter
 * that starts requests, a Model that performs them and reports to a CallBack, plus the request and
 * display data classes they exchange. The signatures line up one to one. Each of the 14 Presenter
 * methods has a Model method with the same parameters plus a trailing CallBack. Each CallBack
 * method has a View method named refresh… with identical parameters, so a result can pass from
 * Model through CallBack to View unchanged. CallBack and View each also have a token-expiry method
 * that no request method pairs with, and results arrive as isSuccess, error and data rather than
 * as return values or exceptions.
 */
package com.cynoNex.XXYunGuan.home.contract

import com.cynonex.lib_common.base.mvp.BaseView
import com.cynonex.lib_common.retrofit.response.BaseResponseData

/**
 * Serves only as a namespace: it declares no members of its own, so its nested types are referred
 * to as OrderGoodCheckContract.View, OrderGoodCheckContract.Model and so on.
 */
interface OrderGoodCheckContract {
    /**
     * Every method except refreshLoginTokenExpired takes isSuccess first, then error, then an
     * optional payload. Interface default values carry over to implementations, which may not
     * restate them. A call such as refreshSendMsg(error = msg) therefore reports a failure with
     * isSuccess false and data null, while a success call has to pass isSuccess = true explicitly.
     */
    interface View : BaseView {

        /**
         * 查询税费回调
         *
         * @param isSuccess 是否成功
         * @param error 错误信息
         * @param data 税费信息
         */
        fun refreshGetTaxObjFee(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseTaxFee? = null
        )

        /**
         * 下单结账回调
         *
         * @param isSuccess 是否成功
         * @param data 订单信息
         * @param requestMarketOrderPay RequestMarketOrderPay
         * @param error 错误信息
         */
        fun refreshMarketOrderPay(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseMarketOrderPay? = null,
            requestMarketOrderPay: RequestMarketOrderPay? = null
        )

        /**
         * 获取代金券信息回调
         *
         * @param isSuccess 是否成功
         * @param data ResponseCoupon
         * @param error 错误信息
         */
        fun refreshCouponPreUsed(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseCoupon? = null
        )

        /**
         * 获取服务员列表回调
         *
         * @param isSuccess 是否成功
         * @param data Waiter
         * @param staffID 员工ID
         * @param error 错误信息
         */
        fun refreshGetWaiterList(
            isSuccess: Boolean = false,
            error: String = "",
            data: MutableList<DepositContract.Waiter>? = null,
            staffID: Long? = null
        )

        /**
         * 验证授权登录回调
         *
         * @param isSuccess 是否成功
         * @param data 登录信息
         * @param code code
         * @param error 错误信息
         */
        fun refreshAuthorizationLogin(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseCurrentStaffInfo? = null,
            code: Int? = null
        )

        /**
         * 获取当前登录员工信息回调
         *
         * @param isSuccess 是否成功
         * @param data ResponseCurrentStaffInfo
         * @param error 错误信息
         */
        fun refreshGetCurrentStaff(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseCurrentStaffInfo? = null
        )

        /**
         * 获取挂账列表回调
         *
         * @param isSuccess 是否成功
         * @param data ShowCredit
         * @param error 错误信息
         */
        fun refreshGetCreditList(
            isSuccess: Boolean = false,
            error: String = "",
            data: MutableList<ShowCredit>? = null
        )

        /**
         * 获取线下第三方支付列表回调
         *
         * @param isSuccess 是否成功
         * @param data 第三方支付列表信息
         * @param error 错误信息
         */
        fun refreshGetOffLinePayInfo(
            isSuccess: Boolean = false,
            error: String = "",
            data: MutableList<ShowOffLinePay>? = null
        )

        /**
         * 查询支付结果信息回调
         *
         * @param isSuccess 是否成功
         * @param data 支付结果信息
         * @param payNo 单据号
         * @param error 错误信息
         */
        fun refreshNetPayOrderQuery(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseNetPayOrderQuery? = null,
            payNo: String? = null
        )

        /**
         * 发送验证码回调
         *
         * @param isSuccess 是否成功
         * @param data 发送验证码
         * @param error 错误信息
         */
        fun refreshSendMsg(
            isSuccess: Boolean = false,
            error: String = "",
            data: String? = null
        )

        /**
         * 验证验证码回调
         *
         * @param isSuccess 是否成功
         * @param data Boolean
         * @param error 错误信息
         */
        fun refreshCheckPayCode(
            isSuccess: Boolean = false,
            error: String = "",
            data: Boolean? = null
        )

        /**
         * 查询预支付回调
         *
         * @param isSuccess 是否成功
         * @param data 预支付信息
         * @param error 错误信息
         */
        fun refreshGetCollectionPrice(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseCollectionPrice? = null
        )

        /**
         * 查询购物车房间列表回调
         *
         * @param isSuccess 是否成功
         * @param data CartRoom
         * @param error 错误信息
         */
        fun refreshGetCartRoom(
            isSuccess: Boolean = false,
            error: String = "",
            data: MutableList<CartRoom>? = null
        )

        /**
         * 查询购物车商品列表回调
         *
         * @param isSuccess 是否成功
         * @param data GoodCheckInfo
         * @param error 错误信息
         */
        fun refreshCart(
            isSuccess: Boolean = false,
            error: String = "",
            data: MutableList<GoodCheckInfo>? = null
        )

        /**
         * token过期回调
         *
         * @param error 错误信息
         */
        fun refreshLoginTokenExpired(
            error: String = ""
        )
    }

    /**
     * Every method returns Unit, so no result comes back from the call itself; the matching
     * outcome is shaped to arrive later through a View refresh method. Unlike Model, these methods
     * take no callback parameter.
     */
    interface Presenter {
        /**
         * 查询税费
         */
        fun getTaxObjFee(requestTaxFee: RequestTaxFee)

        /**
         * 下单结账
         */
        fun marketOrderPay(requestMarketOrderPay: RequestMarketOrderPay)

        /**
         * 获取代金券信息
         */
        fun couponPreUsed(requestCouponUsed: RequestCouponUsed)

        /**
         * 获取服务员列表
         */
        fun getWaiterList()

        /**
         * 验证授权登录
         */
        fun authorizationLogin(code: Int, userName: String, passWord: String)

        /**
         * 获取当前登陆信息
         */
        fun getCurrentStaff()

        /**
         * 查询挂账列表
         */
        fun getCreditList(consumerNamePhone: String)

        /**
         * 查询线下第三方支付列表
         */
        fun getOffLinePayInfo(requestOffLinePay: RequestOffLinePay)

        /**
         * 发送验证码
         */
        fun sendMsg(phone: String, type: Int)

        /**
         * 验证验证码
         */
        fun checkPayCode(code: String, type: Int, memberID: Long)

        /**
         * 获取预支付
         */
        fun getCollectionPrice(requestCollectionPrice: RequestCollectionPrice)

        /**
         * 获取购物车房间列表
         */
        fun getCartRoom()

        /**
         * 获取购物车
         */
        fun getCart(
            roomId: Long,
            type: Int,
            memberPriceTypeID: Long? = null,
            staffID: Long? = null
        )

        /**
         * 查询支付结果信息
         */
        fun netPayOrderQuery(onlinePayNo: String, payNo: String)

    }


    /**
     * Mirrors Presenter method for method, adding a CallBack as the last parameter of each. Since
     * nothing is returned, completion is known only when the corresponding CallBack method is
     * invoked.
     */
    interface Model {
        /**
         * The answer comes through getTaxObjFeeCallBack as a ResponseTaxFee. RequestTaxFee carries
         * one RequestTaxFeeGood per item, with its id, type, price and discount state.
         */
        fun getTaxObjFee(
            requestTaxFee: RequestTaxFee,
            callBack: CallBack
        )

        /**
         * marketOrderPayCallBack also accepts a RequestMarketOrderPay, the same type passed here.
         * A handler can therefore receive the submitted payment next to the server's
         * ResponseMarketOrderPay.
         */
        fun marketOrderPay(
            requestMarketOrderPay: RequestMarketOrderPay,
            callBack: CallBack
        )

        /**
         * The answer comes back as a ResponseCoupon through couponPreUsedCallBack.
         * RequestCouponUsed.couponUseNum and useCouponType both default to 0.
         */
        fun couponPreUsed(
            requestCouponUsed: RequestCouponUsed,
            callBack: CallBack
        )

        /**
         * The callback delivers DepositContract.Waiter items, a type declared in another contract,
         * together with an optional staffID that this method does not take as input.
         */
        fun getWaiterList(
            callBack: CallBack
        )

        /**
         * code is a plain Int here and reappears as the nullable code of
         * authorizationLoginCallBack, so a receiver can match a reply to the code it sent. The
         * reply reuses ResponseCurrentStaffInfo, the same type getCurrentStaff delivers.
         */
        fun authorizationLogin(
            code: Int,
            userName: String,
            passWord: String,
            callBack: CallBack
        )

        fun getCurrentStaff(
            callBack: CallBack
        )

        /**
         * Results come back as ShowCredit rows, each with its selected flag starting false.
         */
        fun getCreditList(
            consumerNamePhone: String,
            callBack: CallBack
        )

        /**
         * Results come back as ShowOffLinePay rows. The actual filter lives in
         * RequestOffLinePay.data, which may be null.
         */
        fun getOffLinePayInfo(
            requestOffLinePay: RequestOffLinePay,
            callBack: CallBack
        )

        /**
         * The reply's payload is a nullable String. The allowed values of type are not defined in
         * this contract.
         */
        fun sendMsg(
            phone: String,
            type: Int,
            callBack: CallBack
        )

        /**
         * The reply's data is a nullable Boolean, so a receiver has three cases to handle: true,
         * false, and null, which is what a failure reported with only an error leaves in data.
         */
        fun checkPayCode(
            code: String,
            type: Int,
            memberID: Long,
            callBack: CallBack
        )

        /**
         * Amount types differ between requests. Here adjustPrice is a String while freePrice and
         * deductAmount are Float. RequestMarketOrderPay holds freePrice as Double and deductAmount
         * as String, so values copied from one to the other need conversion in both directions.
         */
        fun getCollectionPrice(
            requestCollectionPrice: RequestCollectionPrice,
            callBack: CallBack
        )

        /**
         * The reply is a list of CartRoom. Each cartRoomID is a String, while getCart takes roomId
         * as a Long, so using a listed room to load its cart needs a conversion.
         */
        fun getCartRoom(
            callBack: CallBack
        )

        /**
         * memberPriceTypeID and staffID have defaults but come before callBack, which has none. A
         * caller that skips them must pass callBack by name, e.g. getCart(roomId, type, callBack =
         * cb). The Presenter version has no such issue because its defaults are last.
         */
        fun getCart(
            roomId: Long,
            type: Int,
            memberPriceTypeID: Long? = null,
            staffID: Long? = null,
            callBack: CallBack
        )

        /**
         * Takes two identifiers. Its callback returns, besides the response, a nullable payNo of
         * the same String type as the second argument, so a reply can be tied to the payNo
         * queried.
         */
        fun netPayOrderQuery(
            onlinePayNo: String,
            payNo: String,
            callBack: CallBack
        )
    }

    /**
     * Has the same 15 parameter lists as View. loginTokenExpiredCallBack is the only method not
     * paired with a Model method, and it carries only an error string.
     */
    interface CallBack {
        fun getTaxObjFeeCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseTaxFee? = null
        )

        /**
         * data and requestMarketOrderPay are independent nullables. A failure reported with just
         * an error leaves both null, so handlers must not assume the request is present.
         */
        fun marketOrderPayCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseMarketOrderPay? = null,
            requestMarketOrderPay: RequestMarketOrderPay? = null
        )

        fun couponPreUsedCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseCoupon? = null
        )

        /**
         * 获取服务员列表回调
         *
         * @param isSuccess 是否成功
         * @param data Waiter
         * @param staffID 员工ID
         * @param error 错误信息
         */
        fun getWaiterListCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: MutableList<DepositContract.Waiter>? = null,
            staffID: Long? = null
        )

        /**
         * data is ResponseCurrentStaffInfo, the same payload as getCurrentStaffCallBack; only the
         * extra code distinguishes an authorization reply.
         */
        fun authorizationLoginCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseCurrentStaffInfo? = null,
            code: Int? = null
        )

        fun getCurrentStaffCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseCurrentStaffInfo? = null
        )

        fun getCreditListCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: MutableList<ShowCredit>? = null
        )

        fun getOffLinePayInfoCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: MutableList<ShowOffLinePay>? = null
        )

        /**
         * payNo has the same type as the payNo passed to Model.netPayOrderQuery; onlinePayNo is
         * not echoed back.
         */
        fun netPayOrderQueryCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseNetPayOrderQuery? = null,
            payNo: String? = null
        )

        fun sendMsgCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: String? = null
        )

        /**
         * Like View.refreshCheckPayCode, data stays null unless set, so true and false arrive only
         * when the implementation passes them.
         */
        fun checkPayCodeCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: Boolean? = null
        )

        fun getCollectionPriceCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: BaseResponseData.ResponseCollectionPrice? = null
        )

        fun getCartRoomCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: MutableList<CartRoom>? = null
        )

        /**
         * Delivers GoodCheckInfo lines; the View side receives them through refreshCart rather
         * than a refreshGetCart method.
         */
        fun getCartCallBack(
            isSuccess: Boolean = false,
            error: String = "",
            data: MutableList<GoodCheckInfo>? = null
        )

        /**
         * token过期回调
         *
         * @param error 错误信息
         */
        fun loginTokenExpiredCallBack(
            error: String = ""
        )
    }

    /**
     * 查询税费实体
     */
    data class RequestTaxFee(
        var discount: Int,//商品优惠开关
        var goods: MutableList<RequestTaxFeeGood>,//商品信息
        var loginSource: Int = 3
    )

    /**
     * 查询税费商品实体
     */
    data class RequestTaxFeeGood(
        var goodID: Long?,
        var goodTypeID: Long?,
        var price: Double?,
        var discountState: Int//优惠状态
    )

    /**
     * 查询预支付实体
     */
    data class RequestCollectionPrice(
        var roomID: Long,//房间ID
        var memberInfo: BaseResponseData.ResponseMember?,//会员信息
        var wineDiscount: Int,//在会员有酒水折的情况下免费送出0表示不是 1表示是
        var adjustPrice: String,//调整价格
        var freePrice: Float,//免费金额
        var deductAmount: Float,//抵扣全单金额
        var tradeBillMasterNo: String?,//订单单号
        var loginSource: Int = 3
    )

    /**
     * 优惠信息传参
     */
    data class RequestCouponUsed(
        var couponCode: String?,//总优惠码集合
        var couponUseNum: Int = 0,//优惠券使用数量
        var loginSource: Int = 3,//登入来源 1移动端 2PC 3遥控器
        var orderAmount: Double?,//订单总金额
        var originalAmount: Double?,//原订单金额
        var orderItems: MutableList<BaseResponseData.CouponOrderItem>?,//商品集合
        var roomID: Long?,//房间id
        var useCouponType: Int = 0//是否使用优惠券 0 否，1使用收款优惠券，2抵扣全单
    )

    /**
     * One cart line. goodID, goodTypeID, price and discountState are the four values
     * RequestTaxFeeGood needs, but discountState is Int? here and Int there, so building a tax
     * request from a line needs a fallback for null. num is nullable yet defaults to 0. list holds
     * GoodCheckSubInfo entries under this line, and responseGood keeps the full ResponseGood next
     * to the copied fields.
     */
    data class GoodCheckInfo(
        var picUrl: String?,
        var goodName: String?,
        var num: Int? = 0,
        var taste: String?,
        var price: Double?,
        var list: MutableList<GoodCheckSubInfo>?,
        var goodID: Long?,
        var goodTypeID: Long?,
        var discountState: Int?,
        var responseGood: BaseResponseData.ResponseGood?
    )

    /**
     * cartRoomID is a required String, while cartRoomName may be null, so display code needs a
     * fallback label.
     */
    data class CartRoom(
        var cartRoomID: String,
        var cartRoomName: String?
    )

    /**
     * An entry nested in GoodCheckInfo.list, with its own name, taste and quantity. goodNum is
     * nullable and defaults to 0.
     */
    data class GoodCheckSubInfo(
        var goodName: String?,
        var taste: String?,
        var goodNum: Int? = 0
    )

    /**
     * A display row for the credit list. selected is mutable and starts false, so a list can mark
     * the chosen row in place. id may be null, while name and the three Double amounts are
     * required.
     */
    data class ShowCredit(
        var id: Long? = null,
        var name: String,
        var account: Double,
        var total: Double,
        var limit: Double,
        var selected: Boolean = false
    )

    /**
     * Wraps the filter in data, which defaults to null. loginSource defaults to 3, the same
     * default used by RequestTaxFee, RequestCollectionPrice, RequestCouponUsed and
     * RequestMarketOrderPay.
     */
    data class RequestOffLinePay(
        var data: RequestOffLinePayInfo? = null,
        var loginSource: Int = 3
    )

    /**
     * startTime and endTime bound the query window as Long values, the same type as
     * ShowOffLinePay.createDateTime. checkState, orderState and tradeType are required Ints whose
     * codes are not defined in this contract.
     */
    data class RequestOffLinePayInfo(
        var roomId: Long,
        var startTime: Long,
        var endTime: Long,
        var checkState: Int,
        var orderState: Int,
        var tradeType: Int
    )

    /**
     * A display row for one offline payment. netPaymentNo and netPaymentTradeNo are both required
     * Strings, paymentMoney is a Double, and selected starts false so a list can mark the chosen
     * row.
     */
    data class ShowOffLinePay(
        var netPaymentNo: String,
        var netPaymentTradeNo: String,
        var paymentMoney: Double,
        var createDateTime: Long,
        var paymentTypeID: Long,
        var paymentTypeName: String,
        var selected: Boolean = false
    )

    /**
     * A selectable payment option. paymentType may be null while paymentTypeName is required, and
     * isChecked starts false until the option is chosen.
     */
    data class ShowPaymentType(
        var paymentType: Int? = null,
        var paymentTypeName: String,
        var isChecked: Boolean = false
    )

    /**
     * 下单结账实体
     */
    data class RequestMarketOrderPay(
        var cashChangeMoney: Double? = 0.00,//现金找零金额
        var changeMoney: Double? = 0.00,//非现金找零金额
        var presentHappenMoney: Double? = 0.00,//本次实收
        var roomID: Long? = null,//房间id
        var tradeBillMasterNo: String? = null,//单据号
        var onlinePayNo: String? = null,//第三方单据号
        var laterCheckout: Int? = null,//收款方式(1.普通认款，0挂账结账)
        var paymentInfoList: MutableList<Any>? = mutableListOf(),//付款方式
        var totalPrice: Double? = null,//商品总金额
        var realNotAdjustPrice: Double? = null,//调整前金额
        var realPrice: Double? = null,//实际应收
        var collectionPrice: Double? = null,//收款金额
        var giveChangePrice: Double? = null,//本次找零
        var totalDiscountPrice: Double? = null,//赠送总额
        var discountStaffID: Long? = null,//优惠人员ID
        var discountStaffName: String? = null,//优惠人员
        var adjustStaffID: Long? = null,//调整人员ID
        var adjustStaffName: String? = null,//调整人员
        var adjustPrice: Double? = null,//调整金额
        var needWashAmount: String? = null,
        var giveBackAmount: String? = null,
        var freePrice: Double? = null,//抵扣总额
        var freeStaffID: String? = null,//抵扣人员ID
        var freeStaffName: String? = null,//抵扣人员
        var waiterID: Long? = null,//服务员ID
        var waiterName: String? = null,//服务员
        var wineDiscount: Int? = null,//在会员有酒水折的情况下免费送出0表示不是  1表示是
        var memberInfo: BaseResponseData.ResponseMember? = null,//会员信息
        var customerNumber: Int? = 0,//客人数量
        var partCalWinesPrice: List<BaseResponseData.ResponsePartCalWinesPrice>? = null,//不参与计算的酒水金额集合（挂账未结时传入）
        var totalTaxRatePrice: Double? = null,//商品金额总税率
        var useCoupon: Int? = null,//是否使用优惠券0:不使用，1:使用优惠券
        var couponCode: String? = null,//优惠码
        var couponOrderNo: String? = null,//优惠订单单号
        var deductAmount: String? = null,//代金券面额
        var useMinAmount: String? = null,//使用最小金额
        var couponLimitMoney: String? = null,//优惠券限制抵扣金额
        var paymentTypeID: String? = "",//支付id
        var paymentTypeName: String? = "",//支付类型名
        var merchantId: String? = null,//商户号 String
        var terminalId: String? = null,//终端号 String
        var payMode: Int? = 0,//支付方式 0聚合支付 1扫码支付,2微信支付
        var payOutorderID: String? = null,//支付宝/微信单号
        var payOrderID: String? = null,//支付单号
        var payScanType: Int? = 0,//扫码方式 0主扫 1被扫
        var creditID: Long? = null,
        var loginSource: Int = 3
    )
}
