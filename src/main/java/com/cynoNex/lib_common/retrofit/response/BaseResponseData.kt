/*
 * Gathers the Gson-parsed response models as nested classes; the outer class only names them.
 * Property names are the JSON keys and carry no renaming annotations, so renaming a property
 * leaves it null. Classes whose every constructor parameter has a default get a Kotlin no-arg
 * constructor that Gson calls, so defaults such as "" or 0 hold for missing keys. CouponOrderItem
 * has no defaults and is built with all three values. The four Serializable classes can travel in
 * a Bundle or Intent, so any field type added to them must be Serializable too.
 */
package com.cynonex.lib_common.retrofit.response

import com.google.gson.internal.LinkedTreeMap
import java.io.Serializable

/**
 * 接口返回的数据对象(BaseResponse的res/data)
 * 字段名与服务器返回的json字段一致，由Gson解析；未返回的字段为null
 */
class BaseResponseData {

    /**
     * 登录令牌
     */
    class ResponseGetTokenInfo(
        var authorization: String = "",
        var key: String = ""
    )

    /**
     * 员工信息
     * permissions: 权限代码列表
     */
    class ResponseCompanyStaffInfo(
        var id: Long? = null,
        var userName: String? = null,
        var realName: String? = null,
        var permissions: List<Int>? = null
    )

    /**
     * 销售支付方式分页列表
     */
    class ResponseMarketPaymentTypeList(
        var list: MutableList<ResponseMarketPaymentType>? = null
    )

    /**
     * 销售支付方式
     */
    class ResponseMarketPaymentType(
        var paymentTypeID: Int? = null,
        var paymentTypeName: String? = null
    )

    /**
     * 公司信息
     * isFeeServer: 0 未购买服务费  1 已购买  2 已过期
     * isMemberFeeServer: 会员服务费，取值同上
     */
    class ResponseCompanyInfo {
        /**
         * Gson's Long adapter also accepts a quoted number here, but a fractional or out-of-range
         * value fails the parse of the whole response.
         */
        var companyId: Long? = null
        /**
         * Gson's String adapter turns a JSON number or boolean into its text, so a numeric code
         * still parses.
         */
        var companyCode: String? = null
        /**
         * null both when the key is absent and when the server sends JSON null; the two cases
         * cannot be told apart here.
         */
        var companyName: String? = null
        /**
         * Stored as sent; nothing here checks that it is a complete URL.
         */
        var pictureUrl: String? = null
        /**
         * Private so code outside cannot change it; Gson still fills it by reflection on the field
         * named isFeeServer, which is also the JSON key.
         */
        private var isFeeServer: Int? = null
        /**
         * A plain server value; nothing in this class derives it from isFeeServer or keeps the two
         * in step.
         */
        var feeExpireDayNum: Int? = null
        /**
         * Kept as sent, so a negative value or null passes through unchanged.
         */
        var feeLeftDayNum: Int? = null
        /**
         * Same private-field pattern as isFeeServer, read through isMemberFeeServer().
         */
        private var isMemberFeeServer: Int? = null
        /**
         * Kept as sent, and null whenever the key is missing.
         */
        var memberFeeExpireDayNum: Int? = null
        var memberFeeLeftDayNum: Int? = null
        /**
         * Public, so Kotlin names its accessors isOrderToOpenRoomForB() and
         * setOrderToOpenRoomForB() for Java callers, unlike the private is-fields that expose only
         * a function.
         */
        var isOrderToOpenRoomForB: Int? = null
        /**
         * Same naming rule applies here: Java sees isCarryOnMemberInfo() and
         * setCarryOnMemberInfo().
         */
        var isCarryOnMemberInfo: Int? = null
        /**
         * Without the is prefix, the accessors are the usual getOpenByReserved() and
         * setOpenByReserved().
         */
        var openByReserved: Int? = null
        /**
         * Any integer the server sends is kept; no range check applies.
         */
        var isAllowMoreReserved: Int? = null

        /**
         * A private property with default accessors compiles to a bare field with no getter, so
         * this function does not clash with it on the JVM. It returns null when the key was
         * absent, so compare with == rather than unboxing.
         */
        fun isFeeServer(): Int? = isFeeServer

        /**
         * Read-only access to isMemberFeeServer; returns null when the key was absent.
         */
        fun isMemberFeeServer(): Int? = isMemberFeeServer
    }

    /**
     * 销售版本参数
     * isMinutesSurplus: 房间是否显示剩余分钟  isInputCustomerNumber: 开房是否输入人数
     * isWaiterSelect: 结账是否选择服务员
     */
    class ResponseParamInfo {
        /**
         * Same read-only pattern as ResponseCompanyInfo: Gson writes the private field, and code
         * reads it through the function below.
         */
        private var isMinutesSurplus: Int? = null
        /**
         * Filled by Gson under the JSON key isInputCustomerNumber; code can read it only through
         * isInputCustomerNumber().
         */
        private var isInputCustomerNumber: Int? = null
        /**
         * Left public, so unlike the two fields above it can also be changed from code.
         */
        var isWaiterSelect: Int? = null

