/*
 * Collects permissions through a chained builder and answers at once when all are already granted.
 * Otherwise it adds a view-less PermissionFragment that asks the system and reports through
 * OnPermission. Only the still-denied permissions are asked for, but the result is judged against
 * the full set. With constantRequest, refused permissions that can still be asked are asked again
 * until none remain askable.
 */
package com.cynonex.lib_common.permissions

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings

/**
 * 运行时权限请求：
 * XXPermissions.with(activity).constantRequest().permission(...).request(OnPermission)
 */
class XXPermissions private constructor(private val activity: Activity?) {

    /**
     * Insertion order is kept and duplicates are dropped, so LOCATION plus ACCESS_FINE_LOCATION
     * again still holds two entries.
     */
    private val permissions = LinkedHashSet<String>()
    private var constant = false

    companion object {

        fun with(activity: Activity?): XXPermissions {
            return XXPermissions(activity)
        }

        /**
         * 打开本应用的系统设置页（手动开启权限）
         */
        fun gotoPermissionSettings(context: Context) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.parse("package:" + context.packageName))
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * 被拒绝(但未被永久拒绝)的权限继续请求，直到授予或被永久拒绝
     */
    fun constantRequest(): XXPermissions {
        constant = true
        return this
    }

    fun permission(vararg permissions: String): XXPermissions {
        this.permissions.addAll(permissions)
        return this
    }

    fun permission(vararg groups: Array<String>): XXPermissions {
        groups.forEach { permissions.addAll(it) }
        return this
    }

    /**
     * 请求权限；已全部授予时直接回调，不弹系统对话框
     */
    fun request(callback: OnPermission) {
        // With a null activity nothing is asked and no callback is made.
        val activity = activity ?: return
        val all = permissions.toList()
        // Example: with all as [A, B, C] and A granted, only B and C go to the system dialog,
        // while the result is still judged over all three.
        val denied = all.filter { !isGranted(activity, it) }
        if (denied.isEmpty()) {
            callback.hasPermission(all, true)
            return
        }
        PermissionFragment.request(activity, all, denied, constant, callback)
    }

    /**
     * Receives the system's answer through a fragment without a view, so the activity needs no
     * onRequestPermissionsResult of its own.
     */
    @Suppress("DEPRECATION")
    class PermissionFragment : Fragment() {

        private var all: List<String> = emptyList()
        private var constant = false
        private var callback: OnPermission? = null
        private var requested = false

        companion object {
            private const val REQUEST_CODE = 0x5A

            /**
             * all, constant and callback live only in fields, so a fragment recreated by the
             * system loses them; only the denied list survives, in arguments.
             */
            fun request(activity: Activity, all: List<String>, denied: List<String>, constant: Boolean, callback: OnPermission) {
                val fragment = PermissionFragment()
                fragment.all = all
                fragment.constant = constant
                fragment.callback = callback
                fragment.arguments = Bundle().apply { putStringArray("denied", denied.toTypedArray()) }
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state.
                activity.fragmentManager.beginTransaction().add(fragment, fragment.toString()).commitAllowingStateLoss()
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // A fragment recreated by the system has lost its callback, so it only removes itself.
            if (callback == null) {
                remove()
                return
            }
            if (!requested) {
                requested = true
                // Below M, isGranted reports every permission as granted, so this request is only
                // ever made on M and later.
                requestPermissions(arguments?.getStringArray("denied") ?: arrayOf(), REQUEST_CODE)
            }
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            val activity = activity ?: return
            // Recomputed from the current grant state of all, not from grantResults.
            val denied = all.filter { !isGranted(activity, it) }
            // Denied but still askable (not "never ask again").
            val askable = denied.filter {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.shouldShowRequestPermissionRationale(it)
            }
            // With constantRequest the fragment stays and asks again for just the askable ones;
            // once none are askable, the result is reported.
            if (constant && askable.isNotEmpty()) {
                requestPermissions(askable.toTypedArray(), REQUEST_CODE)
                return
            }
            remove()
            val callback = callback ?: return
            val granted = all.filter { !denied.contains(it) }
            if (granted.isNotEmpty()) {
                callback.hasPermission(granted, denied.isEmpty())
            }
            if (denied.isNotEmpty()) {
                // Example: A and B granted and C refused with never-ask-again gives
                // hasPermission([A, B], false), then noPermission([C], true), since askable 0 <
                // denied 1.
                callback.noPermission(denied, askable.size < denied.size)
            }
        }

        private fun remove() {
            // fragmentManager is null once the fragment is detached, and then nothing is removed.
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }
    }
}

private fun isGranted(context: Context, permission: String): Boolean {
    // Before runtime permissions, every permission counts as granted. The function is
    // file-private, so the builder and the fragment share it.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}
