package com.cynoNex.XXYunGuan.utils

/**
 * Maps the two customer kinds to the integer type codes 0 and 1.
 */
enum class CustomerTypeEnum(val type: Int) {

    /**
     * 散客
     */
    GUEST(0),

    /**
     * 会员
     */
    MEMBER(1),
}
