/*
 * Carries the data for a checkout bill: header fields, ordered and gifted goods, settlement
 * amounts, member balance figures, tax lines and payments. Nested classes give the shape of the
 * list entries. Every field is nullable and starts null, so readers must handle values that are
 * absent.
 */
package com.cynonex.lib_common.bean

class CheckOutBillBean {
    var roomName: String? = null
    var cashier: String? = null
    var waiter: String? = null
    var orderGoodInfo: List<OrderGoodInfo>? = null
    /**
     * Uses the same OrderGoodInfo shape as the ordered goods.
     */
    var presentGoodInfo: List<OrderGoodInfo>? = null
    var checkDateTime: String? = null
    var checkoutBillNo: String? = null
    var billMasterNo: String? = null
    var businessMgrName: String? = null
    var resourceTypeName: String? = null
    var settlePresentPrice: Double? = null
    var settleReceivable: Double? = null
    var settleDiscountPrice: Double? = null
    /**
     * Unlike the other settle amounts this is a String, so it must be parsed before use as a
     * number.
     */
    var settleProfitLossPrice: String? = null
    var settleAdjustPrice: Double? = null
    var settleActualReceivable: Double? = null
    var settleTotal: Double? = null
    var presentStaffName: String? = null
    var settleDisManName: String? = null
    var settleEndDisRemark: String? = null
    var settleEndMemberCardNo: String? = null
    var settleEndMemberName: String? = null
    var settleEndMemberLevelName: String? = null
    var settleEndPaidQuota: Double? = null
    var settleEndPresentQuota: Double? = null
    var settleEndRemainQuota: Double? = null
    var settleEndRemainPresentQuota: Double? = null
    var freeMoney: Double? = null
    var settleEndTotalRemainQuota: Double? = null
    var settleIntegralLeave: Double? = null
    var settleEndCash: Double? = null
    var settleEndGiveChange: Double? = null
    var settleEndTotalNum: Int? = null
    var settleEndDateTime: String? = null
    var settleEndRemark: String? = null
    var taxShowInfo: List<TaxShowInfo>? = null
    var settleEndPayment: List<SettleEndPayment>? = null
    /**
     * One goods line: name, type name, quantity, price and total.
     */
    class OrderGoodInfo {
        var wineName: String? = null
        var wineTypeName: String? = null
        var wineNum: Int? = null
        var winePrice: Double? = null
        var wineTotal: Double? = null
    }

    /**
     * One tax line: label and amount.
     */
    class TaxShowInfo {
        var taxShowName: String? = null
        var taxShowPrice: Double? = null
    }

    /**
     * One payment: method name and amount paid.
     */
    class SettleEndPayment {
        var paymentTypeName: String? = null
        var realPayMoney: Double? = null
    }
}
