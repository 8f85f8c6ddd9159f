package com.cynonex.lib_common.permissions

/**
 * 权限请求结果
 */
interface OnPermission {

    /**
     * 有权限被授予时回调
     * @param granted 已授予的权限
     * @param isAll 是否全部授予
     */
    fun hasPermission(granted: List<String>, isAll: Boolean)

    /**
     * 有权限被拒绝时回调
     * @param denied 被拒绝的权限
     * @param quick 是否有权限被永久拒绝（不再询问），这时只能去设置页打开
     */
    fun noPermission(denied: List<String>, quick: Boolean)
}
