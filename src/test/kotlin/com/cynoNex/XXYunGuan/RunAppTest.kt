/*
 * Drives the app screen by screen. It builds SplashActivity, prints each screen's visible texts
 * and latest toast, then builds whatever activity that screen starts. This repeats until no
 * activity starts within three seconds, and the test finally checks that it got past the splash
 * screen.
 */
package com.cynoNex.XXYunGuan

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.cynoNex.XXYunGuan.home.activity.SplashActivity
import com.cynonex.lib_common.utils.GlobalInfoUtils
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app in its host as a device does (MyApplication, then SplashActivity) against the server at
 * -Dserver=127.0.0.1:PORT (without it, against a stand-in of its own), follows the screens it opens and
 * prints each with its visible texts (README, "Start the app").
 */
class RunAppTest : AppTest() {

    @Test
    fun run() {
        // A non-blank server property replaces the address set in setup; otherwise the stub server
        // started by AppTest is used.
        System.getProperty("server")?.takeIf { it.isNotBlank() }?.let { useServer(it) }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.declareActionUnbindable("com.centerm.smartpos.service.MANAGER_SERVICE")
        app.declareActionUnbindable("com.fuiou.pay.fzgpos.service.PrintInterfaceService")
        println("server: " + GlobalInfoUtils.instance.serverURL)
        var screen: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        while (true) {
            show(screen)
            var next: Intent? = null
            // runCatching swallows the timeout error from waitUntil, leaving next null so the loop
            // ends; intents without a component are consumed and ignored.
            runCatching { waitUntil(3000) { next = app.nextStartedActivity?.takeIf { it.component != null }; next != null } }
            val intent = next ?: break
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            screen = Robolectric.buildActivity(cls, intent).setup().get()
        }
        assertFalse(screen is SplashActivity)
    }

    private fun show(screen: Activity) {
        println("screen: " + screen.javaClass.simpleName)
        texts(screen.window.decorView).forEach { println("  $it") }
        toastText()?.let { println("  toast: $it") }
    }

    /**
     * Walks the view tree depth first; WebView is tested before ViewGroup because it is one, and a
     * blank TextView falls back to its hint in brackets.
     */
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is WebView -> listOf("web: " + shadowOf(v).lastLoadedUrl)
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() } ?: v.hint?.let { "[$it]" })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
