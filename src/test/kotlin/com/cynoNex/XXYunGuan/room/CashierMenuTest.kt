/*
 * Tests the room board's "more" menu and its bottom bar. Most entries start MainActivity with a
 * handleType extra, which command reads back, while the settings entry starts its own screen. The
 * member entries work only once the member service is bought. Logging out clears the login and
 * goes either to login or to the company choice.
 */
package com.cynoNex.XXYunGuan.room

import android.view.View
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.bean.LoginData
import com.cynoNex.XXYunGuan.home.activity.CashierActivity
import com.cynoNex.XXYunGuan.home.activity.CompanySelectActivity
import com.cynoNex.XXYunGuan.home.activity.LoginActivity
import com.cynoNex.XXYunGuan.home.activity.MainActivity
import com.cynoNex.XXYunGuan.setting.activity.SettingActivity
import com.cynonex.lib_common.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CashierMenuTest : CashierTest() {

    /** Opens the "more" menu and returns its items. */
    private fun more(c: CashierActivity): List<String> {
        // Clicks go straight to performClick, so the test first sleeps past the app's 300 ms
        // double-tap guard.
        Thread.sleep(350)
        c.findViewById<View>(R.id.btn_right).performClick()
        // The menu is a pop window, so its entries are read from the window manager's views.
        waitUntil { texts(c, R.id.tv_function).isNotEmpty() }
        return texts(c, R.id.tv_function).map { it.text.toString() }
    }

    private fun menu(c: CashierActivity, item: String) {
        more(c)
        tapEntry(c, item, R.id.tv_function)
    }

    private fun bar(c: CashierActivity, id: Int) {
        Thread.sleep(350)
        c.findViewById<View>(id).performClick()
    }

    /**
     * CashierTest.next takes the started intent without waiting, so the screen must already have
     * been started by the click.
     */
    private fun command() = next(MainActivity::class.java).getStringExtra("handleType")

    @Test
    fun menuItemsAndBottomBarOpenTheirPages() {
        val c = openBoard()
        assertEquals(listOf("优惠券", "预约确认", "会员", "房间订单", "会员订单", "设置", "退出登录"), more(c))
        // The menu is still open from more, so this entry is tapped directly.
        tapEntry(c, "优惠券", R.id.tv_function)
        assertEquals("SetToCoupon", command())
        menu(c, "预约确认")
        assertEquals("SetToSubscribe", command())
        menu(c, "房间订单")
        assertEquals("SetToHistoryList", command())
        menu(c, "设置")
        // Settings starts SettingActivity rather than MainActivity.
        next(SettingActivity::class.java)
        bar(c, R.id.ll_index)
        assertEquals("SetToIndex", command())
        bar(c, R.id.ll_manage)
        assertEquals("SetToManage", command())
        bar(c, R.id.ll_my)
        assertEquals("SetToUser", command())
    }

    @Test
    fun memberItemsOpenOnlyWithTheMemberServiceBought() {
        val c = openBoard()
        menu(c, "会员")
        // Without the member service, this entry only shows a toast.
        assertEquals("未购买会员服务", toast())
        menu(c, "会员订单")
        // The member orders entry starts nothing either.
        assertNull(app.peekNextStartedActivity())

        server.setMemberFeeBought(true)
        // Logs in again, so the new board sees the service as bought.
        val bought = openBoard()
        menu(bought, "会员")
        val member = next(MainActivity::class.java)
        assertEquals("SetToMember", member.getStringExtra("handleType"))
        // The member page gets the fee info with isMemberFeeServer set to 1.
        assertEquals(1, (member.getSerializableExtra("handleData") as LoginData.MemberFeeServerInfo).isMemberFeeServer)
        menu(bought, "会员订单")
        assertEquals("SetToMemberBillList", command())
    }

    @Test
    fun quitLoginClearsTheLoginAndOpensLoginOrTheRememberedCompanies() {
        val c = openBoard()
        menu(c, "退出登录")
        // autoLogin is passed as the string "false", not a boolean.
        assertEquals("false", next(LoginActivity::class.java).getStringExtra("autoLogin"))
        assertFalse(SPUtils.getAlreadyLogin())
        assertTrue(SPUtils.getLoginInfo().isNullOrEmpty())
        assertTrue(c.isFinishing)

        // With remember password ticked, logging out goes to CompanySelectActivity instead.
        menu(openBoard(remember = true), "退出登录")
        next(CompanySelectActivity::class.java)
        assertFalse(SPUtils.getAlreadyLogin())
    }
}
