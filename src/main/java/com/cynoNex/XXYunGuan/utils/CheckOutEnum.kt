package com.cynoNex.XXYunGuan.utils

/**
 * Maps checkout timing, immediate or later, to the type codes 0 and 1.
 */
enum class CheckOutEnum(val type: Int) {

    /**
     * 即可结账
     */
    IMMEDIATELY(0),

    /**
     * 待结
     */
    LATER(1)
}