        /**
         * Returns null when the server omitted the key.
         */
        fun isMinutesSurplus(): Int? = isMinutesSurplus

        /**
         * Also null when omitted; callers decide what null means.
         */
        fun isInputCustomerNumber(): Int? = isInputCustomerNumber
    }

    /**
     * pos机信息
     * netpaychannel: 1 按paymenttype选择支付通道，其他为通联
     * paymenttype: 2 富友，其他为通联
     */
    class ResponsePosInfo(
        var mchid: String? = null,
        var tmid: String? = null,
        var tmserialno: String? = null,
        var netpaychannel: Int? = null,
        var paymenttype: Int? = null
    )

    /**
     * 房态条件：房间类型和房间状态
     */
    class ResponseRoomStateCondition(
        var roomType: List<ResponseRoomType>? = null,
        var roomState: List<ResponseRoomState>? = null
    )

    /**
     * Both parameters have defaults, so Kotlin generates the no-arg constructor Gson uses, and a
     * missing key keeps "" or 0. An explicit JSON null still lands in groupName, since Gson
     * ignores Kotlin nullability.
     */
    class ResponseRoomType(
        var groupName: String = "",
        var roomGroupID: Int = 0
    )

    /**
     * key: 房间状态  value: 状态名称
     */
    class ResponseRoomState(
        var key: Int = 0,
        var value: String = ""
    )

    /**
     * 房态列表中的房间
     * 房间显示的自定义信息按字段名反射读取(ResponseRoomOperationMappingRelation.paramTypeMappingRelation)
     */
    class ResponseRoomStateInfoModel(
        var roomID: Long? = null,
        var roomName: String? = null,
        var roomTypeID: Int? = null,
        var roomStateType: Int? = null,
        var lockState: Int? = null,
        var billMasterNo: String? = null,
        var allTotalMoney: Double? = null,
        var unPaidMoney: Double? = null,
        var paidMoney: Double? = null,
        var minFreeDiffMoney: Double? = null,
        var minFreeState: Int? = null,
        var notCheckoutWineMoney: Double? = null,
        var openDateTime: Long? = null,
        var closeDateTime: Long? = null,
        var reservedDateTime: Long? = null,
        var reservedCreateTime: String? = null,
        var reservedGuestName: String? = null,
        var reservedPhoneNo: String? = null,
        var reservedStaffName: String? = null,
        var reservedRemark: String? = null,
        var customerName: String? = null,
        var customerPhone: String? = null,
        var customerNumber: Int? = null,
        var memberID: Long? = null,
        var memberPriceTypeID: Long? = null,
        var businessMgrID: Long? = null,
        var businessMgrName: String? = null,
        var deptName: String? = null,
        var roomRemark: String? = null
    ) : Serializable

    /**
     * 房间操作设置：各房间状态下房间卡片四行显示的内容
     */
    class ResponseRoomOperationSet(
        var roomStatus: Int? = null,
        var oneRowFirst: Int? = null,
        var twoRowFirst: Int? = null,
        var threeRowFirst: Int? = null,
        var fourRowFirst: Int? = null
    )

    /**
     * Both item types carry roomStatus, the only field name that the row settings and the field
     * mappings in this response share.
     */
    class ResponseRoomOperationMappingRelationship(
        var roomOperationSets: List<ResponseRoomOperationSet>? = null,
        var roomOperationSetMappingRelations: List<ResponseRoomOperationMappingRelation>? = null
    )

    /**
     * paramName: 显示的标签  paramTypeMappingRelation: 对应ResponseRoomStateInfoModel的字段名
     */
    class ResponseRoomOperationMappingRelation(
        var roomStatus: Int? = null,
        var paramType: Int? = null,
        var paramName: String? = null,
        var paramTypeMappingRelation: String? = null
    )

    /**
     * 授权员工
     */
    class ResponseStaffInfo(
        var staffID: Long? = null,
        var staffName: String? = null
    )

    /**
     * 当前员工
     */
    class ResponseCurrentStaffInfo(
        var staffName: String? = null,
        var staffID: Long? = null
    )

    /**
     * 员工列表  result: 员工id -> 员工名称  staffID: 当前员工id
     */
    class ResponseWaiterInfo(
        var result: Map<String, String> = mapOf(),
        var staffID: Long? = null
    )

    /**
     * 商品分类
     */
    class ResponseGoodTypesNew(
        var goodTypeID: Long = 0,
        var goodTypeName: String? = null
    )

