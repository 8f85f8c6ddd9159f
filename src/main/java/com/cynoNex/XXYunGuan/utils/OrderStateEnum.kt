package com.cynoNex.XXYunGuan.utils

/**
 * 功能：订单混点
 */
enum class OrderStateEnum(val state:Int) {    // -1-无限制  0-未使用  1-已使用
    /**
     * NO_LIMIT is -1, so state is the ordinal minus one.
     */
    NO_LIMIT(-1),//无限制
    NO_USE(0),
    USED(1)
    ;
}
