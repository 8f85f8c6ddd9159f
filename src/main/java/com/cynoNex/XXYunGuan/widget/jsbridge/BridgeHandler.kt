package com.cynoNex.XXYunGuan.widget.jsbridge

/**
 * 网页调用原生的处理：data 为网页传来的数据，处理完通过 function 把结果回给网页
 */
interface BridgeHandler {
    fun handler(data: String, function: CallBackFunction)
}
