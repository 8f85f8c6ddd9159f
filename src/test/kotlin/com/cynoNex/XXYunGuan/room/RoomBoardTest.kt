/*
 * Drives the cashier room board on screen: it checks the rooms and the label and value slots of
 * their cards, narrows the list by type, state, the unpaid box and search text, reloads it by a
 * pull, and checks what a staff without the cashier permission sees. Each test opens the board
 * with openBoard and reads it back through names, card and slot, so every assertion sees what the
 * list holds at that moment.
 */
package com.cynoNex.XXYunGuan.room

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.activity.CashierActivity
import com.cynoNex.XXYunGuan.home.activity.LoginActivity
import com.cynoNex.XXYunGuan.widget.SearchEditText
import com.cynonex.lib_common.retrofit.ApiContent
import com.cynonex.lib_common.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLooper

class RoomBoardTest : CashierTest() {

    private fun names(c: CashierActivity) = rooms(c).map { it.roomName }

    /** Taps the entry of the type or state list whose label starts with [label]. */
    private fun tapFilter(c: CashierActivity, list: Int, text: Int, label: String) {
        // Only the child views the list has bound are searched; first throws when no label starts
        // with the text, so the test fails at the tap rather than at a later assertion.
        val rv = c.findViewById<RecyclerView>(list)
        (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(text).text.startsWith(label) }.performClick()
    }

    private fun pullToRefresh(c: CashierActivity) {
        val srl = c.findViewById<SwipeRefreshLayout>(R.id.srl_refresh)
        // SwipeRefreshLayout has no public call that fires its refresh listener, so the private
        // mListener field is read by reflection and called the way a pull would call it.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(srl) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun roomsLoadWithTheirSlotsAndFilter() {
        val c = openBoard()
        assertEquals(listOf("A01", "A02", "A03", "B01", "B02", "C01", "C02", "D01", "D02"), names(c))
        // The operation setting of state 5 (1,2,3,4) puts the manager in slot 2 and the amount in slot 4.
        val inUse = card(c, "B01")
        // Each slot is a label view plus a value view, joined here so one string checks both. The
        // time slot below is matched by a pattern that accepts any value from 100 to 119 minutes,
        // because the count depends on the clock at run time.
        assertEquals("客户：刘先生", slot(inUse, R.id.tv_item_room_info1_label) + slot(inUse, R.id.tv_item_room_info1))
        assertEquals("经理：陈经理", slot(inUse, R.id.tv_item_room_info2_label) + slot(inUse, R.id.tv_item_room_info2))
        assertEquals("消费：388.0", slot(inUse, R.id.tv_item_room_info4_label) + slot(inUse, R.id.tv_item_room_info4))
        // Slot 3 shows the time, as minutes left (the venue's isMinutesSurplus is on).
        assertTrue(slot(inUse, R.id.tv_item_room_info3), slot(inUse, R.id.tv_item_room_info3).matches(Regex("剩1[01][0-9]分钟")))
        // No setting for state 3: the amount stays in slot 3; the unpaid mark shows.
        val check = card(c, "B02")
        assertEquals("消费：520.0", slot(check, R.id.tv_item_room_info3_label) + slot(check, R.id.tv_item_room_info3))
        assertEquals(View.VISIBLE, check.findViewById<View>(R.id.iv_uncheck).visibility)
        assertEquals("1", c.findViewById<TextView>(R.id.tv_uncheck_num).text.toString())

        tapFilter(c, R.id.rv_all_type, R.id.tv_item_type, "中包")
        assertEquals(listOf("B01", "B02"), names(c))
        // The state filter applies on top of the type filter: of B01 and B02, only B02 is kept.
        tapFilter(c, R.id.rv_state, R.id.tv_item_state, "查台")
        assertEquals(listOf("B02"), names(c))
        tapFilter(c, R.id.rv_all_type, R.id.tv_item_type, "全部")
        tapFilter(c, R.id.rv_state, R.id.tv_item_state, "全部")
        c.findViewById<CheckBox>(R.id.cb_uncheck).isChecked = true
        assertEquals(listOf("B02"), names(c))
        c.findViewById<CheckBox>(R.id.cb_uncheck).isChecked = false

        c.findViewById<SearchEditText>(R.id.et_room_search).setText("A0")
        // The search result is awaited rather than asserted at once, because the list does not
        // change within setText.
        waitUntil { names(c) == listOf("A01", "A02", "A03") }
    }

    @Test
    fun pullToRefreshShowsChangesAndExpiredTokenLeadsToLogin() {
        val c = openBoard()
        // The room A02 is cleaned from elsewhere; the board shows it after a pull.
        assertEquals("0", ApiContent.cleaning(2).blockingFirst().ret)
        pullToRefresh(c)
        waitUntil { room(c, "A02").roomStateType == 1 }

        SPUtils.setAuthorization("expired")
        pullToRefresh(c)
        waitUntil { app.peekNextStartedActivity() != null }
        // The login screen starts with autoLogin "false", the stored login is cleared and the
        // board closes itself.
        assertEquals("false", next(LoginActivity::class.java).getStringExtra("autoLogin"))
        assertFalse(SPUtils.getAlreadyLogin())
        assertTrue(SPUtils.getLoginInfo().isNullOrEmpty())
        assertTrue(c.isFinishing)
    }

    @Test
    fun withoutCashierPermissionOnlyTheNoticeShows() {
        val c = openBoard("waiter1", waitRooms = false)
        assertEquals(View.VISIBLE, c.findViewById<View>(R.id.tv_cashier_no_permission).visibility)
        assertEquals(View.INVISIBLE, c.findViewById<View>(R.id.ll_cashier_content).visibility)
        // This gives any background request real time to come back, then runs what was posted to
        // the main looper. An empty list then shows that nothing loaded, not merely that nothing
        // had loaded yet.
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()
        assertTrue(rooms(c).isEmpty())
    }
}
