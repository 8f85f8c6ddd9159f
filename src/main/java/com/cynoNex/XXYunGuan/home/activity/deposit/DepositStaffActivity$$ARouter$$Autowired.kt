/*
 * Copies the "waiterListGson" and "title" string extras from the launching intent into a
 * DepositStaffActivity's fields; a missing extras bundle or key leaves that field as it was.
 */
package com.cynoNex.XXYunGuan.home.activity.deposit

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DepositStaffActivity$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: DepositStaffActivity = target as DepositStaffActivity
        // getString falls back to the current value when the key is absent, and the elvis covers a
        // null extras bundle.
        substitute.waiterListGson = substitute.intent.extras?.getString("waiterListGson", substitute.waiterListGson) ?: substitute.waiterListGson
        substitute.title = substitute.intent.extras?.getString("title", substitute.title) ?: substitute.title
    }

}
