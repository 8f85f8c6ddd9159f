package com.cynoNex.XXYunGuan.home.activity.order

import com.cynonex.lib_common.retrofit.response.BaseResponseData
import com.google.gson.reflect.TypeToken

/**
 * 使用gson反序列化支付方式列表时，用该类提供泛型类型信息以解决类型擦除问题
 */
class PaymentTypeListToken: TypeToken<List<BaseResponseData.ResponseMarketPaymentType?>?>() {
}
