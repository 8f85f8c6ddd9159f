package com.cynonex.lib_common.retrofit.response

/**
 * 接口统一返回结果
 * ret: "0"为成功，登录过期等其他值时msg为提示信息
 * res: 返回的数据，部分接口的数据在data中
 * out T: 数据只读，BaseResponse<A>可作为BaseResponse<A?>使用
 */
class BaseResponse<out T>(
    val ret: String? = null,
    val msg: String? = null,
    val data: T? = null,
    val res: T? = null
)