    /**
     * 商品分页列表
     */
    class ResponseGoodList(
        var list: List<ResponseGood>? = null,
        var total: Int? = null
    )

    /**
     * 购物车  preferentialPrice: 优惠金额
     */
    class ResponseCartGood(
        var goods: List<ResponseGood>? = null,
        var preferentialPrice: Double? = null
    )

    /**
     * 商品(商品列表、购物车)，加入购物车时原样提交
     * isExample: 0 套餐
     * useNum/useSpecPrice: 购物车中的数量和价格方案
     * presentGoodMap: 套餐子商品，key为分组id("0"为固定商品)
     */
    class ResponseGood(
        var goodID: Long? = null,
        var goodName: String? = null,
        var simpleName: String? = null,
        var pictureUrl: String? = null,
        var smallPictureUrl: String? = null,
        var goodNo: String? = null,
        var barCode: String? = null,
        var unitID: Long? = null,
        var unitName: String? = null,
        var pictureID: Int? = null,
        var goodTypeID: Long? = null,
        var goodTypeName: String? = null,
        var minFreeState: Int? = null,
        var purchaseState: Int? = null,
        var selfSellState: Int? = null,
        var discountState: Int? = null,
        var originalPrice: Double? = null,
        var roomPrice: Double? = null,
        var price: Double? = null,
        var presentScheme: ResponsePresentScheme? = null,
        var presentGroups: List<ResponsePresentGroup> = listOf(),
        var presentGoodMap: MutableMap<String, MutableList<LinkedTreeMap<String, Any?>>>? = null,
        var memberPrices: List<ResponseMemberPrice>? = null,
        var specPrices: MutableList<ResponseSpecPrice>? = null,
        var useNum: Int? = null,
        var useSpecPrice: ResponseSpecPrice? = null,
        var isExample: Int? = null,
        var state: Int? = null,
        var storageOverdueDays: Int? = null,
        var maxPresentNum: Int? = null,
        var fixedCost: Double? = null,
        var schemeUseState: Int? = null,
        var usePrice: Double? = null
    )

    /**
     * 价格方案(口味)
     */
    class ResponseSpecPrice(
        var specPriceID: Long? = null,
        var specPriceName: String? = null
    )

    /**
     * 会员价
     */
    class ResponseMemberPrice(
        var price: Double? = null
    )

    /**
     * 套餐方案  num: 一份套餐的数量
     */
    class ResponsePresentScheme(
        var num: Int? = null
    )

    /**
     * 套餐分组
     */
    class ResponsePresentGroup(
        var goodPresentGroupID: Long? = null,
        var groupName: String? = null,
        var optionalItemNum: Int? = null
    )

    /**
     * 套餐子商品
     */
    class ResponsePresentGoodMap(
        var goodID: Long? = null,
        var name: String? = null,
        var smallPictureUrl: String? = null,
        var num: Int? = null,
        var useNum: Int? = null,
        var specPrices: MutableList<ResponseSpecPrice>? = null,
        var useSpecPrice: ResponseSpecPrice? = null
    )

    /**
     * 会员信息
     * wineDiscount: 酒水折扣(%)
     */
    class ResponseMember(
        var memberID: Long? = null,
        var memberName: String? = null,
        var memberPhoneNo: String? = null,
        var memberCardNo: String? = null,
        var memberLevelName: String? = null,
        var memberPriceTypeID: Long? = null,
        var wineDiscount: Int? = null,
        var allowPassword: Int? = null,
        var allowVerifyCode: Int? = null,
        var accountCash: Double? = null,
        var accountPresent: Double? = null
    ) : Serializable

    /**
     * 会员列表
     */
    class ResponseMemberListItem(
        var memberID: Long? = null,
        var memberName: String? = null,
        var memberLevelName: String? = null,
        var cardNo: String? = null,
        var phone: String? = null,
        var cardState: Int? = null
    )

    /**
     * 服务费
     */
    class ResponseTaxFee(
        var totalTaxRatePrice: Double? = null
    )

    /**
     * 收款金额
     * partCalWinesPrice: 下单时原样提交
     */
    class ResponseCollectionPrice(
        var totalPrice: Double? = null,
        var realPrice: Double? = null,
        var realCouponDeductPrice: Double? = null,
        var realNotAdjustPrice: Double? = null,
        var collectionPrice: Double? = null,
        var giveChangePrice: Double? = null,
        var totalDiscountPrice: Double? = null,
        var totalTaxRatePrice: Double? = null,
        var partCalWinesPrice: List<ResponsePartCalWinesPrice>? = null
    )

    /**
     * 不参与计算的酒水金额，app不读取其内容，按服务器返回的字段原样保存并在下单时提交
     */
    class ResponsePartCalWinesPrice : LinkedHashMap<String, Any?>()

