/*
 * Tracks the app's activities so they can be finished together: a weak reference marks the current
 * one, while a set holds every added one strongly until removeActivity or finishiAll drops it.
 * appExit finishes them all and then ends the process.
 */
package com.cynonex.lib_common.base

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.HashSet
import kotlin.system.exitProcess

/**
 * Activity管理
 */
class ActivityControl {

    private var currentAtivity: WeakReference<Activity>? = null//当前Activity
    private var allActivities: MutableSet<Activity>? = null//所有的Activity

    init {
        allActivities = HashSet()
    }

    fun setCurrentActivity(currentActivity: Activity) {
        currentAtivity = WeakReference(currentActivity)
    }

    fun getCurrentActivity(): Activity? {
        // Yields null both when nothing was set yet and when the weakly held Activity has already
        // been collected.
        return if (null == currentAtivity) null else currentAtivity!!.get()
    }

    fun addActivity(act: Activity) {
        if (allActivities == null) {
            allActivities = HashSet()
        }
        allActivities!!.add(act)
    }

    fun removeActivity(act: Activity) {
        if (allActivities != null) {
            allActivities!!.remove(act)
        }
    }

    /**
     * 结束所有的Activity
     */
    fun finishiAll() {
        if (allActivities != null) {
            for (activity in allActivities!!) {
                activity.finish()
            }
            // Cleared only after the loop, since removing entries inside the for-each over a
            // HashSet would throw a ConcurrentModificationException.
            allActivities!!.clear()
        }
    }

    fun allActivity(): Set<Activity> {
        // Returns the live set itself, not a copy, so changes made through it alter the tracked
        // activities.
        return if (allActivities == null) HashSet()
        else allActivities!!
    }

    /**
     * 结束除指定Activity之外的Activity
     */
    fun finishiAllExcept(activity: Activity) {
        if (allActivities != null) {
            for (activity1 in allActivities!!) {
                // Compared by identity; the set is not cleared here, so finished activities stay
                // listed until removeActivity drops them.
                if (activity1 !== activity) {
                    activity1.finish()
                }
            }
        }
    }

    fun appExit() {
        try {
            finishiAll()
            // Any exception thrown while finishing or ending the process is only printed, not
            // rethrown.
            android.os.Process.killProcess(android.os.Process.myPid())
            exitProcess(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
