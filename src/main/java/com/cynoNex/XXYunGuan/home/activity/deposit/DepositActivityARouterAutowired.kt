/*
 * Sets `DepositActivity.room` from the Serializable intent extra "room"; `initView` runs this
 * through `ARouter.inject`, so `room` is ready before the screen reads it.
 */
package com.cynoNex.XXYunGuan.home.activity.deposit

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.cynonex.lib_common.retrofit.response.BaseResponseData

// ARouter 按类名查找该注入类
class `DepositActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        var substitute = target as DepositActivity

        // A missing extra leaves `room` null.
        substitute.room = (substitute.intent.getSerializableExtra("room") as BaseResponseData.ResponseRoomStateInfoModel?)

    }
}
