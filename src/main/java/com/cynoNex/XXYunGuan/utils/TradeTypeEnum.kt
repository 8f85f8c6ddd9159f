/*
 * Trade type filter values, each carrying the integer sent as type.
 */
package com.cynoNex.XXYunGuan.utils

/**
 * 交易类型枚举，-1为不限，0支付，1退款
 */
enum class TradeTypeEnum(val type: Int) {
    NO_LIMIT(-1),
    PAY(0),
    REFUND(1)
}
