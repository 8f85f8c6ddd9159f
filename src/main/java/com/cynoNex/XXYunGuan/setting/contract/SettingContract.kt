/*
 * Defines the model, view and presenter roles for the settings screen.
 */
package com.cynoNex.XXYunGuan.setting.contract

import com.cynonex.lib_common.base.mvp.BaseView

interface SettingContract {

    interface Model {
        fun clearCache()
    }

    interface View : BaseView

    interface Presenter {
        fun clearCache()
    }
}
