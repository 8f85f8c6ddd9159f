/*
 * Sets DepositGoodActivity's room field from the launching Intent's "room" serializable extra when
 * ARouter injects the activity.
 */
package com.cynoNex.XXYunGuan.home.activity.deposit

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.cynonex.lib_common.retrofit.response.BaseResponseData

// ARouter looks this class up by the activity's class name plus "$$ARouter$$Autowired"
class `DepositGoodActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null



    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java);

        // Any target other than DepositGoodActivity makes this cast throw.
        val substitute = target as DepositGoodActivity


        // A missing extra leaves room null, since the cast is to a nullable type.
        substitute.room = substitute.intent.getSerializableExtra("room") as BaseResponseData.ResponseRoomStateInfoModel?
    }
}
