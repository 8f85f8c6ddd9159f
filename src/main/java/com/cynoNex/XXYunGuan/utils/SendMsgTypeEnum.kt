package com.cynoNex.XXYunGuan.utils

/**
 * @FileName:SendMsgTypeEnum
 */
enum class SendMsgTypeEnum(val type:Int) {

    /**
     * type runs from 1 to 14 in declaration order, one above each ordinal.
     */
    MEMBER_BUY_CARD_NO_RECHARGE_PRESENT(1),
    MEMBER_BUY_CARD_RECHARGE_PRESENT(2),
    MEMBER_RECHARGE(3),//会员续费
    MEMBER_UPDATE_PASSWORD(4),
    MEMBER_CONSUME(5),//会员消费
    MEMBER_REFUND(6),//会员退卡
    BOOKING(7),//会员预约
    GOOD_DEPOSIT(8),//会员寄存
    GOOD_WITHDRAW(9),//客户提货
    DEPOSIT_EXPIRED_REMIND(10),//到期提醒
    DEPOSIT_WITHDRAW_VERIFY_CODE(11),//寄存 验证码
    MEMBER_WITHDRAW_VERIFY_CODE(12),//取卡 验证码
    BIND_MEMBER_CARD(13),
    GOOD_DEPOSIT_BIND(14),



}
