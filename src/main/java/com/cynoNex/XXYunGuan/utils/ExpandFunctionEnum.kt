/*
 * Lists the expandable function entries, pairing each numeric type with a display name read from
 * string resources.
 */
package com.cynoNex.XXYunGuan.utils

import com.cynoNex.XXYunGuan.R
import com.cynonex.lib_common.base.BaseApplication
import java.util.Objects

/**
 * Each name is resolved once, when the enum class is first initialized, through
 * BaseApplication.getAppContext(). First use must therefore come after that context exists, and a
 * later language change does not update the names. requireNonNull throws NullPointerException on a
 * null string.
 */
enum class ExpandFunctionEnum(
    val functionType: Int,
    val functionName: String
) {
    COUPON(1, Objects.requireNonNull<String>(
        BaseApplication.getAppContext().getString(R.string.function_coupon)
    )),
    RESERVE_CHECK(2, Objects.requireNonNull<String>(
        BaseApplication.getAppContext().getString(R.string.function_reserve_check)
    )),
    MEMBER(3, Objects.requireNonNull<String>(
        BaseApplication.getAppContext().getString(R.string.function_member)
    )),
    ROOM_ORDER(4, Objects.requireNonNull<String>(
        BaseApplication.getAppContext().getString(R.string.function_room_order)
    )),
    MEMBER_ORDER(5, Objects.requireNonNull<String>(
        BaseApplication.getAppContext().getString(R.string.function_member_order)
    )),
    SETTING(6, Objects.requireNonNull<String>(
        BaseApplication.getAppContext().getString(R.string.function_setting)
    )),
    QUIT_LOGIN(7, Objects.requireNonNull<String>(
        BaseApplication.getAppContext().getString(R.string.function_quit_login)
    ));
}
