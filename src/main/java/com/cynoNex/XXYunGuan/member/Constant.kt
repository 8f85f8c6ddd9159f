/*
 * Holds the intent action that opens the member web screen and its title id.
 */
package com.cynoNex.XXYunGuan.member

object Constant {
    const val WEB_VIEW_ACTIVITY_NEW_ACTION = "com.cynoNex.XXYunGuan.member.WebViewNewActivity"

    object WebViewTitle{
        var MEMBER_INFO_MANAGER = 14
    }
}
