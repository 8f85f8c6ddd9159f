package com.cynonex.lib_common.base

/**
 * 统一请求返回结果封装
 */

data class BaseResponse<T>(var  sn:String,
                           var  requestid:String,
                           var  errorcode:String,
                           var  errormsg: String,
                           var  responseparams: T)
