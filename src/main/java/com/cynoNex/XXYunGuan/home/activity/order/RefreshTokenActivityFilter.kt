/*
 * A stateless singleton that can be used anywhere an (Activity) -> Boolean is expected.
 */
package com.cynoNex.XXYunGuan.home.activity.order

import android.app.Activity

import com.cynoNex.XXYunGuan.home.activity.MainActivity

/**刷新token业务处理，活动过滤，当前活动不为MainActivity时返回true**/
object RefreshTokenActivityFilter : (Activity) -> Boolean {
    override fun invoke(activity: Activity): Boolean {
        // Subclasses of MainActivity also give false.
        return activity !is MainActivity
    }
}
