/*
 * Runs the start-up and login flows against the stub server, one activity at a time. Each test
 * builds an activity, lets the main looper run, then pops the intent that activity started, checks
 * its target and extras, and builds that target in turn. The tests cover the splash to web page to
 * login path, resetting the server through the hidden settings screen, the fee gate, and automatic
 * login with a saved token.
 */
package com.cynoNex.XXYunGuan

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.cynoNex.XXYunGuan.aidlUtil.SwitchWebAidlUtil
import com.cynoNex.XXYunGuan.home.activity.CashierActivity
import com.cynoNex.XXYunGuan.home.activity.LoginActivity
import com.cynoNex.XXYunGuan.home.activity.MainActivity
import com.cynoNex.XXYunGuan.home.activity.NetSetActivity
import com.cynoNex.XXYunGuan.home.activity.SplashActivity
import com.cynonex.lib_common.utils.GlobalInfoUtils
import com.cynonex.lib_common.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class StartLoginTest : AppTest() {

    private val app = shadowOf(RuntimeEnvironment.getApplication())
    /**
     * Root of the stub server's URL; serverURL adds /wxn, the DEVICE_NAME that useServer saves,
     * which is why the url extras end in /wxn.
     */
    private val base get() = "http://127.0.0.1:${server.port()}"

    /** A tablet without the POS vendors' apps: their services can't be bound. */
    @Before
    fun tablet() {
        app.declareActionUnbindable("com.centerm.smartpos.service.MANAGER_SERVICE")
        app.declareActionUnbindable("com.fuiou.pay.fzgpos.service.PrintInterfaceService")
    }

    /**
     * Pops rather than peeks the next started intent, so successive calls walk the started
     * activities in order; with none started it throws.
     */
    private fun next(cls: Class<*>): Intent {
        val intent = app.nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        return intent
    }

    @Test
    fun startUpShowsServerPageAndReachesLogin() {
        // Waits for webCacheInterface to be non-null, since AppTest's @After resets it to null
        // between tests.
        waitUntil { SwitchWebAidlUtil.instance.webCacheInterface != null }
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Two seconds of looper time let the splash screen start its next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val toMain = next(MainActivity::class.java)
        assertEquals("$base/wxn", toMain.getStringExtra("url"))

        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        assertEquals("$base/wxn", shadowOf(main.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        val toLogin = next(LoginActivity::class.java)
        assertEquals("false", toLogin.getStringExtra("autoLogin"))

        val login = Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().get()
        assertTrue(login.findViewById<View>(R.id.et_input_account).isShown)
    }

    @Test
    fun hiddenTapsSetTheServerThatLoginUses() {
        val address = GlobalInfoUtils.instance.serverIP
        // Clearing the settings and rerunning init drops the stub address from GlobalInfoUtils, so
        // the address saved above is the only copy left.
        SPUtils.clearAllConfig()
        GlobalInfoUtils.instance.init(RuntimeEnvironment.getApplication())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Five taps on the settings button open NetSetActivity, which next then confirms.
        repeat(5) { splash.findViewById<View>(R.id.btn_set).performClick() }
        val net = Robolectric.buildActivity(NetSetActivity::class.java, next(NetSetActivity::class.java)).setup().get()
        val server = net.findViewById<EditText>(R.id.et_server)
        // With the settings cleared the field shows its default, which the test then replaces with
        // the stub address saved earlier.
        assertEquals("app-server.example", server.text.toString())
        server.setText(address)
        Thread.sleep(350)
        net.findViewById<View>(R.id.btn_next).performClick()
        assertEquals("配置服务器信息成功", toastText())
        assertEquals("$base/wxn", next(MainActivity::class.java).getStringExtra("url"))

        val login = startLogin("admin", "wrong")
        // The success toast stays the latest until the login reply shows another one, so the wait
        // is for a change rather than for any toast.
        waitUntil { toastText() != "配置服务器信息成功" }
        assertEquals("账号或密码错误", toastText())
        assertFalse(SPUtils.getAlreadyLogin())
        assertTrue(login.findViewById<View>(R.id.tv_login).isShown)
    }

    @Test
    fun rightPasswordStopsAtFeeGateUntilFeeBought() {
        // The stub server starts with the fee not bought, so even the right password ends on the
        // fee toast.
        val login = startLogin("admin", "123456")
        waitUntil { toastText() != null }
        assertEquals(login.getString(R.string.login_not_buy_fee), toastText())
        assertNotEquals(CashierActivity::class.java.name, app.peekNextStartedActivity()?.component?.className)
        assertFalse(SPUtils.getAlreadyLogin())

        server.setFeeBought(true)
        // login() opens a second LoginActivity and waits until the login flag is saved and an
        // activity has been started.
        val toCashier = login()
        assertEquals(CashierActivity::class.java.name, toCashier.component?.className)
        assertTrue(SPUtils.getLoginInfo()!!.contains(COMPANY_CODE))
        val board = Robolectric.buildActivity(CashierActivity::class.java, toCashier).setup().get()
        val rooms = board.findViewById<RecyclerView>(R.id.rv_room)
        // The cashier board's room list must fill from the stub server's seed within waitUntil's
        // 30 s default.
        waitUntil { (rooms.adapter?.itemCount ?: 0) > 0 }
    }

    @Test
    fun nextStartLogsInWithTheSavedToken() {
        server.setFeeBought(true)
        Robolectric.buildActivity(CashierActivity::class.java, login()).setup()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Robolectric.buildActivity(MainActivity::class.java, next(MainActivity::class.java)).setup()
        val toLogin = next(LoginActivity::class.java)
        // The second start passes the saved authorization token to the login screen instead of
        // asking for the account.
        assertEquals("true", toLogin.getStringExtra("autoLogin"))
        assertEquals(SPUtils.getAuthorization(), toLogin.getStringExtra("receiveToken"))

        Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup()
        waitUntil { app.peekNextStartedActivity()?.component?.className == CashierActivity::class.java.name }

        // with the server out of reach the saved login fails and the account login shows
        server.stop()
        val failed = Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().get()
        waitUntil { failed.findViewById<View>(R.id.et_input_account).isShown }
    }
}