    /**
     * 优惠券核销的订单商品
     * itemid: 商品id  itemOriginalPrice: 原价  itemPrice: 折后价
     */
    class CouponOrderItem(
        var itemid: Long,
        var itemOriginalPrice: String,
        var itemPrice: String
    )

    /**
     * 优惠券
     */
    class ResponseCoupon(
        var couponCode: String? = null,
        var couponAmount: Double? = null,
        var useMinAmount: Double? = null,
        var orderNo: String? = null
    )

    /**
     * 下单支付结果
     * qrCode: 微信付款二维码  payNo: 支付单号  netPayOutorderID: pos支付的订单号
     */
    class ResponseMarketOrderPay(
        var qrCode: String? = null,
        var onlineOrderNo: String? = null,
        var payNo: String? = null,
        var netPayOutorderID: String? = null
    )

    /**
     * 网络支付查询  payStatus: 1 支付中  2 成功  3 失败
     */
    class ResponseNetPayOrderQuery(
        var payStatus: Int? = null
    )

    /**
     * 挂账人  creditAccount/creditTotal/creditLimit: 金额(分)
     */
    class ResponseCreditInfo(
        var creditID: Long? = null,
        var consumerName: String? = null,
        var creditAccount: Long? = null,
        var creditTotal: Long? = null,
        var creditLimit: Long? = null
    )

    /**
     * 未使用的线下支付
     */
    class ResponseOfflinePayInfo(
        var netPaymentNo: String? = null,
        var netPaymentTradeNo: String? = null,
        var paymentMoney: Double? = null,
        var createDateTime: Long? = null,
        var paymentTypeID: Long? = null,
        var paymentTypeName: String? = null
    )

    /**
     * 赠送额度
     */
    class ResponsePresentSurplusQuota(
        var presentSurplusQuota: Double? = null
    )

    /**
     * 订单详情
     * payState: -1 关闭  0 未支付  1 已支付未下单  2 完成  3 已退款
     */
    class ResponseOrderDetail(
        var payState: Int? = null,
        var createTime: Long? = null,
        var roomName: String? = null,
        var orderSn: String? = null,
        var payType: Int? = null,
        var netPaymentNo: String? = null,
        var businessMgrName: String? = null,
        var `object`: ResponseOrderObject? = null,
        var errMsg: String? = null,
        var orderGoodInfo: ResponseOrderGoodInfo? = null
    )

    /**
     * 订单的人员和金额
     */
    class ResponseOrderObject(
        var staffName: String? = null,
        var waiterName: String? = null,
        var cashierName: String? = null,
        var totalPrice: String? = null,
        var totalTaxRatePrice: String? = null,
        var realPrice: String? = null
    )

    /**
     * Wraps the bill lines under ResponseOrderDetail.orderGoodInfo; the list is null when the
     * server sends none, so check it before iterating.
     */
    class ResponseOrderGoodInfo(
        var tradeWineBillList: List<ResponseTradeWineBill>? = null
    )

    /**
     * 订单商品  presentGoodList: 套餐子商品
     */
    class ResponseTradeWineBill(
        var goodName: String? = null,
        var num: Int? = null,
        var flavor: String? = null,
        var totalPrice: String? = null,
        var smallPictureUrl: String? = null,
        var presentGoodList: List<ResponsePresentGood>? = null
    )

    /**
     * Item of ResponseTradeWineBill.presentGoodList; it is not Serializable, unlike the storage
     * classes.
     */
    class ResponsePresentGood(
        var goodName: String? = null,
        var flavor: String? = null,
        var num: Int? = null
    )

    /**
     * 存酒单
     */
    class ResponseStorage(
        var storageBillNo: String? = null,
        var storageStatus: Int? = null,
        var storageStatusName: String? = null,
        var guestName: String? = null,
        var guestPhone: String? = null,
        var customerType: Int? = null,
        var customerTypeName: String? = null,
        var remark: String? = null,
        var persistStorageBillDetailList: List<ResponseStorageBillDetail>? = null
    ) : Serializable

    /**
     * 存酒单明细
     */
    class ResponseStorageBillDetail(
        var storageBillDetailNo: String? = null,
        var storageStatus: Int? = null,
        var goodID: Long? = null,
        var goodName: String? = null,
        var goodNo: String? = null,
        var goodUnitName: String? = null,
        var smallPictureUrl: String? = null,
        var specPriceID: Long? = null,
        var specPriceName: String? = null,
        var remainDrawNum: Int? = null,
        var storageEntire: Int? = null,
        var storageRemark: String? = null,
        var storageOverdueDays: Int? = null,
        var overdueStatus: Int? = null
    ) : Serializable
}
