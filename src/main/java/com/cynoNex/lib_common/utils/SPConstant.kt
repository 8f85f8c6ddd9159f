/*
 * Holds the key names under which app settings and session data are stored, such as login, staff,
 * company, server address, permissions and print options. Each value equals its constant's name,
 * so the keys stay distinct only while the names do. Changing a value leaves any data already
 * stored under the old key unreachable.
 */
package com.cynonex.lib_common.utils

/**
 * 存储常量
 */
object SPConstant {
    const val POS_INFO = "POS_INFO"
    const val DEVICES_NAME = "DEVICES_NAME"
    const val STAFF_INFO = "STAFF_INFO"
    const val AUTHOR_KEY = "AUTHOR_KEY"
    const val COMPANY_CODE = "COMPANY_CODE"
    const val AUTHOR = "AUTHOR"
    const val COMPANY_INFO = "COMPANY_INFO"
    const val CAN_SELECT_COMPANY_URL_LIST = "CAN_SELECT_COMPANY_URL_LIST"
    const val LOGIN_POS_INFO = "LOGIN_POS_INFO"
    const val LOGIN_INFO = "LOGIN_INFO"
    const val ALREADY_LOGIN = "ALREADY_LOGIN"
    const val INIT_END = "INIT_END"
    const val TOKEN_LIST = "TOKEN_LIST"
    const val PAYMENT_TYPE = "PAYMENT_TYPE"
    const val SERVER_IP = "SERVER_IP"
    const val SERVER_PORT = "SERVER_PORT"
    const val PERMISSIONS = "PERMISSIONS"
    const val CHECK_OUT_PRINT_OPEN = "CHECK_OUT_PRINT_OPEN"
    const val COUPON_PRINT = "COUPON_PRINT"
    const val WEB_ACTION = "WEB_ACTION"// web交互配置
    const val PARAM_INFO = "PARAM_INFO"
    const val LATER_CHECK_SIGN_OUT = "LATER_CHECK_SIGN_OUT" //是否是后打

}
