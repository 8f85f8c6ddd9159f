package com.cynoNex.XXYunGuan.member

/**
 * 功能：会员系统基础跳转
 */
class ResponseSwitchMemberWeb {

    //请求跳转页面
    var requestType: Int = 0
}
