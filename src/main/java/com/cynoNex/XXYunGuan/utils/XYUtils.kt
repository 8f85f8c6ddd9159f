/*
 * Payment service address and key, plus the POS request signature.
 */
package com.cynoNex.XXYunGuan.utils

/**
 * @Description 支付服务相关工具类
 */
object XYUtils {

    const val URL = "http://pay-server.example/pay_web_server/" //服务地址,请求格式为 URL + 方法名
    const val SECRET_KEY = "YOUR_SECRET_KEY" //签名密钥

    @JvmStatic
    fun yjPosSign(timestamp: Long): String{ //POS接口生成sign
        // MD5 of QB, the timestamp and the key joined in order, then uppercased. For timestamp
        // 1000, the hashed input is QB1000 plus the key.
        val signString = StringUtil.getMD5("QB${timestamp}$SECRET_KEY")
        return signString.uppercase()
    }

}
