/*
 * Fills LoginActivity's string fields from the extras of the Intent that launched it whenever
 * ARouter injects into it. inject looks up the SerializationService, casts the target to
 * LoginActivity, then reads seven keys one after another, each stored under the same name as its
 * field. When a key is missing, the field's current value is passed as the default and kept. When
 * the Intent has no extras at all, every field is left unchanged.
 */
package com.cynoNex.XXYunGuan.home.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LoginActivity$$ARouter$$Autowired` : ISyringe {
    /**
     * Looked up again on each inject call; the shown code only stores it.
     */
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // Any target other than a LoginActivity makes this cast throw ClassCastException.
        val substitute = `object` as LoginActivity
        // Example: extras {"autoLogin": "true"} set autoLogin to the string "true"; null extras
        // keep the old value. LoginActivity turns the string into a boolean later with toBoolean.
        substitute.autoLogin = if (substitute.getIntent()
                .extras == null
        ) substitute.autoLogin else substitute.getIntent().extras!!.getString(
            "autoLogin",
            substitute.autoLogin
        )
        // Read as a String like the others, not as a Boolean extra, so a caller passing a real
        // boolean under this key does not match getString.
        substitute.isCompanySelect =
            if (substitute.getIntent().extras == null)
                substitute.isCompanySelect else substitute.getIntent().extras!!.getString(
                "isCompanySelect",
                substitute.isCompanySelect
            )
        substitute.companyCode =
            if (substitute.getIntent()
                    .extras == null
            ) substitute.companyCode else substitute.getIntent().extras!!.getString(
                "companyCode",
                substitute.companyCode
            )
        substitute.account =
            if (substitute.getIntent()
                    .extras == null
            ) substitute.account else substitute.getIntent().extras!!.getString(
                "account",
                substitute.account
            )
        substitute.password = if (substitute.getIntent()
                .extras == null
        ) substitute.password else substitute.getIntent().extras!!.getString(
            "password",
            substitute.password
        )
        substitute.receiveToken =
            if (substitute.getIntent()
                    .extras == null
            ) substitute.receiveToken else substitute.getIntent().extras!!.getString(
                "receiveToken",
                substitute.receiveToken
            )
        substitute.receiveKey = if (substitute.getIntent()
                .extras == null
        ) substitute.receiveKey else substitute.getIntent().extras!!.getString(
            "receiveKey",
            substitute.receiveKey
        )
    }

}
