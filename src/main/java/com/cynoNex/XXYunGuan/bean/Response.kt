package com.cynoNex.XXYunGuan.bean

/**
 * 回传给网页的通用结果：cmd 指令号，errorCode "0" 为成功，data 为业务数据，action 为网页发起时带来的标记
 */
class Response(
    var cmd: String,
    var errorCode: String,
    var errorMsg: String?,
    var data: Any? = null
) {
    var action: String? = null
}
