package com.cynoNex.XXYunGuan.bean

/**
 * 网页发起支付/退款时传入的信息
 */
class PayInfo {
    var amount: String? = null //金额
    var voucherNum: String? = null //凭证号（订单号）
    var action: String? = null //网页的标记，结果回传时原样带回
}
