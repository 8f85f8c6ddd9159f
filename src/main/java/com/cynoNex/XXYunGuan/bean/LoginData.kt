package com.cynoNex.XXYunGuan.bean

import java.io.Serializable

/**
 * Serializable lets a login be passed whole; its CompanyInfo and the nested MarketVersion and
 * MemberFeeServerInfo are Serializable too, so they can go with it.
 */
class LoginData:Serializable {
    var userID: String? = null
    var companyID: String? = null  //	公司序号
    var companyName: String? = null  //公司名称
    var companyCode: String? = null  //公司代码（唯一id）
    var mchId: String? = null  //	商户号
    var tmId: String? = null //终端号
    var tmSerialNo: String? = null  //终端序列号
    var userName: String? = null  //	店员姓名
    var authorizationTokenKey: String? = null
    var authorization: String? = null
    var netPayChannel: String? = null  //官网支付通道
    var paymentType: String? = null
    var companyInfo:CompanyInfo?=null
    var marketVersion:MarketVersion?=null
    var memberFeeServerInfo:MemberFeeServerInfo?=null
    /**
     * Null means no permission list was set, which is not the same as an empty list.
     */
    var permissions:List<Int>?=null

    class MarketVersion(
        var isMinutesSurplus:Int?=null,
        var isInputCustomerNumber:Int?=null
    ):Serializable

    /**
     * Each field is a nullable Int, so a missing value stays null rather than becoming 0.
     */
    class MemberFeeServerInfo(
        var isMemberFeeServer:Int?=null,
        var memberFeeExpireDayNum:Int?=null,
        var memberFeeLeftDayNum:Int?=null
    ) :Serializable
}
