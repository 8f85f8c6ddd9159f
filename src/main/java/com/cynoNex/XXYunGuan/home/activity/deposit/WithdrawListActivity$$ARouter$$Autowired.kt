/*
 * Copies the billMasterNo, roomID and roomName string extras from a WithdrawListActivity's
 * launching intent into the matching fields when ARouter injects that activity.
 */
package com.cynoNex.XXYunGuan.home.activity.deposit

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter loads this class by the name "<Activity>$$ARouter$$Autowired"
class `WithdrawListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as WithdrawListActivity
        // With no extras bundle the field keeps its current value, and a missing key also falls
        // back to the current value through the getString default, so null stays null.
        substitute.billMasterNo = if (null == substitute.intent.extras) substitute.billMasterNo else substitute.intent.extras!!.getString("billMasterNo", substitute.billMasterNo)
        substitute.roomID = if (null == substitute.intent.extras) substitute.roomID else substitute.intent.extras!!.getString("roomID", substitute.roomID)
        substitute.roomName = if (null == substitute.intent.extras) substitute.roomName else substitute.intent.extras!!.getString("roomName", substitute.roomName)
    }
}
