package com.cynoNex.XXYunGuan.utils

/**
 * 功能：订单分类
 */
enum class OrderTypeEnum(val type:Int) {    // 0-超市  1-赠送  2-押金
    /**
     * type equals the ordinal: 0, 1, 2.
     */
    SUPERMARKET(0),
    PRESENT(1),
    DEPOSIT(2)
    ;
}
