/*
 * Holds process-wide, mutable login and web-page state in one singleton; any caller may read or
 * change it, and nothing here enforces the order the field notes describe.
 */
package com.cynoNex.XXYunGuan.utils

import com.cynoNex.XXYunGuan.home.contract.LoginContract

object LoginWebInfoUtil {
    var isLogin = false // 1.登录时默认为false，调用登录接口返回为true后再跳转到收银页面并更改为true
    var isWebEnvironmentInitSuccess = false // 2.网页配置的环境在初始化时及切换营业点都需要设置此标记（有的参数为空的情况需要特殊处理）
    var isWebLoginGetSuccess = false    // 3.网页登录请求返回登录信息成功时设置标记（1，3的固定顺序时参数才能正确传递给网页）默认false
    val loginDataToWeb = LoginContract.LoginDataToWeb()
    var handleType = ""
    var handleTypeData = ""
    var isLoginSuccessGoCashier = true //用于区分是登录自动进入收银页面当前的状态是否已进入收银页面，默认为true
}
