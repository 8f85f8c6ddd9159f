/*
 * Presenter for the settings screen. It owns one SettingModel, created at construction, and
 * forwards clearCache to it.
 */
package com.cynoNex.XXYunGuan.setting.presenter

import com.cynoNex.XXYunGuan.setting.contract.SettingContract
import com.cynoNex.XXYunGuan.setting.model.SettingModel
import com.cynonex.lib_common.base.mvp.BasePresenter

class SettingPresenter : BasePresenter<SettingContract.View>(), SettingContract.Presenter {

    /**
     * Set once in init and fixed for the presenter's lifetime.
     */
    private val model: SettingContract.Model

    init {
        this.model = SettingModel()
    }

    override fun clearCache() {
        model.clearCache()
    }
}
