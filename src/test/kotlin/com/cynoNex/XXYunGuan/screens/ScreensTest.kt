/*
 * Tests native screens reached outside the room board: network settings with their ping test, the
 * company select list, the about screen and the web test's loading dialog. Activities are built
 * one at a time with Robolectric. When a screen starts another, next reads the started intent off
 * the queue, and that intent is used to build the following screen so the flow goes on. tap waits
 * before each click, since the screens drop taps that come too soon after the last one.
 */
package com.cynoNex.XXYunGuan.screens

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cynoNex.XXYunGuan.AppTest
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.bean.CanSelectCompanyInfo
import com.cynoNex.XXYunGuan.home.activity.CashierActivity
import com.cynoNex.XXYunGuan.home.activity.CompanySelectActivity
import com.cynoNex.XXYunGuan.home.activity.LoginActivity
import com.cynoNex.XXYunGuan.home.activity.MainActivity
import com.cynoNex.XXYunGuan.home.activity.NetSetActivity
import com.cynoNex.XXYunGuan.home.activity.NetTestActivity
import com.cynoNex.XXYunGuan.home.activity.WebTestActivity
import com.cynoNex.XXYunGuan.setting.activity.AboutActivity
import com.cynoNex.XXYunGuan.utils.SelectCompanyUtil
import com.cynonex.lib_common.bean.Account
import com.cynonex.lib_common.utils.GlobalInfoUtils
import com.cynonex.lib_common.utils.SPUtils
import com.cynonex.lib_common.utils.SaveTokenUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The remaining native screens: network set and test, company select, about, web test. */
class ScreensTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Takes the next started intent off the application's queue, so each call consumes one; an
     * empty queue or a different class fails the assertion.
     */
    private fun next(cls: Class<*>): Intent {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        return intent
    }

    /** A tap as the user makes it: screens drop taps that come within 300 ms of the last one. */
    private fun tap(view: View) {
        // The sleep is real time and longer than the 300 ms window, so two taps in a row are both
        // taken.
        Thread.sleep(350)
        view.performClick()
    }

    @Test
    fun netSetSavesPortAndPathAndItsPingTestPings() {
        val port = server.port().toString()
        val net = Robolectric.buildActivity(NetSetActivity::class.java).setup().get()
        assertEquals(GlobalInfoUtils.instance.serverIP, net.findViewById<EditText>(R.id.et_server).text.toString())
        net.findViewById<EditText>(R.id.et_port).setText(port)
        net.findViewById<EditText>(R.id.et_path_name).setText("bar2")
        tap(net.findViewById(R.id.tv_right))

        // Built from the intent the settings screen started, so the ping screen gets whatever the
        // settings screen passed to it.
        val ping = Robolectric.buildActivity(NetTestActivity::class.java, next(NetTestActivity::class.java)).setup().get()
        val content = ping.findViewById<TextView>(R.id.tv_content)
        ping.findViewById<EditText>(R.id.et_ip_address).setText("127.0.0.1")
        ping.findViewById<EditText>(R.id.et_num).setText("2")
        // While pinging, the button reads Stop; it reads ping again once the two pings are done,
        // which can take seconds, hence the longer wait.
        tap(ping.findViewById(R.id.btn_ping))
        assertEquals("Stop", ping.findViewById<Button>(R.id.btn_ping).text.toString())
        waitUntil(15_000) { ping.findViewById<Button>(R.id.btn_ping).text.toString() == "ping" }
        assertTrue(content.text.toString(), content.text.contains("from 127.0.0.1"))
        tap(ping.findViewById(R.id.tv_right))
        assertEquals("", content.text.toString())

        // btn_next saves port and path, opens MainActivity with a URL built from the global server
        // IP and the path, and finishes the settings screen.
        tap(net.findViewById(R.id.btn_next))
        assertEquals(port, SPUtils.getCurrentServerPort())
        assertEquals("bar2", SPUtils.getCurrentDevicesName())
        assertEquals("http://${GlobalInfoUtils.instance.serverIP}/bar2", next(MainActivity::class.java).getStringExtra("url"))
        assertTrue(net.isFinishing)
    }

    /** Remembers a company as a login with "remember password" does: its token and the company of this server. */
    private fun remember(code: String, name: String, account: String, url: String = SPUtils.getCurrentServerIP()!!) {
        // Token and key are derived from the code, so each remembered company has its own account
        // entry.
        SaveTokenUtil.addOrReplaceCurrentCodeAccount(Account(code, "token-$code", "key-$code"))
        SelectCompanyUtil.addOrReplaceCurrentUrlCompany(CanSelectCompanyInfo(url, null, code, name, "店员", account, "123456"))
    }

    private fun rows(select: CompanySelectActivity): RecyclerView {
        val list = select.findViewById<RecyclerView>(R.id.rv_company_select)
        // Posted adapter updates run on idle, and the list adds its child views only during
        // layout. So it is measured and laid out at a fixed 480 by 800 before childCount is read.
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        return list
    }

    @Test
    fun companySelectListsSearchesUnbindsAndLogsIn() {
        remember(COMPANY_CODE, "星光KTV", "admin")
        remember("BAR002", "月亮酒吧", "cashier1")
        // Remembered under another server's url, so the list for the current server shows two
        // rows, not three.
        remember("KTV009", "别处KTV", "admin", "10.0.0.9:80")
        val select = Robolectric.buildActivity(CompanySelectActivity::class.java).setup().get()
        assertEquals(2, rows(select).childCount)

        val search = select.findViewById<EditText>(R.id.et_input_company_code_name)
        search.setText("月亮")
        // The filter is applied when tv_search is tapped.
        select.findViewById<View>(R.id.tv_search).performClick()
        assertEquals("BAR002", rows(select).getChildAt(0).findViewById<TextView>(R.id.tv_company_code).text.toString())
        assertEquals(1, rows(select).childCount)

        rows(select).getChildAt(0).findViewById<View>(R.id.iv_unbind).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        // Confirming the unbind removes the company from both stores, the company list and the
        // saved tokens.
        confirm.findViewById<View>(R.id.btn_pos).performClick()
        assertFalse(SPUtils.canSelectCompanyUrlList.contains("BAR002"))
        assertNull(SaveTokenUtil.getAccountCurrentCode("BAR002"))
        search.setText("")
        // With the search cleared, only the one company left for this server is listed.
        assertEquals(1, rows(select).childCount)

        select.findViewById<View>(R.id.tv_bind_new_company).performClick()
        assertEquals("false", next(LoginActivity::class.java).getStringExtra("autoLogin"))

        // Picking a company opens login with isCompanySelect "true" instead of going straight in.
        rows(select).getChildAt(0).findViewById<View>(R.id.ll_company_info).performClick()
        val toLogin = next(LoginActivity::class.java)
        assertEquals("true", toLogin.getStringExtra("isCompanySelect"))
        server.setFeeBought(true)
        Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup()
        // Other screens may start before the cashier, so generateSequence drains the queue until
        // CashierActivity turns up. The sequence ends at null, so an empty queue gives false and
        // the wait tries again.
        waitUntil { generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == CashierActivity::class.java.name } }
        assertTrue(SPUtils.getAlreadyLogin())
    }

    @Test
    fun aboutShowsTheVersionAndWebTestShowsLoading() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertTrue(about.findViewById<TextView>(R.id.tv_version).text.contains("2.1.6"))

        val webTest = Robolectric.buildActivity(WebTestActivity::class.java).setup().get()
        webTest.findViewById<View>(R.id.btn1).performClick()
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        // Runs ten seconds of the looper clock's delayed work without real waiting, which closes
        // the loading dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertFalse(loading.isShowing)
    }
}
