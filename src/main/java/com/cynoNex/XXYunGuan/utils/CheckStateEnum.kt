package com.cynoNex.XXYunGuan.utils

/**
 * Maps check states to integer codes: NO_LIMIT uses -1, and the rest use 2 to 5.
 */
enum class CheckStateEnum(val state: Int) {

    NO_LIMIT(-1),

    NO_PAY(2),

    PAY(3),

    REFUND(4),

    PART_REFUND(5)
}
