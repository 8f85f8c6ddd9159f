/*
 * Holds the string IDs passed between the web page and native code. Comments in the object group
 * them by direction. The number after BUSINESS_ID_ does not always match the group a constant sits
 * in. The same word can appear in several values, such as BasicInfo in StartGetBasicInfo and
 * GetBasicInfo, so each value must be matched exactly. Every entry is a compile-time const String.
 */
package com.cynoNex.XXYunGuan.common

/**
 * H5交互支付返回码
 */
object BusinessID {
    // web -> 原生
    //获取配置信息
    const val BUSINESS_ID_0_GET_BASIC_INFO = "StartGetBasicInfo"
    //交易信息
    const val BUSINESS_ID_0_TRANS_INFO = "StartTransInfo"
    //全类型交易信息
    const val BUSINESS_ID_0_ALL_TRANS_INFO = "StartAllTransInfo"
    //支付
    const val BUSINESS_ID_0_PAY = "StartPay"
    //退款
    const val BUSINESS_ID_0_REFUND = "StartRefund"
    //读卡
    const val BUSINESS_ID_0_READ_CARD = "ReadCard"
    //刷卡
    const val BUSINESS_ID_0_SWIPE_CARD = "SwipeCard"
    //更新房间号
    const val BUSINESS_ID_0_SET_ROOM_REFRESH = "SetRoomRefresh"
    //最新版本号
    const val BUSINESS_ID_0_GET_APP_VERSION = "GetAPPVersion"
    //启动二维码
    const val BUSINESS_ID_0_START_QR_CODE = "StartQRCode"
    //获取设备唯一号
    const val BUSINESS_ID_0_GET_DEVICE_ID = "GetDeviceID"
    //获取设备序列号
    const val BUSINESS_ID_0_GET_DEVICE_SN = "GetDeviceSN"
    //跳转支付设置页面
    const val BUSINESS_ID_0_SET_TO_GET_PHONE = "SetToGetPhone"
    //点钞打印小票
    const val BUSINESS_ID_0_PRINT_CHECK_OUT_BILL = "PrintCheckOutBill"
    //跳转商品列表
    const val BUSINESS_ID_0_SET_GO_GOOD_List = "SetToGoodList"
    //跳转确认订单
    const val BUSINESS_ID_0_SET_GO_CHECK = "SetGoCheck"
    //收到退出登录
    const val BUSINESS_ID_0_GO_LOGIN_PAGE = "GoLoginPage"
    //获取Web登录prepare状态并通知Native
    const val BUSINESS_ID_0_GET_LOGIN_PREPARE = "getLoginPrepare"
    //获取Web登录信息
    const val BUSINESS_ID_0_GET_LOGIN_VERSION = "GetLoginInfo"
    /*
     * 打印
     */
    const val BUSINESS_ID_0_PRINT = "Print"
    /*
    * 置配置信息
    */
    const val BUSINESS_ID_0_SET_SETTING_INFO_TO_WEB = "SetSettingInfoToWeb"
    //获取配置信息
    const val BUSINESS_ID_0_GET_SETTING_INFO_TO_WEB = "GetSettingInfoToWeb"
    /*
     * 置登录信息
     */
    const val BUSINESS_ID_0_SET_LOGIN_VERSION = "SetLoginInfo"
    //获取二维码
    const val BUSINESS_ID_1_GET_QR_CODE = "GetQRCode"
    /**
     * Named as the result counterpart of BUSINESS_ID_0_SWIPE_CARD, but it sits among the
     * web-to-native IDs.
     */
    const val BUSINESS_ID_1_SWIPE_CARD = "SwipeCardResult"


    // H5 -> 原生
    //启动通联支付
    const val BUSINESS_ID_1_PAY = "GetPayResult"
    //启动通联退款
    const val BUSINESS_ID_1_REFUND = "GetRefundResult"
    //启动通联读卡
    const val BUSINESS_ID_1_READ_CARD="GetReadCard"

    /**
     * The only _3_ ID; its value differs from the _4_ GetPayInfoBack only by the Back suffix.
     */
    const val BUSINESS_ID_3_PAY_INFO = "GetPayInfo"
    // 原生 -> H5
    //返回配置信息
    const val BUSINESS_ID_1_GET_BASIC_INFO = "GetBasicInfo"
    //返回交易信息
    const val BUSINESS_ID_1_TRANS_INFO = "GetTransInfo"
    //返回全类型交易信息
    const val BUSINESS_ID_1_ALL_TRANS_INFO = "GetAllTransInfo"
    /**
     * Named as the result of the PrintCheckOutBill request, using the same Result suffix as
     * PrintResult.
     */
    const val BUSINESS_ID_1_PRINT_CHECK_OUT_BILL = "PrintCheckOutBillResult"
    const val BUSINESS_ID_1_PRINT = "PrintResult"
    /**
     * Carries a _0_ prefix although it sits in the native-to-web group, so the prefix alone does
     * not give the direction.
     */
    const val BUSINESS_ID_0_SET_LOGIN_INFO_TO_WEB = "SetLoginInfoToWeb"
    /**
     * Its value differs from GetLoginInfo, the value of BUSINESS_ID_0_GET_LOGIN_VERSION, only by
     * the ToWebResult suffix.
     */
    const val BUSINESS_ID_1_GET_LOGIN_INFO_TO_WEB = "GetLoginInfoToWebResult"
    // 4
    const val BUSINESS_ID_4_PAY_INFO_BACK = "GetPayInfoBack"

}
