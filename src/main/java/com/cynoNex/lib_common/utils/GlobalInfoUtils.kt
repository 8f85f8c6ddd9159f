/*
 * Holds one shared UserInfo that init builds from SPUtils settings, and derives the server address
 * and home page URL from it on each read; until init runs, serverIP is empty.
 */
package com.cynonex.lib_common.utils

import android.content.Context
import com.cynonex.lib_common.bean.UserInfo

/**
 * 全局的连接信息：服务器地址、端口和路径，启动时由init从配置读入，网络设置修改后同步更新
 */
class GlobalInfoUtils private constructor() {

    var userInfo: UserInfo? = null

    companion object {
        // A field, not a property, so that getInstance() below can stand beside it.
        @JvmField
        val instance = GlobalInfoUtils()

        fun getInstance(): GlobalInfoUtils {
            return instance
        }
    }

    /**
     * 从配置(SPUtils)读入服务器地址、端口和路径
     */
    fun init(context: Context) {
        SPUtils.init(context)
        userInfo = UserInfo(SPUtils.getCurrentServerIP(), SPUtils.getCurrentServerPort(), SPUtils.getCurrentDevicesName())
    }

    /**
     * The property userInfo already compiles to getUserInfo(), so this accessor needs a different
     * JVM name to avoid a clash.
     */
    @JvmName("fetchUserInfo")
    fun getUserInfo(): UserInfo? {
        return userInfo
    }

    /**
     * 服务器地址(可带端口，如 127.0.0.1:8080)，接口请求都发往这里
     */
    val serverIP: String
        get() = userInfo?.serverIP ?: ""

    /**
     * 主页地址：http://服务器地址/路径
     */
    val serverURL: String
        get() = "http://$serverIP/${userInfo?.deviceName ?: ""}"
}
