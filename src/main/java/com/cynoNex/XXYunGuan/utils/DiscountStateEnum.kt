package com.cynoNex.XXYunGuan.utils

/**
 * 功能：订单折扣
 */
enum class DiscountStateEnum(val state:Int) {    // 0-不使用优惠  1-使用优惠
    /**
     * state equals the ordinal, 0 and 1.
     */
    NO_DISCOUNT(0),
    DISCOUNT(1)
}
