package com.cynoNex.XXYunGuan.utils

/**
 * 功能：支付状态
 */
enum class PayStateEnum(val state:Int)  {
    /**
     * Codes start at -1, so state is the ordinal minus one.
     */
    TRADE_CLOSE(-1),    //交易关闭
    UNPAID(0),    //未支付
    PAID_NO_ORDER(1),    //已支付
    PAID_COMPLETE(2),    //已支付完成
    REFUND_NO_NOTIFY(3),    //已退款 未收退款通知
    REFUND_NOTIFY(4)    //已收退款通知
}
