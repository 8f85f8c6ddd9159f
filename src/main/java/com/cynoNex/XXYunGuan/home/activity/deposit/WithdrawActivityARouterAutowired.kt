/*
 * Copies launching-intent extras into a WithdrawActivity when ARouter injects it: storage from the
 * serializable "storage" extra, and billMasterNo, roomID and roomName from string extras.
 */
package com.cynoNex.XXYunGuan.home.activity.deposit

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.cynonex.lib_common.retrofit.response.BaseResponseData

/**
 * ARouter looks this class up by name to fill the intent extras into [WithdrawActivity].
 */
class `WithdrawActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        var substitute: WithdrawActivity = target as WithdrawActivity

        substitute.storage = substitute.getIntent().getSerializableExtra("storage") as BaseResponseData.ResponseStorage?
        substitute.billMasterNo = substitute.intent.extras?.getString("billMasterNo") ?: substitute.billMasterNo
        substitute.roomID = substitute.intent.extras?.getString("roomID") ?: substitute.roomID
        substitute.roomName = substitute.intent.extras?.getString("roomName") ?: substitute.roomName
    }

}
