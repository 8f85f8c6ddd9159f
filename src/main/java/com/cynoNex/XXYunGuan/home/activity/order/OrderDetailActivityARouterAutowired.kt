/*
 * Fills OrderDetailActivity's checkoutNo and traceNo from its intent extras when ARouter injects
 * it, which initView triggers before the first request.
 */
package com.cynoNex.XXYunGuan.home.activity.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderDetailActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService : SerializationService ? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as OrderDetailActivity
        // A missing bundle or extra keeps the field's current value, so values set before
        // injection survive.
        substitute.checkoutNo = substitute.intent.extras?.getString("checkoutNo", substitute.checkoutNo) ?: substitute.checkoutNo
        substitute.traceNo = substitute.intent.extras?.getString("traceNo", substitute.traceNo) ?: substitute.traceNo
    }
}
