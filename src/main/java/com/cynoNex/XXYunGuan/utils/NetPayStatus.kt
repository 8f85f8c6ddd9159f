package com.cynoNex.XXYunGuan.utils

/**
 * 功能：网络支付状态
 */
enum class NetPayStatus(val status:Int) {
    /**
     * Codes start at 1, so status is the ordinal plus one.
     */
    PAYING(1),//支付进行中
    PAY_SUCCESS(2), //支付成功
    PAY_FAIL(3); //支付失败
}
