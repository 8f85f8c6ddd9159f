/*
 * Stateless singleton, so one shared instance serves wherever an (Activity) -> Boolean predicate
 * is needed.
 */
package com.cynoNex.XXYunGuan.home.activity

import android.app.Activity

/**
 * Matches every activity except [MainActivity].
 */
object NotMainActivityFilter : (Activity) -> Boolean {
    override fun invoke(it: Activity): Boolean {
        return it !is MainActivity
    }
}
