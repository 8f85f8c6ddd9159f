/*
 * Runs app-wide setup at process start: router init, then binding the web cache service and
 * preloading its web view, then X5 init.
 */
package com.cynoNex.XXYunGuan

import com.cynoNex.XXYunGuan.aidlUtil.SwitchWebAidlUtil
import com.cynoNex.XXYunGuan.utils.X5InitUtils
import com.cynonex.lib_common.arouter.ARouterConfig
import com.cynonex.lib_common.base.BaseApplication

class MyApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        ARouterConfig.init(this, false)
        SwitchWebAidlUtil.instance.initWebCache()
        X5InitUtils.init(this)

    }
}
