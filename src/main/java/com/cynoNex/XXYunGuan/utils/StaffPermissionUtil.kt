/*
 * Holds the current staff member's permission codes in one shared, process-wide list and answers
 * whether a given code is among them. removeAndSetPermissionList replaces the whole list and
 * hasPermission reads it. StaffPermission maps each named permission to the integer code that
 * callers pass to hasPermission, plus a display name taken from string resources. Checks made
 * before the list is filled return false.
 */
package com.cynoNex.XXYunGuan.utils

import com.cynoNex.XXYunGuan.R
import com.cynonex.lib_common.base.BaseApplication

class StaffPermissionUtil {

    companion object {
        /**
         * The companion object shares this list with every caller. The same instance lives for the
         * whole process and only its contents change.
         */
        private var permissionList = mutableListOf<Int>()

        /**
         * Returns the live list rather than a copy, so a caller's changes to it affect later
         * hasPermission checks.
         */
        fun getPermissionList(): MutableList<Int> {
            return permissionList
        }

        /**
         * Clears and refills the existing list instead of assigning a new one, so references taken
         * from getPermissionList see the new codes. Duplicates in the input are kept, and an empty
         * input leaves no permissions.
         */
        fun removeAndSetPermissionList(permissions: List<Int>) {
            permissionList.clear()
            permissionList.addAll(permissions)
        }

        /**
         * Scans for an exact match. With codes [20, 2601], hasPermission(2601) is true but
         * hasPermission(26) is false, because no code implies another. An empty list always gives
         * false.
         */
        fun hasPermission(permission: Int): Boolean {
            for (number in permissionList) {
                if (permission == number) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Each entry pairs a permission code with its localized name. The names are looked up once,
     * when the enum class is first used. BaseApplication.appContext must be usable by then, and
     * the names keep the language active at that moment.
     */
    enum class StaffPermission(val permission: Int, val permissionName: String) {
        STAFF_MANAGE(20, BaseApplication.appContext.getString(R.string.permission_staff_manage)),
        ROOM_MANAGE(21, BaseApplication.appContext.getString(R.string.permission_room_manage)),
        GOODS_MANAGE(22, BaseApplication.appContext.getString(R.string.permission_goods_manage)),
        OPERATION_MANAGE(23, BaseApplication.appContext.getString(R.string.permission_operation_manage)),
        MEMBER_MANAGE(24, BaseApplication.appContext.getString(R.string.permission_member_manage)),
        FINANCE_REPORT(25, BaseApplication.appContext.getString(R.string.permission_finance_report)),
        CASHIER(26, BaseApplication.appContext.getString(R.string.permission_cashier)),
        RESOURCE_MANAGE(28, BaseApplication.appContext.getString(R.string.permission_resource_manage)),
        STOREHOUSE_MANAGE(29, BaseApplication.appContext.getString(R.string.permission_storehouse_manage)),
        /**
         * These four-digit codes are matched as whole numbers, like the two-digit ones above.
         * hasPermission does not relate them by prefix.
         */
        ORDER(2601, BaseApplication.appContext.getString(R.string.permission_order)),
        PRESENT(2602, BaseApplication.appContext.getString(R.string.permission_present)),
        RESERVE(2603, BaseApplication.appContext.getString(R.string.permission_reserve)),
        OPEN_ROOM(2604, BaseApplication.appContext.getString(R.string.permission_open_room)),
        CHECKOUT(2605, BaseApplication.appContext.getString(R.string.permission_checkout)),
        CONTINUE(2606, BaseApplication.appContext.getString(R.string.permission_continue)),
        CONSUME_QUERY(2607, BaseApplication.appContext.getString(R.string.permission_consume_query)),
        GUEST(2608, BaseApplication.appContext.getString(R.string.permission_guest)),
        FAULT(2609, BaseApplication.appContext.getString(R.string.permission_fault)),
        DEPOSIT(2610, BaseApplication.appContext.getString(R.string.permission_deposit)),
        WITHDRAW(2611, BaseApplication.appContext.getString(R.string.permission_withdraw)),
        CALL_RESPONSE(2612, BaseApplication.appContext.getString(R.string.permission_call_response)),
        MEMBER_RECHARGE(2613, BaseApplication.appContext.getString(R.string.permission_member_recharge)),
        MEMBER_CREATE(2614, BaseApplication.appContext.getString(R.string.permission_member_create)),
        DISCOUNT(2615, BaseApplication.appContext.getString(R.string.permission_discount)),
        ADJUST(2616, BaseApplication.appContext.getString(R.string.permission_adjust)),
        NO_CODE_WITHDRAW(2617, BaseApplication.appContext.getString(R.string.permission_no_code_withdraw)),
        MEMBER_ACTIVE(2618, BaseApplication.appContext.getString(R.string.permission_member_active)),
        ORDER_LIST(2619, BaseApplication.appContext.getString(R.string.permission_order_list)),
        MISS_ON(2620, BaseApplication.appContext.getString(R.string.permission_miss_on)),
        MISS_DOWN(2621, BaseApplication.appContext.getString(R.string.permission_miss_down)),
        MISS_CHECKOUT(2622, BaseApplication.appContext.getString(R.string.permission_miss_checkout)),
        MISS_RECHARGE(2623, BaseApplication.appContext.getString(R.string.permission_miss_recharge)),

        //无2624权限
        AFTER_CHECKOUT(2625, BaseApplication.appContext.getString(R.string.permission_after_checkout)),
        DEPOSIT_DELAY(2626, BaseApplication.appContext.getString(R.string.permission_deposit_delay)),
        COUPON(2627, BaseApplication.appContext.getString(R.string.permission_coupon)),
        RESERVE_OPEN(2628, BaseApplication.appContext.getString(R.string.permission_reserve_open)),
        RESERVE_UPDATE(2629, BaseApplication.appContext.getString(R.string.permission_reserve_update)),
        UPDATE_PWD(2630, BaseApplication.appContext.getString(R.string.permission_update_pwd)),
        CLOSE_ROOM(2631, BaseApplication.appContext.getString(R.string.permission_close_room)),
        OPENING_ROOM_UPDATE(2632, BaseApplication.appContext.getString(R.string.permission_opening_room_update)),
        SELF_RESERVE(2633, BaseApplication.appContext.getString(R.string.permission_self_reserve)),
        EXCHANGE_ROOM(2634, BaseApplication.appContext.getString(R.string.permission_exchange_room)),
        DEPEND(2635, BaseApplication.appContext.getString(R.string.permission_depend)),
        /**
         * Entries are not in numeric order, so anything needing sorted codes must sort by
         * permission instead of declaration order.
         */
        MEMBER(2045, BaseApplication.appContext.getString(R.string.permission_member)),
        MEMBER_ORDER(2047, BaseApplication.appContext.getString(R.string.permission_member_order_list)),
        DEPOSIT_EXPIRED_GOOD_CHECK(6711, BaseApplication.appContext.getString(R.string.permission_deposit_expired_good_check))
    }
}
