package com.cynonex.lib_common.arouter

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.Consts

/**
 * 路由初始化
 */
object ARouterConfig {

    private const val ROUTES = "com.alibaba.android.arouter.routes."

    /**
     * ARouter's own routes (the autowired and interceptor services), which it otherwise finds by
     * scanning the dex files.
     */
    private val SERVICE_ROUTES = setOf(
        ROUTES + "ARouter\$\$Root\$\$arouterapi",
        ROUTES + "ARouter\$\$Providers\$\$arouterapi"
    )

    /**
     * @param debug 为true时打开ARouter的日志和调试模式（调试模式每次启动都重新扫描dex）
     */
    fun init(application: Application, debug: Boolean) {
        if (debug) {
            ARouter.openLog()
            ARouter.openDebug()
        } else {
            writeRouterMap(application)
        }
        ARouter.init(application)
        //app分组的路由表（/app/...）
        val group = Class.forName(ROUTES + "ARouter\$\$Group\$\$app").getConstructor().newInstance() as IRouteGroup
        ARouter.getInstance().addRouteGroup(group)
    }

    /**
     * Outside debug mode ARouter.init loads the route classes named in its cache when the cache
     * belongs to this app version. Writing that cache first means init needs no dex scan, which
     * also makes it work where there is no dex (a JVM host).
     */
    private fun writeRouterMap(application: Application) {
        val info = try {
            application.packageManager.getPackageInfo(application.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return
        }
        @Suppress("DEPRECATION")
        application.getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit()
            .putStringSet(Consts.AROUTER_SP_KEY_MAP, SERVICE_ROUTES)
            .putString(Consts.LAST_VERSION_NAME, info.versionName)
            .putInt(Consts.LAST_VERSION_CODE, info.versionCode)
            .commit()
    }
}
