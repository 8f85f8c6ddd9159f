/*
 * Checks that the app starts under Robolectric as MyApplication and that the splash screen, once
 * built and set up, shows its btn_set view.
 */
package com.cynoNex.XXYunGuan

import android.view.View
import com.cynoNex.XXYunGuan.home.activity.SplashActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class StartUpTest : AppTest() {

    @Test
    fun applicationStartsAndSplashOpens() {
        assertTrue(RuntimeEnvironment.getApplication() is MyApplication)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(splash.findViewById<View>(R.id.btn_set).isShown)
    }
}
