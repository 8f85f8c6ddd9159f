/*
 * Holds one company's profile as flat nullable properties: region codes paired with names,
 * service-fee counters, many Int? switches, location, and a nested list of add-on service records.
 * None of the properties has logic or validation. Values are assigned one by one after the
 * no-argument constructor runs.
 */
package com.cynoNex.XXYunGuan.bean

import java.io.Serializable

/**
 * Every property is nullable and starts as null, so each read must handle an unset value.
 * Serializable, with ServiceCompany, so that a LoginData holding it can be passed whole.
 */
class CompanyInfo : Serializable {
    /**
     * The class declares no serialVersionUID, so the JVM computes one from the class shape.
     * Adding, removing or retyping a property changes it and breaks reading of previously
     * serialized instances.
     */
    var companyId: Long? = null
    var companyCode: String? = null
    var companyName: String? = null
    var provincialLevelCode: String? = null
    var provincialLevelName: String? = null
    var cityLevelCode: String? = null
    var cityLevelName: String? = null
    var countyLevelCode: String? = null
    var countyLevelName: String? = null
    var address: String? = null
    /**
     * Switches like this one are Int? rather than Boolean, so callers must tell null, 0 and 1
     * apart; only hasLog, hasSet and isSuccess use Boolean?.
     */
    var wideNetEnable :Int? =null
    var telPhone: String? = null

    var agentId: Int? = null
    var agentName: String? = null
    var netPayChannel: Int? = null
    var remark: String? = null
    /**
     * Time values here and in expiredTime, memoryCloudsExpiredTime and uploadTime are Long?, while
     * lastConnectTime is a String, so they cannot be compared without converting one side.
     */
    var updatetime: Long? = null
    var updateid: Int? = null
    var createtime: Long? = null
    var createAdminId: Int? = null
    var status: Int? = null
    var hasLog: Boolean? = null
    var hasSet: Boolean? = null
    var isAllowMoreReserved: Int? = null
    var isOrderToOpenRoomForB: Int? = null
    var expiredTime: Long? = null
    var isSuccess: Boolean? = null

    var branchType: Int? = null
    var headCompanyCode: String? = null
    var isFeeServer: Int? = null
    var feeExpireDayNum //到期天数
            : Int? = null
    var feeLeftDayNum //到期天数
            : Int? = null
    var isMemberFeeServer: Int? = null
    var memberFeeExpireDayNum //到期天数
            : Int? = null
    var memberFeeLeftDayNum //到期天数
            : Int? = null
    var lastConnectTime: String? = null
    var isWaiterBeforeOrder //是否需要点单之后呼叫服务员
            : Int? = null
    var isLoginOutAfterOrder //是否需要点单之后P平台注销
            : Int? = null

    var isStaffLogin //服务员登录只能看到自己的价格显示，关闭或者商家登录看到所有的
            : Int? = null
    var isCarryOnMemberInfo //是否转发会员信息
            : Int? = null
    var showUnderGood //是否显示估清
            : Int? = null
    var memoryCloudsLenght //记忆云数
            : Int? = null
    var memoryCloudsExpiredTime //记忆云过期时间
            : Long? = null
    var supportExtandPoint //是否支持扩展插件功能点
            : Int? = null
    var managementType //经营模式（0餐饮 1客房 2停车场）
            : Int? = null
    /**
     * Kept as a separate property, so it is not derived from managementType and the two can
     * disagree if only one is set.
     */
    var managementTypeName: String? = null
    var gateWayMac: String? = null
    var isComponent //是否打开组件开关，组件开关打开之后，前端显示起送价，配送费以及佣金，关闭之后以上均不显示
            : Int? = null
    var currentVersionCode //安装包版本
            : Int? = null
    var currentVersionName: String? = null
    var uploadTime: Long? = null
    var openSplitPrint //是否开启分单打印
            : Int? = null
    var isClosedAfterCheckout //是否结账后关闭该房间
            : Int? = null
    var produceAfterOrder //下单后制单
            : Int? = null
    var refundToCompany //退款去向商家
            : Int? = null
    var specifiedVersionName //指定安装包
            : String? = null
    var isOpenRoomAlways //是否常开房（0-默认  1-开启）
            : Int? = null
    var openByReserved //预约后子时开房（0-关闭  1-开启）
            : Int? = null
    var roomPoint //绑房积分（客房）
            : Int? = null
    var roomNum //房间数量（客房）
            : Int? = null
    var contact: String? = null
    /**
     * Coordinates are stored as strings and must be parsed before any numeric use; null means
     * unset, not zero.
     */
    var latitude: String? = null
    var longitude: String? = null

    var pictureUrl: String? = null

    var isOrderToOpenRoomForC //是否下单开房
            : Int? = null
    var addServiceCompanyList //附加信息
            : List<ServiceCompany>? = null

    /**
     * Declared nested rather than inner, so an instance holds no hidden reference to a CompanyInfo
     * and can be serialized on its own.
     */
    class ServiceCompany : Serializable {
        var id: Int? = null
        var addServiceType: Int? = null //附加服务类型 1-餐道 2-小票 3-AI之眼
        var addServiceName //附加服务名称
                : String? = null
        var expiredTime: Long? = null
        var effectiveTime: Long? = null
        /**
         * Typed Long? to match CompanyInfo.companyId, while this record's own id is Int?.
         */
        var companyID: Long? = null
        var addServiceCode //附加服务编码
                : String? = null
    }
}
