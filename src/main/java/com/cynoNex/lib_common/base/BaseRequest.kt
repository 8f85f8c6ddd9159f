package com.cynonex.lib_common.base

/**
 * 统一的请求
 */
data class BaseRequest<T>(
    var Version: String,
    var SN:String?,
    var DeviceID:String,
    var ChannelID:String,
    var UserID:String?,
    var RequestID:String,
    var SoftWareID:String,
    var DeviceType:String,
    var IsJsonCamel:String,
    var RequestInfo: T
)
