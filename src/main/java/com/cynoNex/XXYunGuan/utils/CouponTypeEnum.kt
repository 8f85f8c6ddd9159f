package com.cynoNex.XXYunGuan.utils

/**
 * Maps coupon kinds to the integer type codes 0 to 3, in declaration order.
 */
enum class CouponTypeEnum(val type: Int) {

    /**
     * 满减券
     */
    FILL_MINUS_COUPON(0),

    /**
     * 代金券
     */
    VOUCHER(1),

    /**
     * 好券
     */
    GOOD_COUPON(2),

    /**
     * 礼包券
     */
    GIFT_BAG(3)

}
