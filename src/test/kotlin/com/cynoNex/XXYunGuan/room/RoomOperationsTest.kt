/*
 * Tests the pop-up of operations that opens when a room is tapped: which entries it lists for each
 * room state and staff, how state entries change the room on the server and reload the board, and
 * which screen each other entry opens with the room. operate taps a room and then one of its
 * entries, and the Intent.room extension reads back the room a started screen was given. Native
 * entries start their own activity, while web entries reopen MainActivity with a handleType
 * command.
 */
package com.cynoNex.XXYunGuan.room

import android.content.Intent
import android.widget.EditText
import com.cynoNex.XXYunGuan.R
import com.cynoNex.XXYunGuan.home.activity.CashierActivity
import com.cynoNex.XXYunGuan.home.activity.MainActivity
import com.cynoNex.XXYunGuan.home.activity.deposit.DepositActivity
import com.cynoNex.XXYunGuan.home.activity.deposit.WithdrawListActivity
import com.cynoNex.XXYunGuan.home.activity.order.OrderGoodActivity
import com.cynonex.lib_common.retrofit.response.BaseResponseData.ResponseRoomStateInfoModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class RoomOperationsTest : CashierTest() {

    /** Taps room [name], then its entry [entry]. */
    private fun operate(c: CashierActivity, name: String, entry: String) {
        tapRoom(c, name)
        tapEntry(c, entry)
    }

    /**
     * Reads the room a started screen was given, under "room" by default and under "handleData"
     * for MainActivity; a missing extra makes the cast throw.
     */
    private fun Intent.room(key: String = "room") = getSerializableExtra(key) as ResponseRoomStateInfoModel

    @Test
    fun popOffersTheEntriesOfTheRoomStateAndPermissions() {
        val c = openBoard()
        // The lists are compared in order, so the order of a pop-up's entries is checked too; each
        // room's entries follow its state, and D02 is not checked here.
        val expected = mapOf(
            "A01" to listOf("存酒", "开房", "预订", "开单开房", "故障", "占房"),
            "A02" to listOf("预订", "已清洁"),
            "B01" to listOf("结账", "点单", "预订", "续房", "赠送", "存酒", "取酒", "调整", "换房", "关房", "消费查询"),
            "B02" to listOf("结账", "存酒", "取酒", "续房", "预订"),
            "C01" to listOf("取消故障"),
            "C02" to listOf("开房", "故障", "占房", "更改预订", "预订开房", "取消预订"),
            "D01" to listOf("取消占房", "开房", "预订"),
        )
        for ((room, entries) in expected) {
            // The room name is the assertion message, so a failure names the room.
            assertEquals(room, entries, tapRoom(c, room))
            closePop(c)
        }
    }

    @Test
    fun stateOperationsChangeTheRoomOnTheServerAndTheBoardReloads() {
        val c = openBoard()
        operate(c, "B01", "关房")
        // 关房 asks for confirmation first; only the dialog's btn_pos sends it, after which B01 goes
        // to state 2.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_pos).performClick()
        waitUntil { room(c, "B01").roomStateType == 2 }
        // Each wait has to end before the next entry is tapped, because the pop-up is built from
        // the room's state at the time of the tap.
        operate(c, "B01", "已清洁")
        waitUntil { room(c, "B01").roomStateType == 1 }
        operate(c, "A01", "故障")
        waitUntil { room(c, "A01").roomStateType == 4 }
        operate(c, "A01", "取消故障")
        waitUntil { room(c, "A01").roomStateType == 1 }
        operate(c, "A03", "占房")
        waitUntil { room(c, "A03").roomStateType == 7 }
        operate(c, "A03", "取消占房")
        waitUntil { room(c, "A03").roomStateType == 1 }
    }

    @Test
    fun entriesOpenTheirScreensWithTheRoom() {
        val c = openBoard()
        operate(c, "B01", "点单")
        next(OrderGoodActivity::class.java).let {
            assertEquals("B01", it.room().roomName)
            assertEquals("false", it.getStringExtra("isOrderOpenRoom"))
            assertNull(it.getStringExtra("staffID"))
        }
        // The logged-in staff may present within the quota: present mode with the own id.
        operate(c, "B01", "赠送")
        // Present mode starts its screen only after an answer comes back, so the start is awaited
        // instead of read at once.
        waitUntil { app.peekNextStartedActivity() != null }
        assertEquals("1", next(OrderGoodActivity::class.java).getStringExtra("staffID"))
        operate(c, "A01", "开单开房")
        next(OrderGoodActivity::class.java).let {
            assertEquals("A01", it.room().roomName)
            assertEquals("true", it.getStringExtra("isOrderOpenRoom"))
        }
        operate(c, "B01", "存酒")
        assertEquals("B01", next(DepositActivity::class.java).room().roomName)
        operate(c, "B01", "取酒")
        // The drink list gets the room's id and bill number as strings, not the room object
        // itself.
        next(WithdrawListActivity::class.java).let {
            assertEquals("3", it.getStringExtra("roomID"))
            assertEquals("ZD202400000003", it.getStringExtra("billMasterNo"))
        }
    }

    @Test
    fun presentBeyondTheQuotaNeedsAnotherStaffsAuthorisation() {
        val c = openBoard("cashier1")
        // cashier1 lacks the permissions for modify and change room.
        assertEquals(listOf("结账", "点单", "预订", "续房", "赠送", "存酒", "取酒", "关房", "消费查询"), tapRoom(c, "B01"))
        // Without those two permissions, 调整 and 换房 drop out of B01's pop-up; the other entries
        // keep the order the admin sees.
        tapEntry(c, "赠送")
        // Beyond the quota, the present entry opens an authorisation dialog that appears only
        // after an answer, so the test waits for it.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_input_account).setText("manager1")
        dialog.findViewById<EditText>(R.id.et_input_password).setText("123456")
        dialog.findViewById<android.view.View>(R.id.tv_confirm).performClick()
        waitUntil { app.peekNextStartedActivity() != null }
        next(OrderGoodActivity::class.java).let {
            assertEquals("B01", it.room().roomName)
            // staffID is the id of the authorising account, 4 for manager1, not cashier1's own id.
            assertEquals("4", it.getStringExtra("staffID"))
        }
    }

    @Test
    fun webEntriesReopenMainActivityWithTheirCommandAndRoom() {
        val c = openBoard()
        val commands = listOf(
            Triple("B01", "结账", "SetToCheckOut"), Triple("B01", "预订", "SetToReserve"),
            Triple("B01", "续房", "SetToContinueRoom"), Triple("B01", "调整", "SetToCustomerMsgModify"),
            Triple("B01", "换房", "SetToExchangeRoom"), Triple("B01", "消费查询", "SetToBill"),
            Triple("A01", "开房", "SetToCheckIn"), Triple("C02", "更改预订", "SetToReserveModify"),
            Triple("C02", "预订开房", "SetToCheckInWithReserve"), Triple("C02", "取消预订", "SetToCancelReserve"),
        )
        // Each web entry starts MainActivity with handleType set to its command and the room under
        // handleData; next takes each start off the queue, so none carries over into the next row.
        for ((room, entry, command) in commands) {
            operate(c, room, entry)
            val intent = next(MainActivity::class.java)
            assertEquals(entry, command, intent.getStringExtra("handleType"))
            assertEquals(entry, room, intent.room("handleData").roomName)
        }
    }
}
