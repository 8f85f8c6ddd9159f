/*
 * Gathers the route path strings for the app's screens, from login and network setup through
 * ordering, deposits, cashier, members, withdrawals, settings and two web views. They live as
 * const vals in a companion object, so callers read ARouterURLS.PATH_X without an instance and the
 * strings are inlined at compile time; every path starts with the /app segment.
 */
package com.cynonex.lib_common.arouter

class ARouterURLS {
    companion object {
        const val PATH_COMPANY_SELECT = "/app/company_select" //分公司选择

        const val PATH_LOGIN_LOGIN = "/app/login" //用户登录
        const val PATH_LOGIN_NET_SET = "/app/net" //网络设置
        const val PATH_LOGIN_NET_TEST = "/app/net_test" //网络测试
        const val PATH_ORDER_DETAIL = "/app/order_detail" // 订单详情
        const val PATH_ORDER_GOOD = "/app/order_good"//下单选品
        const val PATH_ORDER_GOOD_CHECK = "/app/order_good_check"//下单选品确认
        const val PATH_PRESENT_GOOD_CHECK = "/app/present_good_check"//赠送选品确认
        const val PATH_DEPOSIT = "/app/deposit"//储值界面
        const val PATH_ABOUT = "/app/about"//关于
        const val PATH_DEPOSIT_GOOD = "/app/deposit_good"//储值选品
        const val PATH_CASHIER = "/app/cashier"//收银
        const val PATH_MEMBER = "/app/member"//会员
        const val PATH_WITHDRAW = "/app/withdraw"//收款
        const val PATH_WITHDRAW_LIST = "/app/withdraw_list"//收款列表
        const val PATH_SETTING = "/app/setting"//设置
        const val PATH_DEPOSIT_STAFF = "/app/deposit_staff"//转增员工

        const val PATH_WEBVIEW_TEST = "/app/web_view_test"//测试WEBVIEW

        const val PATH_WORK_WEBVIEW = "/app/web_view"//本地WEBVIEW
    }
}
