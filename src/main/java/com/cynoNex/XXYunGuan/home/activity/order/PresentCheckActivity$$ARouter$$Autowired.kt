/*
 * Fills PresentCheckActivity's room and presentStaffID from its launching Intent when ARouter
 * injection runs on that activity.
 */
package com.cynoNex.XXYunGuan.home.activity.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.cynonex.lib_common.retrofit.response.BaseResponseData

class `PresentCheckActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as PresentCheckActivity
    // The cast works only when the "room" extra is absent or is a ResponseRoomStateInfoModel.
    // presentStaffID below keeps its current value when there are no extras or no such key.
    substitute.room = substitute.getIntent().getSerializableExtra("room") as BaseResponseData.ResponseRoomStateInfoModel?
    substitute.presentStaffID = if (substitute.getIntent().getExtras() == null)
        substitute.presentStaffID else substitute.getIntent().getExtras()?.getString("presentStaffID",
        substitute.presentStaffID)
  }
}
