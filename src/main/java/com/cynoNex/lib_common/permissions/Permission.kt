/*
 * Groups permission strings into arrays for XXPermissions.permission's array overload.
 */
package com.cynonex.lib_common.permissions

import android.Manifest

/**
 * 危险权限分组
 */
object Permission {

    /**
     * Passing a group adds every permission in it.
     */
    object Group {
        //定位
        val LOCATION = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        //相机
        val CAMERA_GROUP = arrayOf(Manifest.permission.CAMERA)
    }
}
