/*
 * Predicate that returns true for any activity except MainActivity instances, including
 * MainActivity subclasses.
 */
package com.cynoNex.XXYunGuan.home.activity.order

import android.app.Activity
import com.cynoNex.XXYunGuan.home.activity.MainActivity

object ActivityNotMainFilter: (Activity) -> Boolean {
    override fun invoke(it: Activity): Boolean {
        return it !is MainActivity
    }
    
}
