/*
 * Copies the intent extras into MemberActivity's responseMember and roomID fields when initView
 * calls ARouter.inject.
 */
package com.cynoNex.XXYunGuan.home.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.cynonex.lib_common.retrofit.response.BaseResponseData

// ARouter finds this injector by its class name
class `MemberActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as MemberActivity
        // A missing "responseMember" extra gives null. roomID keeps its current value when the
        // intent has no extras or no "roomID" key.
        substitute.responseMember =
            substitute.intent.getSerializableExtra("responseMember") as BaseResponseData.ResponseMember?

        substitute.roomID =
            if (null == substitute.intent.extras) substitute.roomID else substitute.intent.extras!!
                .getString("roomID", substitute.roomID)
    }
}
