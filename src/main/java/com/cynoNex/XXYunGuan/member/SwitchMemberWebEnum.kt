/*
 * Integer codes for member web page requests. The source-retained IntDef lets lint check values
 * where SwitchYsWebDef is applied.
 */
package com.cynoNex.XXYunGuan.member

import androidx.annotation.IntDef

interface SwitchMemberWebEnum {
    @IntDef(
        MEMBER_INFO_MANAGER,
        MEMBER_INFO_DETAIL,
        MEMBER_INFO_ORDER,
        UPDATE_TOKEN,
        BLANK_PAGE,
        MEMBER_PAY_QUERY
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class SwitchYsWebDef

    companion object {
        const val MEMBER_INFO_MANAGER = 0//界面
        const val MEMBER_INFO_DETAIL = 1//界面
        const val MEMBER_INFO_ORDER = 2//界面
        /**
         * In WebCacheManager, codes 3 and 4 open no screen, and only 3 is passed to the page on
         * reload.
         */
        const val UPDATE_TOKEN = 3
        const val BLANK_PAGE = 4
        const val MEMBER_PAY_QUERY = 5
    }
}
