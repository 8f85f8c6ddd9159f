/*
 * Holds one process-wide Application reference that stays null until setsApplicationInstance is
 * called; Java code sees the field and the getter as statics.
 */
package com.cynonex.lib_common.utils

import android.app.Application

open class BaseUtils {

    companion object {
        @JvmField
        var sApplicationInstance: Application? = null

        @JvmStatic
        fun getsApplicationInstance(): Application? {
            return BaseUtils.sApplicationInstance
        }

        fun setsApplicationInstance(sApplicationInstance: Application?) {
            BaseUtils.sApplicationInstance = sApplicationInstance
        }
    }
}
