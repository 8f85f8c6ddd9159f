/*
 * Supplies the model that SettingPresenter delegates clearCache calls to.
 */
package com.cynoNex.XXYunGuan.setting.model

import com.cynoNex.XXYunGuan.setting.contract.SettingContract

class SettingModel : SettingContract.Model {

    override fun clearCache() {
    }
}
