/*
 * Holds shared string constants: a currency sign, bill type codes for receipts and command IDs.
 * The codes and IDs are numeric text stored as String, so they must be compared as strings, not
 * numbers.
 */
package com.cynoNex.XXYunGuan.common

object Constants {

    /**
     * Unicode U+00A5, the yuan/yen sign.
     */
    const val CNY = "\u00a5"

    /**
     * 打印小票类型
     */
    const val BILLID_PRINT_XIAO_ZHANG = "48" //销账
    const val BILLID_PRINT_JI_CUN = "36" //寄存
    const val BILLID_PRINT_JIE = "5" //借
    const val BILLID_PRINT_ZHI_QU = "37" //支取
    const val BILLID_PRINT_TUIDAN = "22" //退单
    const val BILLID_PRINT_HYCZ = "17" //会员充值
    const val BILLID_PRINT_CONSUME_ACCOUNTS = "69"//消费账单
    const val BILLID_PRINT_NET_PAY ="41"//网络支付

    /**
     * 通联命令ID
     */
    //KMPOS支付
    const val CMD_ID_KMPOS_PAY = "10"

    //支付
    const val CMD_ID_TONGLIAN_PAY = "100"

    //退款
    const val CMD_ID_TONGLIAN_REFUND = "101"

    //获取交易信息
    const val CMD_ID_TONGLIAN_GET_TRANS_INFO = "102"

    //获取所有交易信息
    const val CMD_ID_TONGLIAN_GET_ALL_TRANS_INFO = "103"

    //读卡
    const val CMD_ID_TONGLIAN_READ_CARD = "104"

    //获取配置信息
    const val CMD_ID_TONGLIAN_GET_BASIC_INFO = "105"

    //获取配置信息
    const val CMD_ID_POS_GET_BASIC_INFO = "106"

    //置登陆信息
    const val CMD_ID_LOGIN_TO_WEB = "107"

    //置配置信息
    const val CMD_ID_SET_TO_WEB = "108"


    /**
     * The print command sits at 300, apart from the 10 and 100–108 command IDs and the 200 scan
     * ID.
     */
    const val CMD_ID_PRINT = "300"

    //二维码支付
    const val CMD_ID_SCAN = "200"
}
