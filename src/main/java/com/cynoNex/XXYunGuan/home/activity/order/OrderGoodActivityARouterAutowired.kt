/*
 * Copies launch extras from the intent into an OrderGoodActivity's fields: room and member as
 * Serializable objects, and staffID and isOrderOpenRoom as strings.
 */
package com.cynoNex.XXYunGuan.home.activity.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.cynonex.lib_common.retrofit.response.BaseResponseData

class `OrderGoodActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // Any target other than OrderGoodActivity fails here with a ClassCastException.
    val substitute = target as OrderGoodActivity
    // An absent room extra sets null, and a value of another type throws.
    substitute.room = substitute.intent.getSerializableExtra("room") as BaseResponseData.ResponseRoomStateInfoModel?
    substitute.staffID =  substitute.intent.extras?.getString("staffID", substitute.staffID)?:substitute.staffID
    substitute.member = substitute.intent.getSerializableExtra("member") as BaseResponseData.ResponseMember?
    substitute.isOrderOpenRoom =  substitute.intent.extras?.getString("isOrderOpenRoom", substitute.isOrderOpenRoom)?:substitute.isOrderOpenRoom
  }
}
