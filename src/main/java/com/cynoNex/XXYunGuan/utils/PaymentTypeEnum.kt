/*
 * Fixed payment methods, each pairing a negative numeric ID with a display name read from string
 * resources. The names are resolved once, when the enum is first used, so the application context
 * must already be available then.
 */
package com.cynoNex.XXYunGuan.utils

import com.cynoNex.XXYunGuan.R
import com.cynonex.lib_common.base.BaseApplication

/**
 * @FileName:PaymentTypeEnum
 */
enum class PaymentTypeEnum(val paymentTypeID: Int,val paymentTypeName:String) {

    CASH(-2, BaseApplication.getAppContext().getString(R.string.order_good_check_cash)),//现金结算
    MEMBER(-3,BaseApplication.getAppContext().getString(R.string.order_good_check_member)),//会员卡结算
    ALI_PAY(-5, BaseApplication.getAppContext().getString(R.string.order_good_check_alipay)),//支付宝结算
    WEI_XIN(-6, BaseApplication.getAppContext().getString(R.string.order_good_check_weixin)),//微信
    POS(-10,BaseApplication.getAppContext().getString(R.string.order_good_check_pos)),//刷卡结算
    DEPEND(-12,BaseApplication.getAppContext().getString(R.string.order_good_check_depend)),//挂账
    ;
}
